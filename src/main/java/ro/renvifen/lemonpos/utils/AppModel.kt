/*
 * Holds the app entry that AppUpdater builds from the store's JSON reply; Gson fills these
 * properties by matching JSON keys to their names.
 */
package ro.renvifen.lemonpos.utils

class AppModel(
  val uuid: String,
  val packageName: String,
  val vers: String
)
