/*
 * Prepares process-wide state when the application starts. It pins the default locale and the base
 * context's resources to English, publishes the application context and a shared Logger through
 * the companion object, and initializes Firebase. The Logger is built from the device id that
 * DetaliiPda reads from the database with the loaded product-grid settings, so reading logger
 * before onCreate finishes fails on an uninitialized lateinit. onConfigurationChanged reapplies
 * the stored locale on each configuration change, and getCameraXConfig hands CameraX the Camera2
 * defaults.
 */
package ro.renvifen.lemonpos.activity

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.FirebaseApp
import java.util.Locale
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.lemonpos.utils.SettingsGridProduse

class MyApplication : Application(), CameraXConfig.Provider {
    /**
     * Set once in onCreate and read back by onConfigurationChanged to reapply the same locale.
     */
    private var locale: Locale? = null

    companion object {
        /**
         * Null until onCreate runs, and only this class can assign it.
         */
        var appContext: Context? = null
            private set
        // Java reads the static field MyApplication.logger; Kotlin reads logger or getLogger().
        @get:JvmName("loggerProperty")
        lateinit var logger: Logger

        @JvmStatic
        fun getLogger(): Logger = logger

        fun checkPlayServices(context: Context?): Boolean {
            val googleAPI = GoogleApiAvailability.getInstance()
            // The !! throws NullPointerException for a null context, and true is returned only for
            // ConnectionResult.SUCCESS.
            val result = googleAPI.isGooglePlayServicesAvailable(context!!)
            if (result != ConnectionResult.SUCCESS) {
                Log.i("LEMONPOS", "This device does not support Google Play Services. Push notifications are not supported")
                return false
            }

            return true
        }
    }

    override fun onCreate() {
        super.onCreate()
        MyApplication.appContext = applicationContext
        val config = baseContext.resources.configuration
        val defaultLocale = Locale("en")
        locale = defaultLocale
        Locale.setDefault(defaultLocale)
        config.locale = defaultLocale
        baseContext.resources.updateConfiguration(config,
                baseContext.resources.displayMetrics)

        val produse = SettingsGridProduse(this)
        produse.load()
        // Settings must be loaded before DetaliiPda.get, which takes them alongside the database.
        val details = DetaliiPda.get(Database.getInstance(applicationContext), produse)
        // A null pdaId throws here and aborts startup before logger is assigned.
        val pdaId = details.pdaId!!

        logger = Logger(this.applicationContext, pdaId)

        FirebaseApp.initializeApp(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Works on a copy so the incoming configuration object stays untouched.
        val configuration = Configuration(newConfig)
        val locale = this.locale
        if (locale != null) {
            configuration.setLocale(locale)
            Locale.setDefault(locale)
            baseContext.resources.updateConfiguration(configuration,
                    baseContext.resources.displayMetrics)
        } else {
            configuration.locale = Locale("en")
            Locale.setDefault(this.locale)
            baseContext.resources.updateConfiguration(configuration,
                    baseContext.resources.displayMetrics)
        }

    }

    override fun getCameraXConfig(): CameraXConfig {
        return Camera2Config.defaultConfig()
    }
}
