/*
 * Lists the fiscal printer commands; each carries a one-character code as its int value and maps
 * through getEndpoint to the /cgi path that serves it.
 */
package ro.renvifen.lemonpos.fiscal.partner

enum class Command(val commandValue: Int) {
    Discount('D'.code),
    Subtotal('B'.code),
    Ec('E'.code),
    AllVoid('V'.code),
    Payment('P'.code),
    PrintFreeLine('F'.code),
    Sale('S'.code),
    InputCustomer('C'.code),
    Status('T'.code),
    Rapo('A'.code),
    PrintReport('R'.code);

    fun getEndpoint() :String {
        return when (this) {
            Discount -> "/cgi/proc/discount"
            Subtotal -> "/cgi/proc/subtotal"
            Ec -> "/cgi/proc/ec"
            AllVoid -> "/cgi/proc/allvoid"
            Payment -> "/cgi/proc/payment"
            PrintFreeLine -> "/cgi/proc/freeline"
            Sale -> "/cgi/proc/sell"
            InputCustomer -> "/cgi/proc/customer"
            // Status is the only path outside /cgi/proc.
            Status -> "/cgi/status"
            Rapo -> "/cgi/proc/rapo"
            PrintReport -> "/cgi/proc/printreport"
            else -> ""
        }
    }
}
