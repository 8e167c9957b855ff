/*
 * Wraps the pending-install DAO: reads take the first row for a package asynchronously, and
 * upserts run in a blocking transaction that stamps timestamps itself.
 */
package com.daltanor.cortex.db

import androidx.annotation.WorkerThread
import androidx.room.EmptyResultSetException

import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.db.dao.PendingInstallDao
import com.daltanor.cortex.db.models.PendingInstall
import com.daltanor.cortex.utils.getOrNull
import com.daltanor.cortex.utils.now
import com.daltanor.cortex.utils.toOptional

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Optional

class PendingInstallModel(
    val app: CortexApplication,
    private val db: CortexDatabase,
    private val dao: PendingInstallDao
) {

    fun getPendingInstall(packageName: String): Single<Optional<PendingInstall?>> {
        // Only the first row of the list is used. An EmptyResultSetException becomes an empty
        // Optional, while any other error is passed on.
        return dao.getAll(packageName)
            .subscribeOn(Schedulers.io())
            .map<Optional<PendingInstall?>> {
                it.firstOrNull().toOptional()
            }
            .onErrorResumeNext(io.reactivex.functions.Function<Throwable, Single<Optional<PendingInstall?>>> {
                if (it is EmptyResultSetException) {
                    Single.just(Optional.empty<PendingInstall>() as Optional<PendingInstall?>)
                } else {
                    Single.error<Optional<PendingInstall?>>(it)
                }
            })
    }

    /**
     * Returns true only when no row existed before and the write finished. createOrModify gets the
     * current row or null, and its result is stored via insertOrReplace.
     */
    @WorkerThread
    fun insertOrUpdate(packageName: String, createOrModify: (currentPendingInstall: PendingInstall?) -> PendingInstall): Boolean {
        var added = false

        db.runInTransaction {
            try {
                // An empty result yields null, so a missing row is treated as new.
                val gameApp = dao.getAll(packageName).blockingGet().firstOrNull()
                val isNew = gameApp == null
                val pendingInstall = createOrModify(gameApp)

                // A new row gets both timestamps; an existing one keeps the createdAt its copy
                // carries, and only updatedAt is refreshed.
                val newPendingInstall = if (isNew) {
                    pendingInstall.copy(
                        createdAt = now(),
                        updatedAt = now()
                    )
                } else {
                    pendingInstall.copy(updatedAt = now())
                }

                dao.insertOrReplace(newPendingInstall)
                added = isNew

            } catch (ex: Exception) {
                // On failure the error is logged and rethrown so the transaction rolls back.
                timber.log.Timber.e(ex, "Error insertOrUpdate $packageName")
                throw ex
            }
        }

        return added
    }

    /**
     * Calls the DAO directly on the caller's thread, with no scheduler or transaction of its own.
     */
    fun deletePendingInstall(packageName: String) {
        dao.delete(packageName)
    }
}
