/*
 * Shows order lines (IncasarePos) being prepared: each row has the ordered and validated
 * quantities, a colored status dot, a "take all" checkbox and a button that asks for a manual
 * quantity change. Quantities come from label counts when the line has labels, otherwise from
 * cantitateComandata and cantitate. The adapter never changes quantities itself; checkbox toggles
 * and button taps go to listener, and a long press passes the row position to onDeleteRequested.
 * highlightPosition flags an item and rebinds every row, and the bind then plays a short flash and
 * clears the flag.
 */
package ro.renvifen.lemonpos.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.text.DecimalFormat

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.interf.CantitateValidataChangeListener
import ro.renvifen.lemonpos.model.IncasarePos

class PregatireComandaAdapter(
    private val items: ArrayList<IncasarePos>,
    private val inventar: Boolean,
    private val context: Context,
    private val listener: CantitateValidataChangeListener? = null,
    private val onDeleteRequested: (Int) -> Unit
) : RecyclerView.Adapter<PregatireComandaAdapter.ViewHolder>() {

    init {
        // Stable ids come from getItemId, which uses incasarePosId, so each line in items needs
        // its own incasarePosId.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.gestionar_confirmare_item, parent, false)
        return ViewHolder(view, context)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The checkbox is hidden on every bind, but its checked state and listener are still set
        // further down.
        holder.allQty.visibility = View.GONE
        val pos = items[position]
        val df = DecimalFormat("#########0.000")
        val df2 = DecimalFormat("#########0")
        val hasEtichete = pos.labels.isNotEmpty()
        // With labels, both values are label counts: 3 labels with 2 scanned give 3.0 and 2.0,
        // shown as "3" and "2". Without labels, ordered 1.5 and validated 0.5 are shown as "1.500"
        // and "0.500".
        val numarEtichete = if (hasEtichete) pos.getNumarEtichete().toDouble() else pos.cantitateComandata
        val numarEticheteScanate = if (hasEtichete) pos.getNumarEticheteScanate().toDouble() else pos.cantitate
        holder.cantitate.text = if (hasEtichete) df2.format(numarEtichete) else df.format(pos.cantitateComandata)
        holder.cantitateValidata.text = if (hasEtichete) df2.format(numarEticheteScanate) else df.format(pos.cantitate)
        // When the line has labels, the validated count follows scanning, so the manual-change
        // button is disabled.
        holder.cantitateValidata.isEnabled = !hasEtichete
        holder.denumire.text = pos.denumireProdus?.trim() ?: ""

        // Rows alternate in color: even positions are white (255) and odd positions are light gray
        // (225).
        val primaryColor = if (position % 2 == 0) 255 else 225
        val rowColor = Color.rgb(primaryColor, primaryColor, primaryColor)

        // The GradientDrawable casts below assume this resource inflates as a GradientDrawable.
        holder.statusColor.setBackgroundResource(R.drawable.circle)

        // The dot is danger when nothing is validated, ok when the validated value matches the
        // ordered one, and warning otherwise. For example, 3 ordered with 2 scanned gives warning,
        // and 0 ordered with 0 validated gives danger because this check comes first.
        if (numarEticheteScanate == 0.0) {
            (holder.statusColor.background as GradientDrawable).setColor(
                ContextCompat.getColor(context, R.color.danger)
            )
        } else if (numarEtichete == numarEticheteScanate) {
            if (numarEtichete == numarEticheteScanate) {
                (holder.statusColor.background as GradientDrawable).setColor(
                    context.resources.getColor(R.color.ok)
                )
            }
        } else {
            (holder.statusColor.background as GradientDrawable).setColor(
                context.resources.getColor(R.color.warning)
            )
        }

        holder.wrapper.setBackgroundColor(rowColor)

        holder.skipEvent = true
        // posId records which line the holder shows. The button click and the delayed flash
        // callbacks read it to tell whether the holder has since been rebound to another line.
        holder.posId = pos.incasarePosId
        // The old listener is removed before isChecked is set, so setting the state here does not
        // call onQuantityChanged.
        holder.allQty.setOnCheckedChangeListener(null)
        // The box is checked only when the validated quantity equals the ordered one and is
        // nonzero: 2.0/2.0 is checked, 2.0/1.0 is unchecked and 0.0/0.0 is unchecked.
        holder.allQty.isChecked = !(pos.cantitateComandata != pos.cantitate || pos.cantitate == 0.0)

        holder.itemView.setOnLongClickListener {
            // The position is captured at bind time, so it stays as it was at the last bind.
            onDeleteRequested(position)
            true
        }

        // Unchecking sends 0.0, and checking sends numarEtichete, which is either the label count
        // or the ordered quantity. The !! throws if no listener was given.
        holder.allQty.setOnCheckedChangeListener { _, checked ->
            listener!!.onQuantityChanged(
                pos.incasarePosId,
                if (!checked) 0.0 else numarEtichete
            )
        }

        // Flash the row twice in the highlight color
        if (pos.highlighted) {
            // The handler is created on the thread that binds. Taking the 500 ms delay as the
            // start, the row turns yellow, then goes back to its row color at 700 ms, yellow again
            // at 900 ms and the row color at 1100 ms. If the holder has been rebound to another
            // line, the first step exits without clearing highlighted, so a later bind starts the
            // flash again. Casting context to Activity requires the adapter to be built with an
            // Activity.
            val handler = Handler()
            handler.postDelayed({
                if (holder.posId != pos.incasarePosId) return@postDelayed
                pos.highlighted = false

                val highlightColor = context.resources.getColor(R.color.RenvifenYellow)
                (context as Activity).runOnUiThread { holder.wrapper.setBackgroundColor(highlightColor) }
                handler.postDelayed({
                    (context as Activity).runOnUiThread { if (holder.posId == pos.incasarePosId) holder.wrapper.setBackgroundColor(rowColor) }
                    handler.postDelayed({
                        (context as Activity).runOnUiThread { if (holder.posId == pos.incasarePosId) holder.wrapper.setBackgroundColor(highlightColor) }
                        handler.postDelayed({
                            (context as Activity).runOnUiThread { if (holder.posId == pos.incasarePosId) holder.wrapper.setBackgroundColor(rowColor) }
                        }, 200)
                    }, 200)
                }, 200)
            }, 500)
        }
    }

    override fun getItemId(position: Int): Long {
        return items[position].incasarePosId.toLong()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * index must be a valid position in items. notifyDataSetChanged rebinds every row, and the
     * flagged row's bind starts the flash.
     */
    fun highlightPosition(index: Int) {
        items[index].highlighted = true
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View, var context: Context) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var skipEvent: Boolean = false
        var denumire: TextView = view.findViewById(R.id.nume_material)
        var cantitate: TextView = view.findViewById(R.id.cantitate_scriptica)
        var cantitateValidata: Button = view.findViewById(R.id.cantitate_validata)
        var allQty: CheckBox = view.findViewById(R.id.all_qty)
        var wrapper: LinearLayout = view.findViewById(R.id.report_header_wrapper)
        var statusColor: LinearLayout = view.findViewById(R.id.status_color)
        var posId: Int = 0

        init {

            // The button asks the listener for a manual change to the line this holder currently
            // shows (posId). The !! throws if no listener was given.
            cantitateValidata.setOnClickListener { listener!!.onQuantityChangeRequest(posId) }

            view.tag = this
        }

        override fun onClick(view: View) {
        }
    }
}
