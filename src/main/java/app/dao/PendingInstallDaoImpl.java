/*
 * Reads and writes pending_installs rows through Room's low-level API: one cached insert adapter,
 * two shared UPDATE statements and a SELECT built per call. The constructor builds the adapter and
 * statements once against the given database and keeps them for the DAO's lifetime. The insert and
 * update methods run at once on the calling thread. findPendingInstalls binds its arguments when
 * called but queries only when its Single is subscribed. Both update methods go through
 * updateNullColumn, which fills a column only where it is still NULL.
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

import com.daltanor.cortex.db.models.PendingInstall;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for the pending_installs table of the database passed to the constructor (the app's one
 * CortexDatabase), in the form PendingInstallRepository uses. Every write runs in its own
 * transaction.
 */
public final class PendingInstallDaoImpl extends PendingInstallDao {
    private final RoomDatabase __db;

    /**
     * Holds one compiled INSERT, reused by each insertPendingInstall call.
     */
    private final EntityInsertionAdapter<PendingInstall> __insertionAdapterOfPendingInstall;

    /**
     * Shared statements hand out one compiled UPDATE at a time through acquire and release.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateDeviceId;

    private final SharedSQLiteStatement __preparedStmtOfUpdateGaid;

    public PendingInstallDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPendingInstall = new EntityInsertionAdapter<PendingInstall>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means an insert that clashes with an existing row on a unique key
                // deletes that row and writes this one, so inserting again for the same install
                // overwrites its counters rather than failing.
                return "INSERT OR REPLACE INTO `pending_installs` (`package_name`,`created_at`,`updated_at`,`meta_json`,`install_count`,`last_installed_at`,`last_replaced_at`,`last_download_start_at`,`reward_claimed_count`,`gaid`,`device_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PendingInstall value) {
                // The placeholder numbers follow the column list above; bindString is given the
                // package name with no null check, so it must be set.
                stmt.bindString(1, value.getPackageName());
                stmt.bindLong(2, value.getCreatedAt());
                stmt.bindLong(3, value.getUpdatedAt());
                // Only meta_json, gaid and device_id may be NULL; the counters and timestamps are
                // bound as plain longs.
                if (value.getMetaJson() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getMetaJson());
                }
                // The install_count column takes the value of getTotalInstallCount.
                stmt.bindLong(5, value.getTotalInstallCount());
                stmt.bindLong(6, value.getLastInstalledAt());
                stmt.bindLong(7, value.getLastReplacedAt());
                stmt.bindLong(8, value.getLastDownloadStartAt());
                stmt.bindLong(9, value.getRewardClaimedCount());
                if (value.getGaid() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getGaid());
                }
                if (value.getDeviceId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getDeviceId());
                }
            }
        };
        this.__preparedStmtOfUpdateDeviceId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The IS NULL filter makes this a backfill: rows that already have a device id
                // keep it.
                return "UPDATE pending_installs SET device_id=? WHERE device_id IS NULL ";
            }
        };
        this.__preparedStmtOfUpdateGaid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE pending_installs SET gaid=? WHERE gaid IS NULL ";
            }
        };
    }

    @Override
    public long insertPendingInstall(final PendingInstall pendingInstall) {
        // Room rejects blocking DAO calls made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the new row's SQLite rowid, or -1 if the insert did not happen.
            long _result = __insertionAdapterOfPendingInstall.insertAndReturnId(pendingInstall);
            // Without this mark, endTransaction rolls the insert back, as happens when the adapter
            // throws.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateDeviceId(final String deviceId) {
        return updateNullColumn(__preparedStmtOfUpdateDeviceId, deviceId);
    }

    @Override
    public int updateGaid(final String gaid) {
        return updateNullColumn(__preparedStmtOfUpdateGaid, gaid);
    }

    /**
     * Example: of three rows, two with a NULL column, a call with "abc" sets those two and returns
     * 2. A null value rewrites NULL with NULL and still counts the matched rows.
     */
    private int updateNullColumn(final SharedSQLiteStatement statement, final String value) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released only after it ends,
        // so no other caller can rebind it meanwhile.
        final SupportSQLiteStatement _stmt = statement.acquire();
        if (value == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, value);
        }
        __db.beginTransaction();
        try {
            // Returns the number of rows the WHERE clause matched.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction, whether the update succeeded or threw.
            statement.release(_stmt);
        }
    }

    @Override
    public Single<List<PendingInstall>> findPendingInstalls(final String packageName, final String gaid,
                                                            final String deviceId) {
        // Each of the three columns must equal its argument; a null argument is bound as NULL, and
        // since = NULL is never true in SQL, such a call yields an empty list.
        final String _sql = "SELECT * FROM pending_installs WHERE package_name=? AND gaid=? AND device_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        final String[] _args = {packageName, gaid, deviceId};
        for (int _i = 0; _i < _args.length; _i++) {
            if (_args[_i] == null) {
                _statement.bindNull(_i + 1);
            } else {
                _statement.bindString(_i + 1, _args[_i]);
            }
        }
        // RxRoom runs the callable on subscription, so each subscriber gets a fresh read of the
        // table.
        return RxRoom.createSingle(new Callable<List<PendingInstall>>() {
            @Override
            public List<PendingInstall> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    final int _cursorIndexOfMetaJson = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_json");
                    final int _cursorIndexOfTotalInstallCount = CursorUtil.getColumnIndexOrThrow(_cursor, "install_count");
                    final int _cursorIndexOfLastInstalledAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_installed_at");
                    final int _cursorIndexOfLastReplacedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_replaced_at");
                    final int _cursorIndexOfLastDownloadStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_download_start_at");
                    final int _cursorIndexOfRewardClaimedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reward_claimed_count");
                    final int _cursorIndexOfGaid = CursorUtil.getColumnIndexOrThrow(_cursor, "gaid");
                    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
                    // No matching rows gives an empty list, never null.
                    final List<PendingInstall> _result = new ArrayList<PendingInstall>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Constructor arguments follow the table's column order, with NULL read
                        // back as null only for the three nullable text columns.
                        _result.add(new PendingInstall(
                                _cursor.getString(_cursorIndexOfPackageName),
                                _cursor.getLong(_cursorIndexOfCreatedAt),
                                _cursor.getLong(_cursorIndexOfUpdatedAt),
                                _cursor.isNull(_cursorIndexOfMetaJson) ? null : _cursor.getString(_cursorIndexOfMetaJson),
                                _cursor.getInt(_cursorIndexOfTotalInstallCount),
                                _cursor.getLong(_cursorIndexOfLastInstalledAt),
                                _cursor.getLong(_cursorIndexOfLastReplacedAt),
                                _cursor.getLong(_cursorIndexOfLastDownloadStartAt),
                                _cursor.getInt(_cursorIndexOfRewardClaimedCount),
                                _cursor.isNull(_cursorIndexOfGaid) ? null : _cursor.getString(_cursorIndexOfGaid),
                                _cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId)));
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
