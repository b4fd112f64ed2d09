/*
 * Two logging channels: raw terminal input/output, and general trace messages.
 */
package ro.renvifen.pospayments.logging

interface PaymentTerminalLogger {
    fun io(message: String)
    fun trace(message: String)
}
