/*
 * Defines the shared state and the operations that every fiscal printer driver subclass provides,
 * and Fiscal_Type names the supported models. The create method copies the register number, the
 * connection and two flags into fields that subclasses read. Subclasses implement setup, cash in
 * and out, free text, building a receipt from VAT rates, articles, discounts and payments,
 * closing, and X and Z reports. Each of these returns a numeric result code. The padding helpers
 * build fixed-width text fields through String.format.
 */
package ro.renvifen.lemonpos.fiscal

import ro.renvifen.lemonpos.fiscal.connections.Connection
import ro.renvifen.lemonpos.model.Articol
import ro.renvifen.lemonpos.model.Plata
import ro.renvifen.lemonpos.model.Tva

abstract class BaseFiscal {

    companion object {
        const val STX: Byte = 0x02
        const val REP: Byte = 0x0E
        const val ACK: Byte = 0x06
        const val NAK: Byte = 0x15
        const val SYN: Byte = 0x16
        const val IDENT: Byte = 0x30
    }

    /**
     * The toString method returns stringValue, not the enum name. For example, Activa prints as
     * "Activa_Nou_Type" and SuccesM prints as "Succesm_Type".
     */
    enum class Fiscal_Type(private val stringValue: String, private val intValue: Int) {
        Activa_Type("Activa_Type", 0),
        Mirivo_Type("Mirivo_Type", 1),
        MirivoUsb_Type("MirivoUsb_Type", 2),
        SuccesM("Succesm_Type", 3),
        SuccesmUsb_Type("SuccesmUsb_Type", 4),
        TremolM20("TremolM20", 5),


        MirivoDP25("MirivoDP25", 6),
        Activa("Activa_Nou_Type", 7),
        Partner("Partner_type", 8),
        SAM4S("SAM4S_Type", 9),
        CUSTOM("CUSTOM_Type", 10),
        EscPos("NonFiscal_Type", 11);

        override fun toString(): String {
            return stringValue
        }
    }

    var connection: Connection? = null
    var discountLaFinal: Boolean = false
    var nrcasa: String? = null
    var eroare: String? = null
    var cui: String = ""
    var skipConnect: Boolean = false
    @JvmField
    var nrbon: Int = 0

    fun skipConnect(): Boolean {
        return skipConnect
    }

    /**
     * This method only assigns four fields. It leaves nrbon, eroare and cui as they were, so
     * reusing an instance keeps their old values.
     */
    fun create(nr: String?, connection: Connection?, discountFinal: Boolean, skipConnect: Boolean) {
        this.connection = connection
        this.skipConnect = skipConnect
        nrcasa = nr
        this.discountLaFinal = discountFinal
    }

    @Throws(Exception::class)
    abstract fun init(timeout: Int): Byte
    @Throws(Exception::class)
    open fun extragereFisiere(an: Int, luna: Int) {}

    //bagare bani
    @Throws(Exception::class)
    abstract fun introduceBani(suma: Double, explicatie: String): Byte
    @Throws(Exception::class)
    abstract fun scoateBani(suma: Double, explicatie: String): Byte
    @Throws(Exception::class)
    abstract fun freeText(txt: String): Byte
    @Throws(Exception::class)
    abstract fun freeTextBulk(lines: List<String>):Byte
    //creare bon
    @Throws(Exception::class)
    abstract fun start(timeout: Int, cote: ArrayList<Tva>): Byte
    @Throws(Exception::class)
    abstract fun cui(txt: String): Byte
    @Throws(Exception::class)
    abstract fun articolCantitativ(art: Articol): Byte
    @Throws(Exception::class)
    abstract fun discountFinal(): Byte
    @Throws(Exception::class)
    abstract fun discountFinal(disocunt_valoric: Double): Byte
    @Throws(Exception::class)
    abstract fun plata(p: Plata): Byte
    @Throws(Exception::class)
    abstract fun close(): Int
    @Throws(Exception::class)
    abstract fun end(): Int

    //rapoarte
    @Throws(Exception::class)
    abstract fun raportZ(): Byte
    @Throws(Exception::class)
    abstract fun raportX(): Byte

    fun padLeft(s: String?, n: Int): String {
        // The width n is a minimum, so a longer string is not cut. For example, ("ab", 5) gives "
        // ab", and a null s is printed as "null".
        return String.format("%1\$" + n + "s", s)
    }

    fun padRight(s: String?, n: Int): String {
        return String.format("%1\$-" + n + "s", s)
    }

    fun padLeftWithZero(s: String?, n: Int): String {
        // Every space is turned into a zero, including spaces inside s. For example, ("1 2", 5) is
        // first padded to "  1 2" and then becomes "00102".
        return String.format("%1\$" + n + "s", s).replace(" ".toRegex(), "0")
    }
}
