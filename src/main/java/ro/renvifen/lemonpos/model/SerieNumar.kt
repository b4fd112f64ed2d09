/*
 * Hands out document series and numbers, either from a numbering range stored in the database or
 * from a local counter in shared preferences. The NUMAR_PLAJA setting chooses the source. When it
 * is set, get fails without a range, nextNr increments the range's current number, and updateNr
 * writes that number back. When it is unset, nextNr continues the stored counter and updateNumar
 * records it. save_BeforeSync stores the ranges as JSON before a sync, and update_AfterSync
 * reapplies them afterwards.
 */
package ro.renvifen.lemonpos.model

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import ro.renvifen.lemonpos.db.Database

class SerieNumar {

    var plajaId: Int = 0

    var start: Int = 0
    var end: Int = 0
    var serie: String = ""
    /**
     * -1 marks that no range row was loaded.
     */
    var numar: Int = -1

    fun Serie(): String {
        return serie
    }

    /**
     * Persists the number only when a range was loaded; a local-counter number is not stored here.
     */
    fun updateNr(db: Database) {
        if(plajaId > 0)
            db.update_NUMAR_DOCUMENT(plajaId, numar)
    }

    /**
     * Only changes numar in memory; callers persist it. Local example: a stored NUMAR of 7 dated
     * three hours ago gives 8, while a date more than a day old gives 1.
     */
    fun nextNr(context: Context):Int {
        if(!Config.getSettingsBoolean("NUMAR_PLAJA")) {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val pref = context.getSharedPreferences("NUMAR_PLAJA", Context.MODE_PRIVATE)
            numar = pref.getInt("NUMAR", 0)
            val calendar_ultima_oprire = Calendar.getInstance()
            // Fallback far in the past, so a missing or unparsable DATA makes the gap exceed a
            // day.
            calendar_ultima_oprire.set(1970,1,1)
            try {
                val date = pref.getString("DATA", null)
                if (date != null) {
                    val dateParse = format.parse(date)
                    if (dateParse != null)
                        calendar_ultima_oprire.time = dateParse
                }
            } catch (ignored: Exception) {
            }
            val calendar_now = Calendar.getInstance()
            calendar_now.time = Date()
            val diff = calendar_now.time.time - calendar_ultima_oprire.time.time
            // the local counter restarts when more than a day has passed since the stored date
            if (diff > 24*60 * 60 * 1000)
                numar = 0
            numar++
        } else {
            // Range mode: the number loaded from NUMAR_CURENT is incremented, so 41 becomes 42.
            numar++
        }
        return numar
    }

    companion object {

        /**
         * Loads the first range row for this user and template; with no row the result keeps
         * plajaId 0, an empty serie and numar -1, and that is an error only when NUMAR_PLAJA is
         * set.
         */
        @Throws(Exception::class)
        operator fun get(userId: Int, sablon: String?, db: Database): SerieNumar {
            val cursor = db.get_NUMAR_DOCUMENT(userId, sablon!!)

            val rv = SerieNumar()
            if (cursor.moveToFirst()) {
                rv.plajaId = cursor.getInt(cursor.getColumnIndex("PLAJAID"))
                rv.start = cursor.getInt(cursor.getColumnIndex("START"))
                rv.end = cursor.getInt(cursor.getColumnIndex("END"))
                rv.serie = cursor.getString(cursor.getColumnIndex("SERIE"))
                rv.numar = cursor.getInt(cursor.getColumnIndex("NUMAR_CURENT"))
            }
            cursor.close()
            if(rv.plajaId < 1 && Config.getSettingsBoolean("NUMAR_PLAJA"))
                throw Exception("Nu exista serie/numar alocat pentru acest document!")
            return rv
        }

        /**
         * The checks run in order, so bonCantar overrides bon_comanda, and chitanta is used only
         * without bonCantar; with none of them set, the series is empty. A nonzero number already
         * on incasare is kept.
         */
        @Throws(Exception::class)
        fun setSerieNumar(context: Context, incasare: Incasare, tip: TipIncasare, db: Database): SerieNumar {
            var csn = SerieNumar()
            if (tip.bon_comanda) {
                csn = get(incasare.userId, tip.sablon_comanda, db)
            }
            if (tip.bonCantar) {
                csn = get(incasare.userId, tip.sablon_comanda, db)
            } else if (tip.chitanta) {
                csn = get(incasare.userId, tip.denumire, db)
            }
            incasare.serie = csn.Serie()

            if(incasare.numar == 0)
                incasare.numar = csn.nextNr(context)
            return csn
        }

        /**
         * Returns every row for the given plajaId, unlike the public get, which keeps only the
         * first.
         */
        private operator fun get(plajaId: Int, db: Database): ArrayList<SerieNumar> {
            val cursor = db.get_NUMAR_DOCUMENT(plajaId)

            val rv = java.util.ArrayList<SerieNumar>()
            while (cursor.moveToNext()) {
                val sn = SerieNumar()
                sn.plajaId = cursor.getInt(cursor.getColumnIndex("PLAJAID"))
                sn.start = cursor.getInt(cursor.getColumnIndex("START"))
                sn.end = cursor.getInt(cursor.getColumnIndex("END"))
                sn.serie = cursor.getString(cursor.getColumnIndex("SERIE"))
                sn.numar = cursor.getInt(cursor.getColumnIndex("NUMAR_CURENT"))
                rv.add(sn)
            }
            cursor.close()
            return rv
        }

        @JvmStatic
        fun save_BeforeSync(db: Database){
            // Any failure is swallowed, leaving the previous PLAJE value in place.
            try {
                Const.setSettings("PLAJE", Gson().toJson(get(-1, db)))
            }catch (ignored: java.lang.Exception){}
        }

        @JvmStatic
        fun update_AfterSync(db: Database){
            // Rewrites each saved range's number and series; a missing or malformed PLAJE value
            // ends in the swallowed exception.
            try {
                val plaje = Gson().fromJson<ArrayList<SerieNumar>>(
                    Const.getSettings("PLAJE"),
                    object : TypeToken<ArrayList<SerieNumar>?>() {}.type
                )

                for(pl in plaje){
                    db.update_IF_NUMAR_DOCUMENT(pl.plajaId, pl.numar, pl.serie)
                }
            }catch (ignored: java.lang.Exception){}
        }

        /**
         * When the stored DATA is more than a day old, DATA becomes today at hour ORA_RESET_NUMAR
         * (6 gives 06:00:00) and NUMAR resets to 1; then numar is written if it exceeds the count
         * read beforehand.
         */
        fun updateNumar(numar: Int, context: Context){
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val pref = context.getSharedPreferences("NUMAR_PLAJA", Context.MODE_PRIVATE)
            val numarLocal = pref.getInt("NUMAR", 0)
            val calendar_ultima_oprire = Calendar.getInstance()
            calendar_ultima_oprire.set(1970,1,1)
            try {
                val date = pref.getString("DATA", null)
                if (date != null) {
                    val dateParse = format.parse(date)
                    if (dateParse != null)
                        calendar_ultima_oprire.time = dateParse
                }
            } catch (ignored: Exception) {
            }


            val calendar_now = Calendar.getInstance()
            calendar_now.time = Date()
            val ora = Config.getSettingsInt("ORA_RESET_NUMAR")
            val diff = calendar_now.time.time - calendar_ultima_oprire.time.time
            if (diff > 24*60 * 60 * 1000){
                val date = "${SimpleDateFormat("yyyy-MM-dd").format(Date())} ${ora.toString().padStart(2, '0')}:00:00"
                pref.edit()
                    .putString("DATA", date)
                    .putInt("NUMAR", 1).apply()
            }

            // numarLocal was read before any reset, so after a reset from 5 a numar of 6 still
            // overwrites the 1, while a numar of 3 leaves 1 in place.
            if(numar>numarLocal)
                pref.edit().putInt("NUMAR", numar).apply()

        }
    }
}
