/*
 * Connection states of the local communication link between devices.
 */
package ro.renvifen.lemonpos.localcoms

enum class CommsStatus {
    Disconnected, Connecting, Connected
}
