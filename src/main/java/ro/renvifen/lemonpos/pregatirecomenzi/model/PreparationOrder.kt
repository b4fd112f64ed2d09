/*
 * Represents a preparation order with its items, payment methods, discounts and delivery details,
 * and passes it between Android components as a Parcel. split() breaks an order into one order per
 * firmaId, and each of those is paid with the first payment method for its own item total from
 * getValue(). convert() turns the order into an Incasare with one IncasarePos per item.
 * writeToParcel and Creator.createFromParcel must write and read the fields in exactly the same
 * order, and each list's size is written before its elements.
 */
package ro.renvifen.lemonpos.pregatirecomenzi.model

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.Timestamp

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.HashMap

import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.integrari.model.DeliveryDetails
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.Optiuni
import ro.renvifen.lemonpos.model.User

class PreparationOrder(
	var status: String,
	var remoteId: String,
	/** Delivery details **/
	var deliveryDetails: DeliveryDetails,
	var observations: String,
	var orderType: String,

	var total: String,
	var valoricDiscount:String,
	var procentualDiscount: String,

	var items: ArrayList<PreparationOrderItem> = ArrayList(),
	var paymentMethods: ArrayList<OrderPaymentMethod> = ArrayList(),

	var claimedBy: Int? = null,

	var lastModified: Timestamp? = null,

	var provider: String = ""

) : Parcelable {

    /**
     * Creates an empty order with status NEW, blank strings and empty lists.
     */
    constructor() : this(NEW, "", DeliveryDetails(),
		    "", "", "", "", "")

    /**
     * Split the items in orders grouped by firmaId.
     *
     * @return Hashmap with [key]: firmaId, [value]: order
     */
    fun split(): HashMap<Int, PreparationOrder> {
        // Distinct keeps firmaId values in the order they are first seen, so each store gets
        // exactly one sub-order.
        val stores = items.map { it.firmaId }.distinct()
        val out = HashMap<Int, PreparationOrder>()

	    for (firma in stores) {
		    val curItems = items.filter { it.firmaId == firma }
		    // Sub-orders keep the parent's status, totals and discounts unchanged and share its
		    // deliveryDetails object, while claimedBy and lastModified take their null defaults.
		    out[firma] = PreparationOrder(
			    status,
			    remoteId,
			    deliveryDetails,
			    observations,
			    orderType,
			    total,
			    valoricDiscount,
			    procentualDiscount,
			    ArrayList(curItems)
		    )

		    // Expects at least one payment method, because the first one's name is reused. The
		    // amount is the sub-order's own item total, formatted by DecimalFormat with the
		    // default locale's separator. For example, items worth 10.00 and 5.50 for firma 1 and
		    // 3.00 for firma 2 give amounts 15.50 and 3.00.
		    out[firma]!!.paymentMethods.add(OrderPaymentMethod(
			    paymentMethods[0].method,
			    DecimalFormat("0.00").format(out[firma]!!.getValue())
		    ))

		    // Provider is not passed to the constructor above, so it is copied separately.
		    out[firma]!!.provider = this.provider
	    }

        return out
    }

	/**
	 * Convert preparation order to [Incasare] object
	 *
	 * @param user actual user
	 * @param db database
	 * @param pda [DetaliiPda] object
	 * @return [Incasare] object
	 */
	fun convert(user: User, db: Database, pda: DetaliiPda): Incasare {
		val incasare = Incasare(pda, user, db,this)

		// Each item becomes one IncasarePos. When its options list is not null, each option
		// becomes an Optiuni attached to that position.
		items.forEach {
			val itemDb = IncasarePos(db, it)

			if (it.options != null) {
				it.options!!.forEach {
					itemDb.lstOpt.add(Optiuni(db, it))
				}
			}

			incasare.pozitii!!.add(itemDb)
		}

		return incasare
	}

    /**
     * Get total quantity from order or order subset
     *
     * @return total quantity
     */
    fun getTotalQuantity(): Double {
        var total = BigDecimal.valueOf(0)

	    items.forEach {
            // Each quantity is rounded half-up to three decimals before it is added, so 0.1 and
            // 0.2 sum to 0.300 and are returned as 0.3.
            total += BigDecimal(it.quantity).setScale(3, RoundingMode.HALF_UP)
        }

        return total.setScale(3, RoundingMode.HALF_UP).toDouble()
    }

    /**
     * Get total value from order or order subset
     *
     * @return total value
     */
    fun getValue(): Double {
        var value = BigDecimal.valueOf(0)

	    items.forEach {
            // Each item's value is rounded half-up to cents before summing, so the result matches
            // the per-line amounts. For example, 1.234 and 2.567 become 1.23 + 2.57 = 3.80, which
            // is returned as 3.8.
            value += BigDecimal(it.getValue()).setScale(2, RoundingMode.HALF_UP)
        }

        return value.setScale(2, RoundingMode.HALF_UP).toDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
	    parcel.writeString(remoteId)

	    deliveryDetails.writeToParcel(parcel, flags)
	    parcel.writeString(observations)
	    parcel.writeString(orderType)
	    parcel.writeString(total)
	    parcel.writeString(valoricDiscount)
	    parcel.writeString(procentualDiscount)

	    // The counts come before the elements so that createFromParcel knows how many items and
	    // payment methods to read.
	    parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, flags) }

        parcel.writeInt(paymentMethods.size)
        paymentMethods.forEach { it.writeToParcel(parcel, flags) }

	    // A single 0 marks a missing value; otherwise 1 is followed by the value
	    val claimedBy = this.claimedBy
	    if (claimedBy == null) {
		    parcel.writeInt(0)
	    } else {
		    parcel.writeInt(1)
		    parcel.writeInt(claimedBy)
	    }

	    // Timestamp is written as a Parcelable, and writeParcelable also records a null
	    // lastModified.
	    parcel.writeParcelable(lastModified, flags)

	    parcel.writeString(provider)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PreparationOrder> {
        override fun createFromParcel(parcel: Parcel): PreparationOrder {
	        // Fields are read in exactly the order that writeToParcel writes them; changing one
	        // side without the other misaligns every later value.
	        val status = parcel.readString()!!
	        val remoteId = parcel.readString()!!

	        val deliveryDetails = DeliveryDetails.CREATOR.createFromParcel(parcel)
	        val observations = parcel.readString()!!
	        val orderType = parcel.readString()!!
	        val total = parcel.readString()!!
	        val discount = parcel.readString()!!
	        val procentualDiscount = parcel.readString()!!

	        val items = arrayListOf<PreparationOrderItem>()
	        val nrItems = parcel.readInt()
            repeat(nrItems) { items.add(PreparationOrderItem.CREATOR.createFromParcel(parcel)) }

            val paymentMethods = arrayListOf<OrderPaymentMethod>()
	        val nrMethods = parcel.readInt()
            repeat(nrMethods) { paymentMethods.add(OrderPaymentMethod.CREATOR.createFromParcel(parcel)) }

	        // A 0 flag means claimedBy was null, and any other value means an int follows.
	        val isNull = parcel.readInt() == 0
	        val claimedBy = if (isNull) null else parcel.readInt()

	        val lastModified = parcel.readParcelable<Timestamp>(PreparationOrder::class.java.classLoader)

	        val provider = parcel.readString()!!

	        return PreparationOrder(
                status, remoteId,
		        deliveryDetails, observations, orderType,
		        total, discount, procentualDiscount,
		        items, paymentMethods,
		        claimedBy, lastModified,
		        provider
            )
        }

        override fun newArray(size: Int): Array<PreparationOrder?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        const val NEW = "NEW"
        const val PROCESSING = "PROCESSING"
        const val PROCESSED = "PROCESSED"
        const val CANCELED = "CANCELED"
	    const val DELIVERED = "DELIVERED"

	    const val TRANSPORT = "TRANSPORT"
	    const val TOGO = "TOGO"
	    const val PICKUP = "PICKUP"
	    const val RESERVATION = "RESERVATION"

        @JvmField
        val CREATOR: Parcelable.Creator<PreparationOrder> = Creator()
    }

}
