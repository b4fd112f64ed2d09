/*
 * Keeps one TCP link to a master POS on port 33498 and sends typed commands over it. A five-second
 * timer calls run, which connects and then checks the link with a heartbeat. The master is either
 * a configured IP or the first address in a configured range of the device's own subnet that
 * accepts a connection. Public suspend methods pass payloads to executeCommand, which serializes
 * them with Gson, sends them through sendCommand, and retries up to five times with exponential
 * delays. Heartbeats and commands share the companion semaphore, so their request and reply pairs
 * never interleave on the socket, and link state is posted to connectionStatus on the main thread.
 */
package ro.renvifen.lemonpos.localcoms

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket
import java.util.Collections
import java.util.Date
import java.util.Timer
import java.util.UUID
import java.util.concurrent.Semaphore
import kotlin.concurrent.fixedRateTimer
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.localcoms.domain.AcceptedReponse
import ro.renvifen.lemonpos.localcoms.domain.CashIOPayload
import ro.renvifen.lemonpos.localcoms.domain.DeleteIncasareCommandPayload
import ro.renvifen.lemonpos.localcoms.domain.DeletePozitiiCommandPayload
import ro.renvifen.lemonpos.localcoms.domain.ErrorPayload
import ro.renvifen.lemonpos.localcoms.domain.ExecutionResponse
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
import ro.renvifen.lemonpos.localcoms.domain.PrintNotaPlataCommandPayload
import ro.renvifen.lemonpos.localcoms.domain.RaportXPayload
import ro.renvifen.lemonpos.localcoms.domain.RaportZPayload
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.OperatieSertar
import ro.renvifen.lemonpos.model.Optiuni
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.utils.Logger

/**
 * Nothing connects until init starts the timer. close stops the timer and drops the socket; a
 * later init can restart the loop.
 */
class LocalComClientLooper(var db: Database, private val pda: DetaliiPda) {
  /**
   * Holds the timer created by init; close cancels it and sets it to null.
   */
  var timer: Timer? = null

  /**
   * Because startAt is now, the first tick runs at once. Ticks do not wait for the previous run to
   * finish, so run uses the busy flag to skip a tick while an earlier one is still working.
   */
  fun init(scope: CoroutineScope) {
    timer = fixedRateTimer(startAt = Date(), period = 5000) {
      scope.launch(Dispatchers.IO) {
        // inside the timer's lambda a bare run() is the TimerTask's own run
        this@LocalComClientLooper.run()
      }
    }
  }

  val gson: Gson = Gson()
  /**
   * Shared by run, which connects and sends heartbeats, and by sendCommand; null means there is no
   * link yet or it was torn down after an IO error.
   */
  private var socket: Socket? = null
  /**
   * Does not throw for a missing, unconnected or failing socket; it falls back to cmd.retry(), and
   * executeCommand checks the result's messageId and retry flag.
   */
  private fun sendCommand(cmd: LocalComsCommand): LocalComsReponse {
    if (socket == null) {
      return cmd.retry()
    }
    if (!socket!!.isConnected) {
      return cmd.retry()
    }
    // The semaphore is held across the whole write and read, so a heartbeat cannot take this
    // command's reply off the stream, and the reverse.
    semaphore.acquire()
    try {
      val commandSerialized = gson.toJson(cmd)
      LocalComsHelper.sendMessage(socket!!.getOutputStream(), commandSerialized)
      val reponseInBytes = LocalComsHelper.readMessage(socket!!.getInputStream())
      val reponseAsString = reponseInBytes.decodeToString()
      // Only the envelope is parsed here; executeCommand parses resultPayload with the caller's
      // response class.
      val resp = gson.fromJson(reponseAsString, LocalComsReponse::class.java)
      return resp
    } catch (ioException: IOException) {
      return cmd.retry()
    } finally {
      semaphore.release()
    }
  }

  /**
   * Each public method pairs a payload with a response class, a command name and a flag. The flag
   * shows a loading dialog only when it is true and a context is given.
   */
  suspend fun printNotaPlata(incasareId: Int, context: AppCompatActivity?): ExecutionResponse<AcceptedReponse> =
    executeCommand(
      PrintNotaPlataCommandPayload(incasareId),
      AcceptedReponse::class.java, "PrintNotaPlata", context, true
    )

  suspend fun printBonComanda(
    incasareId: Int,
    context: AppCompatActivity?
  ): ExecutionResponse<AcceptedReponse> =
    executeCommand(
      PrintBonComandaCommandPayload(incasareId),
      AcceptedReponse::class.java, "PrintBonComanda", context, false
    )

  /**
   * Passes a null context, so no dialog is shown. The pda argument shadows the constructor field.
   */
  suspend fun printBonFiscal(
    incasareId: Int,
    tipIncasare: TipIncasare,
    pda: DetaliiPda
  ): ExecutionResponse<AcceptedReponse> =
    executeCommand(
      PrintBonFiscalCommandPayload(incasareId, tipIncasare.toDto(), pda),
      AcceptedReponse::class.java, "PrintBonFiscal", null, false
    )

  suspend fun deleteIncasare(incasareId: Int, context: AppCompatActivity?): ExecutionResponse<AcceptedReponse> =
    executeCommand(
      DeleteIncasareCommandPayload(incasareId),
      AcceptedReponse::class.java, "DeleteIncasare", context, true
    )

  suspend fun insertIncasare(incasare: Incasare, context: AppCompatActivity?): ExecutionResponse<AcceptedReponse> =
    executeCommand(
      InsertIncasareCommandPayload(incasare),
      AcceptedReponse::class.java, "InsertIncasare", context, true
    )

  suspend fun deletePozitii(pozitii: Array<Int>, context: AppCompatActivity?): ExecutionResponse<AcceptedReponse> =
    executeCommand(
      DeletePozitiiCommandPayload(pozitii),
      AcceptedReponse::class.java, "DeletePozitie", context, true
    )

  suspend fun insertPozitie(pos: IncasarePos, context: AppCompatActivity?): ExecutionResponse<AcceptedReponse> =
    executeCommand(
      InsertPozitieCommandPayload(pos),
      AcceptedReponse::class.java, "UpdatePozitie", context, false
    )

  suspend fun updateOptiune(
    incasareId: Int,
    incasarePosId: Int,
    optiune: Optiuni,
    context: AppCompatActivity?
  ): ExecutionResponse<AcceptedReponse> =
    executeCommand(
      InsertOptiuneCommandPayload(incasareId, incasarePosId, optiune),
      AcceptedReponse::class.java, "UpdateOptiune", context, false
    )

  suspend fun insertOptiune(
    incasareId: Int,
    incasarePosId: Int,
    optiune: Optiuni,
    context: AppCompatActivity?
  ): ExecutionResponse<AcceptedReponse> =
    executeCommand(
      InsertOptiuneCommandPayload(incasareId, incasarePosId, optiune),
      AcceptedReponse::class.java, "InsertOptiune", context, false
    )

  suspend fun getComanda(masaId: Int, context: AppCompatActivity?): ExecutionResponse<GetComandaCommandResponse> =
    executeCommand(
      GetComandaCommandPayload(masaId),
      GetComandaCommandResponse::class.java, "GetComanda", context, true
    )

  suspend fun getMese(locatieId: Int): ExecutionResponse<GetMeseCommandResponse> =
    executeCommand(
      GetMeseCommandPayload(locatieId),
      GetMeseCommandResponse::class.java, "GetMese", null, false
    )

  suspend fun raportX(pda: DetaliiPda): ExecutionResponse<AcceptedReponse> =
    executeCommand(
      RaportXPayload(pda),
      AcceptedReponse::class.java, "RaportX", null, false
    )

  suspend fun cashIo(pda: DetaliiPda, op: OperatieSertar): ExecutionResponse<AcceptedReponse> =
    executeCommand(
      CashIOPayload(pda, op),
      AcceptedReponse::class.java, "CashIO", null, false
    )

  suspend fun raportZ(pda: DetaliiPda): ExecutionResponse<AcceptedReponse> =
    executeCommand(
      RaportZPayload(pda),
      AcceptedReponse::class.java, "RaportZ", null, false
    )

  /**
   * Returns an ExecutionResponse on every path instead of throwing; failures carry an ErrorPayload
   * with source "unknown".
   */
  private suspend fun <TCommand, TResponse> executeCommand(
    payload: TCommand, cls: Class<TResponse>, command: String, context: AppCompatActivity?, showDialog: Boolean
  ): ExecutionResponse<TResponse> {
    var loading: DialogLoading? = null
    try {
      if (showDialog && context != null) {
        loading = DialogLoading.showLoading("Comunicare cu pos-ul principal", context)
      }
      // One id per logical command, reused on every attempt, so each reply must echo this same id.
      val commId = UUID.randomUUID().toString()
      val payloadJson = gson.toJson(payload)
      val cmd = LocalComsCommand(command, commId, payloadJson)
      // Attempts r = 0 to 4 make five tries at most before the failure below.
      for (r in 0..4) {
        val resp = sendCommand(cmd)
        // A reply for another message ends the call at once, without a retry.
        if (resp.messageId != cmd.id) {
          return ExecutionResponse(
            false, command, null, ErrorPayload(
              message = "Am primit de la server alt mesaj decat cel asteptat",
              source = "unknown"
            )
          )
        }
        if (resp.retry) {
          // The delay is 2^(r+1) seconds: 2, 4, 8, 16 and 32 s for r = 0 to 4. Five retry replies
          // therefore wait 62 s in total, including a pause after the last attempt before giving
          // up.
          val factor = r + 1
          val sleepFor = 2.0.pow(factor).toLong() * 1000
          delay(sleepFor)
          continue
        }
        // A null resultPayload gives a null payload, not an error. A parse failure is logged and
        // retried with the same backoff.
        val payloadDes: TResponse? = try {
          if (resp.resultPayload != null) {
            gson.fromJson(resp.resultPayload, cls)
          } else null
        } catch (ex: Exception) {
          MyApplication.logger.write(
            "ERROR_COMS",
            "Eroare la deserializare ${resp.resultPayload}",
            Logger.Levels.CaughtExceptions
          )
          val factor = r + 1
          val sleepFor = 2.0.pow(factor).toLong() * 1000
          delay(sleepFor)
          continue
        }
        // The success flag, the command name and errorPayload come from the server's reply, not
        // from the request.
        return ExecutionResponse(resp.success, resp.command, payloadDes, resp.errorPayload)
      }
      return ExecutionResponse(
        false,
        command,
        null,
        ErrorPayload(message = "Nu am putut contacta serverul dupa 5 incercari", source = "unknown")
      )
    } catch (ex: Exception) {
      // Any other exception, including one from serialization or from showing the dialog, becomes
      // a failed response with the exception message or "-".
      return ExecutionResponse(false, command, null, ErrorPayload(message = ex.message ?: "-", source = "unknown"))
    } finally {
      // The dialog is UI, so it is dismissed on the main dispatcher; this runs on every exit path,
      // including the early returns.
      withContext(Dispatchers.Main) {
        loading?.dismiss()
        loading = null
      }
    }

  }

  /**
   * Runs once per timer tick and returns at once if another run is still active.
   */
  suspend fun run() {
    if (busy) return
    busy = true
    try {
      try {
        // Reconnects only when there is no socket or it was closed locally. A peer that stops
        // answering is found by the heartbeat below.
        if (socket == null || socket!!.isClosed) {
          withContext(Dispatchers.Main) {
            connectionStatus.value = CommsStatus.Connecting
          }
          socket = connect()
          // A read blocked for 100 s throws a SocketTimeoutException, which is an IOException and
          // so goes through the disconnect path below.
          socket?.soTimeout = 100000
        }
        if (socket == null) {
          withContext(Dispatchers.Main) {
            connectionStatus.value = CommsStatus.Disconnected
          }
          return
        }
        // Posts Connected only when the status changes, which avoids waking observers on every
        // tick.
        if (connectionStatus.value != CommsStatus.Connected) {
          withContext(Dispatchers.Main) {
            connectionStatus.value = CommsStatus.Connected
          }
        }
        sendHeartBeat()
      } catch (e: Throwable) {
        // Only an IOException tears the link down. Other throwables are only logged, and the next
        // tick reuses the same socket.
        if (e is IOException) {
          MyApplication.logger.write(
            TAG, "Deconectat ${e.message ?: "null reference"}",
            Logger.Levels.DeviceCommunication
          )
          withContext(Dispatchers.Main) {
            connectionStatus.value = CommsStatus.Disconnected
          }
          if (socket != null) {
            try {
              socket!!.close()
            } catch (ignored: IOException) {
            }
            // Setting the socket to null makes the next tick run connect again.
            socket = null
          }
        }
        Log.e(TAG, e.message, e)
      }
    } finally {
      // Clears busy on every exit, including the early return when no master was found.
      busy = false
    }
  }

  /**
   * Sends the one-byte message type 5 and expects a heartbeat back. Any other reply throws an
   * IOException, which run treats as a disconnect.
   */
  private fun sendHeartBeat() {
    // heartbeat message type
    val m = byteArrayOf(5)
    semaphore.acquire()
    try {
      if (socket == null) {
        return
      }
      LocalComsHelper.sendMessage(socket!!.getOutputStream(), m)
      val s = LocalComsHelper.readMessage(socket!!.getInputStream())
      if (!LocalComsHelper.isHeartBeat(s)) {
        throw IOException("Serverul nu a raspuns la heartbeat")
      }
    } finally {
      semaphore.release()
    }
  }

  /**
   * Returns a second, fresh Socket after testConnection's probe socket has closed, or null when no
   * candidate accepts.
   */
  private fun connect(): Socket? {
    val masterIp = Config.getSettingsString("COMUNICARE_LOCALA_MASTER_IP")
    if (masterIp.isNotEmpty()) {
      // Passing "" as the current IP means the own-address check never rejects the configured
      // master.
      return if (testConnection("", masterIp)) Socket(masterIp, 33498) else null
    }
    val currentIp = this.getIpAddress() ?: return null

    val splits = currentIp.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    // Returns null for an address that does not split into four parts.
    if (splits.size != 4) {
      return null
    }
    val startRange = Config.getSettingsInt("COMUNICARE_LOCALA_DHCP_START")
    val endRange = Config.getSettingsInt("COMUNICARE_LOCALA_DHCP_END")
    for (i in startRange until endRange) {
      val newIp = String.format("%s.%s.%s.%s", splits[0], splits[1], splits[2], i)
      if (testConnection(currentIp!!, newIp)) {
        MyApplication.logger.write("COMMS", "Connectat la $newIp:33498", Logger.Levels.DeviceCommunication)
        return Socket(newIp, 33498)
      }
    }
    return null
  }

  /**
   * Returns false for the device's own address and for any failure, including a refused connection
   * or the 300 ms connect timeout.
   */
  private fun testConnection(currentIp: String, newIp: String): Boolean {
    Log.d(TAG, "$currentIp;$newIp")
    return try {
      if (currentIp == newIp) {
        return false
      }
      val socket = Socket()
      socket.connect(InetSocketAddress(newIp, 33498), 300) // 300ms timeout
      socket.close()
      true
    } catch (e: Exception) {
      Log.e(TAG, "$currentIp;$newIp")
      false
    }
  }

  /**
   * Returns the first non-loopback address whose text has no ':' (taken as IPv4), in the order the
   * interfaces are listed. Any exception gives null.
   */
  private fun getIpAddress(): String? {
    try {
      val interfaces: List<NetworkInterface> =
        Collections.list(NetworkInterface.getNetworkInterfaces())
      for (intf in interfaces) {
        val addrs: List<InetAddress> = Collections.list(intf.inetAddresses)
        for (addr in addrs) {
          if (!addr.isLoopbackAddress) {
            val sAddr = addr.hostAddress
            val isIPv4 = sAddr != null && sAddr.indexOf(':') < 0
            if (isIPv4) {
              return sAddr
            }
          }
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return null
  }

  /**
   * Cancels the timer before closing the socket so no new tick starts. Disconnected is posted only
   * if a socket existed.
   */
  suspend fun close() {
    timer?.cancel()
    timer = null
    if (socket == null) return
    withContext(Dispatchers.Main) {
      connectionStatus.value = CommsStatus.Disconnected
    }
    try {
      socket!!.close()
    } catch (ex: IOException) {
      MyApplication.logger.write("COMMS_ERR", "Nu am putut inchide socket", Logger.Levels.DeviceCommunication)
      Log.e(TAG, "Nu am putut inchide socket", ex)
    }
    socket = null
  }

  /**
   * Everything here is shared by the whole process: the singleton, the LiveData the UI observes,
   * and the busy flag and semaphore used by run, sendHeartBeat and sendCommand.
   */
  companion object {
    var instance: LocalComClientLooper? = null
    val connectionStatus: MutableLiveData<CommsStatus> = MutableLiveData<CommsStatus>()
    private const val TAG = "LocalComClientLooper"
    /**
     * True once createInstance has been called.
     */
    val enabled: Boolean
      get() {
        return instance !== null
      }
    var busy = false;
    val semaphore = Semaphore(1)

    /**
     * Returns the existing instance if there is one; db and pda are then ignored.
     */
    fun createInstance(db: Database, pda: DetaliiPda): LocalComClientLooper {
      if (instance == null) {
        instance = LocalComClientLooper(db, pda)
      }
      return instance!!
    }
  }
}
