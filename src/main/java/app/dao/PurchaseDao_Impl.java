/*
 * Stores Play Billing purchases in the purchases table, each serialized to a string by
 * CortexDatabaseModelConverters and tagged with a user id. Inserts go through a cached adapter,
 * deletes through one shared statement matched on the serialized string, and reads through a query
 * run when the returned Single is subscribed. The one converter instance links them: the string
 * written is the string a delete must match and the one parsed back on read.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.billingclient.api.Purchase;
import com.daltanor.cortex.db.models.CachedPurchase;
import com.daltanor.cortex.db.models.CortexDatabaseModelConverters;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PurchaseDao_Impl implements PurchaseDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CachedPurchase> __insertionAdapterOfCachedPurchase;

  /**
   * Turns a Purchase into its stored string and back; deletePurchase finds rows only when this
   * gives the same string as at insert.
   */
  private final CortexDatabaseModelConverters __cortexDatabaseModelConverters = new CortexDatabaseModelConverters();

  private final SharedSQLiteStatement __preparedStmtOfDeletePurchase;

  public PurchaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCachedPurchase = new EntityInsertionAdapter<CachedPurchase>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new CachedPurchase goes in without an id of its
        // own. OR ABORT makes a clash on a unique column throw and roll the insert back.
        return "INSERT OR ABORT INTO `purchases` (`data`,`razer_uuid`,`id`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CachedPurchase value) {
        final String _tmp;
        _tmp = __cortexDatabaseModelConverters.fromPurchase(value.getData());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.getRazerUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRazerUuid());
        }
        // Bound as a long; the SQL itself swaps 0 for NULL.
        stmt.bindLong(3, value.getId());
      }
    };
    this.__preparedStmtOfDeletePurchase = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM purchases WHERE data = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertPurchases(final String razerUuid, final Purchase... purchases) {
    __db.beginTransaction();
    try {
      // Every row the interface's default insertPurchases writes commits together or, if it
      // throws, none does.
      PurchaseDao.super.insertPurchases(razerUuid, purchases);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPurchase(final CachedPurchase cachedPurchase) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A duplicate throws out of here before the transaction is marked successful, so nothing is
      // written.
      __insertionAdapterOfCachedPurchase.insert(cachedPurchase);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePurchase(final Purchase purchase) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken and released inside the transaction, as in
    // DatabaseHelper.removePurchases, which holds one around this call.
    __db.beginTransaction();
    try {
      final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePurchase.acquire();
      try {
        final String _tmp;
        // Only an identical serialized string matches; a null purchase binds NULL, which equals no
        // row, so nothing is deleted.
        _tmp = purchase == null ? null : __cortexDatabaseModelConverters.fromPurchase(purchase);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, _tmp);
        }
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __preparedStmtOfDeletePurchase.release(_stmt);
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<CachedPurchase>> getPurchasesForUser(final String razerUuid) {
    // Rows saved under 'UNKNOWN' come back for every user; a null razerUuid matches only those
    // rows.
    final String _sql = "SELECT * FROM purchases WHERE razer_uuid = ? OR razer_uuid = 'UNKNOWN'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (razerUuid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, razerUuid);
    }
    return RxRoom.createSingle(new Callable<List<CachedPurchase>>() {
      @Override
      public List<CachedPurchase> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfRazerUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "razer_uuid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<CachedPurchase> _result = new ArrayList<CachedPurchase>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // The stored string is parsed back into a Purchase by the same converter that wrote
            // it.
            final CachedPurchase _item = new CachedPurchase(
                __cortexDatabaseModelConverters.toPurchase(_cursor.getString(_cursorIndexOfData)),
                _cursor.getString(_cursorIndexOfRazerUuid));
            // The id is not a constructor argument, so it is set after the object is built.
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query statement goes back to Room's pool only when this callable is
        // garbage-collected.
        _statement.release();
      }
    });
  }
}
