package ro.renvifen.lemonpos.model

import java.util.Date
import kotlin.math.ceil

/**
 * Holds a start date and an optional end date. While endDate is null the bracelet counts as still
 * running.
 */
class Bracelet(var id: Int, var name: String, var code: String, var startDate: Date, var endDate: Date? = null){
    val elapsedTime: String
        get(){
            val x = endDate ?: Date()
            return getElapsedTime(startDate, x)
        }


    companion object {
        /// end date - start date, in whole minutes rounded up, formatted as HH:MM
        fun getElapsedTime(startDate: Date, endDate: Date): String{

            val x = endDate.time - startDate.time
            // Integer division first truncates the milliseconds to whole seconds, then any started
            // minute counts. For example, 61 s gives 2 and 59.9 s gives 1.
            val xx = ceil(x!!/1000/60.0 )


            return getElapsedTime(xx.toInt())
        }

        fun getElapsedTime(minutes: Int): String{
            // Prefixing "00" and keeping the last two characters pads to two digits, so 125
            // minutes gives "02:05".
            val hoursStr = (("00" + minutes/60).reversed()).substring(0,2).reversed()

            val  minutesStr = ("00" + minutes%60).reversed().substring(0, 2).reversed()

            return "$hoursStr:$minutesStr"
        }

        fun formatTime(minutes: Double): String{

            // The total is rounded up to whole minutes before splitting into hours, so 90.2 gives "01:31".
            return getElapsedTime(ceil(minutes).toInt())
        }
    }
}
