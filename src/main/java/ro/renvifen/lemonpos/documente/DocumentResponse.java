/*
 * Response holder for a single document fetch: an error message and the document.
 */
package ro.renvifen.lemonpos.documente;

import ro.renvifen.lemonpos.model.Document;

public class DocumentResponse {
    public String error;
    public Document document;
}
