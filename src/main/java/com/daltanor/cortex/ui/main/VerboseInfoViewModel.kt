/*
 * Builds a comma-separated diagnostics string and publishes it as LiveData whenever the user, the
 * silver wallet or the verbose-information preference changes. The init block combines those three
 * streams, and each emission triggers checkVerboseInfoString. That method returns early while a
 * generation is pending; otherwise it subscribes to generateVerboseInfo and posts the result.
 * generateVerboseInfo sets the generating flag, and its doFinally step clears it again.
 */
package com.daltanor.cortex.ui.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.daltanor.cortex.managers.BillingManager
import com.daltanor.cortex.sources.RemoteConfigSource
import com.daltanor.cortex.data.CortexPreferences as UserPreferences
import app.util.addTo
import app.util.getRegion
import app.util.getVersion
import app.util.measureSingle as measure
import com.daltanor.cortex.repositories.WalletRepository as SilverWalletManager
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.NetworkManager
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.R
import com.daltanor.cortex.configuration.ServerEnvironment
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class VerboseInfoViewModel(
    private val app: CortexApplication,
    private val walletRepository: SilverWalletManager,
    private val remoteConfigSource: RemoteConfigSource,
    private val networkManager: NetworkManager,
    private val billingManager: BillingManager,
    private val userManager: CortexUserManager,
    private val cortexPref: UserPreferences,
    private val serverEnvironment: ServerEnvironment
) : BaseViewModel() {
    /**
     * Set while verbose info is being generated, so that only one generation runs at a time.
     */
    @Volatile
    private var generating = false

    private val disposables: CompositeDisposable = CompositeDisposable()

    private val verboseInfo = MutableLiveData<String>()

    init {
        // combineLatest emits only after all three streams have emitted at least once. The
        // combined values are discarded, so each emission acts purely as a trigger. A repeated
        // identical user is filtered out by distinctUntilChanged.
        Observable.combineLatest(
            userManager.cortexUserSubject.distinctUntilChanged(),
            walletRepository.observeSilverWallet(),
            cortexPref.isShowVerboseInformationSubject(),
            { _, _, _ -> Unit })
            .subscribe({
                checkVerboseInfoString()
            }, {
                Timber.e(it)
            }).addTo(disposables)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun checkVerboseInfoString() {
        // A trigger that arrives during a pending generation is dropped, not queued. A change made
        // during that time shows up only on the next trigger.
        if (generating) {
            return
        }

        Timber.d("checkVerboseInfoString:")
        // The result arrives on an io thread, which is why postValue is used. With the preference
        // off, an empty string is posted.
        generateVerboseInfo()
            .measure("checkVerboseInfoString")
            .subscribe({ str ->
                verboseInfo.postValue(str)
            }, {
                Timber.w(it)
            }).addTo(disposables)
    }

    @Synchronized
    private fun generateVerboseInfo(): Single<String> {
        // Bail when verbose information is off
        if (!cortexPref.isShowVerboseInformationOnUI) {
            // Returns without setting generating, so the flag stays false on this path.
            return Single.just("")
        }

        generating = true
        // Later pipeline steps append to this captured list, so entry order is fixed: the three
        // values added here, then the config entry, VPN, and IP.
        val values = mutableListOf<String>()
        values.add("7.8.3684")
        values.add(app.resources.getString(R.string.value_folder))
        values.add(serverEnvironment.name)

        // An error here reaches the subscriber and is only logged. The graph gives this view model
        // no external API source, so the public IP reads "?", as a failed lookup does.
        return remoteConfigSource.getConfig(networkManager.isNetworkAvailable())
            .doOnSuccess { config ->
                values.add("firebase=${config.getVersion()}(${config.getRegion()})")
                // The VPN check runs only after the config has loaded successfully.
                values.add("VPN=${networkManager.isVPNDetected()}")
            }
            .map { "?" }
            .doOnSuccess { ip ->
                values.add("IP=$ip")
            }
            .map {
                // Example: with the first three entries A, B and C, a config entry E and no VPN,
                // the result is "A,B,C,E,VPN=false,IP=?".
                values.joinToString(",")
            }
            .doFinally {
                // doFinally runs after success, error or disposal, so a failed config fetch does
                // not leave generating set.
                generating = false
            }
            .subscribeOn(Schedulers.io())
    }

    override fun onCleared() {
        // Disposes the combined trigger subscription and any pending generation.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Exposes the mutable holder only as read-only LiveData.
     */
    fun observeVerboseInfo(): LiveData<String> = verboseInfo
}
