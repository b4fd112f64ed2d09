package ro.renvifen.lemonpos.printing

/**
 * Decides what distribute does with text longer than its column.
 */
enum class OverflowStrategy {
    /**
     * Cut out the leftover text
     */
    Trim,

    /**
     * Move leftover text to start of the following line
     */
    WrapFromStartOfRow,

    /**
     * Move leftover text on the same row index, but below
     */
    WrapFromSameIndex
}
