package ro.renvifen.lemonpos.printers

import ro.renvifen.lemonpos.fiscal.connections.Connection

/**
 * Picks the printer driver by the PRINTER setting: 0 (the default) an ESC/POS receipt printer, 1 a
 * Mirivo device (BC-50 and the other models BC50Printer detects) printing a non-fiscal receipt.
 */
object PrinterFactory {
    const val ESC_POS = 0
    const val BC50 = 1

    fun getPrinter(type: Int, connection: Connection, timeout: Int): BasePrinter {
        return when (type) {
            BC50 -> BC50Printer(connection, timeout)
            else -> EscPosPrinter(connection, timeout)
        }
    }
}
