/*
 * Reply sent back to each print client: a success flag and an optional error message.
 */
package ro.renvifen.lemonpos.services.printServer

class PrintServerResponse(
    val success: Boolean,
    val error: String? = null
)
