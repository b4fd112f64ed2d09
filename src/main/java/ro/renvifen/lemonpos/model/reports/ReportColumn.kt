/*
 * Holds one report column's title, field name and a grouping flag, and makes it Parcelable.
 * writeToParcel and CREATOR must keep the same field order.
 */
package ro.renvifen.lemonpos.model.reports

import android.os.Parcel
import android.os.Parcelable

class ReportColumn constructor(var title: String, var name: String, /*Spalte für GroupBy verwenden*/var group: Boolean) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(name)
        // The flag is stored as an int: 1 for true, 0 for false.
        writeInt(if (group) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ReportColumn> = object : Parcelable.Creator<ReportColumn> {
            // Reads fields in write order; any nonzero int becomes true.
            override fun createFromParcel(source: Parcel): ReportColumn =
                    ReportColumn(source.readString(), source.readString(), source.readInt() != 0)
            override fun newArray(size: Int): Array<ReportColumn?> = arrayOfNulls(size)
        }
    }
}
