/*
 * Exposes reward record storage through RewardRecordDao as Rx types that run on the io scheduler.
 * Inserts never signal an error to callers: any failure is turned into the sentinel id -1.
 * Observation and bulk delete are passed through from the DAO with only the scheduler added.
 */
package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.db.dao.RewardRecordDao;
import com.daltanor.cortex.db.models.RewardRecord;

import io.reactivex.Single;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RewardRecordModel {
    public static final Companion Companion = new Companion(null);
    /**
     * Sentinel returned by addRewardRecord in place of an error; callers outside this class must
     * compare against -1 since the constant is private.
     */
    private static final long INVALID_ID = -1;
    private final CortexApplication app;
    private final RewardRecordDao rewardRecordDao;

    /**
     * Empty holder with no members; the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public RewardRecordModel(CortexApplication app, RewardRecordDao rewardRecordDao) {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(rewardRecordDao, "rewardRecordDao");
        this.app = app;
        this.rewardRecordDao = rewardRecordDao;
    }

    public final CortexApplication getApp() {
        return this.app;
    }

    public final Single<Long> addRewardRecord(RewardRecord rewardRecord) throws SQLException {
        Intrinsics.checkNotNullParameter(rewardRecord, "rewardRecord");
        // onErrorReturnItem comes after subscribeOn, so errors from the insert on the io thread
        // are caught and replaced with -1, and the Single then succeeds.
        Single<Long> onErrorReturnItem = this.rewardRecordDao.insertRewardRecord(rewardRecord).subscribeOn(Schedulers.io()).onErrorReturnItem(INVALID_ID);
        Intrinsics.checkNotNullExpressionValue(onErrorReturnItem, "rewardRecordDao.insertRe…rorReturnItem(INVALID_ID)");
        return onErrorReturnItem;
    }

    public final Observable<List<RewardRecord>> observeRewardRecords() {
        Observable<List<RewardRecord>> subscribeOn = this.rewardRecordDao.observeRewardRecords().subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(subscribeOn, "rewardRecordDao.observeR…scribeOn(Schedulers.io())");
        return subscribeOn;
    }

    public final Completable removeAllRewardRecords() {
        Completable subscribeOn = this.rewardRecordDao.deleteAllRewardRecords().subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(subscribeOn, "rewardRecordDao.deleteAl…scribeOn(Schedulers.io())");
        return subscribeOn;
    }
}
