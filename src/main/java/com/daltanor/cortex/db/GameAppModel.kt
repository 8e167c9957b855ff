/*
 * Wraps the game-app DAO with reactive reads and transactional writes that keep stored rows and
 * their poster files in step. Single-package writes go through insertOrUpdateGameApp, which runs
 * the batch method insertOrUpdateGameApps on the IO scheduler, and setGameAppEnabled builds on
 * that with a fixed modifier. The batch and remove methods block, so they must run off the main
 * thread. Each wraps its work in one database transaction and deletes poster files that a row no
 * longer points to. Failures in the insert, update and remove paths are logged and swallowed,
 * while updateGameAppSessionTime rethrows.
 */
package com.daltanor.cortex.db

import androidx.annotation.WorkerThread

import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.db.dao.GameAppDao
import com.daltanor.cortex.db.models.GameApp
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.utils.now
import com.daltanor.cortex.utils.toOptional

import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Optional

class GameAppModel(val app: CortexApplication, private val db: CortexDatabase, private val dao: GameAppDao) {

    fun getAllGamesFlowable(): Flowable<List<GameApp>> = dao.allFlowable

    fun getAllGamesWithSessionLengthLive(): Observable<List<GameApp>> = dao.allWithSessionLengthLive

    /**
     * Yields the category decoded from the stored row's gameCategoryKey, not the row itself,
     * wrapped via toOptional.
     */
    fun getGameApp(packageName: String): Single<Optional<GameCategory?>> {
        return dao.getByPackageNameSingle(packageName).map { GameCategory.findFromUniqueKey(it.gameCategoryKey).toOptional()
        }
    }

    fun getGameAppCount(): Single<Int> = dao.count

    fun insertOrUpdateGameApp(packageName: String, createOrModify: (packageName: String, currentGameApp: GameApp?) -> GameApp): Completable {
        // Reuses the batch path with a one-item list, so the inserted count is dropped and errors
        // caught inside it never reach the subscriber.
        return Completable.fromAction { insertOrUpdateGameApps(listOf(packageName), createOrModify) }.subscribeOn(Schedulers.io())
    }

    /**
     * Returns how many rows were inserted, not updated: for packages [a, b, c] where only a is
     * stored, a is updated and the result is 2 if both inserts succeed. createOrModify receives
     * the stored row or null and must return the row to write.
     */
    @WorkerThread
    fun insertOrUpdateGameApps(packageNames: List<String>, createOrModify: (packageName: String, currentGameApp: GameApp?) -> GameApp): Int {
        var added = 0

        db.runInTransaction {
            try {
                // Loads all stored rows in one query and keys them by packageName, so each loop
                // step is a map lookup.
                val gameApps = dao.getByPackageNames(packageNames).blockingGet().map { it.packageName to it }.toMap()

                // Old poster files are collected here and deleted only after every row has been
                // written.
                val posters = mutableListOf<File>()

                packageNames.forEach { packageName ->
                    try {
                        gameApps[packageName].let {
                            // Currently having it
                            if (null != it) {
                                // found object then update
                                val prevPosterUri = it.posterUri
                                val gameApp = createOrModify(packageName, it)
                                dao.updateOne(gameApp.apply { updatedAt = now() })

                                // The old file is queued only when the modifier changed posterUri;
                                // a null old uri has no file to remove.
                                if (null != prevPosterUri) {
                                    if (prevPosterUri != gameApp.posterUri) {
                                        // New, different uri, then delete old one
                                        posters += File(prevPosterUri)
                                    }
                                }

                                // Skips the insert path below for this package.
                                return@forEach
                            }
                        }

                        // New
                        val gameApp = createOrModify(packageName, null)

                        // packageName is forced over whatever the modifier set, and both
                        // timestamps are stamped on insert.
                        val newPackage = gameApp.apply {
                            this.packageName = packageName
                            createdAt = now()
                            updatedAt = now()
                        }
                        dao.insertOne(newPackage)

                        ++added

                    } catch (ex: Exception) {
                        // A failing package is logged and skipped, so the rest of the batch still
                        // runs.
                        timber.log.Timber.e(ex, "Error updating or inserting package app %s", packageName)
                    }
                }

                // Delete old poster files that still exist
                posters.filter { it.exists() }.forEach {
                    if (!it.delete()) {
                        timber.log.Timber.e("Error deleting old poster : %s", it.absolutePath)
                    }
                }

            } catch (ex: Exception) {
                // Swallowing the error lets runInTransaction commit whatever was written before
                // the failure.
                timber.log.Timber.e(ex, "Error insertOrUpdateGameApps %s", packageNames)
            }
        }

        return added
    }

    @WorkerThread
    fun removeGameApp(packageName: String) {
        // Deletes the poster file first, then the row. A missing row leaves nothing to do, and any
        // error is logged as a warning.
        db.runInTransaction {
            try {
                dao.getByPackageName(packageName)?.let {
                    // It exists so let's delete it

                    it.posterUri?.let { posterUri ->
                        File(posterUri).also { file ->
                            if (file.exists()) {
                                if (!file.delete()) {
                                    timber.log.Timber.e("Error deleting old poster : %s", file.absolutePath)
                                }
                            }
                        }
                    }

                    dao.delete(it)
                }
            } catch (ex: Throwable) {
                timber.log.Timber.w(ex)
            }
        }
    }

    @JvmOverloads
    fun setGameAppEnabled(packageName: String, isEnabled: Boolean, gameCategory: GameCategory? = null): Completable {
        return insertOrUpdateGameApp(packageName) { _, currentGameApp ->
            val gameApp = currentGameApp ?: GameApp().also { it.packageName = packageName }
            gameApp.enabled = isEnabled
            // Keeps the existing category when none is given, so toggling enabled alone never
            // clears it.
            gameApp.gameCategoryKey = gameCategory?.uniqueKey ?: gameApp.gameCategoryKey
            gameApp
        }.subscribeOn(Schedulers.io())
    }

    fun updateGameAppSessionTime(packageName: String, durationMs: Long, endTime: Long): Completable {
        return Completable.fromAction {
            db.runInTransaction {
                try {
                    // Failures are logged and passed on to the subscriber.
                    dao.update(packageName, durationMs, endTime)
                } catch (ex: Throwable) {
                    timber.log.Timber.e(ex, "Error updating session time %s", packageName)
                    // Rethrowing also makes runInTransaction roll back before the error reaches
                    // the subscriber.
                    throw ex
                }
            }
        }.subscribeOn(Schedulers.io())
    }
}
