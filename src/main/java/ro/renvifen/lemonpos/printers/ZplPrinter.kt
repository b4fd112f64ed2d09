package ro.renvifen.lemonpos.printers

import java.io.IOException

import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.fiscal.connections.Connection
import ro.renvifen.lemonpos.utils.Logger

/**
 * Label printer speaking ZPL. The label templates (ETICHETA_DELIVERY_POS, ETICHETA_DELIVERY) hold the
 * ZPL commands themselves, so each line is sent as it is, followed by a line feed.
 */
class ZplPrinter(var connection: Connection, var timeout: Int) {

    @Throws(IOException::class)
    fun printLine(line: String) {
        MyApplication.logger.write("SEND", line, Logger.Levels.DeviceCommunication)
        connection.send((line + "\n").toByteArray(Charsets.UTF_8), timeout)
    }
}
