/*
 * On a true connection result, fetches the manager's privacy policy config, applies it through the
 * manager on the io scheduler and discards the result, logging any error as a warning.
 */
package com.daltanor.cortex.managers

import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

internal class ConnectSuccessConsumer(private val manager: TapjoyManager) : Consumer<Boolean> {
    override fun accept(tjConnected: Boolean) {
        // A false result starts no privacy work at all.
        if (tjConnected) {
            val disposable = manager.privacyPolicyConfig()
                    .map { manager.applyPrivacyPolicy(it) }
                    .ignoreElement()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(ConnectSingleEmptyAction, Timber::w)
            // The subscription joins the manager's composite, so clearing that composite cancels
            // it.
            disposable.addTo(manager.disposable)
        }
    }
}
