/*
 * Holds one line of a preparation order, with every amount kept as text, and can be passed between
 * Android components as a Parcelable. Its options list nests further items of the same type, so
 * both parcelling and reading back recurse into them. getValue turns the text amounts into a
 * rounded line total for this item alone, without its options.
 */
package ro.renvifen.lemonpos.pregatirecomenzi.model

import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class PreparationOrderItem(
        var remoteId: String = "",
        var localId: Int = -1,
        var firmaId: Int = -1,
        var quantity: String = "",
        var price: String = "",
        var observations: String = "",
        var valoricDiscount: String = "",
        var procentualDiscount: String = "",
        var productName: String = "",
        var options : ArrayList<PreparationOrderItem>? = null
): Parcelable{
    /**
     * Reads fields in exactly the order writeToParcel writes them, so the two must change
     * together. Each string is asserted non-null. A leading int of 0 means options was null.
     * Otherwise a count follows, then that many nested items in the same layout, each read back
     * recursively through CREATOR.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0)
                null
            else{
                val optionsSize = parcel.readInt()
                val optionsReconstructed = ArrayList<PreparationOrderItem>(optionsSize)
                for (i in 0 until optionsSize){
                    optionsReconstructed.add(CREATOR.createFromParcel(parcel))
                }
                optionsReconstructed
            }

    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(remoteId)
        parcel.writeInt(localId)
        parcel.writeInt(firmaId)
        parcel.writeString(quantity)
        parcel.writeString(price)
        parcel.writeString(observations)
        parcel.writeString(valoricDiscount)
        parcel.writeString(procentualDiscount)
        parcel.writeString(productName)
        // The 0/1 flag keeps a null options list apart from an empty one when the item is read
        // back.
        if (options == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(options!!.size)
            // Nested items are written inline, one after another, right after the count.
            options!!.forEach { it.writeToParcel(parcel,flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rounds price to 2 places, quantity to 3 and the subtotal to 2, then subtracts the percentage
     * discount and then the fixed discount. For example, price 10.005 and quantity 2 give 10.01 ×
     * 2.000 = 20.02. A 10 percent discount gives -2.002, rounded to -2.00, and a valoric discount
     * of 1 leaves "17.02". Every amount field must parse as a BigDecimal, so the empty-string
     * defaults make the constructor throw NumberFormatException.
     */
    fun getValue() : String{
        val valoareSingulara = BigDecimal(this.price).setScale(2,RoundingMode.HALF_UP)
        val cantitate = BigDecimal(this.quantity).setScale(3,RoundingMode.HALF_UP)
        val preSubTotal = valoareSingulara.multiply(cantitate).setScale(2, RoundingMode.HALF_UP)
        val procDiscount = preSubTotal.multiply(BigDecimal(-1)).multiply(BigDecimal(this.procentualDiscount).divide(BigDecimal(100))).setScale(2, RoundingMode.HALF_UP)
        val valoricDiscountString = BigDecimal(this.valoricDiscount).setScale(2,RoundingMode.HALF_UP);
        val total = preSubTotal.add(procDiscount).subtract(valoricDiscountString)
        // Formatted with a decimal point whatever the default locale, as callers parse it back.
        return DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(total.setScale(2,RoundingMode.HALF_UP));
    }


    companion object CREATOR : Parcelable.Creator<PreparationOrderItem> {
        override fun createFromParcel(parcel: Parcel): PreparationOrderItem {
            return PreparationOrderItem(parcel)
        }

        override fun newArray(size: Int): Array<PreparationOrderItem?> {
            return arrayOfNulls(size)
        }
    }
}
