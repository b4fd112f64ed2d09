/*
 * Receives a payment reply; SerializedName maps keys with spaces such as "Fiscal Receipt No", and
 * all four values stay strings.
 */
package ro.renvifen.lemonpos.fiscal.partner

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

class ResponsePayment( @Keep @SerializedName("short")var shortAmount: String,
                       @Keep var change: String,
                       @Keep @SerializedName("All Receipt No")var allReceiptNo: String,
                       @Keep @SerializedName("Fiscal Receipt No")var fiscalReceiptNo: String)
