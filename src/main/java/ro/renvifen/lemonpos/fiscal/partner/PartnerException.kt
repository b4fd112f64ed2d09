/*
 * Exception for fiscal printer failures; the Int constructor turns a device error code into its
 * text through ErrorDescriptions and uses that text as the message.
 */
package ro.renvifen.lemonpos.fiscal.partner

class PartnerException : Exception {
    private var err: Int = 0
    private var description: String? = null

    constructor()
    constructor(errorCode: Int) : super(ErrorDescriptions.getErrorDescription(errorCode)) {
        ErrorDescriptions.getErrorDescription(errorCode)
        description = ErrorDescriptions.getErrorDescription(errorCode);
    }

    constructor(message: String) : super(message)

    constructor(message: String, cause: Throwable) : super(message, cause)

    constructor(cause: Throwable) : super(cause)
}
