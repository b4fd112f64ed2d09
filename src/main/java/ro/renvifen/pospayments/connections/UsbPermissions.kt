/*
 * Requests Android USB permission for a device and suspends until the system broadcast answers.
 * requestPermission returns at once if permission is already held. Otherwise it queues a deferred
 * in a one-slot channel, registers the private receiver if needed, and sends a request that
 * broadcasts back to this package. onReceive takes the queued deferred and completes it with the
 * device's current permission state.
 */
package ro.renvifen.pospayments.connections

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.Channel

private const val ACTION = "ro.renvifen.pospayments.usb_permission_request"

/**
 * One slot, so a second request suspends in send until onReceive takes the first.
 */
internal val queue = Channel<CompletableDeferred<Boolean>>(capacity = 1)

private val receiver = object : BroadcastReceiver() {
    private var isRegistered = false

    fun isRegistered() = isRegistered

    // Synchronized so concurrent callers register once; returns registerReceiver's result, or null
    // when already registered.
    fun register(context: Context): Intent? = synchronized(this) {
        try {
            if (!isRegistered) {
                if (SDK_INT >= TIRAMISU)
                    context.registerReceiver(this, IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED)
                else
                    @Suppress("UnspecifiedRegisterReceiverFlag")
                    context.registerReceiver(this, IntentFilter(ACTION))
            } else null
        } finally {
            isRegistered = true
        }
    }

    fun unregister(context: Context) = synchronized(this) {
        if (isRegistered) try {
            context.unregisterReceiver(this)
        } finally {
            isRegistered = false
        }
    }

    // Ignores broadcasts with any other action; the same action string is used by the filter and
    // the request intent.
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == ACTION) {
            val device : UsbDevice? = if (SDK_INT >= TIRAMISU)
                intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
            else
                @Suppress("DEPRECATION") intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)

            runBlocking {
                // If nothing is queued, the broadcast is dropped without blocking.
                val pending = queue.tryReceive().getOrNull() ?: return@runBlocking
                // The answer is read from hasPermission, so a missing device or context yields
                // false.
                pending.complete(device?.let { context?.usbManager?.hasPermission(it) } ?: false)
            }
        }
    }
}

/**
 * Mutable so the system can add extras such as the device; setPackage keeps the broadcast inside
 * this app.
 */
private fun Context.sendPermissionRequest(device: UsbDevice) = usbManager.requestPermission(device, PendingIntent.getBroadcast(this, 0, Intent(ACTION).setPackage(packageName), PendingIntent.FLAG_MUTABLE))

/** @suppress */
fun Context.registerForUsbPermissions() = receiver.register(this)

/** @suppress */
fun Context.unregisterForUsbPermissions() = receiver.unregister(this)

/** @suppress */
val Context.usbManager: UsbManager get() = getSystemService(Context.USB_SERVICE) as UsbManager

/** @suppress */
suspend fun Context.requestPermission(device: UsbDevice, autoRegister: Boolean = true): Boolean {
    if (usbManager.hasPermission(device)) {
        return true
    }

    // With no receiver and no auto-registration, nothing could complete the deferred.
    if (!receiver.isRegistered() && !autoRegister) {
        return false
    }

    val result = CompletableDeferred<Boolean>()

    // Queued before the request is sent, so the reply always finds it.
    queue.send(result)
    if (!receiver.isRegistered()) {
        registerForUsbPermissions()
    }

    sendPermissionRequest(device)
    return result.await()
}
