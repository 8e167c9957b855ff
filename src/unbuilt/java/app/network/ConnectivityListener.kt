/*
 * On the application's first activity start it calls NetworkUtils.onStart. On the last stop it
 * calls NetworkUtils.onStop only if the provider reports no connection.
 */
package app.network

import android.content.Context
import app.logging.NetworkUtils
import app.netinfo.NetworkInfoProvider
import app.netinfo.NetworkState
import java.lang.ref.WeakReference

class ConnectivityListener(
    private val networkInfoProvider: NetworkInfoProvider,
    appContext: Context
) : ActivityLifecycleTracker.LifecycleCallback {
    /**
     * The context is held weakly. If it has been collected, both calls are skipped without error.
     */
    private val appContext = WeakReference(appContext)

    override fun onFirstStart() {
        appContext.get()?.let {
            NetworkUtils.onStart(it)
        }
    }

    override fun onFirstResume() {
        // Not required
    }

    override fun onLastPause() {
        // Not required
    }

    override fun onLastStop() {
        // When the device is connected at the last stop, onStop is not called.
        if (networkInfoProvider.getNetworkState().connectionType ==
            NetworkState.ConnectionType.NETWORK_NOT_CONNECTED
        ) {
            appContext.get()?.let {
                NetworkUtils.onStop(it)
            }
        }
    }
}
