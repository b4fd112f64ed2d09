package ro.renvifen.lemonpos.db

/**
 * Name and version of the app database file. The catalogue sync replaces databases/nomenclator,
 * and onUpgrade's last block is `< 77`.
 */
object Constants {
    const val DB_NAME = "nomenclator"
    const val DB_VERSION = 77
}
