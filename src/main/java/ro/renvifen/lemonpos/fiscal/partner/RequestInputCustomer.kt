/*
 * Carries customer and extra text lines for a receipt; SerializedName makes Gson use keys with
 * spaces such as "CLIENT LINE1", only the CIF and uuid are non-null, and Gson leaves null fields
 * out by default.
 */
package ro.renvifen.lemonpos.fiscal.partner

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

class RequestInputCustomer( @Keep @SerializedName("CLIENT LINE1")val clientLine1: String?,
                            @Keep @SerializedName("CLIENT LINE2")val clientLine2: String?,
                            @Keep @SerializedName("CLIENT CIF")val clientCif: String,
                            @Keep @SerializedName("TEXT LINE1")val textLine1: String?,
                            @Keep @SerializedName("TEXT LINE2")val textLine2: String?,
                            @Keep @SerializedName("TEXT LINE3")val textLine3: String?,
                            @Keep val uuid: String)
