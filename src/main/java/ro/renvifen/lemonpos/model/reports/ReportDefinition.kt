/*
 * Describes a report by title, name and its columns, and makes it Parcelable. It writes two
 * strings and a column count, then each column through ReportColumn's own parceling.
 * createFromParcel reads them back in that order.
 */
package ro.renvifen.lemonpos.model.reports

import android.os.Parcel
import android.os.Parcelable

class ReportDefinition(var title: String, var name: String, var reportColumns: Array<ReportColumn>) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(name)
        reportColumns.run{
            // The count goes first so the reader knows how many columns to rebuild; an empty array
            // writes 0 and reads back as an empty array.
            writeInt(size)
            forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ReportDefinition> =
                object : Parcelable.Creator<ReportDefinition> {
                    override fun createFromParcel(source: Parcel): ReportDefinition = with(source) {
                        val title = readString()
                        val name = readString()
                        // The initializer runs once per index in order, so each call reads the
                        // next column; a count of 3 reads three columns back to back.
                        val columns = Array<ReportColumn>(readInt()) { ReportColumn.CREATOR.createFromParcel(this) }
                        ReportDefinition(title, name, columns)
                    }
                    override fun newArray(size: Int): Array<ReportDefinition?> = arrayOfNulls(size)
                }
    }
}
