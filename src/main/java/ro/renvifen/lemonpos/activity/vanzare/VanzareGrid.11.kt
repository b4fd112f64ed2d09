package ro.renvifen.lemonpos.activity.vanzare

import android.os.Bundle
import android.widget.EditText
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ro.renvifen.lemonpos.activity.BaseActivity
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogCantar
import ro.renvifen.lemonpos.dialog.DialogConfirmare
import ro.renvifen.lemonpos.dialog.DialogDateContact
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.dialog.DialogScanare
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
import ro.renvifen.lemonpos.utils.OnPromotieSelected
import ro.renvifen.lemonpos.utils.OnRetiparireBonListener
import ro.renvifen.pospayments.logging.PaymentTerminalLogger
import android.view.View
import java.io.Serializable
import java.util.HashMap
import java.util.Locale

class VanzareGrid : BaseActivity(), IDialogFragment, View.OnClickListener,
    OnItemClickListener<BonInAsteptare>, OnBonNameChangedListener, OnRetiparireBonListener, OnPromotieSelected,
    OnDeliveryDetailsChanged, PaymentTerminalLogger {

    companion object
    private var incasare: Incasare? = null
    private var list: ListView? = null
    private var search: EditText? = null
    private var listaPretSelectata = -1
    private var editable = false
    lateinit var controller: VanzareController
    lateinit var db: Database

    fun showDialogCantar(
        produs: Produs, pos: IncasarePos?=null, cantitate: Double = 0.0, numarLazi: Int = 0, taraLada: Double = 0.0,
        pretUnitar: Double = 0.0
    ) {
        if (!editable) {
            return
        }

        val cantar = DialogCantar()
        val values: MutableMap<String, String> = HashMap()
        // Default-locale formatting may use a comma separator, e.g. 12.5 becomes "12,50" under a
        // Romanian locale.
        values["pretUnitar"] = String.format(Locale.getDefault(), "%.2f", pretUnitar)
        values["cantText"] = String.format(Locale.getDefault(), "%.1f", cantitate)
        values["taraLada"] = String.format(Locale.getDefault(), "%.3f", taraLada)
        values["numarLazi"] = String.format(Locale.getDefault(), "%d", numarLazi)
        val bundle = Bundle()
        bundle.putSerializable("defaultValues", values as Serializable)
        bundle.putParcelable("PRODUS", produs)
        bundle.putParcelable("POS", pos)
        cantar.arguments = bundle

        showDialog(cantar, "dialog_cantar", bundle)
    }

    suspend fun adaugaProdus(produs: Produs, cantitate: Double = 1.0, posParinte: IncasarePos? = null): Int {
        postponeLogoutTimer()

        // The logout timer is postponed before this check, so even a rejected add counts as
        // activity.
        if (!editable) {
            return -1
        }

        val afisareCantitate = Config.getSettingsBoolean("VANZARE_GRID_SHOW_CANTITATE")
        if (incasare == null) {
            incasareNoua()
        }
        var pos: IncasarePos?
        if (cantitate == 1.0 && Config.getSettingsBoolean("DIALOG_CANTAR")) {
            showDialogCantar(produs)
        } else if (cantitate == 1.0 && produs.pretEditabil && !produs.cantaribil) {
            showDialogPret(produs.pret, produs)
        } else if (cantitate != 1.0 || (!afisareCantitate && !produs.cantaribil)) {
            val infoPret = db.getPretProdus(produs, listaPretSelectata)
            val grupa: GrupaProdus? = GrupaProdus.get(db, produs.grupaId).firstOrNull()
            pos = IncasarePos(cantitate, produs, grupa, null)
            pos.cantitateBruta = pos.cantitate
            pos.denumireProdus = produs.denumire
            pos.termenValabilitate = produs.termenValabilitate
            pos.pret = infoPret.pret
            pos.procentTva = infoPret.tva.procent
            pos.cotaTva = infoPret.tva.cota
            pos.departament = infoPret.tva.departament
            pos.discount_valoric = infoPret.discountValoric
            pos.discount_procentual = infoPret.discountProcentual
            // 0 means the position has no parent guarantee position.
            pos.incasarePosParinteGarantie = posParinte?.incasarePosId ?: 0
            return adaugaPozitie(produs, pos)
        } else {
            showDialogCantitate(1.0, produs, null)
        }
        return -1
    }

    suspend fun adaugaPozitie(produs: Produs, pos: IncasarePos, ask: Boolean = true, skipStocCheck: Boolean= false): Int {
        val produsCuOptiuni = db.produsCuOptiuni(pos.produsId)
        // The stale-stock check runs even when skipStocCheck is true, so a confirmed overrun is
        // still refused if stock was not synced.
        if ((Config.getSettingsBoolean("BLOCARE_STOC") || Config.getSettingsBoolean("BLOCARE_STOC_AVERTIZARE")) && !db.checkSyncStoc()) {
            DialogLoading.showMessage(
                "Stoc insuficient!",
                "Stocul nu a fost sincronizat in ultimele 24H. Sincronizati pentru a putea continua vanzarea",
                this
            )
            return -1
        }
        if (!skipStocCheck && !db.hasStocFor(pos.produsId, pos.cantitate)) {
            if (Config.getSettingsBoolean("BLOCARE_STOC")) {
                DialogLoading.showMessage(
                    "Stoc insuficient!",
                    "Nu aveti suficient stoc pentru a acoperi vanzarea.",
                    this
                )
                MyApplication.logger.writeActivityLog(
                    user_2.userId,
                    pos.denumireProdus + " x" + pos.cantitate,
                    "STOC_INSUFICIENT",
                    incasare?.guid ?: "-"
                )
                return -1
            } else {
                val dialog = DialogConfirmare()
                // Once the user accepts going over the stock, the position is added without the stock check
                dialog.onPositiveAnswer = {
                    lifecycleScope.launch(Dispatchers.Main) {
                        dialog.dismiss()
                        // Re-enters with skipStocCheck set so the confirmation is not asked again;
                        // ask is kept, so the points-promotion question can still follow.
                        adaugaPozitie(produs, pos, ask, true)
                    }
                }
                val b = Bundle()
                b.putString("MESAJ", "Depasiti stocul! Continuati?")
                runOnUiThread { showDialog(dialog, "dialog-depasire", b) }
                // -1 here only means not added yet; the position may still be added later from the
                // confirmation callback.
                return -1
            }
        }

        // Callers can reach this method directly, so the receipt is created here too if it is
        // missing.
        if (incasare == null) {
            incasareNoua()
        }

        // Passing ask = false skips the points-promotion offer; when the offer is shown, the
        // position is not added and -1 is returned.
        if (ask && incasare!!.puncteUtilizator.containsKey(pos.tipPuncte)) {
            val promoPos: IncasarePos? = getPosFromPoints(pos)
            if (promoPos != null) {
                askBuyWithPromo(produs, pos, promoPos)
                return -1
            }
        }

        incasare!!.setLastModifiedNow(db)
        db.updateListaPret(incasare!!.incasareId, listaPretSelectata)
        pos.incasareId = incasare!!.incasareId
        MyApplication.logger.writeActivityLog(
            user_2.userId, pos.denumireProdus + "  " + (controller.masa?.denumire ?: ""),
            "ADAUGARE PRODUS",
            incasare?.guid,
            pos.produsId,
            pos.pret,
            pos.cantitate,
            pos.discount_valoric,
            pos.discount_procentual,
            incasare?.masaId?:-1, pos.comandat,
            pos.notaPlata
        )
        // Holds the id of the position that ends up holding the product: an existing position when
        // cumulation merges into it, otherwise the new one.
        var pozitieDinCumVeche = 0
        if (Config.getSettingsInt("CUMULARE_PRODUSE") == 1) {
            pozitieDinCumVeche = cumuleazaPozitii(pos, produsCuOptiuni)
        }
        // 0 means nothing was merged, so a new row is inserted and its id is read back after the
        // insert.
        if (pozitieDinCumVeche == 0) {
            insereazaPozitie(pos, produsCuOptiuni, produs.produsGarantie)
            pozitieDinCumVeche = pos.incasarePosId
        }
        // The product id is compared with the one configured under ACCES_BRATARI_AVANS, which then
        // asks for contact details.
        if (pos.produsId == Config.getSettingsInt("ACCES_BRATARI_AVANS")) {
            showDialog(
                DialogDateContact(null, null, 0, false, adaugaPozitieDateContact(this)), "dialog_date_contact",
                Bundle()
            )
        } else if (produs.tipVoucher > 0) {
            showDialog(DialogScanare(adaugaPozitieScanare(this)), "scanare_card", Bundle())
        }

        repaintTotal()
        if (Config.getSettingsBoolean("SCANNER") && !Config.getSettingsBoolean("SCANNER_MIRIVO")) {
            search!!.requestFocus()
        }

        return pozitieDinCumVeche
    }

}
