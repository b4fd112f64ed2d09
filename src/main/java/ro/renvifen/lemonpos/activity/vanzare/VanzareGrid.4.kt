package ro.renvifen.lemonpos.activity.vanzare

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.BarcodeScanner
import ro.renvifen.lemonpos.activity.BaseActivity
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogMutarePozitii
import ro.renvifen.lemonpos.dialog.DialogVouchere
import ro.renvifen.lemonpos.integrari.ServiceIntegrare
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.interf.OnBonNameChangedListener
import ro.renvifen.lemonpos.interf.OnDeliveryDetailsChanged
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.model.BonInAsteptare
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.GrupaProdus
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.Produs
import ro.renvifen.lemonpos.model.Promo
import ro.renvifen.lemonpos.model.PromoProdus
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.model.fidelizare.FidelizareQrCodePayload
import ro.renvifen.lemonpos.model.vouchere.VoucherSelectionDto
import ro.renvifen.lemonpos.model.vouchere.VouchersWrapper
import ro.renvifen.lemonpos.pregatirecomenzi.OrderLiveData
import ro.renvifen.lemonpos.pregatirecomenzi.ServicePreluareComenzi
import ro.renvifen.lemonpos.pregatirecomenzi.model.PreparationOrder
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.lemonpos.utils.OnPromotieSelected
import ro.renvifen.lemonpos.utils.OnRetiparireBonListener
import ro.renvifen.pospayments.logging.PaymentTerminalLogger

class VanzareGrid : BaseActivity(),
    IDialogFragment,
    View.OnClickListener,
    OnItemClickListener<BonInAsteptare>,
    OnBonNameChangedListener,
    OnRetiparireBonListener,
    OnPromotieSelected,
    OnDeliveryDetailsChanged,
    PaymentTerminalLogger {
    lateinit var db: Database
    private var masaId = 0
    private var incasare: Incasare? = null
    private var lstTipIncasare: ArrayList<TipIncasare>? = null
    internal var tipIncasare: TipIncasare? = null
    private lateinit var list: ListView
    internal lateinit var incaseaza: Button
    private var scanQrFidelizareResultListener: ActivityResultLauncher<Intent>? = null

    private fun showDialogVouchere(arr: VouchersWrapper, serieCard: String) {
        showDialog(DialogVouchere(arr, { voucher: VoucherSelectionDto ->
            lifecycleScope.launch(Dispatchers.IO) {
                handleVoucherSelection(voucher, serieCard)
            }
        }), "dialog_vouchere", Bundle())

    }

    private fun registerForRemoteOrders() {
        val remoteOrdersLayout = findViewById<RelativeLayout>(R.id.remote_orders_layout)
        // The orders area is shown when either order preparation or delivery preparation is
        // enabled.
        remoteOrdersLayout.visibility = if (!Config.getSettingsBoolean("PREGATIRE_COMENZI")
            && !Config.getSettingsBoolean("PREGATIRE_DELIVERY")
        ) View.GONE else View.VISIBLE
        val numar_comenzi = findViewById<TextView>(R.id.numar_comenzi)
        numar_comenzi.text = "0"
        if (Config.getSettingsBoolean("PREGATIRE_COMENZI")) {
            findViewById<ImageButton>(R.id.remote_orders)
                .setOnClickListener {
                    val intent = Intent(this@VanzareGrid, ListaComenziPregatire::class.java)
                    intent.putExtra("userId", user.userId)
                    startActivity(intent)
                }
            if (Config.getSettingsBoolean("PREGATIRE_COMENZI_MASTER"))
                // From Android O the service has to be started as a foreground service; older
                // versions use a plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(
                        Intent(this, ServicePreluareComenzi::class.java)
                    )
                } else {
                    val intent = Intent(this, ServicePreluareComenzi::class.java)
                    startService(intent)
                }
            // The count is updated only for a non-empty list, and every such update also plays the
            // notification sound.
            OrderLiveData.getInstance(pda.firmaId!!, pda.pdaId!!, this).observe(this,
                Observer<List<PreparationOrder>> { list: List<PreparationOrder> ->
                    if (list.isNotEmpty()) {
                        ServiceIntegrare.playNotificationSound(this@VanzareGrid)
                        numar_comenzi.text = list.size.toString()
                    }
                })
        } else if (Config.getSettingsBoolean("PREGATIRE_DELIVERY")) {
            // The waiting-receipt count for delivery is read only when a sale is loaded; otherwise
            // it stays at 0.
            if (incasare != null) {
                numar_comenzi.text =
                    db.getNumarBonuriInAsteptare(incasare!!.incasareId, masaId).toString()
            }
            findViewById<ImageButton>(R.id.remote_orders)
                .setOnClickListener {
                    val intent = Intent(this@VanzareGrid, ListaComenziPregatireDelivery::class.java)
                    intent.putExtra("userId", user.userId)
                    startActivity(intent)
                }
        }
    }

    private fun mutaPozitii() {
        // At least one selected position is needed before positions can be moved to another table.
        if (incasare == null || incasare!!.pozitii.size == 0 || incasare!!.getSelected().size == 0) {
            Toast.makeText(this, "Selectati cel putin o pozitie", Toast.LENGTH_LONG).show()
            return
        }
        val dialogMutarePozitii = DialogMutarePozitii()
        dialogMutarePozitii.onMasaSelected = { wrapper ->
            lifecycleScope.launch(Dispatchers.IO) {
                handleWrapperSelection(wrapper)
            }
        }

        val bundle = Bundle()
        bundle.putParcelableArrayList("selected", incasare!!.getSelected())
        bundle.putInt("masaId", masaId)

        showDialog(dialogMutarePozitii, "dialog_mutare_mese", bundle)

    }

    private fun loadLayoutTipIncasare() {
        if (!Config.getSettingsBoolean("BUTOANE_TIP_INCASARE")) return
        val layout = findViewById<ViewGroup>(R.id.butoane_incasare)
        val inflater = layoutInflater
        for (tip in lstTipIncasare!!) {
            Log.d("BUTTON", tip.denumire)
            // Only default types and types allowed in multiple payments get a button.
            if (!tip._default && !tip.incasare_multipla) continue

            Log.d("BUTTON", tip.denumire)
            val ldb = inflater.inflate(R.layout.button_incasare, layout, false) as LinearLayout
            val lp2 = ldb.layoutParams as LinearLayout.LayoutParams
            // A weight of 1 on every button makes them share the row equally.
            lp2.weight = 1f
            ldb.layoutParams = lp2
            val button = ldb.findViewById(R.id.button) as Button
            Log.d("BUTTON", tip.denumire)
            button.text = tip.denumire
            Log.d("BUTTON", button.text.toString())
            Log.d("BUTTON", "" + button.id + " " + ldb.id)
            // tipIncasare is set before incaseaza runs, so the payment uses the type of the
            // pressed button.
            button.setOnClickListener { v ->
                tipIncasare = tip
                incaseaza(button)
            }
            layout.addView(ldb)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Results for other request codes are left to the superclass.
        if (requestCode != Companion.MY_PERMISSIONS_REQUEST_CAMERA_NEW) return

        // the result arrays are empty when the request was interrupted
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            val intent = Intent(this, BarcodeScanner::class.java)
            // The launcher must be registered before any scan starts, or the !! throws.
            scanQrFidelizareResultListener!!.launch(intent)
        }
    }

    private fun scanQrFidelizare() {
        // When permission is missing, the scan is started later from onRequestPermissionsResult
        // once access is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), Companion.MY_PERMISSIONS_REQUEST_CAMERA_NEW)
        } else {
            val intent = Intent(this, BarcodeScanner::class.java)
            scanQrFidelizareResultListener!!.launch(intent)
        }
    }

    private suspend fun onQrFidelizareScaned(code: String?) {
        val payload = FidelizareQrCodePayload.fromQr(code, db)
        MyApplication.logger.write("SCAN_QR", code ?: "-", Logger.Levels.UnhandledExceptions)

        if (payload == null) {
            Toast.makeText(this, "Eroare scanare cod User Aplicatie", Toast.LENGTH_LONG).show()
            return
        }

        // Unless FIDELIZARE_TIMESTAMP_OPTIONAL is set, a code needs a timestamp within the window
        // from FIDELIZARE_EXPIRARE minutes ago to one minute ahead. The minute ahead allows for a
        // small clock difference between devices. With FIDELIZARE_EXPIRARE = 10 at 12:00, codes
        // stamped 11:50 through 12:01 pass.
        if (!Config.getSettingsBoolean("FIDELIZARE_TIMESTAMP_OPTIONAL")) {
            if (payload.timestamp == null) {
                Toast.makeText(
                    this,
                    "Utilizatorul nu are ultima versiune de aplicatie",
                    Toast.LENGTH_LONG
                ).show()
                return
            }

            if (payload.timestamp!!.isBefore(
                    DateTime().minusMinutes(
                        Config.getSettingsInt("FIDELIZARE_EXPIRARE")
                    )
                )
            ) {
                Toast.makeText(this, "Codul QR este expirat", Toast.LENGTH_LONG).show()
                return
            }

            if (payload.timestamp!!.isAfter(DateTime().plusMinutes(1))) {
                Toast.makeText(this, "Codul QR este expirat", Toast.LENGTH_LONG).show()
                return
            }
        }

        // The app user is attached to the sale before the promo is checked, so a rejected promo
        // still leaves the user set.
        setFidelizareAppUserId(payload.uid, payload.promo != null, payload.reedemId, payload.puncte, code ?: "")

        if (payload.promo != null)
            addPromoFromPayload(payload)
        else
            Toast.makeText(this, "Cod User Aplicatie scanat cu success", Toast.LENGTH_LONG).show()
    }

    private fun addPromoFromPayload(payload: FidelizareQrCodePayload) {
        val p = Promo.getForFidelizare(payload.promo, db)

        // Promo codes get a second, fixed window of 5 minutes back and 1 minute ahead, whatever
        // FIDELIZARE_EXPIRARE says. The timestamp must be non-null at this point.
        if (payload.timestamp!!.isBefore(DateTime().minusMinutes(5)) || payload.timestamp!!.isAfter(
                DateTime().plusMinutes(1)
            )
        ) {
            Toast.makeText(this, "Codul QR este expirat", Toast.LENGTH_LONG).show()
            return
        }

        if (p == null) {
            Toast.makeText(this, "Promotia nu exista", Toast.LENGTH_LONG).show()
            return
        }

        if (payload.produs != null) {
            val pp: PromoProdus? = p.getProdusByIdFidelizare(payload.produs!!)
            if (pp == null) {
                Toast.makeText(this, "Produsul nu exista pe aceasta promotie", Toast.LENGTH_LONG)
                    .show()
                return
            }

            addPromoFidelizare(p, pp)
        } else {
            if (p.produse.size == 0)
                addPromoFidelizare(p, null)
            else
                showDialogSelectareProdusPromo(p, payload)
        }
    }

    private fun addPromoFidelizare(p: Promo, pp: PromoProdus?) {
        if (pp != null) {

            // If no product matches the promo item, nothing is added and no message is shown.
            val prod: Produs = Produs.getProdusForIdFidelizare(db, pp.idFidelizare, p.id) ?: return

            var grupa: GrupaProdus? = null
            val lstgrp = GrupaProdus.get(db, prod.grupaId)
            if (!lstgrp.isEmpty()) grupa = lstgrp[0]
            // A promo line always has quantity 1.0, and the gross and promo quantities follow that
            // value.
            val pozitie = IncasarePos(1.0, prod, grupa, null)
            pozitie.setCantitateBruta(pozitie.cantitate)
            pozitie.denumireProdus = prod.denumire
            pozitie.setTermenValabilitate(prod.termenValabilitate)
            pozitie.pret = prod.pret
            pozitie.setProcentTva(prod.tva)
            pozitie.cotaTva = prod.cota_tva
            pozitie.departament = prod.departament
            // Exactly one of the two discounts is set, depending on p.procentual. For example, a
            // fixed promo with valoare 5 gives discount_valoric 5 and discount_procentual 0.
            pozitie.discount_valoric = if (!p.procentual) p.valoare else 0.0
            pozitie.discount_procentual =
                if (p.procentual) p.valoare else 0.0
            pozitie.setPromoId(p.id)
            pozitie.setCantitatePromo(1.0)
            pozitie.lstOpt = ArrayList()
            // incasare must already exist, or this throws.
            pozitie.setIncasareId(incasare!!.incasareId)
            // The row is inserted first so its generated id is stored on the position. Only then
            // is it added to the in-memory list and the total redrawn.
            pozitie.incasarePosId = db.incasarePosInsert(pozitie).toInt()
            incasare!!.pozitii.add(pozitie)
            repaintTotal()
        }
    }

    companion object {

        private const val MY_PERMISSIONS_REQUEST_CAMERA_NEW = 22637
    }
}
