/*
 * Runs the seller login screen of the point of sale and the background work that surrounds it.
 * Creation loads the database, grid settings, device details and config, then starts the services
 * that the config flags ask for. Messages from the sync service are read through one observer, and
 * the shared dialogSincronizare and showReport fields decide whether a message belongs to a sync
 * or report started here. Each resume checks for app updates in Play and in a separate store app,
 * then either opens client authentication or starts the sync service. A login checks the password
 * and the licence, then opens the sale screen picked by the user's role and the config flags.
 */
package ro.renvifen.lemonpos.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope

import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.ceil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.vanzare.ScanareBratara
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid
import ro.renvifen.lemonpos.activity.vanzare.VanzareMese
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.dialog.DialogParola
import ro.renvifen.lemonpos.dialog.DialogSetariLogin
import ro.renvifen.lemonpos.integrari.ServiceIntegrare
import ro.renvifen.lemonpos.localcoms.exchange.Exchange
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.DateUtils
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Licenta
import ro.renvifen.lemonpos.model.User
import ro.renvifen.lemonpos.model.UtilsClass
import ro.renvifen.lemonpos.pregatirecomenzi.ServicePreluareComenzi
import ro.renvifen.lemonpos.services.printServer.PrintServer
import ro.renvifen.lemonpos.services.sync.ServiceSincronizare
import ro.renvifen.lemonpos.services.sync.SyncMessage
import ro.renvifen.lemonpos.utils.AppUpdater
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.lemonpos.utils.PasswordGenerator
import ro.renvifen.lemonpos.utils.SettingsGridProduse
import ro.renvifen.lemonpos.utils.CheckPasswordCallback
import ro.renvifen.lemonpos.utils.DialogCancelCallback

class VanzareLogin : BaseActivity() {
    /**
     * Assigned in onCreate and assigned again in initUi when created is true.
     */
    lateinit var db: Database
    private lateinit var pda: DetaliiPda
    private lateinit var settings: SettingsGridProduse
    private lateinit var activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>
    /**
     * Backs the seller spinner one to one. btnClickOk uses the spinner's selected id as an index
     * into this list, so the two must only be rebuilt together, as loadSpinner does.
     */
    lateinit var lstSf: ArrayList<User>
    /**
     * When true, initUi reloads the database, settings, device details and config before it builds
     * the views. onCreate sets it just before calling initUi.
     */
    private var created = false
    /**
     * Set while a report waits for unsynced receipts to upload. The observer reads it on
     * SYNC_INCASARI_FINISHED to reopen the report.
     */
    private var showReport = false
    /**
     * Non-null only while a sync or report wait started from this screen is shown. The observer
     * uses its presence to tell this screen's syncs from ones started elsewhere.
     */
    private var dialogSincronizare: DialogLoading? = null

    /**
     * Asks again, with request code 0 as requestNeededPermissions uses, for each denied permission
     * that the system still allows a rationale for.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val permRequested = ArrayList<String>()
        for ((index, item) in permissions.withIndex()) {
            // A result of 0 means the permission was granted. A permission with no matching entry
            // in grantResults counts as not granted. One denied for good (no rationale to show)
            // is not asked again, as the answer would come back at once and loop.
            if (grantResults.size > index && grantResults[index] == 0)
                continue
            else if (shouldShowRequestPermissionRationale(item))
                permRequested.add(item)
        }

        if (permRequested.size > 0) {
            // requestPermissions exists on the activity only from API 23 (M) on.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                this.requestPermissions(permRequested.toTypedArray(), 0)
        }
    }

    /**
     * Order matters here: settings are loaded before DetaliiPda.get takes them, and config is
     * loaded before startServiceIntegrare and the flag checks further down, which all read
     * Config.getSettingsBoolean.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vanzatorlogin)
        db = Database.getInstance(this)
        settings = SettingsGridProduse(this)
        settings.load()
        pda = DetaliiPda.get(db, settings)
        Config().loadConfig(db)
        startServiceIntegrare()
        created = true
        initUi()
        requestNeededPermissions()

        // Must be registered during creation, because registerForActivityResult throws once the
        // activity is started. onResume passes this launcher to every Play update flow.
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult())
        { result ->
            if (result.resultCode == RESULT_CANCELED) {
                MyApplication.logger.write("UPDATE", "Update din play anulat de user", Logger.Levels.APICommunication)
            }
        }

        val coms = ServiceSincronizare.coms
        // The observer is bound to this activity's lifecycle. With no dialog open, only a
        // nomenclator finish matters, and it reloads the spinner and services. With a dialog open,
        // each message updates or closes it.
        coms.observe(this) { msg ->
            if (dialogSincronizare == null) {
                if (msg.action == "ro.renvifen.lemonpos.intent.sync.SYNC_NOMENCLATOR_FINISH")
                    reloadApp()
                return@observe
            }
            // Error is checked before the action, so an error with any action closes the dialog.
            if (msg.error) {
                dialogSincronizare!!.dismiss()
                dialogSincronizare = null
                DialogLoading.showMessage("Eroare", msg.message ?: "Eroare sincronizare nomenclator", this)
            } else if (msg.action == "ro.renvifen.lemonpos.intent.sync.STATUS_UPDATE") {
                dialogSincronizare!!.setMessage(msg.message)
            } else if (msg.action == "ro.renvifen.lemonpos.intent.sync.SYNC_INCASARI_FINISHED") {
                // The dialog is not closed here. startReportWhenReady closes it and then checks
                // the count of unsynced receipts again.
                if (showReport)
                    startReportWhenReady()

            } else if (msg.action == "ro.renvifen.lemonpos.intent.sync.SYNC_NOMENCLATOR_FINISH") {
                dialogSincronizare!!.dismiss()
                dialogSincronizare = null
                DialogLoading.showMessage("Mesaj", msg.message ?: "Sincronizare ok!", this)
                reloadApp()
            }
        }

        // Starts the bracelet exchange service only when bracelet access is enabled.
        if (Config.getSettingsBoolean("ACCES_BRATARI"))
            startService(Intent(this, Exchange::class.java))

        // Stopped when the flag is off, so a print server started before the setting changed does
        // not keep running.
        if (Config.getSettingsBoolean("PRINT_SERVER"))
            startService(Intent(this, PrintServer::class.java))
        else
            stopService(Intent(this, PrintServer::class.java))


    }

    /**
     * Returns true when the package manager finds the package and false on NameNotFoundException.
     * A null name throws from the !! before the lookup, and this method does not catch that.
     */
    fun isAppInstalled(activity: Activity, packageName: String?) =
        try {
            activity.packageManager.getPackageInfo(packageName!!, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    /**
     * Called on an IO coroutine from each onResume, and it does nothing unless one of the two
     * store apps is installed. The listener opens the store whenever the reported version differs
     * from the fixed version string, whether that version is newer or older.
     */
    private fun checkForUpdate() {
        if (isAppInstalled(this, "com.emdd.privateplayapp") || isAppInstalled(this, "com.emdd.privateplayapp.danubius")) {
            val appUpdater = AppUpdater(
                this, "store.account@vendor.example", "STORE_PASSWORD_PLACEHOLDER", "STORE_APP_UUID_PLACEHOLDER"
            )
            appUpdater.addOnSuccessListener { appDetails ->

                if (appDetails.vers != "2.20241029.307") {
                    MyApplication.logger.write(
                        "UPDATE",
                        "Am update disponibil in danubius store ${appDetails.vers}",
                        Logger.Levels.APICommunication
                    )
                    launchUpdate()
                }
            }
            appUpdater.getAppDetails()
        }
    }

    /**
     * When both store apps are installed, the second package is preferred. It starts in a fresh
     * task with the account extras it expects. The !! throws if the package has no launch intent.
     */
    private fun launchUpdate() {
        when {
            isAppInstalled(this, "com.emdd.privateplayapp.danubius") -> {
                packageManager.getLaunchIntentForPackage("com.emdd.privateplayapp.danubius")!!.also { launchIntent ->

                    startActivity(
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .putExtra("email", "store.account@vendor.example")
                            .putExtra("password", "STORE_PASSWORD_PLACEHOLDER").putExtra("uuid", "STORE_APP_UUID_PLACEHOLDER")
                    )
                }
            }
            isAppInstalled(this, "com.emdd.privateplayapp") -> {
                packageManager.getLaunchIntentForPackage("com.emdd.privateplayapp")!!.also { launchIntent ->

                    startActivity(
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .putExtra("email", "store.account@vendor.example")
                            .putExtra("password", "STORE_PASSWORD_PLACEHOLDER").putExtra("uuid", "STORE_APP_UUID_PLACEHOLDER")
                    )
                }
            }
        }
    }
    /**
     * Starts only when order integration is on and order preparation is off. stopServiceIntegrare
     * checks the same condition, so a start and its stop always match.
     */
    private fun startServiceIntegrare() {
        if (Config.getSettingsBoolean("INTEGRARE_COMENZI") && !Config.getSettingsBoolean("PREGATIRE_COMENZI"))
            startService(Intent(this, ServiceIntegrare::class.java))
    }

    /**
     * Runs after a nomenclator sync. The spinner is rebuilt from the updated users, and the
     * services that btnClickSincronizare stopped are started again.
     */
    private fun reloadApp() {
        loadSpinner()
        pda = DetaliiPda.get(db, settings)
        settings.load()
        if (Config.getSettingsBoolean("PREGATIRE_COMENZI_MASTER")) {
            runOnUiThread {
                val serviceInte = Intent(this, ServicePreluareComenzi::class.java)
                // From Android O on, a service that keeps running while the app is in the
                // background is started as a foreground service.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    startForegroundService(serviceInte)
                } else {
                    startService(serviceInte)
                }
            }
        }
        startServiceIntegrare()
    }

    /**
     * The Bluetooth scan and connect permissions exist only from API 31 (S) on. Below that the
     * list stays empty and nothing is requested.
     */
    private fun requestNeededPermissions() {
        val permRequested = ArrayList<String>()
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            permRequested.add("android.permission.BLUETOOTH_SCAN")
            permRequested.add("android.permission.BLUETOOTH_CONNECT")
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && permRequested.size > 0) {
            this.requestPermissions(permRequested.toTypedArray(), 0)
        }
    }

    /**
     * Pairs with startServiceIntegrare in onCreate and reloadApp.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopServiceIntegrare()
    }

    private fun stopServiceIntegrare() {
        if (Config.getSettingsBoolean("INTEGRARE_COMENZI") && !Config.getSettingsBoolean("PREGATIRE_COMENZI")) {
            stopService(Intent(this, ServiceIntegrare::class.java))
        }

    }

    /**
     * Also run from onCreate, so the click listeners are set once per creation.
     */
    fun initUi() {
        if (created) {
            db = Database.getInstance(this)
            settings = SettingsGridProduse(this)
            settings.load()
            pda = DetaliiPda.get(db, settings)
            Config().loadConfig(db)
        }

        val txtVers = findViewById<TextView>(R.id.txtAppVersion)
        // The device id is printed in decimal, padded to seven digits, after a literal "0x". For
        // example, pdaId 42 shows "Id: 0x0000042".
        txtVers.text = UtilsClass.utils.VersionExe(this) + " Id: 0x" + pda.pdaId.toString().padStart(7, '0')

        findViewById<View>(R.id.btnLoginOk).setOnClickListener {
            btnClickOk()
        }
        findViewById<View>(R.id.settingBtn).setOnClickListener{
            displaySettings()
        }


        loadSpinner()
    }

    /**
     * Removes any earlier instance with the same tag before showing a new one, so the settings
     * dialog never stacks.
     */
    private fun displaySettings() {
        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        val prev: Fragment? =
            supportFragmentManager.findFragmentByTag("dialog_settingsLogin")
        if (prev != null) {
            ft.remove(prev)
        }

        ft.addToBackStack(null)


        val callback = DialogSetariLogin()
        val bundle = Bundle()
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // Width is always the shorter screen side and height the longer, so the dialog gets
        // portrait sizes in either orientation. For example, 1920x1080 gives width 1080 and height
        // 1920.
        val width = metrics.widthPixels.coerceAtMost(metrics.heightPixels)
        val height = metrics.heightPixels.coerceAtLeast(metrics.widthPixels)
        bundle.putInt("height", height)
        bundle.putInt("width", width)
        callback.arguments = bundle

        // Each settings action first closes the settings dialog, then opens its own target.
        callback.onReportClick = View.OnClickListener {
            callback.dismiss()
            startReportWhenReady()
        }
        callback.sync = DialogCancelCallback {
            callback.dismiss()
            btnClickSincronizare()
        }
        callback.configurare = DialogCancelCallback {
            callback.dismiss()
            val i = Intent(this, ConfigurareCasa::class.java)
            startActivity(i)
        }
        // The password dialog reuses the outer width and height. A wrong password only shows a
        // toast and leaves the dialog open for another try.
        callback.testare = DialogCancelCallback {
            callback.dismiss()
            val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
            val prev: Fragment? =
                supportFragmentManager.findFragmentByTag("dialog_parola")
            if (prev != null) {
                ft.remove(prev)
            }

            ft.addToBackStack(null)
            val callback = DialogParola()
            callback.onCheckPassword = CheckPasswordCallback { txt ->
                if (txt == pda.parolaTesteCasa) {
                    callback.dismiss()
                    val i = Intent(this, TesteCasa::class.java)
                    startActivity(i)
                } else {
                    Toast.makeText(applicationContext, "Parola invalida", Toast.LENGTH_LONG).show()
                }
            }
            val bundle = Bundle()
            bundle.putInt("height", height)
            bundle.putInt("width", width)
            callback.arguments = bundle
            callback.show(ft, "dialog_parola")
        }
        // The expected code comes from PasswordGenerator.generateCode() at the moment of each
        // check, not when the dialog opens.
        callback.configurareSincronizare = DialogCancelCallback {
            callback.dismiss()
            val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
            val prev: Fragment? =
                supportFragmentManager.findFragmentByTag("dialog_parola")
            if (prev != null) {
                ft.remove(prev)
            }

            ft.addToBackStack(null)

            val callback = DialogParola()

            callback.onCheckPassword = CheckPasswordCallback { txt ->
                if (txt == PasswordGenerator.generateCode()) {
                    callback.dismiss()
                    val i = Intent(this, ConfigurareWebService::class.java)
                    startActivity(i)
                } else {
                    Toast.makeText(applicationContext, "Parola invalida", Toast.LENGTH_LONG).show()
                }
            }
            val bundle = Bundle()
            bundle.putInt("height", height)
            bundle.putInt("width", width)
            callback.arguments = bundle
            callback.show(ft, "dialog_parola")
        }
        callback.show(ft, "dialog_settingsLogin")
    }

    /**
     * Opens reports at once when no receipts are unsynced. Otherwise it shows the loading dialog
     * and asks the sync service to upload receipts. The observer calls this method again on
     * SYNC_INCASARI_FINISHED, which repeats the count check.
     */
    private fun startReportWhenReady() {
        dialogSincronizare?.dismiss()
        dialogSincronizare = null
        if (db.incasariNesync == 0) {
            // A report that waited for the sync stops waiting.
            showReport = false
            startActivity(Intent(this, Rapoarte::class.java))
        } else {
            showLoadingDialog()
            showReport = true
            lifecycleScope.launch(Dispatchers.Main) {
                ServiceSincronizare.sendMessage(SyncMessage("ro.renvifen.lemonpos.intent.sync.SYNC_INCASARI"))
            }
        }
    }

    /**
     * Called on every resume that has a token. startService on a service that is already running
     * only delivers another start command to it.
     */
    private fun startServiceSincronizare() {
        Log.e("SYNC", "CER PORNIREA SERVICIULUI")
        startService(Intent(this, ServiceSincronizare::class.java))
    }

    /**
     * Loads users with User.get(-1, db). The ArrayAdapter shows each User through its toString.
     * With an empty list nothing can be selected, and btnClickOk reports that case.
     */
    private fun loadSpinner() {
        val spin = findViewById<Spinner>(R.id.spinnerLoginNume)
        lstSf = User.get(-1, db)

        val adapter = ArrayAdapter(
            this,
            R.layout.statiespinner,
            R.id.spinner_TextView,
            lstSf.toTypedArray()
        )
        spin.adapter = adapter
        spin.setSelection(0)
    }

    /**
     * Each resume queries Play for an update, checks the separate store on IO, then decides
     * between client authentication and sync.
     */
    override fun onResume() {
        super.onResume()


        val manager = AppUpdateManagerFactory.create(this)
        val task = manager.appUpdateInfo.addOnFailureListener {
            Log.d("UPDATE", it.message ?: "")
        }
        task.addOnSuccessListener { info ->

            if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // If an in-app update is already running, resume the update.
                manager.startUpdateFlowForResult(
                    info, activityResultLauncher, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                )
            } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                MyApplication.logger.write(
                    "UPDATE",
                    "Am update disponibil in play ${info.availableVersionCode()}",
                    Logger.Levels.APICommunication
                )
                manager.startUpdateFlowForResult(
                    info, activityResultLauncher, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).setAllowAssetPackDeletion(true).build()
                )
            }
        }
        lifecycleScope.launch(Dispatchers.IO) {
            checkForUpdate()
        }
        // A missing or blank token sends the user to client authentication. The sync service is
        // started only once a token exists.
        val sharedPref: SharedPreferences = this.getSharedPreferences("LEMONPOS.AUTH", Context.MODE_PRIVATE)

        val tkn = sharedPref.getString("TOKEN", "")
        if (tkn.isNullOrBlank()) {
            val i = Intent(this, AutentificareClient::class.java)
            startActivity(i)
        } else
            this.startServiceSincronizare()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Order services are stopped while the nomenclator changes, and reloadApp restarts them when
     * the finish message arrives. The loading dialog is shown first, so the observer treats the
     * messages that follow as this sync's.
     */
    private fun btnClickSincronizare() {
        dialogSincronizare?.dismiss()
        dialogSincronizare = null
        showLoadingDialog()
        if (Config.getSettingsBoolean("PREGATIRE_COMENZI_MASTER")) {
            stopService(Intent(this, ServicePreluareComenzi::class.java))
        }
        stopServiceIntegrare()


        lifecycleScope.launch(Dispatchers.Main) {
            ServiceSincronizare.sendMessage(SyncMessage("ro.renvifen.lemonpos.intent.sync.SYNC_NOMENCLATOR"))
        }
    }

    /**
     * Not cancelable, so only a sync error or finish message closes it. showDialog sets its
     * arguments again, adding the size keys.
     */
    private fun showLoadingDialog() {
        dialogSincronizare = DialogLoading()
        val bundle = Bundle()

        bundle.putString("type", DialogLoading.DialogType.WITH_LOADING_GIF.name)
        bundle.putString("Title", "Mesaj")
        bundle.putString("defaultMessage", "Sincronizare...")
        bundle.putString("txtButton", "OK")
        dialogSincronizare!!.arguments = bundle
        dialogSincronizare!!.isCancelable = false
        showDialog(dialogSincronizare!!, "SINCRONIZARE", bundle)
    }

    /**
     * Writes the shorter screen side as width and the longer as height into the caller's bundle
     * before showing the dialog under the given tag.
     */
    private fun showDialog(dialog: DialogFragment, tag: String, bundle: Bundle) {
        val ft = supportFragmentManager?.beginTransaction()
        val prev = supportFragmentManager?.findFragmentByTag(tag)
        if (prev != null) {
            ft?.remove(prev)
        }
        ft?.addToBackStack(null)


        val sizeMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(sizeMetrics)
        val width = sizeMetrics.widthPixels
        val height = sizeMetrics.heightPixels
        val hmin = height.coerceAtMost(width)
        val hmx = height.coerceAtLeast(width)
        bundle.putInt("width", hmin)
        bundle.putInt("height", hmx)

        dialog.arguments = bundle

        dialog.show(ft!!, tag)
    }

    /**
     * Checks run in order: an empty seller list, no selection, the service code, then the
     * password. Each failure shows a toast and stops the login.
     */
    fun btnClickOk() {
        val spin = findViewById<Spinner>(R.id.spinnerLoginNume)
        val txtParola = findViewById<EditText>(R.id.editLoginParola)
        if (lstSf.size == 0) {
            Toast.makeText(
                this,
                "Nu aveti nici un vanzator setat pe acest pda!",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // The spinner reports INVALID_ROW_ID when nothing is selected.
        if (spin.selectedItemId == Spinner.INVALID_ROW_ID) {
            Toast.makeText(this, "Selectati vanzator!", Toast.LENGTH_SHORT).show()
            return
        }

        // Service code that opens the device tests directly
        if (txtParola.text.toString().compareTo("TEST_CODE_PLACEHOLDER") == 0) {
            startActivity(Intent(this, TesteCasa::class.java))
            return
        }

        // ArrayAdapter item ids equal positions, so the selected id indexes lstSf directly. The
        // password match ignores case, using the default locale.
        if (lstSf[spin.selectedItemId.toInt()].parola.lowercase(Locale.getDefault()).compareTo(
                txtParola.text.toString().lowercase(Locale.getDefault())
            ) != 0
        ) {
            Toast.makeText(this, "Parola invalida!", Toast.LENGTH_SHORT).show()
            return
        }
        // Cleared before moving on, so the field is empty when the user comes back to this screen.
        txtParola.setText("")
        LoginNext(lstSf[spin.selectedItemId.toInt()])
    }

    /**
     * Logs the login, then checks the licence against the current time as a "yyyy-MM-dd HH:mm:ss"
     * string. An invalid licence shows a blocking dialog and ends the login.
     */
    fun LoginNext(user: User) {

        MyApplication.logger.writeActivityLog(user.userId, "", "LOGARE", null)
        val crc = DateUtils.CalendarToString(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss")

        if (!Licenta.getLicenta(db, crc)) {
            val dialog = DialogLoading()
            val bundle = Bundle()

            bundle.putString("type", DialogLoading.DialogType.JUST_MESSAGE_WITH_BUTTON.name)
            bundle.putString("Title", "Atentie")
            bundle.putString("defaultMessage", "Nu aveti licenta pentru a folosi aplicatia in aceasta perioada!")
            bundle.putString("txtButton", "OK")
            dialog.arguments = bundle
            val ft = supportFragmentManager.beginTransaction()
            supportFragmentManager.findFragmentByTag("licentaDialog")?.let { dialog2 ->
                ft.remove(
                    dialog2
                )
            }
            ft.addToBackStack(null)
            dialog.callback = DialogCancelCallback {
                dialog.dismiss()
            }
            dialog.isCancelable = false
            dialog.show(ft, "licentaDialog")

            return
        }
        val licenta: Date = Licenta.getDataEndLicenta(db, crc)
        val diff: Long = licenta.time - Date().time
        // Days are rounded up. 1.5 days left gives 2, and 0.3 days gives 1, shown as "less than a
        // day". A time just past the end, -0.5 days, gives 0.
        val daysLeft = ceil(diff.toDouble() / (1000 * 60 * 60 * 24)).toInt()
        // Under five days the user is only warned, and the login still goes ahead.
        if (daysLeft < 5) {
            // SimpleDateFormat prints the full year for three pattern letters, the same as for
            // four.
            var intervalLicenta = SimpleDateFormat(
                "dd.MM.yyy HH:mm",
                java.util.Locale.getDefault()
            ).format(licenta)
            intervalLicenta += " (mai aveti "
            intervalLicenta += if (daysLeft == 1) {
                "mai putin de o zi"
            } else {
                daysLeft.toString() + " zile"
            }
            intervalLicenta += ")"
            Toast.makeText(
                this,
                String.format(Locale.getDefault(), "Atentie! Licenta va expira in data de %s", intervalLicenta),
                Toast.LENGTH_LONG
            ).show()
        }
        // Errors such as ActivityNotFoundException from startActivity are shown as a toast instead
        // of ending the app.
        try {
            val i = Intent(this, getActivityToLaunch(user))
            i.putExtra("userId", user.userId)
            startActivity(i)
        } catch (e: RuntimeException) {
            e.printStackTrace()
            Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The first match wins: a stock-keeper user always gets documents, then bracelet scanning,
     * then tables, and the product grid otherwise.
     */
    private fun getActivityToLaunch(user: User): Class<*> {
        when {
            user.gestionar -> return GestionarDocumente::class.java
            Config.getSettingsBoolean("ACCES_BRATARI") -> return ScanareBratara::class.java
            Config.getSettingsBoolean("MESE") -> return VanzareMese::class.java
            else -> return VanzareGrid::class.java
        }
    }
}
