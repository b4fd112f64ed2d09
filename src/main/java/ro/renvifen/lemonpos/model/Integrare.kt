package ro.renvifen.lemonpos.model

/**
 * One row of the INTEGRARI table: the delivery platform type (0 TapTasty, 1 OpenCart, 2 Generic),
 * its base URL and its access token.
 */
data class Integrare(
    val tip: Int,
    val baseUrl: String,
    val token: String,
)
