package ro.renvifen.lemonpos.localcoms.domain

/**
 * result is typed T, so on failure a value must still be supplied unless T is nullable.
 */
class ExecutionResponse<T>(val success: Boolean, val command: String, val result: T, val errorPayload: ErrorPayload?)
