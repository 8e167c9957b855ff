package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.db.dao.RewardRecordDao;
import com.daltanor.cortex.db.models.RewardRecord;

import g.c.a0;
import g.c.b;
import g.c.r;
import g.c.s0.a;

import java.sql.SQLException;
import java.util.List;

import kotlin.a0.d.h_2;
import kotlin.a0.d.n;

public final class RewardRecordModel {
    public static final Companion Companion = new Companion(null);
    /**
     * Sentinel returned by addRewardRecord instead of an error when the insert fails.
     */
    private static final long INVALID_ID = -1;
    private final CortexApplication app;
    private final RewardRecordDao rewardRecordDao;

    public static final class Companion {
        private Companion() {
        }

        public Companion(h_2 marker) {
            this();
        }
    }

    public RewardRecordModel(CortexApplication app, RewardRecordDao rewardRecordDao) {
        n.g(app, "app");
        n.g(rewardRecordDao, "rewardRecordDao");
        this.app = app;
        this.rewardRecordDao = rewardRecordDao;
    }

    public final CortexApplication getApp() {
        return this.app;
    }

    /**
     * Insert errors are swallowed by onErrorReturnItem, so callers must treat -1 as failure, not
     * as a row id.
     */
    public final a0<Long> addRewardRecord(RewardRecord rewardRecord) throws SQLException {
        n.g(rewardRecord, "rewardRecord");
        a0<Long> onErrorReturnItem = this.rewardRecordDao.insertRewardRecord(rewardRecord).subscribeOn(a.c()).onErrorReturnItem(INVALID_ID);
        n.f(onErrorReturnItem, "rewardRecordDao.insertRe…rorReturnItem(INVALID_ID)");
        return onErrorReturnItem;
    }

    public final r<List<RewardRecord>> observeRewardRecords() {
        r<List<RewardRecord>> subscribeOn = this.rewardRecordDao.observeRewardRecords().subscribeOn(a.c());
        n.f(subscribeOn, "rewardRecordDao.observeR…scribeOn(Schedulers.io())");
        return subscribeOn;
    }

    /**
     * Nothing here subscribes to the returned value, so the caller owns starting the delete of
     * every reward record.
     */
    public final b removeAllRewardRecords() {
        b subscribeOn = this.rewardRecordDao.deleteAllRewardRecords().D(a.c());
        n.f(subscribeOn, "rewardRecordDao.deleteAl…scribeOn(Schedulers.io())");
        return subscribeOn;
    }
}
