/*
 * Sends receipts, order slips and delivery labels to printers over connections obtained from
 * ConnectionFactory. printDocuments groups documents by printer address, opens one connection per
 * address and hands each document to print. print either streams plain text lines or, in bitmap
 * mode, rasterizes the lines with textAsBitmap and prints header, body, optional barcode and
 * footer images for every copy. printBonComanda and printNotaPlata build PrintableDocument arrays
 * from an Incasare and route them through printDocuments, while tiparesteEtichete fills label
 * templates, stores each label in the database and streams the labels to a ZPL printer.
 */
package ro.renvifen.lemonpos.printers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.Log

import kotlinx.coroutines.delay

import org.apache.commons.lang3.StringUtils

import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.fiscal.connections.Connection
import ro.renvifen.lemonpos.fiscal.connections.ConnectionFactory
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.PrintableDocument
import ro.renvifen.lemonpos.model.Printer
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.printing.PrinterHelper
import ro.renvifen.lemonpos.printing.PrinterLine
import ro.renvifen.lemonpos.templating.TemplatingService

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

object PrintingController {

    /**
     * Loads the font from the app assets on every call, so textAsBitmap creates a new Typeface for
     * each text row it draws.
     */
    private fun getTypeface(context: Context, bold: Boolean): Typeface {
        return if (bold) {
            Typeface.createFromAsset(context.assets, "bold.ttf")
        } else {
            Typeface.createFromAsset(context.assets, "regular.ttf")
        }
    }

    /**
     * Draws the document top-down onto a white RGB_565 bitmap whose width comes from the
     * PRINTER_BITMAP_WIDTH setting and whose height is documentHeight. documentSize is a running y
     * cursor in pixels, and Canvas clips anything drawn below the bitmap height.
     */
    private fun textAsBitmap(context: Context, document: PrintableDocument): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        paint.color = Color.BLACK
        paint.typeface = Typeface.MONOSPACE
        paint.textAlign = Paint.Align.LEFT

        val width = Config.getSettingsInt("PRINTER_BITMAP_WIDTH")

        val image = Bitmap.createBitmap(
            width,
            document.documentHeight, Bitmap.Config.RGB_565
        )

        val canvas = Canvas(image)

        canvas.drawColor(Color.WHITE)

        var documentSize = 0

        for (row in document.lines) {
            if (!row.separator) {
                paint.typeface = getTypeface(context, row.bold)
                paint.textSize = row.fontSize.toFloat()

                // The cursor moves before drawing because drawText takes the baseline as y: with
                // fontSize 23 and spatiereLinii 5, the first baseline lands at 28, so the glyphs
                // stay inside the bitmap.
                documentSize += row.fontSize + document.spatiereLinii
                canvas.drawText(row.line, 0f, documentSize.toFloat(), paint)
            } else {
                // A separator row draws a filled black bar that is fontSize pixels tall and stops
                // 10 px short of the right edge. With spacing 5 and fontSize 4, the cursor moves
                // down 14, the bar covers the next 4 px, and the cursor then moves another 9, for
                // 23 px in total.
                documentSize += document.spatiereLinii * 2 + row.fontSize
                canvas.drawRect(
                    0f,
                    documentSize.toFloat(),
                    width.toFloat() - 10,
                    (documentSize + row.fontSize).toFloat(),
                    paint
                )
                documentSize += document.spatiereLinii + row.fontSize
            }

        }

        return image

    }

    /**
     * Builds every label first and prints them only afterwards, all on one connection. Each
     * position gets cantitate * etichetePerProdus labels, truncated to an Int: 1.5 × 2 gives 3
     * labels, and 0.4 × 2 gives 0. One order-level label keyed by incasare.guid comes last. If any
     * template fills to nothing, the method returns before printing, but the rows already inserted
     * stay in the database.
     */
    suspend fun tiparesteEtichete(incasare: Incasare, db: Database, context: Context) {

        val templatingService = TemplatingService()

        val labels = ArrayList<ArrayList<String>>()

        for (po in incasare.pozitii) {
            val nrEtichete = (po.cantitate * po.etichetePerProdus).toInt()

            for (i in 0 until nrEtichete) {
                // A fresh UUID is set on the position before the template is filled, so the label
                // content and the stored row carry the same id. The position keeps the UUID of its
                // last label.
                po.uuid = UUID.randomUUID().toString()
                val label = getLable("ETICHETA_DELIVERY_POS", db, incasare, po, templatingService) ?: return
                db.insertEticheta(po.incasarePosId, null, label, po.uuid!!)
                labels.add(label)
            }
        }

        val label = getLable(
            "ETICHETA_DELIVERY",
            db,
            incasare,
            null,
            templatingService
        )
            ?: return
        db.insertEticheta(null, incasare.incasareId, label, incasare.guid!!)
        labels.add(label)

        // Throws a NullPointerException when no delivery-label printer is configured, which
        // happens after all labels have already been inserted.
        val eticheteDeliveryPrinter = Printer.getPrinterEticheteDelivery(db)!!

        ConnectionFactory.getConnection(
            eticheteDeliveryPrinter.type,
            eticheteDeliveryPrinter.address ?: "",
            context
        ).use { connection ->

            connection!!.connect(false)

            val printer = ZplPrinter(connection, 1000)

            for (label in labels) {
                for (r in label) {
                    printer.printLine(r)
                }

                // Pauses 300 ms after each label, the last one included.
                delay(300)

            }
        }
    }

    /**
     * Exposes the order as "incasare" and, for position labels only, the position as "pozitie" to
     * the template. It returns null when the template yields no lines, and callers treat that as a
     * signal to stop.
     */
    private fun getLable(
        template: String,
        db: Database,
        incasare: Incasare,
        pos: IncasarePos?,
        templatingService: TemplatingService
    ): ArrayList<String>? {
        val data = hashMapOf<String, Any>()
        data["incasare"] = incasare

        if (pos != null) {
            data["pozitie"] = pos
        }

        val label = templatingService.fill(template, data, db)
        if (label.size == 0) return null
        return label
    }

    /**
     * Expects a connection that is already connected and writes the document's copies to it. It
     * returns true whenever it finishes, and any printer or I/O error propagates to the caller.
     * The printer model comes from the PRINTER setting.
     */
    suspend fun print(
        document: PrintableDocument,
        context: Context,
        printerWidth: Int,
        connection: Connection,
    ): Boolean {

        // Fails before anything is sent, so no partial output reaches the printer.
        if (document.printer == null) {
            throw IOException("Invalid printer")
        }

        val printerEndpoint =
            PrinterFactory.getPrinter(Config.getSettingsInt("PRINTER"), connection, 200)

        // In text mode, all copies are printed back to back, each followed by its copy counter
        // when there is more than one copy, and the paper is cut only once at the end.
        if (Config.getSettingsBoolean("BON_COMANDA_TEXT")) {
            printerEndpoint.initPrinter()

            for (i in 0 until document.exemplare) {

                for (row in document.lines) {
                    printerEndpoint.printLine(row.line)
                }

                if (document.exemplare > 1) {
                    val exemplar = String.format(
                        Locale.getDefault(),
                        "Exemplar %d din %d",
                        i + 1, document.exemplare
                    )
                    printerEndpoint.printLine(StringUtils.center(exemplar, printerWidth))
                }

            }

            //Scoatere hartie tipărită
            for (i in 0..4) printerEndpoint.feedLine()

            printerEndpoint.cutPaper()

        } else {

            // In bitmap mode, each copy is printed and cut separately.
            printerEndpoint.feedLine()

            printerEndpoint.initPrinter()

            for (i in 0 until document.exemplare) {

                printerEndpoint.feedLine()

                if (document.header != null) {
                    printerEndpoint.printImage(document.header)
                }

                printerEndpoint.feedLine()

                printerEndpoint.printImage(textAsBitmap(context.applicationContext, document))

                printerEndpoint.feedLine()

                if (Config.getSettingsBoolean("ACCES_BRATARI")) {
                    val numarIncasare = document.number

                    // The barcode is the six-digit current date followed by the document number,
                    // so number 17 gives yyMMdd17.
                    val barcode = SimpleDateFormat(
                        "yyMMdd",
                        Locale.getDefault()
                    ).format(Date()) + numarIncasare

                    printerEndpoint.printBarcode(barcode)

                    printerEndpoint.feedLine()
                }

                if (document.footer != null) {
                    printerEndpoint.printImage(document.footer)
                }

                printerEndpoint.feedLine()
                printerEndpoint.feedLine()
                printerEndpoint.feedLine()

                if (document.exemplare > 1) {
                    printNumarExemplar(printerEndpoint, i, document, printerWidth, context)
                }

                printerEndpoint.cutPaper()

                // The wait is in milliseconds and also follows the last copy.
                if (document.exemplare > 1) {
                    delay(
                        Config.getSettingsInt(
                            "SLEEP_INTRE_EXEMPLARE",
                        ).toLong()
                    )
                }
            }
        }

        return true
    }

    /**
     * Renders the "Exemplar n din m" counter as a one-row bitmap through textAsBitmap, using a
     * throwaway PrintableDocument with a trailing empty row. For example, i = 0 with three copies
     * prints "Exemplar 1 din 3" centered to printerWidth.
     */
    private suspend fun printNumarExemplar(
        printerEndpoint: BasePrinter,
        i: Int,
        document: PrintableDocument,
        printerWidth: Int,
        context: Context
    ) {
        val text =
            StringUtils.center(
                String.format(
                    Locale.getDefault(),
                    "Exemplar %d din %d",
                    i + 1, document.exemplare
                ), printerWidth
            )

        val lines = arrayOf(
            PrinterLine(text, 23),
            PrinterLine("", 23),
        )

        printerEndpoint.printImage(
            textAsBitmap(
                context.applicationContext,
                PrintableDocument(document.printer, lines, 1, document.spatiereLinii, "0")
            )
        )

        printerEndpoint.feedLine()
        printerEndpoint.feedLine()
        printerEndpoint.feedLine()
    }

    suspend fun printBonComanda(
        inc: Incasare,
        context: Context
    ): PrintingResult {
        val dataSource = Database.getInstance(context)
        val denumireMasa = dataSource.getDenumireMasa(inc.masaId)

        // A non-positive id is replaced by -1 before the lookup. The first element of the result
        // is cast to TipIncasare, so an empty result throws.
        val tipIncasare = TipIncasare.get(
            if (inc.tipIncasareId > 0) inc.tipIncasareId else -1,
            dataSource
        )[0] as TipIncasare

        return printDocuments(
            PrinterHelper.getDocumentsToPrint(
                tipIncasare,
                inc,
                dataSource,
                booleanArrayOf(true, false),
                denumireMasa
            ),
            context
        )
    }

    /**
     * Throws when incasare is null or when no bill printer is configured. Otherwise it sends a
     * single document built from the order's positions, table name and receipt identifier.
     */
    suspend fun printNotaPlata(
        incasare: Incasare?,
        context: Context
    ): PrintingResult {
        val dataSource = Database.getInstance(context)
        val printer = Printer.getPrinterNotaPlata(dataSource)!!
        val width = printer.width

        val lines = PrinterHelper.getNotaPlata(
            width,
            incasare!!.numar,
            dataSource.getIdentificatorBon(incasare.incasareId),
            incasare.pozitii,
            dataSource,
            dataSource.getDenumireMasa(incasare.masaId)
        )

        val documents = arrayOf(
            PrintableDocument(
                printer,
                lines,
                1,
                5,
                null,
                false,
                incasare.numar.toString()
            )
        )

        return printDocuments(documents, context)
    }

    /**
     * Grouping keeps the order in which addresses first appear: documents A@1, B@2, C@1 become [A,
     * C] then [B], so C prints before B. A group whose connection comes back null is skipped
     * without an error. The first failure stops all remaining groups and is logged and returned
     * inside PrintingResult instead of being thrown.
     */
    suspend fun printDocuments(
        documents: Array<PrintableDocument>,
        context: Context
    ): PrintingResult {
        val printerEndpoints = documents.map { it.printer.address }.distinct()
        val docsPerPrinterEndpoint =
            printerEndpoints.map { address -> documents.filter { it.printer.address == address } }

        var first = true

        try {

            for (docsToPrint in docsPerPrinterEndpoint) {
                val connection = ConnectionFactory.getConnection(
                    docsToPrint[0].printer.type,
                    docsToPrint[0].printer.address!!,
                    context
                ) ?: continue

                var exception: Exception? = null

                connection.use {
                    try {
                        connection.connect(false)

                        for (document in docsToPrint) {
                            // The 1 s gap applies before every document except the very first one,
                            // even across different printers, because first is shared by all
                            // groups.
                            if (!first) delay(1000)
                            first = false

                            print(document, context, 512, connection)
                        }
                    } catch (e: Exception) {
                        // The exception is held here so that use closes the connection before it
                        // is rethrown below.
                        exception = e
                    }
                }

                exception?.run { throw this }

            }
        } catch (e: Exception) {
            Log.e("PRINT", "error", e)
            return PrintingResult(e)
        }

        return PrintingResult()
    }

    /**
     * Returns null on success or the exception that stopped printing, and does not throw. Each
     * copy prints the text rows, ten feeds, an optional QR barcode, a copy counter centered to
     * PRINTER_CHARACTER_LIMIT, four more feeds and a cut.
     */
    suspend fun printDocument(
        targetPrinter: Printer,
        document: ArrayList<String>,
        qr: String?,
        context: Context,
        copies: Int
    ): Exception? {
        val connection = try {
            ConnectionFactory.getConnection(targetPrinter.type, targetPrinter.address!!, context)
        } catch (e: Exception) {
            return e
        }

        // Errors while closing the connection are reported like printing errors
        return try {
            connection.use {
                try {
                    // A null connection from the factory fails here, and the inner catch returns
                    // that error.
                    connection!!.connect(false)

                    val printer = PrinterFactory.getPrinter(0, connection, 700)

                    for (i in 0 until copies) {
                        for (row in document) {
                            printer.printLine(row)
                        }

                        //Scoatere hartie tipărită
                        for (j in 0..9) printer.feedLine()

                        if (qr != null) {
                            printer.printBarcode(qr)
                        }

                        printer.printLine(
                            StringUtils.center(
                                "Exemplar " + (i + 1) + " din " + copies + " ",
                                Config.getSettingsInt("PRINTER_CHARACTER_LIMIT")
                            ) + "\n"
                        )

                        //Scoatere hartie tipărită
                        for (j in 0..3) printer.feedLine()

                        printer.cutPaper()
                    }

                    null
                } catch (e: Exception) {
                    e
                }
            }
        } catch (e: Exception) {
            e
        }
    }
}
