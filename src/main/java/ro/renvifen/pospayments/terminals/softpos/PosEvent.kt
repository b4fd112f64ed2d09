package ro.renvifen.pospayments.terminals.softpos

/**
 * Used when the content of LiveData<> is an event that should be consumed only once
 */
class PosEvent(var response: String, var isConsumed: Boolean)
