/*
 * Assembles a fiscal receipt (VAT rates, header and footer text, items, payments, a final discount
 * and an optional tax id) and drives a fiscal-device driver to print it. Both data constructors
 * obtain the driver from GetCasaFiscala; one also restores state from a BonFiscalDto, and toDto
 * copies that state back out. print checks that the totals balance, then calls the driver in a
 * fixed order: start, tax id, header, items with their notes, final discount, payments, footer and
 * end. For Sam4S the footer goes before the payments. It returns 1 on success or a negative code
 * naming the failed step, and it uses the shared VanzareController.busy flag to refuse overlapping
 * prints.
 */
package ro.renvifen.lemonpos.model

import android.content.Context

import com.google.gson.annotations.Expose

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.Normalizer
import java.util.Collections
import kotlin.math.min

import ro.renvifen.lemonpos.activity.vanzare.VanzareController
import ro.renvifen.lemonpos.fiscal.Activa
import ro.renvifen.lemonpos.fiscal.BaseFiscal
import ro.renvifen.lemonpos.fiscal.BaseFiscal.Fiscal_Type
import ro.renvifen.lemonpos.fiscal.CustomIt
import ro.renvifen.lemonpos.fiscal.Mirivo
import ro.renvifen.lemonpos.fiscal.NonFiscalPrinter
import ro.renvifen.lemonpos.fiscal.Partner200
import ro.renvifen.lemonpos.fiscal.Sam4S
import ro.renvifen.lemonpos.fiscal.SuccesmClass
import ro.renvifen.lemonpos.fiscal.connections.Connection

class BonFiscal {
    var nrbon: Int = 0
    var cote: ArrayList<Tva> = ArrayList<Tva>()
    var freetextHeader: ArrayList<String> = ArrayList<String>()
    var freetextFooter: ArrayList<String> = ArrayList<String>()
    /**
     * Nullable because Close sets it to null; after Close, every method that dereferences
     * articole, plati or cf with !! throws.
     */
    var articole: ArrayList<Articol>? = ArrayList<Articol>()
    var plati: ArrayList<Plata>? = ArrayList<Plata>()
    /**
     * Empty means print sends no tax id to the device.
     */
    private var cui: String = ""

    @Expose(deserialize = false, serialize = false)
    var cf: BaseFiscal? = null

    constructor()

    @Throws(Exception::class)
    constructor(casa:String?, connection: Connection?,discountLaFinal:Boolean, ft: Fiscal_Type?, timeout:Int, context: Context?) {
        var timeoutMs=timeout
        // A timeout of 0 is replaced with a 3000 ms default before the driver is created.
        if (timeoutMs==0) timeoutMs=3000
        cf= BonFiscal.GetCasaFiscala(casa, connection, discountLaFinal,ft,timeoutMs)
    }

    /**
     * Restores a saved receipt by assigning the DTO's list references directly, so the DTO and
     * this object share the same lists.
     */
    constructor(casa:String?, connection: Connection?,discountLaFinal:Boolean, ft: Fiscal_Type?, timeout:Int, context: Context?,bf:BonFiscalDto) {
        var timeoutMs=timeout
        if (timeoutMs==0) timeoutMs=3000
        cf=BonFiscal.GetCasaFiscala(casa, connection, discountLaFinal,ft,timeoutMs)
        nrbon=bf.nrbon
        cote=bf.cote
        freetextFooter=bf.freetextFooter
        freetextHeader=bf.freetextHeader
        cui=bf.cui
        plati=bf.plati
        articole=bf.articole
        discount_final=bf.discount_final
    }

    /**
     * Subtracted from the item total in CheckBon and sent to the device through
     * discountFinal(discount_final).
     */
    var discount_final = 0.0
    fun AdaugaArticol(articol: Articol) {
        articole!!.add(articol)
    }

    /**
     * Requires cf to be set, because the tax id is forwarded to the driver as well as kept for
     * print.
     */
    fun setCui(cui: String) {
        this.cui = cui
        cf!!.cui = cui
    }

    /**
     * Example: pret 12.50 and cantitate 1.5 give 18.75; discountval 1 adds -1.00; discountproc 10
     * adds -0.1000 × 18.75 = -1.875, rounded to -1.88. The item net is 15.87. The percentage
     * applies to the value before the fixed discount.
     */
    fun TotalArticole(): Double {
        var total = BigDecimal.ZERO
        for (a in articole!!) {
            // Going through toString gives BigDecimal the double's short decimal text rather than
            // its exact binary expansion.
            val pretBd = BigDecimal(a.pret.toString()).setScale(2, RoundingMode.HALF_UP)
            val cantBd = BigDecimal(a.cantitate.toString()).setScale(3, RoundingMode.HALF_UP)
            var val_net = pretBd.multiply(cantBd).setScale(2, RoundingMode.HALF_UP)
            val marcaje = BigDecimal((-a.discountval).toString()).setScale(2, RoundingMode.HALF_UP)
            var val_procentual = BigDecimal((-a.discountproc).toString()).setScale(4, RoundingMode.HALF_UP)
            val_procentual = val_procentual.divide(BigDecimal.valueOf(100L), RoundingMode.HALF_UP).multiply(val_net).setScale(2, RoundingMode.HALF_UP)
            val_net = val_net.add(marcaje).add(val_procentual).setScale(2, RoundingMode.HALF_UP)
            total = total.add(val_net).setScale(2,RoundingMode.HALF_UP)
        }
        return  total.toDouble()
    }

    /**
     * Sums payment amounts, passing each running total through Const.round1 with 2.
     */
    fun TotalIncasat(): Double {
        var totalplata = 0.0
        for (p in plati!!) {
            totalplata = Const.round1(totalplata + p.suma, 2)
        }
        return totalplata
    }

    fun CheckBon(): Boolean {
        // BigDecimal(Double) keeps the exact binary result, so rounding to 2 decimals absorbs
        // float noise. For example, 15.87 - 15.00 - 0.87 yields about 1e-15, which becomes 0.00.
        // compareTo ignores scale, so this counts as balanced.
        return BigDecimal(TotalArticole() - TotalIncasat() - discount_final).setScale(2, RoundingMode.HALF_UP).compareTo(BigDecimal.ZERO) == 0
    }
    companion object {
        @Throws(Exception::class)
        fun GetCasaFiscala(casa: String?, connection: Connection?, discountLaFinal: Boolean, ft: Fiscal_Type?,timeout:Int): BaseFiscal {
            // A null or unlisted type throws. SuccesM receives only the connection.
            val res: BaseFiscal = when (ft) {
                Fiscal_Type.SuccesM -> SuccesmClass(connection)
                Fiscal_Type.MirivoDP25 -> Mirivo(casa, connection, discountLaFinal, timeout)
                Fiscal_Type.Partner -> Partner200(casa, connection, discountLaFinal, timeout)
                Fiscal_Type.Activa -> Activa(casa, connection, discountLaFinal,timeout)
                Fiscal_Type.SAM4S -> Sam4S(casa, connection, discountLaFinal, timeout)
                Fiscal_Type.CUSTOM ->  CustomIt(casa, connection, discountLaFinal, timeout)
                Fiscal_Type.EscPos ->  NonFiscalPrinter(casa, connection, discountLaFinal, timeout)
                else -> throw Exception("Nu exista definita casa fiscala!")
            }
            return res
        }
    }

    @Throws(Exception::class)
    fun print(expectedBusy: Boolean): Int {
        val mustExclude = Config.getSettingsBoolean("DEZACTIVARE_OBSERVATII_BON")
        // Returns -6000 before the try block, so a rejected call does not reset the busy flag.
        // Every return inside the try reaches the finally block and clears it.
        if (VanzareController.busy != expectedBusy) return -6000
        VanzareController.busy = true
        var res=0
        var i = 0
        try {
            val sleepTimeMillis = Config.getSettingsInt("SLEEP_DUPA_PRODUS")
            val sleepTimeMillisInaintePlata=Config.getSettingsInt("SLEEP_INAINTE_INCHIDERE_BON")
            // An unbalanced receipt is rejected before anything is sent to the device.
            if (!CheckBon()) return -1
            // 21 is NAK from the device
            if (cf!!.start(800, cote) == 21.toByte()) return -2
            // Driver replies are compared with 6, the ASCII ACK byte. Any other reply aborts the
            // receipt with a step-specific code.
            if (cui.isNotEmpty() && cf!!.cui(cui) != 6.toByte()) return -1000

            if (freetextHeader.isNotEmpty() && !mustExclude) {
                for (s in freetextHeader.indices) {
                    val ln: Int = freetextHeader[s].length
                    val tmp: String = freetextHeader[s]
                    var z = 0
                    while (z < ln) {
                        // Each line is sent in pieces of at most 25 characters. A 60-character
                        // line goes out as 25, 25 and 10 characters.
                        val maxLenghtAtOnce = 25
                        val sub = tmp.substring(z, min(ln, z + maxLenghtAtOnce))
                        if (cf!!.freeText(sub) != 6.toByte()) return -1100
                        z += maxLenghtAtOnce
                    }
                }
                // After the chunked sends, the whole list also goes to freeTextBulk, and its
                // result is not checked.
                cf!!.freeTextBulk(freetextHeader)
            }

            for (art in articole!!) {
                // Counts from 1, so a failure on the third item returns -3003.
                i++
                //scoate diacriticele
                art.articol = Normalizer.normalize(art.articol, Normalizer.Form.NFD)
                art.articol=art.articol!!.replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
                // A price below 0.01 stops the receipt with the same code as a device rejection of
                // that item.
                if (art.pret < 0.01) return -3000 - i
                if (cf!!.articolCantitativ(art) != 6.toByte()) return -3000 - i
                if (sleepTimeMillis > 0) Thread.sleep(sleepTimeMillis.toLong())
                if (!art.freetext.isNullOrEmpty() && !mustExclude) {
                    val listaLineFreeText = ArrayList<String?>()
                    // The note is split on "###" and trailing empty pieces are dropped. "A###B"
                    // becomes a separator line, A, B and another separator line. Empty middle
                    // pieces send no chunks.
                    val lineFreeText = art.freetext!!.split("###".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    Collections.addAll(listaLineFreeText, *lineFreeText)
                    if (listaLineFreeText.size > 0) {
                        listaLineFreeText.add(0, "===============")
                        listaLineFreeText.add("===============")
                    }
                    for (line in listaLineFreeText) {
                        if (line!=null) {
                            val ln: Int = line.length
                            val tmp: String = line
                            var z = 0
                            while (z < ln) {
                                val maxLenghtAtOnce = 25
                                val sub = tmp.substring(z, min(ln, z + maxLenghtAtOnce))
                                if (cf!!.freeText(sub) != 6.toByte()) return -31000 - i
                                z += maxLenghtAtOnce
                            }
                        }
                    }
                    cf!!.freeTextBulk(listaLineFreeText.filterNotNull())
                }
            }
            // The no-argument call and the call with the amount must both be acknowledged. They
            // fail with -10000 and -10001 respectively.
            if (cf!!.discountFinal() != 6.toByte()) return -10000
            if (cf!!.discountFinal(discount_final) != 6.toByte()) return -10001
            // For Sam4S the footer is printed before the payments. The branch at the cf !is Sam4S
            // check prints it after the payments for every other driver.
            if (cf is Sam4S) {
                if (!freetextFooter.isEmpty() && !mustExclude) {
                    for (s in freetextFooter.indices) {
                        if (freetextFooter[s] != null) {
                            val ln: Int = freetextFooter[s].length
                            val tmp: String = freetextFooter[s]
                            var z = 0
                            while (z < ln) {
                                val maxLenghtAtOnce = 25
                                val sub = tmp.substring(z, min(ln, z + maxLenghtAtOnce))
                                if (cf!!.freeText(sub) != 6.toByte()) return -5100
                                z += maxLenghtAtOnce
                            }
                        }
                    }
                    cf!!.freeTextBulk(freetextFooter)
                }
            }
            // The counter is reset so that payment failures return -4000 minus the payment's
            // position counted from 1.
            i = 0
            for (p in plati!!) {
                i++
                if (cf!!.plata(p) != 6.toByte()) return -4000 - i
            }
            if (cf !is Sam4S) {
                if (!freetextFooter.isEmpty() && !mustExclude) {
                    for (s in freetextFooter.indices) {
                        if (freetextFooter[s] != null) {
                            val ln: Int = freetextFooter[s].length
                            val tmp: String = freetextFooter[s]
                            var z = 0
                            while (z < ln) {
                                val maxLenghtAtOnce = 25
                                val sub = tmp.substring(z, min(ln, z + maxLenghtAtOnce))
                                if (cf!!.freeText(sub) != 6.toByte()) return -5100
                                z += maxLenghtAtOnce
                            }
                        }
                    }
                    cf!!.freeTextBulk(freetextFooter)
                }
            }
            // An optional configured delay runs before the receipt is closed on the device.
            if (sleepTimeMillisInaintePlata > 0) Thread.sleep(sleepTimeMillisInaintePlata.toLong())

            // On success the device's receipt number is stored and the items and payments are
            // cleared. The VAT rates, texts, tax id and discount_final stay set.
            if (cf!!.end().toByte() != 6.toByte()) return -100
            nrbon = cf!!.nrbon
            articole!!.clear()
            plati!!.clear()
            res=1
        } finally {
            VanzareController.busy = false
        }
        return res
    }

    /**
     * Returns the driver's own close result, then drops the lists and the driver, so the object
     * cannot print again.
     */
    @Throws(Exception::class)
    fun Close():Int {
        val res= cf!!.close()
        articole=null
        plati=null
        cf=null
        return res
    }

    fun skipConnect(): Boolean {
        return cf!!.skipConnect()
    }

    /**
     * The DTO receives the same list references, not copies, so later changes such as print
     * clearing the lists show through it.
     */
    fun toDto():BonFiscalDto {
        val dto= BonFiscalDto()
        dto.nrbon=nrbon
        dto.cote=cote
        dto.freetextFooter=freetextFooter
        dto.freetextHeader=freetextHeader
        dto.cui=cui
        dto.plati=plati
        dto.articole=articole
        dto.discount_final=discount_final
        return dto
    }


}
