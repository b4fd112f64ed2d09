/*
 * Holds the one-byte command codes used with the Activa printer, and two tables that map status
 * code strings to English error messages. Each table is null until its getter is first read. The
 * getter then fills it and returns that same map on every later call. The two tables share keys
 * such as "31" with different meanings, so the caller must pick the table that matches the status
 * being decoded.
 */
package ro.renvifen.lemonpos.fiscal

object ActivaCommands {
    const val STATUS: Byte = 32
    const val SALE_WITH_VAT_CLASS: Byte = 49
    const val FISCAL_RECEIPT_CLOSURE: Byte = 56
    const val FISCAL_RECEIPT_CANCEL: Byte = 57
    const val FISCAL_RECEIPT_OPENING: Byte = 48
    const val RA_AND_PO_AMOUNT: Byte = 59
    const val PAYMENT: Byte = 53
    const val READ_TVA: Byte = 98
    const val DEPARTMENT_REPORT: Byte = 118
    const val FISCAL_REPORT: Byte = 124
    const val FREE_TEXT: Byte = 55

    /**
     * This is the backing store for errors1 and stays null until the getter first runs. ERRORS2
     * works the same way for errors2.
     */
    private var ERRORS1: HashMap<String, String>? = null

    private var ERRORS2: HashMap<String, String>? = null

    /**
     * The getter returns the shared mutable HashMap itself, so any entry a caller adds or removes
     * stays visible to every later caller.
     */
    val errors1: HashMap<String, String>
        get() {
            if (ERRORS1 == null) {
                ERRORS1 = HashMap()
                ERRORS1!!.put("31", "Out of paper, printer failure")
                ERRORS1!!.put("32", "Registers overflow")
                ERRORS1!!.put("33", "Clock failure or incorrect date&time")
                ERRORS1!!.put("34", "Opened fiscal receipt ")
                ERRORS1!!.put("35", "Payment residue account ")
                ERRORS1!!.put("36", "Opened non-fiscal receipt")
                ERRORS1!!.put("37", "Registered payment but receipt is not closed")
                ERRORS1!!.put("38", "Fiscal memory failure")
                ERRORS1!!.put("39", "Incorrect password")
                // Keys use lowercase letters, so a lookup with "3A" finds nothing.
                ERRORS1!!.put("3a", "Missing external display")
                ERRORS1!!.put("3b", "24hours block – missing Z report")
                ERRORS1!!.put("3c", "Overheated printer thermal head")
                ERRORS1!!.put("3d", "Interrupt power supply in fiscal receipt (one time until status is read) ")
                ERRORS1!!.put("3e", "Overflow EJ")
                ERRORS1!!.put("3f", "Insufficient conditions")
                // No "40" key sits between "3f" and "41", so get returns null for it.
                ERRORS1!!.put("41", "Certificates are not loaded")
            }
            return ERRORS1!!
        }

    val errors2: HashMap<String, String>
        get() {
            if (ERRORS2 == null) {
                ERRORS2 = HashMap()
                ERRORS2!!.put("31", "Invalid command")
                ERRORS2!!.put("32", "Illegal command ")
                ERRORS2!!.put("33", "Z daily report is not zero")
                ERRORS2!!.put("34", "Syntax error")
                ERRORS2!!.put("35", "Input registers overflow")
                ERRORS2!!.put("36", "Zero input registers")
                ERRORS2!!.put("37", "Unavailable transaction for correction")
                ERRORS2!!.put("38", "Insufficient amount on hand")
                // "39" is present with the text "Not used", so a lookup returns that text rather
                // than null.
                ERRORS2!!.put("39", "Not used")
                ERRORS2!!.put("3a", "No access")
            }
            return ERRORS2!!
        }
}
