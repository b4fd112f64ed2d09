/*
 * Contract for filling a holder view from a model and for adding item views.
 */
package ro.renvifen.lemonpos.adapter;

import android.view.View;

public interface ICustomAdapter<T> {
    void initViewHolder(T model, View holderView);
    void addItem(View holderView);
}
