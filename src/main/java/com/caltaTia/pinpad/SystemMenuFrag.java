/*
 * Shows a list of five system menu entries and dispatches a tap by list position. The first two
 * entries open another fragment in the activity's container, and the other three start pin pad
 * transactions whose results go to a TransactionResultReceiver. The labels are built in
 * onViewCreated and the position-to-action mapping lives in longClickButton, so the two must stay
 * in the same order.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * A simple {@link Fragment} subclass.
 */
public class SystemMenuFrag extends Fragment {
    /**
     * Set in onViewCreated and used only there to resolve the menu labels.
     */
    private Context ctx;

    public SystemMenuFrag() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.transaction_menu, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ctx = getContext();

        ListView lv = (ListView) view.findViewById(R.id.lsMenuItems);
        TextView title = (TextView) view.findViewById(R.id.tv_mnu_title);
        title.setText(R.string.pop_mnu_system);

        // The order of this array defines the positions 0 to 4 that the switch in longClickButton
        // acts on.
        String[] sys_menu_items = new String[]{ctx.getString(R.string.mnu_edit_comm_settings),
                ctx.getString(R.string.mnu_load_keys),        // system menu items
                ctx.getString(R.string.mnu_system_info),
                ctx.getString(R.string.tms_upadte),
                ctx.getString(R.string.test_connection)};
        ArrayAdapter<String> lstCables = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, sys_menu_items);
        lstCables.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        lv.setAdapter(lstCables);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Called on an ordinary item click with the tapped position.
                longClickButton(i);
            }
        });
    }

    private void longClickButton(int i) {
        try {
            // Positions outside 0 to 4 do nothing; an exception from starting a transaction is
            // only printed, with no message to the user.
            switch (i) {
                case 0:
                    showFragment(new CommEditFragment(), "EDIT COMMUNICATION PARAM");
                    break;
                case 1:
                    showFragment(new LoadKeysMenuFrag(), "LOAD KEYS");
                    break;
                case 2:
                    startTransactionGET_MENU_INFO();
                    break;
                case 3:
                    // Position 3, the tms_upadte label, starts a type 15 transaction whose
                    // receiver is built with only the context and a handler.
                    CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(15).build();
                    TransactionResultReceiver receiver = new TransactionResultReceiver(getContext(), new Handler());
                    transaction.startService(getContext(), receiver);
                    break;
                case 4:
                    // Reuses the variables declared in case 3, since all switch cases share one
                    // scope, and sends TransactionResultReceiver.requestedTags() as the request
                    // tags of a type 14 transaction.
                    transaction = new CaltaTiaTransaction.Builder(14)
                            .setTags(TransactionResultReceiver.requestedTags())
                            .build();
                    receiver = new TransactionResultReceiver(getContext(), new Handler());
                    transaction.startService(getContext(), receiver);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startTransactionGET_MENU_INFO() {
        CaltaTiaTransaction transaction;
        try {
            // Create a transaction instance.
            transaction = new CaltaTiaTransaction.Builder(198)
                    .build();
            // Create a transaction result receiver instance.
            TransactionResultReceiver receiver = new TransactionResultReceiver(getContext(),
                    TransactionResultReceiver.OperationType.opr_dev_menu_info,
                    new Handler());
            // Start transaction service using the receiver.
            transaction.startService(getContext(), receiver);

        } catch (Exception e) {
            // Unlike failures in longClickButton, a failure here is also shown to the user as a
            // short toast.
            e.printStackTrace();
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void showFragment(Fragment fragment, String tag) {
        // The same tag serves as the activity title, the fragment tag and the back stack entry
        // name.
        getActivity().setTitle(tag);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
        // The bottom navigation is hidden when a sub-screen opens; nothing in this class shows it
        // again.
        BottomNavigationView navV = getActivity().findViewById(R.id.navigation);
        navV.setVisibility(View.GONE);
    }

}
