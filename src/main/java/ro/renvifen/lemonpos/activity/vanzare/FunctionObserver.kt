package ro.renvifen.lemonpos.activity.vanzare

import androidx.lifecycle.Observer

/**
 * Wraps a plain function as an Observer.
 */
private class FunctionObserver(private val function: (Any?) -> Unit) :
    Observer<Any?> {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    // Two observers wrapping the same function are equal, so removeObserver finds them
    override fun equals(other: Any?): Boolean =
        other is FunctionObserver && function == other.function

    /**
     * Kept consistent with equals for hashed observer collections.
     */
    override fun hashCode(): Int = function.hashCode()
}
