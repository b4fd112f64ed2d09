/*
 * Carries an action name with an optional order id and exception.
 */
package ro.renvifen.lemonpos.integrari

class IntegrationMessage (
        val action: String,
        val orderId: Int? = null,
        val exception: Exception? = null)
