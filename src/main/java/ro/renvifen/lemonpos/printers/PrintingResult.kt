package ro.renvifen.lemonpos.printers

/**
 * Outcome of a printing run: `PrintingResult()` is a success, `PrintingResult(e)` a failure with its
 * cause.
 */
class PrintingResult(val exception: Exception? = null) {
    val succes: Boolean
        get() = exception == null
}
