/*
 * Holds a single mutable amount, suma, as a Double.
 */
package ro.renvifen.lemonpos.model

class Sold(var suma: Double)
