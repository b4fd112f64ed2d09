package ro.renvifen.lemonpos.localcoms.domain

/**
 * result is null on failure or when the reply carries no payload.
 */
class ExecutionResponse<T>(val success: Boolean, val command: String, val result: T?, val errorPayload: ErrorPayload?)
