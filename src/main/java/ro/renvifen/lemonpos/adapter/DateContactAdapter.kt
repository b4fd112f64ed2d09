/*
 * Shows DateContact entries as rows of row_date_contact with name, phone and buletin fields. The
 * whole row is yellow when the contact's party flag is set and white otherwise. BaseRecycleAdapter
 * holds the item list and click listener, and its bind runs before this class fills the views.
 */
package ro.renvifen.lemonpos.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.model.DateContact

class DateContactAdapter(items: java.util.ArrayList<DateContact>, listener: OnItemClickListener<DateContact>) : BaseRecycleAdapter<DateContact>(items,listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.row_date_contact, parent, false)
        // Every row uses the one holder type declared below, so the cast in onBindViewHolder
        // always succeeds.
        return BraceletViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        val holder = viewHolder as BraceletViewHolder
        val contact = items[position] as DateContact
        holder.name.text = contact.nume
        holder.telefon.text = contact.telefon
        holder.buletin.text = contact.buletin
        // Both branches set a colour, so a recycled row that was yellow turns white again for a
        // contact without the flag.
        holder.itemView.setBackgroundColor(if(contact.party)Color.YELLOW  else Color.WHITE);
    }


    inner class BraceletViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
       val name: TextView
       val buletin:TextView
       val telefon:TextView

        init {
            name = itemView.findViewById(R.id.nume_persoana)
            buletin= itemView.findViewById(R.id.buletin_contact)
            telefon=itemView.findViewById(R.id.nr_telefon)
        }
    }

}
