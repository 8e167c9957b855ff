/*
 * Declares the Room database: eight entity classes become its tables, and Room generates the
 * subclass that implements each abstract accessor and hands out a DAO. Column types that SQLite
 * cannot store directly, such as purchases, alert types and login states, pass through
 * CortexDatabaseModelConverters in both directions. CortexContentProvider reads this same database
 * file, but through its own separate read-only handle opened from the file's path.
 */
package com.daltanor.cortex.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.dao.PurchaseDao
import com.daltanor.cortex.db.dao.AlertDao
import com.daltanor.cortex.db.dao.EarningsDao
import com.daltanor.cortex.db.dao.EventDao
import com.daltanor.cortex.db.dao.GameAppDao
import com.daltanor.cortex.db.dao.PendingInstallDao
import com.daltanor.cortex.db.dao.RazerAccountDao
import com.daltanor.cortex.db.dao.RewardRecordDao
import com.daltanor.cortex.db.dao.RewardedVideoRecordDao
import com.daltanor.cortex.db.dao.UsageSessionDao
import com.daltanor.cortex.db.models.Alert
import com.daltanor.cortex.db.models.CachedPurchase
import com.daltanor.cortex.db.models.CortexDatabaseModelConverters
import com.daltanor.cortex.db.models.Event
import com.daltanor.cortex.db.models.GameApp
import com.daltanor.cortex.db.models.PendingInstall
import com.daltanor.cortex.db.models.RazerAccount
import com.daltanor.cortex.db.models.RewardedVideoRecord
import com.daltanor.cortex.db.models.UsageSession

/**
 * Room compares this number with the version stored in the file. Any change to an entity's columns
 * needs a higher number, and the builder must then have a migration set up for older files.
 */
@Database(
    entities = arrayOf(
        GameApp::class,
        Event::class,
        RazerAccount::class,
        UsageSession::class,
        Alert::class,
        RewardedVideoRecord::class,
        CachedPurchase::class,
        PendingInstall::class,
    ),
    version = 19
)
/**
 * Declared at database level, these converters apply to every entity and DAO listed here.
 */
@TypeConverters(CortexDatabaseModelConverters::class)
abstract class CortexDatabase : RoomDatabase() {
    /**
     * An empty companion still gives CortexDatabase.Companion as a receiver for extension
     * functions.
     */
    companion object {}

    abstract fun gameAppDao(): GameAppDao
    abstract fun eventDao(): EventDao
    abstract fun razerAccountDao(): RazerAccountDao
    abstract fun usageSessionDao(): UsageSessionDao
    abstract fun alertDao(): AlertDao
    abstract fun rewardedVideoRecordDao(): RewardedVideoRecordDao
    /**
     * The accessor's name differs from the type it returns.
     */
    abstract fun cachedPurchaseDao(): PurchaseDao
    abstract fun pendingInstallDao(): PendingInstallDao

    /* The DAOs DatabaseModule provides besides the above: earnings and reward records. */
    abstract fun earningsDao(): EarningsDao
    abstract fun rewardRewardDao(): RewardRecordDao
}
