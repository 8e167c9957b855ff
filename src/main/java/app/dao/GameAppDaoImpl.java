/*
 * Implements GameAppDao over the game_app table through Room. Three write adapters are built once
 * in the constructor. Insert, update and delete run synchronously, each inside its own transaction
 * on the shared RoomDatabase, so a statement that throws leaves nothing committed. Each read
 * prepares its own SQL and maps cursor rows into GameApp objects column by column. Reads are
 * either blocking calls or RxJava Flowable and Single sources that query when subscribed, and the
 * Flowable queries again whenever game_app is invalidated. Booleans are stored as 1 or 0, and
 * nullable text and id columns map to SQL NULL in both directions.
 */
package app.dao;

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
import io.reactivex.Single;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All four fields are final and set in the constructor. Methods keep no per-call state on the
 * instance; each query holds its own statement and cursor.
 */
public final class GameAppDaoImpl implements GameAppDao {
    /**
     * Shared by the adapters and every query. Transactions begin and end on it, and its
     * invalidation events drive getAllGameApps.
     */
    private final RoomDatabase __db;

    /**
     * Used by insertGameApp; its bind fills all thirteen columns from one GameApp.
     */
    private final EntityInsertionAdapter<GameApp> __insertionAdapterOfGameApp;

    /**
     * Used by deleteGameApps; it binds only the id, so the entity's other fields play no part in
     * which row is removed.
     */
    private final EntityDeletionOrUpdateAdapter<GameApp> __deletionAdapterOfGameApp;

    /**
     * Used by updateGameApp; it rewrites every column of the row whose id matches the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter<GameApp> __updateAdapterOfGameApp;

    /**
     * Each adapter pairs a fixed SQL string with a bind method that fills its ? slots from one
     * GameApp. The bind order must follow the column order written in that SQL.
     */
    public GameAppDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGameApp = new EntityInsertionAdapter<GameApp>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, which lets SQLite choose the id when
                // the column is an integer primary key, while a nonzero id is stored as given. OR
                // ABORT makes a constraint conflict throw, and the caller's transaction then rolls
                // back.
                return "INSERT OR ABORT INTO `game_app` (`id`,`created_at`,`updated_at`,`package_name`,`config_id`,`total_session_length`,`sessions`,`last_played`,`total_zsilver`,`enabled`,`from_whitelist`,`poster_uri`,`game_category_key`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GameApp value) {
                // Slots 1 to 13 follow the column list in createQuery one for one. Reordering
                // either side without the other would write values into the wrong columns.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getCreatedAt());
                stmt.bindLong(3, value.getUpdatedAt());
                // A null package name is bound as SQL NULL, because bindString needs a value.
                if (value.getPackageName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPackageName());
                }
                // configId is a boxed Long and so can be null. The primitive-typed getters around
                // it cannot be null and are bound directly.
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
                // SQLite has no boolean type, so true is stored as 1 and false as 0. The reads
                // below turn any nonzero value back into true.
                _tmp = value.getEnabled() ? 1 : 0;
                stmt.bindLong(10, _tmp);
                final int _tmp_1;
                // fromWhitelist, posterUri and gameCategoryKey are read as fields rather than
                // through getters; the null handling is the same either way.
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
                // Only the key is compared, so passing a GameApp whose id isn't stored deletes
                // nothing and counts 0.
                return "DELETE FROM `game_app` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GameApp value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfGameApp = new EntityDeletionOrUpdateAdapter<GameApp>(__db) {
            @Override
            public String createQuery() {
                // There are fourteen placeholders: thirteen for SET and one for the WHERE key. The
                // id is both set and matched, so a matching row keeps its id.
                return "UPDATE OR ABORT `game_app` SET `id` = ?,`created_at` = ?,`updated_at` = ?,`package_name` = ?,`config_id` = ?,`total_session_length` = ?,`sessions` = ?,`last_played` = ?,`total_zsilver` = ?,`enabled` = ?,`from_whitelist` = ?,`poster_uri` = ?,`game_category_key` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GameApp value) {
                // Binding mirrors the insert adapter for slots 1 to 13, so both adapters must
                // change together when a column is added.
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
                // Slot 14 repeats the id from slot 1 as the WHERE key. An entity whose id has no
                // stored row updates nothing, and handle then returns 0.
                stmt.bindLong(14, value.getId());
            }
        };
    }

    /**
     * Returns an empty list because every column maps to a long, int, boolean or String, so no
     * type converter takes part.
     */
    public static List<java.lang.Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public int updateGameApp(final GameApp gameApps) throws SQLException {
        // Room checks that this blocking write isn't made from inside a suspending transaction
        // before it opens its own.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final int _total = __updateAdapterOfGameApp.handle(gameApps);
            // Only this call makes endTransaction commit. If handle throws, this line is skipped
            // and the finally block rolls the write back.
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flowable<List<GameApp>> getAllGameApps() {
        final String _sql = "SELECT * FROM game_app";
        // Takes a statement with zero arguments from Room's shared pool. It is kept for the life
        // of the Flowable rather than returned after one use.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The false argument means no transaction is wrapped around each read. The table array is
        // what Room watches to decide when to re-run call.
        return RxRoom.createFlowable(__db, false, new String[] {"game_app"}, new Callable<List<GameApp>>() {
            @Override
            public List<GameApp> call() throws Exception {
                // call runs once per emission, so each pass opens its own cursor and closes it in
                // the finally block below.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name once per pass, not per row. A missing
                    // column throws here before any row is read.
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
                    // getCount sizes the list to the row count, so adding rows to it causes no
                    // regrowth.
                    final List<GameApp> _result = new ArrayList<GameApp>(_cursor.getCount());
                    // Rows become GameApp objects in cursor order. The SQL has no ORDER BY, so the
                    // query itself does not fix that order.
                    while (_cursor.moveToNext()) {
                        final GameApp _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final long _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        final long _tmpUpdatedAt;
                        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        final String _tmpPackageName;
                        if (_cursor.isNull(_cursorIndexOfPackageName)) {
                            _tmpPackageName = null;
                        } else {
                            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                        }
                        final Long _tmpConfigId;
                        // isNull is checked before getLong, because reading NULL as a long would
                        // give 0 and hide the difference between no config and config id 0.
                        if (_cursor.isNull(_cursorIndexOfConfigId)) {
                            _tmpConfigId = null;
                        } else {
                            _tmpConfigId = _cursor.getLong(_cursorIndexOfConfigId);
                        }
                        final long _tmpTotalSessionLength;
                        _tmpTotalSessionLength = _cursor.getLong(_cursorIndexOfTotalSessionLength);
                        final int _tmpSessions;
                        _tmpSessions = _cursor.getInt(_cursorIndexOfSessions);
                        final long _tmpLastPlayed;
                        _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
                        final int _tmpTotalZSilver;
                        _tmpTotalZSilver = _cursor.getInt(_cursorIndexOfTotalZSilver);
                        final boolean _tmpEnabled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
                        // Any nonzero stored value reads as true; for example, 2 becomes true and
                        // 0 becomes false.
                        _tmpEnabled = _tmp != 0;
                        final boolean _tmpFromWhitelist;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfFromWhitelist);
                        _tmpFromWhitelist = _tmp_1 != 0;
                        final String _tmpPosterUri;
                        if (_cursor.isNull(_cursorIndexOfPosterUri)) {
                            _tmpPosterUri = null;
                        } else {
                            _tmpPosterUri = _cursor.getString(_cursorIndexOfPosterUri);
                        }
                        final String _tmpGameCategoryKey;
                        if (_cursor.isNull(_cursorIndexOfGameCategoryKey)) {
                            _tmpGameCategoryKey = null;
                        } else {
                            _tmpGameCategoryKey = _cursor.getString(_cursorIndexOfGameCategoryKey);
                        }
                        // The arguments follow the GameApp constructor's parameter order, which
                        // differs from no column here but must be kept in step if either changes.
                        _item = new GameApp(_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPackageName,_tmpConfigId,_tmpTotalSessionLength,_tmpSessions,_tmpLastPlayed,_tmpTotalZSilver,_tmpEnabled,_tmpFromWhitelist,_tmpPosterUri,_tmpGameCategoryKey);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement must survive every re-run of call, so it goes back to the pool
                // only when this Callable is finalized.
                _statement.release();
            }
        });
    }

    @Override
    public int recordSession(final String packageName, final long sessionLength,
            final long lastPlayed) {
        __db.beginTransaction();
        try {
            int _result = GameAppDao.DefaultImpls.recordSession(this, packageName, sessionLength, lastPlayed);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteGameApps(final GameApp... gameApps) throws SQLException {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final int _total = __deletionAdapterOfGameApp.handleMultiple(gameApps);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insertGameApp(final GameApp gameApps) throws SQLException {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfGameApp.insertAndReturnId(gameApps);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public GameApp getGameAppByPackageName(final String packageName) {
        final String _sql = "SELECT * FROM game_app WHERE package_name=? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // LIMIT 1 keeps only the first matching row when several share a package name; which row
        // comes first is not fixed, since the query has no ORDER BY.
        int _argIndex = 1;
        // In SQL, package_name = NULL is never true, so a null argument finds no row and the
        // method returns null.
        if (packageName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, packageName);
        }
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
            // moveToFirst is false on an empty result, which leads to the null branch below.
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                final String _tmpPackageName;
                if (_cursor.isNull(_cursorIndexOfPackageName)) {
                    _tmpPackageName = null;
                } else {
                    _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                }
                final Long _tmpConfigId;
                if (_cursor.isNull(_cursorIndexOfConfigId)) {
                    _tmpConfigId = null;
                } else {
                    _tmpConfigId = _cursor.getLong(_cursorIndexOfConfigId);
                }
                final long _tmpTotalSessionLength;
                _tmpTotalSessionLength = _cursor.getLong(_cursorIndexOfTotalSessionLength);
                final int _tmpSessions;
                _tmpSessions = _cursor.getInt(_cursorIndexOfSessions);
                final long _tmpLastPlayed;
                _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
                final int _tmpTotalZSilver;
                _tmpTotalZSilver = _cursor.getInt(_cursorIndexOfTotalZSilver);
                final boolean _tmpEnabled;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEnabled);
                _tmpEnabled = _tmp != 0;
                final boolean _tmpFromWhitelist;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFromWhitelist);
                _tmpFromWhitelist = _tmp_1 != 0;
                final String _tmpPosterUri;
                if (_cursor.isNull(_cursorIndexOfPosterUri)) {
                    _tmpPosterUri = null;
                } else {
                    _tmpPosterUri = _cursor.getString(_cursorIndexOfPosterUri);
                }
                final String _tmpGameCategoryKey;
                if (_cursor.isNull(_cursorIndexOfGameCategoryKey)) {
                    _tmpGameCategoryKey = null;
                } else {
                    _tmpGameCategoryKey = _cursor.getString(_cursorIndexOfGameCategoryKey);
                }
                _result = new GameApp(_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPackageName,_tmpConfigId,_tmpTotalSessionLength,_tmpSessions,_tmpLastPlayed,_tmpTotalZSilver,_tmpEnabled,_tmpFromWhitelist,_tmpPosterUri,_tmpGameCategoryKey);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // This statement serves a single query, so it is returned to the pool as soon as the
            // cursor is closed.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Single<List<GameApp>> getGameAppsByPackageNames(final List<String> packageName) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM game_app WHERE package_name IN (");
        // The list must not be null, since its size is read here. That size sets how many
        // placeholders the IN clause gets.
        final int _inputSize = packageName.size();
        // One ? is written per name, so three names give "IN (?,?,?)". The SQL text therefore
        // changes with the list's length.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The query has no fixed arguments, so the argument count equals the number of names.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Names are bound now, at call time, into slots 1, 2, 3 and so on. Changing the list after
        // this call doesn't change the query the Single will run. A null entry is bound as NULL
        // and matches no row.
        for (String _item : packageName) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The Callable runs on each subscription and reuses the statement bound above, so
        // subscribing twice runs the same query twice.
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
                    final List<GameApp> _result = new ArrayList<GameApp>(_cursor.getCount());
                    // A name that no row holds adds nothing to the list, and duplicate names in
                    // the input don't duplicate rows. The result can be shorter than the input,
                    // and its order isn't tied to the input's order.
                    while (_cursor.moveToNext()) {
                        final GameApp _item_1;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final long _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        final long _tmpUpdatedAt;
                        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        final String _tmpPackageName;
                        if (_cursor.isNull(_cursorIndexOfPackageName)) {
                            _tmpPackageName = null;
                        } else {
                            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                        }
                        final Long _tmpConfigId;
                        if (_cursor.isNull(_cursorIndexOfConfigId)) {
                            _tmpConfigId = null;
                        } else {
                            _tmpConfigId = _cursor.getLong(_cursorIndexOfConfigId);
                        }
                        final long _tmpTotalSessionLength;
                        _tmpTotalSessionLength = _cursor.getLong(_cursorIndexOfTotalSessionLength);
                        final int _tmpSessions;
                        _tmpSessions = _cursor.getInt(_cursorIndexOfSessions);
                        final long _tmpLastPlayed;
                        _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
                        final int _tmpTotalZSilver;
                        _tmpTotalZSilver = _cursor.getInt(_cursorIndexOfTotalZSilver);
                        final boolean _tmpEnabled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
                        _tmpEnabled = _tmp != 0;
                        final boolean _tmpFromWhitelist;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfFromWhitelist);
                        _tmpFromWhitelist = _tmp_1 != 0;
                        final String _tmpPosterUri;
                        if (_cursor.isNull(_cursorIndexOfPosterUri)) {
                            _tmpPosterUri = null;
                        } else {
                            _tmpPosterUri = _cursor.getString(_cursorIndexOfPosterUri);
                        }
                        final String _tmpGameCategoryKey;
                        if (_cursor.isNull(_cursorIndexOfGameCategoryKey)) {
                            _tmpGameCategoryKey = null;
                        } else {
                            _tmpGameCategoryKey = _cursor.getString(_cursorIndexOfGameCategoryKey);
                        }
                        _item_1 = new GameApp(_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPackageName,_tmpConfigId,_tmpTotalSessionLength,_tmpSessions,_tmpLastPlayed,_tmpTotalZSilver,_tmpEnabled,_tmpFromWhitelist,_tmpPosterUri,_tmpGameCategoryKey);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement is released only when the Callable is finalized, because every
                // subscription needs it still bound.
                _statement.release();
            }
        });
    }

    @Override
    public Single<GameApp> observeGameAppByPackageName(final String packageName) {
        final String _sql = "SELECT * FROM game_app WHERE package_name=? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (packageName == null) {
            _statement.bindNull(_argIndex);
        } else {
            // The binding happens before the Single exists, so every subscription queries for the
            // same package name.
            _statement.bindString(_argIndex, packageName);
        }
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
                    // With no matching row, _result ends up null and the check below converts that
                    // into an error.
                    if(_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final long _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        final long _tmpUpdatedAt;
                        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        final String _tmpPackageName;
                        if (_cursor.isNull(_cursorIndexOfPackageName)) {
                            _tmpPackageName = null;
                        } else {
                            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                        }
                        final Long _tmpConfigId;
                        if (_cursor.isNull(_cursorIndexOfConfigId)) {
                            _tmpConfigId = null;
                        } else {
                            _tmpConfigId = _cursor.getLong(_cursorIndexOfConfigId);
                        }
                        final long _tmpTotalSessionLength;
                        _tmpTotalSessionLength = _cursor.getLong(_cursorIndexOfTotalSessionLength);
                        final int _tmpSessions;
                        _tmpSessions = _cursor.getInt(_cursorIndexOfSessions);
                        final long _tmpLastPlayed;
                        _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed);
                        final int _tmpTotalZSilver;
                        _tmpTotalZSilver = _cursor.getInt(_cursorIndexOfTotalZSilver);
                        final boolean _tmpEnabled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
                        _tmpEnabled = _tmp != 0;
                        final boolean _tmpFromWhitelist;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfFromWhitelist);
                        _tmpFromWhitelist = _tmp_1 != 0;
                        final String _tmpPosterUri;
                        if (_cursor.isNull(_cursorIndexOfPosterUri)) {
                            _tmpPosterUri = null;
                        } else {
                            _tmpPosterUri = _cursor.getString(_cursorIndexOfPosterUri);
                        }
                        final String _tmpGameCategoryKey;
                        if (_cursor.isNull(_cursorIndexOfGameCategoryKey)) {
                            _tmpGameCategoryKey = null;
                        } else {
                            _tmpGameCategoryKey = _cursor.getString(_cursorIndexOfGameCategoryKey);
                        }
                        _result = new GameApp(_tmpId,_tmpCreatedAt,_tmpUpdatedAt,_tmpPackageName,_tmpConfigId,_tmpTotalSessionLength,_tmpSessions,_tmpLastPlayed,_tmpTotalZSilver,_tmpEnabled,_tmpFromWhitelist,_tmpPosterUri,_tmpGameCategoryKey);
                    } else {
                        _result = null;
                    }
                    // An RxJava 2 Single cannot emit null, so an empty result is reported through
                    // onError. The error message carries the SQL text.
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
    public Single<Integer> getCount() {
        // COUNT(package_name) skips rows whose package_name is NULL. For example, five rows with
        // one NULL name give 4.
        final String _sql = "SELECT COUNT(package_name) FROM game_app";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        // isNull is checked before getInt, so that a NULL value becomes null
                        // rather than 0 and is then caught by the empty-result check below.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    // A missing row or a null value is signalled as EmptyResultSetException
                    // through the Single, in the same way as in observeGameAppByPackageName.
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
}
