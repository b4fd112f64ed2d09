/*
 * Shows a titled list of five void transaction types and, when one is tapped, opens an
 * InputFragment prefilled from the static values of CaltaTiaReceipt in place of the activity's
 * main container. onCreateView inflates the layout and captures the context that onViewCreated
 * then uses to build the list labels, so the two must run in that order, which the fragment
 * lifecycle gives. The tapped position goes to longClickButton, which picks the title and the
 * final constructor argument. showFragment performs the swap, sets the activity title and hides
 * the bottom navigation.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class VoidMenuFrag extends Fragment {
    /**
     * Set in onCreateView and read in onViewCreated; it is null before the view is created.
     */
    private Context ctx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.transaction_menu, container, false);
        ctx = getContext();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView lsMenuItems = view.findViewById(R.id.lsMenuItems);
        TextView tv_mnu_title = view.findViewById(R.id.tv_mnu_title);
        tv_mnu_title.setText(R.string.pop_mnu_void);
        // The label order here defines the positions handled by the switch in longClickButton, so
        // reordering or inserting labels means changing both together.
        String[] Transaction = {ctx.getString(R.string.void_purchase), ctx.getString(R.string.void_purchase_service), ctx.getString(R.string.void_authorization), ctx.getString(R.string.void_cash_advance), ctx.getString(R.string.void_purchase_cashback)};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_dropdown_item,Transaction);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        lsMenuItems.setAdapter(adapter);
        lsMenuItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the tapped row's position, 0 to 4 for the five labels.
                longClickButton(arg2);
            }
        });
    }

    private void longClickButton(int index) {
        try {
            switch (index) {
                case 0:
                    // Each case passes the same receipt values and differs only in the title and
                    // the final argument: 7 for positions 0, 1 and 4, 9 for position 2 and 8 for
                    // position 3.
                    showFragment(new InputFragment(CaltaTiaReceipt.getAuthorizedAmount(), 0,CaltaTiaReceipt.getAuthorizationID(), CaltaTiaReceipt.getReferenceNumber(), 7), getString(R.string.void_purchase));
                    break;
                case 1:
                    showFragment(new InputFragment(CaltaTiaReceipt.getAuthorizedAmount(), 0,CaltaTiaReceipt.getAuthorizationID(), CaltaTiaReceipt.getReferenceNumber(), 7), getString(R.string.void_purchase_service));
                    break;
                case 2:
                    showFragment(new InputFragment(CaltaTiaReceipt.getAuthorizedAmount(), 0,CaltaTiaReceipt.getAuthorizationID(), CaltaTiaReceipt.getReferenceNumber(), 9), getString(R.string.void_authorization));
                    break;
                case 3:
                    showFragment(new InputFragment(CaltaTiaReceipt.getAuthorizedAmount(), 0,CaltaTiaReceipt.getAuthorizationID(), CaltaTiaReceipt.getReferenceNumber(), 8), getString(R.string.void_cash_advance));
                    break;
                case 4:
                    showFragment(new InputFragment(CaltaTiaReceipt.getAuthorizedAmount(), 0,CaltaTiaReceipt.getAuthorizationID(), CaltaTiaReceipt.getReferenceNumber(), 7), getString(R.string.void_purchase_cashback));
                    break;
                default:
                    break;
            }



        }catch (Exception e){
            // Any exception from reading the receipt, building the fragment or running the
            // transaction is only printed; nothing is shown to the user.
            e.printStackTrace();
        }

    }

    /**
     * The title serves as the fragment tag and the back-stack entry name, so a lookup or pop by
     * that title finds this fragment; pressing back restores the previous screen, but this method
     * does not make the bottom navigation visible again.
     */
    public void showFragment(Fragment fragment, String title) {
        getActivity().setTitle(title);
        FragmentTransaction transaction =  getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container,fragment,title);
        transaction.addToBackStack(title);
        transaction.commit();
        BottomNavigationView bottomNavigationView = getActivity().findViewById(R.id.navigation);
        bottomNavigationView.setVisibility(View.GONE);
    }
}
