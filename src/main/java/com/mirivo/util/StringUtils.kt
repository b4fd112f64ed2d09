package com.mirivo.util

import ro.renvifen.lemonpos.printing.alignCenter
import ro.renvifen.lemonpos.printing.alignLeft
import ro.renvifen.lemonpos.printing.alignRight

/**
 * Padding of receipt lines; hands on to the extensions in printing/StringHelpers.kt.
 */
object StringUtils {
    @JvmStatic
    fun alignLeft(text: String, length: Int): String = text.alignLeft(length)

    @JvmStatic
    fun alignRight(text: String, length: Int): String = text.alignRight(length)

    @JvmStatic
    fun centerLine(text: String, length: Int): String = text.alignCenter(length)
}
