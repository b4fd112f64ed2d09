/*
 * Wraps the integer result of a fiscal printer command with a readable message; when the caller
 * passes no message, the constructor picks a Romanian text from the code, with some ranges
 * reporting which position or payment method failed.
 */
package ro.renvifen.lemonpos.activity.vanzare

class FiscalPrinterResponse( // Integer that describes result executed command
    val code: Int, // Error message
    message: String? = null
) {
    val message: String

    init {
        // Branches are tried in order, and the first match wins. For ranges, the offset is turned
        // into a positive index, so -3005 gives "Eroare la pozitia 5" and -4002 gives payment
        // method #2. Codes that match no branch, such as zero or positive codes, get an empty
        // message.
        this.message = message ?: when {
            code == -1 -> {
                "Suma de plata nu coincide cu suma articolelor"
            }

            code == -2 -> {
                "Eroare deschidere bon"
            }

            code == -1100 -> {
                "Eroare tiparire text header"
            }

            code <= -3000 && code > -4000 -> {
                "Eroare la pozitia " + (code + 3000) * -1
            }

            // -31002 falls in this range and reports text position 2. It cannot overlap the -3000
            // range checked above.
            code <= -31000 && code > -32000 -> {
                "Eroare tiparire text pozitia " + (code + 31000) * -1
            }

            code == -10000 || code == -10001 -> {
                "Eroare discount final"
            }

            code <= -4000 && code > -5000 -> {
                "Eroare la metoda de plata #" + (code + 4000) * -1
            }

            code == -5100 -> {
                "Eroare tiparire text footer"
            }

            code == -100 -> {
                "Eroare la inchidera bonului"
            }

            code == -6000 -> {
                "Casa de marcat este ocupata"
            }

            else -> {
                ""
            }
        }
    }
}
