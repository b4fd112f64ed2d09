/*
 * Turns receipt and report operations into ASCII command strings for a fiscal printer and sends
 * them over a Connection. Every device exchange goes through sendCommand, which frames the text
 * with buildCmd and checkSum, waits for a 6 byte, reads a reply ending in byte 3 and turns an ERR
 * reply into an IOException. The shared packetIndex counter advances once per frame. Overrides
 * that do I/O return 6 only after all their commands were accepted; init, both discountFinal
 * overloads, freeTextBulk, cui and close send nothing.
 */
package ro.renvifen.lemonpos.fiscal

import android.util.Log
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.Arrays
import kotlin.math.abs
import kotlin.math.min
import org.apache.commons.lang3.StringUtils
import ro.renvifen.lemonpos.fiscal.connections.Connection
import ro.renvifen.lemonpos.model.Articol
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.Plata
import ro.renvifen.lemonpos.model.Tva

class CustomIt(nr: String?, connection: Connection?, discountFinal: Boolean, timeout: Int) : BaseFiscal() {
    /**
     * Fixed at 30000 whatever timeout the constructor receives, and used for every send and
     * receive in sendCommand.
     */
    private val timeout: Int
    /**
     * Last frame counter written by buildCmd; after the first frame it stays between 1 and 99.
     */
    var packetIndex = 0

    init {
        super.create(nr, connection, discountFinal, false)
        this.timeout = 30000
    }

    @Throws(Exception::class)
    override fun init(timeout: Int): Byte {
        return 6
    }

    @Throws(Exception::class)
    override fun start(timeout: Int, cote: ArrayList<Tva>): Byte {
        // The reply is the whole raw frame, including its leading byte 2, so index 8 is the ninth
        // byte of the frame.
        val resp = sendCommand("1111")
        // Only when that byte is '1' are 33028 and a one-second pause sent before the header line.
        if (resp[8] == '1') {
            sendCommand("33028")
            Thread.sleep(1000)
        }
        var cmd = ""
        // With an empty cui the text stays empty and the command goes out as 3002200.
        if (cui.length > 0) {
            cmd = "COD FISCAL CLIENT : $cui"
        }
        // Caps the text at 56 characters so its length fits the two digits padded below.
        if (cmd.length > 56) cmd = cmd.substring(0, 56)
        sendCommand("30022" + StringUtils.leftPad(cmd.length.toString(), 2, '0') + cmd)
        return 6
    }

    @Throws(Exception::class)
    override fun end(): Int {
        sendCommand("3011")
        sendCommand("3013")
        return 6
    }

    @Throws(Exception::class)
    override fun discountFinal(): Byte {
        return 6
    }

    @Throws(Exception::class)
    override fun discountFinal(disocunt_valoric: Double): Byte {
        return 6
    }

    @Throws(Exception::class)
    override fun articolCantitativ(art: Articol): Byte {
        // Shortens the article's own um and name in place, so the caller's Articol keeps the
        // changed values.
        art.um = art.um!!.substring(0, min(art.um!!.length, 3))
        art.articol = art.articol.replace("[^\\p{ASCII}]".toRegex(), "")
        val dep = StringUtils.leftPad(art.departament.toString(), 3, '0')
        var pret = Const.round2(art.pret!!, 2)
        // Drops the decimal point and pads to 9 digits, e.g. if round2 gives "12.50" this becomes
        // "000001250".
        pret = StringUtils.leftPad(pret.replace(".", ""), 9, '0')
        val ccp = StringUtils.leftPad(art.grupatva.toString(), 2, '0')
        val ad = StringUtils.leftPad(
            min(art.articol.length, 32).toString(),
            2,
            '0'
        )
        // Despite its name, this holds the article name cut to 32 characters, matching the length
        // in ad.
        val tva = art.articol.substring(0, min(art.articol.length, 32))
        val tu = StringUtils.leftPad(art.um!!.length.toString(), 2, '0')
        val um = art.um
        var cantitate = Const.round2(art.cantitate, 3)
        // Three decimals plus two appended zeros, e.g. "1.000" becomes "100000" and then
        // "000100000".
        cantitate = StringUtils.leftPad(cantitate.replace(".", "") + "00", 9, '0')
        sendCommand("33021$dep$pret$ccp$ad$tva$tu$um$cantitate")

        // Discounturi
        if (art.discountval != 0.0) {
            // The sale line uses 33021, so here the fifth character is 3 for a positive value and
            // 2 for a negative one, with the absolute amount sent.
            val tip = if (art.discountval > 0) "3" else "2"
            val depd = StringUtils.leftPad(art.departament.toString(), 3, '0')
            var valDisc = Const.round2(abs(art.discountval), 2)
            valDisc = StringUtils.leftPad(valDisc.replace(".", ""), 9, '0')
            val ccpd = StringUtils.leftPad(art.grupatva.toString(), 2, '0')
            // description length followed by the description
            val descr = "16Discount valoric"
            val tud = StringUtils.leftPad(art.um!!.length.toString(), 2, '0')
            val umd = art.um
            // The same 9-digit field a quantity of 1.000 produces above.
            val discd = "000100000"
            sendCommand("3302$tip$depd$valDisc$ccpd$descr$tud$umd$discd")
        }
        if (art.discountproc > 0 || art.discountproc < 0) {
            // A positive percentage sends C and a negative one B; zero sends no percentage line.
            val tip = if (art.discountproc > 0) "C" else "B"
            val depd = StringUtils.leftPad(art.departament.toString(), 3, '0')
            var valDisc = Const.round2(abs(art.discountproc), 2)
            valDisc = StringUtils.leftPad(valDisc.replace(".", ""), 9, '0')
            // Unlike the value discount, the VAT group field is sent as 00.
            val ccp = "00"
            // description length followed by the description
            val descr = "19Discount procentual"
            val tu = StringUtils.leftPad(art.um!!.length.toString(), 2, '0')
            val um = art.um
            val disc = "000100000"
            sendCommand("3302$tip$depd$valDisc$ccp$descr$tu$um$disc")
        }

        return 6
    }

    @Throws(Exception::class)
    override fun plata(p: Plata): Byte {
        // 3003 is sent before each payment line.
        sendCommand("3003")
        val tip = StringUtils.leftPad(p.tiplata.toString(), 2, '0')
        // Both fields come from tiplata, so tip and plati are always equal, e.g. tiplata 1 gives
        // "01" twice.
        val plati = StringUtils.leftPad(p.tiplata.toString(), 2, '0')
        val valoare = Const.round2(p.suma, 2)
        // Amount uses the same 9-digit format as prices, e.g. 25.50 becomes "000002550".
        sendCommand("3007$tip$plati" + "00" + StringUtils.leftPad(valoare.replace(".", ""), 9, '0'))
        return 6
    }

    @Throws(Exception::class)
    override fun freeText(txt: String): Byte {
        // 3002-L-Lungimea stringului-String
        sendCommand("30021" + StringUtils.leftPad(txt.length.toString(), 2, "0") + txt)
        return 6
    }

    @Throws(Exception::class)
    override fun freeTextBulk(lines: List<String>): Byte {
        return 6
    }

    @Throws(Exception::class)
    override fun raportZ(): Byte {
        // A failure of this first 3011 is ignored, so the report still runs when it is rejected.
        try {
            sendCommand("3011")
        } catch (ex: Exception) {
        }
        // 2002 is sent here while raportX sends 2003; the 3011 before and after is the same in
        // both.
        sendCommand("2002")
        sendCommand("3011")
        return 6
    }

    @Throws(Exception::class)
    override fun raportX(): Byte {
        try {
            sendCommand("3011")
        } catch (ex: Exception) {
        }
        sendCommand("2003")
        sendCommand("3011")
        return 6
    }

    @Throws(Exception::class)
    override fun introduceBani(suma: Double, explicatie: String): Byte {
        try {
            sendCommand("3011")
        } catch (ex: Exception) {
        }
        // Short pauses bracket the cash command; the leading 3011 may fail without stopping it.
        Thread.sleep(100)
        var sumaString = Const.round2(suma, 2)
        sumaString = StringUtils.leftPad(sumaString.replace(".", ""), 9, '0')
        // Amount is 9 digits without a decimal point; this uses D while scoateBani uses P.
        sendCommand("7106D$sumaString")
        Thread.sleep(100)
        sendCommand("3011")
        return 6
    }

    @Throws(Exception::class)
    override fun scoateBani(suma: Double, explicatie: String): Byte {
        try {
            sendCommand("3011")
        } catch (ex: Exception) {
        }
        Thread.sleep(100)
        var sumaString = Const.round2(suma, 2)
        sumaString = StringUtils.leftPad(sumaString.replace(".", ""), 9, '0')
        sendCommand("7106P$sumaString")
        Thread.sleep(100)
        sendCommand("3011")
        return 6
    }

    @Throws(Exception::class)
    override fun cui(txt: String): Byte {
        return 6
    }

    @Throws(IOException::class, InterruptedException::class)
    private fun sendCommand(cmd: String): String {
        Log.d("CUSTOM_CF_SEND", cmd)
        // The command text is logged before framing, then sent as one byte array.
        val cString = buildCmd(cmd)
        connection!!.send(cString, timeout)
        // Waits the configured CUSTOM_SLEEP_AFTER_SEND milliseconds before reading the
        // acknowledgement.
        Thread.sleep(Config.getSettingsInt("CUSTOM_SLEEP_AFTER_SEND").toLong())
        val ack = connection!!.receiveByte(timeout)
        // Any first byte other than 6 aborts with an IOException before a reply is read.
        if (ack.toInt() != 6) throw IOException("Comanda invalida/checksum invalid.")
        // read until the ETX byte
        val resp = connection!!.receive(object : Comparable<ArrayList<Byte>> {
            override operator fun compareTo(rx: ArrayList<Byte>): Int {
                // Returns 0, the signal that reading is complete, once the last byte received so
                // far is 3.
                return if (rx.size > 0 && rx[rx.size - 1] == 3.toByte()) 0 else -1
            }
        }, timeout)
        Log.d("CUSTOM_CF_RECIEVE", String(resp, charset("UTF-8")))
        // Bytes 4 to 6 of the raw reply are checked for the text ERR.
        val confCmd = String(Arrays.copyOfRange(resp, 4, 7), Charset.forName("UTF-8"))
        if (confCmd == "ERR") {
            val err = String(Arrays.copyOfRange(resp, 7, 9), Charset.forName("UTF-8"))
            // The two bytes after ERR are parsed as a decimal code; text that is not a number
            // throws NumberFormatException instead of IOException.
            val errCode = err.toInt()
            if (errCode == 18) throw IOException("COMP. STYLE MISSING")
            if (errCode == 65) throw IOException("HEAD POWER ERROR")

            // Every ERR reply ends in an exception; codes not listed give the generic message.
            when (errCode) {
                70 -> throw IOException("24h depasite. Raport Z obligatoriu!")
                71 -> throw IOException("Al doilea raport Z nu este peris")
                5 -> throw IOException("OPERAT. NOT POSSIBLE")
                63 -> throw IOException("TRANSACTION FAILED")
                7 -> throw IOException("ON TOTAL DESCRIPTION")
                25 -> throw IOException("Plata partiala")
                9 -> throw IOException("DOC. TOTAL OVERFLOW")
                10 -> throw IOException("DAILY TOTAL OVERFLOW")
                69 -> throw IOException("SD/MMC WRONG LENGTH")
                68 -> throw IOException("HEAD DISCONNECTED")
                61 -> throw IOException("24 ore de la ultimul Z")
                4 -> throw IOException("OF INTERNAL CODE")
                67 -> throw IOException("ON CUTTER")
                21 -> throw IOException("Document deschis")
                22 -> throw IOException("Date invalide")
                24 -> throw IOException("INV. COMMAND LENGTH")
                3 -> throw IOException("INVALID VALUE")
                12 -> throw IOException("DATE/TIME TOO EARLY")
                14 -> throw IOException("DIFFERENT DATE")
                96 -> throw IOException("Fisierul nu exista")
                64 -> throw IOException("Capac deschis")
                13 -> throw IOException("INVALID DATE/TIME")
                66 -> throw IOException("HEAD TEMP.ERROR")
                23 -> throw IOException("Total Negativ!")
                16 -> throw IOException("Lipsa Hartie!")
                15 -> throw IOException("FATAL ERROR FROM CB")
                6 -> throw IOException("FM C.FOIL IN PROGR")
                19 -> throw IOException("FM WRITING FAILED")
                0 -> throw IOException("ERROR <error code> UNKNOWN")
                1 -> throw IOException("NOT PRESENT")
                2 -> throw IOException("WRONG RX FROM CB")
                26 -> throw IOException("ABORTED BY USER")
                27 -> throw IOException("DB ENGINE COD. <code error>")
                28 -> throw IOException("ALL TAX RATE NULL")
                else -> throw IOException("Eroare necunoscuta")
            }
        } else {
            Log.d("CUSTOM_CF_SEND", String(resp, charset("UTF-8")))
            // The returned text still holds the framing bytes and counter, which is why start
            // indexes it by raw position.
            return String(resp, charset("UTF-8"))
        }
    }

    private fun buildCmd(cmd: String): ByteArray {
        // The counter runs 1..99, so it always fits the two digits sent and checksummed.
        packetIndex = packetIndex % 99 + 1
        var index = 0
        // The frame is one 2 byte, two counter digits, a '0', the command, two checksum digits and
        // one 3 byte, so it is 7 bytes longer than the command.
        val bb = ByteArray(cmd.length + 7)
        bb[index++] = 2
        var dx: String = "" + (packetIndex / 10)
        val cnt = dx.toByteArray(StandardCharsets.UTF_8)
        bb[index++] = cnt[0]
        dx = "" + (packetIndex % 10)
        val cntMod = dx.toByteArray(StandardCharsets.UTF_8)
        bb[index++] = cntMod[0]
        bb[index++] = '0'.code.toByte()
        // Each character is written as the low byte of its char code.
        for (a in cmd.toCharArray()) {
            bb[index++] = a.code.toByte()
        }
        val cntAm = StringUtils.leftPad("$packetIndex", 2, '0')
        // Stands for the '0' written after the counter, so the checksum covers the same characters
        // as the frame.
        val sum = "0"
        val sumstr = checkSum(cntAm, sum, cmd)
        bb[index++] = sumstr[0].code.toByte()
        bb[index++] = sumstr[1].code.toByte()
        bb[index++] = 3
        return bb
    }

    private fun checkSum(cnt: String, ident: String, cmd: String): String {
        // Sums the char codes of both counter digits, the '0' and every command character.
        var sum: Int = cnt[0].code + cnt[1].code + ident[0].code
        for (a in cmd.toCharArray()) {
            sum += a.code
        }
        // Keeps the last two decimal digits; e.g. counter "01" with "3011" gives 48+49+48 plus
        // 51+48+49+49, which is 342, so the checksum is "42".
        sum %= 100
        return "" + sum / 10 + sum % 10
    }

    @Throws(Exception::class)
    override fun extragereFisiere(an: Int, luna: Int) {
        // The month is padded to two digits, e.g. 3 becomes "03", and written after the year and
        // before X.
        sendCommand("6416$an" + luna.toString().padStart(2, '0') + "X")
    }

    override fun close(): Int {
        return 6
    }
}
