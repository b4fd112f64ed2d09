package ro.renvifen.lemonpos.utils

import android.content.Context
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.LogActivitate
import ro.renvifen.lemonpos.model.LogComunicare

/**
 * The device's own log. Communication messages go to LOG_COMUNICARE and seller actions to
 * LOG_ACTIVITATE; the sync service uploads both. A message is kept when its level is at least the
 * CONFIG setting LOGGER_LEVEL (All keeps everything, UnhandledExceptions, the default, keeps only
 * unhandled exceptions).
 */
class Logger(private val context: Context, private val pdaId: Int) {

    enum class Levels(val value: Int) {
        All(0),
        LocalComs(1),
        DeviceCommunication(2),
        APICommunication(3),
        CaughtExceptions(4),
        UnhandledExceptions(5)
    }

    fun write(tag: String, msg: String?, level: Levels) {
        if (level.value < Config.getSettingsInt(Config.LOGGER_LEVEL)) return
        try {
            Database.getInstance(context).insertLogComunicare(LogComunicare(pdaId, tag, msg))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun writeActivityLog(userId: Int, msg: String, activity: String, guid: String?) {
        writeActivityLog(userId, msg, activity, guid, -1)
    }

    fun writeActivityLog(userId: Int, msg: String, activity: String, guid: String?, masaId: Int) {
        writeActivityLog(userId, msg, activity, guid, 0, 0.0, 0.0, 0.0, 0.0, masaId, false, false)
    }

    fun writeActivityLog(
        userId: Int, msg: String, activity: String, guid: String?, produsId: Int, pret: Double,
        cantitate: Double, discountValoric: Double, discountProcentual: Double, masaId: Int,
        comandat: Boolean, notaPlata: Boolean
    ) {
        try {
            Database.getInstance(context).insertLoguriActivitate(
                LogActivitate(
                    pdaId, userId, msg, activity, guid, pret, cantitate, discountValoric,
                    discountProcentual, produsId, masaId, comandat, notaPlata
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Sends the text to the given addresses on a background thread; a failure is only logged. */
    fun sendErrorByEmail(to: String, body: String?) {
        Thread {
            val result = MailService(to, body ?: "", "LemonPOS - eroare casa $pdaId").send()
            if (result != "no_error") {
                write("MAIL", result, Levels.CaughtExceptions)
            }
        }.start()
    }
}
