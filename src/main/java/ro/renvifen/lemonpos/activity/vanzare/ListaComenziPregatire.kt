/*
 * Shows this device's list of preparation orders and lets the operator take one into preparation.
 * onCreate may start the order-fetching service, builds the controller from the stored device
 * details and observes the live order list. Each update refills the list the adapter reads; orders
 * for which db.checkIncasareByEcod returns true are recorded in history, announced with a sound
 * and printed. Tapping an order runs selectOrder on an IO coroutine, which claims or reloads the
 * sale and then opens PregatireComanda with it.
 */
package ro.renvifen.lemonpos.activity.vanzare

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.adapter.ListaComenziAdapter
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.integrari.ServiceIntegrare
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.User
import ro.renvifen.lemonpos.pregatirecomenzi.OrderLiveData
import ro.renvifen.lemonpos.pregatirecomenzi.ServicePreluareComenzi
import ro.renvifen.lemonpos.pregatirecomenzi.model.PreparationOrder
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.lemonpos.utils.SettingsGridProduse

class ListaComenziPregatire : AppCompatActivity() {
    lateinit var listaComenzi: RecyclerView;
    lateinit var controller: PregatireComenziController;
    lateinit var db: Database;
    lateinit var user: User;
    lateinit var pda: DetaliiPda;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lista_comenzi_pregatire)


        // Only a device with the master setting on starts the fetching service; on Android O and
        // later it has to be started as a foreground service.
        if (Config.getSettingsBoolean("PREGATIRE_COMENZI_MASTER")){
            val service   = Intent(this, ServicePreluareComenzi::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(service)
            } else {
                startService(service)
            }
        }

        this.db = Database.getInstance(applicationContext)
        // When the userId extra is absent, -1 is passed to User.getUser unchanged.
        user = User.getUser(intent.getIntExtra("userId",-1),db);
        pda = DetaliiPda.get(db, SettingsGridProduse(this))
        // The controller has to exist before the adapter is built, because the adapter is handed
        // controller.orders.
        controller = PregatireComenziController(pda, db);

        listaComenzi = findViewById(R.id.lista_comenzi);
        // The click callback runs on the main thread, so selectOrder, which does network and
        // database work, is moved to an IO coroutine.
        listaComenzi.adapter = ListaComenziAdapter(controller.orders) { order ->
        lifecycleScope.launch(Dispatchers.IO) {
            selectOrder(order)
        }   };

        listaComenzi.layoutManager = LinearLayoutManager(this);

        // Both pda.firmaId and pda.pdaId must be set, otherwise the !! operators throw here.
        val instance = OrderLiveData.getInstance(pda.firmaId!!, pda.pdaId!!, this)
        instance.observe(this) { orders: ArrayList<PreparationOrder> ->
            listaComenzi.visibility = if (orders.size > 0) View.VISIBLE else View.GONE;
            findViewById<TextView>(R.id.no_orders).visibility = if (orders.size == 0) View.VISIBLE else View.GONE;
            lifecycleScope.launch(Dispatchers.IO) {
                val notificare : ArrayList<PreparationOrder> = ArrayList<PreparationOrder>()
                // Locking on db makes the history check and insert for one update finish before
                // another update's check starts, so an order is put in notificare by only one of
                // them.
                synchronized(db) {
                    for(order in orders){
                        if (db.checkIncasareByEcod(order.remoteId)){
                            db.insertIstoricComenzi(order.remoteId)
                            notificare.add(order);
                        }
                    }
                    if (notificare.isNotEmpty()){
                        runOnUiThread {
                            ServiceIntegrare.playNotificationSound(this@ListaComenziPregatire)
                        }
                    }
                    // The adapter holds this same list object, so it is refilled in place rather
                    // than replaced, on the main thread where the list reads it.
                    runOnUiThread {
                        controller.orders.clear();
                        controller.orders.addAll(orders);
                        listaComenzi.adapter?.notifyDataSetChanged();
                    }
                }
                // Printing happens after the lock is released, so a slow printer does not hold up
                // the next update; a failed print is retried once and only a second failure is
                // logged.
                for(order in notificare){
                    try{
                        controller.print(order,this@ListaComenziPregatire);
                    }catch (ex: java.lang.Exception){
                        // retry printing once before logging the error
                        try{
                            controller.print(order,this@ListaComenziPregatire);
                        }catch (ex: java.lang.Exception){
                            MyApplication.logger.write("ERR_TIP", ex.message, Logger.Levels.DeviceCommunication )
                        }
                    }
                }
            }
        }
    }

    suspend fun selectOrder(order: PreparationOrder) {
        // An order claimed by another device is refused; a claimedBy equal to this pdaId means
        // this device already holds it.
        if (order.claimedBy != null && order.claimedBy != pda.pdaId) {
            runOnUiThread {
                Toast.makeText(this, "Comanda este deja preluata", Toast.LENGTH_LONG).show()
            }
            return;
        }

        var dialog: DialogLoading? = null
        var incasare: Incasare? = null;
        runOnUiThread {
            dialog = DialogLoading.showLoading("Incarc comanda",this)
        }
        // An unclaimed order is claimed first; if claiming throws, an error is shown and no sale
        // is inserted locally.
        if (order.claimedBy == null){
            try{
                controller.claimOrder(order);
            }catch (ex: Exception){
                runOnUiThread {
                    dialog?.dismiss()
                    DialogLoading.showMessage("Eroare", "A aparut o eroare la incarcarea comenzii",this)
                }
                MyApplication.logger.write("ORD_CLAIM", ex.message, Logger.Levels.APICommunication)
                return
            }
            incasare = controller.insertOrder(order, user);
        }else{
            // For an order this device already claimed, the existing sale is found by its remote
            // id and is created only when none exists, so reopening does not insert a second one.
            incasare = Incasare.getByEcod(controller.db, order.remoteId );
            if (incasare == null)
                incasare = controller.insertOrder(order, user);
        }
        runOnUiThread {
            dialog?.dismiss()
            // PregatireComanda receives the sale, the user id and the order's provider.
            val intent  = Intent(this, PregatireComanda::class.java);
            intent.putExtra("Incasare",incasare)
            intent.putExtra("User", user!!.userId);
            intent.putExtra("PROVIDER", order.provider);
            startActivity(intent);
        }
    }
}
