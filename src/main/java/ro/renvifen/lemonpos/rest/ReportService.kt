/*
 * Retrofit endpoints to list report definitions and to run a named report with parameters.
 */
package ro.renvifen.lemonpos.rest

import java.util.ArrayList

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

import ro.renvifen.lemonpos.model.reports.ReportDefinition
import ro.renvifen.lemonpos.model.reports.ReportParameters
import ro.renvifen.lemonpos.model.reports.ReportResult

interface ReportService {
    /**
     * Unlike getReports, execute sends no Token header; the report name is a path segment.
     */
    @POST("report/{name}")
    fun execute(
        @Body request: ReportParameters,
        @Path("name") name: String
    ): Call<ReportResult>

    @GET("report")
    fun getReports(
        @Header("Token") token: String
    ): Call<ArrayList<ReportDefinition>>
}
