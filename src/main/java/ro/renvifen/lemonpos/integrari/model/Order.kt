/*
 * Models a delivery order from the API, with its status names, customer, payment and item data,
 * and computes its money totals. calculateTotal and getDiscountValue both rebuild the subtotal
 * from each OrderItem.getValue, rounded to two decimals. They then apply the percentage discount
 * followed by the fixed-value discount. Only calculateTotal stores its result, in total, and
 * neither method reads the subtotal field.
 */
package ro.renvifen.lemonpos.integrari.model

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Date

class Order {
    companion object {
        const val delivery = "Delivery"
        const val delivered = "Delivered"
        const val returned = "Returned"
        const val new = "New"
        const val processing = "Processing"
        const val processed = "Processed"
        const val canceledByUser = "CanceledByClient"
        const val canceledByVendor = "CanceledByVendor"
        /**
         * Holds all eight status strings; the status field's default INVALID is not among them.
         */
        val validStatuses = arrayOf(
                new,
                processing,
                processed,
                delivery,
                delivered,
                canceledByUser,
                canceledByVendor,
                returned
        )
    }

    var id: Int? = null
    var provider: String = "invalid"
    var orderNumber: String = "invalid"
    var remoteId: String = "invalid"
    var pickupCode: String = "invalid"
    var cancelationReason: String? = null
    var status: String = "INVALID"
    var timestamp: Date = Date()
    var deliveryTimestamp: Date? = Date()
    var billingDetails: BillingDetails? = null
    /**
     * Defaults to an empty DeliveryDetails with blank fields rather than null.
     */
    var deliveryDetails: DeliveryDetails? = DeliveryDetails()
    var paymentDetails = arrayListOf<PaymentDetails>()
    var packagingDetails: PackagingDetails? = null
    var subtotal: Double = 0.0
    var valueDiscount: Double = 0.00
    var percentageDiscount: Double = 0.00
    var total: Double = 0.0
    var userNote: String = ""
    var delivery: Boolean = true
    var items = arrayListOf<OrderItem>()
    var preOrder: Boolean = false

    fun calculateTotal(): Double {
        val vdf = DecimalFormat("0.00")
        var subtotal = BigDecimal.ZERO
        for (item in items) {
            // Each item value is formatted to two decimals before it is converted, so rounding
            // happens per item and at every addition.
            subtotal = subtotal.add(BigDecimal(vdf.format(item.getValue()))).setScale(2, RoundingMode.HALF_UP)
        }
        subtotal = subtotal.setScale(2, RoundingMode.HALF_UP)
        // The percentage is turned into a factor rounded to two decimals, so 12.5 becomes -0.13.
        // Example: subtotal 50.00 with 10 percent and 5 off gives 50.00 × -0.10 = -5.00, minus
        // 5.00 is -10.00, so the total is 40.00.
        val total = subtotal
                .add(BigDecimal(-1).setScale(2).multiply(BigDecimal(vdf.format(percentageDiscount))).divide(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).multiply(subtotal)
                        .subtract(BigDecimal(vdf.format(valueDiscount)).setScale(2, RoundingMode.HALF_UP))
                        .setScale(2, RoundingMode.HALF_UP))
                .setScale(2, RoundingMode.HALF_UP)

        // Keeps the total field in step with the current items and discounts.
        this.total = total.toDouble()
        return total.toDouble()
    }

    /**
     * Returns the signed adjustment, which is negative for a discount, using the same steps as
     * calculateTotal; the example above gives -10.00.
     */
    fun getDiscountValue(): Double {
        val vdf = DecimalFormat("0.00")
        var subtotal = BigDecimal.ZERO
        for (item in items) {
            subtotal = subtotal.add(BigDecimal(vdf.format(item.getValue()))).setScale(2, RoundingMode.HALF_UP)
        }
        subtotal = subtotal.setScale(2, RoundingMode.HALF_UP)
        return BigDecimal(-1).setScale(2).multiply(BigDecimal(vdf.format(percentageDiscount))).divide(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).multiply(subtotal)
                .subtract(BigDecimal(vdf.format(valueDiscount)).setScale(2, RoundingMode.HALF_UP))
                .setScale(2, RoundingMode.HALF_UP).toDouble()
    }
}
