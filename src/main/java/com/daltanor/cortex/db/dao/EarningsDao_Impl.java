/*
 * Implements the earnings access methods on a RoomDatabase. Prebuilt adapters insert, update and
 * delete rows keyed by date, and cursor reads map the four columns back onto Earnings fields. The
 * public insert, update and deleteByDate overrides open a transaction around the logic of the
 * superclass. That logic calls insertOne, updateOne, delete and getEarnings, which each open their
 * own transaction and so run nested inside the outer one. Plain reads run on the calling thread.
 * getAllLive instead returns an Observable that re-queries when the earnings table changes.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.daltanor.cortex.db.models.Earnings;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class EarningsDao_Impl extends EarningsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Earnings> __insertionAdapterOfEarnings;

  private final EntityDeletionOrUpdateAdapter<Earnings> __deletionAdapterOfEarnings;

  private final EntityDeletionOrUpdateAdapter<Earnings> __updateAdapterOfEarnings;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EarningsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR ABORT makes a conflicting insert fail with a constraint error, and that statement's
    // change is undone.
    this.__insertionAdapterOfEarnings = new EntityInsertionAdapter<Earnings>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `earnings` (`date`,`created_at`,`updated_at`,`amount`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Earnings value) {
        // Values are bound with bindLong and have no NULL branch, unlike the alert binds.
        stmt.bindLong(1, value.date);
        stmt.bindLong(2, value.createdAt);
        stmt.bindLong(3, value.updatedAt);
        stmt.bindLong(4, value.amount);
      }
    };
    // Rows are matched by date alone, so deleting an Earnings object removes the row with its
    // date, whatever its amount or timestamps hold.
    this.__deletionAdapterOfEarnings = new EntityDeletionOrUpdateAdapter<Earnings>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `earnings` WHERE `date` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Earnings value) {
        stmt.bindLong(1, value.date);
      }
    };
    // The date is bound twice, at position 1 and position 5, so the SET and the WHERE use the same
    // value. For example, date 20 with amount 300 gives SET date=20, …, amount=300 WHERE date=20.
    // An update therefore never moves a row to another date.
    this.__updateAdapterOfEarnings = new EntityDeletionOrUpdateAdapter<Earnings>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `earnings` SET `date` = ?,`created_at` = ?,`updated_at` = ?,`amount` = ? WHERE `date` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Earnings value) {
        stmt.bindLong(1, value.date);
        stmt.bindLong(2, value.createdAt);
        stmt.bindLong(3, value.updatedAt);
        stmt.bindLong(4, value.amount);
        stmt.bindLong(5, value.date);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM earnings";
        return _query;
      }
    };
  }

  @Override
  long insertOne(final Earnings earnings) {
    __db.assertNotSuspendingTransaction();
    // When called from insert, this transaction nests inside the one opened there. A failure in
    // either one rolls back the whole outer transaction.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfEarnings.insertAndReturnId(earnings);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Earnings... earnings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple adds up the rows deleted for every passed object. An empty array gives 0.
      _total += __deletionAdapterOfEarnings.handleMultiple(earnings);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in the finally block
    // after it ends, so it is returned even when the delete throws.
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
  public int deleteByDate(long date) {
    // The transaction spans the lookup and the delete in the superclass, so the row found by date
    // is the row that gets deleted.
    __db.beginTransaction();
    try {
      int _result = super.deleteByDate(date);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Observable<List<Earnings>> getAllLive() {
    final String _sql = "SELECT * FROM earnings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs on subscription and again each time Room reports a change to the earnings
    // table. Every emission is the full current list.
    return RxRoom.createObservable(__db, false, new String[]{"earnings"}, new Callable<List<Earnings>>() {
      @Override
      public List<Earnings> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          // Sizing the list by the cursor's row count avoids growing it inside the loop.
          final List<Earnings> _result = new ArrayList<Earnings>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Earnings _item;
            _item = new Earnings();
            _item.date = _cursor.getLong(_cursorIndexOfDate);
            _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item.amount = _cursor.getLong(_cursorIndexOfAmount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is shared by every re-run of the callable, so it is released only when the
      // callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Earnings> getAll() {
    final String _sql = "SELECT * FROM earnings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // This query runs synchronously on the calling thread. The cursor and the pooled query are
    // both released in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final List<Earnings> _result = new ArrayList<Earnings>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Earnings _item;
        _item = new Earnings();
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item.amount = _cursor.getLong(_cursorIndexOfAmount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(Earnings earnings) {
    // Wraps the timestamping and insertOne call of the superclass in one transaction. The nested
    // insertOne joins it.
    __db.beginTransaction();
    try {
      long _result = super.insert(earnings);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  int updateOne(final Earnings earnings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows changed, which is 0 when no row has this date.
      _total += __updateAdapterOfEarnings.handle(earnings);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean update(long earningsDelta, long date) {
    // The read, the addition and the write of the superclass update run in one transaction, so no
    // other write can slip in between reading the amount and saving the new sum.
    __db.beginTransaction();
    try {
      boolean _result = super.update(earningsDelta, date);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Earnings getEarnings(long date) {
    final String _sql = "SELECT * FROM earnings WHERE date=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, date);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final Earnings _result;
      // Only the first row is mapped. With no match the method returns null, and update and
      // deleteByDate in the superclass check for that.
      if(_cursor.moveToFirst()) {
        _result = new Earnings();
        _result.date = _cursor.getLong(_cursorIndexOfDate);
        _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _result.amount = _cursor.getLong(_cursorIndexOfAmount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
