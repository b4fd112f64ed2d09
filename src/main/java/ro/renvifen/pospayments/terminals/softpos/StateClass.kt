/*
 * Holds three process-wide mutable flags, each starting true.
 */
package ro.renvifen.pospayments.terminals.softpos

object StateClass {
    var isRegisterPayment = true

    var isRegisterLastTxt = true

    var isRegisterGotoList = true
}
