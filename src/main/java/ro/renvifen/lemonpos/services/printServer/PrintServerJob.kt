package ro.renvifen.lemonpos.services.printServer

import ro.renvifen.lemonpos.model.PrintableDocument

class PrintServerJob(
    val docs: Array<PrintableDocument>,
    var retries: Int =0
)
