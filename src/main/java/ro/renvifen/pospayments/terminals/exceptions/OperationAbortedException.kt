package ro.renvifen.pospayments.terminals.exceptions

/**
 * Exception thrown when the operation is aborted after 3 tries.
 *
 * @constructor Creates an OperationAbortedException with a default error message.
 */
class OperationAbortedException : Exception("Operation aborted after 3 tries")
