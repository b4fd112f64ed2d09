/*
 * One table's columns, id key column and rows keyed by column name.
 */
package ro.renvifen.lemonpos.services.sync

class SyncEntity(val name: String, val columns: Array<String>, val idKey: String, val data: Array<HashMap<String, Any?>>)
