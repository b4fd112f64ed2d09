/*
 * Builds a plain-text receipt in memory as a list of lines padded to characterLimit, and sends it
 * to the connection only when end() runs. start() adds a centred "Receipt" header, and
 * articolCantitativ(), plata() and freeText() append lines. end() first calls init() to reset the
 * print mode, then joins the lines with newlines and sends them in chunks. It then pauses and
 * sends the cut command. Reports, cash operations and the remaining overrides return 6 without
 * printing.
 */
package ro.renvifen.lemonpos.fiscal

import com.mirivo.util.StringUtils

import java.io.IOException

import kotlin.math.min

import ro.renvifen.lemonpos.fiscal.connections.Connection
import ro.renvifen.lemonpos.model.Articol
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.Plata
import ro.renvifen.lemonpos.model.Tva

class NonFiscalPrinter(nr: String?, connection: Connection?, discountFinal: Boolean,timeout: Int): BaseFiscal() {

    /**
     * Makes plata() add a single blank line before the first payment only.
     */
    var firstPayment = false
    var lines = ArrayList<String>()
    /**
     * Holds 41 until init() loads PRINTER_CHARACTER_LIMIT. Lines added before that use 41.
     */
    var characterLimit = 41
    var timeout: Int
    init {
        super.create(nr, connection, discountFinal, false)
        // A timeout of 0 is replaced by 700; any other value is kept.
        this.timeout = if(timeout == 0) 700 else timeout //valoare default=700 pentru nonFiscal
    }
    override fun init(timeout: Int): Byte {
        characterLimit = Config.getSettingsInt("PRINTER_CHARACTER_LIMIT")
        connection!!.send(byteArrayOf(0x1B, 0x21, 0x00), timeout) // ESC ! 0: default print mode
        feedLine()
        return 0
    }

    override fun start(timeout: Int, cote: ArrayList<Tva>): Byte {
        lines.add(
            StringUtils.alignLeft(
                StringUtils.centerLine("Receipt", this.characterLimit),
                this.characterLimit
            )
        )
        feedLine()
        feedLine()
        return 6
    }

    /**
     * init() reloads the width from config, resends ESC ! 0 and appends a blank line before the
     * two extra feeds.
     */
    override fun end(): Int {
        init(timeout)
        feedLine()
        feedLine()
        val txt = lines.joinToString("\n")
        var data = txt
        // Send in chunks of at most 256 characters
        while (data.isNotEmpty()){
            // A 600-character text goes out as 256, 256, then 88 characters.
            val send = data.substring(0,min(256, data.length))
            connection!!.send(send,timeout)
            data = if(data.length < 256) "" else data.substring(256)
        }
        // Waits 250 ms after the last chunk before the cut command is sent.
        Thread.sleep(250)
        connection!!.send(byteArrayOf(0x1B, 0x69), timeout) // ESC i: cut
        return 6
    }

    override fun raportZ(): Byte {
        return 6
    }

    override fun raportX(): Byte {
        return 6
    }

    override fun introduceBani(suma: Double, explicatie: String): Byte {
        return 6
    }

    override fun scoateBani(suma: Double, explicatie: String): Byte {
        return 6
    }

    @Throws(IOException::class)
    fun feedLine(){
        lines.add(StringUtils.alignLeft("", characterLimit))
    }

    /**
     * With width 41 and value "12.50", a name shorter than 35 characters and no discount fits on
     * one line, with the value right-aligned after a space. Otherwise the name is cut into
     * 41-character pieces and the last piece gets its own line. Positive discount lines follow,
     * then the value right-aligned on a line of its own.
     */
    override fun articolCantitativ(art: Articol): Byte {
        val unitar = Const.df3.format(art.pret)
        val articolVal = Const.df2.format(art.valoare)
        lines.add(StringUtils.alignLeft(Const.df3.format(art.cantitate) + " x " + unitar, this.characterLimit))
        var toPrint = art.articol
        while (toPrint.isNotEmpty()) { // Scapa imediat daca e normal sau continua la articole mai lungi ca un rand
            // Any non-zero discount skips this one-line layout, even for a short name.
            if( toPrint.length < this.characterLimit - articolVal.length - 1 && art.discountproc == 0.0 && art.discountval == 0.0){
                lines.add(toPrint +" "+ StringUtils.alignRight(articolVal, this.characterLimit - toPrint.length - 1))
                break
            }
            if( toPrint.length >= characterLimit){
                lines.add(toPrint.substring(0, this.characterLimit))
                toPrint = toPrint.substring(this.characterLimit)
            }else {
                lines.add(StringUtils.alignLeft(toPrint, this.characterLimit))
                if (art.discountval > 0)
                    lines.add(StringUtils.alignLeft("Discount: "+Const.round2(art.discountval,2), this.characterLimit))
                if (art.discountproc > 0)
                    lines.add(StringUtils.alignLeft("Discount: "+Const.round2(art.discountproc,2)+"%", this.characterLimit))
                lines.add(StringUtils.alignRight( articolVal, characterLimit))
                break
            }
        }
        return 6
    }

    override fun plata(p: Plata): Byte {
        if(!firstPayment){
            firstPayment = true
            feedLine()
        }
        // The amount is right-aligned in the width left after the payment name and one space.
        lines.add(p.denumire + " "+ StringUtils.alignRight(Const.round2(p.suma, 2),this.characterLimit - p.denumire.length - 1))
        return 6
    }

    override fun freeText(txt: String): Byte {
        lines.add(StringUtils.alignLeft( txt, this.characterLimit))
        return 6
    }

    override fun close(): Int {
        return 6
    }

    override fun cui(txt: String): Byte {
        return 6
    }

    override fun discountFinal(): Byte {
        return 6
    }

    override fun discountFinal(disocunt_valoric: Double): Byte {
        return 6
    }

    override fun freeTextBulk(lines: List<String>): Byte {
        return 6
    }
}
