/*
 * Models one line of a sale: a product with quantity, price, VAT data, options, labels and value
 * or percentage discounts, built from a product, an integration order item, a preparation order
 * item, a Parcel or database rows. valoare turns unit price, option prices and quantity into a net
 * amount rounded to two decimals. The voucher methods read that amount and split a voucher's
 * remaining duration or sum across lines, writing discounts back into the line and the new
 * remainder into the voucher. Companion functions read rows through Database cursors and fill
 * product-derived fields by looking up Produs, GrupaProdus, Optiuni and Label for each row.
 * writeToParcel and the Parcel constructor move fields in one fixed order.
 */
package ro.renvifen.lemonpos.model

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID
import kotlin.math.min
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.integrari.model.OrderItem
import ro.renvifen.lemonpos.pregatirecomenzi.model.PreparationOrderItem

/**
 * Pozitia unei incasari (produs, preturi, discounturi).
 */

class IncasarePos : Parcelable, Cloneable {
    /**
     * Free-text note, filled from the order item's user note or observations, or from the
     * OBSERVATII column.
     */
    @JvmField
    var observatii: String? = null
    /**
     * Database key of the line; equals compares only this value, and clone leaves it at 0.
     */
    @JvmField
    var incasarePosId = 0
    /**
     * Key of the sale this line belongs to; getWithCantitatePartiala sets it on the copy so a
     * split quantity can go to another sale.
     */
    var incasareId = 0
    @JvmField
    var cantitate = 0.0
    @JvmField
    var lstOpt: ArrayList<Optiuni> = ArrayList()
    /**
     * Labels of the line, loaded in parseCursor; getNumarEtichete counts all of them and
     * getNumarEticheteScanate only the scanned ones.
     */
    var labels: ArrayList<Label> = ArrayList()
    /**
     * Product duration copied from Produs; the voucher methods divide a voucher's remaining
     * duration by it, and a value of 0 or less makes their duration branch take nothing.
     */
    var durata = 0
    var cantitateBruta = 0.0
    @JvmField
    var pret = 0.0
    var highlighted = false
    var produsId = 0
    var tokens = 0.0
    @JvmField
    var discount_procentual = 0.0
    @JvmField
    var discount_valoric = 0.0
    @JvmField
    var index = 0
    var comandat = false
    /**
     * Ordered quantity; the preparation-order constructor puts the item's quantity here and leaves
     * cantitate at 0.
     */
    var cantitateComandata = 0.0
    var salvat_db = false
    @JvmField
    var denumireProdus: String? = null
    var denumireGrupaProdus: String? = ""
    @JvmField
    var cotaTva = 0
    @JvmField
    var departament = 0
    var procentTva = 0.0
    @JvmField
    var selected = false
    @JvmField
    var bBonfiscal = false
    @JvmField
    var um: String? = null
    var bonComanda = false
    var ecod: String? = null
    var stare = 0
    var numarLazi = 0
    var taraLada = 0.0
    @JvmField
    var tipProdus = 0
    var cantitatePromo: Double = 0.0
    /**
     * Stays -1 unless a row's PARINTE column sets it.
     */
    var parinteId = -1
    var promoId = -1
    var termenValabilitate = 0
    var puncte = 0
    var codbare: String? = ""
    @JvmField
    var prescurtare: String? = null
    var tipPuncte = -1
    var etichetePerProdus = 1
    var uuid: String? = null
    var grupaId = 0
    var incasat = false
    var notaPlata = false
    /**
     * Quantity picked for a partial payment; valoare(true) prices this instead of cantitate, and
     * getWithCantitatePartiala copies it into the new line's cantitate. No method of this class
     * assigns it.
     */
    var cantitateSelectata = 0.0
    /**
     * Default -1; parseCursor fills this from POS_GARANTIE and incasarePosParinteGarantie from
     * POS_PARINTE.
     */
    var incasarePosGarantie: Int = -1
    var incasarePosParinteGarantie: Int = -1

    /**
     * Used by clone and the cursor parsers, which then set fields one by one; every other field
     * keeps its declared default.
     */
    constructor() {
        lstOpt = ArrayList()
    }

    /**
     * Builds a line for a scanned or added product, copying price, VAT, department, points, type
     * and labels-per-product from Produs and keeping the given barcode. cantitateBruta, both
     * discounts and stare stay 0, and the group name falls back to "-" when g is null or its name
     * is null.
     */
    constructor(cant: Double, p: Produs, g: GrupaProdus?, codbare: String?) {
        //primeste produsele scanate / adaugate
        cantitate = cant
        this.durata = p.durata
        pret = p.pret
        this.produsId = p.produsId
        this.grupaId = p.grupaId
        tokens = p.tokens
        this.codbare = codbare
        bBonfiscal = p.bBonFiscal
        um = p.um
        bonComanda = p.bonComanda
        prescurtare = p.prescurtare
        procentTva = p.tva
        cotaTva = p.cota_tva
        departament = p.departament
        ecod = p.ecod
        tipProdus = p.tipProdus
        puncte = p.puncte
        tipPuncte = p.tipPuncte
        denumireProdus = p.denumire
        this.denumireGrupaProdus = (g?.denumire ?: "-")
        etichetePerProdus = p.etichetePerProdus
    }

    /**
     * Builds a line from an integration order item: quantity, price, discounts, title and note
     * come from the item, while product id, group, duration, VAT, unit, ecod and type come from
     * the local Produs found by item.lemonId. cantitateBruta starts equal to cantitate.
     */
    constructor(db: Database?, item: OrderItem, discountRamas: Double) {
        //initializare din lista incasare
        cantitate = item.quantity
        cantitateBruta = cantitate
        pret = item.price
        val produs = Produs.getProdus(db, item.lemonId)
        this.produsId = produs.produsId
        this.grupaId = produs.grupaId
        this.durata = produs.durata
        val lstGr = GrupaProdus.get(db, grupaId)
        // lstGr is asserted non-null; an empty list leaves denumireGrupaProdus at its default
        // empty string.
        if (lstGr!!.size > 0) {
            this.denumireGrupaProdus = lstGr[0].denumire
        }
        discount_procentual = item.percentageDiscount
        discount_valoric = item.valueDiscount
        salvat_db = false
        denumireProdus = item.title
        observatii = item.userNote
        cotaTva = produs.cota_tva
        departament = produs.departament
        procentTva = produs.tva
        selected = false
        // A price of exactly 0.0 leaves bBonfiscal false; any other price sets it.
        bBonfiscal = item.price != 0.0
        um = produs.um
        bonComanda = true
        ecod = produs.ecod
        stare = 1000
        numarLazi = 0
        taraLada = 0.0
        tipProdus = produs.tipProdus
        cantitatePromo = 0.0
        comandat = false
        notaPlata = false
        // The constructor ends by adding the order's still unassigned discount to
        // discount_valoric. A negative remainder is added as it is; otherwise the line takes at
        // most its gross value minus its own value discount. Example: pret 10, cantitate 2,
        // discount_valoric 5 and discountRamas 30 give min(15, 30) = 15, so discount_valoric
        // becomes 20; with discountRamas 4 it becomes 9. The percentage discount is not part of
        // this cap.
        lstOpt = ArrayList()

        //foloseste discountul ramas (daca e cazul)
        discount_valoric =
            discount_valoric + if (discountRamas < 0) discountRamas else min((pret * cantitate) - discount_valoric,
                discountRamas)
    }

    /**
     * Builds a line from a preparation-order item. cantitate starts at 0 and the item quantity
     * goes to cantitateComandata, so the line's gross value is 0 until a quantity is set. Item
     * numbers pass through BigDecimal before becoming Double.
     */
    constructor(db: Database?, item: PreparationOrderItem) {
        //initializare din lista incasare
        cantitate = 0.0
        cantitateComandata = BigDecimal(item.quantity).toDouble()
        cantitateBruta = cantitate
        pret = BigDecimal(item.price).toDouble()
        val produs = Produs.getProdus(db, item.localId)
        this.produsId = produs.produsId
        this.grupaId = produs.grupaId
        this.durata = produs.durata
        val lstGr = GrupaProdus.get(db, grupaId)
        if (lstGr!!.size > 0) {
            this.denumireGrupaProdus = lstGr[0].denumire
        }
        discount_procentual = BigDecimal(item.procentualDiscount).toDouble()
        discount_valoric = BigDecimal(item.valoricDiscount).toDouble()
        salvat_db = false
        denumireProdus = item.productName
        observatii = item.observations
        cotaTva = produs.cota_tva
        departament = produs.departament
        procentTva = produs.tva
        selected = false
        // compareTo ignores scale, so a zero price with any number of decimals leaves bBonfiscal
        // false.
        bBonfiscal = BigDecimal(item.price).compareTo(BigDecimal.ZERO) != 0
        um = produs.um
        bonComanda = true
        ecod = produs.ecod
        stare = 1000
        numarLazi = 0
        taraLada = 0.0
        tipProdus = produs.tipProdus
        cantitatePromo = 0.0
        comandat = false
        lstOpt = ArrayList()
        notaPlata = false
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later read. labels is asserted non-null
     * after createTypedArrayList.
     */
    protected constructor(`in`: Parcel) {
        observatii = `in`.readString()
        incasarePosId = `in`.readInt()
        incasareId = `in`.readInt()
        cantitate = `in`.readDouble()
        cantitateBruta = `in`.readDouble()
        pret = `in`.readDouble()
        highlighted = `in`.readByte().toInt() != 0
        produsId = `in`.readInt()
        tokens = `in`.readDouble()
        grupaId = `in`.readInt()
        discount_procentual = `in`.readDouble()
        discount_valoric = `in`.readDouble()
        index = `in`.readInt()
        comandat = `in`.readByte().toInt() != 0
        salvat_db = `in`.readByte().toInt() != 0
        denumireProdus = `in`.readString()
        cotaTva = `in`.readInt()
        departament = `in`.readInt()
        procentTva = `in`.readDouble()
        selected = `in`.readByte().toInt() != 0
        bBonfiscal = `in`.readByte().toInt() != 0
        um = `in`.readString()
        labels = `in`.createTypedArrayList(Label.CREATOR)!!
        codbare = `in`.readString()
        bonComanda = `in`.readByte().toInt() != 0
        ecod = `in`.readString()
        stare = `in`.readInt()
        numarLazi = `in`.readInt()
        taraLada = `in`.readDouble()
        tipProdus = `in`.readInt()
        cantitatePromo = `in`.readDouble()
        parinteId = `in`.readInt()
        promoId = `in`.readInt()
        termenValabilitate = `in`.readInt()
        puncte = `in`.readInt()
        prescurtare = `in`.readString()
        tipPuncte = `in`.readInt()
        cantitateComandata = `in`.readDouble()
        etichetePerProdus = `in`.readInt()
        uuid = `in`.readString()
        denumireGrupaProdus = `in`.readString()
        durata = `in`.readInt()
        incasat = `in`.readByte().toInt() != 0
        notaPlata = `in`.readByte().toInt() != 0
    }

    fun getNumarEtichete(): Int {
        return labels.size
    }

    /**
     * Counts labels whose isScanned is true; an empty list gives 0.
     */
    fun getNumarEticheteScanate(): Int {
        var numar = 0
        for (label in labels) {
            if (label.isScanned) {
                numar++
            }
        }
        return numar
    }

    /**
     * Each read makes a new random UUID, stores it in uuid and returns it after the POS# prefix,
     * so two reads give different codes and only the last one stays in uuid.
     */
    val qrCode: String
        get() {
            uuid = UUID.randomUUID().toString()
            return "POS#$uuid"
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order must match the Parcel constructor; each boolean goes as one byte, 1 or 0, and labels
     * goes as a typed list through Label's own parceling.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(observatii)
        dest.writeInt(incasarePosId)
        dest.writeInt(incasareId)
        dest.writeDouble(cantitate)
        dest.writeDouble(cantitateBruta)
        dest.writeDouble(pret)
        dest.writeByte((if (highlighted) 1 else 0).toByte())
        dest.writeInt(produsId)
        dest.writeDouble(tokens)
        dest.writeInt(grupaId)
        dest.writeDouble(discount_procentual)
        dest.writeDouble(discount_valoric)
        dest.writeInt(index)
        dest.writeByte((if (comandat) 1 else 0).toByte())
        dest.writeByte((if (salvat_db) 1 else 0).toByte())
        dest.writeString(denumireProdus)
        dest.writeInt(cotaTva)
        dest.writeInt(departament)
        dest.writeDouble(procentTva)
        dest.writeByte((if (selected) 1 else 0).toByte())
        dest.writeByte((if (bBonfiscal) 1 else 0).toByte())
        dest.writeString(um)
        dest.writeTypedList(labels)
        dest.writeString(codbare)
        dest.writeByte((if (bonComanda) 1 else 0).toByte())
        dest.writeString(ecod)
        dest.writeInt(stare)
        dest.writeInt(numarLazi)
        dest.writeDouble(taraLada)
        dest.writeInt(tipProdus)
        dest.writeDouble(cantitatePromo)
        dest.writeInt(parinteId)
        dest.writeInt(promoId)
        dest.writeInt(termenValabilitate)
        dest.writeInt(puncte)
        dest.writeString(prescurtare)
        dest.writeInt(tipPuncte)
        dest.writeDouble(cantitateComandata)
        dest.writeInt(etichetePerProdus)
        dest.writeString(uuid)
        dest.writeString(denumireGrupaProdus)
        dest.writeInt(durata)
        dest.writeByte((if (incasat) 1 else 0).toByte())
        dest.writeByte((if (notaPlata) 1 else 0).toByte())
    }

    /**
     * Lines are equal when their incasarePosId match, whatever the other fields hold, so all lines
     * still at id 0 compare equal.
     */
    override fun equals(obj: Any?): Boolean {
        return obj is IncasarePos && obj.incasarePosId == incasarePosId
    }

    /**
     * Copies product, price, VAT, discount and crate fields into a new line. lstOpt gets a new
     * list holding the same option objects, while labels is the same list object as the
     * original's. Fields not assigned here, among them the ids, durata, grupaId, tipProdus,
     * puncte, stare and the boolean flags apart from bBonfiscal and bonComanda, keep the no-arg
     * defaults.
     */
    public override fun clone(): IncasarePos {
        val alt = IncasarePos()
        alt.cantitate = cantitate
        alt.denumireProdus = denumireProdus
        alt.pret = pret
        alt.tokens = tokens
        alt.codbare = codbare
        alt.cotaTva = cotaTva
        alt.procentTva = procentTva
        alt.departament = departament
        alt.produsId = produsId
        alt.discount_procentual = discount_procentual
        alt.discount_valoric = discount_valoric
        alt.bBonfiscal = bBonfiscal
        alt.um = um
        alt.bonComanda = bonComanda
        alt.ecod = ecod
        alt.lstOpt = ArrayList(lstOpt)
        alt.taraLada = taraLada
        alt.numarLazi = numarLazi
        alt.cantitatePromo = cantitatePromo
        alt.prescurtare = prescurtare
        alt.labels = labels
        alt.denumireGrupaProdus = denumireGrupaProdus
        return alt
    }

    /**
     * Net value of the line rounded to 2 decimals, or 0 when incasat. Each Double goes through
     * toString into BigDecimal so the decimal text is used rather than the binary value.
     */
    fun valoare(partial: Boolean = false): Double {
        if (incasat) {
            return 0.0
        }
        var total = BigDecimal(pret.toString()).setScale(2, RoundingMode.HALF_UP)
        // Quantity is kept to 3 decimals; partial picks cantitateSelectata instead of cantitate.
        val cantitat = BigDecimal(
            if (partial) cantitateSelectata.toString() else cantitate.toString()
        ).setScale(3, RoundingMode.HALF_UP)
        // Each option adds price times its own quantity, each rounded to 2 decimals, to the unit
        // price; options do not use cantitatePos here.
        if (lstOpt != null) {
            for (optiuni in lstOpt) {
                total = total.add(
                    BigDecimal(optiuni.pret.toString()).setScale(2, RoundingMode.HALF_UP).multiply(
                        BigDecimal(optiuni.cantitate.toString()).setScale(3, RoundingMode.HALF_UP)
                    ).setScale(2, RoundingMode.HALF_UP)
                )
            }
        }
        // Gross value before discounts: unit price plus options, times the line quantity.
        val valoareAiciPosFaraDiscounturi = total.multiply(cantitat).setScale(2, RoundingMode.HALF_UP)

        //scade discounturile
        val discountValoric = BigDecimal((-discount_valoric).toString()).setScale(2, RoundingMode.HALF_UP)
        // The percentage is negated and kept to 4 decimals; dividing by 100 keeps that scale, so
        // 10% becomes -0.1000 before it multiplies the gross value.
        val discountProcentual = BigDecimal((-discount_procentual).toString()).setScale(4, RoundingMode.HALF_UP)
            .divide(BigDecimal.valueOf(100), RoundingMode.HALF_UP).multiply(valoareAiciPosFaraDiscounturi)
            .setScale(2, RoundingMode.HALF_UP)
        // Both discounts are taken from the gross value, so the percentage is not reduced by the
        // value discount. Example: pret 10 and one option at 2.50 × 2 give 15.00; cantitate 3
        // gives 45.00; discount_valoric 5 and discount_procentual 10 give 45.00 − 5.00 − 4.50 =
        // 35.50.
        total = valoareAiciPosFaraDiscounturi.add(discountValoric).add(discountProcentual)
            .setScale(2, RoundingMode.HALF_UP)
        return total.toDouble()
    }

    /**
     * Points for the line rounded down: puncte 3 and cantitate 2.5 give 7.
     */
    fun valoarePuncte(): Int {
        return Math.floor(puncte * cantitate).toInt()
    }

    /**
     * Uses the voucher's remaining duration when it is above 0, otherwise its remaining sum, and
     * lowers that remainder by what this line takes.
     */
    fun applyDiscountForVoucher(disc: WrapperDiscountVoucher) {
        //aloca voucherul pe acest produs (adauga pozitie de discount valoric sau discount procentual de 100%)
        if (disc.getDurataRamas() > 0) {
            // A product with durata 0 or less takes nothing and leaves the voucher unchanged.
            if (durata > 0) {
                // Integer division counts the whole units the remaining duration covers, capped at
                // the whole part of cantitate. Example: durata 30, remaining 90, cantitate 2 give
                // min(3, 2) = 2, which equals cantitate, so 100% applies and 30 remains; remaining
                // 50 gives 1, discount_valoric = pret and 20 remains. A fractional cantitate such
                // as 2.5 never matches and takes the value discount.
                val maxCant = min(disc.getDurataRamas() / durata, cantitate.toInt()).toDouble()
                // The partial case replaces any existing discount_valoric and prices covered units
                // at pret alone, without options.
                if (maxCant == cantitate) {
                    //totalul produsului, se da discount procentual de 100%
                    discount_procentual = 100.0
                } else {
                    //nu a ramas suficient, se da discount valoric
                    discount_valoric = maxCant * pret
                }

                //scade din suma maxima
                disc.setDurataRamas(disc.getDurataRamas() - maxCant.toInt() * durata)
            }
        } else {
            // Value branch: takes the current net value, so discounts already on the line lower
            // what the voucher pays. Example: valoare 35.50 with 50 left sets 100% and leaves
            // 14.50; with 20 left sets discount_valoric to 20 and leaves 0.
            val valoare = valoare()
            val maxVal = min(valoare, disc.getSumaRamasa())

            //scade din suma maxima
            disc.setSumaRamasa(disc.getSumaRamasa() - maxVal)
            // min returns one of its two arguments, so this exact comparison holds whenever the
            // remaining sum covers the whole value.
            if (valoare == maxVal) {
                //totalul produsului, se da discount procentual de 100%
                discount_procentual = 100.0
            } else {
                //nu a ramas suficient, se da discount valoric
                discount_valoric = maxVal
            }
        }
    }

    /**
     * Same split as applyDiscountForVoucher, returning the amount covered instead of writing
     * discounts; it still lowers the voucher's remaining duration or sum, so each call draws down
     * the voucher.
     */
    fun getValoareAcoperitaVoucher(disc: WrapperDiscountVoucher): Double {
        if (disc.getDurataRamas() > 0) {
            if (durata > 0) {
                val maxCant = min(disc.getDurataRamas() / durata, cantitate.toInt()).toDouble()

                //scade din suma maxima
                disc.setDurataRamas(disc.getDurataRamas() - maxCant.toInt() * durata)
                // Duration coverage is pret times the covered whole units, without options or
                // discounts; durata 30, remaining 50 and cantitate 2 return pret × 1.
                return pret * maxCant
            } else {
                return 0.0
            }
        } else {
            val valoare = valoare()
            val maxVal = min(valoare, disc.getSumaRamasa())

            //scade din suma maxima
            disc.setSumaRamasa(disc.getSumaRamasa() - maxVal)
            // Covered amount is the smaller of the line's net value and the remaining sum.
            return maxVal
        }
    }

    /**
     * Makes a copy for another sale that carries cantitateSelectata as its quantity; the original
     * keeps its own cantitate, and the copy has incasarePosId 0 like any clone.
     */
    fun getWithCantitatePartiala(incasareId: Int): IncasarePos {
        val copy = clone()
        copy.incasareId = incasareId
        copy.cantitate = cantitateSelectata
        return copy
    }

    companion object {
        /**
         * Lets Parcel readers rebuild a line through the Parcel constructor.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<IncasarePos> = object : Parcelable.Creator<IncasarePos> {
            override fun createFromParcel(`in`: Parcel): IncasarePos {
                return IncasarePos(`in`)
            }

            override fun newArray(size: Int): Array<IncasarePos?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Returns 0 unless getSelected is true, then the position of the first selected line; an
         * empty list or no selected line also gives 0.
         */
        fun getIndexToAdd(lst: List<IncasarePos>, getSelected: Boolean): Int {
            if (!getSelected) {
                return 0
            } else {
                for (i in 0 until lst.size) {
                    if (lst[i].selected) {
                        return i
                    }
                }
            }
            return 0
        }

        @JvmStatic
        fun getIncasariPosForSync(db: Database, start_incasareId: Int, end_incasareId: Int): ArrayList<IncasarePos> {
            val cursor = db.getIncasariPos(start_incasareId, end_incasareId)
            val listIncasarePos = ArrayList<IncasarePos>()

            //get columns index
            val clmIdx_incasareId = cursor.getColumnIndex("INCASAREID")
            val clmIdx_incasarePosId = cursor.getColumnIndex("INCASAREPOSID")
            val clmIdx_cantitate = cursor.getColumnIndex("CANTITATE")
            val clmIdx_produsId = cursor.getColumnIndex("PRODUSID")
            val clmIdx_pret = cursor.getColumnIndex("PRET")
            val clmIdx_tokens = cursor.getColumnIndex("TOKENS")
            val clmIdx_discount_procentual = cursor.getColumnIndex("DISCOUNT_PROCENTUAL")
            val clmIdx_discount_valoric = cursor.getColumnIndex("DISCOUNT_VALORIC")
            val clmIdx_procent_tva = cursor.getColumnIndex("PROCENT_TVA")
            val clmIdx_cota_tva = cursor.getColumnIndex("COTA_TVA")
            val clmIdx_departament = cursor.getColumnIndex("DEPARTAMENT")
            val clmIdx_taraLada = cursor.getColumnIndex("TARA_LADA")
            val clmIdx_numarlazi = cursor.getColumnIndex("NUMAR_LAZI")
            val clmIdx_tipProdus = cursor.getColumnIndex("TIPPRODUS")
            val clmIdx_cantitatePromo = cursor.getColumnIndex("CANTITATE_PROMO")
            val clmIdx_parinte_id = cursor.getColumnIndex("PARINTE")
            val clmIdx_observatii = cursor.getColumnIndex("OBSERVATII")
            val clmIdx_promoId = cursor.getColumnIndex("PROMOID")
            val clmIdx_puncte = cursor.getColumnIndex("PUNCTE")
            val clmIdx_tipPuncte = cursor.getColumnIndex("TIP_PUNCTE")
            val clmIdx_comandat = cursor.getColumnIndex("COMANDAT")
            val clmIdx_cantitateComandata = cursor.getColumnIndex("CANTITATE_COMANDATA")
            while (cursor.moveToNext()) {
                val i = IncasarePos()
                i.incasareId = cursor.getInt(clmIdx_incasareId)
                i.incasarePosId = cursor.getInt(clmIdx_incasarePosId)
                i.cantitate = cursor.getDouble(clmIdx_cantitate)
                i.produsId = cursor.getInt(clmIdx_produsId)
                i.pret = cursor.getDouble(clmIdx_pret)
                i.tokens = cursor.getDouble(clmIdx_tokens)
                i.discount_procentual = cursor.getDouble(clmIdx_discount_procentual)
                i.discount_valoric = cursor.getDouble(clmIdx_discount_valoric)
                i.procentTva = cursor.getDouble(clmIdx_procent_tva)
                i.cotaTva = cursor.getInt(clmIdx_cota_tva)
                i.departament = cursor.getInt(clmIdx_departament)
                i.taraLada = cursor.getInt(clmIdx_taraLada).toDouble()
                // The name comes from the current product record, not from the stored row.
                i.denumireProdus = Produs.getProdus(db, i.produsId).denumire
                i.numarLazi = cursor.getInt(clmIdx_numarlazi)
                i.tipProdus = cursor.getInt(clmIdx_tipProdus)
                i.cantitatePromo = cursor.getDouble(clmIdx_cantitatePromo)
                i.parinteId = cursor.getInt(clmIdx_parinte_id)
                i.observatii = cursor.getString(clmIdx_observatii)
                i.promoId = cursor.getInt(clmIdx_promoId)
                i.puncte = cursor.getInt(clmIdx_puncte)
                i.lstOpt = Optiuni.getForPos(db, i.incasarePosId)
                i.tipPuncte = cursor.getInt(clmIdx_tipPuncte)
                // COMANDAT is stored as an int; only 1 reads as true.
                i.comandat = cursor.getInt(clmIdx_comandat) == 1
                i.cantitateComandata = cursor.getDouble(clmIdx_cantitateComandata)
                //initializeaza cantitatea fiecarei optiuni din pozitie
                for (optiuni in i.lstOpt) {
                    // Every option gets the line quantity in cantitatePos, taken after cantitate
                    // has been read from the row.
                    optiuni.cantitatePos = i.cantitate
                }
                listIncasarePos.add(i)
            }

            //inchide cursor
            cursor.close()
            return listIncasarePos
        }

        fun update(db: Database, pos: IncasarePos?) {
            // pos is asserted non-null before Database.updateIncasarePos receives it.
            db.updateIncasarePos(pos!!)
        }

        fun get(db: Database, incasareid: Int): ArrayList<IncasarePos> {
            // Loads every line of one sale and hands the cursor to parseCursor, which closes it.
            val cursor = db.getIncasariPos(incasareid)
            return parseCursor(db, cursor)
        }

        /**
         * Turns each cursor row into a line, closes the cursor and returns the lines in cursor
         * order; an empty cursor gives an empty list. Stored columns give quantities, prices,
         * discounts, VAT, crates and flags, while name, group, fiscal flag, unit, ecod,
         * prescurtare and durata come from the current Produs, and options and labels come from
         * Optiuni.getForPos and Label.getByIncasarePosId for each row.
         */
        private fun parseCursor(db: Database, cursor: Cursor): ArrayList<IncasarePos> {
            val listIncasarePos = ArrayList<IncasarePos>()

            //get columns index
            val clmIdx_incasareId = cursor.getColumnIndex("INCASAREID")
            val clmIdx_incasarePosId = cursor.getColumnIndex("INCASAREPOSID")
            val clmIdx_cantitate = cursor.getColumnIndex("CANTITATE")
            val clmIdx_cantitateBruta = cursor.getColumnIndex("CANTITATE_BRUTA")
            val clmIdx_produsId = cursor.getColumnIndex("PRODUSID")
            val clmIdx_pret = cursor.getColumnIndex("PRET")
            val clmIdx_tokens = cursor.getColumnIndex("TOKENS")
            val clmIdx_discount_procentual = cursor.getColumnIndex("DISCOUNT_PROCENTUAL")
            val clmIdx_discount_valoric = cursor.getColumnIndex("DISCOUNT_VALORIC")
            val clmIdx_procent_tva = cursor.getColumnIndex("PROCENT_TVA")
            val clmIdx_cota_tva = cursor.getColumnIndex("COTA_TVA")
            val clmIdx_departament = cursor.getColumnIndex("DEPARTAMENT")
            val clmIdx_stare = cursor.getColumnIndex("STARE")
            val clmIdx_um = cursor.getColumnIndex("UM")
            val clmIdx_comandat = cursor.getColumnIndex("COMANDAT")
            val clmIdx_bonComanda = cursor.getColumnIndex("BON_COMANDA")
            val clmIdx_taraLada = cursor.getColumnIndex("TARA_LADA")
            val clmIdx_numarlazi = cursor.getColumnIndex("NUMAR_LAZI")
            val clmIdx_tipProdus = cursor.getColumnIndex("TIPPRODUS")
            val clmIdx_cantitatePromo = cursor.getColumnIndex("CANTITATE_PROMO")
            val clmIdx_parinte_id = cursor.getColumnIndex("PARINTE")
            val clmIdx_observatii = cursor.getColumnIndex("OBSERVATII")
            val clmIdx_promoId = cursor.getColumnIndex("PROMOID")
            val clmIdx_termenValabilitate = cursor.getColumnIndex("TERMEN_VALABILITATE")
            val clmIdx_puncte = cursor.getColumnIndex("PUNCTE")
            val clmIdx_tipPuncte = cursor.getColumnIndex("TIP_PUNCTE")
            val clmIdx_cantitateComandata = cursor.getColumnIndex("CANTITATE_COMANDATA")
            val clmIdx_incasat = cursor.getColumnIndex("INCASAT")
            val clmIdx_notaPlata = cursor.getColumnIndex("NOTA_PLATA")
            val clmIdx_posGarantie = cursor.getColumnIndex("POS_GARANTIE")
            val clmIdx_posParinte = cursor.getColumnIndex("POS_PARINTE")
            while (cursor.moveToNext()) {
                val i = IncasarePos()
                i.incasareId = cursor.getInt(clmIdx_incasareId)
                i.incasarePosId = cursor.getInt(clmIdx_incasarePosId)
                i.cantitate = cursor.getDouble(clmIdx_cantitate)
                i.cantitateBruta = cursor.getDouble(clmIdx_cantitateBruta)
                // Booleans are stored as ints; only 1 reads as true.
                i.bonComanda = cursor.getInt(clmIdx_bonComanda) == 1
                i.produsId = cursor.getInt(clmIdx_produsId)
                i.pret = cursor.getDouble(clmIdx_pret)
                i.tokens = cursor.getDouble(clmIdx_tokens)
                i.discount_procentual = cursor.getDouble(clmIdx_discount_procentual)
                i.discount_valoric = cursor.getDouble(clmIdx_discount_valoric)
                i.procentTva = cursor.getDouble(clmIdx_procent_tva)
                i.cotaTva = cursor.getInt(clmIdx_cota_tva)
                i.departament = cursor.getInt(clmIdx_departament)
                i.stare = cursor.getInt(clmIdx_stare)
                // Product data is looked up for every row, so a product changed after the sale
                // shows its current name, unit and fiscal flag here.
                val produs = Produs.getProdus(db, i.produsId)
                i.denumireProdus = produs.denumire
                i.grupaId = produs.grupaId
                val lstGr = GrupaProdus.get(db, i.grupaId)
                // lstGr is asserted non-null; an empty list leaves the group name at its default
                // empty string.
                if (lstGr!!.size > 0) {
                    i.denumireGrupaProdus = lstGr[0].denumire
                }
                i.bBonfiscal = produs.bBonFiscal
                i.um = produs.um
                i.ecod = produs.ecod
                i.taraLada = cursor.getInt(clmIdx_taraLada).toDouble()
                i.numarLazi = cursor.getInt(clmIdx_numarlazi)
                i.puncte = cursor.getInt(clmIdx_puncte)
                i.comandat = cursor.getInt(clmIdx_comandat) == 1
                i.tipProdus = cursor.getInt(clmIdx_tipProdus)
                i.cantitatePromo = cursor.getDouble(clmIdx_cantitatePromo)
                i.parinteId = cursor.getInt(clmIdx_parinte_id)
                i.observatii = cursor.getString(clmIdx_observatii)
                i.promoId = cursor.getInt(clmIdx_promoId)
                i.lstOpt = Optiuni.getForPos(db, i.incasarePosId)
                i.termenValabilitate = cursor.getInt(clmIdx_termenValabilitate)
                i.prescurtare = produs.prescurtare
                i.tipPuncte = cursor.getInt(clmIdx_tipPuncte)
                i.cantitateComandata = cursor.getDouble(clmIdx_cantitateComandata)
                //initializeaza cantitatea fiecarei optiuni din pozitie
                for (optiuni in i.lstOpt) {
                    optiuni.cantitatePos = i.cantitate
                }

                //parseaza label
                i.labels = Label.getByIncasarePosId(i.incasarePosId, db)
                i.durata = produs.durata
                //coloana INCASAT poate lipsi din cursor
                if (clmIdx_incasat >= 0) {
                    i.incasat = cursor.getInt(clmIdx_incasat) == 1
                }
                // Unlike INCASAT, these columns are read without a presence check.
                i.notaPlata = cursor.getInt(clmIdx_notaPlata) == 1
                i.incasarePosParinteGarantie = cursor.getInt(clmIdx_posParinte)
                i.incasarePosGarantie = cursor.getInt(clmIdx_posGarantie)
                listIncasarePos.add(i)
            }

            //inchide cursor
            cursor.close()
            return listIncasarePos
        }
    }
}
