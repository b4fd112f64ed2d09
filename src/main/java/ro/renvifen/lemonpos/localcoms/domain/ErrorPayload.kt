package ro.renvifen.lemonpos.localcoms.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Error details of a failed LocalComs command: the message for the user, where it came from and
 * an optional error code.
 */
class ErrorPayload(
    val message: String,
    val source: String,
    val code: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeString(source)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ErrorPayload> {
        override fun createFromParcel(parcel: Parcel): ErrorPayload {
            return ErrorPayload(parcel)
        }

        override fun newArray(size: Int): Array<ErrorPayload?> {
            return arrayOfNulls(size)
        }
    }
}
