/*
 * Coordinates order preparation for one device. claimOrder records in Firestore that this device
 * took an order. insertOrder converts the order into a local receipt and saves it. print sends the
 * order's delivery slip to its configured printer.
 */
package ro.renvifen.lemonpos.activity.vanzare

import android.content.Context
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.zxing.WriterException
import kotlinx.coroutines.tasks.await
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.fiscal.connections.ConnectionFactory
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.model.User
import ro.renvifen.lemonpos.pregatirecomenzi.model.PreparationOrder
import ro.renvifen.lemonpos.printers.PrintingController
import ro.renvifen.lemonpos.printing.PrinterHelper
import java.io.IOException

class PregatireComenziController(val pda: DetaliiPda, val db: Database) {

    var orders: ArrayList<PreparationOrder> = arrayListOf()


    suspend fun claimOrder(order: PreparationOrder) {
        val firestore = Firebase.firestore
        // The local order is changed before the write, so it keeps the claim even if the Firestore
        // call fails.
        order.claimedBy = pda.pdaId
        // Each firm has its own collection, keyed by the order's remote id. Merge keeps remote
        // fields that this object does not set. await suspends until the write finishes and
        // rethrows its failure.
        firestore.document("orders-${pda.firmaId}/${order.remoteId}").set(order, SetOptions.merge())
            .await()
    }

    suspend fun insertOrder(order: PreparationOrder, user: User): Incasare {
        val incasare = order.convert(user, db, pda)
        // The transaction is committed only if insert returns normally. Otherwise endTransaction
        // in finally rolls it back, and the exception reaches the caller.
        Database.getDbNoLock()!!.beginTransaction()
        try {
            Incasare.insert(db, incasare)
            Database.getDbNoLock()!!.setTransactionSuccessful()
        } finally {
            Database.getDbNoLock()!!.endTransaction()
        }
        return incasare
    }

    @Throws(WriterException::class, IOException::class)
    suspend fun print(order: PreparationOrder, context: Context) {
        TipIncasare()
        // If no printable slip is produced, nothing is printed and the method returns quietly.
        val printable = PrinterHelper.getBonFractieLivrare(order, Database.getInstance(context)) ?: return
        val type = printable.printer.type
        val address = printable.printer.address!!
        // If no connection is returned, printing is skipped. use closes the connection even when
        // printing throws.
        ConnectionFactory.getConnection(type, address, context)?.use { conn ->
            conn.connect(false)
            PrintingController.print(printable, context, 512, conn)
        }
    }
}
