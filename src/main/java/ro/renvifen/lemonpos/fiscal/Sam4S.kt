/*
 * Drives a fiscal printer with plain text commands, each made of a one-letter code, ",,,,;" and
 * semicolon-separated fields, sent over the shared connection. Only the status query reads a
 * reply. isOpen tracks whether a receipt has begun, set by start when a CUI is present or by the
 * first sale, and cleared by end. Free text sent through freeTextBulk while no receipt is open is
 * kept in header and printed by plata just before the payment line. A receipt therefore runs
 * start, then articolCantitativ per item, then plata, then end.
 */
package ro.renvifen.lemonpos.fiscal

import android.util.Log
import ro.renvifen.lemonpos.fiscal.connections.Connection
import ro.renvifen.lemonpos.model.Articol
import ro.renvifen.lemonpos.model.Plata
import ro.renvifen.lemonpos.model.Tva
import java.text.DecimalFormat
import java.util.ArrayList

class Sam4S(nr: String?, connection: Connection?, discountFinal: Boolean, timeout: Int) : BaseFiscal() {
    /**
     * One-letter codes that open each command line sent to the printer.
     */
    companion object {
        private val TAG = "Sam4S"
        private const val SALE_COMMAND = "S"
        private const val DISCOUNT_COMMAND = "C"
        private const val FREE_TEXT_COMMAND = "P"
        private const val REPORT_COMAND = "A"
        private const val STATUS_COMAND = "N"
        private const val MONEY_COMAND = "I"
        private const val PAYMENT_COMMAND = "T"
        private const val CUI_COMMAND = "M"
    }

    private val timeout: Int
    /**
     * Gates freeTextBulk: while false, text is buffered in header instead of being sent.
     */
    private var isOpen = false
    /**
     * Text held back until the next payment; plata prints it and resets this to null.
     */
    var header: List<String>? = null
    init {
        super.create(nr, connection, discountFinal, false)
       // A timeout of 0 falls back to 700.
       this.timeout = if (timeout == 0) 700 else timeout

    }
    override fun start(timeout: Int, cote: ArrayList<Tva>): Byte {
         // The CUI command is sent only when cui has visible characters; trimming drops spaces and
         // control characters, so a value of blanks sends nothing and leaves isOpen unchanged.
         if(cui.trim { it <= ' ' }.isNotEmpty()){
            connection!!.send(String.format("%s,,,,;%s;;;;;;;;",  CUI_COMMAND, cui),  timeout)
             isOpen = true
         }
        return 6
    }
    override fun articolCantitativ(art: Articol): Byte {
        val priceFormat = DecimalFormat("#####0.00")
        val quantityFormat = DecimalFormat("####0.000")
        // The unit is cut to its first five characters, for example "bucati" becomes "bucat".
        val um = if(art.um.length > 5) art.um.substring(0,5) else art.um
        // Field order is name, price with two decimals, quantity with three decimals, departament,
        // grupatva, two zeros and the unit.
        connection!!.send(String.format("%s,,,,;%s;%s;%s;%s;%s;%s;%s;%s;",
            SALE_COMMAND,
            art.articol,
            priceFormat.format(art.pret),
            quantityFormat.format(art.cantitate),
            art.departament,
            art.grupatva,
            0,
            0,
            um),
            timeout)

        // The first field is 0 when either discount is positive and 1 otherwise. The amount is the
        // absolute discountproc if nonzero, else discountval. The third field is 0 for
        // discountproc and 1 for discountval. For example, discountproc of -10 gives
        // "C,,,,;1;10.00;0;;; ".
        if (art.discountval != 0.0 || art.discountproc != 0.0) {
            connection!!.send(String.format("%s,,,,;%s;%s;%s;;; ",
                DISCOUNT_COMMAND,
                 if (art.discountproc > 0 || art.discountval > 0 ) 0 else 1,
                priceFormat.format(Math.abs(if (art.discountproc == 0.0) art.discountval else art.discountproc)),
                if (art.discountproc != 0.0) 0 else 1
            ), timeout)
        }
        isOpen = true
           return 6
    }


    override fun close(): Int {
        return 6
    }



    override fun plata(p: Plata): Byte {
        val h = header
        // Pending header text goes out before the payment line so it appears on the receipt.
        if (h != null ) {
            freeTextBulk(h)
            header = null
        }
        val priceFormat = DecimalFormat("#####0.00")
        val quantityFormat = DecimalFormat("####0.000")
        // Payment line: payment type, then the amount with two decimals.
        connection!!.send(String.format("%s,,,,;%s;%s", PAYMENT_COMMAND, p.tiplata, priceFormat.format(p.suma)), timeout)
        return 6
    }

    override fun cui(txt: String): Byte {
        return 6
    }

    override fun freeText(txt: String): Byte {
        return 6
    }

    override fun raportZ(): Byte {
        // Same report command as raportX, with Z instead of X as the report type.
        connection!!.send(String.format("%s,,,,;Z;;;;;;;;",  REPORT_COMAND), timeout)
        return 6
    }

    override fun raportX(): Byte {
        connection!!.send(String.format("%s,,,,;X;;;;;;;;",  REPORT_COMAND), timeout)
        return 6
    }

    override fun introduceBani(suma: Double, explicatie: String): Byte {
        // The status is queried and logged before the money command. Over TCP receive gives no
        // text reply (null), which is logged as such.
        val status = status()
        Log.d(TAG, status.toString())
        val priceFormat = DecimalFormat("#####0.00")
        // The first field is 1 here and 0 in scoateBani; otherwise both commands are identical.
        val command = String.format("%s,,,,;1;%s;;;;;;;",  MONEY_COMAND, priceFormat.format(suma))
         connection!!.send(command, timeout)
        return 6
    }

    /**
     * Sends the status query and returns whatever receive yields, which may be null.
     */
    fun status(): String? {
        val command = String.format("%s,1,;;;",  STATUS_COMAND)
        connection!!.send(command, timeout)
        return connection!!.receive(timeout)

    }
    override fun scoateBani(suma: Double, explicatie: String): Byte {
        val status = status()
        Log.d(TAG, status.toString())
        val priceFormat = DecimalFormat("#####0.00")
        val command = String.format("%s,,,,;0;%s;;;;;;;",  MONEY_COMAND, priceFormat.format(suma))
        connection!!.send(command, timeout)
        return 6
    }

    override fun end(): Int {
        // After this, freeTextBulk buffers text again until a new receipt opens.
        isOpen = false
        return 6
    }

    override fun discountFinal(): Byte {
        return 6
    }

    override fun discountFinal(disocunt_valoric: Double): Byte {

        return 6
    }

    override fun init(timeout: Int): Byte {
        return 0
    }

    // Lines are split into 16-character chunks and sent five at a time
    override fun freeTextBulk(lines: List<String>): Byte {
        // With no open receipt the lines replace any earlier buffered header, and nothing is sent.
        if (!isOpen) {
            header = lines
            return 6
        }
        val sb = StringBuilder()
        var lineCount = 0

        lines.forEach { item ->
                var line  = item.trim { it <= ' ' }
                while (line != "")
                {
                    lineCount++
                    if (line .length > 16)
                    {
                        sb.append(line.substring(0, 16) + ";");
                        // A 40-character line without spaces at the cut points becomes fields of
                        // 16, 16 and 8 characters; each remainder is trimmed again.
                        line = line.substring(16).trim { it <= ' ' }
                    }
                    else
                    {
                        sb.append(line + ";");
                        line = ""
                    }
                    // Each full group of five fields is sent as one command, and the buffer
                    // restarts.
                    if (lineCount == 5)
                    {
                        val command = String.format("%s,,,,;%s", FREE_TEXT_COMMAND, sb.toString());
                        connection!!.send(command, timeout);
                        lineCount = 0;
                        sb.clear();
                    }
                }
            }
            // The last partial group is padded with " ;" up to five fields, so 7 chunks give one
            // full command and a second with 2 fields plus 3 pads; an empty list sends nothing.
            if (lineCount > 0)
            {
                while (lineCount < 5)
                {
                    sb.append(" ;");
                    lineCount++;
                }
                val command = String.format("%s,,,,;%s", FREE_TEXT_COMMAND, sb.toString());
                connection!!.send(command, timeout);
            }
        return 6;
    }
}
