/*
 * Defines the job a client sends to the print server: the documents plus a retry count. Gson uses
 * the field-level adapter for docs, so each document becomes a JSON object: printer and lines go
 * through Gson, counts and number are plain properties, and header and footer bitmaps are base64
 * PNG strings. deserialize rebuilds the documents from that layout.
 */
package ro.renvifen.lemonpos.services.printServer

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import java.io.ByteArrayOutputStream
import java.lang.reflect.Type
import ro.renvifen.lemonpos.model.PrintableDocument
import ro.renvifen.lemonpos.model.Printer
import ro.renvifen.lemonpos.printing.PrinterLine

class PrintServerJob(
    @field:JsonAdapter(PrintableDocumentsAdapter::class)
    val docs: Array<PrintableDocument>,
    var retries: Int =0
)

/**
 * Sends the documents over the print server's JSON framing: the header and footer bitmaps travel
 * as base64 PNG, the rest as plain fields.
 */
class PrintableDocumentsAdapter : JsonSerializer<Array<PrintableDocument>>, JsonDeserializer<Array<PrintableDocument>> {

    /**
     * A null header or footer is left out of the object, and deserialize reads it back as null.
     */
    override fun serialize(src: Array<PrintableDocument>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val array = JsonArray()
        for (doc in src) {
            val o = JsonObject()
            o.add("printer", context.serialize(doc.printer))
            o.add("lines", context.serialize(doc.lines))
            o.addProperty("exemplare", doc.exemplare)
            o.addProperty("spatiereLinii", doc.spatiereLinii)
            o.addProperty("number", doc.number)
            doc.header?.let { o.addProperty("header", toBase64(it)) }
            doc.footer?.let { o.addProperty("footer", toBase64(it)) }
            array.add(o)
        }
        return array
    }

    /**
     * printer, lines, exemplare and spatiereLinii must be present; header, footer and number may
     * be missing or JSON null and then become null. Values go to PrintableDocument by position in
     * this order.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Array<PrintableDocument> {
        return json.asJsonArray.map { e ->
            val o = e.asJsonObject
            PrintableDocument(
                context.deserialize<Printer>(o.get("printer"), Printer::class.java),
                context.deserialize<Array<PrinterLine>>(o.get("lines"), Array<PrinterLine>::class.java),
                o.get("exemplare").asInt,
                o.get("spatiereLinii").asInt,
                o.get("header")?.takeIf { !it.isJsonNull }?.let { fromBase64(it.asString) },
                o.get("footer")?.takeIf { !it.isJsonNull }?.let { fromBase64(it.asString) },
                o.get("number")?.takeIf { !it.isJsonNull }?.asString
            )
        }.toTypedArray()
    }

    private fun toBase64(bitmap: Bitmap): String {
        val out = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect and the image arrives pixel for
        // pixel.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        // NO_WRAP keeps the base64 text on one line, with no newlines inside the JSON string.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    private fun fromBase64(data: String): Bitmap? {
        val bytes = Base64.decode(data, Base64.NO_WRAP)
        // Returns null when the bytes are not a decodable image, so that header or footer comes
        // through empty.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
