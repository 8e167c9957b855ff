package com.daltanor.cortex.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.daltanor.cortex.db.dao.EarningsDao;
import com.daltanor.cortex.db.dao.EventDao;
import app.dao.PurchaseDao;
import com.daltanor.cortex.db.dao.RazerAccountDao;
import com.daltanor.cortex.db.dao.RewardedVideoRecordDao;
import com.daltanor.cortex.db.dao.UsageSessionDao;
import com.daltanor.cortex.db.models.CachedPurchase;
import com.daltanor.cortex.db.models.Event;
import com.daltanor.cortex.db.models.EventGroup;
import com.daltanor.cortex.db.models.RazerAccount;
import com.daltanor.cortex.db.models.RewardedVideoRecord;
import com.daltanor.cortex.db.models.UsageSession;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import timber.log.Timber;

/**
 * Wraps the DAOs behind one object. Methods that open their own transaction pass any exception to
 * a.e instead of throwing, so callers cannot tell a failed write from a successful one.
 */
public class DatabaseHelper {
  private final CortexDatabase mDb;
  private final EarningsDao mEarningsDao;
  private final EventDao mEventDao;
  private final PurchaseDao mPurchaseDao;
  private final RazerAccountDao mRazerAccountDao;
  private final UsageSessionDao mUsageSessionDao;
  private final RewardedVideoRecordDao mRewardedVideoRecordDao;

  public DatabaseHelper(@NonNull CortexDatabase db, EventDao eventDao, EarningsDao earningsDao,
                        RazerAccountDao razerAccountDao, UsageSessionDao usageSessionDao,
                        RewardedVideoRecordDao rewardedVideoRecordDao, PurchaseDao purchaseDao) {
    mDb = db;
    mEventDao = eventDao;
    mEarningsDao = earningsDao;
    mRazerAccountDao = razerAccountDao;
    mUsageSessionDao = usageSessionDao;
    mRewardedVideoRecordDao = rewardedVideoRecordDao;
    mPurchaseDao = purchaseDao;
  }

  /**
   * Returns null both when the column is absent (getColumnIndex gives -1) and when the value is
   * SQL NULL, so neither case throws.
   */
  @Nullable
  private static String getColumnAsString(@NonNull Cursor cursor, @NonNull String columnName) {
    final int index = cursor.getColumnIndex(columnName);

    if (index > -1 && !cursor.isNull(index)) {
      return cursor.getString(index);
    } else {
      return null;
    }
  }

  /**
   * Returns a boxed Integer so that a missing column or SQL NULL comes back as null rather than 0.
   */
  @Nullable
  private static Integer getColumnAsInt(@NonNull Cursor cursor, @NonNull String columnName) {
    final int index = cursor.getColumnIndex(columnName);

    if (index > -1 && !cursor.isNull(index)) {
      return cursor.getInt(index);
    } else {
      return null;
    }
  }

  /**
   * Runs without an explicit transaction and without catching, so a DAO failure reaches the
   * caller. No timestamps are added beyond the given sessionDate.
   */
  public void addEvent(@NonNull String packageName, @NonNull String eventType, long sessionLength,
                       long sessionDate) {
    Event event = new Event();
    event.packageName = packageName;
    event.eventType = eventType;
    event.sessionLength = sessionLength;
    event.sessionDate = sessionDate;
    mEventDao.insert(event);
  }

  /**
   * Adds or updates a Razer account record
   *
   * @param razerId RazerID
   * @param guest   is a guest user
   */
  public synchronized void addRazerAccount(@NonNull String razerId, boolean guest) {
    // The synchronized lock and the single transaction keep the lookup and the insert-or-update
    // together against other synchronized calls on this instance.
    RazerAccountDao dao = mRazerAccountDao;

    mDb.beginTransaction();
    RazerAccount record = null;
    try {
      // Any Throwable leaves record null, so the insert path below is taken.
      record = getRazerAccountSingle(razerId).blockingGet();
    } catch (Throwable e) {
      // NB: do nothing, entry does not exist
    }

    try {
      boolean createNew = false;
      if (record == null) {
        record = new RazerAccount();
        record.setRazerUUID(razerId);
        // createdAt is set only when the row is new, so an update keeps the first value.
        record.setCreatedAt(System.currentTimeMillis());
        createNew = true;
      }
      // updatedAt and guest are refreshed on both the insert and the update path.
      record.setUpdatedAt(System.currentTimeMillis());
      record.setGuest(guest);

      if (createNew) {
        dao.insert(record);
      } else {
        dao.update(record);
      }

      mDb.setTransactionSuccessful();
    } catch (Exception e) {
      // A constraint violation is dropped without going to a.e. In both cases
      // setTransactionSuccessful is skipped, so endTransaction rolls the write back.
      if (!(e instanceof SQLiteConstraintException)) {
        Timber.e(e, "Error updating razer account record %s", razerId);
      }
    } finally {
      mDb.endTransaction();
    }
  }

  /**
   * Updates silver balance values of a razerAccount
   *
   * @param razerId       RazerID
   * @param silverBalance last known silver balance
   */
  public synchronized void cacheRazerAccountSilverBalance(@NonNull String razerId,
                                                          long silverBalance) {
    RazerAccountDao dao = mRazerAccountDao;

    // The DAO runs the update in a transaction of its own, with no outer one around it here.
    try {
      // The current time goes with the balance, so the row records when the balance was last
      // cached.
      dao.updateSilverBalance(razerId, silverBalance, System.currentTimeMillis());
    } catch (Exception e) {
      Timber.e(e, "Error updating razer account silver balance %s", razerId);
    }
  }

  public Single<List<Purchase>> getCachedPurchases(String userId) {
    // Each CachedPurchase is replaced by its stored Purchase, in list order.
    return mPurchaseDao.getPurchasesForUser(userId)
            .map(list -> list.stream().map(CachedPurchase::getData)
            .collect(Collectors.toList()));
  }

  public Single<UsageSession> getCurrentUsageSession() {
    return mUsageSessionDao.getCurrentSession();
  }

  /**
   * Gets event groups in the time range
   *
   * @param eventType   event type to check against
   * @param startTime   start time of query
   * @param stopTime    stop time of query
   * @param minDuration minimum duration
   * @return event groups
   */
  public Single<List<EventGroup>> getEventGroups(@NonNull String eventType, long startTime, long stopTime,
                                               long minDuration) {
    return mEventDao.getEventGroupsSingle(eventType, startTime, stopTime, minDuration);
  }

  /**
   * Get events from database
   *
   * @return observable of all events
   */
  public Observable<List<Event>> getEvents() {
    return mEventDao.getAllObservable();
  }

  public Flowable<Event> getLastAppUsageEvent() {
    // Only events of type "app_usage" are read here.
    return mEventDao.getLatestEventFlowable("app_usage");
  }

  /**
   * Gets the account record of a Razer ID
   *
   * @param razerId RazerID
   * @return the Razer account record
   */
  public Single<RazerAccount> getRazerAccountSingle(@NonNull String razerId) {
    return mRazerAccountDao.getSingle(razerId);
  }

  /**
   * Get list of all Razer accounts
   *
   * @return List of Razer accounts
   */
  public Observable<List<RazerAccount>> getRazerAccounts() {
    return mRazerAccountDao.getAllObservable();
  }

  /**
   * Gets all Guest Razer ID records
   *
   * @return all the guest Razer IDs
   */
  public Single<List<RazerAccount>> getGuestRazerAccounts() {
    return mRazerAccountDao.getGuestRazerAccounts();
  }

  public Single<RewardedVideoRecord> getRewardedVideoRecordByCosmeticId(
          @NonNull final String cosmeticId) {
    return mRewardedVideoRecordDao.getRewardedVideoRecordByCosmeticId(cosmeticId);
  }

  public Single<RewardedVideoRecord> getRewardedVideoRecordByInstanceId(
          @NonNull final String instanceId) {
    return mRewardedVideoRecordDao.getRewardedVideoRecordByInstanceId(instanceId);
  }

  public Single<List<RewardedVideoRecord>> getRewardedVideoRecordListByClaimed(
          final boolean claimed) {
    return mRewardedVideoRecordDao.getRewardedVideoRecordListByClaimed(claimed);
  }

  public Single<UsageSession> getUsageSessionByUUID(String uuid) {
    return mUsageSessionDao.getByUUID(uuid);
  }

  /**
   * Gets the usage sessions started within a given time range
   *
   * @param fromDate start of the range
   * @param toDate   end of the range
   * @return usage sessions started in the range
   */
  public Single<List<UsageSession>> getUsageSessionStartedBetween(long fromDate, long toDate) {
    return mUsageSessionDao.getUsageSessionsStartedBetween(fromDate, toDate);
  }

  /**
   * Gets the total visit counts per day
   *
   * @return map of day to its visit count
   */
  public Map<String, Integer> getVisitCountsPerDay() {
    final Cursor cursor = mUsageSessionDao.getVisitCountsPerDay();
    // LinkedHashMap keeps the cursor's row order. A repeated date overwrites the count but keeps
    // its first position.
    final Map<String, Integer> visitCountsPerDay = new LinkedHashMap<>();

    // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop is skipped and an
    // empty map is returned.
    cursor.moveToFirst();

    while (!cursor.isAfterLast()) {
      final String visitDate = getColumnAsString(cursor, "foreground_date");
      final Integer visitCount = getColumnAsInt(cursor, "total_visits");

      // Rows with no date are dropped. A null count is stored as 0.
      if (visitDate != null) {
        visitCountsPerDay.put(visitDate, visitCount == null ? 0 : visitCount);
      }

      cursor.moveToNext();
    }

    // The cursor comes from the DAO and is closed here, so callers get only the map.
    cursor.close();

    return visitCountsPerDay;
  }

  public void onUserLogout() {
    // These deletes run one by one without a shared transaction, so a failure part way leaves the
    // earlier tables already cleared.
    mEarningsDao.deleteAll();
    mRewardedVideoRecordDao.deleteAll();

    // Clear all database rows for event types 'install', 'session' and 'added'
    mEventDao.deleteEventTypes(
        Arrays.asList(new String[]{"added", "install", "session"}));
  }

  public void putPurchases(String userId, @NonNull Purchase... purchases) {
    // The whole batch is inserted in one transaction, together with the userId.
    mDb.runInTransaction(() -> {
      mPurchaseDao.insertPurchases(userId, purchases);
    });
  }

  public void putRewardedVideoRecords(@NonNull final RewardedVideoRecord... record) {
    RewardedVideoRecordDao dao = mRewardedVideoRecordDao;

    mDb.beginTransaction();

    try {
      for (RewardedVideoRecord rec : record) {
        // A createdAt of 0 counts as unset. It is stamped once, and records that already have a
        // value keep it.
        if (rec.getCreatedAt() == 0) {
          rec.setCreatedAt(System.currentTimeMillis());
        }

        rec.setUpdatedAt(System.currentTimeMillis());

        // The returned id is written back into the caller's record. These changes to the objects
        // remain even if a later record fails and the transaction rolls back.
        long id = dao.insertOrReplace(rec);
        rec.setId(id);
      }

      mDb.setTransactionSuccessful();
    } catch (Exception e) {
      Timber.e(e, "Error updating rewardedVideoRecords table");
    } finally {
      mDb.endTransaction();
    }
  }

  public void putUsageSession(UsageSession session) {
    final UsageSessionDao dao = mUsageSessionDao;

    mDb.beginTransaction();
    try {
      // Replaces any row that conflicts with this session. A failure goes to a.e and is not
      // thrown.
      dao.insertOrReplace(session);
      mDb.setTransactionSuccessful();
    } catch (Exception e) {
      Timber.e(e, "Error updating usage session");
    } finally {
      mDb.endTransaction();
    }
  }

  public void removePurchases(@NonNull Purchase... purchases) {
    // All deletes share one transaction.
    mDb.runInTransaction(() -> {
      for (Purchase purchase : purchases) {
        mPurchaseDao.deletePurchase(purchase);
      }
    });
  }

  /**
   * Converts all guest accounts to claimed accounts
   */
  public synchronized void updateAllGuestsAsClaimed() {
    RazerAccountDao dao = mRazerAccountDao;

    // In the DAO's own transaction, as cacheRazerAccountSilverBalance.
    try {
      // One timestamp is shared by every guest row this call changes.
      dao.updateAllGuestsAsClaimed(System.currentTimeMillis());
    } catch (Exception e) {
      Timber.e(e, "Error updating all guest accounts as claimed");
    }
  }
}
