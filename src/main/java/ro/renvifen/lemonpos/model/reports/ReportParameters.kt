/*
 * Groups a token string with an integer user id for reports.
 */
package ro.renvifen.lemonpos.model.reports

class ReportParameters constructor(
        var token: String,
        var userId: Int)
