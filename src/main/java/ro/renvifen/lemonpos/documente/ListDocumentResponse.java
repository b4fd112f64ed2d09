/*
 * Response holder for a document list call: an error message plus the documents.
 */
package ro.renvifen.lemonpos.documente;

import java.util.ArrayList;

import ro.renvifen.lemonpos.model.DocumentDto;

public class ListDocumentResponse {
    public String error;
    public ArrayList<DocumentDto> documente;
}
