/*
 * Tracks connectivity and VPN presence and publishes both through BehaviorSubjects, so late
 * subscribers get the latest value. Status is recomputed from ConnectivityManager on each callback
 * and on each status the network manager emits; VPN presence comes from scanning every network for
 * a VPN transport. The init block wires the manager's subjects in at construction, while system
 * callbacks arrive only between registerNetworkCallback and unregisterNetworkCallback.
 * watchVpnActivities is separate from the subjects: it polls on an io thread and returns a compact
 * history of VPN state changes.
 */
package ads

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import logging.Logger2
import app.util.TimeUtils
import app.util.addTo
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.managers.NetworkManager
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.net.Inet6Address
import java.net.InetAddress
import kotlin.math.max

/**
 * Publishes network status and VPN state through the subjects below, following [manager], the
 * registered default-network callback: its VPN subject is this one's, and each status it reports
 * is read here again.
 */
class NetworkMonitor(val app: CortexApplication, manager: NetworkManager) : ConnectivityManager.NetworkCallback() {
    // when several transports match, the last one in this list wins
    private val transportPriority: Array<Int> = arrayOf(
        NetworkCapabilities.TRANSPORT_WIFI,
        NetworkCapabilities.TRANSPORT_CELLULAR,
        NetworkCapabilities.TRANSPORT_ETHERNET,
        NetworkCapabilities.TRANSPORT_BLUETOOTH,
        NetworkCapabilities.TRANSPORT_VPN
    )

    /**
     * Lazy, so the system service is looked up on first use rather than during construction.
     */
    private val connectivityManager by lazy {
        app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * Holds the two subscriptions made in the init block.
     */
    private val disposables = CompositeDisposable()
    /** The network manager's VPN state. */
    val vpnDetected: BehaviorSubject<Boolean> = manager.isVPNDetectedSubject  // current values
    /**
     * Receives each VPN state change forwarded by the init block, already deduplicated.
     */
    val vpnDetectedEvents = BehaviorSubject.create<Boolean>()  // event
    /**
     * Latest computed NetworkStatus. Emissions are not deduplicated here; connectivity() filters
     * them.
     */
    val networkStatusSubject = BehaviorSubject.create<NetworkStatus>()

    /**
     * The first sample is taken right away on the calling thread, and polling starts only when the
     * Single is subscribed. The result records changes only. For example, if the samples are
     * false, false, true, true, false, the list is false, true, false. Errors return the shared
     * list with whatever it held when the failure happened.
     */
    fun watchVpnActivities(
        intervalMs: Long = 500,
        durationMs: Long = 20000,
        breakCondition: () -> Boolean
    ): Single<List<Pair<Long, Boolean>>> {
        val checkVpn: () -> Pair<Long, Boolean> = {
            Pair(TimeUtils.now(), isVpnDetected())
        }

        val list = mutableListOf<Pair<Long, Boolean>>()
        val dummy = checkVpn()
        Logger2.info("checkVPNActivities: VPN status at ${TimeUtils.formatDateTime(dummy.first, true)} detected=${dummy.second}")
        list.add(dummy)

        return Single.fromCallable {
            collectVpnActivities(breakCondition, durationMs, intervalMs, list, checkVpn)
        }
            .onErrorReturnItem( list )
            .subscribeOn(Schedulers.io())
    }

    private fun collectVpnActivities(
        breakCondition: () -> Boolean,
        durationMs: Long,
        intervalMs: Long,
        list: MutableList<Pair<Long, Boolean>>,
        checkVpn: () -> Pair<Long, Boolean>
    ) : List<Pair<Long, Boolean>> {
        val startTime = TimeUtils.elapsedRealtimeMillis()
        // Appends a sample only when the list is empty or the VPN flag differs from the last
        // entry, so repeated states are dropped.
        fun add() {
            val item = checkVpn()
            val last = list.lastOrNull()
            if (last!= null && last.second != item.second  || last == null) {
                Logger2.info("checkVPNActivities: VPN activity detected. ${TimeUtils.formatDateTime(item.first, true)}, detected=${item.second}")
                list.add(item)
            }
        }
        // Stops on breakCondition or once durationMs has passed on the elapsed realtime clock. A
        // breakCondition that is already true skips the loop entirely.
        while (!breakCondition() && (TimeUtils.elapsedRealtimeMillis() - startTime < durationMs)) {
            add()
            try {
                // The interval has a floor of 250 ms. With intervalMs 100, each pass sleeps 250
                // ms.
                Thread.sleep(max(intervalMs, 250L))
            } catch (e: Throwable) {
                Logger2.warn("checkVPNActivities: sleep interrupted")
                break
            }
        }
        // One last sample after the loop, so a change near the end, or after an early break, is
        // still recorded.
        add()
        return list.toList()
    }

    /**
     * Always emits a freshly computed status, even when it equals the previous one.
     */
    fun refreshNetworkStatus() {
        networkStatusSubject.value
        val networkStatus = getCurrentNetworkStatus()
        networkStatusSubject.onNext(networkStatus)
    }

    /**
     * Returns the gateway of the active network's first default route whose gateway is not IPv6.
     * With no active network, no link properties or no such route, the result is null, and any
     * exception also yields null.
     */
    fun getVpnGatewayAddress(): InetAddress? {
        return try {
            connectivityManager.activeNetwork?.let { network ->
                connectivityManager.getLinkProperties(network)?.let { linkProperties ->
                    linkProperties.routes?.find { route ->
                        route.isDefaultRoute && route.gateway !is Inet6Address
                    }?.gateway
                }
            }
        } catch (e: Throwable) {
            null
        }
    }

    fun getCurrentNetworkStatus(): NetworkStatus {
        // API 29 and up reads transport capabilities. Older versions fall back to
        // activeNetworkInfo and report transport 0.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val activeNetwork = connectivityManager.activeNetwork ?: return NetworkStatus.unavailable()
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return NetworkStatus.unavailable()
            var transportType: Int? = null
            // Every matching transport overwrites the previous one, so the last match in
            // transportPriority wins. For example, WIFI plus VPN gives VPN.
            transportPriority.forEach {
                if (!capabilities.hasTransport(it)) return@forEach
                transportType = it
            }
            val type = transportType
            // An active network with none of the listed transports is reported as unavailable.
            if (type != null) {
                NetworkStatus(true, type)
            } else {
                NetworkStatus.unavailable()
            }
        } else {
            val isAvailable = connectivityManager.activeNetworkInfo?.isConnectedOrConnecting == true
            // Before API 29 a network that is still connecting counts as available, and the
            // transport type is always 0.
            NetworkStatus(isAvailable, 0)
        }
    }

    override fun onAvailable(net: Network) {
        Logger2.info("onAvailable:")
        refreshNetworkStatus()
    }

    /**
     * The VPN check scans all networks, not only net, and pushes a value only when it differs from
     * the current one.
     */
    override fun onCapabilitiesChanged(net: Network, networkCapabilities: NetworkCapabilities) {
        refreshNetworkStatus()
        val vpnDetected = isVpnDetected()
        if (this.vpnDetected.value != vpnDetected) {
            this.vpnDetected.onNext(vpnDetected)
        }
    }

    override fun onLost(network: Network) {
        Logger2.info("onLost:")
        // Emits unavailable directly without querying ConnectivityManager again.
        networkStatusSubject.onNext(NetworkStatus.unavailable())
    }

    fun isOnline(): Boolean {
        return hasNetworkConnection()
    }

    fun hasNetworkConnection(): Boolean {
        return getCurrentNetworkStatus().isAvailable
    }

    fun isVpnDetected(): Boolean {
        // Any network with a VPN transport counts, whether or not it is the default network.
        val networks = connectivityManager.allNetworks.toList()
        return networks.any { network ->
            connectivityManager.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        }
    }

    /**
     * Pushes the VPN state to vpnDetectedEvents each time it flips. The first state received is
     * always forwarded.
     */
    init {
        // A BehaviorSubject that already holds a value delivers it during subscribe, so
        // vpnDetectedEvents and networkStatusSubject must stay declared above this block.
        vpnDetected
            .distinctUntilChanged()
            .subscribe {
                notifyVpnDetected(it)
            }.addTo(disposables)
        // An unavailable status from the manager is forwarded as is; only an available one
        // triggers a fresh query.
        manager.networkStatusSubject
            .subscribe { if (it.isAvailable) refreshNetworkStatus() else networkStatusSubject.onNext(NetworkStatus.unavailable()) }
            .addTo(disposables)
    }

    private fun notifyVpnDetected(isVpnDetected: Boolean) {
        Logger2.info("vpnDetected: isVpnDetected=$isVpnDetected")
        vpnDetectedEvents.onNext(isVpnDetected)
    }

    /**
     * Emits the current status immediately instead of waiting for the first callback.
     */
    fun registerNetworkCallback() {
        connectivityManager.registerDefaultNetworkCallback(this)
        val networkStatus = getCurrentNetworkStatus()
        networkStatusSubject.onNext(networkStatus)
    }

    /**
     * Pairs with registerNetworkCallback; after this call no further callbacks update the
     * subjects.
     */
    fun unregisterNetworkCallback() {
        connectivityManager.unregisterNetworkCallback(this)
    }

    /**
     * Availability of the network, passed on only when it changes.
     */
    fun connectivity(): Observable<Boolean> = networkStatusSubject.map { it.isAvailable }.distinctUntilChanged()
}
