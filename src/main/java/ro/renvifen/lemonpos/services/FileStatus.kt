package ro.renvifen.lemonpos.services

/**
 * A product picture in the picture sync: the device sends the files it holds (name, size), the
 * back-end answers per file whether it changed (download again) or must be deleted.
 */
class FileStatus(
    var file_name: String,
    var size: Int,
    var changed: Boolean,
    var delete: Boolean,
    var pdaId: Int
)
