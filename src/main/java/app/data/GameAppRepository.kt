/*
 * Keeps game app rows in the database in step with the poster files they point to, with Rx streams
 * for reads and writes wrapped in database transactions. Every insert or update goes through
 * insertOrUpdateBatch. It loads the existing rows for the requested packages in one query, passes
 * each row (or null) to a caller-supplied createOrModify lambda, and writes the result with fresh
 * timestamps. Poster files replaced by an update, and the poster of a deleted row, are removed
 * from disk. The Completable-returning methods run on the io scheduler, while the @WorkerThread
 * methods block their caller.
 */
package app.data

import androidx.annotation.WorkerThread
import app.dao.GameAppDao
import app.util.TimeUtils
import app.util.toOptional
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.db.CortexDatabase
import com.daltanor.cortex.db.models.GameApp
import com.daltanor.cortex.models.GameCategory
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import logging.Logger2 as Logger
import java.io.File
import java.util.Optional

class GameAppRepository(
        private val app: CortexApplication,
        private val db: CortexDatabase,
        private val dao: GameAppDao,
) {
    fun getAll(): Flowable<List<GameApp>> {
        return dao.getAllGameApps()
    }

    fun insertOrUpdate(
            packageName: String,
            createOrModify: (packageName: String, GameApp?) -> GameApp,
    ): Completable {
        // Runs a one-package batch inside a transaction on an io thread; errors for that package
        // are logged rather than emitted, so the Completable can complete even when nothing was
        // written.
        return Completable.fromAction { insertOrUpdateOne(packageName, createOrModify) }
                .subscribeOn(Schedulers.io())
    }

    /** Returns the number of newly inserted apps. */
    @WorkerThread
    fun insertOrUpdateAll(
            packageNames: List<String>,
            createOrModify: (packageName: String, GameApp?) -> GameApp,
    ): Int {
        // Set inside the transaction lambda, which runInTransaction runs synchronously, so it is
        // filled in before the return; only inserts are counted, not updates.
        var updatedCount = 0
        db.runInTransaction {
            updatedCount = insertOrUpdateBatch(packageNames, createOrModify)
        }
        return updatedCount
    }

    @WorkerThread
    fun deleteByPackage(packageName: String) {
        db.runInTransaction {
            deleteOne(packageName)
        }
    }

    fun upsertWithCategory(
            packageName: String,
            isEnabled: Boolean,
            category: GameCategory?
    ): Completable {
        // A missing row starts as a GameApp with only the package name; enabled is always
        // overwritten, but a null category keeps the key the row already had.
        return insertOrUpdate(packageName) { _, gameApp ->
            val target = gameApp ?: GameApp(packageName = packageName)
            target.copy(
                    enabled = isEnabled,
                    gameCategoryKey = category?.uniqueKey ?: target.gameCategoryKey
            )
        }.subscribeOn(Schedulers.io())
    }

    fun getCategoryByPackage(packageName: String): Single<Optional<GameCategory>> {
        // A key that findFromUniqueKey does not resolve gives an empty Optional, and any lookup
        // error is also turned into an empty Optional.
        return dao.observeGameAppByPackageName(packageName)
                .map(::findCategory)
                .onErrorReturnItem(Optional.empty<GameCategory>())
    }

    fun updateTimestamps(packageName: String, timestamp: Long, usage: Long): Completable {
        return Completable.fromAction { updateInTransaction(packageName, timestamp, usage) }
                .subscribeOn(Schedulers.io())
    }

    fun getCount(): Single<Int> {
        return dao.getCount()
    }

    private fun findCategory(it: GameApp): Optional<GameCategory> = Optional.ofNullable(GameCategory.findFromUniqueKey(it.gameCategoryKey))

    private fun insertOrUpdateOne(
            packageName: String,
            createOrModify: (packageName: String, GameApp?) -> GameApp,
    ) {
        insertOrUpdateAll(listOf(packageName), createOrModify)
    }

    private fun insertOrUpdateBatch(
            packageNames: List<String>,
            createOrModify: (packageName: String, GameApp?) -> GameApp,
    ): Int {
        var updatedCount = 0
        try {
            // Blocks the worker thread running the transaction; packages with no stored row are
            // absent from the map and take the insert branch.
            val allGamePackages: List<GameApp> = dao.getGameAppsByPackageNames(packageNames).blockingGet()
            val allGamePackagesMap = allGamePackages.associateBy { it.packageName }
            val posterDeleteQueue: MutableList<File> = mutableListOf()
            packageNames.forEach { packageName ->
                try {
                    val existing = allGamePackagesMap[packageName]
                    if (existing != null) {
                        // Update
                        val updated = createOrModify(packageName, existing)
                        val oldPoster = existing.posterUri
                        dao.updateGameApp(
                                updated.copy(updatedAt = TimeUtils.now())
                        )
                        // Queued only when the path changed: /a.png updated to /b.png or to null
                        // queues /a.png, and an unchanged path queues nothing.
                        if (oldPoster != null && oldPoster != updated.posterUri) {
                            posterDeleteQueue.add(File(oldPoster))
                        }
                    } else {
                        // Insert
                        val inserted = createOrModify(packageName, null)
                        // packageName is forced to the loop key and both timestamps are set here,
                        // whatever the lambda returned.
                        dao.insertGameApp(
                                inserted.copy(
                                        createdAt = TimeUtils.now(),
                                        updatedAt = TimeUtils.now(),
                                        packageName = packageName
                                )
                        )
                        updatedCount++
                    }
                } catch (t: Exception) {
                    Logger.d(t, "Error updating or inserting package app %s", packageName)
                }
            }
            // Files already gone are skipped, and a failed delete is only logged without changing
            // the returned count.
            posterDeleteQueue.filter(File::exists).forEach { old ->
                if (!old.delete()) {
                    Logger.e("Error deleting old poster : %s", old.absolutePath)
                }
            }
        } catch (t: Exception) {
            Logger.d(t, "Error insertOrUpdateGameApps %s", packageNames)
        }
        return updatedCount
    }

    private fun deleteOne(packageName: String) {
        try {
            // Does nothing when no row exists; the poster is deleted before the row, and a failed
            // file delete does not stop the row delete.
            dao.getGameAppByPackageName(packageName)?.let {
                it.posterUri?.let { old ->
                    val oldPosterFile = File(old)
                    oldPosterFile.takeIf(File::exists)?.apply {
                        if (!delete()) {
                            Logger.e("Error deleting old poster : %s", absolutePath)
                        }
                    }
                }
                dao.deleteGameApps(it)
            }
        } catch (t: Throwable) {
            Logger.w(t)
        }
    }

    private fun updateInTransaction(
            packageName: String,
            timestamp: Long,
            usage: Long
    ) {
        return db.runInTransaction {
            updateRaw(packageName, timestamp, usage)
        }
    }

    private fun updateRaw(packageName: String, timestamp: Long, usage: Long) {
        try {
            // Failures are swallowed, so updateTimestamps completes even if no session was
            // recorded.
            dao.recordSession(packageName, timestamp, usage)
        } catch (t: Throwable) {
            // failures are deliberately ignored
        }
    }
}
