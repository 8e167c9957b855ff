/*
 * Stores rewarded-video records through the DAO, with lookup by instance id, timestamped inserts
 * and an asynchronous delete-all.
 */
package app.data

import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.db.models.RewardedVideoRecord
import app.dao.RewardedVideoDao
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class RewardedVideoRecordRepository(
    private val app: CortexApplication,
    private val rewardedVideoRecordDao: RewardedVideoDao
) {
    fun getRecord(instanceId: String): Single<RewardedVideoRecord> {
        return rewardedVideoRecordDao.findByPlacementGuid(instanceId)
    }

    fun saveRecords(vararg rewardedVideoRecords: RewardedVideoRecord) {
        // Runs synchronously on the caller's thread. createdAt is stamped only while it is still
        // 0, updatedAt on every save, and each record takes the id that insert returns.
        for (record in rewardedVideoRecords) {
            if (record.createdAt == 0L) {
                record.createdAt = System.currentTimeMillis()
            }

            record.updatedAt = System.currentTimeMillis()
            record.id = rewardedVideoRecordDao.insert(record)
        }
    }

    fun deleteAllRecordsAsync(): Completable {
        // Deferred until subscribed, then run on the io scheduler.
        return Completable.fromAction { rewardedVideoRecordDao.deleteAll() }.subscribeOn(Schedulers.io())
    }
}
