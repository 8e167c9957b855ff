package com.daltanor.cortex.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.repositories.PackageAppRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import javax.inject.Inject

/**
 * Keeps the installed-app list in step with the device: an added package is checked for being a
 * game and stored, a removed one is dropped. Receives PACKAGE_ADDED and PACKAGE_REMOVED.
 */
class PackageEventReceiver : BroadcastReceiver() {

    @Inject
    lateinit var packageAppRepository: PackageAppRepository

    @Volatile
    private var injected = false

    private val disposables = CompositeDisposable()

    override fun onReceive(context: Context, intent: Intent) {
        // Injected on the first broadcast this instance receives.
        if (!injected) {
            DependencyInjector.get().inject(this)
            injected = true
        }
        Timber.i("onReceive: action=${intent.action}")

        val action = intent.action ?: return
        // Package broadcasts carry a "package:<name>" URI.
        val packageName = intent.data?.encodedSchemeSpecificPart ?: return
        val replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)

        when (action) {
            Intent.ACTION_PACKAGE_ADDED -> onPackageAdded(packageName, replacing)
            Intent.ACTION_PACKAGE_REMOVED -> onPackageRemoved(packageName)
        }
    }

    private fun onPackageAdded(packageName: String, replacing: Boolean) {
        Timber.i("onPackageAdded: $packageName: Started")
        packageAppRepository.addInstalledPackage(packageName, replacing)
            .subscribe({ isGame ->
                Timber.i("onPackageAdded: $packageName isGame=$isGame: Success")
            }, Timber::w)
            .addTo(disposables)
    }

    private fun onPackageRemoved(packageName: String) {
        Timber.i("onPackageRemoved: $packageName: Started")
        packageAppRepository.removeInstalledPackage(packageName)
            .subscribe({
                Timber.i("onPackageRemoved: $packageName: Success")
            }, Timber::w)
            .addTo(disposables)
    }
}
