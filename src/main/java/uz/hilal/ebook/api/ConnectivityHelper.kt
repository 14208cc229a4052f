/*
 * Reports the device as online only when ConnectivityManager shows a connected active network and
 * a TCP connection to port 80 then opens on one of two fixed hosts. Because && short-circuits, the
 * socket probe runs only after the first check passes. The probe blocks, so callers must stay off
 * the main thread.
 */
package uz.hilal.ebook.api

import android.content.Context
import android.net.ConnectivityManager
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketAddress

object ConnectivityHelper {
    // Tries to open a socket to a known host, falling back to a second host
    private val isInternet: Boolean
        get() {
            try {
                val timeoutMs = 2500

                val sockaddr: SocketAddress = InetSocketAddress("google.com", 80)
                var sock: Socket = Socket()

                sock.connect(sockaddr, timeoutMs)
                sock.close()
                return true
            } catch (e: IOException) {
                // Any IOException from the first host, a timeout included, falls through to the
                // same probe on the second host, so a failed check can block for about 5 seconds.
                try {
                    val timeoutMs = 2500

                    val sockaddr: SocketAddress = InetSocketAddress("api.mytaxi.uz", 80)
                    var sock: Socket = Socket()

                    sock.connect(sockaddr, timeoutMs)
                    sock.close()
                    return true
                }catch (e: IOException){
                }
                return false
            }
        }

    fun isConnectedToNetwork(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager?
        return (cm?.activeNetworkInfo?.isConnected == true) && isInternet
    }
}
