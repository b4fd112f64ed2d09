/*
 * Shows payment lines (IncasarePos) as ListView rows and keeps each row's selection flag on the
 * item itself. getView binds quantity, name, unit price, line value, notes, a discount or markup
 * label and a nested list of options into a reused row_list_pos view. Clicks on the row, quantity
 * or name go to selectItem, which toggles the item, copies its new state to directly linked items,
 * then redraws once. Long clicks on quantity and name are passed to two optional listeners
 * registered through the setters. click and clickBool leave items already marked incasat
 * unchanged, while clickOneItem does not check that flag.
 */
package ro.renvifen.lemonpos.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import java.text.DecimalFormat
import java.util.Locale

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.Optiuni
import ro.renvifen.lemonpos.utils.OnCantitateLongClickListener
import ro.renvifen.lemonpos.utils.OnPosLongClickListener

class ListViewAdapter : ArrayAdapter<IncasarePos> {

    /**
     * Receives quantity long clicks, but only for items whose incasarePosParinteGarantie is zero
     * or negative; while it is null, long clicks are consumed and nothing happens.
     */
    private var cantitateListener: OnCantitateLongClickListener? = null
    fun setOnCantitateLongClickListener(listener: OnCantitateLongClickListener?) {
        cantitateListener = listener
    }

    /**
     * Receives long clicks on the product name for any item; while null, the long click is
     * consumed with no effect.
     */
    private var posLongClickListener: OnPosLongClickListener? = null
    fun setOnPosLongClickListener(listener: OnPosLongClickListener?) {
        posLongClickListener = listener
    }

    constructor(context: Context, textViewResourceId: Int) : super(context, textViewResourceId) {}
    constructor(
        context: Context,
        resource: Int,
        items: List<IncasarePos>
    ) : super(context, resource, items)

    /**
     * Toggles selection only for items not yet incasat. Passing false lets callers change several
     * items and redraw once, as selectItem does.
     */
    fun click(position: Int, notifyDataSetChanged: Boolean) {
        if (!getItem(position)!!.incasat) {
            getItem(position)!!.selected = !getItem(position)!!.selected
            if (notifyDataSetChanged) notifyDataSetChanged()
        }
    }

    /**
     * Clears every selection before toggling, so the toggle always ends true. For example, with
     * rows 0 and 2 selected, clickOneItem(1) leaves only row 1 selected. The incasat flag is not
     * checked here.
     */
    fun clickOneItem(position: Int, notifyDataSetChanged: Boolean) {
        val count = count
        for (i in 0 until count) {
            getItem(i)!!.selected = false
        }
        getItem(position)!!.selected = !getItem(position)!!.selected
        if (notifyDataSetChanged) notifyDataSetChanged()
    }

    /**
     * Sets rather than toggles, so linked items end in exactly the state passed in; incasat items
     * keep their current state.
     */
    fun clickBool(status: Boolean, position: Int, notifyDataSetChanged: Boolean) {
        if (!getItem(position)!!.incasat) {
            getItem(position)!!.selected = status
            if (notifyDataSetChanged) notifyDataSetChanged()
        }
    }

    /**
     * Walks the view tree recursively and recolors every TextView it reaches. Any exception is
     * swallowed, so views not yet visited when it is thrown keep their old color.
     */
    private fun changeColorOfTextView(color: Int, v: View?) {
        try {
            if (v is ViewGroup) {
                val cnt = v.childCount
                for (i in 0 until cnt) changeColorOfTextView(color, v.getChildAt(i))
            } else if (v is TextView) {
                if (v.getId() == R.id.txtDiscount && color == Color.BLACK) {
                    v.setTextColor(Color.BLACK)
                } else {
                    v.setTextColor(color)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Rows are recycled, so every field, visibility, listener and color is set on each call;
     * skipping one would show values left over from a previously bound item.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            val vi = LayoutInflater.from(context)
            convertView = vi.inflate(R.layout.row_list_pos, parent, false)
        }
        val p: IncasarePos = getItem(position)!!
        val txtCantitate = convertView!!.findViewById<TextView>(R.id.txtcantitate)
        // A setting value of exactly 1 formats the quantity with Const.df3, and any other value
        // uses Const.df0.
        txtCantitate.text =
            if (Config.getSettingsInt("INCASARE_CANT_ZECIMALE") == 1) Const.df3
                .format(p.cantitate) else Const.df0.format(p.cantitate)
        val txtDenumire = convertView.findViewById<TextView>(R.id.txtdenumire)
        val txtPU = convertView.findViewById<TextView>(R.id.txtPU)
        val txtValoare = convertView.findViewById<TextView>(R.id.txtValoare)
        txtDenumire.text = p.denumireProdus
        txtPU.text = Const.df2.format(p.pret)
        txtValoare.text = Const.df2.format(p.valoare())
        // Paid lines get a grey quantity background, and all others get RenvifenYellow.
        if (p.incasat) convertView.findViewById<View>(R.id.txtcantitate)
            .setBackgroundColor(Color.GRAY) else convertView.findViewById<View>(R.id.txtcantitate).setBackgroundColor(
            context.getResources().getColor(R.color.RenvifenYellow)
        )
        // Notes are shown only when non-null and not blank after trimming characters up to and
        // including space. The untrimmed text is the one displayed.
        if (p.observatii != null) {
            val observatii = p.observatii!!.trim { it <= ' ' }
            if (observatii.isNotEmpty()) {
                convertView.findViewById<View?>(R.id.observatii_pozitie)
                    .setVisibility(View.VISIBLE)
                convertView.findViewById<TextView>(R.id.observatii_pozitie).text =
                    p.observatii
            } else {
                convertView.findViewById<View?>(R.id.observatii_pozitie)
                    .setVisibility(View.GONE)
            }
        } else {
            convertView.findViewById<View?>(R.id.observatii_pozitie)
                .setVisibility(View.GONE)
        }
        val txtDiscount = convertView.findViewById<TextView>(R.id.txtDiscount)
        // Cleared first, so a reused row without a discount does not keep the previous item's
        // label.
        txtDiscount.text = ""

        val v = convertView
        // The listener captures this bind's position, and binding it again replaces any listener
        // from a previous item.
        v.findViewById<View>(R.id.wrap).setOnClickListener { v2: View? ->
            selectItem(
                position
            )
        }

        // With no options the container is emptied, so a reused row drops the option rows of its
        // previous item.
        if (p.lstOpt != null) {
            fillOptiuni(v, p.lstOpt)
        } else {
            v.findViewById<LinearLayout>(R.id.optiuni).removeAllViews()
        }
        // Returning true consumes the long click, so the short click listener set below does not
        // also fire.
        v.findViewById<View>(R.id.txtcantitate)
            .setOnLongClickListener { v2: View? ->
                if (cantitateListener != null && p.incasarePosParinteGarantie <= 0) cantitateListener!!.OnCantitateLongClick(
                    p
                )
                true
            }
        v.findViewById<View>(R.id.txtcantitate)
            .setOnClickListener { v2: View? -> selectItem(position) }
        v.findViewById<View>(R.id.txtdenumire)
            .setOnLongClickListener { v2: View? ->
                if (posLongClickListener != null) posLongClickListener!!.OnPosLongClick(p)
                true
            }
        v.findViewById<View>(R.id.txtdenumire)
            .setOnClickListener { v2: View? -> selectItem(position) }
        // Checks run in order and the first match wins: a positive fixed discount, then a positive
        // percentage, then negative values shown as "Adaos" with the sign flipped. For example,
        // discount_valoric −5 with discount_procentual 0 yields "Adaos:" followed by 5 formatted
        // with df2; "%%" prints a literal percent sign.
        if (p.discount_valoric > 0) txtDiscount.text =
            String.format("Discount:%s", Const.df2.format(p.discount_valoric).toString())
        else if (p.discount_procentual > 0) txtDiscount.text =
            String.format("Discount:%s%%", Const.df2.format(p.discount_procentual))
        else if (p.discount_valoric < 0) txtDiscount.text =
            String.format("Adaos:%s", Const.df2.format(p.discount_valoric * -1).toString())
        else if (p.discount_procentual < 0) txtDiscount.text =
            String.format("Adaos:%s%%", Const.df2.format(p.discount_procentual * -1))
        // The rounded drawable is reapplied before tinting, because the cast to GradientDrawable
        // needs the background to be that resource. Selected rows get a blue-grey fill with white
        // text, and the rest a dark fill with black text.
        if (p.selected) {
            convertView.setBackgroundResource(R.drawable.rounded_corners)
            val gd = convertView.getBackground() as GradientDrawable
            gd.setColor(Color.rgb(126, 145, 175))
            changeColorOfTextView(Color.WHITE, convertView)
        } else {
            convertView.setBackgroundResource(R.drawable.rounded_corners)
            val gd = convertView.getBackground() as GradientDrawable

            gd.setColor(ContextCompat.getColor(context, R.color.renvifenBackgroundDark))
            changeColorOfTextView(Color.BLACK, convertView)
        }
        return convertView
    }

    /**
     * Rebuilds the option rows from scratch and tags each row with its optiuneId. Rows are
     * inflated without a parent and then added to the container.
     */
    private fun fillOptiuni(v: View, lstOpt: ArrayList<Optiuni>) {
        val optiuni = v.findViewById<LinearLayout>(R.id.optiuni)
        val vi = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var row: View?
        optiuni.removeAllViews()
        for (o: Optiuni? in lstOpt) {
            row = vi.inflate(R.layout.optiune_list_item, null)
            row.setTag(o!!.optiuneId)
            val cantitate = row.findViewById<TextView>(R.id.cantitate_opt)
            val denumire = row.findViewById<TextView>(R.id.denumire_opt)
            val pret = row.findViewById<TextView>(R.id.pret_opt)
            // Shows the quantity with three decimals, then the count. For example, cantitatePos
            // 2.5 and cantitate 3 give "2.500 x 3", with separators taken from the default locale.
            cantitate.text = String.format(
                Locale.getDefault(),
                "%s x %d",
                DecimalFormat("###0.000").format(o.cantitatePos),
                o.cantitate
            )
            denumire.text = String.format(
                Locale.getDefault(),
                "%s (%s)",
                o.denumire,
                DecimalFormat("###0.00").format(
                    o.pret.toDouble()
                )
            )
            // The line total multiplies all three values. For example, 2.5 × 3 × 4.00 gives 30.00.
            pret.text = DecimalFormat("###0.00").format(
                o.cantitatePos * o.cantitate.toDouble() * o.pret
            )
            optiuni.addView(row)
        }
    }

    // Toggles the item and propagates its selection state to linked items (parent/child, warranty links).
    private fun selectItem(position: Int) {
        // Read before click() but the same object, so after the toggle itemSelectat.selected holds
        // the new state. If the item is incasat, it is not toggled, but linked items are still
        // forced to its unchanged state.
        val itemSelectat: IncasarePos = getItem(position)!!
        click(position, false)
        // Each other item is compared through six link relations, in both directions, to the
        // clicked item only. So only direct links follow; an item linked only through a linked
        // item is not reached. For example, clicking item 10 selects an item whose parinteId is
        // 10.
        for (i: Int in 0 until count) {
            if (i != position) {
                if ((getItem(i) != null) && getItem(i)!!.parinteId == itemSelectat.incasarePosId) {
                    clickBool(itemSelectat.selected, i, false)
                } else if (getItem(i)!!.incasarePosId == itemSelectat.parinteId) {
                    clickBool(itemSelectat.selected, i, false)
                } else if ((getItem(i) != null) && getItem(i)!!
                        .incasarePosParinteGarantie == itemSelectat.incasarePosId
                ) {
                    clickBool(itemSelectat.selected, i, false)
                } else if (getItem(i)!!.incasarePosId == itemSelectat.incasarePosParinteGarantie) {
                    clickBool(itemSelectat.selected, i, false)
                } else if ((getItem(i) != null) && getItem(i)!!
                        .incasarePosGarantie == itemSelectat.incasarePosId
                ) {
                    clickBool(itemSelectat.selected, i, false)
                } else if (getItem(i)!!.incasarePosId == itemSelectat.incasarePosGarantie) {
                    clickBool(itemSelectat.selected, i, false)
                }
            }
        }
        // A single redraw is enough, because every click and clickBool call above was made with
        // notification off.
        notifyDataSetChanged()
    }
}
