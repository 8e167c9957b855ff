/*
 * Implements the alert access methods on a RoomDatabase. Each method returns a deferred Single or
 * Completable, so no SQL runs until subscription. Write operations bind an Alert's fields into
 * prebuilt statements through insertion and deletion adapters and run them inside a database
 * transaction. The lookup binds its three arguments once, when getAlert is called. It then reads
 * the first matching row back into an Alert. An AlertType is stored as text through the shared
 * converter in both directions.
 */
package com.daltanor.cortex.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.daltanor.cortex.db.models.Alert;
import com.daltanor.cortex.db.models.AlertType;
import com.daltanor.cortex.db.models.CortexDatabaseModelConverters;

import io.reactivex.Single;
import io.reactivex.Completable;

import java.util.concurrent.Callable;

public final class AlertDao_Impl implements AlertDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Alert> __insertionAdapterOfAlert;

  /**
   * One converter instance turns an AlertType into its stored string and back. Every bind and read
   * in this class goes through it.
   */
  private final CortexDatabaseModelConverters __cortexDatabaseModelConverters = new CortexDatabaseModelConverters();

  private final EntityDeletionOrUpdateAdapter<Alert> __deletionAdapterOfAlert;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAlerts;

  public AlertDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind positions 1 to 4 follow the column list in the INSERT statement: shown_at, type, id,
    // instance_id. Reordering one without the other would put values in the wrong columns.
    this.__insertionAdapterOfAlert = new EntityInsertionAdapter<Alert>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `alerts` (`shown_at`,`type`,`id`,`instance_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alert value) {
        // A null Long is bound as SQL NULL rather than unboxed, which would throw. The other three
        // columns use the same null branch.
        if (value.getShownAt() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getShownAt());
        }
        final String _tmp;
        _tmp = __cortexDatabaseModelConverters.fromAlertType(value.getType());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getId());
        }
        if (value.getInstanceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInstanceId());
        }
      }
    };
    // Deletion matches on type, id and instance_id only, so an Alert with any shown_at value
    // deletes the stored row that has the same three values.
    this.__deletionAdapterOfAlert = new EntityDeletionOrUpdateAdapter<Alert>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `alerts` WHERE `type` = ? AND `id` = ? AND `instance_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alert value) {
        final String _tmp;
        _tmp = __cortexDatabaseModelConverters.fromAlertType(value.getType());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getInstanceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getInstanceId());
        }
      }
    };
    // This statement has no arguments and is compiled once, then acquired and released for each
    // call of deleteAllAlerts.
    this.__preparedStmtOfDeleteAllAlerts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM alerts";
        return _query;
      }
    };
  }

  @Override
  public Single<Long> insertOrReplaceAlert(final Alert alert) {
    // fromCallable defers the insert until subscription, and each new subscription runs it again.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // If the insert throws, setTransactionSuccessful is skipped, so endTransaction in the
        // finally block rolls the write back.
        __db.beginTransaction();
        try {
          // The value is the SQLite row id of the inserted or replacing row, and it is what the
          // Single emits.
          long _result = __insertionAdapterOfAlert.insertAndReturnId(alert);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> deleteAlert(final Alert alert) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows deleted, which is 0 when no stored alert matches the
          // three key values.
          int _total = __deletionAdapterOfAlert.handle(alert);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteAllAlerts() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired before the transaction begins and released in the finally
        // block after it ends, so it goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAlerts.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllAlerts.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<Alert> getAlert(final AlertType type, final String id, final String instanceId) {
    final String _sql = "SELECT * FROM alerts WHERE type=? AND id=? AND instance_id=?";
    // A pooled query with room for three arguments. It is bound here, outside the callable, so
    // every subscription runs with the same arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final String _tmp;
    _tmp = __cortexDatabaseModelConverters.fromAlertType(type);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 3;
    if (instanceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, instanceId);
    }
    // createSingle runs the callable on each subscription and reuses the same bound statement
    // every time.
    return RxRoom.createSingle(new Callable<Alert>() {
      @Override
      public Alert call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfShownAt = CursorUtil.getColumnIndexOrThrow(_cursor, "shown_at");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_id");
          final Alert _result;
          // Only the first row is read. Any further matching rows are ignored.
          if(_cursor.moveToFirst()) {
            final AlertType _tmpType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfType);
            _tmpType = __cortexDatabaseModelConverters.toAlertType(_tmp);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpInstanceId;
            _tmpInstanceId = _cursor.getString(_cursorIndexOfInstanceId);
            // The constructor takes type, id and instance id. shown_at is read afterwards and set
            // through its setter.
            _result = new Alert(_tmpType,_tmpId,_tmpInstanceId);
            final Long _tmpShownAt;
            // isNull is checked first because getLong would give 0 for a NULL column, and that
            // would be indistinguishable from a real timestamp of 0.
            if (_cursor.isNull(_cursorIndexOfShownAt)) {
              _tmpShownAt = null;
            } else {
              _tmpShownAt = _cursor.getLong(_cursorIndexOfShownAt);
            }
            _result.setShownAt(_tmpShownAt);
          } else {
            _result = null;
          }
          // An RxJava Single cannot emit null, so no matching row is reported as an
          // EmptyResultSetException error naming the SQL. Subscribers must handle that error to
          // tell that an alert is missing.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage-collected. Releasing it
      // after the first call would break later subscriptions, because each one reuses the
      // statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
