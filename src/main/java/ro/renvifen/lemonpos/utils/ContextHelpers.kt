/*
 * Extension helpers. getImei reads the stored "TOKEN" from the private LEMONPOS.AUTH preferences,
 * falling back to "NO TOKEN" when it is absent. The map helpers record and sum amounts per
 * TipIncasare, and an empty map totals 0.0.
 */
package ro.renvifen.lemonpos.utils

import android.content.Context
import android.content.SharedPreferences
import java.math.BigDecimal
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.TipIncasare

fun Context.getImei() :String {
  val sharedPreferences: SharedPreferences = getSharedPreferences("LEMONPOS.AUTH", Context.MODE_PRIVATE)
  return sharedPreferences.getString("TOKEN", "NO TOKEN")!!
}

/**
 * A zero amount returns true without adding anything, and an unknown id returns false. A repeated
 * type replaces its earlier amount. The stored value is the BigDecimal parsed from Const.df2's
 * formatted text.
 */
fun HashMap<TipIncasare, BigDecimal>.addTipIncasare(id: Int, ammount: Double, db: Database): Boolean {
  if (ammount == 0.0) return true
  val tipIncasare = TipIncasare.get(id, db).firstOrNull() ?: return false
  this[tipIncasare] = BigDecimal(Const.df2.format(ammount))
  return   true
}

fun HashMap<TipIncasare, BigDecimal>.getTotal(): Double {
  var total = 0.0
  this.keys.forEach {
    total += this[it]!!.toDouble()
  }
  return total
}
