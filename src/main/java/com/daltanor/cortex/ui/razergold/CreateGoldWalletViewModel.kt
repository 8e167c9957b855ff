/*
 * Loads the URL of the Razer Gold wallet-creation page and reports whether the wallet got created.
 * The URL is built from the environment base URL and a remote-config path, then published through
 * walletUrl, while the config's success paths become full URLs kept in walletCreateSuccessUrls.
 * onCreate sends an error state if a wallet already exists. Each redirect passed to
 * checkCreateSuccessUrl is matched against the success URLs, and a match triggers a wallet check
 * that can retry once. Every subscription goes into one CompositeDisposable, which is released in
 * onCleared.
 */
package com.daltanor.cortex.ui.razergold

import android.text.TextUtils
import com.daltanor.cortex.repositories.RemoteConfigRepository
import com.daltanor.cortex.repositories.WalletRepository as SilverWalletManager
import com.daltanor.cortex.managers.ErrorMessageManager as ErrorMessageMapper
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackGoldWalletCreated
import app.config.GoldEnvironment
import app.config3.getRazerGoldWebsitePathConfig
import app.util.addTo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.google.gson.Gson
import com.daltanor.cortex.ui.base.BaseViewModel
import gold.webview.WalletState
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import logging.Logger2
import io.reactivex.disposables.CompositeDisposable

class CreateGoldWalletViewModel(
    private val remoteConfigRepository: RemoteConfigRepository,
    private val walletRepository: SilverWalletManager,
    private val gson: Gson,
    private val analyticsManager: AnalyticsManager,
    private val errorMessageManager: ErrorMessageMapper,
    private val goldEnvironment: GoldEnvironment?,
) : BaseViewModel() {
    private val disposables = CompositeDisposable()
    private val mutableWalletUrl = MutableLiveData<String>()
    /**
     * Stays null until the remote config arrives, and also if the config has no success paths;
     * while null, no redirect counts as a success.
     */
    private var walletCreateSuccessUrls: List<String>? = null

    val walletUrl: LiveData<String>
        get() = mutableWalletUrl

    init {
        loadRemoteConfig()
    }

    private fun loadRemoteConfig() {
        val currentBaseUrl = goldEnvironment?.baseUrl

        // A null or empty base URL ends loading here, so walletUrl never gets a value.
        if (TextUtils.isEmpty(currentBaseUrl)) {
            Logger2.warn("Current env doesn't support Razer Gold")
            return
        }
        // Cannot be true after the check above, but it lets the compiler treat currentBaseUrl as
        // non-null inside the lambda.
        if (currentBaseUrl == null) return

        // firstOrError takes only the first emitted config, so later config changes do not rebuild
        // the URLs; a stream that completes empty goes to the error branch and is only logged.
        remoteConfigRepository.observeRemoteConfig()
            .firstOrError()
            .subscribe({ remoteConfig ->

                remoteConfig
                    .getRazerGoldWebsitePathConfig(gson)
                    ?.apply {
                        // Plain string joining with no separator added, so base "B" and path
                        // "/new" give "B/new".
                        val createGoldWalletUrl = currentBaseUrl + createGoldWalletPath
                        walletCreateSuccessUrls = successCreateGoldWalletPaths?.map { currentBaseUrl + it }
                        // postValue rather than setValue, because the subscription may deliver on
                        // a background thread.
                        mutableWalletUrl.postValue(createGoldWalletUrl)
                    }
            }, {
                Logger2.error(it)
            }).addTo(disposables)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // false means a single fetch with no retry.
        isWalletCreated(false).subscribe({ isGoldWalletCreated ->
            if (isGoldWalletCreated) {
                Logger2.debug("Razer Gold Wallet is already created")
                navigateTo(WalletState.Error("Razer Gold Wallet is already created"))
            }
        }, {
            Logger2.error(it)
        }).addTo(disposables)
    }

    /**
     * Uses contains, so a redirect such as "B/done?x=1" still matches the success URL "B/done".
     */
    private fun isWalletCreateSuccessUrl(redirectedUrl: String) =
        walletCreateSuccessUrls?.any { walletCreateSuccessUrl -> redirectedUrl.contains(walletCreateSuccessUrl) } ?: false

    /**
     * The wallet counts as created once goldCurrency is non-null; with refetchIfNotCreated true, a
     * null result waits 3 seconds and fetches once more, and only that second fetch decides.
     */
    private fun isWalletCreated(refetchIfNotCreated: Boolean): Single<Boolean> =
        walletRepository.fetchGoldWallet()
            .flatMap { walletModel ->
                if (refetchIfNotCreated && walletModel.goldCurrency == null) {
                    Logger2.debug("gold_currency is still null. Try to fetch Razer Gold Wallet again after 3s")
                    Single.timer(3, TimeUnit.SECONDS)
                        .flatMap {
                            walletRepository.fetchGoldWallet()
                                .map { walletModel -> walletModel.goldCurrency != null }
                        }
                } else {
                    Single.just(walletModel.goldCurrency != null)
                }
            }

    fun checkCreateSuccessUrl(redirectedUrl: String) {
        if (isWalletCreateSuccessUrl(redirectedUrl)) {
            Logger2.debug("Current url is matched with walletCreateSuccessUrl")
            // Loading is shown first because the check below can take more than 3 seconds.
            navigateTo(WalletState.Loading())
            isWalletCreated(true)
                .subscribe({ isWalletCreated ->
                    if (isWalletCreated) {
                        Logger2.debug("Razer Gold Wallet is created successfully")
                        navigateTo(WalletState.Success())
                    } else {
                        // A false result means goldCurrency was still null after the retry, which
                        // is reported separately from a fetch error.
                        navigateTo(WalletState.Failure("Server failed to recognized wallet was created, but most likely wallet was created."))
                    }
                }, {
                    Logger2.error(it)
                    navigateTo(WalletState.Error(errorMessageManager.get(it)))
                }).addTo(disposables)

            // Runs on every success-URL match, before the asynchronous check finishes and whatever
            // it returns.
            analyticsManager.trackGoldWalletCreated()
        }
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
