/*
 * Builds a PaymentTerminal from a type string: the when in getTerminal picks the concrete class
 * and its connection, a SerialConnection for NEWLAND and INGENICO and an EmptyConneciton for the
 * other handled types. One logger, either the caller's or a PaymentTerminalDefaultLogger writing
 * to logcat, is shared by the connection and the terminal. getVendorId returns a number only for
 * the two serial types.
 */
package ro.renvifen.pospayments.terminals

import androidx.appcompat.app.AppCompatActivity

import ro.renvifen.pospayments.connections.EmptyConneciton
import ro.renvifen.pospayments.connections.SerialConnection
import ro.renvifen.pospayments.logging.PaymentTerminalDefaultLogger
import ro.renvifen.pospayments.logging.PaymentTerminalLogger
import ro.renvifen.pospayments.terminals.datecsbt.MirivoBtTerminal
import ro.renvifen.pospayments.terminals.datecsbt.MirivoTerminal
import ro.renvifen.pospayments.terminals.caltatia.CaltaTiaTerminal
import ro.renvifen.pospayments.terminals.exceptions.TerminalNotImplementedException
import ro.renvifen.pospayments.terminals.ingeniconewland.IngenicoNewlandTerminal
import ro.renvifen.pospayments.terminals.softpos.SoftPosTerminal

object PaymentTerminals {

    const val MIRIVO_BT = "MIRIVO_BT"
    const val INGENICO = "INGENICO"
    const val VERIFONE = "VERIFONE"
    const val NEWLAND = "NEWLAND"
    const val MIRIVO_PAY = "MIRIVO_PAY"
    const val SOFTPOS = "SOFTPOS"
    const val MIRIVO = "MIRIVO"

    /**
     * Matches type strings exactly, so every type other than INGENICO and NEWLAND, VERIFONE
     * included, yields -1.
     */
    fun getVendorId(terminal: String): Int = when (terminal) {
        INGENICO -> {
            0xB00
        }

        NEWLAND -> {
            0x5E6
        }

        else -> {
            -1
        }
    }

    /**
     * Only the NEWLAND/INGENICO branch uses interfaceIndex, the endpoint indices and baud, and no
     * branch reads address. Default zeros are passed through unchanged.
     */
    fun getTerminal(
        type: String,
        context: AppCompatActivity,
        interfaceIndex: Int = 0,
        inputEndpointIndex: Int = 0,
        outputEndpointIndex: Int = 0,
        baud: Int = 0,
        address: String = "",
        appPackageName: String,
        logger: PaymentTerminalLogger? = null,
        printReceipt: Boolean
    )
            : PaymentTerminal {
        // Built once so the connection and the terminal log through the same instance.
        val finalLogger: PaymentTerminalLogger = logger ?: PaymentTerminalDefaultLogger()

        return when (type) {
            MIRIVO_BT -> {
                val connection = EmptyConneciton(finalLogger)
                MirivoBtTerminal(printReceipt, connection, finalLogger, context, appPackageName)
            }

            NEWLAND, INGENICO -> {
                val connection =
                    SerialConnection(
                        context.applicationContext,
                        type,
                        interfaceIndex,
                        inputEndpointIndex,
                        outputEndpointIndex,
                        baud,
                        finalLogger
                    )
                // This branch passes neither printReceipt nor the activity to the terminal, and
                // the connection gets only the application context.
                IngenicoNewlandTerminal(connection, finalLogger, appPackageName)
            }

            SOFTPOS -> {
                val connection = EmptyConneciton(finalLogger)
                SoftPosTerminal(printReceipt, connection, finalLogger, context, appPackageName)
            }

            MIRIVO_PAY -> {
                val connection = EmptyConneciton(finalLogger)
                CaltaTiaTerminal(connection, finalLogger, appPackageName, context)
            }

            MIRIVO -> {
                val connection = EmptyConneciton(finalLogger)
                MirivoTerminal(printReceipt, connection, finalLogger, context, appPackageName)
            }

            else -> {
                // Reached for VERIFONE and any unmatched string, since matching is exact and
                // case-sensitive.
                throw TerminalNotImplementedException()
            }
        }
    }
}
