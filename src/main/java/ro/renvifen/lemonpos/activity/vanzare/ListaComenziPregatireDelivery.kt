/*
 * Screen that lists the active receipts (Incasare) for the current device and opens
 * PregatireComanda for the one tapped. onCreate sets up the database, device details and user, and
 * onResume relies on these being ready. The list is rebuilt on every resume, so it is current
 * again after returning from the preparation screen.
 */
package ro.renvifen.lemonpos.activity.vanzare

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.adapter.ListaComenziDeliveryAdapter
import ro.renvifen.lemonpos.databinding.ActivityListaComenziPregatireDeliveryBinding
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.User
import ro.renvifen.lemonpos.utils.SettingsGridProduse

class ListaComenziPregatireDelivery : AppCompatActivity(), OnItemClickListener<Incasare?> {
    lateinit var binding: ActivityListaComenziPregatireDeliveryBinding
    lateinit var db: Database
    lateinit var pda: DetaliiPda
    lateinit var user: User
    lateinit var incasari: ArrayList<Incasare>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListaComenziPregatireDeliveryBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        db = Database.getInstance(this)
        pda = DetaliiPda.get(db, SettingsGridProduse(this))
        // If the launching intent has no "userId" extra, -1 is passed to getUser.
        user = User.getUser(intent.getIntExtra("userId", -1), db)
    }

    protected override fun onResume() {
        super.onResume()

        // Reloading here rather than in onCreate picks up receipts that changed while another
        // screen was open.
        incasari = Incasare.getIncasariActive(db, pda)
        findViewById<TextView>(R.id.no_orders).visibility = if (incasari.size == 0) View.VISIBLE else View.GONE
        // The adapter gets its own copy of the list, typed to allow nulls to match the listener's
        // item type.
        binding.listaComenzi.setAdapter(ListaComenziDeliveryAdapter(ArrayList<Incasare?>(incasari), this, this))
        binding.listaComenzi.setLayoutManager(LinearLayoutManager(this))
    }

    /**
     * Null items are ignored. Otherwise the whole receipt goes in the intent, but only the user's
     * id does.
     */
    override fun onItemClicked(item: Incasare?) {
        if (item == null) {
            return
        }
        val intent = Intent(this, PregatireComanda::class.java)
        intent.putExtra("Incasare", item)
        intent.putExtra("User", user.userId)
        startActivity(intent)
    }

}
