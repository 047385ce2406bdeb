/*
 * On each broadcast, checks the active network and calls onConnected if it reports connected,
 * otherwise onDisconnected.
 */
package app.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

class ConnectivityReceiver : BroadcastReceiver() {

    /**
     * Both callbacks do nothing until a caller replaces them.
     */
    var onDisconnected: () -> Unit = {}
    var onConnected: () -> Unit = {}

    override fun onReceive(context: Context, intent: Intent) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // No active network counts as disconnected.
        if (networkInfo != null && networkInfo.isConnected) {
            onConnected()
        } else {
            onDisconnected()
        }
    }
}
