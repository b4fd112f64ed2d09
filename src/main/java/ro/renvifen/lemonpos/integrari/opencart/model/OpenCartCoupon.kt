/*
 * Holds a coupon's amount, used when summing an order's discount.
 */
package ro.renvifen.lemonpos.integrari.opencart.model

class OpenCartCoupon {


    var ammount = 0.0
}
