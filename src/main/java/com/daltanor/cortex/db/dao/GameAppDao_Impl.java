/*
 * Maps GameApp objects to and from the game_app table of a Room database. The constructor builds
 * four statement adapters: a plain insert, a replacing insert, a delete by id and a full-row
 * update. The write methods run these adapters, or the superclass's insert and update, inside a
 * transaction on __db that commits only if no exception escapes. Read methods acquire a
 * RoomSQLiteQuery, run it through DBUtil.query and copy each row into a new GameApp by column
 * name. Synchronous reads release the statement in finally, while RxJava reads defer the query
 * until subscription and release the statement only when their Callable is finalized.
 */
package com.daltanor.cortex.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.daltanor.cortex.db.models.GameApp;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Subclass of GameAppDao. Its insert and update overrides call back into the superclass inside a
 * transaction, while every other override works on the database directly through the adapters and
 * queries below.
 */
public final class GameAppDao_Impl extends GameAppDao {
  /**
   * Database that every statement and transaction in this class runs against; each adapter is also
   * bound to it in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Plain insert used by insertOne. With OR ABORT, a constraint conflict fails the statement
   * instead of touching the existing row.
   */
  private final EntityInsertionAdapter<GameApp> __insertionAdapterOfGameApp;

  /**
   * Insert used by insertMany. With OR REPLACE, a row that conflicts on a unique or primary key is
   * removed and the new values are written in its place.
   */
  private final EntityInsertionAdapter<GameApp> __replaceInsertionAdapterOfGameApp;

  /**
   * Deletes by id only; used by delete.
   */
  private final EntityDeletionOrUpdateAdapter<GameApp> __deletionAdapterOfGameApp;

  /**
   * Rewrites every column of the row with the same id; used by updateOne.
   */
  private final EntityDeletionOrUpdateAdapter<GameApp> __updateAdapterOfGameApp;

  /**
   * Adapters are created once here and reused by every write method, so changing a column means
   * editing each adapter's SQL and bind together.
   */
  public GameAppDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGameApp = new EntityInsertionAdapter<GameApp>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of 0 for id, so a GameApp whose id is still 0 is
        // inserted without an explicit key, while any nonzero id is written as given. The thirteen
        // placeholders follow the column list in order, and bind below must fill them in exactly
        // that order.
        return "INSERT OR ABORT INTO `game_app` (`id`,`created_at`,`updated_at`,`package_name`,`config_id`,`total_session_length`,`sessions`,`last_played`,`total_zsilver`,`enabled`,`from_whitelist`,`poster_uri`,`game_category_key`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GameApp value) {
        // Placeholder 1 is the id that nullif may turn into NULL; placeholders 2 and 3 are the two
        // timestamps, bound as raw longs.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCreatedAt());
        stmt.bindLong(3, value.getUpdatedAt());
        // Nullable values bind SQL NULL when absent, so a missing package name is stored as NULL.
        // For configId the check also keeps a null Long from being unboxed for bindLong, which
        // would throw NullPointerException.
        if (value.getPackageName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPackageName());
        }
        if (value.getConfigId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getConfigId());
        }
        stmt.bindLong(6, value.getTotalSessionLength());
        stmt.bindLong(7, value.getSessions());
        stmt.bindLong(8, value.getLastPlayed());
        stmt.bindLong(9, value.getTotalZSilver());
        // Booleans are stored as 1 or 0, and the read methods turn any nonzero value back into
        // true. fromWhitelist, posterUri and gameCategoryKey are read straight from fields rather
        // than through getters.
        final int _tmp;
        _tmp = value.getEnabled() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.fromWhitelist ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        if (value.posterUri == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.posterUri);
        }
        if (value.gameCategoryKey == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.gameCategoryKey);
        }
      }
    };
    this.__replaceInsertionAdapterOfGameApp = new EntityInsertionAdapter<GameApp>(__db) {
      @Override
      public String createQuery() {
        // Same thirteen columns and the same nullif rule as the plain insert, but with OR REPLACE.
        // An id of 0 still binds NULL, while a conflicting existing row is deleted and then
        // written again with these values.
        return "INSERT OR REPLACE INTO `game_app` (`id`,`created_at`,`updated_at`,`package_name`,`config_id`,`total_session_length`,`sessions`,`last_played`,`total_zsilver`,`enabled`,`from_whitelist`,`poster_uri`,`game_category_key`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GameApp value) {
        // Binding mirrors the plain insert adapter column for column, so the two column lists and
        // their binds must stay identical.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCreatedAt());
        stmt.bindLong(3, value.getUpdatedAt());
        if (value.getPackageName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPackageName());
        }
        if (value.getConfigId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getConfigId());
        }
        stmt.bindLong(6, value.getTotalSessionLength());
        stmt.bindLong(7, value.getSessions());
        stmt.bindLong(8, value.getLastPlayed());
        stmt.bindLong(9, value.getTotalZSilver());
        final int _tmp;
        _tmp = value.getEnabled() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.fromWhitelist ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        if (value.posterUri == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.posterUri);
        }
        if (value.gameCategoryKey == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.gameCategoryKey);
        }
      }
    };
    this.__deletionAdapterOfGameApp = new EntityDeletionOrUpdateAdapter<GameApp>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row: the other fields of the passed GameApp are ignored, and
        // an id that matches no row deletes nothing.
        return "DELETE FROM `game_app` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GameApp value) {
        // One placeholder, so the whole entity reduces to its id here.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfGameApp = new EntityDeletionOrUpdateAdapter<GameApp>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 13 set every column, and placeholder 14 selects the row. Because both
        // the SET id and the WHERE id come from getId, the key itself never changes. With OR
        // ABORT, a constraint conflict on another column fails the update.
        return "UPDATE OR ABORT `game_app` SET `id` = ?,`created_at` = ?,`updated_at` = ?,`package_name` = ?,`config_id` = ?,`total_session_length` = ?,`sessions` = ?,`last_played` = ?,`total_zsilver` = ?,`enabled` = ?,`from_whitelist` = ?,`poster_uri` = ?,`game_category_key` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GameApp value) {
        // Column bindings repeat those of the insert adapters; only the fourteenth placeholder is
        // new.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCreatedAt());
        stmt.bindLong(3, value.getUpdatedAt());
        if (value.getPackageName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPackageName());
        }
        if (value.getConfigId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getConfigId());
        }
        stmt.bindLong(6, value.getTotalSessionLength());
        stmt.bindLong(7, value.getSessions());
        stmt.bindLong(8, value.getLastPlayed());
        stmt.bindLong(9, value.getTotalZSilver());
        final int _tmp;
        _tmp = value.getEnabled() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.fromWhitelist ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        if (value.posterUri == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.posterUri);
        }
        if (value.gameCategoryKey == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.gameCategoryKey);
        }
        // WHERE key, the same getId value as placeholder 1. Example: a GameApp with id 7 rewrites
        // only the row whose id is 7 and leaves other rows untouched.
        stmt.bindLong(14, value.getId());
      }
    };
  }

  @Override
  public int delete(final GameApp... gameApp) {
    // Room's guard against running this blocking call inside a suspending transaction on the same
    // database.
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per element and returns the summed count of removed
      // rows. An empty array returns 0, and ids not in the table add nothing. Example: deleting
      // ids 3, 3 and 9 where both rows exist returns 2, because the repeated 3 matches nothing the
      // second time.
      _total +=__deletionAdapterOfGameApp.handleMultiple(gameApp);
      // Marked successful only after every delete ran. If one throws, endTransaction in finally
      // rolls all of them back.
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GameApp> getAll() {
    final String _sql = "SELECT * FROM game_app";
    // Acquires a pooled query with zero bind arguments. It must be handed back with release once
    // the cursor is done, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query, so SELECT * may return columns in
      // any order. A missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
      final int _cursorIndexOfTotalSessionLength = CursorUtil.getColumnIndexOrThrow(_cursor, "total_session_length");
      final int _cursorIndexOfSessions = CursorUtil.getColumnIndexOrThrow(_cursor, "sessions");
      final int _cursorIndexOfLastPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_played");
      final int _cursorIndexOfTotalZSilver = CursorUtil.getColumnIndexOrThrow(_cursor, "total_zsilver");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfFromWhitelist = CursorUtil.getColumnIndexOrThrow(_cursor, "from_whitelist");
      final int _cursorIndexOfPosterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_uri");
      final int _cursorIndexOfGameCategoryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "game_category_key");
      // Presized to the row count. An empty table yields an empty list, never null.
      final List<GameApp> _result = new ArrayList<GameApp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GameApp _item;
        _item = new GameApp();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
        _item.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
        _item.setPackageName(_cursor.getString(_cursorIndexOfPackageName));
        // config_id is checked for NULL first, so a missing value stays null instead of being read
        // as a number.
        if (_cursor.isNull(_cursorIndexOfConfigId)) {
          _item.setConfigId(null);
        } else {
          _item.setConfigId(_cursor.getLong(_cursorIndexOfConfigId));
        }
        _item.setTotalSessionLength(_cursor.getLong(_cursorIndexOfTotalSessionLength));
        _item.setSessions(_cursor.getInt(_cursorIndexOfSessions));
        _item.setLastPlayed(_cursor.getLong(_cursorIndexOfLastPlayed));
        _item.setTotalZSilver(_cursor.getInt(_cursorIndexOfTotalZSilver));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        // Any nonzero stored value reads as true; for example, 1 gives true and 0 gives false.
        _item.setEnabled(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFromWhitelist);
        _item.fromWhitelist = _tmp_1 != 0;
        _item.posterUri = _cursor.getString(_cursorIndexOfPosterUri);
        _item.gameCategoryKey = _cursor.getString(_cursorIndexOfGameCategoryKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, whether mapping succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<GameApp>> getAllFlowable() {
    final String _sql = "SELECT * FROM game_app";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlowable re-runs the Callable each time Room reports the game_app table invalidated,
    // emitting a fresh list each time. No query runs until something subscribes, and the false
    // argument means the query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"game_app"}, new Callable<List<GameApp>>() {
      @Override
      public List<GameApp> call() throws Exception {
        // Each run opens its own cursor on the shared statement. The statement holds no bind
        // arguments, so every re-run executes the same SQL.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
          final int _cursorIndexOfTotalSessionLength = CursorUtil.getColumnIndexOrThrow(_cursor, "total_session_length");
          final int _cursorIndexOfSessions = CursorUtil.getColumnIndexOrThrow(_cursor, "sessions");
          final int _cursorIndexOfLastPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_played");
          final int _cursorIndexOfTotalZSilver = CursorUtil.getColumnIndexOrThrow(_cursor, "total_zsilver");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfFromWhitelist = CursorUtil.getColumnIndexOrThrow(_cursor, "from_whitelist");
          final int _cursorIndexOfPosterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_uri");
          final int _cursorIndexOfGameCategoryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "game_category_key");
          // Rows are mapped exactly as in getAll, one new GameApp per row.
          final List<GameApp> _result = new ArrayList<GameApp>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GameApp _item;
            _item = new GameApp();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
            _item.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item.setPackageName(_cursor.getString(_cursorIndexOfPackageName));
            if (_cursor.isNull(_cursorIndexOfConfigId)) {
              _item.setConfigId(null);
            } else {
              _item.setConfigId(_cursor.getLong(_cursorIndexOfConfigId));
            }
            _item.setTotalSessionLength(_cursor.getLong(_cursorIndexOfTotalSessionLength));
            _item.setSessions(_cursor.getInt(_cursorIndexOfSessions));
            _item.setLastPlayed(_cursor.getLong(_cursorIndexOfLastPlayed));
            _item.setTotalZSilver(_cursor.getInt(_cursorIndexOfTotalZSilver));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            _item.setEnabled(_tmp != 0);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFromWhitelist);
            _item.fromWhitelist = _tmp_1 != 0;
            _item.posterUri = _cursor.getString(_cursorIndexOfPosterUri);
            _item.gameCategoryKey = _cursor.getString(_cursorIndexOfGameCategoryKey);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays acquired for later re-runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the Callable is finalized, because every re-query of
        // the stream reuses it. Releasing it after one run would leave later emissions querying a
        // statement returned to the pool.
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<GameApp>> getAllLive() {
    final String _sql = "SELECT * FROM game_app";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same re-query behaviour as getAllFlowable, but exposed as an Observable, so emissions are
    // not subject to Flowable backpressure.
    return RxRoom.createObservable(__db, false, new String[]{"game_app"}, new Callable<List<GameApp>>() {
      @Override
      public List<GameApp> call() throws Exception {
        // Each emission is a new list of new GameApp objects; lists emitted earlier are not
        // modified.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
          final int _cursorIndexOfTotalSessionLength = CursorUtil.getColumnIndexOrThrow(_cursor, "total_session_length");
          final int _cursorIndexOfSessions = CursorUtil.getColumnIndexOrThrow(_cursor, "sessions");
          final int _cursorIndexOfLastPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_played");
          final int _cursorIndexOfTotalZSilver = CursorUtil.getColumnIndexOrThrow(_cursor, "total_zsilver");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfFromWhitelist = CursorUtil.getColumnIndexOrThrow(_cursor, "from_whitelist");
          final int _cursorIndexOfPosterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_uri");
          final int _cursorIndexOfGameCategoryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "game_category_key");
          final List<GameApp> _result = new ArrayList<GameApp>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GameApp _item;
            _item = new GameApp();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
            _item.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item.setPackageName(_cursor.getString(_cursorIndexOfPackageName));
            if (_cursor.isNull(_cursorIndexOfConfigId)) {
              _item.setConfigId(null);
            } else {
              _item.setConfigId(_cursor.getLong(_cursorIndexOfConfigId));
            }
            _item.setTotalSessionLength(_cursor.getLong(_cursorIndexOfTotalSessionLength));
            _item.setSessions(_cursor.getInt(_cursorIndexOfSessions));
            _item.setLastPlayed(_cursor.getLong(_cursorIndexOfLastPlayed));
            _item.setTotalZSilver(_cursor.getInt(_cursorIndexOfTotalZSilver));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            _item.setEnabled(_tmp != 0);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFromWhitelist);
            _item.fromWhitelist = _tmp_1 != 0;
            _item.posterUri = _cursor.getString(_cursorIndexOfPosterUri);
            _item.gameCategoryKey = _cursor.getString(_cursorIndexOfGameCategoryKey);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The per-run cursor is closed here; the statement survives for the next invalidation.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released on finalization, for the same reason as in getAllFlowable.
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<GameApp>> getAllWithSessionLengthLive() {
    // Only rows with total_session_length above 0 are returned; rows at 0 or below never appear.
    final String _sql = "SELECT * FROM game_app WHERE total_session_length > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The observed table is still all of game_app. Any write to it, even to a row the filter
    // excludes, re-runs the query and emits a list that may equal the previous one.
    return RxRoom.createObservable(__db, false, new String[]{"game_app"}, new Callable<List<GameApp>>() {
      @Override
      public List<GameApp> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
          final int _cursorIndexOfTotalSessionLength = CursorUtil.getColumnIndexOrThrow(_cursor, "total_session_length");
          final int _cursorIndexOfSessions = CursorUtil.getColumnIndexOrThrow(_cursor, "sessions");
          final int _cursorIndexOfLastPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_played");
          final int _cursorIndexOfTotalZSilver = CursorUtil.getColumnIndexOrThrow(_cursor, "total_zsilver");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfFromWhitelist = CursorUtil.getColumnIndexOrThrow(_cursor, "from_whitelist");
          final int _cursorIndexOfPosterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_uri");
          final int _cursorIndexOfGameCategoryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "game_category_key");
          // The list holds only the filtered rows, so its size can be smaller than the table's;
          // with no matching row it is empty.
          final List<GameApp> _result = new ArrayList<GameApp>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GameApp _item;
            _item = new GameApp();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
            _item.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item.setPackageName(_cursor.getString(_cursorIndexOfPackageName));
            if (_cursor.isNull(_cursorIndexOfConfigId)) {
              _item.setConfigId(null);
            } else {
              _item.setConfigId(_cursor.getLong(_cursorIndexOfConfigId));
            }
            _item.setTotalSessionLength(_cursor.getLong(_cursorIndexOfTotalSessionLength));
            _item.setSessions(_cursor.getInt(_cursorIndexOfSessions));
            _item.setLastPlayed(_cursor.getLong(_cursorIndexOfLastPlayed));
            _item.setTotalZSilver(_cursor.getInt(_cursorIndexOfTotalZSilver));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            _item.setEnabled(_tmp != 0);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFromWhitelist);
            _item.fromWhitelist = _tmp_1 != 0;
            _item.posterUri = _cursor.getString(_cursorIndexOfPosterUri);
            _item.gameCategoryKey = _cursor.getString(_cursorIndexOfGameCategoryKey);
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
  public GameApp getByPackageName(final String pkgName) {
    // LIMIT 1 caps the result at one row. If several rows share a package name, this query does
    // not fix which one is returned.
    final String _sql = "SELECT * FROM game_app WHERE package_name=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pkgName binds SQL NULL, and package_name = NULL is never true in SQL, so a null
    // argument always yields null.
    if (pkgName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pkgName);
    }
    // Checked before the query runs, since this read blocks the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
      final int _cursorIndexOfTotalSessionLength = CursorUtil.getColumnIndexOrThrow(_cursor, "total_session_length");
      final int _cursorIndexOfSessions = CursorUtil.getColumnIndexOrThrow(_cursor, "sessions");
      final int _cursorIndexOfLastPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_played");
      final int _cursorIndexOfTotalZSilver = CursorUtil.getColumnIndexOrThrow(_cursor, "total_zsilver");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfFromWhitelist = CursorUtil.getColumnIndexOrThrow(_cursor, "from_whitelist");
      final int _cursorIndexOfPosterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_uri");
      final int _cursorIndexOfGameCategoryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "game_category_key");
      final GameApp _result;
      // moveToFirst is false when no row matched, which makes the method return null rather than
      // throw.
      if (_cursor.moveToFirst()) {
        _result = new GameApp();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
        _result.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
        _result.setPackageName(_cursor.getString(_cursorIndexOfPackageName));
        if (_cursor.isNull(_cursorIndexOfConfigId)) {
          _result.setConfigId(null);
        } else {
          _result.setConfigId(_cursor.getLong(_cursorIndexOfConfigId));
        }
        _result.setTotalSessionLength(_cursor.getLong(_cursorIndexOfTotalSessionLength));
        _result.setSessions(_cursor.getInt(_cursorIndexOfSessions));
        _result.setLastPlayed(_cursor.getLong(_cursorIndexOfLastPlayed));
        _result.setTotalZSilver(_cursor.getInt(_cursorIndexOfTotalZSilver));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        _result.setEnabled(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFromWhitelist);
        _result.fromWhitelist = _tmp_1 != 0;
        _result.posterUri = _cursor.getString(_cursorIndexOfPosterUri);
        _result.gameCategoryKey = _cursor.getString(_cursorIndexOfGameCategoryKey);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here because the query ran synchronously and the statement is not needed
      // afterwards.
      _statement.release();
    }
  }

  @Override
  public Single<GameApp> getByPackageNameSingle(final String string) {
    final String _sql = "SELECT * FROM game_app WHERE package_name=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The argument is bound when the method is called, not at subscription, so every subscription
    // queries for the name passed here.
    int _argIndex = 1;
    if (string == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, string);
    }
    // createSingle runs the Callable on each subscription and emits once. Unlike the Flowable and
    // Observable reads, it does not watch the table for later changes.
    return RxRoom.createSingle(new Callable<GameApp>() {
      @Override
      public GameApp call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
          final int _cursorIndexOfTotalSessionLength = CursorUtil.getColumnIndexOrThrow(_cursor, "total_session_length");
          final int _cursorIndexOfSessions = CursorUtil.getColumnIndexOrThrow(_cursor, "sessions");
          final int _cursorIndexOfLastPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_played");
          final int _cursorIndexOfTotalZSilver = CursorUtil.getColumnIndexOrThrow(_cursor, "total_zsilver");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfFromWhitelist = CursorUtil.getColumnIndexOrThrow(_cursor, "from_whitelist");
          final int _cursorIndexOfPosterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_uri");
          final int _cursorIndexOfGameCategoryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "game_category_key");
          final GameApp _result;
          if(_cursor.moveToFirst()) {
            _result = new GameApp();
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            _result.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
            _result.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _result.setPackageName(_cursor.getString(_cursorIndexOfPackageName));
            if (_cursor.isNull(_cursorIndexOfConfigId)) {
              _result.setConfigId(null);
            } else {
              _result.setConfigId(_cursor.getLong(_cursorIndexOfConfigId));
            }
            _result.setTotalSessionLength(_cursor.getLong(_cursorIndexOfTotalSessionLength));
            _result.setSessions(_cursor.getInt(_cursorIndexOfSessions));
            _result.setLastPlayed(_cursor.getLong(_cursorIndexOfLastPlayed));
            _result.setTotalZSilver(_cursor.getInt(_cursorIndexOfTotalZSilver));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            _result.setEnabled(_tmp != 0);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFromWhitelist);
            _result.fromWhitelist = _tmp_1 != 0;
            _result.posterUri = _cursor.getString(_cursorIndexOfPosterUri);
            _result.gameCategoryKey = _cursor.getString(_cursorIndexOfGameCategoryKey);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing row becomes an EmptyResultSetException
          // delivered through onError, with the SQL text in its message.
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
        // Released on finalization because every subscription reuses the bound statement.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<GameApp>> getByPackageNames(final List<String> packageNames) {
    // The SQL is built per call because the IN list needs one placeholder per name. Example: three
    // names produce SELECT * FROM game_app WHERE package_name IN (?,?,?) with three bind
    // arguments.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM game_app WHERE package_name IN (");
    // packageNames must not be null, since size() is called on it directly before anything else.
    final int _inputSize = packageNames.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No other arguments precede the IN list, so the argument count is just the list size and
    // binding starts at index 1.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Names are bound in list order, and null entries bind NULL and match no row. A name given
    // twice still returns each matching row only once, because IN is tested per row.
    for (String _item : packageNames) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // One-shot query on subscription; the statement was fully bound above, so the Callable only
    // reads.
    return RxRoom.createSingle(new Callable<List<GameApp>>() {
      @Override
      public List<GameApp> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "config_id");
          final int _cursorIndexOfTotalSessionLength = CursorUtil.getColumnIndexOrThrow(_cursor, "total_session_length");
          final int _cursorIndexOfSessions = CursorUtil.getColumnIndexOrThrow(_cursor, "sessions");
          final int _cursorIndexOfLastPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_played");
          final int _cursorIndexOfTotalZSilver = CursorUtil.getColumnIndexOrThrow(_cursor, "total_zsilver");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfFromWhitelist = CursorUtil.getColumnIndexOrThrow(_cursor, "from_whitelist");
          final int _cursorIndexOfPosterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "poster_uri");
          final int _cursorIndexOfGameCategoryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "game_category_key");
          // The query has no ORDER BY, so the result order need not follow packageNames. Names
          // without a row contribute nothing, and the list may be empty rather than producing an
          // error.
          final List<GameApp> _result = new ArrayList<GameApp>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GameApp _item;
            _item = new GameApp();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
            _item.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
            _item.setPackageName(_cursor.getString(_cursorIndexOfPackageName));
            if (_cursor.isNull(_cursorIndexOfConfigId)) {
              _item.setConfigId(null);
            } else {
              _item.setConfigId(_cursor.getLong(_cursorIndexOfConfigId));
            }
            _item.setTotalSessionLength(_cursor.getLong(_cursorIndexOfTotalSessionLength));
            _item.setSessions(_cursor.getInt(_cursorIndexOfSessions));
            _item.setLastPlayed(_cursor.getLong(_cursorIndexOfLastPlayed));
            _item.setTotalZSilver(_cursor.getInt(_cursorIndexOfTotalZSilver));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            _item.setEnabled(_tmp != 0);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFromWhitelist);
            _item.fromWhitelist = _tmp_1 != 0;
            _item.posterUri = _cursor.getString(_cursorIndexOfPosterUri);
            _item.gameCategoryKey = _cursor.getString(_cursorIndexOfGameCategoryKey);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released on finalization, as with the other deferred reads.
        _statement.release();
      }
    });
  }

  @Override
  public Single<Integer> getCount() {
    // COUNT(package_name) counts only rows whose package_name is not NULL; for example, five rows
    // with one NULL name give 4.
    final String _sql = "SELECT COUNT(package_name) FROM game_app";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // An aggregate without GROUP BY always yields exactly one row, so an empty table
          // produces 0 rather than reaching the EmptyResultSetException branch.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // The boxed value is still checked for NULL, keeping the Single from ever emitting
            // null.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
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
        // Statement kept until finalization so repeated subscriptions can re-run the count.
        _statement.release();
      }
    });
  }

  @Override
  public long insert(final GameApp app) {
    // Wraps the superclass's own insert logic in one transaction, so every statement it issues
    // commits together or, if it throws, rolls back together. Unlike the adapter-based writes, it
    // does not call assertNotSuspendingTransaction.
    __db.beginTransaction();
    try {
      // GameAppDao_Impl.super calls the abstract DAO's implementation, not this override, so the
      // call does not recurse into itself.
      long _result = GameAppDao_Impl.super.insert(app);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Package-private batch insert using the replacing adapter. Each GameApp is inserted in array
   * order, and the returned list holds each element's row id in that same order.
   */
  @Override
  List<Long> insertMany(final GameApp... gameApp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failure on any element leaves the transaction unmarked, so endTransaction discards the
      // rows already written for earlier elements.
      List<Long> _result = __replaceInsertionAdapterOfGameApp.insertAndReturnIdsList(gameApp);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOne(final GameApp gameApp) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the new row. A constraint conflict makes the OR ABORT insert throw,
      // and endTransaction then rolls back.
      long _result = __insertionAdapterOfGameApp.insertAndReturnId(gameApp);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final String packageName, final long start, final long increment) {
    // As with insert, the superclass logic runs inside one transaction; the parameters pass
    // through unchanged and its return value is returned as is.
    __db.beginTransaction();
    try {
      // super again targets GameAppDao's own method, not this override.
      int _result = GameAppDao_Impl.super.update(packageName, start, increment);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateOne(final GameApp gameApp) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows whose id matched and were rewritten, so a 0 tells the
      // caller that no row has gameApp's id.
      _total +=__updateAdapterOfGameApp.handle(gameApp);
      // Marked successful only after the update returned, so an OR ABORT failure rolls the
      // transaction back in finally.
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }
}
