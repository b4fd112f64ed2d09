/*
 * Generic click listener that hands the clicked item, typed T, to the receiver.
 */
package ro.renvifen.lemonpos.interf;

public interface OnItemClickListener<T> {
    void onItemClicked(T item);
}
