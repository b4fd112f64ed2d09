package ro.renvifen.lemonpos.activity.vanzare

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.Spinner
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.commons.text.StringEscapeUtils
import ro.renvifen.lemonpos.activity.BaseActivity
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.dialog.DialogLoading.DialogType.JUST_MESSAGE_WITH_BUTTON
import ro.renvifen.lemonpos.dialog.DialogLoading.DialogType.WITH_LOADING_GIF
import ro.renvifen.lemonpos.dialog.DialogObservatiiProtocol
import ro.renvifen.lemonpos.fiscal.connections.ConnectionFactory
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.interf.OnBonNameChangedListener
import ro.renvifen.lemonpos.interf.OnDeliveryDetailsChanged
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.model.BonInAsteptare
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasareTipIncasare
import ro.renvifen.lemonpos.model.SerieNumar
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.lemonpos.utils.MailService
import ro.renvifen.lemonpos.utils.OnPromotieSelected
import ro.renvifen.lemonpos.utils.OnRetiparireBonListener
import ro.renvifen.pospayments.domain.PaymentTransaction
import ro.renvifen.pospayments.domain.PaymentTransactionResult
import ro.renvifen.pospayments.logging.PaymentTerminalLogger
import ro.renvifen.pospayments.terminals.PaymentTerminal
import ro.renvifen.pospayments.terminals.PaymentTerminals

class VanzareGrid : BaseActivity(), IDialogFragment, View.OnClickListener,
    OnItemClickListener<BonInAsteptare?>, OnBonNameChangedListener,
    OnRetiparireBonListener, OnPromotieSelected, OnDeliveryDetailsChanged,
    PaymentTerminalLogger {
    @JvmField
    var eroaretiparire: FiscalPrinterResponse? = null

    private var incasare: Incasare? = null
    private var incasareIdPos: Int? = null
    @JvmField
    var incaseaza: Button? = null
    private var list: ListView? = null
    private var mTipincasare: Spinner? = null
    private var serieNumar: SerieNumar? = null
    @JvmField
    var tipIncasare: TipIncasare? = null
    @JvmField
    var appUserId: Int = -1

    /**
     * Registered as a property initializer so it exists before the activity starts. On RESULT_OK
     * printing continues; any other result hands the collect button back and clears the collecting
     * flag.
     */
    private var bluetoothPairLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            if (result!!.resultCode == RESULT_OK) {
                pregatesteTiparire()
            } else {
                incaseaza!!.isEnabled = true
                setSeIncaseaza(false)
            }
        }

    /**
     * The Bluetooth check runs only when pda.mac is a MAC address, the receipt is fiscal and
     * printer_Type is not 2. Every other case goes straight to pregatesteTiparire.
     */
    private fun verificareConexiune() {
        Log.d("VERIFIC", "VERIFIC CONEXIUNE")
        if (ConnectionFactory.isMac(pda.mac)) {
            if (tipIncasare!!.bonfiscal && pda.printer_Type != 2) {
                val bluetoothManager =
                    getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                val bluetoothAdapter = bluetoothManager.getAdapter()
                if (bluetoothAdapter == null) {
                    Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG)
                        .show()
                    return
                } else {
                    // When Bluetooth is off, this method never reaches pregatesteTiparire itself.
                    // The flow resumes from bluetoothPairLauncher once the user answers the enable
                    // request.
                    if (!bluetoothAdapter.isEnabled()) {
                        val enableBTIntent =
                            Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)

                        // Without BLUETOOTH_CONNECT the enable request is not launched. The user
                        // is asked to turn Bluetooth on by hand, and the payment type spinner is
                        // unlocked again.
                        if (ActivityCompat.checkSelfPermission(
                                this,
                                Manifest.permission.BLUETOOTH_CONNECT
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            Toast.makeText(this, "Porniti bluetooth!", Toast.LENGTH_LONG)
                                .show()
                            mTipincasare!!.setEnabled(true)
                            return
                        } else {
                            bluetoothPairLauncher.launch(enableBTIntent)
                        }
                        // Without this return printing would start here and again from the
                        // launcher callback.
                        return
                    }
                }
            }
        }
        pregatesteTiparire()
    }

    /**
     * The total is recomputed before the series/number is reserved and before printing. The logged
     * values before and after show whether the stored total had drifted.
     */
    private fun pregatesteTiparire() {
        dissmissDialogIncasareMultipla()
        Log.d("VERIFIC", "1:" + incasare!!.getTotal())
        incasare!!.setTotal(incasare!!.calculeazaTotal())
        Log.d("VERIFIC", "2:" + incasare!!.getTotal())
        incasare!!.setTotaltokens(incasare!!.totalTokens())
        incasare!!.lstIncasareTipIncasare =
            IncasareTipIncasare.constructListFromHashMap(tipIncasare!!.metodeIncasare)
        Log.d("VERIFIC", "3:" + incasare!!.getTotal())
        // On failure initSerieNumar has already shown the error and re-enabled the button.
        if (!initSerieNumar()) return
        if (tipIncasare!!.bonfiscal) {
            val totalPosBancar = tipIncasare!!.getTotalPosBancar()
            // The card terminal is used only when POS_CARD is on, the card portion is above zero
            // and stare is not 2.
            val incasarePosCard: Boolean =
                Config.getSettingsBoolean("POS_CARD") && totalPosBancar > 0 && incasare!!.getStare() != 2

            // The dialog is shown on the main thread before tiparire moves to the IO dispatcher.
            // tiparire receives it so it can update or close it.
            val dialog = showDialogTiparire(incasarePosCard)
            Log.d("VERIFIC", "3.5:" + incasare!!.getTotal())
            lifecycleScope.launch(Dispatchers.IO) {

                tiparire(incasarePosCard, this@VanzareGrid, dialog)
            }
        } else {
            if (Config.getSettingsBoolean("OBSERVATII_PROTOCOL")) {
                val protocol = DialogObservatiiProtocol()

                protocol.setCallback(
                    object : DialogObservatiiProtocol.Callback {
                        override fun onCallback(msg: String) {
                            val loading = DialogLoading()
                            val bundle: Bundle = Bundle()
                            bundle.putString("type", WITH_LOADING_GIF.name)
                            bundle.putString("Title", "")
                            bundle.putString("defaultMessage", "Se trimite email")
                            this@VanzareGrid.showDialog(
                                loading,
                                "dialog_trimitere email",
                                bundle
                            )

                            // sendEmailObservatii blocks this thread until the mail service
                            // answers. The observations are stored on incasare only after the mail
                            // went out.
                            try {
                                sendEmailObservatii(incasare, msg)
                                incasare!!.setObservatii(msg)
                                protocol.dismiss()
                                eroaretiparire = FiscalPrinterResponse(1)
                                // A failure while closing the loading dialog is ignored, so
                                // afterTiparesc still runs.
                                try {
                                    loading.dismiss()
                                } catch (_: Exception) {
                                }
                                afterTiparesc()
                                incaseaza!!.setEnabled(true)
                                setSeIncaseaza(false)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                loading.dismiss()
                                val loading = DialogLoading()
                                loading.callback = DialogLoading.Callback {
                                    loading.dismiss()
                                }
                                val bundle: Bundle = Bundle()
                                bundle.putString("type", JUST_MESSAGE_WITH_BUTTON.name)
                                bundle.putString("Title", "Eroare")
                                bundle.putString(
                                    "defaultMessage",
                                    "Nu s-a putut trimite email"
                                )
                                this@VanzareGrid.showDialog(
                                    loading,
                                    "dialog_trimitere email",
                                    bundle
                                )
                            }
                        }
                    })
                // reactiveaza butonul incaseaza cand se inchide dialogul
                protocol.getLifecycle()
                    .addObserver(LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            incaseaza!!.setEnabled(true)
                            setSeIncaseaza(false)
                        }
                    })
                val b = Bundle()

                b.putInt("userid", appUserId)
                b.putParcelable("incasare", incasare)

                showDialog(protocol, "obs_protocol", b)
            } else {
                // A non-fiscal sale without a protocol is finished at once with
                // FiscalPrinterResponse(1), as if printing had succeeded.
                eroaretiparire = FiscalPrinterResponse(1)
                afterTiparesc()
                incaseaza!!.setEnabled(true)
                setSeIncaseaza(false)
            }
        }

    }

    private fun showDialogTiparire(incasarePosCard: Boolean): DialogLoading {
        val dialog = DialogLoading()
        val bundle: Bundle = Bundle()
        bundle.putString("type", WITH_LOADING_GIF.name)
        if (incasarePosCard) {
            bundle.putString("Title", "Procesare")
            bundle.putString("defaultMessage", "Se Incaseaza")
        } else {
            bundle.putString("Title", "Procesare")
            bundle.putString("defaultMessage", "Se tipareste")
        }
        this.showDialog(dialog, "dialog_tiparire", bundle)
        return dialog
    }

    /**
     * The terminal is built from the POS_CARD_* settings on every call and initialised before use.
     */
    suspend fun processPosPayment(): PaymentTransactionResult? {
        val terminal: PaymentTerminal = PaymentTerminals.getTerminal(
            Config.getSettingsString("POS_CARD_PRODUCATOR"),
            this, Config.getSettingsInt("POS_CARD_INTERFATA"),
            Config.getSettingsInt("POS_CARD_INPUT"),
            Config.getSettingsInt("POS_CARD_OUTPUT"),
            Config.getSettingsInt("POS_CARD_BAUD"),
            Config.getSettingsString("POS_CARD_ADRESA"),
            "ro.renvifen.lemonpos", this, true
        )
        terminal.init()

        // Records which collection this card attempt belongs to before the terminal runs.
        this.incasareIdPos = incasare!!.incasareId
        // The transaction is keyed by the collection guid, which must not be null. It charges only
        // the card portion (getTotalPosBancar), not the whole total. For example, 100 total with
        // 30 paid in cash and 70 by card sends 70.
        val transaction = PaymentTransaction(
            incasare!!.guid!!,
            tipIncasare!!.getTotalPosBancar()
        )
        val result: PaymentTransactionResult = terminal.execute(transaction)
        // The error and extra data are logged whether or not the payment succeeded.
        MyApplication.logger.write(
            "POS", (result.error ?: "NO ERR") + ";" + (result.extraData
                ?: " NO EXTRA DATA") + ";",
            Logger.Levels.DeviceCommunication
        )
        return result
    }

    /**
     * Builds the observation mail and sends it synchronously. Any answer other than "no_error" is
     * thrown as a RuntimeException carrying that answer, so the caller's catch shows the error
     * dialog.
     */
    private fun sendEmailObservatii(incasare: Incasare?, msg: String) {
        val html =
            StringBuilder(
                "<html>" +
                        "<head></head>" +
                        "<body style=\"background:#fcfcfcfont-family:sans-serif\">" +
                        "<div style=\"background:#fffborder: 1px solid #cccpadding:16pxmargin:8px\">" +
                        "<b style=\"font-size:24px\">Detalii Incasare:</b>" +
                        "<br/><br/><br/>" +
                        "<b>Data:</b> "
            );
        html.append(
            SimpleDateFormat(
                "dd.MM.yyyy HH:mm",
                Locale.getDefault()
            ).format(
                Date()
            )
        )
        html.append("<br/>")
        html.append("<b>Total:</b> ")
        // The total is recomputed from the lines and rounded to 2 decimals, not read from the
        // stored total.
        html.append(Const.round2(incasare!!.calculeazaTotal(), 2))
        html.append("<br/>");
        html.append("<b>Utilizator: </b> ")
        html.append(user_2.nume)
        html.append("<br/>");
        html.append("<b>Locatie: </b> ")
        html.append(pda.denumire)
        html.append("<br/>");
        html.append("<b>Observatii: </b> ")
        // The free-text observation and the product names are HTML-escaped because they are
        // user-entered. The date, numbers, user name and location are inserted as they are.
        html.append(StringEscapeUtils.escapeHtml4(msg))
        html.append("<br/><br/><br/>" +
                "<table col-spacing=\"0\" style=\"width:100%border-collapse:collapse\">" +
                "<thead>" +
                "<tr>" +
                "<th style=\"border:1px solid #ccc\">Articol</th>" +
                "<th style=\"border:1px solid #ccc\">Cantitate</th>" +
                "<th style=\"border:1px solid #ccc\">PU</th>" +
                "<th style=\"border:1px solid #ccc\">Valoare</th>" +
                "</tr>" +
                "</thead>" +
                "<tbody>")

        for (p in incasare.pozitii) {
            html.append("<tr>")
                .append("<td style=\"border:1px solid #ccc\">")
                .append(StringEscapeUtils.escapeHtml4(p.denumireProdus))
                .append("</td>")
                .append("<td style=\"border:1px solid #ccctext-align:right\">")
                .append(Const.round2(p.cantitate, 3))
                .append("</td>" +
                        "<td style=\"border:1px solid #ccctext-align:right\">")
                .append(Const.round2(p.pret, 2))
                .append("</td>" +
                        "<td style=\"border:1px solid #ccctext-align:right\">")
                .append(Const.round2(p.valoare(), 2))
                .append("</td>" +
                        "</tr>")
        }
        html.append("</tbody>" +
                "</table>" +
                "</div>" +
                "</body>" +
                "</html>")

        // send() runs on a pool thread, but f.get() waits for it, so this method returns only
        // after the send has finished.
        val f = Executors.newCachedThreadPool().submit(
            Callable {
                return@Callable MailService(
                    Config.getSettingsString("OBSERVATII_PROTOCOL_EMAIL"),
                    html.toString(),
                    "Incasare Protocol LemonPOS"
                ).send()
            }
        )
        val response: String?
        response = f.get();
        if (response == "no_error") return
        throw RuntimeException(response)
    }

    /**
     * Reserves the series and number for this receipt. On any exception the message is shown, the
     * collect button is re-enabled and false tells the caller to stop.
     */
    private fun initSerieNumar(): Boolean {
        try {
            serieNumar = SerieNumar.setSerieNumar(
                this, this.incasare!!, tipIncasare!!, db
            )
            return true
        } catch (e: Exception) {
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
            incaseaza!!.setEnabled(true)
            setSeIncaseaza(false)
            return false
        }
    }

    companion object
}
