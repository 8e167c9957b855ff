/*
 * Stores and reads rewarded-video records in the watch_ad_rewards table through the Room database
 * passed to the constructor. The constructor builds two write statements once, and every call
 * reuses them: an insert-or-replace adapter that binds one record field to each column, and a
 * shared delete-all statement. The lookup binds a placement GUID into a pooled query. When the
 * returned RxJava Single is subscribed, that query runs and its cursor row is mapped back into a
 * record. Both write methods run inside their own database transaction.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.daltanor.cortex.db.models.RewardedVideoRecord;

import io.reactivex.Single;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class RewardedVideoDaoImpl extends RewardedVideoDao {
    private final RoomDatabase __db;

    /**
     * Every insert reuses this adapter. Its bind method must stay in step with the column list of
     * its query.
     */
    private final EntityInsertionAdapter<RewardedVideoRecord> __insertionAdapterOfRewardedVideoRecord;

    /**
     * This is the shared statement for deleteAll. Each acquire must be paired with a release so
     * the cached statement can be handed out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public RewardedVideoDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRewardedVideoRecord = new EntityInsertionAdapter<RewardedVideoRecord>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE deletes any row that conflicts on a key and writes this one in
                // its place. nullif(?, 0) binds an id of 0 as NULL, which leaves the key for the
                // database to choose, so 0 marks a record not yet stored. Any other id replaces an
                // existing row with that id.
                return "INSERT OR REPLACE INTO `watch_ad_rewards` (`id`,`placement_guid`,`cosmetic_id`,`created_at`,`updated_at`,`server_reservation_id`,`is_video_started`,`is_video_completed_or_dismissed`,`is_claimed`,`is_claim_notified`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RewardedVideoRecord value) {
                // Placeholders are numbered from 1 in the column order of the query above, so
                // adding or reordering a column means changing both together.
                stmt.bindLong(1, value.getId());
                // A null field is written as SQL NULL. The same check guards each nullable string
                // column below.
                if (value.getPlacementInstanceId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPlacementInstanceId());
                }
                if (value.getCosmeticSlugId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCosmeticSlugId());
                }
                stmt.bindLong(4, value.getCreatedAt());
                stmt.bindLong(5, value.getUpdatedAt());
                if (value.getServerReservationId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getServerReservationId());
                }
                final int _tmp;
                // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for
                // false. The reader below treats any non-zero value as true.
                _tmp = value.isVideoStarted() ? 1 : 0;
                stmt.bindLong(7, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isVideoCompletedOrDismissed() ? 1 : 0;
                stmt.bindLong(8, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isClaimed() ? 1 : 0;
                stmt.bindLong(9, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isClaimNotified() ? 1 : 0;
                stmt.bindLong(10, _tmp_3);
            }
        };
        // This statement binds no parameters, so every deleteAll call can reuse the one compiled
        // statement.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM watch_ad_rewards";
            }
        };
    }

    /**
     * Reports that this DAO needs no type converters. Each column maps directly to a string, long
     * or boolean.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        // The delete runs in its own transaction. If it throws before setTransactionSuccessful,
        // endTransaction rolls it back and the table is left unchanged.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The statement is released in finally, after endTransaction, so it goes back to the
            // shared statement even when the delete throws.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Looks up one record by placement GUID. The query runs only when the returned Single is
     * subscribed, and runs again on each subscription with the same bound argument.
     */
    @Override
    public Single<RewardedVideoRecord> findByPlacementGuid(final String placementGuid) {
        final String _sql = "SELECT * FROM watch_ad_rewards WHERE placement_guid=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null GUID binds SQL NULL, and placement_guid=NULL is never true in SQL, so a null
        // argument always ends in the empty-result error below.
        if (placementGuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, placementGuid);
        }
        return RxRoom.createSingle(new Callable<RewardedVideoRecord>() {
            @Override
            public RewardedVideoRecord call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name on each run. getColumnIndexOrThrow
                    // fails the Single if any of the ten columns is absent.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfPlacementInstanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "placement_guid");
                    final int _cursorIndexOfCosmeticSlugId = CursorUtil.getColumnIndexOrThrow(_cursor, "cosmetic_id");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    final int _cursorIndexOfServerReservationId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_reservation_id");
                    final int _cursorIndexOfIsVideoStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video_started");
                    final int _cursorIndexOfIsVideoCompletedOrDismissed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video_completed_or_dismissed");
                    final int _cursorIndexOfIsClaimed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_claimed");
                    final int _cursorIndexOfIsClaimNotified = CursorUtil.getColumnIndexOrThrow(_cursor, "is_claim_notified");
                    final RewardedVideoRecord _result;
                    // Only the first row is mapped. The query has no ORDER BY, so when several
                    // records share a GUID, which one is returned is not specified.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpPlacementInstanceId;
                        if (_cursor.isNull(_cursorIndexOfPlacementInstanceId)) {
                            _tmpPlacementInstanceId = null;
                        } else {
                            _tmpPlacementInstanceId = _cursor.getString(_cursorIndexOfPlacementInstanceId);
                        }
                        final String _tmpCosmeticSlugId;
                        if (_cursor.isNull(_cursorIndexOfCosmeticSlugId)) {
                            _tmpCosmeticSlugId = null;
                        } else {
                            _tmpCosmeticSlugId = _cursor.getString(_cursorIndexOfCosmeticSlugId);
                        }
                        final long _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        final long _tmpUpdatedAt;
                        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        final String _tmpServerReservationId;
                        if (_cursor.isNull(_cursorIndexOfServerReservationId)) {
                            _tmpServerReservationId = null;
                        } else {
                            _tmpServerReservationId = _cursor.getString(_cursorIndexOfServerReservationId);
                        }
                        final boolean _tmpIsVideoStarted;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsVideoStarted);
                        _tmpIsVideoStarted = _tmp != 0;
                        final boolean _tmpIsVideoCompletedOrDismissed;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsVideoCompletedOrDismissed);
                        _tmpIsVideoCompletedOrDismissed = _tmp_1 != 0;
                        final boolean _tmpIsClaimed;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsClaimed);
                        _tmpIsClaimed = _tmp_2 != 0;
                        final boolean _tmpIsClaimNotified;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsClaimNotified);
                        _tmpIsClaimNotified = _tmp_3 != 0;
                        _result = new RewardedVideoRecord(_tmpId,_tmpPlacementInstanceId,_tmpCosmeticSlugId,_tmpCreatedAt,_tmpUpdatedAt,_tmpServerReservationId,_tmpIsVideoStarted,_tmpIsVideoCompletedOrDismissed,_tmpIsClaimed,_tmpIsClaimNotified);
                    } else {
                        _result = null;
                    }
                    // An absent row is not emitted as null. It becomes EmptyResultSetException,
                    // which subscribers receive as the Single's error.
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    // Closed in finally so the cursor is freed even when a column lookup or a
                    // mapping step throws.
                    _cursor.close();
                }
            }

            // The pooled query goes back to Room's pool only when this callable is
            // garbage-collected, because every subscription reuses the same bound statement.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Writes the record with insert-or-replace inside a transaction and returns the row id SQLite
     * reports for the written row. A failed insert is rolled back, because the transaction is
     * never marked successful.
     */
    @Override
    public long insert(final RewardedVideoRecord record) throws SQLException {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfRewardedVideoRecord.insertAndReturnId(record);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
}
