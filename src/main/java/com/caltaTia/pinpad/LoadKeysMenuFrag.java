/*
 * Shows a list of key-management operations and runs one when its row is long-pressed; a short tap
 * only shows a snackbar hint. The row position decides the request. Positions 0 to 5 build
 * transaction code 33 with a KeysOperationType, and positions 6 and 7 build codes 31 and 30 with
 * no other settings. startTransactionKeysLoad picks the receiver's OperationType by whether the
 * operation is local or remote, while startGetKeys always uses get_keys.
 */
package com.caltaTia.pinpad;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;
import com.google.android.material.snackbar.Snackbar;

public class LoadKeysMenuFrag extends Fragment {

    private Context ctx;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.transaction_menu, container, false);
        TextView tvMnuTitle  = rootView.findViewById(R.id.tv_mnu_title);
        tvMnuTitle.setText(R.string.mnu_load_keys);
        // Stored here and read in onViewCreated, which runs right after onCreateView returns, so
        // ctx is set by the time the list is built.
        ctx = getContext();
        return rootView;
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ListView listView = (ListView) view.findViewById(R.id.lsMenuItems);
                // The order of these labels is what longClickButton relies on: positions 0 to 5
                // are the six key operations and 6 and 7 are the two listings. Inserting a label
                // shifts every later case.
                String[] listItems = { ctx.getString(R.string.init)
                , ctx.getString(R.string.init_remote)
                , ctx.getString(R.string.update_keys)
                , ctx.getString(R.string.update_keys_remote)
                , ctx.getString(R.string.decommission)
                , ctx.getString(R.string.decommission_remote)
                , ctx.getString(R.string.mnu_show_sym_keys)
                , ctx.getString(R.string.mnu_show_pub_keys)
        } ;
        // The spinner dropdown row layout is reused for plain list rows. setDropDownViewResource
        // only affects dropdown views, which a ListView does not request.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(ctx,
                android.R.layout.simple_spinner_dropdown_item,
                listItems);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        listView.setAdapter(spinnerAdapter);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapter, View v, int pos,
                                           long id) {
                longClickButton(pos);
                // Returning true consumes the long press, so the item click listener does not also
                // fire and show the hint.
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A short tap never runs an operation; it only reminds the user to long-press.
                Snackbar.make(getView(), ctx.getString(R.string.long_click_tips), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();

            }
        });
    }

    /**
     * Maps the row position to an operation; positions past 7 do nothing.
     */
    private void longClickButton(int position) {
        switch (position) {
            case 0 :
                try {
                    startTransactionKeysLoad(CaltaTiaTransaction.KeysOperationType.INIT_KEYS);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case 1 :
                try {
                    startTransactionKeysLoad(CaltaTiaTransaction.KeysOperationType.INIT_KEYS_REMOTE);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case 2 :
                try {
                    startTransactionKeysLoad(CaltaTiaTransaction.KeysOperationType.UPDATE_KEYS);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case 3:
                try {
                    startTransactionKeysLoad(CaltaTiaTransaction.KeysOperationType.UPDATE_KEYS_REMOTE);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case 4 :
                try {
                    startTransactionKeysLoad(CaltaTiaTransaction.KeysOperationType.DECOMMISSION_KEYS);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case 5 :
                try {
                    startTransactionKeysLoad(CaltaTiaTransaction.KeysOperationType.DECOMMISSION_KEYS_REMOTE);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case 6 :
                try {
                    // Rows 6 and 7 go through startGetKeys with codes 31 and 30, in the same order
                    // as the last two labels.
                    startGetKeys(31);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case 7 :
                try {
                    startGetKeys(30);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
        }
    }
    private void startTransactionKeysLoad(CaltaTiaTransaction.KeysOperationType keysOperationType) {
        try {
            TransactionResultReceiver.OperationType opType = TransactionResultReceiver.OperationType.no_receipt;
            // Key operations are built without tags or amounts. Build runs before the switch, so a
            // build failure skips creating the receiver and ends in the toast.
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(33)
                    .setKeysOperationType(keysOperationType)
                    .build();
            // The local operations get load_key; the remote ones keep no_receipt.
                switch (keysOperationType) {
                    case INIT_KEYS:
                    case UPDATE_KEYS:
                    case DECOMMISSION_KEYS:
                        opType = TransactionResultReceiver.OperationType.load_key;
                        break;
                    case INIT_KEYS_REMOTE:
                    case UPDATE_KEYS_REMOTE:
                    case DECOMMISSION_KEYS_REMOTE:
                        opType = TransactionResultReceiver.OperationType.no_receipt;
                        break;
                }
            // This receiver constructor takes the OperationType, unlike the payment screens, which
            // use the two-argument form.
            TransactionResultReceiver receiver = new TransactionResultReceiver(ctx, opType, new Handler());
            transaction.startService(ctx, receiver);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
    private void startGetKeys(int transactionType) {
        try {
            // Only the transaction code is set, and both listings share the get_keys receiver
            // type.
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(transactionType)
                    .build();
            TransactionResultReceiver receiver = new TransactionResultReceiver(ctx
                    ,TransactionResultReceiver.OperationType.get_keys
                    , new Handler());
            transaction.startService(ctx, receiver);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


}
