/*
 * Builds the Room-backed CortexDatabase and exposes its ten DAOs through one-line methods. Each
 * DAO method takes a CortexDatabase and returns the matching accessor's result, so every DAO
 * depends on providesDatabase having produced that database first. The class keeps no state of its
 * own.
 */
package com.daltanor.cortex.di.modules;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.daltanor.cortex.db.CortexDatabase;
import app.data.DatabaseMigrations;
import com.daltanor.cortex.db.dao.AlertDao;
import com.daltanor.cortex.db.dao.EarningsDao;
import com.daltanor.cortex.db.dao.EventDao;
import com.daltanor.cortex.db.dao.GameAppDao;
import com.daltanor.cortex.db.dao.PendingInstallDao;
import app.dao.PurchaseDao;
import com.daltanor.cortex.db.dao.RazerAccountDao;
import com.daltanor.cortex.db.dao.RewardRecordDao;
import com.daltanor.cortex.db.dao.RewardedVideoRecordDao;
import com.daltanor.cortex.db.dao.UsageSessionDao;

import java.util.Arrays;

public final class DatabaseModule {

    /**
     * The migration array is handed to Room as a full-length copy, so Room receives every entry
     * DatabaseMigrations lists, in the same order.
     */
    public final CortexDatabase providesDatabase(Context context) {
        // The file name "cortex_db" selects the on-disk database, so changing it opens a new,
        // empty one. Every schema version step needs a matching entry in DatabaseMigrations. Room
        // fails to open on upgrade when one is missing.
        RoomDatabase build = Room.databaseBuilder(context, CortexDatabase.class, "cortex_db")
                .addMigrations(Arrays.copyOf(DatabaseMigrations.INSTANCE.getMigrations(), DatabaseMigrations.INSTANCE.getMigrations().length))
                .build();
        // The builder was given CortexDatabase.class, so the built object is a CortexDatabase and
        // this cast cannot fail. The RoomDatabase local only widens the declared type.
        return (CortexDatabase) build;
    }

    public final GameAppDao providesGameAppDao(CortexDatabase db) {
        return db.gameAppDao();
    }

    public final EarningsDao providesEarningDao(CortexDatabase db) {
        return db.earningsDao();
    }

    public final UsageSessionDao providesUsageSessionDao(CortexDatabase db) {
        return db.usageSessionDao();
    }

    public final RewardRecordDao providesRewardRecordDao(CortexDatabase db) {
        // The database accessor is named rewardRewardDao, which does not follow the
        // RewardRecordDao type name. A rename on the database side must be matched here.
        return db.rewardRewardDao();
    }

    public final RewardedVideoRecordDao providesRewardedVideoRecordDao(CortexDatabase db) {
        return db.rewardedVideoRecordDao();
    }

    public final RazerAccountDao providesRazerAccountDao(CortexDatabase db) {
        return db.razerAccountDao();
    }

    public final PendingInstallDao providesPendingInstallDao(CortexDatabase db) {
        return db.pendingInstallDao();
    }

    public final PurchaseDao providesPurchaseDao(CortexDatabase db) {
        // PurchaseDao comes from the accessor named cachedPurchaseDao and lives in the app.dao
        // package, unlike the other DAOs provided here.
        return db.cachedPurchaseDao();
    }

    public final AlertDao providesAlertDao(CortexDatabase db) {
        return db.alertDao();
    }

    public final EventDao providesEventDao(CortexDatabase db) {
        return db.eventDao();
    }
}
