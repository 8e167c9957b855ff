/*
 * Maps UsageSession objects to and from rows of the usage_sessions table through the Room database
 * passed to the constructor. Writes go through an insert-or-replace adapter that is built once and
 * reused. The adapter turns the login state into text with a converter instance held by this
 * object, and the readers turn it back with the same instance. The two typed reads run their query
 * only when the returned RxJava Single is subscribed. They rebuild each session from its uuid and
 * first-foreground time, then fill the other fields through setters. The per-date count instead
 * runs at once and hands the raw cursor to the caller.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.daltanor.cortex.db.models.CortexDatabaseModelConverters;
import com.daltanor.cortex.db.models.UsageSession;

import io.reactivex.Single;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class UsageSessionDaoImpl implements UsageSessionDao {
    private final RoomDatabase __db;

    /**
     * Every insert reuses this adapter. Its bind method must stay in step with the column list of
     * its query.
     */
    private final EntityInsertionAdapter<UsageSession> __insertionAdapterOfUsageSession;

    /**
     * One converter instance is shared by the insert binding and both readers, so the login state
     * is written and read back through the same pair of methods.
     */
    private final CortexDatabaseModelConverters __cortexDatabaseModelConverters = new CortexDatabaseModelConverters();

    public UsageSessionDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUsageSession = new EntityInsertionAdapter<UsageSession>(__db) {
            @Override
            public String createQuery() {
                // Under INSERT OR REPLACE, a session that conflicts with an existing row on a key
                // replaces that row instead of failing.
                return "INSERT OR REPLACE INTO `usage_sessions` (`uuid`,`first_foreground_at`,`last_foreground_at`,`last_background_at`,`finalize_at`,`resume_count`,`visit_count`,`login_state`,`user_email`,`razer_user_uuid`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UsageSession value) {
                // Each nullable field is bound as SQL NULL when absent. The three optional time
                // columns use boxed Long getters, while first_foreground_at is always bound as a
                // number.
                if (value.getUUID() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUUID());
                }
                stmt.bindLong(2, value.getFirstForegroundAt());
                if (value.getLastForegroundAt() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getLastForegroundAt());
                }
                if (value.getLastBackgroundAt() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getLastBackgroundAt());
                }
                if (value.getFinalizedAt() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getFinalizedAt());
                }
                // Both counts are bound as plain numbers and are never NULL.
                stmt.bindLong(6, value.getResumeCount());
                stmt.bindLong(7, value.getVisitCount());
                final String _tmp;
                // The login state is stored as the string the converter produces, and a null
                // result is written as NULL.
                _tmp = __cortexDatabaseModelConverters.fromLoginState(value.getLoginState());
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp);
                }
                if (value.getUserEmail() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getUserEmail());
                }
                if (value.getRazerUserUUID() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getRazerUserUUID());
                }
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Emits the session with the largest first_foreground_at, running the query on each
     * subscription. If several sessions share that time, which one is returned is not specified.
     */
    @Override
    public Single<UsageSession> findLatest() {
        final String _sql = "SELECT * FROM usage_sessions ORDER BY first_foreground_at DESC LIMIT 1";
        // The query has no arguments, so it is acquired with zero bind slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<UsageSession>() {
            @Override
            public UsageSession call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are resolved by name. A missing column makes
                    // getColumnIndexOrThrow throw, which fails the Single.
                    final int _cursorIndexOfUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfFirstForegroundAt = CursorUtil.getColumnIndexOrThrow(_cursor, "first_foreground_at");
                    final int _cursorIndexOfLastForegroundAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_foreground_at");
                    final int _cursorIndexOfLastBackgroundAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_background_at");
                    final int _cursorIndexOfFinalizedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finalize_at");
                    final int _cursorIndexOfResumeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_count");
                    final int _cursorIndexOfVisitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "visit_count");
                    final int _cursorIndexOfLoginState = CursorUtil.getColumnIndexOrThrow(_cursor, "login_state");
                    final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "user_email");
                    final int _cursorIndexOfRazerUserUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "razer_user_uuid");
                    final UsageSession _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmpUUID;
                        if (_cursor.isNull(_cursorIndexOfUUID)) {
                            _tmpUUID = null;
                        } else {
                            _tmpUUID = _cursor.getString(_cursorIndexOfUUID);
                        }
                        final long _tmpFirstForegroundAt;
                        _tmpFirstForegroundAt = _cursor.getLong(_cursorIndexOfFirstForegroundAt);
                        // The constructor takes only the uuid and the first-foreground time, so
                        // every other field is applied afterwards by its setter. A new column
                        // needs its own setter call here and in findBetween.
                        _result = new UsageSession(_tmpUUID,_tmpFirstForegroundAt);
                        final Long _tmpLastForegroundAt;
                        // isNull is checked before getLong so that an unset time stays null
                        // instead of being read as a number.
                        if (_cursor.isNull(_cursorIndexOfLastForegroundAt)) {
                            _tmpLastForegroundAt = null;
                        } else {
                            _tmpLastForegroundAt = _cursor.getLong(_cursorIndexOfLastForegroundAt);
                        }
                        _result.setLastForegroundAt(_tmpLastForegroundAt);
                        final Long _tmpLastBackgroundAt;
                        if (_cursor.isNull(_cursorIndexOfLastBackgroundAt)) {
                            _tmpLastBackgroundAt = null;
                        } else {
                            _tmpLastBackgroundAt = _cursor.getLong(_cursorIndexOfLastBackgroundAt);
                        }
                        _result.setLastBackgroundAt(_tmpLastBackgroundAt);
                        final Long _tmpFinalizedAt;
                        if (_cursor.isNull(_cursorIndexOfFinalizedAt)) {
                            _tmpFinalizedAt = null;
                        } else {
                            _tmpFinalizedAt = _cursor.getLong(_cursorIndexOfFinalizedAt);
                        }
                        _result.setFinalizedAt(_tmpFinalizedAt);
                        final int _tmpResumeCount;
                        _tmpResumeCount = _cursor.getInt(_cursorIndexOfResumeCount);
                        _result.setResumeCount(_tmpResumeCount);
                        final int _tmpVisitCount;
                        _tmpVisitCount = _cursor.getInt(_cursorIndexOfVisitCount);
                        _result.setVisitCount(_tmpVisitCount);
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfLoginState)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfLoginState);
                        }
                        // The stored text, or null, is handed to the same converter used for
                        // writing, which rebuilds the login state.
                        _result.setLoginState(__cortexDatabaseModelConverters.toLoginState(_tmp));
                        final String _tmpUserEmail;
                        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
                            _tmpUserEmail = null;
                        } else {
                            _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
                        }
                        _result.setUserEmail(_tmpUserEmail);
                        final String _tmpRazerUserUUID;
                        if (_cursor.isNull(_cursorIndexOfRazerUserUUID)) {
                            _tmpRazerUserUUID = null;
                        } else {
                            _tmpRazerUserUUID = _cursor.getString(_cursorIndexOfRazerUserUUID);
                        }
                        _result.setRazerUserUUID(_tmpRazerUserUUID);
                    } else {
                        _result = null;
                    }
                    // An empty table yields EmptyResultSetException as the Single's error rather
                    // than a null value.
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    // Closed in finally so the cursor is freed even if mapping the row throws.
                    _cursor.close();
                }
            }

            // The pooled query is released only when this callable is garbage-collected, because
            // each subscription reruns it with the same statement.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits every session whose first_foreground_at lies in [min, max), in no specified order. The
     * query runs when the Single is subscribed.
     */
    @Override
    public Single<List<UsageSession>> findBetween(final long firstForegroundAtMin,
            final long firstForegroundAtMax) {
        final String _sql = "SELECT * FROM usage_sessions WHERE ? <= first_foreground_at AND first_foreground_at < ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Bind slots follow placeholder order: slot 1 holds the lower bound and slot 2 the upper.
        // If the two were swapped, any min below max would return an empty list.
        _statement.bindLong(_argIndex, firstForegroundAtMin);
        _argIndex = 2;
        _statement.bindLong(_argIndex, firstForegroundAtMax);
        return RxRoom.createSingle(new Callable<List<UsageSession>>() {
            @Override
            public List<UsageSession> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfFirstForegroundAt = CursorUtil.getColumnIndexOrThrow(_cursor, "first_foreground_at");
                    final int _cursorIndexOfLastForegroundAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_foreground_at");
                    final int _cursorIndexOfLastBackgroundAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_background_at");
                    final int _cursorIndexOfFinalizedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finalize_at");
                    final int _cursorIndexOfResumeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_count");
                    final int _cursorIndexOfVisitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "visit_count");
                    final int _cursorIndexOfLoginState = CursorUtil.getColumnIndexOrThrow(_cursor, "login_state");
                    final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "user_email");
                    final int _cursorIndexOfRazerUserUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "razer_user_uuid");
                    // The list is sized to the row count so it does not grow while it fills.
                    final List<UsageSession> _result = new ArrayList<UsageSession>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext maps each row once and
                    // the loop runs zero times on an empty result.
                    while(_cursor.moveToNext()) {
                        final UsageSession _item;
                        final String _tmpUUID;
                        if (_cursor.isNull(_cursorIndexOfUUID)) {
                            _tmpUUID = null;
                        } else {
                            _tmpUUID = _cursor.getString(_cursorIndexOfUUID);
                        }
                        final long _tmpFirstForegroundAt;
                        _tmpFirstForegroundAt = _cursor.getLong(_cursorIndexOfFirstForegroundAt);
                        _item = new UsageSession(_tmpUUID,_tmpFirstForegroundAt);
                        final Long _tmpLastForegroundAt;
                        if (_cursor.isNull(_cursorIndexOfLastForegroundAt)) {
                            _tmpLastForegroundAt = null;
                        } else {
                            _tmpLastForegroundAt = _cursor.getLong(_cursorIndexOfLastForegroundAt);
                        }
                        _item.setLastForegroundAt(_tmpLastForegroundAt);
                        final Long _tmpLastBackgroundAt;
                        if (_cursor.isNull(_cursorIndexOfLastBackgroundAt)) {
                            _tmpLastBackgroundAt = null;
                        } else {
                            _tmpLastBackgroundAt = _cursor.getLong(_cursorIndexOfLastBackgroundAt);
                        }
                        _item.setLastBackgroundAt(_tmpLastBackgroundAt);
                        final Long _tmpFinalizedAt;
                        if (_cursor.isNull(_cursorIndexOfFinalizedAt)) {
                            _tmpFinalizedAt = null;
                        } else {
                            _tmpFinalizedAt = _cursor.getLong(_cursorIndexOfFinalizedAt);
                        }
                        _item.setFinalizedAt(_tmpFinalizedAt);
                        final int _tmpResumeCount;
                        _tmpResumeCount = _cursor.getInt(_cursorIndexOfResumeCount);
                        _item.setResumeCount(_tmpResumeCount);
                        final int _tmpVisitCount;
                        _tmpVisitCount = _cursor.getInt(_cursorIndexOfVisitCount);
                        _item.setVisitCount(_tmpVisitCount);
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfLoginState)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfLoginState);
                        }
                        _item.setLoginState(__cortexDatabaseModelConverters.toLoginState(_tmp));
                        final String _tmpUserEmail;
                        if (_cursor.isNull(_cursorIndexOfUserEmail)) {
                            _tmpUserEmail = null;
                        } else {
                            _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
                        }
                        _item.setUserEmail(_tmpUserEmail);
                        final String _tmpRazerUserUUID;
                        if (_cursor.isNull(_cursorIndexOfRazerUserUUID)) {
                            _tmpRazerUserUUID = null;
                        } else {
                            _tmpRazerUserUUID = _cursor.getString(_cursorIndexOfRazerUserUUID);
                        }
                        _item.setRazerUserUUID(_tmpRazerUserUUID);
                        _result.add(_item);
                    }
                    // Unlike findLatest, finding no match is not an error here: the Single emits
                    // an empty list.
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

    /**
     * Saves the session with insert-or-replace in its own transaction and returns the row id
     * SQLite reports. If the insert throws, endTransaction rolls it back, since the transaction
     * was never marked successful.
     */
    @Override
    public long insert(final UsageSession usageSession) throws SQLException {
        // Room's check that this blocking call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfUsageSession.insertAndReturnId(usageSession);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Unlike the Single-based reads, this runs the per-date count at once on the calling thread
     * and returns the open cursor. The caller owns that cursor and must close it.
     */
    @Override
    public Cursor countVisitsByDate() {
        // Each row holds foreground_date as YYYY-MM-DD in UTC and total_visits, and COUNT(uuid)
        // skips rows whose uuid is NULL. For example, sessions at 0 and 3600000 ms both fall on
        // 1970-01-01, giving one row with total_visits 2.
        final String _sql = "SELECT strftime('%Y-%m-%d', date(first_foreground_at/1000, 'unixepoch')) AS foreground_date, COUNT(uuid) as total_visits FROM usage_sessions GROUP BY foreground_date";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Nothing is mapped here, so readers fetch the foreground_date and total_visits columns by
        // name from the cursor.
        final Cursor _result = __db.query(_statement);
        return _result;
    }
}
