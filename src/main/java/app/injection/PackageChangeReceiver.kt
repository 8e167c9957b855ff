/*
 * Reacts to package-added and package-removed broadcasts by passing the package name to the
 * repository's add or remove call, then subscribes and logs the outcome. Injection happens on the
 * first broadcast this instance receives, so the repository field is set before any subscription
 * uses it. All subscriptions are collected in one composite and disposed only when the object is
 * finalized.
 */
package app.injection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.daltanor.cortex.repositories.PackageAppRepository as GameAppSyncManager
import app.di.AppComponentHolder
import app.util.describe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import timber.log.Timber

open class PackageChangeReceiver : BroadcastReceiver() {

    @Inject
    lateinit var packageAppRepository: GameAppSyncManager

    /**
     * Records that injection has already run for this instance, so later broadcasts skip it.
     */
    @Volatile
    private var registered = false

    private val disposables = CompositeDisposable()

    override fun onReceive(context: Context, intent: Intent) {
        if (!registered) {
            AppComponentHolder.component.inject(this)
            registered = true
        }
        Timber.i("onReceive: action=${intent.action} extras=${intent.extras?.describe()}")

        // Broadcasts without an action or a data URI are ignored after being logged.
        val action = intent.action ?: return
        // For package broadcasts the data URI has the form package:<name>, so the scheme-specific
        // part is the package name.
        val packageName = intent.data?.encodedSchemeSpecificPart ?: return
        // EXTRA_REPLACING marks an add that is part of an update; only the add call receives it,
        // and removals are forwarded whatever its value.
        val replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)

        if (action == Intent.ACTION_PACKAGE_ADDED) {
            addPackage(packageName, replacing)
        } else if (action == Intent.ACTION_PACKAGE_REMOVED) {
            removePackage(packageName)
        }
    }

    private fun addPackage(packageName: String, replacing: Boolean) {
        Timber.i("onPackageAdded: $packageName: Started")

        // The success value reports whether the package counts as a game; errors are logged at
        // verbose level, whereas removal errors are logged as warnings.
        packageAppRepository.addInstalledPackage(packageName, replacing)
            .subscribe({ logPackageAdded(packageName, it) }, Timber::v)
            .addTo(disposables)
    }

    private fun logPackageAdded(packageName: String, isGame: Boolean) {
        Timber.i("onPackageAdded: $packageName isGame=$isGame: Success")
    }

    private fun removePackage(packageName: String) {
        Timber.i("onPackageRemoved: $packageName: Started")

        packageAppRepository.removeInstalledPackage(packageName)
            .subscribe({ logPackageRemoved(packageName) }, Timber::w)
            .addTo(disposables)
    }

    private fun logPackageRemoved(packageName: String) {
        Timber.i("onPackageRemoved: $packageName: Success")
    }

    /**
     * Pending subscriptions are disposed only here, when the garbage collector finalizes this
     * receiver.
     */
    protected fun finalize() {
        Timber.i("finalize:")
        disposables.dispose()
    }
}
