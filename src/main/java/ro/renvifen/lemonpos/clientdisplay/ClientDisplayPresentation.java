/*
 * Shows the current sale on a secondary display as an Android Presentation. onCreate inflates the
 * layout and attaches an empty ClientDisplayAdapter to the pozitii list. updatePos later swaps in
 * a new adapter over the sale's lines and fills the item count, total, subtotal and discount
 * fields. updatePos reads views that exist only after onCreate, so it must be called after the
 * presentation has been created.
 */
package ro.renvifen.lemonpos.clientdisplay;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.adapter.ClientDisplayAdapter;
import ro.renvifen.lemonpos.model.Incasare;

public class ClientDisplayPresentation extends Presentation {
    RecyclerView rv;

    public ClientDisplayPresentation(Context outerContext, Display display) {
        super(outerContext, display);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.presentation_client_display);

        rv = findViewById(R.id.pozitii);

        // The list starts with an empty adapter so that it has one attached before any sale
        // arrives.
        ClientDisplayAdapter cda = new ClientDisplayAdapter(new ArrayList<>(), getContext());
        rv.setAdapter(cda);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void updatePos(Incasare incasare) {
        // A null sale or a null line list leaves the screen as it is.
        if(incasare == null) {
            return;
        }
        if(incasare.pozitii == null) {
            return;
        }
        // The pattern always gives two decimals and at least one integer digit, using the default
        // locale's separator. For example, 3.5 becomes 3.50, and 0.125 becomes 0.12 under
        // DecimalFormat's default half-even rounding.
        DecimalFormat df = new DecimalFormat("#############0.00");

        // Each call builds a fresh adapter over incasare.pozitii and replaces the old one rather
        // than updating it in place.
        ClientDisplayAdapter cda = new ClientDisplayAdapter(incasare.pozitii, getContext());

        rv.setAdapter(cda);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        ((TextView)findViewById(R.id.txtNumarProduse)).setText(Integer.toString(incasare.pozitii.size()));
        ((TextView)findViewById(R.id.txtTotal)).setText(df.format(incasare.calculeazaTotal()));
        ((TextView)findViewById(R.id.txtSubtotal)).setText(df.format(incasare.subtotal()));
        ((TextView)findViewById(R.id.txtVariatie)).setText(df.format(incasare.calculareDiscount()));
    }
}
