package ro.renvifen.lemonpos.localcoms.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Response class to any LocalComsCommand
 */
class LocalComsReponse(
    /**
     * Information if the requested action has been succesfully executed
     */
    val success: Boolean,
    /**
     * Information to which function does the response belong to
     */
    val command: String,
    /**
     * The requester Id that must be returned as feedback to the APP.
     */
    val messageId: String,
    /**
     * Response payload in JSON format
     */
    val resultPayload: String?,
    /**
     * Error details in case of failure to execute the request
     */
    val errorPayload: ErrorPayload?,
    /**
     * Flag to prompt the user that command failed and can be retried
     */
    val retry: Boolean = false
) : Parcelable {
    /**
     * The field order must mirror writeToParcel exactly, and command and messageId are asserted
     * non-null. Booleans travel as Ints, with nonzero meaning true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 0) null else ErrorPayload.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0
    )

    /**
     * Returns a failed copy of this response carrying the given error
     */
    fun failWith(errorPayload: ErrorPayload): LocalComsReponse =
        LocalComsReponse(false, this.command, this.messageId, this.resultPayload, errorPayload, false)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeString(command)
        parcel.writeString(messageId)
        parcel.writeString(resultPayload)
        // A 0/1 marker is written before errorPayload so the reader knows whether to parse it
        // inline.
        if (errorPayload == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            errorPayload.writeToParcel(parcel, flags)
        }
        // retry is written last, and the parcel constructor reads it after the error block.
        parcel.writeInt(if (retry) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the CREATOR name to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<LocalComsReponse> {
        override fun createFromParcel(parcel: Parcel): LocalComsReponse {
            return LocalComsReponse(parcel)
        }

        override fun newArray(size: Int): Array<LocalComsReponse?> {
            return arrayOfNulls(size)
        }
    }

}
