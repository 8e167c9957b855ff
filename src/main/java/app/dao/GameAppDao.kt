/*
 * Provides Room access to the game_app table. Most methods are reactive reads or single-row
 * writes. recordSession reads a row with the blocking getGameAppByPackageName, builds an updated
 * copy and writes it back through updateGameApp. The @Transaction annotation makes that read and
 * write run together. getCount reports how many rows have a package name.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.util.TimeUtils
import com.daltanor.cortex.db.models.GameApp
import io.reactivex.Single
import io.reactivex.Flowable
import java.sql.SQLException
import timber.log.Timber

@Dao
interface GameAppDao {
    @Query("SELECT * FROM game_app")
    fun getAllGameApps(): Flowable<List<GameApp>>

    @Query("SELECT * FROM game_app WHERE package_name IN (:packageNames)")
    fun getGameAppsByPackageNames(packageNames: List<String?>?): Single<List<GameApp>>

    /**
     * Blocking lookup that returns null when no row matches. recordSession calls it inside its
     * transaction.
     */
    @Query("SELECT * FROM game_app WHERE package_name=:packageName LIMIT 1")
    fun getGameAppByPackageName(packageName: String?): GameApp?

    @Query("SELECT * FROM game_app WHERE package_name=:packageName LIMIT 1")
    fun observeGameAppByPackageName(packageName: String?): Single<GameApp>

    @Insert
    @Throws(SQLException::class)
    fun insertGameApp(gameApp: GameApp?): Long

    @Update
    @Throws(SQLException::class)
    fun updateGameApp(gameApp: GameApp?): Int

    @Delete
    @Throws(SQLException::class)
    fun deleteGameApps(vararg gameApps: GameApp?): Int

    /**
     * Returns the number of rows that updateGameApp changed. It returns 0 when no row exists for
     * packageName, because no row is created here, and 0 when the update throws, because the error
     * is only logged.
     */
    @Transaction
    fun recordSession(packageName: String, sessionLength: Long, sessionDate: Long): Int {
        var numRowsUpdated = 0
        val app: GameApp? = getGameAppByPackageName(packageName)
        if (app != null) {
            try {
                // Example: a row with totalSessionLength 3000 and sessions 2, recorded with length
                // 500, becomes 3500 and 3. lastPlayed takes sessionDate even when it is older than
                // the stored value.
                val updatedApp = app.copy(
                        updatedAt = TimeUtils.now(),
                        totalSessionLength = app.totalSessionLength + sessionLength,
                        sessions = app.sessions + 1,
                        lastPlayed = sessionDate
                )
                numRowsUpdated = updateGameApp(updatedApp)
            } catch (e: SQLException) {
                Timber.wtf(e, "Error updating app: %s", app.packageName)
            }
        }
        return numRowsUpdated
    }

    /**
     * COUNT(package_name) skips rows whose package_name is null.
     */
    @Query("SELECT COUNT(package_name) FROM game_app")
    fun getCount(): Single<Int>
}
