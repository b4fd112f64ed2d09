/*
 * Lists DetaliiIncasare entries as rows of row_incasare showing the number, the payment type and a
 * total formatted to two decimals. Item storage and the click listener live in BaseRecycleAdapter,
 * whose bind runs before this class fills the row.
 */
package ro.renvifen.lemonpos.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.text.DecimalFormat

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.model.DetaliiIncasare

class DetaliiIncasareAdapter(items:ArrayList<DetaliiIncasare>,listener:OnItemClickListener<DetaliiIncasare>) : BaseRecycleAdapter<DetaliiIncasare>(items,listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.row_incasare, parent, false)
        return IncasareViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        val holder = viewHolder as IncasareViewHolder

        val incasare = items[position] as DetaliiIncasare

        holder.numar.text = incasare.numar
        holder.tipIncasare.text = incasare.tipIncasare
        // The pattern always prints two fraction digits, so 12.5 becomes "12.50" and 3.456 becomes
        // "3.46" under DecimalFormat's default half-even rounding. The decimal separator follows
        // the default locale.
        holder.total.text=DecimalFormat("0.00").format(incasare.total)



    }


    /**
     * The holder caches the three TextViews, so binding does no view lookups.
     */
    inner class IncasareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val numar:TextView
        val tipIncasare:TextView
        val total:TextView

        init {
            numar= itemView.findViewById(R.id.numar)
            tipIncasare=itemView.findViewById(R.id.tipIncasare)
            total=itemView.findViewById(R.id.total)
        }
    }
}
