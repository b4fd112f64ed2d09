/*
 * Runs a VAT-rate test print on a fiscal printer. After the user confirms, a non-cancelable
 * progress dialog opens, and one second later proccessTestCote runs on a Timer thread. It builds
 * one BonFiscal per VAT rate from the database, each filled with tiny-value test articles, and
 * passes the list to printBonuriTest. That method prints the receipts one at a time over a new
 * Connection, waits two seconds between receipts, and retries a failed receipt up to
 * numberOfRetries times. The fields address, connection and the two dialogs are shared between
 * these Timer callbacks, and the progress dialog is dismissed when printing finishes or fails.
 */
package ro.renvifen.lemonpos.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.runBlocking
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.fiscal.BaseFiscal
import ro.renvifen.lemonpos.fiscal.connections.Connection
import ro.renvifen.lemonpos.fiscal.connections.ConnectionFactory
import ro.renvifen.lemonpos.model.Articol
import ro.renvifen.lemonpos.model.BonFiscal
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Plata
import ro.renvifen.lemonpos.model.Produs
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.model.Tva
import ro.renvifen.lemonpos.utils.DialogCancelCallback
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.lemonpos.utils.SettingsGridProduse

class TesteCasa : AppCompatActivity(), View.OnClickListener {

    lateinit var testCote: Button
    /**
     * Set from the printer's mac in proccessTestCote; printBonuriTest dereferences it with `!!`,
     * so it must be filled first.
     */
    var address: String? = null
    var nrcasa: String? = null
    var printerFiscalType: BaseFiscal.Fiscal_Type? = null
    /**
     * Holds the connection of the latest print attempt, so the exception handlers can close it.
     */
    var connection: Connection? = null
    var mConfirmationDialog: DialogLoading? = null
    var mProgressDialog: DialogLoading? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.configurare_casa)

        testCote = findViewById(R.id.testTva);
        testCote.setOnClickListener(this);
    }


    override fun onClick(view: View) {

        // The first lambda becomes the dialog's schimbaDevice (confirm) action, the second its
        // cancel callback.
        showDialogConfirmare(
            {
                mConfirmationDialog!!.dismiss()
                showDialogProgress()
                // The Timer runs its task on a background thread, so the database reads, the
                // connect and the printing stay off the main thread. The 1000 ms delay comes
                // first.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        if (view == testCote) {
                            proccessTestCote()
                        }
                    }
                }, 1000)
            },
            {
                mConfirmationDialog!!.dismiss()
            },
            "Atentie",
            "Sigur doriti efectuarea operatiei?"
        )
    }

    /**
     * Any fragment already tagged "progressDialog" is removed in the same transaction, so only one
     * is shown. It is not cancelable, so it stays up until the print flow dismisses it.
     */
    private fun showDialogProgress() {
        mProgressDialog = DialogLoading()
        val bundle = Bundle()
        bundle.putString("type", DialogLoading.DialogType.WITH_LOADING_GIF.name)
        bundle.putString("Title", "Atentie")
        bundle.putString("defaultMessage", "Rulare Test Cote TVA")

        bundle.putString("txtButton", "OK")
        mProgressDialog!!.arguments = bundle

        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag("progressDialog")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)
        mProgressDialog!!.callback = DialogCancelCallback {
            mProgressDialog!!.dismiss()
        }
        mProgressDialog!!.isCancelable = false
        mProgressDialog!!.show(ft, "progressDialog")
    }

    private fun showDialogConfirmare(callback1: DialogCancelCallback?, cancelCallback: DialogCancelCallback?, title: String, text: String) {
        mConfirmationDialog = DialogLoading()
        val bundle = Bundle()
        bundle.putString("type", DialogLoading.DialogType.CONFIRMATION.name)
        bundle.putString("Title", title)
        bundle.putString("defaultMessage", text)
        bundle.putString("txtButton", "OK")
        mConfirmationDialog!!.arguments = bundle

        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag("confirmationDialog")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)
        mConfirmationDialog!!.callback = cancelCallback
        mConfirmationDialog!!.schimbaDevice = callback1
        mConfirmationDialog!!.show(ft, "confirmationDialog")
    }

    /**
     * Runs on the Timer thread. Exceptions from building the receipts and from the first call to
     * printBonuriTest are caught below.
     */
    fun proccessTestCote() {

        val db = Database.getInstance(this)
        val tipIncasare = TipIncasare.getDefault(db)

        val cote = Produs.getCote(db);
        val printerConfigs = SettingsGridProduse(this)
        val printerDetails = DetaliiPda.get(db, printerConfigs)

        val tva = Tva.get(db)
        address = printerDetails.mac
        nrcasa = printerDetails.nrcasa
        // printer_Type is used as an ordinal index into Fiscal_Type; this line is outside the try
        // block.
        printerFiscalType = BaseFiscal.Fiscal_Type.values()[printerDetails.printer_Type]

        try {
            //prepare bonuri
            val bonuri = ArrayList<BonFiscal>()
            for (cota in cote) {
                val produse = Produs.getForCota(cota, db)

                var bonFiscal = BonFiscal(nrcasa, null, false, printerFiscalType, 3000, this)
                bonFiscal.cote = tva

                var total = 0.0
                for (produs in produse) {
                    total = produs.pret
                    // Only products flagged for fiscal receipts with a positive price are added. A
                    // rate with no such product still produces a receipt, with no articles.
                    if (produs.bBonFiscal && produs.pret > 0) {

                        var den = "TEST-" + produs.denumire
                        // quantity worth about 0.01, at least 0.001
                        var cantitate = 0.01 / produs.pret
                        if (cantitate < 0.001)
                            cantitate = 0.001
                        else
                            cantitate = 0.01 / produs.pret

                        bonFiscal.AdaugaArticol(
                            Articol(
                                den,
                                "",
                                cantitate,
                                produs.pret,
                                produs.cota_tva,
                                produs.departament,
                                1,
                                0.0,
                                0.0,
                                produs.um,
                                true,
                                0.0
                            )
                        )
                    }
                }

                // A single payment of the default collection type for the full article total, so
                // the payment matches the receipt.
                bonFiscal.plati!!.add(
                    Plata(
                        tipIncasare.cod_tipincasare.toByte(),
                        "DEFAULT",
                        bonFiscal.TotalArticole()
                    )
                )

                bonFiscal.discount_final = 0.0
                bonuri.add(bonFiscal)
            }
            // Starts at the first receipt with a retry count of zero.
            printBonuriTest(bonuri, 0, 0)
        } catch (e: Exception) {
            // On failure, the open connection (if any) is closed, the error is logged, and the
            // progress dialog is dismissed.
            try {
                connection?.close()
            } catch (e1: Exception) {
            }
            MyApplication.logger.write("TEST_COTE", e.message, Logger.Levels.CaughtExceptions)
            mProgressDialog!!.dismiss()
        }
    }

    /**
     * i is the index of the receipt to print; cnt is how many retries it has used. Each next step
     * is scheduled on a new Timer rather than called directly.
     */
    private fun printBonuriTest(bonuri: ArrayList<BonFiscal>, i: Int, cnt: Int) {
        if (i < bonuri.size) {
            var bon = bonuri[i]

            // A new connection for every attempt, attached to the receipt's cf before printing.
            connection = ConnectionFactory.getConnection(address!!, this)
            bon.cf!!.connection = connection;
            // runBlocking holds the Timer thread until connect finishes.
            runBlocking { connection!!.connect(false) }

            // A result of 1 counts as success; any other value starts a retry.
            val res = bon.print(false);
            connection!!.close()

            // On success, the next receipt starts after 2000 ms with its retry count reset to 0.
            if (res == 1) {
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        try {
                            printBonuriTest(bonuri, i + 1, 0)
                        } catch (exception: Exception) {
                            try {
                                connection!!.close()
                            } catch (e1: Exception) {
                            }
                            MyApplication.logger.write("TEST_COTE", exception.message, Logger.Levels.CaughtExceptions)
                            mProgressDialog!!.dismiss()
                        }
                    }
                }, 2000)
            } else {
                // With numberOfRetries = 10, a receipt is tried up to 11 times (cnt 0 to 10). When
                // the retries run out, the dialog is dismissed and the remaining receipts are not
                // printed.
                if (cnt < numberOfRetries) {
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            try {
                                printBonuriTest(bonuri, i, cnt + 1)
                            } catch (exception: Exception) {
                                try {
                                    connection!!.close()
                                } catch (e1: Exception) {
                                }
                                MyApplication.logger.write("TEST_COTE", exception.message, Logger.Levels.CaughtExceptions)
                                mProgressDialog!!.dismiss()
                            }
                        }
                    }, 2000)
                } else {
                    mProgressDialog!!.dismiss()
                }
            }
        } else {
                // Every receipt has been printed.
                mProgressDialog!!.dismiss()
        }
    }

    companion object {
        /**
         * Mutable and kept in the companion object, so one value is shared by every TesteCasa
         * instance.
         */
        var numberOfRetries: Int = 10;
    }
}
