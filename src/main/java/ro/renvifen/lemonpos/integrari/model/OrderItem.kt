/*
 * Models one ordered product with nested options and prices it using two-decimal BigDecimal
 * arithmetic. Formatting uses Locale.ROOT so the decimal point is always a dot, which the
 * BigDecimal constructor parses. getValue discounts the result of getValueWithoutDiscount, and
 * that method recurses into options through getValueWithoutDiscount, so an option's own discounts
 * are never applied.
 */
package ro.renvifen.lemonpos.integrari.model

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class OrderItem {
    var id: Int = -1
    var remoteId: String = ""
    var localId: String = ""
    var lemonId: Int = -1
    var title: String = ""
    var quantity: Double = 0.0
    var price: Double = 0.0
    var valueDiscount: Double = 0.0
    var percentageDiscount: Double = 0.0
    var userNote: String = ""
    var options = arrayListOf<OrderItem>()

    fun getValueWithoutDiscount(): Double {
        val vdf = DecimalFormat("0.00", DecimalFormatSymbols(Locale.ROOT))
        val qdf = DecimalFormat("0.00", DecimalFormatSymbols(Locale.ROOT))
        var rez = BigDecimal(vdf.format(price)).setScale(2, RoundingMode.HALF_UP).multiply(BigDecimal(qdf.format(quantity)).setScale(3, RoundingMode.HALF_UP)).setScale(2, RoundingMode.HALF_UP)

        var subsum = BigDecimal.ZERO
        for (item in options) {
            subsum = subsum.add(BigDecimal(vdf.format(item.getValueWithoutDiscount())))
        }

        // Option prices count per unit and are multiplied by the parent's quantity. Price 10 with
        // quantity 2 and one option at 1.50 gives 20.00 + 3.00 = 23.00.
        subsum = subsum.multiply(BigDecimal(qdf.format(quantity)).setScale(3, RoundingMode.HALF_UP))

        rez = rez.add(subsum).setScale(2, RoundingMode.HALF_UP)
        return rez.toDouble()
    }

    fun getValue(): Double {
        val vdf = DecimalFormat("0.00", DecimalFormatSymbols(Locale.ROOT))
        val valueWithoutDiscount = BigDecimal(vdf.format(getValueWithoutDiscount()))
        var rez = valueWithoutDiscount

        // The percentage factor is rounded to two decimals, multiplied by the undiscounted value,
        // and then the fixed discount is subtracted. Example: 23.00 with 10 percent and 1 off
        // gives 23.00 - 2.30 - 1.00 = 19.70.
        rez = rez.add(BigDecimal(-1).setScale(2).multiply(BigDecimal(vdf.format(percentageDiscount))).divide(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).multiply(valueWithoutDiscount)
                .subtract(BigDecimal(vdf.format(valueDiscount)).setScale(2, RoundingMode.HALF_UP))
                .setScale(2, RoundingMode.HALF_UP)).setScale(2, RoundingMode.HALF_UP)
        return rez.toDouble()
    }
}
