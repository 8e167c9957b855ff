/*
 * Exposes package install state as RxJava subjects. Download sizes, installed apps and events come
 * from the repository, while launchable apps live in a subject owned here that starts as an empty
 * map. Getters read each subject's latest value and fall back to an empty map, and the mutators
 * push new values that all subscribers see.
 */
package app.data

import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.models.events.PackageEvent
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.repositories.PackageAppRepository
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * A view of [PackageAppRepository]'s subjects: the installed apps and package events it posts, and
 * its install progress.
 */
class PackageStore(private val app: CortexApplication, repository: PackageAppRepository) {
    private val sizesSubject: BehaviorSubject<Map<String, Float>> =
        repository.downloadProgress
    /**
     * The lazy holders wrap subjects already assigned above, so they return the same instances as
     * the plain fields.
     */
    private val sizesSubjectLazy = lazy { sizesSubject }
    private val installedAppsSubject: BehaviorSubject<Map<String, PackageApp>> =
        repository.observeInstalledApps
    private val installedAppsSubjectLazy = lazy { installedAppsSubject }
    private val launchableAppsSubject: BehaviorSubject<Map<String, PackageApp>> =
        BehaviorSubject.createDefault(linkedMapOf())
    /**
     * A PublishSubject keeps no value, so a posted event reaches only observers subscribed at that
     * moment.
     */
    private val eventSubject: PublishSubject<PackageEvent> = repository.packageAppModel.observePackageEvent
    private val eventSubjectLazy = lazy { eventSubject }

    val packageSizes
        get() = sizesSubjectLazy.value.value ?: emptyMap<String, Float>()

    val installedApps
        get() = installedAppsSubjectLazy.value.value ?: emptyMap<String, PackageApp>()

    val launchableApps
        get() = launchableAppsSubject.value ?: emptyMap<String, PackageApp>()

    fun getSizesSubject() = sizesSubjectLazy.value

    fun getInstalledAppsSubject() = installedAppsSubjectLazy.value

    fun getLaunchableAppsSubject() = launchableAppsSubject

    fun getEventSubject() = eventSubjectLazy.value

    fun removePackage(packageName: String) {
        // Copy-on-write: the current map is copied, the package is dropped, and a fresh read-only
        // map is emitted. Removing a name that is absent re-emits the same contents.
        sizesSubject.run {
            val packageSizes = packageSizes.toMutableMap()
            packageSizes.remove(packageName)
            sizesSubject.onNext(packageSizes.toMap())
        }
    }

    fun setInstalledApps(installedApps: Map<String, PackageApp>) {
        installedAppsSubject.onNext(installedApps)
    }

    fun setLaunchableApps(installedApps: Map<String, PackageApp>) {
        launchableAppsSubject.onNext(installedApps)
    }

    fun postEvent(packageEvent: PackageEvent) {
        eventSubject.onNext(packageEvent)
    }

    fun putPackageSize(packageName: String, size: Float) {
        // For example, with current {a=0.5}, putPackageSize("b", 1.0f) emits {a=0.5, b=1.0}. A
        // name that already exists has its size replaced.
        sizesSubject.run {
            val packageSizes = packageSizes.toMutableMap()
            packageSizes[packageName] = size
            sizesSubject.onNext(packageSizes.toMap())
        }
    }
}
