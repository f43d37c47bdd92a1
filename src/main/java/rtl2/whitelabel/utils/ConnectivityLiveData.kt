/*
 * Publishes whether the device is connected as a LiveData<Boolean>, always taking the value from
 * NetworkUtils.isConnected(). While it has active observers, a network callback is registered;
 * each network gain or loss posts a fresh value. The callback is unregistered when observers go
 * inactive. The manager and callback are created once and reused across activations.
 */
package rtl2.whitelabel.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import app.ext.appController

class ConnectivityLiveData : LiveData<Boolean>() {

    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityCallback? = null
    private val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
    private val receiver = ConnectivityReceiver()

    override fun onActive() {
        super.onActive()

        // Created on first activation only; later activations reuse the same manager and callback,
        // so unregister and register act on one object.
        if (connectivityManager == null) {
            connectivityManager = ContextCompat.getSystemService(appController, ConnectivityManager::class.java)
        }
        if (networkCallback == null) {
            networkCallback = ConnectivityCallback(this)
        }
        // Posts the current state right away, so observers get a value before any network change
        // happens.
        updateState()

        // On N and above, it follows the system default network. Older versions instead watch any
        // network with cellular or Wi-Fi transport.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            networkCallback?.let { connectivityManager?.registerDefaultNetworkCallback(it) }
        } else {
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            networkCallback?.let { connectivityManager?.registerNetworkCallback(request.build(), it) }
        }

    }

    override fun onInactive() {
        super.onInactive()
        networkCallback?.let { connectivityManager?.unregisterNetworkCallback(it) }
    }

    fun updateState() {
        // postValue is used because network callbacks arrive off the main thread; LiveData
        // delivers the value on the main thread.
        postValue(NetworkUtils.isConnected())
    }

    inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateState()
        }
    }

    /**
     * Ignores which network changed and re-queries overall connectivity, so losing one network
     * still posts true if another remains.
     */
    class ConnectivityCallback(private val liveData: ConnectivityLiveData) :
        ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            liveData.postValue(NetworkUtils.isConnected())
        }

        override fun onLost(network: Network) {
            liveData.postValue(NetworkUtils.isConnected())
        }
    }

}
