/*
 * Describes one sold item; SerializedName gives two fields keys with spaces, price and qty travel
 * as strings, and barcode is the only nullable field.
 */
package ro.renvifen.lemonpos.fiscal.partner

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

class RequestSale(@Keep @SerializedName("transaction type") val transactionType: String,
                  @Keep @SerializedName("item type") val itemType: String,
                  @Keep val index: Int,
                  @Keep val name: String,
                  @Keep val price: String,
                  @Keep val qty: String,
                  @Keep val unit: String,
                  @Keep val barcode: String?,
                  @Keep val uuid: String)
