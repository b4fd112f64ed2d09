package ro.renvifen.lemonpos.integrari.model

/**
 * Packaging information of an order as the platform sends it; nothing in the app reads its contents.
 */
class PackagingDetails
