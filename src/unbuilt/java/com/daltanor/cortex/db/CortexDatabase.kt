package com.daltanor.cortex.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.dao.AccountDao
import app.dao.EventDao
import app.dao.GameAppDao
import app.dao.PendingInstallDao
import app.dao.PurchaseDao
import app.dao.RazerAccountDao
import app.dao.RewardedVideoDao
import app.dao.UsageSessionDao
import com.daltanor.cortex.db.models.Alert
import com.daltanor.cortex.db.models.CachedPurchase
import com.daltanor.cortex.db.models.CortexDatabaseModelConverters
import com.daltanor.cortex.db.models.Event
import com.daltanor.cortex.db.models.GameApp
import com.daltanor.cortex.db.models.PendingInstall
import com.daltanor.cortex.db.models.RazerAccount
import com.daltanor.cortex.db.models.RewardedVideoRecord
import com.daltanor.cortex.db.models.UsageSession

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
@TypeConverters(CortexDatabaseModelConverters::class)
abstract class CortexDatabase : RoomDatabase() {
    companion object

    abstract fun gameAppDao(): AccountDao
    abstract fun eventDao(): EventDao
    abstract fun razerAccountDao(): GameAppDao
    abstract fun usageSessionDao(): PendingInstallDao
    abstract fun alertDao(): PurchaseDao
    abstract fun rewardedVideoRecordDao(): RazerAccountDao
    abstract fun cachedPurchaseDao(): RewardedVideoDao
    abstract fun pendingInstallDao(): UsageSessionDao
}
