/*
 * Models one receipt (incasare) in memory, with its positions, their options and the split of the
 * payment across payment types. It moves a receipt between three forms: Android parcels, database
 * rows, and external or preparation orders. Constructors build a receipt from a device and user,
 * from a PreparationOrder or from an Order. The companion's insert writes the header row, then the
 * payment rows, the positions and their options, and finally marks the receipt ready. Reads go
 * through parseCursor, which consumes one cursor row per call, so list loaders call it until it
 * returns null; the other methods derive totals, discounts, points and voucher coverage from
 * pozitii.
 */
package ro.renvifen.lemonpos.model

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Objects
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.integrari.model.DeliveryDetails
import ro.renvifen.lemonpos.integrari.model.Order
import ro.renvifen.lemonpos.model.fidelizare.TipPunct
import ro.renvifen.lemonpos.model.vouchere.Voucher
import ro.renvifen.lemonpos.pregatirecomenzi.model.PreparationOrder

class Incasare: Parcelable {
    /**
     * Text for the receipt's QR code: the literal prefix INC# followed by guid, so it changes only
     * when guid changes.
     */
    val qrCode: String
        get() = "INC#$guid"


    /**
     * Payment type name for the receipt. The Order constructor fills it in when the order has one
     * or several payment details, and leaves it empty when there are none.
     */
    var tipIncasare: String = ""
    var codbareclient: String = ""
    @JvmField
    var serie: String = ""

    /**
     * Split of the paid amount across payment types. insertTipuriDeIncasare writes it to the
     * database only when stare is 1000, and parseCursor loads it back only when stare is 1000 or
     * 2. It is not part of the parcel format, so a parcelled copy starts with an empty list.
     */
    @JvmField
    var lstIncasareTipIncasare: ArrayList<IncasareTipIncasare> = ArrayList()

    /**
     * Receipt lines. Every total, discount, points and voucher method iterates this list.
     * parseCursor replaces it with IncasarePos.get for the loaded id, and it is not parcelled
     * either.
     */
    @JvmField
    var pozitii: ArrayList<IncasarePos> = ArrayList()
    /**
     * -1 is the value both creating constructors assign; parseCursor overwrites it from
     * LISTAPRETID.
     */
    var listaPretId: Int = -1
    var masaId: Int = -1
    /**
     * Points per point-type id. puncteUtilizatorForSql stores it as a single column and
     * parsePuncteUtilizator rebuilds it; it is not written to the parcel.
     */
    var puncteUtilizator: HashMap<Int, Int> = HashMap()
    var detaliiPos: String? = ""
    var numarPersoane: Int = 1
    var observatii: String? = null
    var semnatura: String? = null
    /**
     * Creation time as text in the pattern yyyy-MM-dd HH:mm:ss when set by the constructors;
     * dataOraFormatata reads it back.
     */
    @JvmField
    var dataora: String? = null
    /**
     * Stored total. Both insert functions overwrite it with calculeazaTotal() just before writing
     * the row, so a value set earlier only lasts until then.
     */
    var total = 0.0
     var totaltokens = 0.0

    @JvmField
     var userId = 0
    var pdaId = 0
    var firmaId = 0

    var discount = 0.0
    var tipIncasareId = 0
    @JvmField
    var numar = 0

    @JvmField
    var discount_procentual = 0.0

    @JvmField
    var discount_valoric = 0.0

    var cui: String? = null
   var serieCard: String? = null

    var identificator: String? = null
    var detaliiLivrare: DeliveryDetails? = null
    var userFidelizare: String? = null
    var tranzactieFidelizare: String? = null
    var locatieFidelizare: String? = null
    @JvmField
    var lastModified: String? = null
    var syncTime: String? = null
    var party: Boolean = false
    var orderId: Int = 0
    var dateContact: DateContact? = null
    var avans: Double = 0.0
    var idAvans: Int = 0
    /**
     * The voucher fields below are set as a group by setVoucher and read by
     * getSumaAcoperitaVouhcer and refreshDiscountVoucher. A null voucherId means no voucher is
     * attached, and both of those methods then return early. The nullable fields are parcelled
     * with writeValue so that null survives the round trip.
     */
    var voucherId: Int? = null
    var sumaRamasaVoucher: Double? = null
    var durataRamasaVoucher: Int? = null
    var tipIncasareVoucher: Int? = null
    var discountVoucher: Boolean? = null
    var denumireVoucher: String? = null
    var discountProcentualVoucher: Double = 0.0
    var codVoucher: String? = null
    var dataOraStart: String? = null
    var dataOraEnd: String? = null
    var tranzactiePos: String? = null

    /**
     * Filled only by parseCursor, and only when the cursor has a QR_FIDELIZARE column; not
     * parcelled.
     */
    var codQrFidelizare: String? = null

    /**
     * Bare constructor used by parseCursor and by the single-position insert, which set the fields
     * they need themselves.
     */
    protected constructor()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the parcel format. The Parcel constructor must read the same fields
     * in exactly the same order and with matching types, so adding, removing or moving a field
     * means changing both places together. Booleans go out as one byte each, and the nullable
     * boxed voucher fields use writeValue.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(observatii)
        parcel.writeString(semnatura)
        parcel.writeInt(incasareId)
        parcel.writeByte((if (sincronizat) 1 else 0).toByte())
        parcel.writeString(dataora)
        parcel.writeDouble(total)
        parcel.writeDouble(totaltokens)
        parcel.writeInt(userId)
        parcel.writeInt(pdaId)
        parcel.writeInt(firmaId)
        parcel.writeDouble(discount)
        parcel.writeInt(tipIncasareId)
        parcel.writeString(tipIncasare)
        parcel.writeString(codbareclient)
        parcel.writeString(serie)
        parcel.writeInt(numar)
        parcel.writeDouble(discount_procentual)
        parcel.writeDouble(discount_valoric)
        parcel.writeString(guid)
        parcel.writeString(cui)
        parcel.writeInt(stare)
        parcel.writeString(identificator)
        parcel.writeInt(listaPretId)
        parcel.writeParcelable(detaliiLivrare, flags)
        parcel.writeInt(masaId)
        parcel.writeString(userFidelizare)
        parcel.writeString(tranzactieFidelizare)
        parcel.writeString(locatieFidelizare)
        parcel.writeByte((if (consumPuncte) 1 else 0).toByte())
        parcel.writeString(lastModified)
        parcel.writeString(syncTime)
        parcel.writeString(detaliiPos)
        parcel.writeByte((if (party) 1 else 0).toByte())
        parcel.writeInt(orderId)
        parcel.writeParcelable(dateContact, flags)
        parcel.writeDouble(avans)
        parcel.writeInt(idAvans)
        parcel.writeValue(voucherId)
        parcel.writeValue(sumaRamasaVoucher)
        parcel.writeValue(durataRamasaVoucher)
        parcel.writeValue(tipIncasareVoucher)
        parcel.writeValue(discountVoucher)
        parcel.writeString(denumireVoucher)
        parcel.writeDouble(discountProcentualVoucher)
        parcel.writeString(codVoucher)
        parcel.writeString(codBratara)
        parcel.writeString(dataOraStart)
        parcel.writeString(dataOraEnd)
        parcel.writeInt(numarPersoane)
        parcel.writeString(tranzactiePos)
    }

    /**
     * Mirror of writeToParcel: a single read out of order shifts every later field. Text fields
     * declared non-null fall back to an empty string via orEmpty when the parcel holds null.
     */
    constructor(parcelIn: Parcel) {
        observatii = parcelIn.readString()
        semnatura = parcelIn.readString()
        incasareId = parcelIn.readInt()
        sincronizat = parcelIn.readByte().toInt() != 0
        dataora = parcelIn.readString()
        total = parcelIn.readDouble()
        totaltokens = parcelIn.readDouble()
        userId = parcelIn.readInt()
        pdaId = parcelIn.readInt()
        firmaId = parcelIn.readInt()
        discount = parcelIn.readDouble()
        tipIncasareId = parcelIn.readInt()
        tipIncasare = parcelIn.readString().orEmpty()
        codbareclient = parcelIn.readString().orEmpty()
        serie = parcelIn.readString().orEmpty()
        numar = parcelIn.readInt()
        discount_procentual = parcelIn.readDouble()
        discount_valoric = parcelIn.readDouble()
        guid = parcelIn.readString()
        cui = parcelIn.readString()
        stare = parcelIn.readInt()
        identificator = parcelIn.readString()
        listaPretId = parcelIn.readInt()
        detaliiLivrare = parcelIn.readParcelable(DeliveryDetails::class.java.classLoader)
        masaId = parcelIn.readInt()
        userFidelizare = parcelIn.readString()
        tranzactieFidelizare = parcelIn.readString()
        locatieFidelizare = parcelIn.readString()
        consumPuncte = parcelIn.readByte().toInt() != 0
        lastModified = parcelIn.readString()
        syncTime = parcelIn.readString()
        detaliiPos = parcelIn.readString()
        party = parcelIn.readByte().toInt() != 0
        orderId = parcelIn.readInt()
        dateContact = parcelIn.readParcelable(DateContact::class.java.classLoader)
        avans = parcelIn.readDouble()
        idAvans = parcelIn.readInt()
        // readValue returns the boxed value or null, and the safe cast keeps null for voucher
        // fields that were null when written.
        voucherId = parcelIn.readValue(Int::class.java.classLoader) as? Int
        sumaRamasaVoucher = parcelIn.readValue(Double::class.java.classLoader) as? Double
        durataRamasaVoucher = parcelIn.readValue(Int::class.java.classLoader) as? Int
        tipIncasareVoucher = parcelIn.readValue(Int::class.java.classLoader) as? Int
        discountVoucher = parcelIn.readValue(Boolean::class.java.classLoader) as? Boolean
        denumireVoucher = parcelIn.readString()
        discountProcentualVoucher = parcelIn.readDouble()
        codVoucher = parcelIn.readString()
        codBratara = parcelIn.readString()
        dataOraStart = parcelIn.readString()
        dataOraEnd = parcelIn.readString()
        numarPersoane = parcelIn.readInt()
        tranzactiePos = parcelIn.readString()
    }

    /**
     * Starts an empty receipt for the given device and user with a fresh guid. pda must have pdaId
     * and firmaId set, because !! throws otherwise; db is not read here.
     */
    constructor(
        pda: DetaliiPda,
        db: Database?,
        user: User
    ) {
        // Local time in the device's default locale, in the same pattern that setLastModifiedNow
        // and setSyncTimeNow use.
        dataora = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        userId = user.userId
        pdaId = pda.pdaId!!
        firmaId = pda.firmaId!!
        total = 0.0
        totaltokens = 0.0
        discount = 0.0
        serie = ""
        numar = 0
        cui = ""
        guid = UtilsClass.UUID()
        listaPretId = -1
    }

    /**
     * Builds a receipt from a preparation order. Its total is taken from the order, and stare is
     * 1000 so that insert will store the payment split. The payment type is the one returned by
     * TipIncasare.getIncasareMultipla.
     */
    constructor(
        pda: DetaliiPda,
        user: User,
        db: Database,
        order: PreparationOrder
    ) {
        dataora = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        userId = user.userId
        pdaId = pda.pdaId!!
        firmaId = pda.firmaId!!
        total = order.getValue()
        stare = 1000
        totaltokens = 0.0
        discount = 0.0
        serie = ""
        numar = 0
        identificator = order.remoteId
        detaliiLivrare = order.deliveryDetails
        val tipIncasare: TipIncasare = TipIncasare.getIncasareMultipla(db)
        this.tipIncasare = tipIncasare.denumire
        tipIncasareId = tipIncasare.tipIncasareId
        // This HashMap is assigned to the local TipIncasare object returned above, not to this
        // receipt.
        tipIncasare.metodeIncasare = HashMap()
        // Each payment method of the order is mapped to a local payment type id through its method
        // code and the order's provider. An unmapped method makes !! throw and aborts
        // construction. Amounts become BigDecimal rounded HALF_UP to two places, so 7.5 is stored
        // as 7.50.
        for (paymentMethodSmall in order.paymentMethods) {
            val tipIncasareId: Int =
                db.getIdTipIncasareFromEcod(paymentMethodSmall.method, order.provider)!!
            lstIncasareTipIncasare.add(
                IncasareTipIncasare(
                    tipIncasareId,
                    BigDecimal(paymentMethodSmall.ammount)
                        .setScale(2, RoundingMode.HALF_UP)
                )
            )
        }
        cui = ""
        guid = UtilsClass.UUID()
        listaPretId = -1
    }

    @JvmOverloads
    constructor(
        pda: DetaliiPda,
        db: Database?,
        order: Order,
        stare: Int = 1000
    ) : this(pda, db, User.get(-1, db)[0]) {
        total = order.calculateTotal()
        discount = 0.0
        this.stare = stare
        identificator = order.orderNumber
        discount_valoric = order.valueDiscount
        discount_procentual = order.percentageDiscount
        orderId = order.id!!
        // The payment type depends on how many payment details the order has. With none, only the
        // id from TipIncasare.getDefault is set and the name stays empty. With exactly one, that
        // detail's lemonId and its name are used; with two or more, the multiple-payment type is
        // used.
        if (order.paymentDetails.size == 0) {
            tipIncasareId = TipIncasare.getDefault(db).tipIncasareId
        } else if (order.paymentDetails.size == 1) {
            tipIncasareId = order.paymentDetails[0].lemonId
            tipIncasare = TipIncasare.get(tipIncasareId, db)[0].denumire
        } else {
            val tipIncasare: TipIncasare = TipIncasare.getIncasareMultipla(db)
            tipIncasareId = tipIncasare.tipIncasareId
            this.tipIncasare = tipIncasare.denumire
        }

        // Each detail amount is formatted with Const.df2 and parsed back into a BigDecimal, so the
        // stored value is the formatted one, not the raw double.
        for (details in order.paymentDetails) {
            lstIncasareTipIncasare.add(
                IncasareTipIncasare(
                    details.lemonId, BigDecimal(
                        Const.df2.format(
                            details.ammount
                        )
                    )
                )
            )
        }

        for (item in order.items) {
            // discount was set to 0.0 above, so every position is built with a receipt-level
            // discount of 0.0. The order item's options are attached to the position as Optiuni.
            val pos: IncasarePos = IncasarePos(db, item, discount)
            for (orderItemOption in item.options) {
                pos.lstOpt.add(Optiuni(db, orderItemOption))
            }
            pozitii.add(pos)
        }
        // The order's percentage discount is copied unchanged onto every position.
        if (discount_procentual != 0.0) {
            for (p in pozitii) {
                p.discount_procentual = discount_procentual
            }
        }
        // The order's value discount is spread over the positions in list order, each taking at
        // most its own valoare() until the discount runs out. Example: a discount of 25 over
        // positions worth 10 and 20 gives 10, then 15, and any later positions get 0.
        if (discount_valoric != 0.0) {
            var discountRamas: Double = this.discount_valoric
            for (p in pozitii) {
                p.discount_valoric = Math.min(discountRamas, p.valoare())
                discountRamas -= p.discount_valoric
            }
        }
        detaliiLivrare = order.deliveryDetails
        // Notes are assembled as ###Comanda <identificator>###<user note>###. When
        // BON_COMANDA_TIPARIRE_TIP_INCASARE is on, the payment method name is appended in the same
        // delimiter style.
        observatii =
            "###Comanda " + identificator + "###" + order.userNote + "###"
        if (Config.getSettingsBoolean("BON_COMANDA_TIPARIRE_TIP_INCASARE")) observatii += "Metoda plata: $tipIncasare###"
    }

    /**
     * Stamps lastModified with the current local time and writes the whole receipt row at once.
     */
    fun setLastModifiedNow(db: Database) {
        lastModified = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(
            Date()
        )
        db.updateIncasare(this)
    }

    /**
     * Stamps syncTime in memory only; nothing is written to the database.
     */
    fun setSyncTimeNow() {
        setSyncTimeNow(null, false)
    }

    /**
     * Writes the row only when updateDb is true and db is non-null; otherwise the new syncTime
     * stays in memory.
     */
    fun setSyncTimeNow(db: Database?, updateDb: Boolean) {
        syncTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(
            Date()
        )
        if (updateDb && db != null) db.updateIncasare(this)
    }

    /**
     * Replaces the stored payment split: existing rows for incasareId are deleted, then each entry
     * is reinserted, so calling this twice does not duplicate rows. incasareId must already hold
     * the inserted id, because each entry is stamped with it; db must be non-null.
     */
    fun insertTipuriDeIncasare(db: Database?) {
        db!!.deleteTipuriIncasare(incasareId)
        for (incasareTipIncasare in lstIncasareTipIncasare) {
            incasareTipIncasare.IncasareId = incasareId
            incasareTipIncasare.insert(db)
        }
    }

    /**
     * Sums valoare() over all positions, including those the bBonfiscal-filtered totals skip; an
     * empty list gives 0.0. Each value goes through its string form before rounding HALF_UP to two
     * places. So 1.005 gives 1.01, whereas a BigDecimal built directly from the double 1.005 would
     * give 1.00, because the binary value lies just below it.
     */
    fun calculeazaTotal(): Double {
        var total = BigDecimal.ZERO

        for (pos in this.pozitii) {
            total = total.add(
                BigDecimal(pos.valoare().toString()).setScale(
                    2,
                    RoundingMode.HALF_UP
                )
            ).setScale(2, RoundingMode.HALF_UP)
        }
        return total.toDouble()
    }

    /**
     * Amount the attached voucher covers, or 0 when voucherId is null. When a voucher is attached,
     * sumaRamasaVoucher and durataRamasaVoucher must be non-null, or !! throws. A percentage
     * voucher contributes that share of every position: 20 on a position worth 15.00 adds 3.00.
     * Otherwise each position reports its covered part through getValoareAcoperitaVoucher, with
     * the same wrapper passed to every position in turn.
     */
    fun getSumaAcoperitaVouhcer(): Double {
        var sumaAcoperita: BigDecimal = BigDecimal.ZERO
        if (voucherId == null) {
            return sumaAcoperita.toDouble()
        }
        val voucher = WrapperDiscountVoucher(sumaRamasaVoucher!!,durataRamasaVoucher!!)
        // When the voucher still has minutes left, positions are visited by durata from largest to
        // smallest, so the longest ones are offered to the voucher first; otherwise list order is
        // kept. refreshDiscountVoucher uses the same order.
        for (p in if ((durataRamasaVoucher ?: 0) > 0) this.pozitii.sortedBy { it.durata * -1 }  else  this.pozitii) {
            if (discountProcentualVoucher > 0) {
                sumaAcoperita = sumaAcoperita.add(
                    BigDecimal(Const.df2.format(p.valoare())).multiply(
                        BigDecimal.valueOf(discountProcentualVoucher / 100)
                    )
                )
            } else {
                sumaAcoperita =
                    sumaAcoperita.add(BigDecimal(Const.df2.format(p.getValoareAcoperitaVoucher(voucher))))
            }
        }
        return sumaAcoperita.toDouble()
    }

    /**
     * When discountVoucher is true, re-applies the voucher as line discounts. Each position's
     * existing percentage and value discounts are cleared and then set from the voucher, and each
     * position row is updated in the database. observatii is overwritten with the voucher note.
     * With no voucher attached nothing changes; discountVoucher must be non-null whenever
     * voucherId is set.
     */
    fun refreshDiscountVoucher(db: Database) {
        if (voucherId == null) {
            return
        }
        if (discountVoucher!!) {
            val voucher = WrapperDiscountVoucher(sumaRamasaVoucher!!,durataRamasaVoucher!!)
            observatii = "Discount conform voucher #$voucherId"
            for (p in
            if ((durataRamasaVoucher ?: 0) > 0) this.pozitii.sortedBy { it.durata * -1 }  else  this.pozitii) {
                p.discount_procentual = 0.0
                p.discount_valoric = 0.0
                if (discountProcentualVoucher > 0) {
                    p.discount_procentual = discountProcentualVoucher
                } else {
                    p.applyDiscountForVoucher(voucher)
                }
                IncasarePos.update(db, p)
            }
        }
    }

    // Calculam totalul pozitiilor nestornate
    fun totalBrut(): Double {
        // Only positions flagged bBonfiscal count. Each line's quantity times price, and each of
        // its options' quantity times price, goes through Const.round1 with 2 before being added;
        // the final sum goes through it again.
        var total = 0.0
        if (pozitii != null) {
            for (i in pozitii.indices) {
                if (pozitii[i].bBonfiscal) {
                    total += Const.round1(
                        pozitii[i].cantitate * pozitii[i].pret,
                        2
                    )
                    for (optiuni in pozitii[i].lstOpt) {
                        total += Const.round1(
                            optiuni.cantitate * optiuni.pret,
                            2
                        )
                    }
                }
            }
        }
        return Const.round1(total, 2)
    }

    // Calculam totalul pozitiilor nestornate
    fun totalTokens(): Double {
        // Sums quantity times tokens over bBonfiscal positions, then reduces the result by
        // discount read as a percentage: 200 tokens with discount 10 gives 180. Options are not
        // counted.
        var total = 0.0
        if (pozitii != null) {
            for (i in pozitii.indices) {
                if (pozitii[i].bBonfiscal) {
                    total += pozitii[i].cantitate * pozitii[i].tokens
                }
            }
        }
        return Const.round1(
            total - discount * total / 100,
            2
        )
    }

    /**
     * For each bBonfiscal position, adds its value discount plus quantity times price times its
     * percentage discount over 100. The receipt-level discount is then added as an amount.
     * Example: quantity 2, price 10, 5 percent and a value discount of 1 contribute 1 + 1 = 2.
     */
    fun calculareDiscount(): Double {
        var discountIncasareBruta = 0.0
        if (pozitii != null) {
            for (i in pozitii.indices) {
                if (pozitii[i].bBonfiscal) {
                    discountIncasareBruta += Const.round1(
                        pozitii[i].discount_valoric + Const.round1(
                            pozitii[i].cantitate * pozitii[i].pret * pozitii[i].discount_procentual / 100,
                            2
                        ),
                        2
                    )
                }
            }
        }
        discountIncasareBruta += discount
        return Const.round1(discountIncasareBruta, 2)
    }

    /**
     * Sums quantity times price over bBonfiscal positions, with options excluded, then subtracts
     * discount as an amount.
     */
    fun subtotal(): Double {
        var subtotal = 0.0
        if (pozitii != null) {
            for (p in pozitii) {
                if (p.bBonfiscal) {
                    subtotal += Const.round1(p.cantitate * p.pret, 2)
                }
            }
        }
        subtotal = subtotal - discount
        return Const.round1(subtotal, 2)
    }

    /**
     * Groups positions by the printers mapped to their tipProdus. A position is included when it
     * has not been sent (comandat is false) or when BON_COMANDA_TOATE is on. It can appear under
     * several printers, and it is dropped if its product type has no printers. Only printers that
     * receive at least one position appear as keys.
     */
    fun getIncasariByTipProdus(db: Database?): HashMap<Printer, ArrayList<IncasarePos>> {
        val sepa: HashMap<Int, ArrayList<Printer>> = Printer.getByTipProdus(db!!)
        val incasariValide: HashMap<Printer, ArrayList<IncasarePos>> = HashMap<Printer, ArrayList<IncasarePos>>()
        for (p in pozitii) {
            if (!p.comandat || Config.getSettingsBoolean("BON_COMANDA_TOATE")) {
                if (sepa.containsKey(p.tipProdus)) {
                    for (sep in sepa[p.tipProdus]!!) {
                        if (!incasariValide.containsKey(sep)) {
                            incasariValide[sep] = ArrayList()
                        }
                        incasariValide[sep]!!.add(p)
                    }
                }
            }
        }
        return incasariValide
    }

    /**
     * Sums valoarePuncte() over positions whose tipPuncte equals the given type; 0 when no
     * position matches.
     */
    fun totalPuncte(tipPunct: Int): Int {
        if (pozitii == null) {
            return 0
        }
        var puncte = 0
        for (pos in pozitii) {
            if (pos.tipPuncte == tipPunct) {
                puncte += pos.valoarePuncte()
            }
        }
        return puncte
    }

    /**
     * Positions are split by the sign of puncte: this method sums those with puncte zero or above,
     * and totalAcoperitDePuncte sums the negative ones. Together the two cover every position's
     * valoare().
     */
    fun totalFaraPuncte(): Double {
        var totalFaraPuncte = 0.0
        if (pozitii != null) {
            for (p in pozitii) {
                if (p.puncte >= 0) {
                    totalFaraPuncte =
                        Const.round1(totalFaraPuncte + Const.round1(p.valoare(), 2), 2)
                }
            }
        }
        return totalFaraPuncte
    }

    fun totalAcoperitDePuncte(): Double {
        var totalAcoperitDePuncte = 0.0
        if (pozitii != null) {
            for (p in pozitii) {
                if (p.puncte < 0) {
                    totalAcoperitDePuncte =
                        Const.round1(totalAcoperitDePuncte + Const.round1(p.valoare(), 2), 2)
                }
            }
        }
        return totalAcoperitDePuncte
    }

    /**
     * Positions currently flagged selected, in list order, as a new list; changing the returned
     * list does not change pozitii.
     */
    val selected: ArrayList<IncasarePos>
        get() {
            val out: ArrayList<IncasarePos> = ArrayList()
            for (pos in pozitii!!) {
                if (pos.selected) {
                    out.add(pos)
                }
            }
            return out
        }

    /**
     * Totals points per point-type name. puncte times cantitate is truncated to Int for each
     * position before being added, so 3 points at quantity 1.5 gives 4. Positions whose type is
     * not in all are skipped, and two types sharing a denumire are summed under one key.
     */
    fun getPuncteByType(all: HashMap<Int, TipPunct>): HashMap<String, Int> {
        val out: HashMap<String, Int> = HashMap()
        for (p in pozitii) {
            if (all.containsKey(p.tipPuncte)) {
                val tip = all[p.tipPuncte]
                var puncte = 0
                if (out.containsKey(tip!!.denumire)) puncte = out[tip.denumire]!!
                puncte += (p.puncte * p.cantitate).toInt()
                out[tip.denumire] = puncte
            }
        }
        return out
    }

    /**
     * Serialises puncteUtilizator as id:value pairs joined by #, following HashMap iteration
     * order: {3=10, 5=2} can give 3:10#5:2. An empty map gives an empty string.
     * parsePuncteUtilizator reads this format back.
     */
    fun puncteUtilizatorForSql(): String {
        var puncte: String = ""
        val pUser = StringBuilder()
        if (puncteUtilizator != null) {
            if (puncteUtilizator!!.size != 0) {
                for (id in puncteUtilizator!!.keys) {
                    val valoare = puncteUtilizator!![id]
                    pUser.append(id).append(":").append(Objects.requireNonNull(valoare))
                        .append("#")
                }
                // fara ultimul separator
                puncte = pUser.substring(0, pUser.length - 1)
                return puncte
            }
        }
        return puncte
    }

    /**
     * Sync flag, carried in the parcel as one byte.
     */
    var sincronizat = false

     /**
      * Receipt state code. With 1000, insert stores the payment split and parseCursor loads it;
      * with 2, parseCursor also loads it. The Order constructor's default and the PreparationOrder
      * constructor both use 1000.
      */
     var stare = 0

    /**
     * Unique id created by UtilsClass.UUID in the creating constructors; getByGuid and qrCode use
     * it.
     */
    @JvmField
    var guid: String? = null
    /**
     * Database row id. It is 0 until one of the insert functions assigns the value returned by
     * incasareInsert, and most database helpers on this class key on it.
     */
    @JvmField
    var incasareId = 0
    var codBratara: String? = null
    var consumPuncte: Boolean = false


    /**
     * Updates the commanded flag in the database and on each in-memory position together, so
     * getIncasariByTipProdus sees the same state as the stored rows.
     */
    fun setPozitiiComandate(b: Boolean, db: Database) {
        db.setPozitiiComandate(incasareId, b)
        for (p in pozitii) {
            p.comandat = b
        }
    }

    fun getStatusDelivery(db: Database): String? {
        return db.getStatusDelivery(incasareId)
    }

    /**
     * Reformats dataora as dd.MM.yyyy. The input pattern stops at minutes, and
     * DateFormat.parse(String) may leave trailing text unread, so a stored seconds part does not
     * make parsing fail. A null or unparseable dataora yields Data Invalida instead of throwing.
     */
    val dataOraFormatata: String
        get() {
            val input: SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            val output: SimpleDateFormat =
                SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            var d: String?
            try {
                d = output.format(input.parse(dataora))
            } catch (pe: Exception) {
                d = "Data Invalida"
            }
            return d!!
        }

    /**
     * Spreads avans as value discounts over the positions in list order. Each takes at most
     * quantity times price, with quantity rounded to 3, price to 2 and the product to 2. Example:
     * avans 50 over lines worth 30 and 40 gives 30, then 20. The loop stops once nothing remains,
     * so later positions keep their previous value discount.
     */
    fun distribuieAvans() {
        var ramasAvans: Double = avans
        for (p in pozitii) {
            val valoare: Double =
                Const.round1(Const.round1(p.cantitate, 3) * Const.round1(p.pret, 2), 2)
            p.discount_valoric = kotlin.math.min(ramasAvans, valoare)
            ramasAvans -= p.discount_valoric
            if (ramasAvans <= 0) {
                break
            }
        }
    }

    /**
     * True when any position's product id equals the ACCES_BRATARI_AVANS setting.
     */
    fun contineAvans(): Boolean {
        for (p in pozitii) {
            if (p.produsId == Config.getSettingsInt("ACCES_BRATARI_AVANS")) {
                return true
            }
        }
        return false
    }

    /**
     * Writes only the SEMNATURA column, through the raw SQLiteDatabase from Database.dbNoLock,
     * with incasareId bound as a string. The connection must be non-null, because !! throws
     * otherwise.
     */
    fun updateSemnatura() {
        val db: SQLiteDatabase? = Database.dbNoLock
        db!!.execSQL(
            "UPDATE INCASARI SET SEMNATURA = ? WHERE INCASAREID = ? ", arrayOf(
                semnatura, Integer.toString(
                    incasareId
                )
            )
        )
    }

    /**
     * Copies the voucher data from the scanned voucher and writes the full receipt row
     * immediately. Line discounts do not change until refreshDiscountVoucher runs.
     */
    fun setVoucher(voucherDinQR: Voucher, db: Database) {
        voucherId = voucherDinQR.id
        sumaRamasaVoucher = voucherDinQR.ammountLeft
        durataRamasaVoucher = voucherDinQR.minutesLeft
        tipIncasareVoucher = voucherDinQR.tipIncasareId
        discountVoucher = voucherDinQR.discount
        denumireVoucher = voucherDinQR.name
        discountProcentualVoucher = voucherDinQR.procentualDiscount
        codVoucher = voucherDinQR.code
        update(db, this)
    }

    /**
     * Same paired database and in-memory update as setPozitiiComandate, applied to the notaPlata
     * flag.
     */
    fun setPozitiiNotaPlata(b: Boolean, db: Database) {
        db.setPozitiiNotaPlata(incasareId, b)
        for (p in pozitii) {
            p.notaPlata = b
        }
    }

    companion object {
        /**
         * Loads a receipt by guid, or returns null when no row matches. The cursor is closed after
         * parsing, so only one row is read; guid must be non-null.
         */
        @JvmStatic
        fun getByGuid(db: Database, guid: String?): Incasare? {
            val cursor = db.getIncasareByGuid(guid!!)
            val out = parseCursor(db, cursor)
            cursor.close()
            return out
        }

        /**
         * Steps in order: the total is recomputed from the positions, the header row is inserted
         * and its id copied back, and the identificator is stored. Then come the payment split
         * (only when stare is 1000), each position with its new id and options, and finally
         * incasareReady. identificator must be non-null. A 0 result from incasareReady throws,
         * after all rows have already been written.
         */
        @Throws(Exception::class)
        fun insert(db: Database, incasare: Incasare) {
            incasare.total = incasare.calculeazaTotal()
            incasare.incasareId = db.incasareInsert(incasare).toInt()
            db.updateIdentificatorBon(incasare.identificator!!, incasare.incasareId)
            if (incasare.stare ==
                1000
            ) incasare.insertTipuriDeIncasare(db)
            if (incasare.pozitii != null) {
                for (pos in incasare.pozitii) {
                    pos.incasareId = incasare.incasareId
                    pos.incasarePosId = db.incasarePosInsert(pos).toInt()
                    if (pos.lstOpt != null) {
                        insertOpt(db, pos)
                    }
                }
                val incasaReady = db.incasareReady(incasare.incasareId)
                if (incasaReady == 0L) {
                    throw java.lang.Exception("Eroare incasare update ready!")
                }
            }
        }

        /**
         * Changes the state column directly by id, without loading the receipt.
         */
        fun updateStare(db: Database, incasareId: Int, stare: Int) {
            db.updateStareIncasari(incasareId, stare)
        }

        @JvmStatic
        fun getByNumar(db: Database, numar: String?): Incasare? {
            val cursor = db.getIncasareByNumar(numar!!)
            val out = parseCursor(db, cursor)
            cursor.close()
            return out
        }

        fun getByEcod(db: Database, ecod: String?): Incasare? {
            val cursor = db.getIncasareByEcod(ecod!!)
            val out = parseCursor(db, cursor)
            cursor.close()
            return out
        }

        /**
         * Writes all header fields of the given receipt; positions are not touched here.
         */
        @JvmStatic
        fun update(db: Database, incasare: Incasare?) {
            db.updateIncasare(incasare!!)
        }

        /**
         * Creates and stores a receipt holding a single position. That position is never added to
         * pozitii, so calculeazaTotal runs on an empty list and the stored total is 0.0. The
         * method ends by closing db, so callers must not rely on it staying open.
         */
        @Throws(Exception::class)
        fun insert(
            db: Database,
            pos: IncasarePos,
            userId: Int,
            pdaId: Int,
            tipincasareid: Int,
            serie: String?,
            numar: Int,
            cui: String?
        ) {
            var incasare: Incasare = Incasare()
            incasare.dataora =
                DateUtils.CalendarToString(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss")
            incasare.userId = userId
            incasare.discount = 0.0
            incasare.pdaId = pdaId
            incasare.codbareclient = ""
            incasare.total = 0.0
            incasare.totaltokens = 0.0
            incasare.tipIncasareId = tipincasareid
            incasare.serie = serie!!
            incasare.numar = numar
            incasare.cui = cui
            // guid is always null on a fresh Incasare from the bare constructor, so a new one is
            // always generated here.
            if (incasare.guid == null) {
                incasare.guid = UtilsClass.UUID()
            }
            incasare.total = incasare.calculeazaTotal()
            incasare.incasareId = db.incasareInsert(incasare).toInt()
            pos.incasareId = incasare.incasareId
            pos.incasarePosId = db.incasarePosInsert(pos).toInt()
            insertOpt(db, pos)
            val incasaReady = db.incasareReady(incasare.incasareId)
            if (incasaReady == 0L) {
                throw java.lang.Exception("Eroare incasare update ready!")
            }
            db.close()
        }

        /**
         * Stores only options with a positive quantity. The position must already carry its
         * incasareId and incasarePosId.
         */
        private fun insertOpt(db: Database, pos: IncasarePos) {
            for (q in pos.lstOpt.indices) {
                val optiuni: Optiuni = pos.lstOpt.get(q)
                if (optiuni.cantitate > 0) db.insertOptiuneForIncasarePos(
                    pos.incasareId,
                    pos.incasarePosId, optiuni
                )
            }
        }

        /**
         * Returns the count of unsynchronised receipts plus the count of unsynchronised log rows,
         * each read from the TOTAL column of the first row.
         */
        @JvmStatic
        fun incasariNesincronizate(db: Database): Int {
            var c = db.incasareNrNesincronizate()
            c.moveToFirst()
            var user = c.getInt(c.getColumnIndex("TOTAL"))
            c.close()
            db.close()
            c = db.logNrNesincronizate()
            c.moveToFirst()
            var logs = c.getInt(c.getColumnIndex("TOTAL"))
            c.close()
            db.close()
            return user + logs
        }

        /**
         * For each product group whose produs_multiplu is neither 0 nor 1, sums the quantities of
         * the positions in that group. If the sum is not a whole multiple, it throws with a
         * message naming the group. Example: multiple 0.5 with quantities 0.5 and 1.0 gives 1.5
         * and passes, while a sum of 1.2 throws. A group with no positions sums to 0 and passes.
         */
        @Throws(Exception::class)
        fun IncasareVerificareGrupeMultipla(
            lstGrupa: ArrayList<GrupaProdus>,
            lstPos: ArrayList<IncasarePos>
        ) {
            for (q in lstGrupa.indices) {
                if (lstGrupa[q].produs_multiplu != 0.0 && lstGrupa[q].produs_multiplu !=
                    1.0
                ) {
                    var dCantitateCumulata = 0.0
                    for (i in lstPos.indices) {
                        if (lstGrupa[q].grupaId == lstPos[i].grupaId) {
                            dCantitateCumulata += lstPos[i].cantitate
                        }
                    }
                    if (dCantitateCumulata % lstGrupa[q].produs_multiplu !=
                        0.0
                    ) {
                        throw java.lang.Exception(
                            "Nu aveti cantitate minima de " + Const.df2.format(
                                lstGrupa[q].produs_multiplu
                            ) + " pentru grupa " + lstGrupa[q].denumire + "!"
                        )
                    }
                }
            }
        }

        /**
         * Returns the smallest incasareId when type is 0 and the largest for any other type; an
         * empty list gives 0.
         */
        @JvmStatic
        fun getMinMaxIncasareId(lst: ArrayList<Incasare>, type: Int): Int {
            var incasareId: Int
            incasareId = if (lst.size > 0) lst[0].incasareId
            else 0
            if (type == 0) {
                for (i in lst.indices) {
                    if (incasareId > lst[i].incasareId) {
                        incasareId = lst[i].incasareId
                    }
                }
            } else {
                for (i in lst.indices) {
                    if (incasareId < lst[i].incasareId) {
                        incasareId = lst[i].incasareId
                    }
                }
            }
            return incasareId
        }

        @JvmStatic
        fun getIncasariActive(db: Database, pda: DetaliiPda?): ArrayList<Incasare> {
            val c = db.getIncasariActive()
            val out = ArrayList<Incasare>()
            var executed = 0
            // Each parseCursor call reads the next row of the same open cursor. The loop therefore
            // collects one receipt per row and stops at the first null, which means the rows are
            // used up. pda is not read.
            while (executed == 0) {
                val out_ = parseCursor(db, c)
                if (out_ == null) {
                    executed = 1
                    continue
                }
                out.add(out_)
            }
            c.close()
            return out
        }

        @JvmStatic
        fun getIncasariForSync(db: Database, pda: DetaliiPda): ArrayList<Incasare> {
            val c = db.incasari
            val out = ArrayList<Incasare>()
            var executed = 0
            while (executed == 0) {
                val out_ = parseCursor(db, c)
                if (out_ == null) {
                    executed = 1
                    continue
                }
                // firmaId is not read from the row, so every returned receipt takes it from the
                // device.
                out_.firmaId = pda.firmaId!!
                out.add(out_)
            }
            c.close()
            return out
        }

        /**
         * Allows the syntax Incasare[db, id]; returns null when no row has that id.
         */
        operator fun get(db: Database, id: Int): Incasare? {
            val cursor = db.getIncasare(id)
            val incasare = parseCursor(db, cursor)
            cursor.close()
            return incasare
        }

        /**
         * Reads at most one receipt per call. It advances the cursor one row, fills a new Incasare
         * and returns at once, or returns null when no row is left, so repeated calls walk the
         * cursor. Each call also runs further queries for the positions, the payment split and the
         * contact data. Column indexes are looked up by name on every call.
         */
        private fun parseCursor(db: Database, cursor: Cursor): Incasare? {
            val incasare = Incasare()
            val IncasareIdIndex =
                cursor.getColumnIndex("INCASAREID")
            val tipincasareindex =
                cursor.getColumnIndex("TIPINCASAREID")
            val dataindex = cursor.getColumnIndex("DATAORA")
            val useridindex = cursor.getColumnIndex("USERID")
            val pdaidindex = cursor.getColumnIndex("PDAID")
            val totalindex = cursor.getColumnIndex("TOTAL")
            val totaltkn = cursor.getColumnIndex("TOTALTOKENS")
            val discountindex = cursor.getColumnIndex("DISCOUNT")
            val codbareclientindex =
                cursor.getColumnIndex("CODBARE")
            val serieindex = cursor.getColumnIndex("SERIE")
            val numarindex = cursor.getColumnIndex("NUMAR")
            val guidIndex = cursor.getColumnIndex("GUID")
            val cui: Int = cursor.getColumnIndex("CUI")
            val identificatorIncasare =
                cursor.getColumnIndex("INDICATOR")
            val idStare: Int = cursor.getColumnIndex("STARE")
            val idPriceList: Int = cursor.getColumnIndex("LISTAPRETID")
            val observatiiIndex = cursor.getColumnIndex("OBSERVATII")
            val lostDeliveryNameIndex =
                cursor.getColumnIndex("NUME")
            val lostDeliveryPhoneIndex =
                cursor.getColumnIndex("NR_TELEFON")
            val lostDeliveryAddressIndex =
                cursor.getColumnIndex("ADRESA")
            val userFidelizareIndex =
                cursor.getColumnIndex("USER_FIDELIZARE")
            val tranzactieFidelizareIndex =
                cursor.getColumnIndex("TRANZACTIE_FIDELIZARE")
            val locatieFidelizareIndex =
                cursor.getColumnIndex("LOCATIE_FIDELIZARE")
            val lastModifiedIndex =
                cursor.getColumnIndex("LAST_MODIFIED")
            val syncTimeIndex = cursor.getColumnIndex("SYNC_TIME")
            val masaIdIndex = cursor.getColumnIndex("MASAID")
            val puncteUtilizatorIndex =
                cursor.getColumnIndex("PUNCTE_UTILIZATOR")
            val iDetaliiPos = cursor.getColumnIndex("DETALII_POS")
            val iOrderId = cursor.getColumnIndex("REMOTE_ID")
            val dataOraStartIndex = cursor.getColumnIndex("DATAORA_START")
            val dataOraEndIndex = cursor.getColumnIndex("DATAORA_END")
            val iCodBratara = cursor.getColumnIndex("COD_BRATARA")
            val iNumarPersoane = cursor.getColumnIndex("NUMAR_PERSOANE")
            val iParty = cursor.getColumnIndex("PARTY")
            val iAvans = cursor.getColumnIndex("AVANS")
            val idAvans = cursor.getColumnIndex("AVANS_ID")
            val iSemnatura = cursor.getColumnIndex("SEMNATURA")
            val iVoucherId = cursor.getColumnIndex("VOUCHER_ID")
            val iTipIncasareVoucher =
                cursor.getColumnIndex("TIP_INCASARE_VOUCHER")
            val iDenumireVoucher =
                cursor.getColumnIndex("DENUMIRE_VOUCHER")
            val iDiscountVoucher =
                cursor.getColumnIndex("DISCOUNT_VOUCHER")
            val iDiscountProcVoucher =
                cursor.getColumnIndex("DISCOUNT_PROCENTUAL_VOUCHER")
            val iDurataramasa = cursor.getColumnIndex("DURATA_RAMASA")
            val iSumaramasa = cursor.getColumnIndex("SUMA_RAMASA")
            val iCodVoucher = cursor.getColumnIndex("COD_VOUCHER")
            val iSerieCard = cursor.getColumnIndex("SERIE_CARD")
            val iCodQr = cursor.getColumnIndex("QR_FIDELIZARE")
            val iTranzactiePos = cursor.getColumnIndex("TRANZACTIE_POS")
            while (cursor.moveToNext()) {
                incasare.incasareId = cursor.getInt(IncasareIdIndex)
                incasare.tipIncasareId = cursor.getInt(tipincasareindex)
                val valDate = cursor.getString(dataindex)
                incasare.dataora = valDate
                incasare.userId = cursor.getInt(useridindex)
                incasare.pdaId = cursor.getInt(pdaidindex)
                incasare.total = cursor.getDouble(totalindex)
                incasare.totaltokens = cursor.getDouble(totaltkn)
                val valdiscount = cursor.getDouble(discountindex)
                incasare.discount = valdiscount
                incasare.codbareclient = cursor.getString(codbareclientindex)
                incasare.serie = cursor.getString(serieindex)
                incasare.numar = cursor.getInt(numarindex)
                incasare.guid = cursor.getString(guidIndex)
                incasare.cui = cursor.getString(cui)
                incasare.identificator = cursor.getString(identificatorIncasare)
                incasare.listaPretId = cursor.getInt(idPriceList)
                incasare.stare = cursor.getInt(idStare)
                incasare.observatii = cursor.getString(observatiiIndex)
                // The points column is parsed only when it is non-null; otherwise the empty map
                // from the field initialiser stays.
                if (!cursor.isNull(puncteUtilizatorIndex)) {
                    val sb: String = cursor.getString(puncteUtilizatorIndex)
                    incasare.puncteUtilizator = parsePuncteUtilizator(sb)
                }

                //DeliveryDetails
                val lostDeliveryAddress = cursor.getString(lostDeliveryAddressIndex)
                // Delivery details are rebuilt only when the address is non-empty, using the name
                // and phone from the same row and the receipt's identificator.
                if (lostDeliveryAddress != null && lostDeliveryAddress.isNotEmpty()) {
                    val lostDeliveryName = cursor.getString(lostDeliveryNameIndex)
                    val lostDeliveryPhone = cursor.getString(lostDeliveryPhoneIndex)
                    incasare.detaliiLivrare = DeliveryDetails(
                        lostDeliveryAddress,
                        lostDeliveryName,
                        lostDeliveryPhone,
                        incasare.identificator
                    )
                }
                // getColumnIndex returns -1 for a missing column, so the QR column is read only
                // when the cursor has it.
                if (iCodQr >= 0) incasare.codQrFidelizare = cursor.getString(iCodQr)
                incasare.pozitii = IncasarePos.get(db, incasare.incasareId)
                if (incasare.stare ==
                    1000
                ) {
                    val lstIncasareTipIncasare: ArrayList<IncasareTipIncasare> =
                        IncasareTipIncasare.getIncasareTipIncasareForIncasare(
                            db,
                            incasare.incasareId
                        )
                    incasare.lstIncasareTipIncasare = lstIncasareTipIncasare
                } else if (incasare.stare ==
                    2
                ) {
                    val lstIncasareTipIncasare: ArrayList<IncasareTipIncasare> =
                        IncasareTipIncasare.getIncasareTipIncasareForIncasare(
                            db,
                            incasare.incasareId
                        )
                    incasare.lstIncasareTipIncasare = lstIncasareTipIncasare
                }
                incasare.detaliiPos = cursor.getString(iDetaliiPos)
                incasare.orderId = cursor.getInt(iOrderId)
                // The bracelet block (code, start, end, number of persons) is read only when the
                // COD_BRATARA index is above 0; otherwise numarPersoane keeps its default of 1.
                if (iCodBratara > 0) {
                    incasare.codBratara = cursor.getString(iCodBratara)
                    incasare.dataOraStart = cursor.getString(dataOraStartIndex)
                    incasare.dataOraEnd = cursor.getString(dataOraEndIndex)
                    incasare.numarPersoane = cursor.getInt(iNumarPersoane)
                }

                incasare.dateContact =
                    db.getDateContact(incasare.incasareId)


                incasare.party = cursor.getInt(iParty) == 1
                incasare.avans = cursor.getDouble(iAvans)
                incasare.idAvans = cursor.getInt(idAvans)
                incasare.semnatura = cursor.getString(iSemnatura)
                // voucherId stays null for a NULL column, which is what the voucher methods check.
                // The other voucher columns are read regardless.
                incasare.voucherId = if (cursor.isNull(iVoucherId)) null else cursor.getInt(iVoucherId)
                incasare.tipIncasareVoucher = cursor.getInt(iTipIncasareVoucher)
                incasare.denumireVoucher = cursor.getString(iDenumireVoucher)
                incasare.discountVoucher = cursor.getInt(iDiscountVoucher) == 1
                incasare.discountProcentualVoucher = cursor.getDouble(iDiscountProcVoucher)
                incasare.durataRamasaVoucher = cursor.getInt(iDurataramasa)
                incasare.sumaRamasaVoucher = cursor.getDouble(iSumaramasa)
                incasare.codVoucher = cursor.getString(iCodVoucher)
                incasare.serieCard = cursor.getString(iSerieCard)
                incasare.userFidelizare = cursor.getString(userFidelizareIndex)
                incasare.masaId = cursor.getInt(masaIdIndex)
                incasare.tranzactieFidelizare = cursor.getString(tranzactieFidelizareIndex)
                incasare.locatieFidelizare = cursor.getString(locatieFidelizareIndex)
                incasare.tranzactiePos = cursor.getString(iTranzactiePos)

                return incasare
            }
            return null
        }

        /**
         * Inverse of puncteUtilizatorForSql: splits on # and then on :, dropping trailing empty
         * pieces. If any entry does not split into exactly two parts, the whole result is empty,
         * so 3:10#5 gives an empty map. Non-numeric parts make toInt throw NumberFormatException.
         */
        private fun parsePuncteUtilizator(sb: String): HashMap<Int, Int> {
            val rez = HashMap<Int, Int>()
            val puncteUtilizator: Array<String> =
                sb.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (i in puncteUtilizator.indices) {
                val puncte = puncteUtilizator[i].split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (puncte.size != 2) {
                    return HashMap<Int, Int>()
                }
                rez[puncte[0].toInt()] = puncte[1].toInt()
            }
            return rez
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Incasare> = object : Parcelable.Creator<Incasare> {
            override fun createFromParcel(parcel: Parcel): Incasare {
                return Incasare(parcel)
            }

            override fun newArray(size: Int): Array<Incasare?> {
                return arrayOfNulls(size)
            }
        }
    }
}
