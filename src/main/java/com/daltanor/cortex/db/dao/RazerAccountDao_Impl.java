/*
 * Reads and writes the razer_accounts table through Room and maps each row to a RazerAccount. The
 * constructor builds the insert and update adapters and the reusable statements once, and the
 * write methods then share them. Each write method runs right away on the calling thread, inside
 * its own transaction. It acquires a shared statement, binds it, executes it and releases it in a
 * finally block. The read methods return RxJava types whose callables run the query only when
 * subscribed. The Observable runs the query again each time the table is invalidated, and booleans
 * are stored as 0/1 integers throughout.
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

import com.daltanor.cortex.db.models.RazerAccount;

import io.reactivex.Single;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RazerAccountDao_Impl extends RazerAccountDao {
  /**
   * Database that every statement, query and transaction in this DAO goes through.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR ABORT, so a row that breaks a unique or primary-key constraint makes the insert
   * throw instead of replacing the existing row.
   */
  private final EntityInsertionAdapter<RazerAccount> __insertionAdapterOfRazerAccount;

  /**
   * Rewrites a whole row, matched on razer_uuid.
   */
  private final EntityDeletionOrUpdateAdapter<RazerAccount> __updateAdapterOfRazerAccount;

  /**
   * The SharedSQLiteStatement fields each hold one compiled statement that is reused across calls,
   * so every acquire() must be paired with a release() or later callers get a fresh, separately
   * compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSilverBalance;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllGuestsAsClaimed;

  public RazerAccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binding positions 1–6 must follow the column order in the INSERT column list exactly.
    this.__insertionAdapterOfRazerAccount = new EntityInsertionAdapter<RazerAccount>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `razer_accounts` (`razer_uuid`,`created_at`,`updated_at`,`is_guest`,`has_silver_balance_claimed`,`silver_balance`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RazerAccount value) {
        // A null UUID is bound as SQL NULL rather than throwing.
        if (value.getRazerUUID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRazerUUID());
        }
        stmt.bindLong(2, value.getCreatedAt());
        stmt.bindLong(3, value.getUpdatedAt());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers below
        // decode this.
        _tmp = value.isGuest() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getHasSilverBalanceClaimed() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        stmt.bindLong(6, value.getSilverBalance());
      }
    };
    this.__updateAdapterOfRazerAccount = new EntityDeletionOrUpdateAdapter<RazerAccount>(__db) {
      @Override
      public String createQuery() {
        // Every column is set, including razer_uuid itself. Parameter 1 and the WHERE parameter 7
        // receive the same value, so the key never changes through this path.
        return "UPDATE OR ABORT `razer_accounts` SET `razer_uuid` = ?,`created_at` = ?,`updated_at` = ?,`is_guest` = ?,`has_silver_balance_claimed` = ?,`silver_balance` = ? WHERE `razer_uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RazerAccount value) {
        if (value.getRazerUUID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRazerUUID());
        }
        stmt.bindLong(2, value.getCreatedAt());
        stmt.bindLong(3, value.getUpdatedAt());
        final int _tmp;
        _tmp = value.isGuest() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getHasSilverBalanceClaimed() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        stmt.bindLong(6, value.getSilverBalance());
        // This is the WHERE key. If no row has this UUID, the UPDATE touches nothing and raises no
        // error.
        if (value.getRazerUUID() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRazerUUID());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM razer_accounts WHERE razer_uuid=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM razer_accounts";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSilverBalance = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only the balance and the timestamp; the caller supplies the updated_at value,
        // and it is not computed here.
        final String _query = "UPDATE razer_accounts SET silver_balance = ?, updated_at = ? WHERE razer_uuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllGuestsAsClaimed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marks every guest row as claimed, including rows already claimed, and stamps them all
        // with the same updated_at.
        final String _query = "UPDATE razer_accounts SET has_silver_balance_claimed = 1, updated_at = ? WHERE is_guest=1";
        return _query;
      }
    };
  }

  @Override
  public void delete(final String razerUuid) {
    // Room guard that throws if this blocking call is made from inside a suspending transaction on
    // a thread that does not own it.
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // SQL's razer_uuid=NULL never matches, so delete(null) removes no rows rather than failing.
    if (razerUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, razerUuid);
    }
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the delete back.
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      // Released only after the transaction ends, so the next caller can reuse the compiled
      // statement.
      this.__preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
    this.__db.beginTransaction();
    try {
      // Removes every row. The affected-row count is discarded, so an empty table is not an error.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Observable<List<RazerAccount>> getAllObservable() {
    final String _sql = "SELECT * FROM razer_accounts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // With "razer_accounts" as the watched table, Room calls the callable again and emits a new
    // list whenever that table changes. The first emission comes on subscribe.
    return RxRoom.createObservable(__db, false, new String[]{"razer_accounts"},
        new Callable<List<RazerAccount>>() {
          @Override
          public List<RazerAccount> call() throws Exception {
            // Runs the query directly, with no copy of the cursor and no cancellation signal.
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
              // Column positions are looked up once by name before the row loop. A missing column
              // throws here, which fails the stream.
              final int _cursorIndexOfRazerUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "razer_uuid");
              final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
              final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
              final int _cursorIndexOfIsGuest = CursorUtil.getColumnIndexOrThrow(_cursor, "is_guest");
              final int _cursorIndexOfHasSilverBalanceClaimed = CursorUtil.getColumnIndexOrThrow(_cursor, "has_silver_balance_claimed");
              final int _cursorIndexOfSilverBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "silver_balance");
              // Sized to the row count. An empty table emits an empty list, not an error.
              final List<RazerAccount> _result = new ArrayList<RazerAccount>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final RazerAccount _item;
                _item = new RazerAccount();
                final String _tmpRazerUUID;
                // getString returns null for a NULL column, so a row stored without a UUID yields
                // an account whose UUID is null.
                _tmpRazerUUID = _cursor.getString(_cursorIndexOfRazerUUID);
                _item.setRazerUUID(_tmpRazerUUID);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                _item.setCreatedAt(_tmpCreatedAt);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                _item.setUpdatedAt(_tmpUpdatedAt);
                final boolean _tmpIsGuest;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsGuest);
                // Any non-zero stored value reads as true, not just 1.
                _tmpIsGuest = _tmp != 0;
                _item.setGuest(_tmpIsGuest);
                final boolean _tmpHasSilverBalanceClaimed;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHasSilverBalanceClaimed);
                _tmpHasSilverBalanceClaimed = _tmp_1 != 0;
                _item.setHasSilverBalanceClaimed(_tmpHasSilverBalanceClaimed);
                final long _tmpSilverBalance;
                _tmpSilverBalance = _cursor.getLong(_cursorIndexOfSilverBalance);
                _item.setSilverBalance(_tmpSilverBalance);
                _result.add(_item);
              }
              return _result;
            } finally {
              _cursor.close();
            }
          }

          // The query can run many times for one Observable, so the pooled RoomSQLiteQuery cannot
          // be released after a single run. It is returned to the pool only when this callable is
          // garbage-collected.
          @Override
          protected void finalize() {
            _statement.release();
          }
        });
  }

  @Override
  public Single<List<RazerAccount>> getGuestRazerAccounts() {
    final String _sql = "SELECT * FROM razer_accounts WHERE is_guest=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Single runs the query once per subscription and emits an empty list when there are no
    // guest rows.
    return RxRoom.createSingle(new Callable<List<RazerAccount>>() {
      @Override
      public List<RazerAccount> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRazerUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "razer_uuid");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfIsGuest = CursorUtil.getColumnIndexOrThrow(_cursor, "is_guest");
          final int _cursorIndexOfHasSilverBalanceClaimed = CursorUtil.getColumnIndexOrThrow(_cursor, "has_silver_balance_claimed");
          final int _cursorIndexOfSilverBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "silver_balance");
          final List<RazerAccount> _result = new ArrayList<RazerAccount>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RazerAccount _item;
            _item = new RazerAccount();
            final String _tmpRazerUUID;
            _tmpRazerUUID = _cursor.getString(_cursorIndexOfRazerUUID);
            _item.setRazerUUID(_tmpRazerUUID);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.setCreatedAt(_tmpCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _item.setUpdatedAt(_tmpUpdatedAt);
            final boolean _tmpIsGuest;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsGuest);
            _tmpIsGuest = _tmp != 0;
            _item.setGuest(_tmpIsGuest);
            final boolean _tmpHasSilverBalanceClaimed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasSilverBalanceClaimed);
            _tmpHasSilverBalanceClaimed = _tmp_1 != 0;
            _item.setHasSilverBalanceClaimed(_tmpHasSilverBalanceClaimed);
            final long _tmpSilverBalance;
            _tmpSilverBalance = _cursor.getLong(_cursorIndexOfSilverBalance);
            _item.setSilverBalance(_tmpSilverBalance);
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
  public Single<RazerAccount> getSingle(final String razerUuid) {
    final String _sql = "SELECT * FROM razer_accounts WHERE razer_uuid=?";
    // The pooled query is acquired with room for one bound argument, the UUID, which is bound
    // before any subscriber exists.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (razerUuid == null) {
      // A null UUID never matches, so the Single then fails with EmptyResultSetException.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, razerUuid);
    }
    return RxRoom.createSingle(new Callable<RazerAccount>() {
      @Override
      public RazerAccount call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRazerUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "razer_uuid");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfIsGuest = CursorUtil.getColumnIndexOrThrow(_cursor, "is_guest");
          final int _cursorIndexOfHasSilverBalanceClaimed = CursorUtil.getColumnIndexOrThrow(_cursor, "has_silver_balance_claimed");
          final int _cursorIndexOfSilverBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "silver_balance");
          final RazerAccount _result;
          // Only the first row is read; any further matching rows are ignored.
          if(_cursor.moveToFirst()) {
            _result = new RazerAccount();
            final String _tmpRazerUUID;
            _tmpRazerUUID = _cursor.getString(_cursorIndexOfRazerUUID);
            _result.setRazerUUID(_tmpRazerUUID);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result.setCreatedAt(_tmpCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            _result.setUpdatedAt(_tmpUpdatedAt);
            final boolean _tmpIsGuest;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsGuest);
            _tmpIsGuest = _tmp != 0;
            _result.setGuest(_tmpIsGuest);
            final boolean _tmpHasSilverBalanceClaimed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasSilverBalanceClaimed);
            _tmpHasSilverBalanceClaimed = _tmp_1 != 0;
            _result.setHasSilverBalanceClaimed(_tmpHasSilverBalanceClaimed);
            final long _tmpSilverBalance;
            _tmpSilverBalance = _cursor.getLong(_cursorIndexOfSilverBalance);
            _result.setSilverBalance(_tmpSilverBalance);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so an empty result is turned into an
          // EmptyResultSetException that carries the SQL text.
          if (_result == null) {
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
  public long insert(final RazerAccount razerAccount) {
    this.__db.assertNotSuspendingTransaction();
    long _result;
    this.__db.beginTransaction();
    try {
      // Returns the SQLite rowid of the inserted row. On a constraint conflict it throws, and the
      // transaction rolls back without a return value.
      _result = this.__insertionAdapterOfRazerAccount.insertAndReturnId(razerAccount);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
    return _result;
  }

  @Override
  public void update(final RazerAccount razerAccount) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // The adapter's affected-row count is dropped, so updating an account that is not stored
      // does nothing and reports nothing.
      this.__updateAdapterOfRazerAccount.handle(razerAccount);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public int updateAllGuestsAsClaimed(final long updatedAt) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateAllGuestsAsClaimed.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, updatedAt);
    this.__db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfUpdateAllGuestsAsClaimed.release(_stmt);
    }
  }

  @Override
  public int updateSilverBalance(final String razerUuid, final long silverBalance, final long updatedAt) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateSilverBalance.acquire();
    int _argIndex = 1;
    // Arguments are bound in placeholder order: balance at 1, timestamp at 2, UUID at 3 for the
    // WHERE clause.
    _stmt.bindLong(_argIndex, silverBalance);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, updatedAt);
    _argIndex = 3;
    if (razerUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, razerUuid);
    }
    this.__db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfUpdateSilverBalance.release(_stmt);
    }
  }
}
