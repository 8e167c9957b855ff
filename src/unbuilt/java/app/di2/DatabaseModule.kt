/*
 * Supplies the Room database and the DAOs read from it, each DAO provider taking the database as
 * its only input. provideDatabase opens a file named cortex_db and registers every migration in
 * DatabaseMigrations.migrations, so a schema version change without a matching migration makes
 * Room fail when opening.
 */
package app.di2

import android.content.Context
import androidx.room.Room
import app.dao.AccountDao
import app.dao.EventDao
import app.dao.GameAppDao
import app.dao.PendingInstallDao
import app.dao.PurchaseDao
import app.dao.RazerAccountDao
import app.dao.RewardedVideoDao
import app.dao.UsageSessionDao
import app.data.DatabaseMigrations
import com.daltanor.cortex.db.CortexDatabase

class DatabaseModule {

    /**
     * Each DAO provider forwards to one accessor on the database; none caches or opens anything
     * itself.
     */
    fun provideAccountDao(db: CortexDatabase): AccountDao = db.gameAppDao()

    fun provideDatabase(context: Context): CortexDatabase {
        return Room.databaseBuilder(context, CortexDatabase::class.java, "cortex_db")
            .addMigrations(*DatabaseMigrations.migrations)
            .build()
    }

    fun provideEventDao(db: CortexDatabase): EventDao = db.eventDao()

    fun provideGameAppDao(db: CortexDatabase): GameAppDao = db.razerAccountDao()

    fun providePendingInstallDao(db: CortexDatabase): PendingInstallDao = db.usageSessionDao()

    fun providePurchaseDao(db: CortexDatabase): PurchaseDao = db.alertDao()

    fun provideRazerAccountDao(db: CortexDatabase): RazerAccountDao = db.rewardedVideoRecordDao()

    fun provideRewardedVideoDao(db: CortexDatabase): RewardedVideoDao = db.cachedPurchaseDao()

    fun provideUsageSessionDao(db: CortexDatabase): UsageSessionDao = db.pendingInstallDao()
}
