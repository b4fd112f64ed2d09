/*
 * Settings menu dialog that reads two size values from its arguments, wires each entry's icon and
 * text to a click listener, and hides entries based on Config flags or on whether the package in
 * DANUBIUS_STORE is installed. Most listeners forward to a caller-supplied DialogCancelCallback,
 * and the update entry launches that package. The window is sized and moved to the bottom in
 * onStart and again after each configuration change.
 */
package ro.renvifen.lemonpos.dialog

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.utils.DialogCancelCallback

class DialogSetariLogin : DialogFragment() {

    private lateinit var v: View
    /**
     * Read from the arguments bundle in onCreate and scaled into window dimensions by setSize.
     */
    var width = 0
    var height = 0
    /**
     * Each callback is invoked by its matching click listener through !!, so a callback left null
     * throws when its entry is tapped.
     */
    var configurare: DialogCancelCallback? = null
    var sync: DialogCancelCallback? = null
    var configurareSincronizare: DialogCancelCallback? = null
    var testare: DialogCancelCallback? = null
    /**
     * Read only in onCreateView, so it must be assigned before the view is created; later
     * assignments do not reach the report views.
     */
    var onReportClick: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must be set or the !! throws; getInt gives 0 for a missing key, which leads to
        // a zero size in setSize.
        height = arguments!!.getInt("height")
        width = arguments!!.getInt("width")
    }

    /**
     * The listeners read their callbacks at click time rather than at construction, so callbacks
     * may be assigned after the fragment is created.
     */
    var onSyncClick = View.OnClickListener { sync!!.cancelDialog() }

    var onUpdateClick = View.OnClickListener { openApp() }

    /**
     * Sends the companion object's email, password and uuid as intent extras to the DANUBIUS_STORE
     * app, or shows a toast if that package is absent.
     */
    private fun openApp() {
        if (isAppInstalled(requireActivity(), DANUBIUS_STORE)) {
            requireContext().packageManager.getLaunchIntentForPackage(DANUBIUS_STORE).let {
                startActivity(
                    it!!.putExtra("email", email)
                        .putExtra("password", password)
                        .putExtra("uuid", uuid)
                )
            }
        } else {
            Toast.makeText(requireContext(), "App not installed", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A NameNotFoundException is caught and reported as false; a null packageName throws from !!
     * instead, since that exception is not caught.
     */
    fun isAppInstalled(activity: Activity, packageName: String?): Boolean {
        val packageManager: PackageManager = activity.packageManager
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = packageManager.getPackageInfo(packageName!!, PackageManager.GET_ACTIVITIES)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return packageInfo != null
    }

    var onConfigClick = View.OnClickListener {
        configurare!!.cancelDialog()
    }

    var onConfigSincClick = View.OnClickListener {
        configurareSincronizare!!.cancelDialog()
    }

    var onTestareCasaClick = View.OnClickListener {
        testare!!.cancelDialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog = dialog
        v = inflater.inflate(R.layout.dialog_setari_login, container, false)
        // A window feature has to be requested before content is added, which holds here because
        // DialogFragment attaches the returned view after this method.
        dialog!!.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        v.findViewById<View>(R.id.sincronizare_imagine).setOnClickListener(onSyncClick)
        v.findViewById<View>(R.id.sincronizare_textview).setOnClickListener(onSyncClick)
        v.findViewById<View>(R.id.update_imagine).setOnClickListener(onUpdateClick)
        v.findViewById<View>(R.id.update_text).setOnClickListener(onUpdateClick)
        v.findViewById<View>(R.id.config_sinc_image).setOnClickListener(onConfigSincClick)
        v.findViewById<View>(R.id.config_sinc_textview).setOnClickListener(onConfigSincClick)
        v.findViewById<View>(R.id.testare_casa_imagine).setOnClickListener(onTestareCasaClick)
        v.findViewById<View>(R.id.testare_casa_textview).setOnClickListener(onTestareCasaClick)

        // The update entry is shown only when openApp can find the target package.
        if (!isAppInstalled(requireActivity(), DANUBIUS_STORE)) {
            v.findViewById<View>(R.id.update_imagine).visibility = View.GONE
            v.findViewById<View>(R.id.update_text).visibility = View.GONE
        }

        // The kitchen-screen entries are hidden in every case.
        v.findViewById<View>(R.id.setari_kitchen_screen).visibility = View.GONE
        v.findViewById<View>(R.id.setari_kitchen_screen_image).visibility = View.GONE

        // When RAPORT_X is on, the report entries receive onReportClick even if it is still null.
        if (Config.getSettingsBoolean("RAPORT_X")) {
            v.findViewById<View>(R.id.rapoarte_icon).setOnClickListener(onReportClick)
            v.findViewById<View>(R.id.rapoarte_text).setOnClickListener(onReportClick)
        } else {
            v.findViewById<View>(R.id.rapoarte_icon).visibility = View.GONE
            v.findViewById<View>(R.id.rapoarte_text).visibility = View.GONE
        }

        if (Config.getSettingsBoolean("CONFIGURARE_CASA")) {
            v.findViewById<View>(R.id.configurare_casa_imagine).setOnClickListener(onConfigClick)
            v.findViewById<View>(R.id.configurare_casa_textview).setOnClickListener(onConfigClick)
        } else {
            v.findViewById<View>(R.id.configurare_casa_imagine).visibility = View.GONE
            v.findViewById<View>(R.id.configurare_casa_textview).visibility = View.GONE
        }

        return v
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSize()
    }

    /**
     * Portrait example: width 1080 and height 1920 give a 1080 by 1536 window; landscape uses
     * height as the window width and 90% of width as its height, e.g. 1920 by 972.
     */
    private fun setSize() {
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> dialog!!.window!!.setLayout(
                width,
                (height * 0.8).toInt()
            )
            Configuration.ORIENTATION_LANDSCAPE -> dialog!!.window!!.setLayout(
                height,
                (width * 0.9).toInt()
            )
        }
        val window = dialog!!.window
        val wlp = window!!.attributes
        // Bottom gravity replaces the CENTER gravity set in onCreateView, because setSize runs
        // later, in onStart.
        wlp.gravity = Gravity.BOTTOM
        dialog!!.window!!.attributes = wlp
    }

    override fun onStart() {
        super.onStart()
        setSize()
    }

    companion object {
        const val DANUBIUS_STORE = "com.emdd.privateplayapp"
        const val DANUBIUS_STORE_2 = "com.emdd.privateplayapp.danubius"
        const val email = "store@shop.example"
        const val password = "PASSWORD_PLACEHOLDER"
        const val uuid = "UUID_PLACEHOLDER"
    }
}
