/*
 * Shows the cash register report dialog. From it the user prints X and Z reports, extracts fiscal
 * files for the current or previous month, records cash in and out, and queries the register
 * balance. onCreate reads the window size from the arguments, onCreateView inflates the layout and
 * wires the buttons, and onStart and configuration changes size the window. A report disables the
 * buttons and runs on the IO dispatcher. It goes either to a local fiscal device over a Connection
 * or to a master through LocalComClientLooper. After a Z report it stores a record in the Database
 * and, when REGISTRU_CASA is on, opens DialogZ with the new record's id. Dialogs and toasts are
 * pushed back to the main thread, and the buttons are re-enabled when the report ends.
 */
package ro.renvifen.lemonpos.dialog

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.internal.Logger
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.joda.time.LocalDateTime
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.fiscal.BaseFiscal
import ro.renvifen.lemonpos.fiscal.connections.Connection
import ro.renvifen.lemonpos.fiscal.connections.ConnectionFactory
import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.model.BonFiscal
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Sold
import ro.renvifen.lemonpos.rest.SoldApi
import ro.renvifen.lemonpos.utils.SettingsGridProduse

/**
 * The dialog cannot be cancelled by back or outside touch. It needs an arguments Bundle holding
 * "width" and "height", and the Cancel button is its only exit.
 */
class DialogRaporteCasa : DialogFragment() {

    /**
     * These views are assigned in initUI during onCreateView, so touching them before the view
     * exists throws UninitializedPropertyAccessException.
     */
    lateinit var raportX: Button
    lateinit var raportZ: Button
    lateinit var extragereFisiereCurent: Button
    lateinit var extragereFisierePrecedent: Button
    lateinit var introducereBani: Button
    lateinit var introducereRC: Button
    lateinit var scoatereRC: Button
    lateinit var interogareSold: Button
    /**
     * The balance label is made visible only by a successful intergoareSold call, which also fills
     * it with the formatted amount.
     */
    lateinit var sold: TextView
    lateinit var scoatereBani: Button
    lateinit var cancel: Button

    /**
     * Both values come from the arguments in onCreate; a missing key yields 0.
     */
    var width = 0
    var height = 0

    /**
     * In portrait the window is width wide and 80% of height tall. In landscape the two values
     * swap roles. With width 1080 and height 1920, portrait gives 1080x1536 and landscape gives
     * 1920x972. Any other orientation keeps the previous layout.
     */
    private fun setSize() {
        val window: Window = dialog!!.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                dialog!!.window!!.setLayout(
                    width,
                    (height * 0.8).toInt()
                )
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                dialog!!.window!!.setLayout(
                    height,
                    (width * 0.9).toInt()
                )
            }
        }

        val wlp: WindowManager.LayoutParams = dialog!!.window!!.attributes
        // The window is anchored to the bottom of the screen. The layout above only fixes its
        // size.
        wlp.gravity = Gravity.BOTTOM
        dialog!!.window!!.attributes = wlp
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The size is re-applied because the orientation branch in setSize depends on the new
        // configuration.
        setSize()
    }

    override fun onStart() {
        super.onStart()
        // setSize runs here because the dialog's window exists from onStart on, not in onCreate.
        setSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException if the dialog was shown without arguments.
        requireArguments().apply {
            width = getInt("width")
            height = getInt("height")
        }
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v: View = inflater.inflate(R.layout.dialog_rapoarte_casa, container, false)
        initUI(v)
        return v
    }

    private fun initUI(v: View) {
        raportX = v.findViewById<View>(R.id.raportX) as Button
        raportZ = v.findViewById<View>(R.id.raportZ) as Button
        extragereFisiereCurent =
            v.findViewById<View>(R.id.extragere_fisiere_curenta) as Button
        extragereFisierePrecedent =
            v.findViewById<View>(R.id.extragere_fisiere_precedenta) as Button
        introducereBani = v.findViewById<View>(R.id.introducereSume) as Button
        scoatereBani = v.findViewById<View>(R.id.scoatereSume) as Button
        scoatereRC = v.findViewById<View>(R.id.scoatere_registru_casa) as Button
        introducereRC = v.findViewById<View>(R.id.intorucere_registru_casa) as Button
        interogareSold = v.findViewById<View>(R.id.interogare_sold) as Button
        sold = v.findViewById<View>(R.id.sold) as TextView

        // With the cash register setting off, the register in and out buttons and the balance
        // query are hidden.
        if (! Config.getSettingsBoolean("REGISTRU_CASA")) {
            scoatereRC.visibility = View.GONE
            introducereRC.visibility = View.GONE
            interogareSold.visibility = View.GONE
        }

        cancel = v.findViewById<View>(R.id.cancel) as Button

        raportX.setOnClickListener {
            // printReport is a suspend function that does device I/O, so it runs on the IO
            // dispatcher. It switches back to the UI thread itself for button state.
            lifecycleScope.launch(Dispatchers.IO) {
                printReport('X')
            }
        }

        //extragere fisiere luna curenta si anterioara
        val detaliiPda = DetaliiPda.get(Database.getInstance(requireContext()), SettingsGridProduse(requireContext()))
        // printer_Type is used as an ordinal into Fiscal_Type. File extraction is only offered for
        // CUSTOM printers.
        if (BaseFiscal.Fiscal_Type.values()[detaliiPda.printer_Type] != BaseFiscal.Fiscal_Type.CUSTOM) {
            extragereFisiereCurent.visibility = View.GONE
            extragereFisierePrecedent.visibility = View.GONE
        }

        // The argument is a month offset: 0 means the current month and -1 means the previous one.
        extragereFisiereCurent.setOnClickListener { extrageFisiere(0) }
        extragereFisierePrecedent.setOnClickListener { extrageFisiere(-1) }

        // A Z report is printed only after confirmation through showDialogConfirmare.
        raportZ.setOnClickListener {
            showDialogConfirmare()
        }

        // The first flag selects putting money in (true) or taking it out (false). The second is
        // true for the plain sums buttons and false for the cash register buttons.
        introducereBani.setOnClickListener { openDialogBani(true,true) }
        scoatereBani.setOnClickListener { openDialogBani(false,true) }

        introducereRC.setOnClickListener { openDialogBani(true,false) }
        scoatereRC.setOnClickListener { openDialogBani(false,false) }

        interogareSold.setOnClickListener {
            lifecycleScope.launch(Dispatchers.IO) {
                intergoareSold()
            }
        }

        // This looks up the same R.id.cancel view already stored in cancel.
        v.findViewById<View>(R.id.cancel).setOnClickListener { dismiss() }
    }

    /**
     * Year and month are computed on the calling thread before the coroutine starts. Joda's
     * plusMonths rolls the year, so -1 in January yields December of the previous year. The
     * buttons stay enabled during extraction, and success shows no message.
     */
    private fun extrageFisiere(monthsToAdd : Int) {
        val dateTime  = LocalDateTime().plusMonths(monthsToAdd)
        val year = dateTime.year
        val month = dateTime.monthOfYear
        val detaliiPda = DetaliiPda.get(Database.getInstance(requireContext()), SettingsGridProduse(requireContext()))

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val connection: Connection = ConnectionFactory.getConnection(detaliiPda.mac!!, requireActivity())
                // use closes the connection whether extraction succeeds or throws. The exception
                // then reaches the catch below.
                connection.use {
                    connection.connect(false)
                    val bonFiscal: BaseFiscal = BonFiscal.GetCasaFiscala(
                        detaliiPda.nrcasa,
                        connection,
                        false,
                        BaseFiscal.Fiscal_Type.values()[detaliiPda.printer_Type],
                        Config.getSettingsInt("TIMEOUT_FISCAL")
                    )
                    bonFiscal.init(1000)
                    bonFiscal.extragereFisiere(year, month);
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // An exception without a message is reported with the text "NullRef".
                    val msg: String = "Eroare la extragerea fisierelor: " + (if (e.message == null) "NullRef" else e.message)
                    Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
                }
            }


        }

    }

    /**
     * Queries the register balance from the web service through Retrofit, using a blocking
     * execute, so callers run it on the IO dispatcher. Every failure path shows the same toast:
     * HTTP error, network exception or missing body.
     */
    suspend fun intergoareSold() {
        try {

            val detaliiPda = DetaliiPda.get(Database.getInstance(requireContext()),  SettingsGridProduse(requireContext()))
            // The base URL is the configured web service address with "Service1.svc" removed. A
            // trailing slash is added because Retrofit rejects base URLs that do not end in "/".
            var host = detaliiPda.webService!!.replace("Service1.svc", "")
            if (!host.endsWith("/")) {
                host += "/"
            }

            val gson = Gson()
            val retrofit: Retrofit = Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(
                    OkHttpClient.Builder()
                        .readTimeout(10000, TimeUnit.MILLISECONDS)
                        .connectTimeout(10000, TimeUnit.MILLISECONDS)
                        .build()
                )
                .build()
            val soldApi = retrofit.create(SoldApi::class.java)

            val sharedPreferences: SharedPreferences = requireContext().getSharedPreferences("LEMONPOS.AUTH", Context.MODE_PRIVATE)
            // The default "NO TOKEN" is sent when no token is stored, so the !! below does not
            // fail for a missing key.
            val token: String? = sharedPreferences.getString("TOKEN", "NO TOKEN")

            val response: retrofit2.Response<Sold> = soldApi.getSold(token!!).execute()
            if (response.isSuccessful) {
                withContext(Dispatchers.Main) {
                    // A null body throws here. The outer catch turns that into the error toast.
                    val body: Sold = response.body()!!
                    sold.text = Const.df2.format(body.suma)
                    sold.visibility = View.VISIBLE
                }
            } else {
                withContext(Dispatchers.Main) {
                    val msg = "Eroare la interogarea soldului"
                    Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
                }
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                val msg = "Eroare la interogarea soldului"
                Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Disables all buttons before asking. The negative answer re-enables them. The positive answer
     * leaves that to printReport, which re-enables them when the Z report ends.
     */
    private fun showDialogConfirmare() {
        requireActivity().runOnUiThread { disableAllButtons() }

        val fragmentManager = requireActivity().supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        // An earlier confirmation dialog under the same tag is removed in the same transaction
        // that shows the new one.
        val prev: Fragment? = requireActivity().supportFragmentManager.findFragmentByTag("dialog_confirmare")

        if (prev != null) {
            fragmentTransaction.remove(prev!!)
        }
        fragmentTransaction.addToBackStack(null)

        val dialogConfirmare = DialogConfirmare()
        dialogConfirmare.onPositiveAnswer = View.OnClickListener { bundle ->
            dialogConfirmare.dismiss();
            lifecycleScope.launch(Dispatchers.IO) {
                printReport('Z')
            }
        }
        dialogConfirmare.onNegativeAnswer =  View.OnClickListener { bundle ->
            requireActivity().runOnUiThread { enableAllButtons() }
            dialogConfirmare.dismiss()
        }

        val displaymetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displaymetrics)
        // width is the shorter screen side and height the longer, whatever the orientation. A
        // 1920x1080 landscape screen gives width 1080 and height 1920.
        val width = displaymetrics.widthPixels.coerceAtMost(displaymetrics.heightPixels)
        val height = displaymetrics.widthPixels.coerceAtLeast(displaymetrics.heightPixels)

        val args = Bundle()
        args.putInt("width", width)
        args.putInt("height", height)
        args.putString("MESAJ", "Sunteti sigur(a) ca doriti sa tipariti raportul Z?")
        dialogConfirmare.arguments = args
        dialogConfirmare.show(fragmentTransaction, "dialog_confirmare")
    }

    /**
     * Shows DialogSume with the direction (input) and the fiscal flag. Any fragment tagged
     * "dialog_rapoarte_casa" is removed in the same transaction.
     */
    private fun openDialogBani(input : Boolean, fiscal: Boolean) {
        val fragmentManager: FragmentManager = requireActivity().supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        val prev: Fragment? = requireActivity().supportFragmentManager.findFragmentByTag("dialog_rapoarte_casa")

        if (prev != null) {
            fragmentTransaction.remove(prev)
        }

        fragmentTransaction.addToBackStack(null)

        val dialogSume = DialogSume()
        dialogSume.setCancelable(false)

        /*Setare pozitie dialog*/
        val displaymetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displaymetrics)
        val width: Int = displaymetrics.widthPixels.coerceAtMost(displaymetrics.heightPixels)
        val height: Int = displaymetrics.widthPixels.coerceAtLeast(displaymetrics.heightPixels)
        val args = Bundle()
        args.putInt("width", width)
        args.putInt("height", height)
        args.putBoolean("input", input)
        args.putBoolean("fiscal", fiscal)
        dialogSume.arguments = args

        dialogSume.show(fragmentTransaction, "dialog_introducere_sume")
    }

    /**
     * Must run on the main thread, since it touches views. interogareSold is not among these
     * buttons, so it stays clickable while a report runs.
     */
    private fun enableAllButtons() {
        raportZ.isEnabled = true
        raportX.isEnabled = true
        extragereFisiereCurent.isEnabled = true
        extragereFisierePrecedent.isEnabled = true
        introducereRC.isEnabled = true
        scoatereRC.isEnabled = true
        introducereBani.isEnabled = true
        scoatereBani.isEnabled = true
        cancel.isEnabled = true
    }

    private fun disableAllButtons() {
        raportZ.isEnabled = false
        raportX.isEnabled = false
        extragereFisiereCurent.isEnabled = false
        extragereFisierePrecedent.isEnabled = false
        introducereRC.isEnabled = false
        scoatereRC.isEnabled = false
        introducereBani.isEnabled = false
        scoatereBani.isEnabled = false
        cancel.isEnabled = false
    }

    /**
     * Prints an X or Z report, with type 'X' or 'Z'. Any type other than 'X' runs raportZ. Errors
     * are logged and never rethrown, so the buttons are re-enabled at the end on every path.
     */
    suspend fun printReport(type: Char) {
        requireActivity().runOnUiThread { disableAllButtons() }
        try {
            val detaliiPda: DetaliiPda = DetaliiPda.get(Database.getInstance(requireActivity()), SettingsGridProduse(requireActivity()))
            // When local communication is enabled, the report is delegated to the master device
            // and no local connection is opened.
            if (LocalComClientLooper.enabled) {
                sendToMaster(detaliiPda, type == 'Z')
            } else {
                val connection: Connection = ConnectionFactory.getConnection(detaliiPda.mac!!, requireActivity())
                connection.use {
                    connection.connect(false)
                    val casa: BaseFiscal = BonFiscal.GetCasaFiscala(
                        detaliiPda.nrcasa,
                        connection,
                        false,
                        BaseFiscal.Fiscal_Type.values()[detaliiPda.printer_Type],
                        Config.getSettingsInt("TIMEOUT_FISCAL")
                    )
                    casa.init(1000)
                    // Errors from the report or the database save are logged and shown here, so use
                    // still closes the connection and the outer log is skipped.
                    try {
                        if (type == 'X') {
                            casa.raportX()
                        } else {
                            casa.raportZ()
                        }
                        // The record is saved as ready only when the cash register is off. With
                        // the register on, it is saved not ready and DialogZ is opened with its
                        // id. If saving fails, the report has already been printed and only the
                        // toast below reports it.
                        if (type == 'Z') { //update database cu raport Z
                            val rcActive = Config.getSettingsBoolean("REGISTRU_CASA")
                            val raportZId = saveToDatabase(!rcActive)
                            if (rcActive) {
                                showDialogZ(raportZId)
                            }
                        }
                    } catch (e: Exception) {
                        Logger.getLogger().e("Eroare printare raport " + type, e)
                        MyApplication.logger.write("ERR", e.message, ro.renvifen.lemonpos.utils.Logger.Levels.DeviceCommunication)
                        e.printStackTrace()
                        withContext(Dispatchers.Main) {
                            Toast.makeText(requireContext(), "Eroare printare raport " + type, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }

        } catch (e: Exception) {
            Logger.getLogger().e("Eroare printare raport " + type, e)
            MyApplication.logger.write("ERR", e.message, ro.renvifen.lemonpos.utils.Logger.Levels.DeviceCommunication)
            e.printStackTrace()
        }
        requireActivity().runOnUiThread{ enableAllButtons() }

    }

    /**
     * Asks the master for the report. A failed response logs its error message, or an empty
     * string, and returns without saving. A successful X report ends here, while a Z report saves
     * the record as in printReport.
     */
    private suspend fun sendToMaster(detaliiPda: DetaliiPda, isZ: Boolean) {
        val response = if (!isZ) LocalComClientLooper.instance!!.raportX(detaliiPda) else LocalComClientLooper.instance!!.raportZ(detaliiPda)
        if (!response.success) {
            MyApplication.logger.write("ERR", if(response.errorPayload?.message == null) "" else response.errorPayload!!.message,
                ro.renvifen.lemonpos.utils.Logger.Levels.DeviceCommunication)
            return
        }
        if (!isZ) return

        val rcActive = Config.getSettingsBoolean("REGISTRU_CASA")
        val raportZId = saveToDatabase(!rcActive)
        if (rcActive) {
            showDialogZ(raportZId)
        }
    }

    /**
     * The transaction is built on the caller's thread, which is the IO dispatcher here. Only show
     * is switched to Main. The dialog receives the screen's shorter and longer sides, plus the Z
     * record id under "id".
     */
    private suspend fun showDialogZ(raportZId: Int) {
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        val prev = requireActivity().supportFragmentManager.findFragmentByTag("dialog_rapoarte_casa")

        if (prev != null) {
            transaction.remove(prev)
        }
        transaction.addToBackStack(null)

        val dialogZ = DialogZ()
        dialogZ.setCancelable(false)

        //Setare pozitie dialog
        val displaymetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displaymetrics)
        val width: Int = min(displaymetrics.widthPixels, displaymetrics.heightPixels)
        val height: Int = max(displaymetrics.widthPixels, displaymetrics.heightPixels)

        val args = Bundle()
        args.putInt("width", width)
        args.putInt("height", height)
        args.putInt("id", raportZId)
        dialogZ.arguments = args

        withContext(Dispatchers.Main) {
            dialogZ.show(transaction, "dialog_raport_z")
        }

    }
    /**
     * Stores a Z report record stamped with the current local time to the millisecond, formatted
     * in the default locale. It returns the Int from insertRaportZ, which showDialogZ passes on as
     * "id".
     */
    private fun saveToDatabase(ready: Boolean): Int {
        val currentDateTime: String = SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.SSS",
            Locale.getDefault()
        ).format(Date())

        return Database.getInstance(requireContext()).insertRaportZ(
            currentDateTime,
            ready
        )
    }

    companion object {
        const val TAG = 26121234
    }
}
