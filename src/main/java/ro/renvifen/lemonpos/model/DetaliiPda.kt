/*
 * Loads the device configuration row from the database into a DetaliiPda. It can also copy the
 * register fields into the grid settings, or write the object back through db.updatePda. get reads
 * only the first cursor row, and the cursor is closed by use. The settings argument of get is not
 * read.
 */
package ro.renvifen.lemonpos.model

import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.utils.SettingsGridProduse

class DetaliiPda(var pdaId: Int?,
                 var denumire: String?,
                 var mac: String?,
                 var cfcod: String?,
                 var nrcasa: String?,
                 var parola_casa: String,
                 var printer_Type : Int = 0,
                 var webService : String? = "",

                 var firmaId : Int? = -1,

                 var parolaTesteCasa: String? = "",
                 var ecod : String? = ""
)
{


    companion object {
        fun get(db: Database, settings: SettingsGridProduse?): DetaliiPda {
            db.getPda().use {
                if (it.moveToNext()){
                    var pdaId : Int? = it.getInt(it.getColumnIndex("PDAID"))
                    val denumire = it.getString(it.getColumnIndex("DENUMIRE"))
                    val cfcod = it.getString(it.getColumnIndex("CFCOD"))
                    // A null password becomes "", since parola_casa is non-nullable.
                    var parolaCasa = it.getString(it.getColumnIndex("PAROLA_CASA")) ?: ""

                    var webService = ""

                    // The isNull check keeps webService at "" instead of null when the column is
                    // empty.
                    if (!it.isNull(it.getColumnIndex("WEBSERVICE"))){
                        webService = it.getString(it.getColumnIndex("WEBSERVICE"))
                    }
                    var firmaId : Int = it.getInt(it.getColumnIndex("FIRMAID"))

                    var parolaTesteCasa = it.getString(it.getColumnIndex("PAROLA_TESTE_CASA"))

                    var ecod = it.getString(it.getColumnIndex("ECOD"))

                    var mac = it.getString(it.getColumnIndex("MAC"))
                    var nrcasa =  it.getString(it.getColumnIndex("NRCASA"))

                    var printerType = it.getInt(it.getColumnIndex("PRINTER_TYPE"))
                    return DetaliiPda(pdaId, denumire, mac, cfcod, nrcasa, parolaCasa, printerType, webService, firmaId, parolaTesteCasa, ecod)
                }else{
                    // When there are no rows, this returns pdaId -1, empty strings, printer type 0
                    // and firmaId -1 from the defaults, so callers never get null.
                    return DetaliiPda(-1, "", "", "", "", "")
                }
            }
        }
    }

    /**
     * Sets all three register fields before save(), so they are persisted together.
     */
    fun updateCasa( settings: SettingsGridProduse){
        settings.nrcasa = nrcasa
        settings.macCasa = mac
        settings.printerType = printer_Type
        settings.save()
    }

    fun update(db: Database){
        db.updatePda(this)
    }
}
