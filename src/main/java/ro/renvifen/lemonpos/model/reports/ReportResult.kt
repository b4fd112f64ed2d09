/*
 * Holds a report's result rows, each a map of string keys to string values, with the definition
 * that describes them, and makes both Parcelable. The parcel holds the row count, then for each
 * row an entry count and alternating key and value strings, and finally the definition.
 */
package ro.renvifen.lemonpos.model.reports

import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap

class ReportResult (var values: Array<HashMap<String, String>>, var reportDefinition: ReportDefinition) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        values.let { all ->
            writeInt(all.size)
            all.forEach { map ->
                writeInt(map.size)
                // HashMap iteration sets the entry order, which can differ after reading, but each
                // key stays paired with its value.
                val iterator = map.iterator()
                while(iterator.hasNext()) {
                    iterator.next().apply {
                        writeString(key)
                        writeString(value)
                    }
                }
            }
        }
        reportDefinition.writeToParcel(this, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ReportResult> =
                object : Parcelable.Creator<ReportResult>{
                    override fun createFromParcel(source: Parcel): ReportResult {
                        return with(source) {
                            val all = Array<HashMap<String, String>>(readInt(), {
                                val size = readInt()
                                // Presized to the entry count; a row written with 2 entries reads
                                // 4 strings before the next row's count.
                                val values = HashMap< String, String>(size)
                                repeat(size) {
                                    values.put(readString(), readString())
                                }
                                values }
                            )
                            // The definition is read last because writeToParcel appends it after
                            // all rows.
                            ReportResult(all, ReportDefinition.CREATOR.createFromParcel(this))
                        }
                    }

                    override fun newArray(size: Int): Array<ReportResult?> = arrayOfNulls(size)

                }
    }
}
