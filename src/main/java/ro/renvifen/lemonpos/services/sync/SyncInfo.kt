/*
 * Validation and merge scripts for one table, plus validation error text.
 */
package ro.renvifen.lemonpos.services.sync

class SyncInfo(val table: String, val validationScript: String, val mergeScript: String, val validationError: String)
