/*
 * Runs a TCP server that other devices on the local network connect to, reading framed messages
 * through LocalComsHelper and answering each with a JSON LocalComsReponse. run accepts sockets in
 * a loop and launches one coroutine on Dispatchers.IO per client. handleClient reads messages
 * until a SocketException or an interrupt, and handleMessage decodes each one into a
 * LocalComsCommand and dispatches on its command string to a handler. Handlers read or write sales
 * records through Database, print order, bill or fiscal receipts, or drive a fiscal device for
 * cash movements, X and Z reports and file extraction. Every JSON reply goes through sendResponse,
 * which caches it by message id; repeated ids for commands in oneTimeCommands get the cached reply
 * back, and cleanup drops entries after five minutes.
 */
package ro.renvifen.lemonpos.localcoms

import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.gson.Gson
import io.ktor.util.network.hostname
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.math.BigDecimal
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.nio.charset.StandardCharsets.UTF_8
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.activity.vanzare.VanzareController
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.fiscal.BaseFiscal
import ro.renvifen.lemonpos.fiscal.connections.ConnectionFactory
import ro.renvifen.lemonpos.localcoms.domain.AcceptedReponse
import ro.renvifen.lemonpos.localcoms.domain.CashIOPayload
import ro.renvifen.lemonpos.localcoms.domain.DeleteIncasareCommandPayload
import ro.renvifen.lemonpos.localcoms.domain.DeletePozitiiCommandPayload
import ro.renvifen.lemonpos.localcoms.domain.ErrorPayload
import ro.renvifen.lemonpos.localcoms.domain.FisiereAnafPayload
import ro.renvifen.lemonpos.localcoms.domain.GetComandaCommandPayload
import ro.renvifen.lemonpos.localcoms.domain.GetComandaCommandResponse
import ro.renvifen.lemonpos.localcoms.domain.GetMeseCommandPayload
import ro.renvifen.lemonpos.localcoms.domain.GetMeseCommandResponse
import ro.renvifen.lemonpos.localcoms.domain.InsertIncasareCommandPayload
import ro.renvifen.lemonpos.localcoms.domain.InsertOptiuneCommandPayload
import ro.renvifen.lemonpos.localcoms.domain.InsertPozitieCommandPayload
import ro.renvifen.lemonpos.localcoms.domain.LocalComsCommand
import ro.renvifen.lemonpos.localcoms.domain.LocalComsReponse
import ro.renvifen.lemonpos.localcoms.domain.PrintBonComandaCommandPayload
import ro.renvifen.lemonpos.localcoms.domain.PrintBonFiscalCommandPayload
import ro.renvifen.lemonpos.localcoms.domain.RaportXPayload
import ro.renvifen.lemonpos.localcoms.domain.RaportZPayload
import ro.renvifen.lemonpos.model.BonFiscal
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasareTipIncasare
import ro.renvifen.lemonpos.model.Masa
import ro.renvifen.lemonpos.model.SerieNumar
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.model.User
import ro.renvifen.lemonpos.printers.PrintingController
import ro.renvifen.lemonpos.utils.Logger

class LocalComServerThread @Throws(IOException::class) constructor(
    val db: Database,
    val pda: DetaliiPda,
    val context: Context,
    val lifecycleScope: LifecycleCoroutineScope
) : Thread() {
    /**
     * A single Gson instance shared by every client coroutine, used both to decode commands and
     * payloads and to encode replies.
     */
    val gson: Gson = Gson()
    /**
     * ServerSocket(port) binds on all local interfaces. Closing it in interrupt is what unblocks
     * the accept call in run.
     */
    val serverSocket: ServerSocket = ServerSocket(33498)
    /**
     * Holds, per message id, the time its reply was stored; cleanup reads it to expire entries. It
     * is a concurrent map because several client coroutines on the IO dispatcher write to it at
     * once.
     */
    private val timestamps = ConcurrentHashMap<String, Date>()
    /**
     * Holds the last reply sent for each message id. Every reply is stored here, but handleMessage
     * replays it only for commands listed in oneTimeCommands.
     */
    private val receivedMessages = ConcurrentHashMap<String, LocalComsReponse>()
    // Repeated deliveries of these commands are answered with the stored response instead of running again
    private val oneTimeCommands = arrayOf(
        "InsertIncasare",
        "UpdatePozitie",
        "DeletePozitie",
        "PrintBonFiscal",
        "InsertOptiune",
        "UpdateOptiune"
    )
    
    /**
     * Setting the interrupt flag alone does not wake a thread blocked in accept, so the socket is
     * also closed; accept then throws, and run's loop sees the flag and stops.
     */
    override fun interrupt() {
        super.interrupt()
        try {
            serverSocket.close()
        } catch (e: IOException) {
            // A close failure is only logged, because the interrupt flag is already set by then.
            Log.w(TAG, "Inchidere server: " + e)
        }
    }
    
    override fun run() {
        try {
            // Enables the platform CloseGuard by reflection so that resources which are never
            // closed get reported. If reflection fails, the error is only logged and the server
            // still starts.
            Class.forName("dalvik.system.CloseGuard").getMethod("setEnabled", Boolean::class.javaPrimitiveType).invoke(null, true)
        } catch (e: ReflectiveOperationException) {
            Log.w(TAG, "CloseGuard indisponibil: " + e)
        }
        
        // With no bind address given, inetAddress is the wildcard address, so this logs that
        // address and the bound port.
        Log.i("COMS", "PORNIT SERVER la " + serverSocket.inetAddress.hostName + ":" + serverSocket.localPort)
        
        // Each pass waits for one connection. When interrupt closes the socket, accept throws, the
        // catch below logs the error, and this condition then ends the loop.
        while (!currentThread().isInterrupted) {
            try {
                // accept blocks until a client connects. The socket is handed to the coroutine,
                // which owns it from then on; handleClient's finally block closes it.
                serverSocket.accept().let { socket ->
                    lifecycleScope.launch(Dispatchers.IO) {
                        // handleClient itself catches only IOException. Anything else is caught
                        // here and logged, so it does not escape the launched coroutine into
                        // lifecycleScope.
                        try {
                            handleClient(socket)
                        } catch (ex: Exception) {
                            MyApplication.logger.write(TAG, ex.message, Logger.Levels.CaughtExceptions)
                        }
                    }
                }
            } catch (ex: IOException) {
                // Failed accepts are logged and the loop tries again, including the failure caused
                // by interrupt closing the socket.
                MyApplication.logger.write(TAG, ex.message, Logger.Levels.DeviceCommunication)
            }
        }
    }
    
    /**
     * Serves one connection until it fails. An exception from reading or handling a message is
     * kept in ex and judged at the top of the next pass: a SocketException ends the session, and
     * any other exception is printed and reading goes on.
     */
    private suspend fun handleClient(socket: Socket) {
        try {
            socket.getInputStream().let { inputStream ->
                socket.getOutputStream().let { outputStream ->
                    socket.soTimeout = 100000
                    // The soTimeout set just above makes a blocked read give up after 100 seconds
                    // without data. If that surfaces as a SocketTimeoutException, which is not a
                    // SocketException, the loop goes on reading.
                    MyApplication.logger.write(TAG, "Client "+ socket.remoteSocketAddress.hostname + " conectat", Logger.Levels.DeviceCommunication)
    
                    // Carries the exception from the previous pass, so that the decision to stop
                    // or continue is made in one place.
                    var ex: Exception? = null
                    
                    // Leaves only through one of the two breaks below.
                    while (true) {
                        
                        if (ex != null) {
                           when (ex) {
                               is SocketException -> {
                                   break
                               }
                               else -> {
                                   ex.printStackTrace()
                                   Log.e(TAG, "ERROR")
                               }
                           }
                            // Cleared so the same error is not handled twice.
                            ex = null
                        }
                        
                        if (currentThread().isInterrupted) {
                            break
                        }
                        
                        try {
                           
                            // Reads one message and writes its reply on the same socket before the
                            // next read, so replies on a connection come back in request order.
                            LocalComsHelper.readMessage(inputStream).let { buff ->
                                handleMessage(buff, inputStream, outputStream)
                            }
                            
                        } catch (e: Exception) {
                            ex = e
                        }
                    }
                }
            }
            
        } catch (ex: IOException) {
            // Covers failures in getting the streams or setting the timeout; the finally block
            // still closes the socket.
            MyApplication.logger.write(TAG, ex.message, Logger.Levels.DeviceCommunication)
        } finally {
            // Runs on every exit path, so each accepted socket is closed exactly once here.
            if (!socket.isClosed) {
                socket.close()
            }
        }
    }
    
    /**
     * Handles one received frame. Heartbeats get a one-byte reply; everything else is parsed as a
     * LocalComsCommand, checked against the replay cache and routed by its command string. Cleanup
     * runs after each non-heartbeat message that gets past the null check.
     */
    private suspend fun handleMessage(buffer: ByteArray?, inputStream: InputStream, outputStream: OutputStream) {
        
        if (LocalComsHelper.isHeartBeat(buffer)) {
            // The heartbeat reply is the single byte 5. It is not cached, and it returns before
            // cleanup runs.
            LocalComsHelper.sendMessage(outputStream, byteArrayOf(5))
            return
        }
        // A null buffer that is not a heartbeat throws here, outside the try, so the error goes
        // back to handleClient's loop and no reply byte is sent.
        val request = String(buffer!!, UTF_8)
        
        try {
            
            val lcc = gson.fromJson(request, LocalComsCommand::class.java)
            
            // Example: an InsertIncasare arrives with id "a", is handled, and its reply is cached;
            // if it arrives again with id "a" within five minutes, the stored reply is sent and no
            // second row is written. Commands outside oneTimeCommands, such as GetMese, run again
            // on every delivery.
            if (receivedMessages.containsKey(lcc.id) && lcc.command in oneTimeCommands) {
                sendPreviousResponse(lcc.id, outputStream)
                return
            }
            // A command string matching no branch sends nothing back, although cleanup still runs.
            // Handlers catch their own errors; the catches below cover decoding failures, a null
            // payload hitting !!, and exceptions thrown before a handler's own try block.
            when(lcc.command) {
                "GetMese" -> handleGetMeseCommand(lcc.id, lcc.payload!!, outputStream)
                "GetComanda" -> handleGetComandaCommand(lcc.id, lcc.payload!!, outputStream)
                "UpdatePozitie" -> handleInsertPozitieCommand(lcc.id, lcc.payload!!, outputStream)
                "DeletePozitie" -> handleDeletePozitiiCommand(lcc.id, lcc.payload!!, outputStream)
                "PrintBonComanda" -> handlePrintBonComandaCommand(lcc.id, lcc.payload!!, outputStream)
                "PrintBonFiscal" -> handlePrintBonFiscalCommand(lcc.id, lcc.payload!!, outputStream)
                "InsertIncasare" -> handleInsertIncasareCommand(lcc.id, lcc.payload!!, outputStream)
                "DeleteIncasare" -> handleDeleteIncasareCommand(lcc.id, lcc.payload!!, outputStream)
                "InsertOptiune" -> handleInsertOptiuneCommand(lcc.id, lcc.payload!!, outputStream)
                "UpdateOptiune" -> handleUpdateOptiuneCommand(lcc.id, lcc.payload!!, outputStream)
                "CashIO" -> handleCashIO(lcc.id, lcc.payload, outputStream)
                "PrintNotaPlata" -> handlePrintNotaPlataCommand(lcc.id, lcc.payload!!, outputStream)
                "RaportX" -> handleRaportX(lcc.id, lcc.payload, outputStream)
                "RaportZ" -> handleRaportZ(lcc.id, lcc.payload, outputStream)
                "FilesANAF" -> handleFilesAnaf(lcc.id, lcc.payload, outputStream)
            }
            
        } catch (ex: IOException) {
            // On failure the client gets the single byte 21 instead of a JSON reply, and nothing
            // is cached under the message id.
            LocalComsHelper.sendMessage(outputStream, byteArrayOf(21))
            Log.e(TAG, "Exceptie", ex)
            
        } catch (ex: Exception) {
            LocalComsHelper.sendMessage(outputStream, byteArrayOf(21))
            Log.e(TAG, "Exceptie", ex)
        }
        // This is the only place where cached replies expire, so the cache is trimmed only when
        // messages arrive.
        cleanup()
    }
    
    /**
     * Adds an option to a position of a sale. The reply is always AcceptedReponse(1) and carries
     * no generated id.
     */
    private fun handleInsertOptiuneCommand(id: String, payload: String, outputStream: OutputStream) {
        try {
            val cmd = gson.fromJson(payload, InsertOptiuneCommandPayload::class.java)
            
            db.insertOptiuneForIncasarePos(cmd.incasare, cmd.pozitie, cmd.optiune)
    
            val response = gson.toJson(AcceptedReponse(1))
            
            LocalComsReponse(true, "InsertOptiune", id, response, null).let { r ->
                sendResponse(r, outputStream)
            }
            
        } catch (ex: Exception) {
            // Failures are cached like successes, so a retried InsertOptiune with the same id gets
            // this failure replayed rather than tried again.
            Log.e(TAG, ex.message ?: "null ref", ex)
            LocalComsReponse(false, "InsertOptiune", id, null,
                ErrorPayload(ex.message ?: "", "err")
            ).let { r ->
                sendResponse(r, outputStream)
            }
        }
    }
    
    /**
     * Uses the same payload type as InsertOptiune but calls the update path in Database.
     */
    private fun handleUpdateOptiuneCommand(id: String, payload: String, outputStream: OutputStream) {
        try {
            val cmd = gson.fromJson(payload, InsertOptiuneCommandPayload::class.java)
            
            db.updateOptiuneForIncasarePos(cmd.incasare, cmd.pozitie, cmd.optiune)
    
            val response = gson.toJson(AcceptedReponse(1))
            
            LocalComsReponse(true, "UpdateOptiune", id, response, null).let { r ->
                sendResponse(r, outputStream)
            }
        
        } catch (ex: Exception) {
            Log.e(TAG, ex.message ?: "null ref", ex)
            LocalComsReponse(false, "UpdateOptiune", id, null,
                ErrorPayload(ex.message ?: "", "err")
            ).let { r ->
                sendResponse(r, outputStream)
            }
        }
    }
    
    // Drops stored responses older than five minutes
    private fun cleanup() {
        // 300000 ms is five minutes. Example: an entry stored 301 seconds ago has a time before
        // oldDate and is removed; one stored 299 seconds ago stays.
        val oldDate = Date(Date().time - 300000)
        
        // Iterates over a snapshot of the keys, so other coroutines may add or remove entries
        // while this loop runs.
        for(k in timestamps.keys.toTypedArray()) {
            // The continue skips keys that another coroutine removed between taking the snapshot
            // and this lookup.
            if ((timestamps[k]?.time ?: continue) < oldDate.time) {
                // Both maps are cleared for the key together, so every cached reply keeps a
                // matching timestamp.
                receivedMessages.remove(k)
                timestamps.remove(k)
            }
        }
    }
    
    /**
     * Called only after containsKey succeeds. If a cleanup in another coroutine removes the entry
     * in between, !! throws, and handleMessage replies with byte 21.
     */
    private fun sendPreviousResponse(id: String, outputStream: OutputStream) {
        sendResponse(receivedMessages[id]!!, outputStream)
    }
    
    /**
     * Prints the bill for a sale. It reads the sale id from PrintBonComandaCommandPayload, gives
     * the sale a number if it has none, prints, and marks the sale's positions only after a
     * successful print.
     */
    private suspend fun handlePrintNotaPlataCommand(id: String, payload: String, outputStream: OutputStream) {
        try {
            val cmd = gson.fromJson(payload, PrintBonComandaCommandPayload::class.java)
            
            val incasare = Incasare.get(db, cmd.incasareId)!!
            // A tipIncasareId of zero or less is looked up as -1, and the first result is used; an
            // empty list throws, and the error becomes a failure reply.
            val tipIncasare = TipIncasare.get(if (incasare.tipIncasareId > 0) incasare.tipIncasareId else -1, db)[0]
            
            // A sale is numbered once; later prints keep the stored number.
            if (incasare.numar == 0) {
                // getNextNumar returns 0 when the series lookup fails, so the sale stays
                // unnumbered and the next print tries again.
                incasare.numar = getNextNumar(incasare, tipIncasare)
                db.updateIncasare(incasare)
                // Records the number just used through SerieNumar, so the next sale gets the one
                // after it.
                SerieNumar.updateNumar(incasare.numar, context)
            }
            
            PrintingController.printNotaPlata(incasare, context).let { pr ->
                if (pr.succes) {
                    // The flag is set only after a successful print, so a failed print leaves the
                    // positions unmarked and the command can be sent again.
                    db.setPozitiiNotaPlata(incasare.incasareId, true)
                    val response = gson.toJson(AcceptedReponse(1))
                    LocalComsReponse(true, "PrintNotaPlata", id, response, null).let { r ->
                        sendResponse(r, outputStream)
                    }
                } else {
                    LocalComsReponse(false, "PrintNotaPlata", id, null, ErrorPayload(pr.exception?.message ?: "", "err")).let { r ->
                        sendResponse(r, outputStream)
                    }
                }
            }
            
        } catch (ex: Exception) {
            Log.e(TAG, ex.message ?: "null ref", ex)
            LocalComsReponse(false, "PrintNotaPlata", id, null,
                ErrorPayload(ex.message ?: "", "err")
            ).let { r ->
                sendResponse(r, outputStream)
            }
        }
    }
    
    /**
     * Returns the next number in the series for this sale type, or 0 on any failure; callers treat
     * 0 as "not numbered".
     */
    private fun getNextNumar(incasare: Incasare, tipIncasare: TipIncasare): Int {
        return try {
            SerieNumar.setSerieNumar(context, incasare, tipIncasare, db).nextNr(context)
        } catch (e: Exception) {
            MyApplication.logger.write(TAG, e.message, Logger.Levels.CaughtExceptions)
            0
        }
    }
    
    /**
     * Prints the order ticket for a sale, numbering it first if needed. The reply carries the
     * sale's number, so the client learns a number assigned here.
     */
    private suspend fun handlePrintBonComandaCommand(id: String, payload: String, outputStream: OutputStream) {
        try {
            val cmd = gson.fromJson(payload, PrintBonComandaCommandPayload::class.java)
            
            val incasare = Incasare.get(db, cmd.incasareId)!!
            val tipIncasare = TipIncasare.get(if (incasare.tipIncasareId > 0) incasare.tipIncasareId else -1, db)[0]
            
            if(incasare.numar == 0) {
                incasare.numar = getNextNumar(incasare, tipIncasare)
                db.updateIncasare(incasare)
                SerieNumar.updateNumar(incasare.numar, context)
            }
            
            // A null observatii is replaced with an empty string before printing.
            if (incasare.observatii == null) incasare.observatii = ""
            
            PrintingController.printBonComanda(incasare, context).let { pr ->
                if (pr.succes) {
                    // Positions are marked as ordered only after the ticket printed.
                    db.setPozitiiComandate(incasare.incasareId, true)
                    val response = gson.toJson(AcceptedReponse(incasare.numar))
                    LocalComsReponse(true, "PrintBonComanda", id, response, null).let { r ->
                        sendResponse(r, outputStream)
                    }
                } else {
                    LocalComsReponse(false, "PrintBonComanda", id, null, ErrorPayload(pr.exception?.message ?: "", "err")).let { r ->
                        sendResponse(r, outputStream)
                    }
                }
            }
            
        } catch (ex: Exception) {
            Log.e(TAG, ex.message ?: "null ref", ex)
            LocalComsReponse(false, "PrintBonComanda", id, null,
                ErrorPayload(ex.message ?: "", "err")
            ).let { r ->
                sendResponse(r, outputStream)
            }
        }
    }
    
    /**
     * Prints a fiscal receipt for a sale through VanzareController. Only a result code of 1 closes
     * the sale in the database; the code is then sent back to the client.
     */
    private suspend fun handlePrintBonFiscalCommand(id: String, payload: String, outputStream: OutputStream) {
        try {
            val cmd = gson.fromJson(payload, PrintBonFiscalCommandPayload::class.java)
            val incasare = Incasare.get(db, cmd.incasareId)!!
            val tipIncasare = TipIncasare.fromDto(cmd.tipIncasare, db) ?: throw Exception("Tip incasare nedefinit")
            
            // When the client sends no payment methods, the whole sale total is booked to this
            // payment type. Example: a total of 45.50 gives the map {tipIncasare: 45.50}. Building
            // the BigDecimal from the string form keeps the decimal digits as printed rather than
            // the exact binary value of a floating-point total.
            if (tipIncasare.metodeIncasare.isEmpty()) {
                tipIncasare.metodeIncasare.put(tipIncasare, BigDecimal(incasare.calculeazaTotal().toString()))
            }
            
            // A controller is built per request from the sale's user and table.
            val controller = VanzareController(db, User.getUser(incasare.userId, db), incasare.masaId)
            
            // Printing uses the pda sent in the payload, while the sale is stamped below with this
            // server's own pda.
            controller.print(cmd.pda, context, incasare, tipIncasare).let { pfp ->
                if (pfp.code == 1) {
                    incasare.pdaId = pda.pdaId!!
                    // The time is formatted in the device's default locale and time zone.
                    incasare.dataora = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
                    incasare.tipIncasareId = tipIncasare.tipIncasareId
                    incasare.stare = 1
                    incasare.lstIncasareTipIncasare = IncasareTipIncasare.constructListFromHashMap(tipIncasare.metodeIncasare)
                    incasare.insertTipuriDeIncasare(db)
                    Incasare.update(db, incasare)
                    
                }
    
                // Every code except -7000 is sent as a success, with the code in the payload, so
                // the client must check the code itself; -7000 is sent as a failure carrying
                // pfp.message.
                if (pfp.code != -7000) {
                    val response = gson.toJson(AcceptedReponse(pfp.code))
                    LocalComsReponse(true, "PrintBonFiscal", id, response, null).let { r ->
                        sendResponse(r, outputStream)
                    }
                } else {
                    LocalComsReponse(false, "PrintBonFiscal", id, null, ErrorPayload(pfp.message, "err")).let { r ->
                        sendResponse(r, outputStream)
                    }
                }
            }
            
        } catch (ex: Exception) {
            Log.e(TAG, ex.message ?: "null ref", ex)
            LocalComsReponse(false, "PrintBonFiscal", id, null,
                ErrorPayload(ex.message ?: "", "err")
            ).let { r ->
                sendResponse(r, outputStream)
            }
        }
    }
    
    /**
     * Deletes the listed positions one at a time, each converted with toInt. The reply is
     * AcceptedReponse(-1).
     */
    private fun handleDeletePozitiiCommand(id: String, payload: String, outputStream: OutputStream) {
        try {
            val cmd = gson.fromJson(payload, DeletePozitiiCommandPayload::class.java)
            
            // If one deletion throws, the ones already done stay deleted and the client gets a
            // failure reply.
            cmd.pozitii.forEach { db.deleteIncasarePos(it.toInt()) }
            
            val response = gson.toJson(AcceptedReponse(-1))
            
            LocalComsReponse(true, "DeletePozitie", id, response, null).let { r ->
                sendResponse(r, outputStream)
            }
            
        } catch (ex: Exception) {
            Log.e(TAG, ex.message ?: "null ref", ex)
            LocalComsReponse(false, "DeletePozitie", id, null,
                ErrorPayload(ex.message ?: "", "err")
            ).let { r ->
                sendResponse(r, outputStream)
            }
        }
    }
    
    /**
     * Saves one position of a sale. A position with an id of zero or less is inserted and given
     * the generated id; any other is updated. The sale total is then recomputed and stored.
     */
    private fun handleInsertPozitieCommand(id: String, payload: String, outputStream: OutputStream) {
        try {
            val cmd = gson.fromJson(payload, InsertPozitieCommandPayload::class.java)
            
            if (cmd.pozitie.incasarePosId <= 0) {
                cmd.pozitie.incasarePosId = db.incasarePosInsert(cmd.pozitie).toInt()
            } else {
                db.updateIncasarePos(cmd.pozitie)
            }
            
            // Example: a new position sent with id 0, where the insert returns 57, gets the reply
            // AcceptedReponse(57), and the client can use 57 for later updates.
            val response = gson.toJson(AcceptedReponse(cmd.pozitie.incasarePosId))
            
            // If the sale is not found, the total is not updated, but the position is still saved
            // and the reply still reports success.
            Incasare.get(db, cmd.pozitie.incasareId)?.let { i ->
                i.total = i.calculeazaTotal()
                db.updateIncasare(i)
            }
            
            LocalComsReponse(true, "UpdatePozitie", id, response, null).let { r ->
                sendResponse(r, outputStream)
            }
            
        } catch (ex: Exception) {
            Log.e(TAG, ex.message ?: "null ref", ex)
            LocalComsReponse(false, "UpdatePozitie", id, null,
                ErrorPayload(ex.message ?: "", "err")
            ).let { r ->
                sendResponse(r, outputStream)
            }
        }
    }
    
    /**
     * Deletes a sale by id. An id of zero or less deletes nothing, yet the reply still reports
     * success.
     */
    private fun handleDeleteIncasareCommand(id: String, payload: String, outputStream: OutputStream) {
        try {
            val cmd = gson.fromJson(payload, DeleteIncasareCommandPayload::class.java)
            if (cmd.incasareId > 0) db.deleteIncasare(cmd.incasareId)
            
            val response = gson.toJson(AcceptedReponse(-1))
            
            LocalComsReponse(true, "DeleteIncasare", id, response, null).let { r ->
                sendResponse(r, outputStream)
            }
            
        } catch (ex: Exception) {
            Log.e(TAG, ex.message ?: "null ref", ex)
            LocalComsReponse(false, "DeleteIncasare", id, null,
                ErrorPayload(ex.message ?: "", "err")
            ).let { r ->
                sendResponse(r, outputStream)
            }
        }
    }
    
    /**
     * Saves a whole sale. The total is always recomputed here from the sale's own data before
     * saving. An id of zero or less means insert, and the reply returns the resulting id.
     */
    private fun handleInsertIncasareCommand(id: String, payload: String, outputStream: OutputStream) {
        try {
            val incasare = gson.fromJson(payload, InsertIncasareCommandPayload::class.java).incasare
            incasare.total = incasare.calculeazaTotal()
            if (incasare.incasareId <= 0) {
                incasare.incasareId = db.incasareInsert(incasare).toInt()
            } else {
                db.updateIncasare(incasare)
            }
            val response = gson.toJson(AcceptedReponse(incasare.incasareId))
            
            LocalComsReponse(true, "InsertIncasare", id, response, null).let { r ->
                sendResponse(r, outputStream)
            }
            
        } catch (ex: Exception) {
            Log.e(TAG, ex.message ?: "null ref", ex)
            LocalComsReponse(false, "InsertIncasare", id, null, ErrorPayload(ex.message ?: "", "err")).let { r ->
                sendResponse(r, outputStream)
            }
        }
    }
    
    /**
     * Returns the sale for a table. When getIncasareMasa gives -1 or less, a new Incasare is built
     * from this server's pda and the first user whose gestionar flag is false; if there is no such
     * user, !! throws and the reply is a failure.
     */
    private fun handleGetComandaCommand(id: String, payload: String, outputStream: OutputStream) {
        try {
            val cmd = gson.fromJson(payload, GetComandaCommandPayload::class.java)
            
            val incasareId = db.getIncasareMasa(cmd.masaId)
            
            val incasare = if (incasareId <= -1) {
                val user = User.get(-1, db).firstOrNull { !it.gestionar }!!
                Incasare(pda, db, user)
            } else {
                Incasare.get(db, incasareId)!!
            }
            
            val response = gson.toJson(GetComandaCommandResponse(incasare))
            
            LocalComsReponse(true, "GetComanda", id, response, null).let { r ->
                sendResponse(r, outputStream)
            }
        
        } catch (ex: Exception) {
            Log.e(TAG, ex.message ?: "null ref", ex)
            LocalComsReponse(false, "GetComanda", id, null, ErrorPayload(ex.message ?: "", "err")).let { r ->
                sendResponse(r, outputStream)
            }
        }
    }
    
    /**
     * Returns only the ids of tables at the given location whose deschis flag is true.
     */
    private fun handleGetMeseCommand(id: String, payload: String, outputStream: OutputStream) {
        try {
            val cmd = gson.fromJson(payload, GetMeseCommandPayload::class.java)
            
            val mese = Masa.getForLocatie(db, cmd.locatie).filter { it.deschis }.map { it.id }.toMutableList()
            
            // The list is copied into an ArrayList because that is the type GetMeseCommandResponse
            // takes.
            val response = gson.toJson(GetMeseCommandResponse(ArrayList(mese)))
            
            LocalComsReponse(true, "GetMese", id, response, null).let { r ->
                sendResponse(r, outputStream)
            }
        
        } catch (ex: Exception) {
            Log.e(TAG, ex.message ?: "null ref", ex)
            LocalComsReponse(false, "GetMese", id, null, ErrorPayload(ex.message ?: "", "err")).let { r ->
                sendResponse(r, outputStream)
            }
        }
    }
    
    /**
     * Records cash put into or taken out of the drawer on the fiscal device named in the payload.
     * The payload is decoded before the try, so a decoding failure goes up to handleMessage and
     * gets the single byte 21.
     */
    private suspend fun handleCashIO(id: String, payload: String?, outputStream: OutputStream) {
        val cmd = gson.fromJson(payload, CashIOPayload::class.java)
        val operatieSertar = cmd.operatieSertar
        val pda = cmd.pda
        try {
            // use closes the device connection when the block ends, on success and on failure.
            ConnectionFactory.getConnection(pda.mac!!, context).use { connection ->
                connection.connect(false)
                // The same timeout from settings is passed both to GetCasaFiscala and to init.
                val tmpTimeout = Config.getSettingsInt("TIMEOUT_FISCAL")
                // The device type is picked by index printer_Type in Fiscal_Type; an index outside
                // the enum throws, and the client gets a failure reply with the message.
                val casaFiscala = BonFiscal.GetCasaFiscala(pda.nrcasa, connection, false, BaseFiscal.Fiscal_Type.values()[pda.printer_Type], tmpTimeout)
                casaFiscala.init(tmpTimeout)
                
                // The if/else is an expression, so the status from whichever call runs is what the
                // let below checks.
                if (operatieSertar.intrare) {
                    casaFiscala.introduceBani(operatieSertar.suma, operatieSertar.explicatii ?: "")
                } else {
                    casaFiscala.scoateBani(operatieSertar.suma, operatieSertar.explicatii ?: "")
                }.let { es ->
                    if (es.toInt() == 6) {
                        LocalComsReponse(true, "CashIO", id, gson.toJson(AcceptedReponse(1)), null, false).let { r ->
                            sendResponse(r, outputStream)
                        }
                    } else {
                        LocalComsReponse(false, "CashIO", id, gson.toJson(AcceptedReponse(1)), null, false).let { r ->
                            sendResponse(r, outputStream)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // Connection, setup and device errors become a failure reply that carries the
            // exception message.
            LocalComsReponse(false, "CashIO", id, null,
                ErrorPayload(ex.message ?: "null ref", "err"), false
            ).let { r ->
                sendResponse(r, outputStream)
            }
        }
    }
    
    /**
     * Prints an X report on the fiscal device named in the payload. Connection, setup and the
     * status 6 check follow the same steps as handleCashIO.
     */
    private suspend fun handleRaportX(id: String, payload: String?, outputStream: OutputStream) {
        val cmd = gson.fromJson(payload, RaportXPayload::class.java)
        val pda = cmd.pda
        try {
            ConnectionFactory.getConnection(pda.mac!!, context).use { connection ->
                connection.connect(false)
                val tmpTimeout = Config.getSettingsInt("TIMEOUT_FISCAL")
                val casaFiscala = BonFiscal.GetCasaFiscala(pda.nrcasa, connection, false, BaseFiscal.Fiscal_Type.values()[pda.printer_Type], tmpTimeout)
                casaFiscala.init(tmpTimeout)
                
                casaFiscala.raportX().let { es ->
                    if (es.toInt() == 6) {
                        LocalComsReponse(true, "RaportX", id, gson.toJson(AcceptedReponse(1)), null, false).let { r ->
                            sendResponse(r, outputStream)
                        }
                    } else {
                        LocalComsReponse(false, "RaportX", id, gson.toJson(AcceptedReponse(1)), null, false).let { r ->
                            sendResponse(r, outputStream)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            LocalComsReponse(false, "RaportX", id, null,
                ErrorPayload(ex.message ?: "null ref", "err"), false
            ).let { r ->
                sendResponse(r, outputStream)
            }
        }
    }
    
    /**
     * Extracts the device files for the given year and month. Success here depends on whether
     * extragereFisiere throws, not on a returned status.
     */
    private suspend fun handleFilesAnaf(id: String, payload: String?, outputStream: OutputStream) {
        val cmd = gson.fromJson(payload, FisiereAnafPayload::class.java)
        val pda = cmd.pda
        try {
            ConnectionFactory.getConnection(pda.mac!!, context).use { connection ->
                connection.connect(false)
                val tmpTimeout = Config.getSettingsInt("TIMEOUT_FISCAL")
                val casaFiscala = BonFiscal.GetCasaFiscala(pda.nrcasa, connection, false, BaseFiscal.Fiscal_Type.values()[pda.printer_Type], tmpTimeout)
                casaFiscala.init(tmpTimeout)
                
                try {
                    casaFiscala.extragereFisiere(cmd.an, cmd.luna)
                    LocalComsReponse(true, "FilesANAF", id, gson.toJson(AcceptedReponse(1)), null, false).let { r ->
                        sendResponse(r, outputStream)
                    }
                } catch (e: Exception) {
                    // An extraction error gets a failure reply without the exception message,
                    // unlike connection errors, which go to the outer catch.
                    LocalComsReponse(false, "FilesANAF", id, gson.toJson(AcceptedReponse(1)), null, false).let { r ->
                        sendResponse(r, outputStream)
                    }
                }
            }
        } catch (ex: Exception) {
            LocalComsReponse(false, "FilesANAF", id, null,
                ErrorPayload(ex.message ?: "null ref", "err"), false
            ).let { r ->
                sendResponse(r, outputStream)
            }
        }
    }
    
    /**
     * Prints a Z report on the fiscal device named in the payload, with the same connection, setup
     * and status 6 check as handleRaportX.
     */
    private suspend fun handleRaportZ(id: String, payload: String?, outputStream: OutputStream) {
        val cmd = gson.fromJson(payload, RaportZPayload::class.java)
        val pda = cmd.pda
        try {
            ConnectionFactory.getConnection(pda.mac!!, context).use { connection ->
                connection.connect(false)
                val tmpTimeout = Config.getSettingsInt("TIMEOUT_FISCAL")
                val casaFiscala =
                    BonFiscal.GetCasaFiscala(pda.nrcasa, connection, false, BaseFiscal.Fiscal_Type.values()[pda.printer_Type], tmpTimeout)
                casaFiscala.init(tmpTimeout)
                
                casaFiscala.raportZ().let { es ->
                    if (es.toInt() == 6) {
                        LocalComsReponse(true, "RaportZ", id, gson.toJson(AcceptedReponse(1)), null, false).let { r ->
                            sendResponse(r, outputStream)
                        }
                    } else {
                        LocalComsReponse(false, "RaportZ", id, gson.toJson(AcceptedReponse(1)), null, false).let { r ->
                            sendResponse(r, outputStream)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            LocalComsReponse(false, "RaportZ", id, null,
                ErrorPayload(ex.message ?: "null ref", "err"), false
            ).let { r ->
                sendResponse(r, outputStream)
            }
        }
    }
    
    /**
     * The reply is cached before it is written, so it stays stored even if the write fails, and a
     * retry of a one-time command with the same id gets it back.
     */
    fun sendResponse(response: LocalComsReponse, outputStream: OutputStream) {
        receivedMessages.put(response.messageId, response)
        timestamps.put(response.messageId, Date())
        LocalComsHelper.sendMessage(outputStream, gson.toJson(response))
    }
    
    companion object {
        /**
         * Log tag for every entry this class writes except the startup line, which uses "COMS".
         */
        private const val TAG = "LocalComServerThread"
    }
}
