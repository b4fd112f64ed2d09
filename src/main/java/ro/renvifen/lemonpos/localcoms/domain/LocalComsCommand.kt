/*
 * Carries command, id and payload strings across Android Parcels in a fixed order through CREATOR;
 * retry yields a failed LocalComsReponse that echoes the id and has retry set.
 */
package ro.renvifen.lemonpos.localcoms.domain

import android.os.Parcel
import android.os.Parcelable

class LocalComsCommand(val command: String?, val id: String, val payload: String?) : Parcelable {

    /**
     * Reads in the order writeToParcel writes, and a null id in the parcel throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()
    )

    /**
     * A null command becomes "-" because the response command cannot be null.
     */
    fun retry(): LocalComsReponse = LocalComsReponse(
        false,
        this.command ?: "-",
        this.id,
        null,
        null,
        true
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(command)
        parcel.writeString(id)
        parcel.writeString(payload)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LocalComsCommand> {
        override fun createFromParcel(parcel: Parcel): LocalComsCommand {
            return LocalComsCommand(parcel)
        }

        override fun newArray(size: Int): Array<LocalComsCommand?> {
            return arrayOfNulls(size)
        }
    }

}
