/*
 * Retrofit service whose two methods POST a request body to the relative paths GetDocumente and
 * GetDocument, each returning a Call to execute or enqueue.
 */
package ro.renvifen.lemonpos.documente;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ServiceDocumente {
    @POST("GetDocumente")
    Call<ListDocumentResponse> getDocumente(@Body ListDocumentRequest request);

    @POST("GetDocument")
    Call<DocumentResponse> getDocument(@Body DocumentRequest request);
}
