/*
 * Holds one payment method name and its amount as text, and writes both to a Parcel in that order
 * so that Creator can rebuild them in the same order.
 */
package ro.renvifen.lemonpos.pregatirecomenzi.model

import android.os.Parcel
import android.os.Parcelable

class OrderPaymentMethod(
	var method: String = "",
	var ammount: String = "0"
) : Parcelable {

	constructor() : this("","")

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(method)
		parcel.writeString(ammount)
	}

	class Creator : Parcelable.Creator<OrderPaymentMethod> {
		override fun createFromParcel(parcel: Parcel): OrderPaymentMethod {
			// Reads the method and then the amount, matching writeToParcel; a null string from the
			// parcel throws at !!.
			return OrderPaymentMethod(parcel.readString()!!, parcel.readString()!!)
		}

		override fun newArray(size: Int): Array<OrderPaymentMethod?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<OrderPaymentMethod> = Creator()
	}
}
