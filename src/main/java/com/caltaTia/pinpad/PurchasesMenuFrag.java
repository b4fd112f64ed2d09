/*
 * Lists eight purchase operations and acts on a tap by its position. Seven positions open an
 * InputFragment preset with an amount, two strings and a numeric code. That screen replaces the
 * container's content on the back stack and hides the bottom navigation. The last position starts
 * a transaction immediately with a receiver set for a detailed report.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class PurchasesMenuFrag extends Fragment {
    /**
     * Set in onCreateView and used in onViewCreated to resolve the menu strings.
     */
    private Context ct;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.transaction_menu, container, false);
        ct = getContext();
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView mnuLst = (ListView) view.findViewById(R.id.lsMenuItems);
        ((TextView)view.findViewById(R.id.tv_mnu_title)).setText(R.string.pop_mnu_purchase);
        // Order must match the case numbers in longClickButton; for example, position 2 is
        // purchase_code and opens the receipt-prefilled input.
        String[] MnuLstItems={
                ct.getString(R.string.purchase),
                ct.getString(R.string.authorization),
                ct.getString(R.string.purchase_code),
                ct.getString(R.string.purchase_service),
                ct.getString(R.string.purchase_cashback),
                ct.getString(R.string.cash_advance),
                ct.getString(R.string.search_rec),
                ct.getString(R.string.mnu_last_transaction)
        };
        ArrayAdapter<String> adapter= new ArrayAdapter<String>(this.getContext(),android.R.layout.simple_spinner_dropdown_item,MnuLstItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mnuLst.setAdapter(adapter);

        mnuLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                longClickButton(i);
            }
        });
    }

    /**
     * A receiver is created on every tap but used only by position 7. Positions 0 to 6 just open
     * an input screen.
     */
    private void longClickButton(int selection) {
        try {
            CaltaTiaTransaction transaction = null;
            TransactionResultReceiver receiver = new TransactionResultReceiver(getContext(), new Handler());
            switch (selection) {
                case 0:
                    // The amount comes from PaymentsFragment's current amount; only the last
                    // argument differs between the plain purchase entries.
                    showFragment(new InputFragment(PaymentsFragment.getAmountToPayInt(), 0, "", "", 1), getString(R.string.purchase));
                    break;
                case 1:
                    showFragment(new InputFragment(PaymentsFragment.getAmountToPayInt(), 0, "", "", 5), getString(R.string.authorization));
                    break;
                case 2:
                    // Prefills the amount, authorization ID and reference number from the values
                    // CaltaTiaReceipt currently holds.
                    showFragment(new InputFragment(CaltaTiaReceipt.getAuthorizedAmount(), 0, CaltaTiaReceipt.getAuthorizationID(), CaltaTiaReceipt.getReferenceNumber(), 6), getString(R.string.purchase_code));
                    break;
                case 3:
                    showFragment(new InputFragment(PaymentsFragment.getAmountToPayInt(), 0, "", "", 3), getString(R.string.purchase_service));
                    break;
                case 4:
                    showFragment(new InputFragment(PaymentsFragment.getAmountToPayInt(), 0, "", "", 2), getString(R.string.purchase_cashback));
                    break;
                case 5:
                    showFragment(new InputFragment(PaymentsFragment.getAmountToPayInt(), 0, "", "", 4), getString(R.string.cash_advance));
                    break;
                case 6:
                    // Starts from amount 0, with "1" as the fourth argument and code 196.
                    showFragment(new InputFragment(0, 0, "", "1", 196), getString(R.string.search_rec));
                    break;
                case 7:
                    // The detailed-report flag is set before the transaction starts, and the tags
                    // to request come from the receiver class.
                    receiver.setDetailedReport(true);
                    transaction = new CaltaTiaTransaction.Builder(197)
                            .setTags(TransactionResultReceiver.requestedTags())
                            .build();
                    break;
            }
            // Only the last-transaction entry starts a transaction directly
            if (transaction != null) {
                transaction.startService(getContext(), receiver);
            }
        } catch (Exception e) {
            // Failures are only printed; the user gets no feedback.
            e.printStackTrace();
        }
    }

    /**
     * Sets the activity title and uses the title as both fragment tag and back-stack name. replace
     * removes every fragment in the container, including the hidden ones, and popping the back
     * stack adds them back.
     */
    public void showFragment(Fragment fragment, String title) {
        this.getActivity().setTitle(title);
        FragmentManager fm = this.getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTrans = fm.beginTransaction();
        fragmentTrans.replace(R.id.container, fragment, title);
        fragmentTrans.addToBackStack(title);
        fragmentTrans.commit();
        BottomNavigationView navigationMenu = (BottomNavigationView) this.getActivity().findViewById(R.id.navigation);
        // With the navigation hidden, the back button is the way out; PinpadActivity.onBackPressed
        // shows the navigation again.
        navigationMenu.setVisibility(View.GONE);
    }
}
