package ro.renvifen.lemonpos.model.fidelizare

import ro.renvifen.lemonpos.db.Database

/**
 * A loyalty point type (table TIPURI_PUNCTE). arhitecturaJocPrioritate orders the types on the
 * sales screen (higher first); TIPURI_PUNCTE holds no such column, so it stays 0 unless the
 * catalogue brings one named ARHITECTURA_JOC_PRIORITATE.
 */
class TipPunct(
    var id: Int,
    var denumire: String,
    var arhitecturaJocPrioritate: Int = 0
) {
    companion object {
        /** All point types by id. */
        @JvmStatic
        fun getAll(db: Database): HashMap<Int, TipPunct> {
            val out = HashMap<Int, TipPunct>()
            db.getTipPuncte().use {
                val idCol = it.getColumnIndex("TIP_PUNCT_ID")
                val denumireCol = it.getColumnIndex("DENUMIRE")
                val prioritateCol = it.getColumnIndex("ARHITECTURA_JOC_PRIORITATE")
                while (it.moveToNext()) {
                    val id = it.getInt(idCol)
                    out[id] = TipPunct(
                        id,
                        if (it.isNull(denumireCol)) "" else it.getString(denumireCol),
                        if (prioritateCol < 0 || it.isNull(prioritateCol)) 0 else it.getInt(prioritateCol)
                    )
                }
            }
            return out
        }
    }
}
