/*
 * Represents one record with a timestamp, an amount, an in/out flag, an explanation and a document
 * number. getAllForSync maps every row from db.getOperatiiSertarForSync into an object. Each
 * object is stamped with the given device's pdaId and firmaId.
 */
package ro.renvifen.lemonpos.model

import kotlin.jvm.JvmStatic
import ro.renvifen.lemonpos.db.Database

class OperatieSertar(var dataOra: String?  = null,
                        var suma: Double = 0.0,
                        var intrare: Boolean = false,
                        var explicatii : String? = null,
                        var numarDocument: String? = null){

    var id = 0

    var pdaId = 0
    var firmaId = 0

    companion object {
        @JvmStatic
        fun getAllForSync(db: Database, pda: DetaliiPda): MutableList<OperatieSertar> {
            db.getOperatiiSertarForSync().let {

                // Column indexes are resolved once, before the loop, and then reused for each row.
                var IDIndex = it.getColumnIndex("ID")
                var dataIndex = it.getColumnIndex("DATAORA")
                var sumaIndex = it.getColumnIndex("SUMA")
                var intrareIndex = it.getColumnIndex("INTRARE")
                var explicatiiIndex = it.getColumnIndex("EXPLICATII")
                var numarDocument =  it.getColumnIndex("NUMAR_DOCUMENT")

                var firmaId = pda.firmaId
                var pdaID = pda.pdaId

                var res = ArrayList<OperatieSertar>()

                while (it.moveToNext()){
                    var obj = OperatieSertar()

                    obj.dataOra = it.getString(dataIndex)
                    obj.id = it.getInt(IDIndex)
                    // SUMA is read as text and parsed, so a null or non-numeric value throws.
                    obj.suma = it.getString(sumaIndex).toDouble()
                    obj.explicatii = it.getString(explicatiiIndex)
                    obj.numarDocument = it.getString(numarDocument)
                    // Only a stored 1 counts as true; 0 or any other value gives false.
                    obj.intrare = it.getInt(intrareIndex) == 1
                    // The !! throws if the device's pdaId or firmaId is null. The fallback from
                    // DetaliiPda.get has -1 for both, so it passes.
                    obj.pdaId = pdaID!!
                    obj.firmaId = firmaId!!

                    res.add(obj)
                }

                // The cursor is closed explicitly, because let does not close it the way use does.
                it.close()
                return res
            }
        }
    }

}
