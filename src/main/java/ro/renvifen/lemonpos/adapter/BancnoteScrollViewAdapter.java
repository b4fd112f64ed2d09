/*
 * Fits banknote models to the ICustomAdapter contract; both of its methods have empty bodies and
 * leave views unchanged.
 */
package ro.renvifen.lemonpos.adapter;

import android.view.View;

import ro.renvifen.lemonpos.model.Bancnota;

public class BancnoteScrollViewAdapter implements ICustomAdapter<Bancnota>{

    @Override
    public void initViewHolder(Bancnota model, View parent) {

    }

    @Override
    public void addItem(View holder) {

    }
}
