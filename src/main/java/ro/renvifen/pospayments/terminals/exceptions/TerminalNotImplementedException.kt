package ro.renvifen.pospayments.terminals.exceptions

/**
 * Exception thrown when a terminal operation is not implemented.
 *
 * @constructor Creates a TerminalNotImplementedException with a default error message.
 */
class TerminalNotImplementedException() : Exception("Operation aborted after 3 tries") {
}
