/*
 * Drives a fiscal printer over a Connection. Each operation builds a command frame with
 * composeMessage, sends it, and reads the reply with readResponseWithErrorHandling, which turns
 * printer or command error codes in the reply into exceptions. All frames draw their number from
 * the shared messageNumber counter. A receipt runs start, then articolCantitativ for each item,
 * then plata and end. start wakes a TCP link, reads the status to cancel an already open receipt,
 * and checks the expected VAT rates against the printer's table first. Most methods return the
 * AckResponse type of the reply, and the code here treats 6 as success and 21 as failure.
 */
package ro.renvifen.lemonpos.fiscal

import java.nio.charset.StandardCharsets
import org.apache.commons.codec.binary.Hex
import ro.renvifen.lemonpos.fiscal.connections.Connection
import ro.renvifen.lemonpos.fiscal.connections.TCPConnection
import ro.renvifen.lemonpos.model.AckResponse
import ro.renvifen.lemonpos.model.Articol
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.Plata
import ro.renvifen.lemonpos.model.Tva
import ro.renvifen.lemonpos.utils.ByteHelper

/**
 * The constructor passes nr, connection and discountFinal to BaseFiscal.create with false as the
 * fourth argument, and keeps its own copy of the timeout.
 */
class Activa(nr: String?, connection: Connection?, discountFinal: Boolean, timeout: Int) : BaseFiscal() {
    /**
     * Incremented before each frame is built, so the first frame is numbered 1. This class never
     * resets it, and a frame that is built but never sent still uses up a number.
     */
    private var messageNumber: Int = 0
    /**
     * Wait time passed to send and receive by every method that takes no timeout argument. It is
     * 700 when the constructor was given 0.
     */
    private val timeout: Int

    // Complete once a 'P' byte has been received
    var firstRound: Comparable<ArrayList<Byte>> =
        object : Comparable<ArrayList<Byte>> {
            override fun compareTo(other: ArrayList<Byte>): Int =
                if (!other.contains(80.toByte())) 1 else 0
        }

    // Complete once an '@' byte has been received
    var secondRound: Comparable<ArrayList<Byte>> =
        object : Comparable<ArrayList<Byte>> {
            override fun compareTo(other: ArrayList<Byte>): Int =
                if (!other.contains(64.toByte())) 1 else 0
        }

    /**
     * Tells receive when a buffer holds a whole reply. It returns 0 for complete and -1 to keep
     * reading, and it tests three reply shapes in order.
     */
    private val comparator: Comparable<ArrayList<Byte>> =
        object : Comparable<ArrayList<Byte>> {
            override fun compareTo(value: ArrayList<Byte>): Int {
                // cmd
                if (value.contains(2.toByte()) &&
                    value.size > 2 &&
                    value[1] - 0x1C == value.size
                ) {
                    return 0
                }

                // ctrl
                if (value.size > 0 &&
                    value[0] == 2.toByte() &&
                    value[value.size - 1] == 10.toByte()
                ) {
                    return 0
                }

                // ACK, NAK sau SO
                if ((value.contains(6.toByte()) && value.size == 7) ||
                    value.contains(21.toByte()) ||
                    value.contains(14.toByte())
                ) {
                    return 0
                }

                return -1
            }
        }

    init {
        super.create(nr, connection, discountFinal, false)
        // A zero timeout means use the default, so callers cannot request a zero wait.
        this.timeout = if (timeout == 0) 700 else timeout
    }

    /**
     * Shorthand used by every command except STATUS; it builds the frame with skipAuth set to
     * true.
     */
    private fun composeMessage(b: Byte, vararg messages: ActivaMessageComponent): ByteArray? {
        return composeMessage(b, true, *messages)
    }

    private fun composeMessage(
        b: Byte,
        skipAuth: Boolean,
        vararg messages: ActivaMessageComponent
    ): ByteArray? {
        val message = ActivaMessage().apply { cmd = b }
        // Each component takes two slots: its data and an optional separator
        val bs = arrayOfNulls<ByteArray>(messages.size * 2)
        var i = 0
        while (i < messages.size) {
            // A component with null DATA leaves both of its slots null. A component with empty
            // DATA still gets its separator, which is how start sends empty buyer fields.
            if (messages[i].DATA != null) {
                val i1 = i * 2
                bs[i1] = messages[i].DATA
                if (messages[i].separator) {
                    bs[i1 + 1] = ActivaMessage.SEPARATOR
                }
            }
            i++
        }
        // Dropping the final slot means the last component's separator is never sent, even when
        // its flag is set. For example, A(sep) and B(sep) fill the slots [A, SEP, B, SEP], and A
        // SEP B is sent.
        message.data = if (messages.size != 0) {
            // The last slot (trailing separator) is dropped
            ByteHelper.flattenArray(bs.copyOfRange(0, bs.size - 1))
        } else {
            ByteArray(0)
        }
        return message.constructMessage(++messageNumber, skipAuth)
    }

    private fun readResponseWithErrorHandling(timeout: Int): ByteArray? {
        return readResponseWithErrorHandling(timeout, comparator)
    }

    private fun readResponseWithErrorHandling(
        timeout: Int,
        comparable: Comparable<ArrayList<Byte>>
    ): ByteArray? {
        // The raw bytes are returned unchanged; the hex text is used only to pick out the two
        // status bytes that follow the first ACK.
        val bs = connection!!.receive(comparable, timeout)
        val cs = Hex.encodeHex(bs)
        val s = String(cs)
        // Position in the hex text of the first ACK byte, so "06" is matched on a byte boundary.
        val ack = bs.indexOf(6.toByte())
        val i = if (ack >= 0) ack * 2 else -1
        if (i >= 0) {
            // mj is the byte two after the ACK and cb the byte three after it, each as two hex
            // digits. For example, an ACK at index 1 gives i = 2, so mj is hex characters 6–8
            // (byte 3) and cb is characters 8–10 (byte 4). "30" is ASCII '0' and means no error.
            val mj = s.substring(i + 4, i + 6)
            val cb = s.substring(i + 6, i + 8)
            var errorMessage = ""
            // Each check can be turned off by its setting. When both codes report errors and both
            // checks are on, the two texts are joined into one exception message.
            if (mj != "30" && !Config.getSettingsBoolean("SKIP_FPR_ERROR")) {
                errorMessage += ActivaCommands.errors1[mj].toString()
            }
            if (cb != "30" && !Config.getSettingsBoolean("SKIP_CMD_ERROR")) {
                errorMessage += ActivaCommands.errors2[cb].toString()
            }
            if (errorMessage.length > 0) {
                throw Exception(errorMessage)
            }
        }
        return bs
    }

    /**
     * Passing false selects the skipAuth overload with no components, so STATUS is framed with
     * skipAuth false. The reply is read with plain receive, so error codes in it are not turned
     * into exceptions. The payload runs from the last 0x02 before the first 0x0A up to that 0x0A.
     * It drops 4 bytes after the 0x02 and 2 before the 0x0A, then goes through
     * ByteHelper.convertToBinary.
     */
    private fun Status(timeout: Int): String {
        val bs = composeMessage(ActivaCommands.STATUS, false)
        connection!!.send(bs!!, timeout)
        val bs1 = connection!!.receive(comparator, timeout)
        var i = 0
        var i1 = -1
        for (i2 in bs1.indices) {
            val b = bs1[i2]
            if (b.toInt() == 2) {
                i1 = i2
            } else if (b.toInt() == 10) {
                i = i2
                break
            }
        }
        if (i1 == -1) {
            throw Exception("Nu am primit status de la casa")
        }
        return ByteHelper.convertToBinary(bs1.copyOfRange(i1 + 4, i - 2))
    }

    /**
     * Only TCP links get the wake-up: two empty sends, then a wait until an '@' byte arrives. The
     * method returns 6 in every case, so start's check on it always passes.
     */
    override fun init(timeout: Int): Byte {
        if (connection is TCPConnection) {
            connection!!.send(byteArrayOf(), timeout)
            connection!!.send(byteArrayOf(), timeout)
            connection!!.receive(secondRound, timeout)
        }
        return 6.toByte()
    }

    override fun start(timeout: Int, cote: ArrayList<Tva>): Byte {
        if (init(timeout) != 6.toByte()) return 21.toByte()
        // Character 24 of the status string flags an open receipt. Any value other than '0' makes
        // start cancel that receipt before opening a new one.
        val deschis = Status(timeout).substring(24, 25) != "0"
        if (deschis && Cancel() != 6) {
            throw Exception("Bonul deja deschis nu a putut fi anulat!")
        }
        if (CheckTva(cote) != 6.toByte()) throw Exception("Cotele de tva nu se potrivesc!")

        val type = '1'.code.toByte()
        val tva = '0'.code.toByte()

        val cuicmp: ByteArray
        val newcui: ByteArray
        val nrinmatri: ByteArray
        val nume: ByteArray
        val adrbuc: ByteArray

        // With a customer code, the code is padded to 15 bytes and the other buyer fields are sent
        // as padded blanks. Without one, every buyer field is empty and only its separator goes
        // out. cuicmp is empty in both cases, and nume fills four fields in a row.
        if (cui.isNotEmpty()) {
            cuicmp = byteArrayOf()
            newcui = ByteHelper.padRight(cui.toByteArray(), 15)
            nrinmatri = ByteHelper.padRight("".toByteArray(), 30)
            nume = ByteHelper.padRight("".toByteArray(), 20)
            adrbuc = ByteHelper.padRight("".toByteArray(), 30)
        } else {
            cuicmp = byteArrayOf()
            newcui = byteArrayOf()
            nrinmatri = byteArrayOf()
            nume = byteArrayOf()
            adrbuc = byteArrayOf()
        }

        val bs1 = composeMessage(
            ActivaCommands.FISCAL_RECEIPT_OPENING,
            ActivaMessageComponent(byteArrayOf(type), true),
            ActivaMessageComponent(ByteHelper.padRight(byteArrayOf(tva), 4), true),
            ActivaMessageComponent(cuicmp, true),
            ActivaMessageComponent(newcui, true),
            ActivaMessageComponent(nrinmatri, true),
            ActivaMessageComponent(nume, true),
            ActivaMessageComponent(nume, true),
            ActivaMessageComponent(nume, true),
            ActivaMessageComponent(nume, true),
            ActivaMessageComponent(adrbuc, true)
        )

        connection!!.send(bs1!!, timeout)
        val bs0 = readResponseWithErrorHandling(timeout)
        return AckResponse(bs0).type
    }

    /**
     * Cancels the open receipt; start throws unless this returns 6.
     */
    private fun Cancel(): Int {
        val bs = composeMessage(ActivaCommands.FISCAL_RECEIPT_CANCEL)
        connection!!.send(bs!!, timeout)
        val bs1 = readResponseWithErrorHandling(timeout)
        return AckResponse(bs1).type.toInt()
    }

    override fun end(): Int {
        val bs = composeMessage(ActivaCommands.FISCAL_RECEIPT_CLOSURE)
        connection!!.send(bs!!, timeout)
        val bs1 = readResponseWithErrorHandling(timeout)
        return AckResponse(bs1).type.toInt()
    }

    override fun articolCantitativ(art: Articol): Byte {
        // The name is cut to 30 characters and the unit to 3, joined by a backtick, then padded to
        // 36 bytes. The cut counts characters, so non-ASCII text can take more bytes once encoded
        // in UTF-8.
        val articolLimited = art.articol.substring(0, Math.min(art.articol.length, 30))
        val umLimited = art.um.substring(0, Math.min(art.um.length, 3))
        val combinedBs = "$articolLimited`$umLimited".toByteArray(StandardCharsets.UTF_8)
        val articolbs = ByteHelper.padRight(combinedBs, 36)

        // The VAT group is sent as a letter: grupatva 1 becomes 65, ASCII 'A'.
        val grbs = byteArrayOf((art.grupatva + 64).toByte())
        val pretbs = Const.df2.format(art.pret).toByteArray(StandardCharsets.UTF_8)
        val cantbs = Const.df3.format(art.cantitate).toByteArray(StandardCharsets.UTF_8)

        val discp: ByteArray
        val discpbs: ByteArray
        val d2: ByteArray
        val d2bs: ByteArray
        val allow = Config.getSettingsBoolean("VANZARE_PE_DEPARTAMENTE")
        val direction: ByteArray
        val depnbs: ByteArray
        // Department mode adds '&' and then departament + 128 as a single byte at the end, and
        // sends a space where the VAT group letter would go.
        if (allow) {
            direction = byteArrayOf('&'.code.toByte())
            depnbs = byteArrayOf((art.departament + 128).toByte())
        } else {
            direction = ByteArray(0)
            depnbs = ByteArray(0)
        }
        // A zero discount sends nothing. Otherwise the marker is followed by the negated value as
        // Double text, so discountproc 10.0 becomes ",-10.0".
        if (art.discountproc == 0.0) {
            discp = ByteArray(0)
            discpbs = ByteArray(0)
        } else {
            discp = byteArrayOf(','.code.toByte())
            discpbs = (art.discountproc * (-1)).toString().toByteArray(StandardCharsets.UTF_8)
        }
        if (art.discountval == 0.0) {
            d2 = ByteArray(0)
            d2bs = ByteArray(0)
        } else {
            d2 = byteArrayOf(':'.code.toByte())
            d2bs = (art.discountval * (-1)).toString().toByteArray(StandardCharsets.UTF_8)
        }

        // Only the name and group fields get separators. Price, '*', quantity and the optional
        // discount and department parts are sent back to back, and composeMessage drops the
        // separator after depnbs.
        val bs = composeMessage(
            ActivaCommands.SALE_WITH_VAT_CLASS,
            ActivaMessageComponent(articolbs, true),
            ActivaMessageComponent(if (allow) byteArrayOf(' '.code.toByte()) else grbs, true),
            ActivaMessageComponent(pretbs, false),
            ActivaMessageComponent(byteArrayOf('*'.code.toByte()), false),
            ActivaMessageComponent(cantbs, false),
            ActivaMessageComponent(discp, false),
            ActivaMessageComponent(discpbs, false),
            ActivaMessageComponent(d2, false),
            ActivaMessageComponent(d2bs, false),
            ActivaMessageComponent(direction, false),
            ActivaMessageComponent(depnbs, true)
        )

        connection!!.send(bs!!, timeout)
        val bs1 = readResponseWithErrorHandling(timeout)
        return AckResponse(bs1).type
    }

    /**
     * Returns 6 without contacting the printer, as do the valued overload, cui and freeTextBulk.
     */
    override fun discountFinal(): Byte {
        return 6.toByte()
    }

    override fun discountFinal(disocunt_valoric: Double): Byte {
        return 6.toByte()
    }

    override fun cui(txt: String): Byte {
        return 6.toByte()
    }

    /**
     * j and i1 end at the last 0x02 and the last 0x0A in the reply. If neither byte is present,
     * both stay 0 and the method throws. The payload is trimmed as in Status: 4 bytes after the
     * 0x02 and 2 before the 0x0A.
     */
    private fun getTVA(): ByteArray? {
        val bs = composeMessage(ActivaCommands.READ_TVA)
        connection!!.send(bs!!, timeout)
        val bs1 = connection!!.receive(comparator, timeout)
        var j = 0
        var i1 = 0
        for (i in bs1.indices) {
            val b = bs1[i]
            if (b.toInt() == 2) {
                j = i
            } else if (b.toInt() == 10) {
                i1 = i
            }
        }
        if (j == i1) throw Exception("Nu am primit date despre TVA")
        return bs1.copyOfRange(j + 4, i1 - 2)
    }

    /**
     * Rate tokens are split on ';' and indexed by cota - 1, so cota 1 reads the first token. The
     * text before '%' is compared with procent as a Double; for example, a token "19.00%" matches
     * procent 19.0. Any mismatch returns 21, and an empty cote list returns 6.
     */
    private fun CheckTva(cote: ArrayList<Tva>) : Byte {
        val rates = getTVA()
        val ratestring = ByteHelper.convertToString(rates)
        val ratestoks = ratestring!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (tva in cote) {
            val number = ratestoks[tva.cota - 1].substring(0, ratestoks[tva.cota - 1].indexOf('%'))
            if (number.toDouble() != tva.procent) {
                return 21.toByte()
            }
        }
        return 6.toByte()
    }

    override fun plata(p: Plata): Byte {
        // The payment type is sent as an ASCII digit: tiplata 1 becomes 49, '1'. The amount is
        // Double text, so 12.5 is sent as "12.5".
        val bs = byteArrayOf((p.tiplata + 48).toByte())
        val bs2 = byteArrayOf('0'.code.toByte())
        val bs3 = p.suma.toString().toByteArray(StandardCharsets.UTF_8)
        val bs4 = byteArrayOf('1'.code.toByte())

        val bs5 = composeMessage(
            ActivaCommands.PAYMENT,
            ActivaMessageComponent(bs, true),
            ActivaMessageComponent(bs2, true),
            ActivaMessageComponent(bs3, true),
            ActivaMessageComponent(bs4, true)
        )

        connection!!.send(bs5!!, timeout)
        val bs1 = readResponseWithErrorHandling(timeout)
        return AckResponse(bs1).type
    }

    override fun freeText(txt: String): Byte {
        val bs2 = txt.toByteArray(StandardCharsets.UTF_8)
        // The text goes as one UTF-8 field; its separator is dropped because it is the last
        // component.
        val bs3 = composeMessage(ActivaCommands.FREE_TEXT, ActivaMessageComponent(bs2, true))
        connection!!.send(bs3!!, timeout)
        val bs1 = readResponseWithErrorHandling(timeout)
        return AckResponse(bs1).type
    }

    override fun freeTextBulk(lines: List<String>): Byte {
        return 6.toByte()
    }

    /**
     * Z report. On success in department mode, it blocks the calling thread for 15 seconds, then
     * requests the department report with the same 'Z' component and returns that reply instead.
     */
    override fun raportZ(): Byte {
        val s = ActivaMessageComponent(byteArrayOf('Z'.code.toByte()), false)
        var bs = composeMessage(ActivaCommands.FISCAL_REPORT, s)
        connection!!.send(bs!!, timeout)
        val bs1 = readResponseWithErrorHandling(timeout)
        val x = AckResponse(bs1).type
        if (x == 6.toByte() && Config.getSettingsBoolean("VANZARE_PE_DEPARTAMENTE")) {
            Thread.sleep(15000)
            bs = composeMessage(ActivaCommands.DEPARTMENT_REPORT, s)
            connection!!.send(bs!!, timeout)
            return AckResponse(readResponseWithErrorHandling(timeout)).type
        } else {
            return x
        }
    }

    /**
     * Same flow as raportZ, using 'X'.
     */
    override fun raportX(): Byte {
        val s = ActivaMessageComponent(byteArrayOf('X'.code.toByte()), false)
        var bs = composeMessage(ActivaCommands.FISCAL_REPORT, s)
        connection!!.send(bs!!, timeout)
        val bs1 = readResponseWithErrorHandling(timeout)
        val x = AckResponse(bs1).type
        if (x == 6.toByte() && Config.getSettingsBoolean("VANZARE_PE_DEPARTAMENTE")) {
            Thread.sleep(15000)
            bs = composeMessage(ActivaCommands.DEPARTMENT_REPORT, s)
            connection!!.send(bs!!, timeout)
            return AckResponse(readResponseWithErrorHandling(timeout)).type
        } else {
            return x
        }
    }

    /**
     * Cash in and cash out share one command. The amount is Double text, so a negative amount from
     * scoateBani goes out as, for example, "-50.0", directly followed by "@ ". Any reply type
     * other than 21 is reported as 6.
     */
    override fun introduceBani(suma: Double, explicatie: String): Byte {
        val bs = byteArrayOf('1'.code.toByte())
        val bs1 = byteArrayOf('0'.code.toByte())
        val bs11 = byteArrayOf('0'.code.toByte())
        val bs2 = suma.toString().toByteArray(StandardCharsets.UTF_8)
        val bs3 = "@ ".toByteArray(StandardCharsets.UTF_8)

        val bs9 = composeMessage(
            ActivaCommands.RA_AND_PO_AMOUNT,
            ActivaMessageComponent(bs, true),
            ActivaMessageComponent(ByteHelper.padRight(bs1, 4), true),
            ActivaMessageComponent(bs11, true),
            ActivaMessageComponent(bs2, false),
            ActivaMessageComponent(bs3, false)
        )

        connection!!.send(bs9!!, timeout)
        return if (AckResponse(readResponseWithErrorHandling(timeout)).type != 21.toByte()) 6.toByte() else 21.toByte()
    }

    override fun scoateBani(suma: Double, explicatie: String): Byte {
        return introduceBani(suma * -1, explicatie)
    }

    /**
     * Returns 0 without touching the connection.
     */
    override fun close(): Int {
        return 0
    }
}
