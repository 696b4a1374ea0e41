/*
 * Publishes network reachability as a LiveData Boolean for its observers. When it gains an active
 * observer, onActive first posts the current state read from the active network, then registers
 * NetworkCallback, whose onAvailable and onLost post true or false as networks come and go. When
 * it has none left, onInactive unregisters that callback. Which registration call is used depends
 * on the API level.
 */
package com.sellatec.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.LiveData

class ConnectionStateMonitor(private val mContext: Context) : LiveData<Boolean>() {
    private val networkCallback: ConnectivityManager.NetworkCallback?
    private val connectivityManager: ConnectivityManager?

    override fun onActive() {
        super.onActive()
        updateConnection()
        // From API 24 the callback follows whichever network the system currently uses as its
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager!!.registerDefaultNetworkCallback(networkCallback!!)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transports added to one request are alternatives, so a network with either cellular
            // or Wi-Fi satisfies it.
            val lollipopNetworkRequestBuilder = NetworkRequest.Builder()
            lollipopNetworkRequestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            lollipopNetworkRequestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            connectivityManager!!.registerNetworkCallback(
                lollipopNetworkRequestBuilder.build(),
                networkCallback!!
            )
        } else {
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
            connectivityManager?.registerNetworkCallback(request, networkCallback!!)
        }
    }

    override fun onInactive() {
        super.onInactive()
        // LiveData calls this once the last active observer goes, so no more values are posted
        // until onActive runs again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectivityManager!!.unregisterNetworkCallback(networkCallback!!)
        }
    }

    private fun updateConnection() {
        if (connectivityManager != null) {
            val activeNetwork = connectivityManager.activeNetworkInfo
            // A network that is still connecting already counts as connected; with no active
            // network at all, false is posted.
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting) {
                postValue(true)
            } else {
                postValue(false)
            }
        }
    }

    init {
        connectivityManager =
            mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Built only from Lollipop on; below that the field stays null.
        networkCallback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkCallback(this)
        } else {
            null
        }
    }

    class NetworkCallback(private val mConnectionStateMonitor: ConnectionStateMonitor) : ConnectivityManager.NetworkCallback() {
        /**
         * postValue is used because the system may deliver these callbacks off the main thread; if
         * several posts arrive before the main thread runs, only the last one reaches observers.
         */
        override fun onAvailable(network: Network) {
            mConnectionStateMonitor.postValue(true)
        }

        override fun onLost(network: Network) {
            mConnectionStateMonitor.postValue(false)
        }
    }
}
