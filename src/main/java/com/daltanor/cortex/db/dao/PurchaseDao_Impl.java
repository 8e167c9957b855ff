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

import com.android.billingclient.api.Purchase;
import com.daltanor.cortex.db.models.CachedPurchase;
import com.daltanor.cortex.db.models.CortexDatabaseModelConverters;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PurchaseDao_Impl extends PurchaseDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CachedPurchase> __insertionAdapterOfCachedPurchase;

  private final CortexDatabaseModelConverters __cortexDatabaseModelConverters = new CortexDatabaseModelConverters();

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public PurchaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCachedPurchase = new EntityInsertionAdapter<CachedPurchase>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, so SQLite assigns the next id (autoGenerate).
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
        stmt.bindLong(3, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM purchases WHERE data = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final String userId, final Purchase... purchases) {
    __db.beginTransaction();
    try {
      super.insert(userId, purchases);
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
      __insertionAdapterOfCachedPurchase.insert(cachedPurchase);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Purchase purchase) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = __cortexDatabaseModelConverters.fromPurchase(purchase);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Single<List<CachedPurchase>> getPurchases(final String userId) {
    final String _sql = "SELECT * FROM purchases WHERE razer_uuid = ? OR razer_uuid = 'UNKNOWN'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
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
            final CachedPurchase _item;
            final Purchase _tmpData;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfData);
            _tmpData = __cortexDatabaseModelConverters.toPurchase(_tmp);
            final String _tmpRazerUuid;
            _tmpRazerUuid = _cursor.getString(_cursorIndexOfRazerUuid);
            _item = new CachedPurchase(_tmpData, _tmpRazerUuid);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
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
}
