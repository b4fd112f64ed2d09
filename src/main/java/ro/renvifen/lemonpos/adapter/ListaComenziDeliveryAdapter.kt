/*
 * Binds Incasare entries to the same row_comenzi_de_pregatit layout used for preparation orders,
 * on top of BaseRecycleAdapter. Each row shows the payment's identifier, a delivery status read
 * through the Database singleton and the result of calculeazaTotal. The Context passed to the
 * constructor is kept only so Database.getInstance can be reached while binding.
 */
package ro.renvifen.lemonpos.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.text.DecimalFormat

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.model.Incasare

class ListaComenziDeliveryAdapter(
        items: ArrayList<Incasare?>,
        listener: OnItemClickListener<Incasare?>,
        context: Context
) : BaseRecycleAdapter<Incasare?>(items, listener) {
    /**
     * Assigned in the init block at the end of the class and used on every bind to get the
     * Database.
     */
    var context: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.row_comenzi_de_pregatit, parent, false)
        return IncasariPosSelectionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val incasariPosSelectionViewHolder = holder as IncasariPosSelectionViewHolder
        // The list and its elements are typed nullable, but both are dereferenced with !!, so a
        // null list or null entry throws here.
        val incasare: Incasare = items!![position]!!
        incasariPosSelectionViewHolder.numarComanda.text = incasare.identificator
        // The status is computed through the Database on each bind, so scrolling back to a row
        // repeats the lookup.
        incasariPosSelectionViewHolder.statusComanda.text = incasare.getStatusDelivery(Database.getInstance(context))
        // Formats the computed total with two decimals, so 7.5 shows as "7.50".
        incasariPosSelectionViewHolder.totalComanda.text = DecimalFormat("0.00").format(incasare.calculeazaTotal())
    }

    /**
     * Uses the same view ids as ListaComenziAdapter's holder, matching the shared layout.
     */
    inner class IncasariPosSelectionViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val numarComanda: TextView
        val statusComanda: TextView
        val totalComanda: TextView

        init {
            numarComanda = itemView.findViewById(R.id.numar_comanda)
            statusComanda = itemView.findViewById(R.id.status_comanda)
            totalComanda = itemView.findViewById(R.id.total_comanda)
        }
    }

    init {
        this.context = context
    }
}
