package ro.renvifen.lemonpos.views

/** One point of a signature path as drawn in DrawingView; stored and sent as JSON. */
data class Coordinates(val x: Int, val y: Int, val pressure: Float)
