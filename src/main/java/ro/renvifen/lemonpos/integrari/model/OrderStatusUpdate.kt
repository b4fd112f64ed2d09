/*
 * Pairs an order id with a new status string for the status update request.
 */
package ro.renvifen.lemonpos.integrari.model

class OrderStatusUpdate(var id: Int, var status: String)
