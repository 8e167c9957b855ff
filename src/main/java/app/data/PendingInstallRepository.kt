/*
 * Looks up and stores pending installs keyed by package name, advertising id (GAID) and device id,
 * and backfills those two ids on older rows. Reads go through getPendingInstall, which resolves
 * the GAID first and turns a missing row into an empty Optional. Writes go through insertOrUpdate,
 * which blocks for the GAID and does its read-then-write inside one database transaction.
 * Construction starts the backfill in the background and holds its subscription in disposables.
 */
package app.data

import ads.AdvertisingIdProvider
import ads.CortexUserManager
import androidx.annotation.WorkerThread
import androidx.room.EmptyResultSetException
import app.dao.PendingInstallDao
import app.util.TimeUtils
import app.util.getOrNull
import app.util.toOptional
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.db.CortexDatabase
import com.daltanor.cortex.db.models.PendingInstall
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.Logger2
import io.reactivex.rxkotlin.addTo
import java.util.Optional

/**
 * Repository for managing pending installs
 */
class PendingInstallRepository(
    private val app: CortexApplication,
    private val db: CortexDatabase,
    private val dao: PendingInstallDao,
    private val GAIDManager: AdvertisingIdProvider,
) {
    private val disposables = CompositeDisposable()

    init {
        // Take the opportunity to populate the missing fields
        populateMissingFields()
    }

    fun getPendingInstall(packageName: String): Single<Optional<PendingInstall>> {
        // A missing row, whether an empty list or an EmptyResultSetException, becomes
        // Optional.empty(); other errors, such as a failing GAID lookup, reach the subscriber.
        return GAIDManager.gaid
            .flatMap {
                queryPendingInstall(packageName, it)
            }
            .subscribeOn(Schedulers.io())
            .map(::firstAsOptional)
            .onErrorResumeNext(::emptyIfNotFound)
    }

    private fun queryPendingInstall(
        packageName: String,
        gaid: String,
    ) = dao.findPendingInstalls(
        packageName,
        gaid,
        CortexUserManager.deviceId ?: "",
    )

    private fun firstAsOptional(list: List<com.daltanor.cortex.db.models.PendingInstall>) =
        Optional.ofNullable(list.firstOrNull())

    private fun emptyIfNotFound(error: Throwable): Single<Optional<com.daltanor.cortex.db.models.PendingInstall>> =
        if (error is EmptyResultSetException) Single.just(Optional.empty())
        else Single.error(error)

    /**
     * @return Returns true if PendingInstall was newly created, or false if existing one was updated
     */
    @WorkerThread
    fun insertOrUpdate(
        packageName: String,
        createOrModify: (pendingInstall: PendingInstall?) -> PendingInstall,
    ): Boolean {
        // runInTransaction takes a block with no return value, so the result is carried out
        // through this local. Any failure inside is caught and reported as false, the same value
        // as an update.
        var result = false
        db.runInTransaction {
            result = insertOrUpdateInternal(packageName, createOrModify)
        }
        return result
    }

    private fun insertOrUpdateInternal(
        packageName: String,
        createOrModify: (pendingInstall: PendingInstall?) -> PendingInstall,
    ) = try {
        // Blocks the caller until the GAID is available, which is why the public method is marked
        // for a worker thread.
        val currentGaid = GAIDManager.gaid.blockingGet()
        val currentValue = queryPendingInstall(packageName, currentGaid)
            .map(::firstAsOptional)
            .onErrorResumeNext(::emptyIfNotFound)
            .blockingGet()
            .getOrNull()
        // Example: the first call for a package with no stored row passes null to createOrModify,
        // saves the result with createdAt and updatedAt set to now plus the current gaid and
        // deviceId, and returns true. A later call passes that row in, refreshes only updatedAt
        // and returns false.
        val isCreated = currentValue == null
        val newValue = createOrModify.invoke(currentValue)
        val valueToSave = if (isCreated) {
            newValue.copy(
                createdAt = TimeUtils.now(),
                updatedAt = TimeUtils.now(),
                gaid = GAIDManager.gaid.blockingGet(),
                deviceId = CortexUserManager.deviceId,
            )
        } else {
            newValue.copy(updatedAt = TimeUtils.now())
        }
        // The same DAO insert is used for both new and changed rows.
        dao.insertPendingInstall(valueToSave)
        isCreated
    } catch (exception: Exception) {
        Logger2.error(exception, "Error insertOrUpdate $packageName")
        false
    }

    /**
     * We want to update any pending installs where the GAID and device_id is null.
     */
    private fun populateMissingFields() {
        // The GAID backfill runs first and is not undone if the device id is later found to be
        // null. In that case the chain fails and is logged as a warning.
        // The writes run on the io scheduler, not on the advertising-id thread, which
        // insertOrUpdate waits for inside its transaction.
        val disposable = GAIDManager.gaid
            .observeOn(Schedulers.io())
            .flatMap(::deferGaidUpdate)
            .flatMap(::updateRowsWithDeviceId)
            .doOnSuccess(::logDeviceIdUpdate)
            .subscribeOn(Schedulers.io())
            .subscribe(::ignoreResult, Logger2::warning)

        disposable.addTo(disposables)
    }

    private fun deferGaidUpdate(gaid: String) =
        Single.fromCallable { updateGaid(gaid) }

    private fun updateGaid(gaid: String): Int {
        return dao.updateGaid(gaid)
    }

    private fun updateRowsWithDeviceId(
        rowsUpdated: Int,
    ): Single<Int> {
        // rowsUpdated is the count returned by the GAID update and is only logged.
        if (rowsUpdated > 0) {
            Logger2.debug("populatePendingInstallMissingFields: Missing GAID added to $rowsUpdated rows")
        }
        val deviceId = CortexUserManager.deviceId
            ?: return Single.error(Exception("device_id as null"))
        return Single.fromCallable { updateDeviceId(deviceId) }
    }

    private fun updateDeviceId(deviceId: String): Int {
        return dao.updateDeviceId(deviceId)
    }

    private fun logDeviceIdUpdate(
        rowsUpdated: Int,
    ) = if (rowsUpdated > 0) {
        Logger2.debug("populatePendingInstallMissingFields: Missing device ID added to $rowsUpdated rows")
    } else {
        //no-op
    }

    /**
     * subscribe needs a success consumer; the row count is already logged by logDeviceIdUpdate.
     */
    private fun ignoreResult(result: Int) {
        // no-op
    }
}
