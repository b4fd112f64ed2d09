/*
 * Connects the order-preparation screen to the TapTasty ordering service through a Retrofit
 * client. getOrders pulls orders for the location and converts each one, with its products and
 * their options, into PreparationOrder objects. Each remote product, option and payment method
 * must first be matched to a local record through the database. Any order with an unmatched entry
 * is emailed as an error and left out. Status changes go back through reportOrderStatusChanged,
 * with getStatusFromOrder and getStatus translating between the two status vocabularies. All HTTP
 * calls use execute, which blocks the calling thread.
 */
package ro.renvifen.lemonpos.pregatirecomenzi.taptasty

import android.content.Context

import com.google.gson.JsonObject

import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.integrari.model.DeliveryDetails
import ro.renvifen.lemonpos.integrari.taptasty.api.TapTastyAPI
import ro.renvifen.lemonpos.integrari.taptasty.model.Comanda
import ro.renvifen.lemonpos.integrari.taptasty.model.ProdusComanda
import ro.renvifen.lemonpos.integrari.taptasty.model.ResponseAPI
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.pregatirecomenzi.PregatireComenziIntegration
import ro.renvifen.lemonpos.pregatirecomenzi.model.OrderPaymentMethod
import ro.renvifen.lemonpos.pregatirecomenzi.model.PreparationOrder
import ro.renvifen.lemonpos.pregatirecomenzi.model.PreparationOrderItem
import ro.renvifen.lemonpos.utils.Logger

class TapTastyPregatireComenziIntegration(baseUrl: String, token : String, locationId : String, db:Database, context: Context): PregatireComenziIntegration(baseUrl,token,locationId,context,db) {
    /**
     * The configured timeout is read in milliseconds and applied to both the read and the connect
     * phase.
     */
    val api: TapTastyAPI = Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).client(OkHttpClient.Builder().readTimeout(Config.getSettingsInt("INTEGRARE_COMENZI_TIMEOUT").toLong(),TimeUnit.MILLISECONDS).connectTimeout(Config.getSettingsInt("INTEGRARE_COMENZI_TIMEOUT").toLong(),TimeUnit.MILLISECONDS).build()).build().create(TapTastyAPI::class.java);
    val endpoint = Config.getSettingsString("INTEGRARE_COMENZI_ENDPOINT")

    override fun getProvider(): String {
        return "TAPTASTY"
    }

    /**
     * Translates a remote status into the local one, where only PREPARED changes name, to
     * PROCESSED. Any unknown status is treated as CANCELED.
     */
    private fun getStatusFromOrder(status: String): String {
        val result : String;
        //NEW PROCESSING PREPARED TRANSPORT DELIVERED CANCELED
        when(status) {
            "NEW" -> result = "NEW";
            "PROCESSING" -> result = "PROCESSING";
            "PREPARED" -> result = "PROCESSED";
            "TRANSPORT" -> result = "TRANSPORT";
            "DELIVERED" -> result = "DELIVERED";
            "CANCELED" -> result = "CANCELED";
            else -> result = "CANCELED"
        }
        return result;
    }

    /**
     * Fails as a whole with an IOException on any non-success HTTP code. On success the body is
     * asserted non-null.
     */
    override fun getOrders(): ArrayList<PreparationOrder> {
        val result = ArrayList<PreparationOrder>();

        val call: Call<ResponseAPI> = api.getOrders(endpoint, token,locationId)

        val response = call.execute()
        if (response.isSuccessful){
            val responseAPI: ResponseAPI = response.body()!!;
            for (ttOrder in responseAPI.data.map({data -> data.comanda})){
                val errors = ArrayList<String>();
                val convertedOrder = convertOrder(ttOrder,errors);
                // Each order gets a fresh error list. A single error drops the whole order, and
                // its messages are joined with ". " into one email.
                if (errors.size > 0) {
                    MyApplication.getLogger().sendErrorByEmail(Config.getSettingsString("INTEGRARE_COMENZI_ERROR_MAIL_ADDRESS"),errors.joinToString(". "));
                    continue;
                }
                result.add(convertedOrder);
            }

        }
        else{
            throw IOException("Raspunsul nu indica succes " + response.code());
        }


        return result;
    }

    /**
     * A null in any field asserted with !! throws instead of recording an error. A tip of 1 maps
     * to TOGO and any other value to PICKUP. Totals are rounded HALF_UP to 2 places, so 12.5
     * becomes "12.50".
     */
    private fun convertOrder(ttOrder: Comanda, errors: ArrayList<String>): PreparationOrder {
        val statusFromOrder = getStatusFromOrder(ttOrder.status!!);
        val order = PreparationOrder(
                statusFromOrder,
                ttOrder.idInternComanda!!.toString(),
                DeliveryDetails(
                    ttOrder.adresaLivrareClient!!,
                    ttOrder.emailClient,
                    ttOrder.numarTelefonClient!!,
                    ttOrder.numeClient!!,
                    ttOrder.cartier
                ),
                ttOrder.observatiiComanda!!,
                if (ttOrder.tip == 1) "TOGO" else "PICKUP",
                total = BigDecimal(ttOrder.valoareComanda).setScale(2, RoundingMode.HALF_UP).toPlainString(),
                valoricDiscount = BigDecimal(ttOrder.discountValoric).setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "0"
                )
        order.provider = getProvider();
        // An unmatched payment method skips all item conversion, because the order is dropped
        // anyway. When it matches, it is recorded as the only payment, covering the full order
        // value.
        if (!db.checkTipIncasareByEcod(ttOrder.modPlata!!,getProvider()))
            errors.add("Tipul de incasare "+ttOrder.modPlata+" nu are corespondent in LemonPOS");
        else {
            order.paymentMethods.add(OrderPaymentMethod(ttOrder.modPlata!!,
                BigDecimal(ttOrder.valoareComanda).setScale(2, RoundingMode.HALF_UP).toPlainString()))

            for (ttProduct in ttOrder.produseComanda!!){
                // A null result means convertItem has already logged the product in errors.
                val convertedItem = convertItem(ttProduct,errors) ?: continue
                order.items.add(convertedItem);
            }
        }

        return order;
    }

    /**
     * Top-level products are checked here. Options are checked by the caller before it recurses,
     * so they skip this check. The looked-up pair supplies localId first and firmaId second.
     * Options get firmaId 0 here, which is then replaced with the parent's value. remoteId is
     * filled with the product name.
     */
    private fun convertItem(prod: ProdusComanda, errors: ArrayList<String>, optiune: Boolean = false) : PreparationOrderItem? {
        //verificare
        if (!optiune && !db.checkProdusByEcod(prod.idProdus!!, getProvider())) {
            errors.add("Produsul ${prod.denumireProdus} nu are corespondent in LemonPOS");
            return null;
        }
        val corespondentProdus : Pair<Int,Int>;
        if (optiune)
            corespondentProdus = Pair(db.getIdOptiuneFromEcod(prod.idProdus!!, getProvider())!!, 0)
        else
            corespondentProdus = db.getIdProdusFromEcod(prod.idProdus!!,getProvider())!!;
        val convertedItem = PreparationOrderItem(prod.denumireProdus!!,
        corespondentProdus.first,
        corespondentProdus.second,
        prod.cantitateProdus.toString(),
        DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(prod.pretProdus),
        prod.observatiiProdus!!,
        DecimalFormat("0.00").format(prod.discountValoric),
        "0",
        prod.denumireProdus!!,
                ArrayList<PreparationOrderItem>());
        // An unmatched option is skipped, but the error it records still causes getOrders to drop
        // the whole order.
        if (prod.optiuni != null){
            for (ttOptiune in prod.optiuni!!){
                if (!db.checkOptiuneByEcod(ttOptiune.idProdus!!,getProvider())){
                    errors.add("Optiunea ${ttOptiune.denumireProdus} nu are corespondent in LemonPOS")
                    continue;
                }

                // The recursive call skips checkProdusByEcod for options.
                val convertedOpt = convertItem(ttOptiune,errors, true) ?: continue;
                convertedOpt.firmaId = convertedItem.firmaId;
                convertedItem.options!!.add(convertedOpt);
            }
        }

        return convertedItem;
    }

    override fun reportOrderStatusChanged(order: PreparationOrder) {
        reportOrderStatusChanged(order.remoteId,order.status);
    }

    /**
     * The id must parse as an Int, or toInt throws NumberFormatException. Success needs both a
     * successful HTTP code and a true "status" field in the body. Anything else is logged with the
     * body, or the error body if the body is missing, and then thrown as an Exception.
     */
    override fun reportOrderStatusChanged(id: String, status: String) {
        val call: Call<JsonObject> = api.updateOrderStatus(id.toInt(),getStatus(status), token)!!;

        val response = call.execute();

        if (response.isSuccessful){
            val resp = response.body()!!;
            if (resp.get("status").asBoolean == true){
                MyApplication.getLogger().write("TAPTASTY","Setat status ${getStatus(status)} pentru comanda $id", Logger.Levels.APICommunication)
                return;
            }
        }

        MyApplication.getLogger().write("TAPTASTY","Primit raspuns ${response.body()?:response.errorBody()}", Logger.Levels.APICommunication)
        throw Exception("Nu am putut seta status ${getStatus(status)} pentru comanda $id");
    }

    /**
     * Translates a local status back into the remote one, the inverse of getStatusFromOrder, with
     * PROCESSED becoming PREPARED. Unknown values map to NEW here rather than CANCELED.
     */
    private fun getStatus(status: String): String {
        //NEW PROCESSING PREPARED TRANSPORT DELIVERED CANCELED
        val result : String;
        when(status) {
            "NEW" -> result = "NEW";
            "PROCESSING" -> result = "PROCESSING";
            "PROCESSED" -> result = "PREPARED";
            "TRANSPORT" -> result = "TRANSPORT";
            "DELIVERED" -> result = "DELIVERED";
            "CANCELED" -> result = "CANCELED";
            else -> result = "NEW";
        }
        return result;
    }
}
