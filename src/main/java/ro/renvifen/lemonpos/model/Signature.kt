/*
 * Holds a width and height with paths, each an array of Coordinates.
 */
package ro.renvifen.lemonpos.model

import ro.renvifen.lemonpos.views.Coordinates

class Signature(val width: Int, val height: Int, val paths: Array<Array<Coordinates>>)
