/*
 * Horizontal placement of text inside a fixed-width printed column.
 */
package ro.renvifen.lemonpos.printing

enum class LineAlignment {
    Left,
    Right,
    Center
}
