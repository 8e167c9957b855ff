/*
 * Tracks connectivity and VPN presence and publishes them through RxJava BehaviorSubjects. As a
 * default-network callback handed to registerDefaultNetworkCallbackSafely, onAvailable and
 * onCapabilitiesChanged recompute the status with getNetworkStatus and push it to
 * networkStatusSubject, while onLost pushes a no-network status directly. An init-time
 * subscription reduces that stream to distinct availability values, exposed as connectionSubject.
 * registerNetworkCallback also seeds the current status. checkVPNActivities separately polls VPN
 * state on an IO thread and records each change with its time.
 */
package com.daltanor.cortex.managers

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import com.daltanor.cortex.CortexApplication
import app.util.addTo
import com.daltanor.cortex.utils.now
import com.daltanor.cortex.utils.timeSinceReboot
import com.daltanor.cortex.utils.toDebugTimeString
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class NetworkManager(
    val app: CortexApplication
) : ConnectivityManager.NetworkCallback() {

    private val transportCheckCapabilities = arrayOf(
        NetworkCapabilities.TRANSPORT_WIFI,
        NetworkCapabilities.TRANSPORT_CELLULAR,
        NetworkCapabilities.TRANSPORT_ETHERNET,
        NetworkCapabilities.TRANSPORT_BLUETOOTH,
        NetworkCapabilities.TRANSPORT_VPN
    )

    private val cm by lazy { app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    private val disposable = CompositeDisposable()
    /**
     * Seeded with a live check at construction, so subscribers get a value before any callback
     * arrives.
     */
    val isVPNDetectedSubject : BehaviorSubject<Boolean> = BehaviorSubject.createDefault(isVPNDetected())
    private val isNetworkAvailableSubject : BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Holds no value until registerNetworkCallback, checkNetworkStatus or onLost emits.
     */
    val networkStatusSubject : BehaviorSubject<NetworkStatus> = BehaviorSubject.create()

    init {
        // distinctUntilChanged drops emissions whose availability is unchanged, so a switch from
        // Wi-Fi to cellular (true to true) does not re-emit downstream.
        networkStatusSubject
            .map { it.isAvailable }
            .distinctUntilChanged()
            .subscribe { networkStatus ->
                Timber.d("networkStatusSubject: networkStatus.isAvailable=$networkStatus")
                isNetworkAvailableSubject.onNext(networkStatus)
            }
            .addTo(disposable)
    }

    val connectionSubject: BehaviorSubject<Boolean> get() {
        return isNetworkAvailableSubject
    }


    /**
     * existing is read only for logging; the latest status is always emitted.
     */
    fun checkNetworkStatus() {
        val existing = networkStatusSubject.value
        val latest = getNetworkStatus()
        Timber.d("checkNetworkStatus: existing=$existing latest=$latest")
        networkStatusSubject.onNext(latest)
    }

    /**
     * The first sample is taken synchronously when this is called, not when the Single is
     * subscribed; later samples are appended to the same list only when the detected flag differs
     * from the last entry. Example: (t0,false), then the VPN comes up, giving
     * (t0,false),(t1,true); further true samples add nothing.
     */
    fun checkVPNActivities(freqMs: Long = 500, maxDurationMs: Long = 20_000, breakCondition: () -> Boolean) : io.reactivex.Single<List<Pair<Long, Boolean>>> {

        val checkVPN = { Pair(now(), isVPNDetected()) }
        val result = arrayListOf<Pair<Long, Boolean>>()

        // initial result
        val initial = checkVPN()

        Timber.d("checkVPNActivities: VPN status at ${initial.first.toDebugTimeString()} detected=${initial.second}")

        result += initial

        // On error the list collected so far is emitted instead of failing.
        return Single.fromCallable {
            val startMs = timeSinceReboot()

            val compareWithLastResult = {
                val latest = checkVPN()
                val last = result.lastOrNull()
                if (last == null || last.second != latest.second) {
                    Timber.d("checkVPNActivities: VPN activity detected. ${latest.first.toDebugTimeString()}, detected=${latest.second}")
                    result += latest
                }
            }

            // Timestamps come from now(), but the timeout is measured with timeSinceReboot(); if
            // breakCondition is already true, only the final comparison runs.
            while(!breakCondition.invoke() && timeSinceReboot() - startMs < maxDurationMs) { // Timeout
                compareWithLastResult()
                try {
                    // Intervals below 250 ms are raised, so freqMs=100 polls every 250 ms.
                    Thread.sleep(freqMs.coerceAtLeast(250L))
                } catch (e: Throwable) {
                    Timber.e("checkVPNActivities: sleep interrupted")
                    // Any throwable from sleep, such as an interrupt, ends polling; the final
                    // comparison below still runs.
                    break
                }
            }

            // Catches a change that happened during the last sleep or before an early exit.
            compareWithLastResult()

            return@fromCallable result.toList()

        }.onErrorReturnItem(result).subscribeOn(Schedulers.io())
    }

    fun getNetworkStatus() : NetworkStatus {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val activeNetwork = cm.getActiveNetworkSafely()
            if (activeNetwork == null) {
                NetworkStatus.noNetwork()

            } else {
                val networkCapabilities : NetworkCapabilities? = cm.getNetworkCapabilitiesSafely(activeNetwork)
                if (networkCapabilities == null) {
                    NetworkStatus.noNetwork()

                } else {
                    // Transports are checked in array order and the last match wins, so a VPN over
                    // Wi-Fi reports TRANSPORT_VPN; a network with none of these five transports
                    // counts as no network.
                    var lastNetworkType: Int? = null
                    transportCheckCapabilities.forEach { type ->
                        if (networkCapabilities.hasTransport(type)) { lastNetworkType = type }
                    }
                    lastNetworkType?.let { NetworkStatus(true, it) } ?: run { NetworkStatus.noNetwork() }
                }
            }

        } else {
            // Below Android Q the type is always reported as TYPE_MOBILE; connecting counts as
            // available.
            val netInfo = cm.activeNetworkInfo
            NetworkStatus(
                isAvailable = netInfo != null && netInfo.isConnectedOrConnecting,
                type = ConnectivityManager.TYPE_MOBILE
            )
        }
    }

    fun isConnected(): Boolean = isNetworkAvailable() // if network is available, it is considered connected as well

    fun isNetworkAvailable(): Boolean = getNetworkStatus().isAvailable

    /**
     * Scans every network, not only the active one; true if any has the VPN transport.
     */
    fun isVPNDetected() : Boolean {
        val allNetworks = cm.allNetworks.filterNotNull()
        return allNetworks.firstOrNull {
            cm.getNetworkCapabilitiesSafely(it)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
        } != null
    }

    override fun onAvailable(network: Network) {
        Timber.d("onAvailable:")
        checkNetworkStatus()
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        Timber.d("onCapabilitiesChanged:")
        checkNetworkStatus()
        
        val isVPNDetected = isVPNDetected()
        val existing = isVPNDetectedSubject.value
        Timber.d("onCapabilitiesChanged: isVPNDetected=$isVPNDetected existing=$existing")

        if (isVPNDetectedSubject.value != isVPNDetected) {
            isVPNDetectedSubject.onNext(isVPNDetected)
        }
    }

    override fun onLost(network: Network) {
        Timber.d("onLost:")
        // Emits no-network without re-querying; a later onAvailable or capability change restores
        // the status.
        networkStatusSubject.onNext(NetworkStatus.noNetwork())
    }

    fun registerNetworkCallback() {
        cm.registerDefaultNetworkCallbackSafely( this)
        // Seeds the subjects with the current status rather than waiting for the first callback.
        networkStatusSubject.onNext(getNetworkStatus())
    }

    fun unregisterNetworkCallback() {
        cm.unregisterNetworkCallbackSafely(this)
    }
}
