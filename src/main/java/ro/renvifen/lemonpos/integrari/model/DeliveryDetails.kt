/*
 * Holds a delivery recipient's contact and address data and turns it into a Parcel, a string-keyed
 * map, or a display string. The write order in writeToParcel must match the read order in
 * CREATOR.createFromParcel field for field. Address, phone and name are read back with a non-null
 * assertion, so a parcel carrying null in those slots throws when it is read.
 */
package ro.renvifen.lemonpos.integrari.model

import android.os.Parcel
import android.os.Parcelable

class DeliveryDetails(
        var address: String,
        var email: String?,
        var phone: String,
        var name: String,
        var neighbourhood: String?,
        var extraInfo: String? = null,
        var identificator: String? = null
) : Parcelable {

    /**
     * Fills every field with a blank string. Email and neighbourhood are empty rather than null
     * here, so toString still prints the Email and Cartier lines with empty values.
     */
    constructor() : this("", "", "", "", "")
    /**
     * Email and neighbourhood stay null, so toString leaves those lines out. Name comes before
     * phone here, which is the reverse of the primary constructor's order.
     */
    constructor(address: String, name: String, phoneNumber: String) : this(address, null, phoneNumber, name, null)

    constructor(address: String, name: String, phoneNumber: String, identificator: String?) :
            this(address, null, phoneNumber, name, null, null, identificator)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(email)
        parcel.writeString(phone)
        parcel.writeString(name)
        parcel.writeString(neighbourhood)
        parcel.writeString(extraInfo)
        parcel.writeString(identificator)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The phone is stored under the key phoneNumber, and identificator is left out of the map.
     */
    fun forFirestore(): HashMap<String, Any?> {
        return hashMapOf(
                "address" to address,
                "email" to email,
                "phoneNumber" to phone,
                "name" to name,
                "neighbourhood" to neighbourhood,
                "extraInfo" to extraInfo
        )
    }

    /**
     * Joins labelled parts with ### separators and also ends with one. Nullable parts are added
     * only when they are non-null, and extraInfo is added without a label.
     */
    override fun toString(): String {
        var ready = "Detalii livrare###" +
                "Nume: $name###" +
                "Adresa: $address###" +
                "Numar telefon: $phone###"
        if (neighbourhood != null) {
            ready += "Cartier: $neighbourhood###"
        }
        if (email != null) {
            ready += "Email: $email###"
        }
        if (extraInfo != null) {
            ready += "$extraInfo###"
        }
        return ready
    }

    /**
     * Reads the seven strings back in the order writeToParcel wrote them.
     */
    companion object CREATOR : Parcelable.Creator<DeliveryDetails> {
        override fun createFromParcel(parcel: Parcel): DeliveryDetails {
            return DeliveryDetails(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DeliveryDetails?> {
            return arrayOfNulls(size)
        }
    }
}
