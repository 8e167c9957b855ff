/*
 * Reads and writes the reward table through Room. Unlike the synchronous account DAO, every write
 * here is deferred: nothing touches the database until the returned Completable or Single is
 * subscribed, and each subscription runs its own transaction. The constructor builds the insertion
 * adapter and the delete statement once for reuse. observeRewardRecords emits the whole table as a
 * list and emits it again whenever the reward table changes. Rows map straight onto RewardRecord's
 * public fields, and the rewardGranted flag is stored as 0/1.
 */
package com.daltanor.cortex.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.daltanor.cortex.db.models.RewardRecord;

import io.reactivex.Single;
import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RewardRecordDao_Impl extends RewardRecordDao {
  /**
   * Database used by every deferred write and by the observed query.
   */
  private final RoomDatabase __db;

  /**
   * Adapter that binds a RewardRecord's eight fields into the INSERT below.
   */
  private final EntityInsertionAdapter<RewardRecord> __insertionAdapterOfRewardRecord;

  /**
   * Compiled DELETE that is reused; acquire and release must be paired on each run.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRewardRecords;

  public RewardRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRewardRecord = new EntityInsertionAdapter<RewardRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next id itself. For
        // example, a record with id 0 gets a fresh id, while one with id 42 is inserted as 42 and
        // aborts if 42 already exists.
        return "INSERT OR ABORT INTO `reward` (`id`,`campaign_id`,`package_name`,`created_at`,`amount_rewarded`,`type_rewarded`,`reward_granted`,`source`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RewardRecord value) {
        // Bound as given. An untouched id of 0 is what triggers automatic id assignment through
        // the nullif above.
        stmt.bindLong(1, value.id);
        if (value.campaignId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.campaignId);
        }
        if (value.packageName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.packageName);
        }
        stmt.bindLong(4, value.createdAt);
        // amount_rewarded is written as text, not a number, and stays NULL when unset.
        if (value.amountRewarded == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.amountRewarded);
        }
        if (value.typeRewarded == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.typeRewarded);
        }
        final int _tmp;
        // Stored as 1 or 0; the reader treats any non-zero value as true.
        _tmp = value.rewardGranted ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.source == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.source);
        }
      }
    };
    this.__preparedStmtOfDeleteAllRewardRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM reward";
        return _query;
      }
    };
  }

  @Override
  public Completable deleteAllRewardRecords() {
    // Each subscription runs the delete again in a new transaction. Returning null from the Void
    // callable just signals completion.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRewardRecords.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // The statement is released after the transaction closes, on both success and failure.
          __preparedStmtOfDeleteAllRewardRecords.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<Long> insertRewardRecord(final RewardRecord rewardRecord) {
    // Each subscription inserts the record again, so subscribing twice to one Single with a
    // non-zero id fails the second time on the id conflict.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Emits the new row's SQLite rowid. A constraint failure throws, which rolls back the
          // transaction and fails the Single.
          long _result = __insertionAdapterOfRewardRecord.insertAndReturnId(rewardRecord);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Observable<List<RewardRecord>> observeRewardRecords() {
    final String _sql = "SELECT * FROM reward";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching "reward" makes Room re-run the callable and emit a fresh list after any change to
    // that table.
    return RxRoom.createObservable(__db, false, new String[]{"reward"},
        new Callable<List<RewardRecord>>() {
          @Override
          public List<RewardRecord> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
              final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
              final int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaign_id");
              final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
              final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
              final int _cursorIndexOfAmountRewarded = CursorUtil.getColumnIndexOrThrow(_cursor, "amount_rewarded");
              final int _cursorIndexOfTypeRewarded = CursorUtil.getColumnIndexOrThrow(_cursor, "type_rewarded");
              final int _cursorIndexOfRewardGranted = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_granted");
              final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
              // Sized to the row count, so an empty table emits an empty list.
              final List<RewardRecord> _result = new ArrayList<RewardRecord>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final RewardRecord _item;
                _item = new RewardRecord();
                // Values are assigned directly to the public fields; there are no setters. A NULL
                // text column becomes a null field.
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.campaignId = _cursor.getString(_cursorIndexOfCampaignId);
                _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                _item.amountRewarded = _cursor.getString(_cursorIndexOfAmountRewarded);
                _item.typeRewarded = _cursor.getString(_cursorIndexOfTypeRewarded);
                final boolean _tmpRewardGranted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfRewardGranted);
                // Any non-zero stored value reads as granted.
                _tmpRewardGranted = _tmp != 0;
                _item.rewardGranted = _tmpRewardGranted;
                _item.source = _cursor.getString(_cursorIndexOfSource);
                _result.add(_item);
              }
              return _result;
            } finally {
              _cursor.close();
            }
          }

          // The query is reused for every re-emission, so it returns to the pool only when this
          // callable is garbage-collected.
          @Override
          protected void finalize() {
            _statement.release();
          }
        });
  }
}
