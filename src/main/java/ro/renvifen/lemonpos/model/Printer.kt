/*
 * Models one printer and builds printer objects from database rows, with text sizes derived from
 * settings. The companion reads cursors from Database and fills the constructor from the
 * PRINTERID, ADRESA, TIPCONEXIUNE, DENUMIRE and NOTA_PLATA columns, while width always comes from
 * the PRINTER_BITMAP_WIDTH setting rather than the row. getByTipProdus groups every row by its
 * TIPPRODUS value, and parseCursor keeps only the first row; both close their cursor. The
 * font-size and character-count getters read Config on each access, so they follow setting changes
 * without rebuilding the object.
 */
package ro.renvifen.lemonpos.model

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable

import kotlin.math.ceil
import kotlin.math.floor

import ro.renvifen.lemonpos.db.Database

class Printer : Parcelable {
    var id: Int = 0
    /**
     * Filled from the ADRESA column; together with denumire it decides equality, and on its own it
     * decides the hash.
     */
    @JvmField
    var address: String? = null
    /**
     * Filled from the TIPCONEXIUNE column.
     */
    @JvmField
    var type: Int = 0
    var denumire: String? = null
    var notaPlata: Boolean = false
    /**
     * Drawing width taken from PRINTER_BITMAP_WIDTH; every max-char-count getter divides it.
     */
    var width: Int = 0

    val lineFontSize: Int
        get() = Config.getSettingsInt("BON_COMANDA_FONT_LINIE")

    /**
     * Derived from the line size and rounded up, so a line size of 20 gives ceil(15.38) = 16.
     */
    val smallLineFontSize: Int
        get() = 0+ceil(lineFontSize / 1.3).toInt()

    val bigHeadingFontSize: Int
        get() = Config.getSettingsInt("BON_COMANDA_FONT_TITLU")

    /**
     * Both heading sizes scale the line size, not the big heading size: a line size of 20 gives 24
     * here and 30 for the medium heading.
     */
    val smallHeadingFontSize: Int
        get() = ceil(lineFontSize * 1.2).toInt()

    val mediumHeadingFontSize: Int
        get() = ceil(lineFontSize * 1.5).toInt()

    /**
     * Treats each character as half as wide as the font size: a width of 576 with a line size of
     * 20 gives floor(576 / 10) = 57 characters.
     */
    val lineMaxCharCount: Int
        get() = floor(width / (lineFontSize / 2.0)).toInt()

    val bigHeadingMaxCharCount: Int
        get() = floor(width / (bigHeadingFontSize / 2.0)).toInt()

    val smallHeadingMaxCharCount: Int
        get() = floor(width / (smallHeadingFontSize / 2.0)).toInt()

    val mediumHeadingMaxCharCount: Int
        get() = floor(width / (mediumHeadingFontSize / 2.0)).toInt()


    constructor(
        id: Int,
        address: String?,
        type: Int,
        denumire: String?,
        notaPlata: Boolean,
        width: Int
    ) {
        this.id = id
        this.address = address
        this.type = type
        this.denumire = denumire
        this.notaPlata = notaPlata
        this.width = width
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected constructor(input: Parcel) {
        id = input.readInt()
        address = input.readString()
        type = input.readInt()
        denumire = input.readString()
        notaPlata = input.readInt() == 1
        width = input.readInt()
    }

    /**
     * Two printers are equal when address and denumire match; id, type, width and notaPlata are
     * ignored.
     */
    override fun equals(other: Any?): Boolean {
        if(other is Printer){
            if (other.address == this.address && other.denumire == this.denumire)
                return true
        }
        return false
    }

    /**
     * Uses address only, which stays consistent with equals because equal printers share an
     * address.
     */
    override fun hashCode(): Int {
        return address?.hashCode() ?: 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(address)
        dest.writeInt(type)
        dest.writeString(denumire)
        dest.writeInt(if (notaPlata) 1 else 0)
        dest.writeInt(width)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Printer> = object : Parcelable.Creator<Printer> {
            override fun createFromParcel(input: Parcel): Printer {
                return Printer(input)
            }

            override fun newArray(size: Int): Array<Printer?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Maps each TIPPRODUS value to the printers of the rows carrying it, so a printer listed
         * under several product types appears in several lists as separate objects; an empty
         * cursor yields an empty map.
         */
        @JvmStatic
        fun getByTipProdus(db: Database): HashMap<Int, ArrayList<Printer>> {
            val list: HashMap<Int, ArrayList<Printer>> = HashMap()
            val cursor = db.getPrinters()
            val id = cursor.getColumnIndex("PRINTERID")
            val name = cursor.getColumnIndex("DENUMIRE")
            val address = cursor.getColumnIndex("ADRESA")
            val connection = cursor.getColumnIndex("TIPCONEXIUNE")
            val ttipProdus = cursor.getColumnIndex("TIPPRODUS")
            val notaPlata = cursor.getColumnIndex("NOTA_PLATA")

            while (cursor.moveToNext()) {
                // Creates the list the first time a key appears, so the non-null assertion below
                // holds.
                if (!list.containsKey(cursor.getInt(ttipProdus))) {
                    list[cursor.getInt(ttipProdus)] = ArrayList()
                }
                list[cursor.getInt(ttipProdus)]!!
                    .add(
                        Printer(
                            cursor.getInt(id),
                            cursor.getString(address),
                            cursor.getInt(connection),
                            cursor.getString(name),
                            cursor.getInt(notaPlata) > 0,
                            Config.getSettingsInt("PRINTER_BITMAP_WIDTH")
                        )
                    )
            }
            cursor.close()
            return list
        }

        /**
         * Each lookup delegates to parseCursor, so it returns null when its query has no rows.
         */
        fun getPrinterNotaPlata(db: Database): Printer? {
            return parseCursor(db.getPrinterNotaPlata())
        }

        fun getPrinterEticheteDelivery(db: Database): Printer? {
            return parseCursor(db.getPrinterEticheteDelivery())
        }

        fun getPrinterByName(db: Database, name: String): Printer? {
            return parseCursor(db.getPrinterByName(name))
        }

        /**
         * From the cursor's initial position, moveToNext lands on the first row, and any further
         * rows are ignored; the cursor is closed whether or not a row was found.
         */
        fun parseCursor(cursor: Cursor): Printer? {
            val id = cursor.getColumnIndex("PRINTERID")
            val name = cursor.getColumnIndex("DENUMIRE")
            val address = cursor.getColumnIndex("ADRESA")
            val connection = cursor.getColumnIndex("TIPCONEXIUNE")
            val ttipProdus = cursor.getColumnIndex("TIPPRODUS")
            val notaPlata = cursor.getColumnIndex("NOTA_PLATA")
            var rv: Printer? = null
            if (cursor.moveToNext()) {
                rv = Printer(
                    cursor.getInt(id),
                    cursor.getString(address),
                    cursor.getInt(connection),
                    cursor.getString(name),
                    cursor.getInt(notaPlata) > 0,
                    Config.getSettingsInt("PRINTER_BITMAP_WIDTH")
                )
            }
            cursor.close()
            return rv
        }
    }

}
