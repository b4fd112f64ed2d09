/*
 * Turns a scanned text into a document lookup request. Null input gives null. Text wrapped in
 * braces is read as JSON. Text starting with "###ID" becomes a document id. Any other text becomes
 * a document number. Every request that is built then gets its company and device ids from the
 * given DetaliiPda.
 */
package ro.renvifen.lemonpos.documente

import com.google.gson.Gson
import ro.renvifen.lemonpos.model.DetaliiPda

class DocumentRequest(var documentId: String?, var numar: String?) {
    var firmaId: Int = 0
    var pdaId: Int = 0

    companion object {
        fun initFromScanable(code: String?, pda: DetaliiPda): DocumentRequest? {
            var documentRequest: DocumentRequest? = null
            when {
                code == null -> {
                    return null
                }
                code.startsWith("{") && code.endsWith("}") -> {
                    documentRequest = Gson().fromJson(code, DocumentRequest::class.java)
                }
                // The replace call removes every "###ID" in the text, not only the prefix. For
                // example, "###ID123" gives documentId "123" and numar null.
                code.startsWith("###ID") -> {
                    try {
                        documentRequest = DocumentRequest(code.replace("###ID",""), null)
                    } catch (nfe: NumberFormatException) {
                        return null
                    }
                }
                else -> {
                    documentRequest = DocumentRequest(null, code)
                }
            }
            if (documentRequest != null ) {
                // Both ids are unwrapped with !!, so a DetaliiPda with a null firmaId or pdaId
                // throws instead of returning a request.
                documentRequest.firmaId = pda.firmaId!!
                documentRequest.pdaId = pda.pdaId!!
            }
            return documentRequest
        }
    }
}
