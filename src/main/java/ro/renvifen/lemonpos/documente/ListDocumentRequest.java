/*
 * Request body for a document list call, carrying the data string plus firmaId and pdaid.
 */
package ro.renvifen.lemonpos.documente;

public class ListDocumentRequest {
    public String data;
    public int firmaId;
    public int pdaid;

    public ListDocumentRequest(String data, int firmaId, int pdaid) {
        this.data = data;
        this.firmaId = firmaId;
        this.pdaid = pdaid;
    }
}
