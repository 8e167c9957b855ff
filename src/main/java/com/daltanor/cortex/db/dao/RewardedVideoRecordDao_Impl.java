/*
 * Stores and reads RewardedVideoRecord rows in the watch_ad_rewards table through Room,
 * implementing the abstract RewardedVideoRecordDao. The constructor builds two reusable statements
 * tied to the database: an insert-or-replace adapter and a shared delete-all statement.
 * insertOrReplace and deleteAll run at once, each inside its own transaction. The three lookups
 * bind their argument straight away but defer the query into an RxJava Single, so no database work
 * happens until it is subscribed. Reads map the ten columns back into the record constructor in
 * the same order the insert binds them, with booleans stored as 1/0 integers.
 */
package com.daltanor.cortex.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.daltanor.cortex.db.models.RewardedVideoRecord;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All state is fixed at construction, so one instance can serve every call against the database it
 * was given.
 */
public final class RewardedVideoRecordDao_Impl extends RewardedVideoRecordDao {
  /**
   * Shared by every method, both for opening transactions and for running the deferred lookup
   * queries.
   */
  private final RoomDatabase db;

  /**
   * Writes a record's fields into the ten placeholders of the INSERT OR REPLACE, in column order.
   */
  private final EntityInsertionAdapter<RewardedVideoRecord> __insertionAdapterOfRewardedVideoRecord;

  /**
   * One compiled DELETE reused across calls; each use must pair acquire with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RewardedVideoRecordDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfRewardedVideoRecord = new EntityInsertionAdapter<RewardedVideoRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so the database can assign the key; for example,
        // id 0 becomes a new row, while id 7 replaces the existing row with id 7.
        return "INSERT OR REPLACE INTO `watch_ad_rewards` (`id`,`placement_guid`,`cosmetic_id`,`created_at`,`updated_at`,`server_reservation_id`,`is_video_started`,`is_video_completed_or_dismissed`,`is_claimed`,`is_claim_notified`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RewardedVideoRecord value) {
        stmt.bindLong(1, value.getId());
        // Nullable string columns are checked first and written as SQL NULL rather than passed to
        // bindString.
        if (value.getPlacementInstanceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlacementInstanceId());
        }
        if (value.getCosmeticSlugId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCosmeticSlugId());
        }
        // Timestamps are primitive longs, so they have no null case.
        stmt.bindLong(4, value.getCreatedAt());
        stmt.bindLong(5, value.getUpdatedAt());
        if (value.getServerReservationId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getServerReservationId());
        }
        // SQLite has no boolean type, so flags are stored as 1 or 0, and the readers treat any
        // nonzero value as true.
        final int _tmp;
        _tmp = value.isVideoStarted() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isVideoCompletedOrDismissed() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isClaimed() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isClaimNotified() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM watch_ad_rewards";
        return _query;
      }
    };
  }

  /**
   * Returns the row id of the written row. Because setTransactionSuccessful is skipped if the
   * insert throws, endTransaction then rolls the write back.
   */
  @Override
  public long insertOrReplace(final RewardedVideoRecord rewardedVideoRecord) {
    // Room's check that this blocking call is not made from within a suspending transaction.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfRewardedVideoRecord.insertAndReturnId(rewardedVideoRecord);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction starts and released in the finally block after
    // it ends, so it goes back to the adapter even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    db.beginTransaction();
    try {
      // Removes every row in the table; the affected-row count is discarded.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<RewardedVideoRecord> getRewardedVideoRecordByInstanceId(final String placementInstanceId) {
    final String _sql = "SELECT * FROM watch_ad_rewards WHERE placement_guid=?";
    // Takes a pooled query with one argument slot. It is bound now and released only in finalize,
    // so the same bound statement serves every subscription to the returned Single.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as NULL, and in SQL placement_guid=NULL is never true, so a null id
    // always ends in the empty-result error.
    if (placementInstanceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, placementInstanceId);
    }
    return RxRoom.createSingle(new Callable<RewardedVideoRecord>() {
      @Override
      public RewardedVideoRecord call() throws Exception {
        // Runs on the subscribing thread with no cursor copy (false) and no cancellation signal
        // (null).
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up by name once before reading; a missing column throws
          // instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPlacementInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "placement_guid");
          final int _cursorIndexOfCosmeticSlugId = CursorUtil.getColumnIndexOrThrow(_cursor, "cosmetic_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfServerReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_reservation_id");
          final int _cursorIndexOfIsVideoStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video_started");
          final int _cursorIndexOfIsVideoCompletedOrDismissed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video_completed_or_dismissed");
          final int _cursorIndexOfIsClaimed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_claimed");
          final int _cursorIndexOfIsClaimNotified = CursorUtil.getColumnIndexOrThrow(_cursor, "is_claim_notified");
          final RewardedVideoRecord _result;
          // Only the first row is read. Any further matches are ignored, and since there is no
          // ORDER BY, which row comes first is not fixed.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpPlacementInstanceId;
            if (_cursor.isNull(_cursorIndexOfPlacementInstanceId)) {
              _tmpPlacementInstanceId = null;
            } else {
              _tmpPlacementInstanceId = _cursor.getString(_cursorIndexOfPlacementInstanceId);
            }
            final String _tmpCosmeticSlugId;
            if (_cursor.isNull(_cursorIndexOfCosmeticSlugId)) {
              _tmpCosmeticSlugId = null;
            } else {
              _tmpCosmeticSlugId = _cursor.getString(_cursorIndexOfCosmeticSlugId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final String _tmpServerReservationId;
            if (_cursor.isNull(_cursorIndexOfServerReservationId)) {
              _tmpServerReservationId = null;
            } else {
              _tmpServerReservationId = _cursor.getString(_cursorIndexOfServerReservationId);
            }
            final boolean _tmpIsVideoStarted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsVideoStarted);
            _tmpIsVideoStarted = _tmp != 0;
            final boolean _tmpIsVideoCompletedOrDismissed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsVideoCompletedOrDismissed);
            _tmpIsVideoCompletedOrDismissed = _tmp_1 != 0;
            final boolean _tmpIsClaimed;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsClaimed);
            _tmpIsClaimed = _tmp_2 != 0;
            final boolean _tmpIsClaimNotified;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsClaimNotified);
            _tmpIsClaimNotified = _tmp_3 != 0;
            // Argument order here must match the constructor and mirror the binding order in the
            // insert adapter.
            _result = new RewardedVideoRecord(_tmpId,_tmpPlacementInstanceId,_tmpCosmeticSlugId,_tmpCreatedAt,_tmpUpdatedAt,_tmpServerReservationId,_tmpIsVideoStarted,_tmpIsVideoCompletedOrDismissed,_tmpIsClaimed,_tmpIsClaimNotified);
          } else {
            _result = null;
          }
          // An empty result becomes an error signal rather than a null value, because a Single
          // cannot emit null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closes the cursor on both the success path and the error path, including the
          // empty-result exception.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<RewardedVideoRecord> getRewardedVideoRecordByCosmeticId(final String cosmeticSlugId) {
    final String _sql = "SELECT * FROM watch_ad_rewards WHERE cosmetic_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cosmeticSlugId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cosmeticSlugId);
    }
    return RxRoom.createSingle(new Callable<RewardedVideoRecord>() {
      @Override
      public RewardedVideoRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPlacementInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "placement_guid");
          final int _cursorIndexOfCosmeticSlugId = CursorUtil.getColumnIndexOrThrow(_cursor, "cosmetic_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfServerReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_reservation_id");
          final int _cursorIndexOfIsVideoStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video_started");
          final int _cursorIndexOfIsVideoCompletedOrDismissed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video_completed_or_dismissed");
          final int _cursorIndexOfIsClaimed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_claimed");
          final int _cursorIndexOfIsClaimNotified = CursorUtil.getColumnIndexOrThrow(_cursor, "is_claim_notified");
          final RewardedVideoRecord _result;
          // First row only; with duplicate cosmetic_id values the chosen row is unspecified.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpPlacementInstanceId;
            if (_cursor.isNull(_cursorIndexOfPlacementInstanceId)) {
              _tmpPlacementInstanceId = null;
            } else {
              _tmpPlacementInstanceId = _cursor.getString(_cursorIndexOfPlacementInstanceId);
            }
            final String _tmpCosmeticSlugId;
            if (_cursor.isNull(_cursorIndexOfCosmeticSlugId)) {
              _tmpCosmeticSlugId = null;
            } else {
              _tmpCosmeticSlugId = _cursor.getString(_cursorIndexOfCosmeticSlugId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final String _tmpServerReservationId;
            if (_cursor.isNull(_cursorIndexOfServerReservationId)) {
              _tmpServerReservationId = null;
            } else {
              _tmpServerReservationId = _cursor.getString(_cursorIndexOfServerReservationId);
            }
            final boolean _tmpIsVideoStarted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsVideoStarted);
            _tmpIsVideoStarted = _tmp != 0;
            final boolean _tmpIsVideoCompletedOrDismissed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsVideoCompletedOrDismissed);
            _tmpIsVideoCompletedOrDismissed = _tmp_1 != 0;
            final boolean _tmpIsClaimed;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsClaimed);
            _tmpIsClaimed = _tmp_2 != 0;
            final boolean _tmpIsClaimNotified;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsClaimNotified);
            _tmpIsClaimNotified = _tmp_3 != 0;
            _result = new RewardedVideoRecord(_tmpId,_tmpPlacementInstanceId,_tmpCosmeticSlugId,_tmpCreatedAt,_tmpUpdatedAt,_tmpServerReservationId,_tmpIsVideoStarted,_tmpIsVideoCompletedOrDismissed,_tmpIsClaimed,_tmpIsClaimNotified);
          } else {
            _result = null;
          }
          if (_result == null) {
            // Surfaces as onError on the Single; callers must handle it rather than expect an
            // empty value.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<RewardedVideoRecord>> getRewardedVideoRecordListByClaimed(final boolean claimed) {
    final String _sql = "SELECT * FROM watch_ad_rewards WHERE is_claimed=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // Converts the flag to the same 1/0 encoding the insert uses, so true matches rows stored as
    // 1.
    _tmp = claimed ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return RxRoom.createSingle(new Callable<List<RewardedVideoRecord>>() {
      @Override
      public List<RewardedVideoRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPlacementInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "placement_guid");
          final int _cursorIndexOfCosmeticSlugId = CursorUtil.getColumnIndexOrThrow(_cursor, "cosmetic_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfServerReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_reservation_id");
          final int _cursorIndexOfIsVideoStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video_started");
          final int _cursorIndexOfIsVideoCompletedOrDismissed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video_completed_or_dismissed");
          final int _cursorIndexOfIsClaimed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_claimed");
          final int _cursorIndexOfIsClaimNotified = CursorUtil.getColumnIndexOrThrow(_cursor, "is_claim_notified");
          // Pre-sized to the row count, which is known once the query has run.
          final List<RewardedVideoRecord> _result = new ArrayList<RewardedVideoRecord>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row exactly once,
          // in the order the database returns them.
          while(_cursor.moveToNext()) {
            final RewardedVideoRecord _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpPlacementInstanceId;
            if (_cursor.isNull(_cursorIndexOfPlacementInstanceId)) {
              _tmpPlacementInstanceId = null;
            } else {
              _tmpPlacementInstanceId = _cursor.getString(_cursorIndexOfPlacementInstanceId);
            }
            final String _tmpCosmeticSlugId;
            if (_cursor.isNull(_cursorIndexOfCosmeticSlugId)) {
              _tmpCosmeticSlugId = null;
            } else {
              _tmpCosmeticSlugId = _cursor.getString(_cursorIndexOfCosmeticSlugId);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final String _tmpServerReservationId;
            if (_cursor.isNull(_cursorIndexOfServerReservationId)) {
              _tmpServerReservationId = null;
            } else {
              _tmpServerReservationId = _cursor.getString(_cursorIndexOfServerReservationId);
            }
            final boolean _tmpIsVideoStarted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsVideoStarted);
            _tmpIsVideoStarted = _tmp_1 != 0;
            final boolean _tmpIsVideoCompletedOrDismissed;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsVideoCompletedOrDismissed);
            _tmpIsVideoCompletedOrDismissed = _tmp_2 != 0;
            final boolean _tmpIsClaimed;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsClaimed);
            _tmpIsClaimed = _tmp_3 != 0;
            final boolean _tmpIsClaimNotified;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsClaimNotified);
            _tmpIsClaimNotified = _tmp_4 != 0;
            _item = new RewardedVideoRecord(_tmpId,_tmpPlacementInstanceId,_tmpCosmeticSlugId,_tmpCreatedAt,_tmpUpdatedAt,_tmpServerReservationId,_tmpIsVideoStarted,_tmpIsVideoCompletedOrDismissed,_tmpIsClaimed,_tmpIsClaimNotified);
            // Rows are appended as read; there is no deduplication, and the order follows the
            // unsorted query.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled statement when the Callable is collected, as in the other lookups.
        _statement.release();
      }
    });
  }
}
