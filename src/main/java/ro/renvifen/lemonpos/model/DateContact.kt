/*
 * Holds one customer contact record and passes it between Android components as a Parcelable.
 * writeToParcel and Creator.createFromParcel must keep the same field order: seven strings, then
 * the party flag as an int. formatForDisplay parses a start timestamp and hands it to
 * Bracelet.getElapsedTime with the current time, so the display shows the time elapsed so far as
 * HH:MM. search only passes the lookup on to the database.
 */
package ro.renvifen.lemonpos.model

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ro.renvifen.lemonpos.db.Database

class DateContact(val nume: String = "",
                  val numeCopil: String = "",
                  val dataNastereCopil: String = "",
                  val buletin: String = "",
                  val email: String = "",
                  val telefon: String = "",
                  val alergeni: String = "",
                  val party: Boolean = false
): Parcelable {

    override fun toString(): String {
        return "Nume: $nume   Telefon: $telefon   Email: $email"
    }

    /**
     * dataOraStart must match "yyyy-MM-dd HH:mm:ss", or SimpleDateFormat.parse throws
     * ParseException. For example, a start 90 minutes and 10 seconds ago rounds up to 91 minutes
     * and shows "01:31".
     */
    fun formatForDisplay(dataOraStart: String): CharSequence {
        // Get start time
        val x = Bracelet.getElapsedTime( SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dataOraStart)!!, Date())

        return "Nume: $nume   Telefon: $telefon   Timp: $x"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DateContact> = Creator()

        fun search(nume: String, db: Database): ArrayList<DateContact> {
            return db.getDateContact(nume)
        }
    }

    class Creator : Parcelable.Creator<DateContact> {
        override fun createFromParcel(parcel: Parcel): DateContact {
            // Reads the fields back in the exact order writeToParcel wrote them. A null string
            // read here would make !! throw.
            return DateContact(parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<DateContact?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nume)
        parcel.writeString(numeCopil)
        parcel.writeString(dataNastereCopil)
        parcel.writeString(buletin)
        parcel.writeString(email)
        parcel.writeString(telefon)
        parcel.writeString(alergeni)
        // The flag is written as 1 or 0 because the Creator reads it back with readInt() != 0.
        parcel.writeInt(if (party) 1 else 0)
    }
}
