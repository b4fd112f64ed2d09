/*
 * Lays out columns of text into fixed-width printer rows, returned as PrinterLine objects.
 * distribute works out each column's width and start position. placeText then writes the aligned
 * text into a shared grid of nullable chars, adding rows as wrapped text needs them. Empty cells
 * print as spaces.
 */
package ro.renvifen.lemonpos.printing

import java.util.ArrayList
import kotlin.math.floor

import org.apache.commons.lang3.StringUtils

fun String.alignCenter(length: Int): String = StringUtils.center(this, length, " ")
fun String.alignRight(length: Int): String = StringUtils.leftPad(this, length, " ")
fun String.alignLeft(length: Int): String = StringUtils.rightPad(this, length, " ")

/**
 * Distributes the array into columns across multiple rows
 *
 * @param printerWidth the width of the printer
 * @param fontSize the font size of the text
 */
fun Array<LineDistribution>.distribute(printerWidth: Int, fontSize: Int, bold: Boolean = false): Array<PrinterLine> {
    // Each character is taken as half the font size wide; for example, width 384 and fontSize 24
    // give floor(384 / 12) = 32 characters.
    val width = floor(printerWidth / (fontSize / 2.0)).toInt()
    // Calculate the total length of the variants
    val totalVariantLength = this.sumBy { it.length ?: 0 }
    val spaceLeft = width - totalVariantLength
    val numberOfVariants = this.count { it.length == null }
    // Null-length columns split what fixed columns leave; with 32 characters and one fixed 10-wide
    // column, a single null column gets 22. Integer division drops any remainder.
    val evenSplit = spaceLeft / if (numberOfVariants == 0) 1 else numberOfVariants

    if (spaceLeft < 0) {
        throw IllegalArgumentException("Field lengths are higher than total line length")
    }

    val matrix: ArrayList<ArrayList<Char?>> = arrayListOf()

    var position = 0

    for (variant in this) {
        var length = variant.length ?: evenSplit
        var text: String = variant.text
        // Trim cuts the text to the column width, so it fills one row.
        if (variant.overflowStrategy == OverflowStrategy.Trim) {
            text = text.substring(0, text.length.coerceAtMost(length))
        }

        if (variant.text.length > length) {
            var newPosition = position

            var row = 0

            // Wrapped text starts on row 1 at column 0 and may also use the columns to its left,
            // so each chunk is position plus length characters wide.
            if (variant.overflowStrategy == OverflowStrategy.WrapFromStartOfRow) {
                length += position
                row += 1
                newPosition = 0
            }

            // A zero-width chunk would never shorten the text, so the loop could not end.
            if (length <= 0 && text.isNotBlank()) {
                throw IllegalArgumentException("No room left on the line to wrap text")
            }

            // Each pass writes the next chunk one row lower; the loop stops once the remainder is
            // blank, so whitespace-only leftovers are not printed.
            while (text.isNotBlank()) {
                placeText(matrix, row++, newPosition,
                        text.substring(0, text.length.coerceAtMost(length)).align(variant.alignment, length), width)
                text = text.substring(text.length.coerceAtMost(length))
            }
        } else {
            placeText(matrix, 0, position, text.align(variant.alignment, length), width)
        }

        // Advances by the column's own width, not the widened wrap width.
        position += variant.length ?: evenSplit
    }

    val lines = matrix.map { it.map { it ?: ' ' }.joinToString("") }

    return lines.map { PrinterLine(it, fontSize, bold, false) }.toTypedArray()
}

private fun getNewLine(length: Int): ArrayList<Char?> {
    var new: ArrayList<Char?> = arrayListOf()
    for (i in 0 until length) {
        new.add(null)
    }
    return new
}

private fun placeText(matrix: ArrayList<ArrayList<Char?>>, row: Int, position: Int, text: String, lineLength: Int) {
    if ((text.length + position) > lineLength) {
        throw IllegalArgumentException("Text will overflow width of matrix")
    }

    if (row > matrix.lastIndex) {
        val size = matrix.size
        // Fill in blank rows
        for (i in size..row) {
            matrix.add(getNewLine(lineLength))
        }
    }

    var cursor = position

    for (i in 0 until text.length) {
        matrix[row][cursor] = text[i]
        cursor += 1
    }
}

/**
 * The commons-lang padding helpers never shorten text, so callers pass text no longer than length.
 */
private fun String.align(alignment: LineAlignment, length: Int) = when(alignment) {
    LineAlignment.Left -> this.alignLeft(length)
    LineAlignment.Right -> this.alignRight(length)
    LineAlignment.Center -> this.alignCenter(length)
}

/**
 * Plain-function form of [Array.distribute], as the ticket builders call it.
 */
@JvmName("distributeLines")
fun distribute(distributions: Array<LineDistribution>, printerWidth: Int, fontSize: Int, bold: Boolean = false): Array<PrinterLine> =
    distributions.distribute(printerWidth, fontSize, bold)
