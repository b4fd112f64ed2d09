/*
 * Loads Z reports for synchronisation: each row from getRapoarteZForSync becomes a RaportZ holding
 * its ID, DATAORA and SUMA values, stamped with the firmaId and pdaId of the given device.
 */
package ro.renvifen.lemonpos.model

import ro.renvifen.lemonpos.db.Database

class RaportZ {
    var id: Int = 0
    var dataOra: String? = null
    var sumaCash: Double = 0.toDouble()
    var firmaId: Int = 0
    var pdaId: Int = 0

    companion object {

        /**
         * primaIncasare and both ids of pda must be non-null, or the !! assertions throw; force is
         * passed straight to the query.
         */
        @JvmStatic
        fun getAllForSync(db: Database, force: Boolean, pda: DetaliiPda, primaIncasare: String?): List<RaportZ> {
            val cursor = db.getRapoarteZForSync(force, primaIncasare!!)
            val id = cursor.getColumnIndex("ID")
            val date = cursor.getColumnIndex("DATAORA")
            val suma = cursor.getColumnIndex("SUMA")
            val firmaId = pda.firmaId
            val pdaId = pda.pdaId
            val rv = ArrayList<RaportZ>()
            while (cursor.moveToNext()) {
                val rapz = RaportZ()
                rapz.dataOra = cursor.getString(date)
                rapz.id = cursor.getInt(id)
                rapz.sumaCash = cursor.getDouble(suma)
                rapz.pdaId = pdaId!!
                rapz.firmaId = firmaId!!
                rv.add(rapz)
            }
            cursor.close()
            return rv
        }

    }
}
