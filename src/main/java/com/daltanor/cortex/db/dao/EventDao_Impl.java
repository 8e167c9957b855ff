/*
 * Implements EventDao on Room's `event` table. Writes run inside a database transaction and use
 * one of two insertion adapters, a delete-by-id adapter or a reusable DELETE statement; the
 * transaction is committed only after setTransactionSuccessful, and endTransaction in a finally
 * block rolls it back when a step throws. Reads bind their arguments into a RoomSQLiteQuery, and
 * readEvent turns each cursor row into an Event. The Flowable and Observable queries run again
 * whenever Room reports a change to `event`. The Single query runs on subscription. insert and
 * deleteById run EventDao's own logic inside one transaction.
 */
package com.daltanor.cortex.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.daltanor.cortex.db.models.Event;
import com.daltanor.cortex.db.models.EventGroup;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class EventDao_Impl extends EventDao {
  private final RoomDatabase __db;

  /**
   * REPLACE adapter used by insertMany: a row whose id already exists is overwritten.
   */
  private final EntityInsertionAdapter<Event> __insertionAdapterOfEvent;

  /**
   * ABORT adapter used by insertOne: an existing id makes the insert throw instead of overwriting.
   */
  private final EntityInsertionAdapter<Event> __insertionAdapterOfEvent_1;

  /**
   * Matches rows by primary key only, so each Event passed in needs just its id set.
   */
  private final EntityDeletionOrUpdateAdapter<Event> __deletionAdapterOfEvent;

  /**
   * Reused DELETE statement for deleteAll: acquire it before use and release it afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh row id. An Event with
        // id 0 becomes a new row, while id 5 replaces row 5.
        return "INSERT OR REPLACE INTO `event` (`id`,`event_type`,`created_at`,`updated_at`,`package_name`,`session_length`,`session_date`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Event value) {
        bindEvent(stmt, value);
      }
    };
    this.__insertionAdapterOfEvent_1 = new EntityInsertionAdapter<Event>(__db) {
      @Override
      public String createQuery() {
        // With ABORT, inserting an id that already exists raises a constraint error, and
        // insertOne's transaction rolls back.
        return "INSERT OR ABORT INTO `event` (`id`,`event_type`,`created_at`,`updated_at`,`package_name`,`session_length`,`session_date`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Event value) {
        bindEvent(stmt, value);
      }
    };
    this.__deletionAdapterOfEvent = new EntityDeletionOrUpdateAdapter<Event>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `event` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Event value) {
        // Only the id is bound; the other fields of the Event play no part in the delete.
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM event";
        return _query;
      }
    };
  }

  /** Binds the seven columns in the order of the insert statements above. */
  private static void bindEvent(SupportSQLiteStatement stmt, Event value) {
    // Indexes 1 to 7 must follow the column list in both INSERT strings; reordering one side
    // without the other binds values to the wrong columns.
    stmt.bindLong(1, value.id);
    if (value.eventType == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.eventType);
    }
    stmt.bindLong(3, value.createdAt);
    stmt.bindLong(4, value.updatedAt);
    if (value.packageName == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.packageName);
    }
    stmt.bindLong(6, value.sessionLength);
    stmt.bindLong(7, value.sessionDate);
  }

  /** Reads the current row; the column indexes come from the caller's cursor. */
  private static Event readEvent(Cursor _cursor) {
    // Column indexes are looked up by name on every call, so each row pays for seven lookups, and
    // a missing column throws. Constructor arguments must stay in the order of Event's
    // constructor.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
    final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
    final int _cursorIndexOfSessionLength = CursorUtil.getColumnIndexOrThrow(_cursor, "session_length");
    final int _cursorIndexOfSessionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "session_date");
    return new Event(
        _cursor.getLong(_cursorIndexOfId),
        _cursor.isNull(_cursorIndexOfEventType) ? null : _cursor.getString(_cursorIndexOfEventType),
        _cursor.getLong(_cursorIndexOfCreatedAt),
        _cursor.getLong(_cursorIndexOfUpdatedAt),
        _cursor.isNull(_cursorIndexOfPackageName) ? null : _cursor.getString(_cursorIndexOfPackageName),
        _cursor.getLong(_cursorIndexOfSessionLength),
        _cursor.getLong(_cursorIndexOfSessionDate));
  }

  @Override
  List<Long> insertMany(final Event... event) {
    // Room refuses this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per event, in the order the events were given.
      List<Long> _result = __insertionAdapterOfEvent.insertAndReturnIdsList(event);
      // Marks the transaction for commit; without this, endTransaction would roll back every
      // insert.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  long insertOne(final Event event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id; the ABORT conflict case throws before this returns.
      long _result = __insertionAdapterOfEvent_1.insertAndReturnId(event);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Event... event) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple returns the number of rows actually removed; ids with no row add 0.
      // Deleting three events when one is absent returns 2.
      _total += __deletionAdapterOfEvent.handleMultiple(event);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final Event event) {
    // Runs EventDao's own insert in one transaction, so all the statements it issues commit or
    // roll back together.
    __db.beginTransaction();
    try {
      long _result = super.insert(event);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(final long id) {
    __db.beginTransaction();
    try {
      // Same transaction wrapping for EventDao's own deleteById.
      int _result = super.deleteById(id);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteEventTypes(final List<String> eventTypes) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL depends on list size, so it is built and compiled on every call. Three types give
    // "IN (?,?,?)".
    _stringBuilder.append("DELETE FROM event WHERE event_type IN (");
    final int _inputSize = eventTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds in list order to placeholders 1..n; a null entry is bound as NULL, which IN never
    // matches.
    for (String _item : eventTypes) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Event getById(final long id) {
    // Returns null when no row has this id. The cursor is closed and the query released in the
    // finally block.
    final String _sql = "SELECT * FROM event WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Event _result;
      if (_cursor.moveToFirst()) {
        _result = readEvent(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<Event> getLatestEventFlowable(final String eventType) {
    // Newest session_date first, so LIMIT 1 keeps the latest event of the type.
    final String _sql = "SELECT * FROM event WHERE event_type=? ORDER BY session_date DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (eventType == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, eventType);
    }
    // Room re-runs the callable whenever the `event` table is invalidated, and the Flowable emits
    // a fresh result each time.
    return RxRoom.createFlowable(__db, false, new String[]{"event"}, new Callable<Event>() {
      @Override
      public Event call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Event _result;
          if (_cursor.moveToFirst()) {
            _result = readEvent(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query is reused on every re-run, so it can only be released when the callable
      // itself is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<EventGroup>> getEventGroupsSingle(final String eventType,
      final long minDurationMs, final long startTime, final long stopTime) {
    // Groups by package, giving a count and a summed session_length for sessions strictly longer
    // than minDurationMs that start at or after startTime and end strictly before stopTime. With
    // start 1000 and stop 5000, a session at 1000 of length 3999 ends at 4999 and counts; one of
    // length 4000 ends at 5000 and is excluded.
    final String _sql = "SELECT package_name, COUNT(*) as count, SUM(session_length) as duration FROM event WHERE (event_type = ?) AND session_length > ? AND (? <= session_date AND (session_date + session_length) < ?) GROUP BY package_name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    if (eventType == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, eventType);
    }
    _statement.bindLong(2, minDurationMs);
    _statement.bindLong(3, startTime);
    _statement.bindLong(4, stopTime);
    return RxRoom.createSingle(new Callable<List<EventGroup>>() {
      @Override
      public List<EventGroup> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Fixed indexes 0, 1 and 2 rely on the column order in the SELECT above.
          final int _cursorIndexOfPackageName = 0;
          final int _cursorIndexOfCount = 1;
          final int _cursorIndexOfDurationMs = 2;
          final List<EventGroup> _result = new ArrayList<EventGroup>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EventGroup _item;
            // EventGroup takes the count first, then package_name, then duration, which differs
            // from the SELECT order.
            _item = new EventGroup(
                _cursor.getLong(_cursorIndexOfCount),
                _cursor.isNull(_cursorIndexOfPackageName) ? null : _cursor.getString(_cursorIndexOfPackageName),
                _cursor.getLong(_cursorIndexOfDurationMs));
            _result.add(_item);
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
  public List<Event> getAll() {
    // Loads every row at once; the list is sized from the cursor's row count.
    final String _sql = "SELECT * FROM event";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readEvent(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Observable<List<Event>> getAllObservable() {
    final String _sql = "SELECT * FROM event";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Emits the full list again each time Room reports a change to `event`.
    return RxRoom.createObservable(__db, false, new String[]{"event"}, new Callable<List<Event>>() {
      @Override
      public List<Event> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(readEvent(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared query only when the callable is collected, because every re-run uses
      // it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
