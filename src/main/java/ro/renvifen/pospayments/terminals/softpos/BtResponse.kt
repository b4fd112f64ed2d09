/*
 * Holds six nullable, read-only strings set through the constructor; it has no behaviour.
 */
package ro.renvifen.pospayments.terminals.softpos

class BtResponse (
    val transactionType:String?,
    val appVersion:String?,
    val transactionStatus:String?,
    val refusalDesc:String?,
    val customMessage:String?,
    val refusalCode:String?
)
