/*
 * Pulls preparation orders from the integration chosen by settings and checks each one against a
 * Firestore "orders-register" document keyed by provider and remote id. Orders not yet in the
 * register are printed as a delivery receipt and mailed per part. They are then written in one
 * batch to per-part collections and to the register. For orders already registered, only the
 * status is merged in. processStatusChanges works the other way: when every part of a registered
 * order reports the same new status, it sends that status to the integration and then writes it to
 * the register.
 */
package ro.renvifen.lemonpos.pregatirecomenzi

import android.content.Context
import android.text.TextUtils
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.fiscal.connections.ConnectionFactory
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.pregatirecomenzi.model.OrderRegisterEntry
import ro.renvifen.lemonpos.pregatirecomenzi.model.PreparationOrder
import ro.renvifen.lemonpos.printers.PrintingController
import ro.renvifen.lemonpos.printing.PrinterHelper
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.lemonpos.utils.MailService
import ro.renvifen.lemonpos.utils.SettingsGridProduse
import java.math.BigDecimal
import java.text.DecimalFormat

class ControllerPreluareComenzi(val context: Context) {

    /**
     * Built once per controller; its firmaId is stored as "master" on every register entry that
     * insertOrder creates.
     */
    private val pda = DetaliiPda.get(Database.getInstance(context), SettingsGridProduse(context))
    /**
     * The factory result is forced non-null, so building the controller throws when
     * INTEGRARE_COMENZI_TIP maps to no implementation.
     */
    private val ordersApi = PregatireComenziIntegrationFactory.getIntegrationImplementation(
        Config.getSettingsInt("INTEGRARE_COMENZI_TIP"),
        pda,
        Database.getInstance(context),
        context
    )!!

    /**
     * Register lookups are awaited one order at a time. Inserts wait until every new order has
     * been printed and mailed, so an exception from printing or mailing leaves all collected
     * orders unregistered.
     */
    suspend fun processOrders() {
        val provider = ordersApi.getProvider()
        val orders = ordersApi.getOrders()

        // Orders already in the register only get their status synced; new ones
        // (unless canceled) are printed, mailed and then registered after the loop.
        val dbFS = Firebase.firestore

        val toBeAdded = arrayListOf<PreparationOrder>()
        for (order in orders) {
            // Only statuses listed in validOrderStatuses are handled; orders with any other status
            // are skipped.
            if (order.status in validOrderStatuses) {

                // The document id joins provider and remote id, e.g. provider "p" and remoteId
                // "123" give "p_123". processStatusChanges takes the text after the first
                // underscore to get the remote id back.
                val currentOrderReference = dbFS.document("orders-register/${provider}_${order.remoteId}")
                val currentOrderSnapshot = currentOrderReference.get().await()

                if (currentOrderSnapshot.exists()) {
                    // Any mismatch with the stored register status triggers updateOrder; an equal
                    // status leaves Firestore untouched.
                    if (order.status != currentOrderSnapshot.get("status")) {
                        updateOrder(order, dbFS, provider)
                    }
                } else {
                    order.lastModified = Timestamp.now()

                    // A canceled order seen for the first time is never printed, mailed or
                    // registered.
                    if (order.status == "CANCELED") {
                        continue
                    }

                    // Printing comes before mailing. An exception from either one leaves
                    // processOrders before the insert loop runs.
                    printOrderReceipt(order)
                    sendEmails(order)
                    toBeAdded.add(order)
                }

            }
        }

        // Each insert is a separate batch, so one failing insert does not undo the inserts that
        // already committed.
        for (order in toBeAdded) {
            insertOrder(order, dbFS, provider)
        }
    }

    /**
     * PREGATIRE_COMENZI_MAIL holds part ids separated by semicolons, e.g. "3;7". Each id is parsed
     * with toInt, so an empty or non-numeric entry throws NumberFormatException. For id 3, the
     * mail goes to the address stored in PREGATIRE_COMENZI_MAIL_3.
     */
    private fun sendEmails(order: PreparationOrder) {
        val ordersSplitted = order.split()
        val providerConfig = Config.getSettingsString("PREGATIRE_COMENZI_MAIL").split(";").map { it.toInt() }
        for (fractieId in providerConfig) {
            // A configured id gets mail only when this order has items for that part.
            if (!ordersSplitted.containsKey(fractieId)) {
                continue
            }
            val fractie = ordersSplitted[fractieId]!!
            val emailBody = getMailFractie(fractie)
            val sendTo = Config.getSettingsString("PREGATIRE_COMENZI_MAIL_" + fractieId)
            val mailService = MailService(sendTo, emailBody, "Comanda ${order.remoteId}")
            val sendErrors = mailService.send()
            // send reports success with the exact string "no_error". Any other text is forwarded
            // as an error mail, and the loop carries on with the next part.
            if (sendErrors != "no_error") {
                MyApplication.logger.sendErrorByEmail(
                    Config.getSettingsString("INTEGRARE_COMENZI_ERROR_MAIL_ADDRESS"),
                    sendErrors
                )
            }

        }
    }

    /**
     * Returns the HTML mail body. It holds a customer table, then one row per item, then a total
     * row. Customer text and product names are HTML-encoded so that characters such as < or &
     * cannot break the markup.
     */
    private fun getMailFractie(fractie: PreparationOrder): String {
        val contents = StringBuilder()
        contents.append("<div style=\"font-family: sans-serif; padding: 16px; margin: 16px; border: 1px solid #ccc;\">")
        contents.append("  <h1 style=\"text-align: center;\">Comanda ${fractie.remoteId}</h1>")

        contents.append(
            "" +
                    "  <table style=\"margin-bottom:32px; margin-top:32px\" >" +
                    "    <tr>" +
                    "        <td style=\"padding:8px; font-weight: bold;\">Nume Complet:</td>"
        )
        contents.append("        <td colspan=\"3\" style=\"padding:8px\">${TextUtils.htmlEncode(fractie.deliveryDetails.name.toString())}</td>")
        contents.append("      </tr>" + "    <tr>" + "      <td style=\"padding:8px; font-weight: bold;\">Adresa:</td>")
        contents.append("      <td style=\"padding:8px\">${TextUtils.htmlEncode(fractie.deliveryDetails.address.toString())}</td>")
        contents.append("      <td style=\"padding:8px; font-weight: bold;\">Cartier:</td>")
        contents.append("      <td style=\"padding:8px\">${TextUtils.htmlEncode(fractie.deliveryDetails.neighbourhood ?: "-")}</td>")
        contents.append("    </tr>" + "    <tr>" + "      <td style=\"padding:8px; font-weight: bold;\">Email:</td>")
        contents.append("      <td style=\"padding:8px\">${TextUtils.htmlEncode(fractie.deliveryDetails.email ?: "-")}</td>")
        contents.append("      <td style=\"padding:8px; font-weight: bold;\">Telefon:</td>")
        contents.append("      <td style=\"padding:8px\">${TextUtils.htmlEncode(fractie.deliveryDetails.phone.toString())}</td>")
        contents.append("    </tr>" + "    <tr>" + "      <td  style=\"padding:8px; font-weight: bold;\"  colspan=\"4\">Informatii extra:</td>" + "    </tr>" + "    <tr>")
        contents.append("      <td  style=\"padding:8px\" colspan=\"4\">${TextUtils.htmlEncode(fractie.deliveryDetails.extraInfo ?: "-")}</td>")
        contents.append("    </tr>" + "  </table>" + "  <table style=\"width: 100%; border-collapse: collapse;\">" + "    <thead>" + "      <tr style=\"text-align: center; font-weight: bold; background: #ccc;\">" + "        <td style=\"padding:16px;\">Articol</td>" + "        <td style=\"padding:16px;\">Cantitate</td>" + "        <td style=\"padding:16px;\">Pret</td>" + "        <td style=\"padding:16px;\">Discount</td>" + "        <td style=\"padding:16px;\">Valoare</td>" + "      </tr>" + "    </thead>" + "    <tbody>")
        for (productFractie in fractie.items) {
            contents.append("        <tr>")
            contents.append("          <td style=\"border-left: 1px solid #ccc;padding: 8px;\">${TextUtils.htmlEncode(productFractie.productName.toString())}</td>")
            // Quantities are shown with three decimals and money with two. DecimalFormat rounds
            // half-even and uses the default locale's separators, so quantity 1.5 becomes "1.500"
            // and price 12.5 becomes "12.50".
            contents.append(
                "          <td style=\"border-left: 1px solid #ccc;" +
                        "padding: 8px;" +
                        "text-align:right\">" +
                        DecimalFormat("0.000").format(BigDecimal(productFractie.quantity)) +
                        "</td>"
            )
            contents.append(
                "          <td style=\"border-left: 1px solid #ccc;" +
                        "padding: 8px;" +
                        "text-align:right\">" +
                        DecimalFormat("0.00").format(BigDecimal(productFractie.price)) +
                        "</td>"
            )
            contents.append(
                "          <td style=\"border-left: 1px solid #ccc;" +
                        "padding: 8px;" +
                        "text-align:right\">" +
                        DecimalFormat("0.00").format(BigDecimal(productFractie.valoricDiscount)) +
                        "</td>"
            )
            contents.append(
                "          <td style=\"border-left: 1px solid #ccc;" +
                        "padding: 8px;" +
                        "border-right: 1px solid #ccc;" +
                        "text-align:right\">" +
                        DecimalFormat("0.00").format(BigDecimal(productFractie.getValue())) +
                        "</td>"
            )
            contents.append("        </tr>")
        }
        contents.append(
            "        <tr style=\"border-top: 1px solid #ccc;border-bottom: 1px solid #ccc; font-weight: bold;\">" +
                    "            <td style=\"border-left: 1px solid #ccc;padding: 8px;\">TOTAL</td>"
        )
        // The total row keeps all five columns: total quantity, two empty cells under Pret and
        // Discount, then the total value.
        contents.append(
            "          <td style=\"border-left: 1px solid #ccc;" +
                    "padding: 8px;" +
                    "text-align:right\">" +
                    DecimalFormat("0.000").format(fractie.getTotalQuantity()) +
                    "</td>"
        )
        contents.append("          <td style=\"border-left: 1px solid #ccc;" + "padding: 8px;" + "text-align:right\"></td>" + "          <td style=\"border-left: 1px solid #ccc;" + "padding: 8px;" + "text-align:right\"></td>")
        contents.append(
            "          <td style=\"border-left: 1px solid #ccc;" +
                    "padding: 8px;" +
                    "border-right: 1px solid #ccc;" +
                    "text-align:right\">" +
                    DecimalFormat("0.00").format(fractie.getValue()) +
                    "</td>"
        )
        contents.append("        </tr>" + "    </tbody>" + "  </table>" + "</div>")
        return contents.toString()
    }

    /**
     * Nothing is printed when getConnection returns null. A null printer address throws. use
     * closes the connection after printing, even when printing throws.
     */
    private suspend fun printOrderReceipt(order: PreparationOrder) {
        val doc = PrinterHelper.getBonLivrare(order, Database.getInstance(context))
        ConnectionFactory.getConnection(doc.printer.type, doc.printer.address!!, context)?.use { connection ->
            connection.connect(false)
            PrintingController.print(doc, context, 512, connection)
        }
    }

    /**
     * Runs as one batch, so the per-part documents and the register change together. Only CANCELED
     * or DELIVERED is copied to the per-part collections. For any other status, only the
     * register's status changes and "statuses" is written as an empty map.
     */
    private suspend fun updateOrder(order: PreparationOrder, db: FirebaseFirestore, provider: String) {

        // The distinct item firmaId values name the parts, e.g. items from firms 3, 3 and 7 give
        // [3, 7].
        val lines = order.items.map { it.firmaId }.distinct()
        db.runBatch {
            val fractieStatus = HashMap<String, String>()
            if (order.status == "CANCELED" || order.status == "DELIVERED") {
                for (fractieId in lines) {
                    fractieStatus[fractieId.toString()] = order.status
                    it.set(db.document("orders-$fractieId/${order.remoteId}"),
                        hashMapOf("status" to order.status), SetOptions.merge())
                }
            }

            it.set(db.document("orders-register/${provider}_${order.remoteId}"),
                hashMapOf("status" to order.status, "statuses" to fractieStatus), SetOptions.merge())

        }.await()
    }

    /**
     * Each split part is written whole, with no merge, to orders-<id>/<remoteId>. The register
     * entry is written in the same batch. The integration hears of the change only after the batch
     * commits, and only for orders that arrived as NEW.
     */
    private suspend fun insertOrder(order: PreparationOrder, db: FirebaseFirestore, provider: String) {
        val orderLines = order.split()
        val updater = db.runBatch {

            val fractieStatus = HashMap<String, String>()
            for (fractieId in orderLines.keys) {
                val currentFractie = orderLines[fractieId]!!
                // The status is set on the split copy before it is stored, so every part document
                // starts as PROCESSING whatever the incoming status was.
                currentFractie.status = "PROCESSING"
                fractieStatus[fractieId.toString()] = currentFractie.status
                val orderId = order.remoteId
                it.set(db.document("orders-$fractieId/$orderId"), currentFractie)
            }
            it.set(db.document("orders-register/${provider}_${order.remoteId}"),
                hashMapOf(
                    "status" to "PROCESSING",
                    "lastModified" to Timestamp.now(),
                    "id" to "${provider}_${order.remoteId}",
                    "master" to pda.firmaId.toString(),
                    "statuses" to fractieStatus
                )
            )
        }
        updater.await()

        if (order.status == "NEW") {
            order.status = "PROCESSING"
            ordersApi.reportOrderStatusChanged(order)
        }
    }


    /**
     * An entry counts as changed only when all its parts share one status that differs from the
     * register's. For example, {3: DELIVERED, 7: PROCESSING} is skipped, while {3: DELIVERED, 7:
     * DELIVERED} against PROCESSING is reported as DELIVERED. An empty statuses map has no
     * distinct value and is skipped.
     */
    suspend fun processStatusChanges(entries: ArrayList<OrderRegisterEntry>) {
        for (entry in entries) {
            val status = entry.status
            val orderStatuses = entry.statuses.values.distinct()
            if (orderStatuses.size != 1) {
                continue
            }

            val fractieStatus = orderStatuses[0]
            if (fractieStatus != status) {
                try {
                    // "p_123" yields "123". An id with no underscore gives indexOf -1, so the
                    // whole id is used.
                    val orderId = entry.id.substring(entry.id.indexOf("_") + 1)
                    // The register is written only after the report succeeds, so a failed report
                    // leaves the mismatch for the next call. Exceptions from either step are
                    // logged under "STATUS_Update", and the loop moves on to the next entry.
                    ordersApi.reportOrderStatusChanged(orderId, fractieStatus)
                    Firebase.firestore.document("orders-register/${entry.id}")
                        .set(hashMapOf("status" to fractieStatus), SetOptions.merge())
                        .await()
                } catch (e: Exception) {
                    MyApplication.logger.write("STATUS_Update", e.message ?: "", Logger.Levels.APICommunication)
                }
            }
        }
    }


    companion object {
        /**
         * The statuses processOrders acts on. CANCELED is accepted here so that known orders can
         * take it, while processOrders skips canceled orders it sees for the first time.
         */
        val validOrderStatuses = arrayOf("NEW", "PROCESSING", "CANCELED")
    }
}
