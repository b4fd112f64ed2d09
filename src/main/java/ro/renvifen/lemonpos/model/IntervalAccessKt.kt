/*
 * Builds the list of intervals from the database cursor. For each row, columns 0 and 1 give the
 * start and end, and column 2 is a product id. The product is then resolved, along with the first
 * group matching its grupaId.
 */
@file:JvmName("IntervalAccessKt")

package ro.renvifen.lemonpos.model

import ro.renvifen.lemonpos.db.Database

fun getIntervale(db: Database): ArrayList<IntervalAccess> {

    db.getIntervale().use {

        var res = ArrayList<IntervalAccess>()

        while (it.moveToNext())
        {
            val prod = Produs.getProdus(db, it.getInt(2))
            // first() throws NoSuchElementException if no group matches.
            val grupa = GrupaProdus.get(db, prod.grupaId).first()

            res.add(IntervalAccess(it.getInt(0), it.getInt(1), prod,  grupa))
        }

        return res
    }
}
