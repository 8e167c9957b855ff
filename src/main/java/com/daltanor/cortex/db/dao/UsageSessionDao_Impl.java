/*
 * Maps UsageSession objects to and from rows of the usage_sessions table in a Room database.
 * Writes go through one insertion adapter, which binds a session to the ten placeholders of an
 * INSERT OR REPLACE run inside a transaction. Each read acquires a RoomSQLiteQuery and binds its
 * arguments at once, then wraps the cursor-to-object mapping in a Callable handed to RxRoom, so
 * the SQL runs only when the returned Single is subscribed. The single-row reads fail with
 * EmptyResultSetException when nothing matches, while the list reads return an empty list. One
 * shared converter turns the login state to and from its stored string, and one query hands back a
 * raw per-day aggregate cursor instead of objects.
 */
package com.daltanor.cortex.db.dao;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")

public final class UsageSessionDao_Impl extends UsageSessionDao {
	/**
	 * Database that every statement runs against; the insertion adapter and each query callable
	 * read through this one reference.
	 */
	private final RoomDatabase __db;

	/**
	 * Built once per DAO instance; it holds the INSERT text and the binding logic, so
	 * insertOrReplace only has to supply the session object.
	 */
	private final EntityInsertionAdapter<UsageSession> __insertionAdapterOfUsageSession;

	/**
	 * A single converter instance serves both directions: fromLoginState when binding on insert
	 * and toLoginState when rebuilding sessions from cursors, so stored values round-trip only as
	 * far as those two methods agree.
	 */
	private final CortexDatabaseModelConverters __cortexDatabaseModelConverters = new CortexDatabaseModelConverters();

	public UsageSessionDao_Impl(final RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfUsageSession = new EntityInsertionAdapter<UsageSession>(__db) {
			@Override
			public String createQuery() {
				// Placeholders are positional: bind below must use index 1 for last_foreground_at
				// through index 10 for first_foreground_at, in exactly this column order. OR
				// REPLACE means a row that conflicts on a uniqueness constraint is removed and the
				// new one written, instead of the insert failing.
				return "INSERT OR REPLACE INTO `usage_sessions` (`last_foreground_at`,`last_background_at`,`finalize_at`,`resume_count`,`visit_count`,`login_state`,`user_email`,`razer_user_uuid`,`uuid`,`first_foreground_at`) VALUES (?,?,?,?,?,?,?,?,?,?)";
			}

			@Override
			public void bind(final SupportSQLiteStatement stmt, final UsageSession value) {
				// The three timestamps are boxed Longs and may be absent; each null is bound as
				// SQL NULL, since bindLong takes a primitive and unboxing null would throw.
				if (value.getLastForegroundAt() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindLong(1, value.getLastForegroundAt());
				}
				if (value.getLastBackgroundAt() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindLong(2, value.getLastBackgroundAt());
				}
				if (value.getFinalizedAt() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindLong(3, value.getFinalizedAt());
				}
				// Both counts are primitives, so they are always stored as numbers and never as
				// NULL.
				stmt.bindLong(4, value.getResumeCount());
				stmt.bindLong(5, value.getVisitCount());
				// The login state is stored as whatever string the converter returns, and a null
				// from the converter is stored as NULL.
				final String _tmp = __cortexDatabaseModelConverters.fromLoginState(value.getLoginState());
				if (_tmp == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, _tmp);
				}
				if (value.getUserEmail() == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, value.getUserEmail());
				}
				// The remaining string columns follow the same rule: a null property becomes SQL
				// NULL, anything else is stored as text.
				if (value.getRazerUserUUID() == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindString(8, value.getRazerUserUUID());
				}
				if (value.getUUID() == null) {
					stmt.bindNull(9);
				} else {
					stmt.bindString(9, value.getUUID());
				}
				// first_foreground_at is primitive and always bound; every read below filters or
				// orders on this column.
				stmt.bindLong(10, value.getFirstForegroundAt());
			}
		};
	}

	@Override
	public long insertOrReplace(final UsageSession usageSession) {
		// Room's check that this blocking call is not made from inside a suspending transaction;
		// it runs before beginTransaction so nothing is left open if it throws.
		this.__db.assertNotSuspendingTransaction();
		this.__db.beginTransaction();
		try {
			// Returns the row id that SQLite reports for the row just written.
			final long _result = this.__insertionAdapterOfUsageSession.insertAndReturnId(usageSession);
			// Marking success before the finally block is what commits the insert; if
			// insertAndReturnId throws, this line is skipped and endTransaction rolls the
			// transaction back.
			this.__db.setTransactionSuccessful();
			return _result;
		} finally {
			this.__db.endTransaction();
		}
	}

	@Override
	public Single<UsageSession> getCurrentSession() {
		// Newest session by first_foreground_at: DESC with LIMIT 1 keeps only the largest value,
		// e.g. rows holding 100, 300 and 200 yield the 300 row. The query does not decide which of
		// several equal values wins.
		final String _sql = "SELECT * FROM usage_sessions ORDER BY first_foreground_at DESC LIMIT 1";
		// The statement is acquired with zero arguments now but executed only when the Single is
		// subscribed, and the callable runs again on each subscription.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		return RxRoom.createSingle(new Callable<UsageSession>() {
			@Override
			public UsageSession call() throws Exception {
				// The null argument is the cancellation signal, so the query cannot be cancelled
				// once started.
				final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
				try {
					// Columns are located by name, so the order produced by SELECT * does not
					// matter, but a missing column throws before any row is read.
					final int _cursorIndexOfLastForegroundAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_foreground_at");
					final int _cursorIndexOfLastBackgroundAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_background_at");
					final int _cursorIndexOfFinalizedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finalize_at");
					final int _cursorIndexOfResumeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_count");
					final int _cursorIndexOfVisitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "visit_count");
					final int _cursorIndexOfLoginState = CursorUtil.getColumnIndexOrThrow(_cursor, "login_state");
					final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "user_email");
					final int _cursorIndexOfRazerUserUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "razer_user_uuid");
					final int _cursorIndexOfUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
					final int _cursorIndexOfFirstForegroundAt = CursorUtil.getColumnIndexOrThrow(_cursor, "first_foreground_at");
					final UsageSession _result;
					// Only the first row is read, and LIMIT 1 already ensures there is at most
					// one.
					if (_cursor.moveToFirst()) {
						final String _tmpUUID;
						_tmpUUID = _cursor.getString(_cursorIndexOfUUID);
						final long _tmpFirstForegroundAt;
						_tmpFirstForegroundAt = _cursor.getLong(_cursorIndexOfFirstForegroundAt);
						// uuid and first_foreground_at go through the constructor; every other
						// column is applied with a setter afterwards.
						_result = new UsageSession(_tmpUUID,_tmpFirstForegroundAt);
						final Long _tmpLastForegroundAt;
						// isNull is checked first because getLong cannot report NULL, so a missing
						// timestamp stays null on the object instead of turning into a number.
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
						final String _tmpLoginState;
						_tmpLoginState = _cursor.getString(_cursorIndexOfLoginState);
						// The stored string is turned back into a login state by the same
						// converter instance that produced it on insert.
						_result.setLoginState(__cortexDatabaseModelConverters.toLoginState(_tmpLoginState));
						final String _tmpUserEmail;
						_tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
						_result.setUserEmail(_tmpUserEmail);
						final String _tmpRazerUserUUID;
						_tmpRazerUserUUID = _cursor.getString(_cursorIndexOfRazerUserUUID);
						_result.setRazerUserUUID(_tmpRazerUserUUID);
					} else {
						_result = null;
					}
					// An empty table ends here. The exception carries the SQL text and reaches the
					// subscriber as an error on the Single, which cannot emit null.
					if(_result == null) {
						throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
					}
					return _result;
				} finally {
					// Closed in finally so the cursor is released even when the mapping or the
					// empty-result check throws.
					_cursor.close();
				}
			}

			@Override
			protected void finalize() {
				// Releasing returns the statement to Room's shared pool. This happens only when
				// the callable is garbage-collected, so every resubscription can still reuse the
				// bound statement.
				_statement.release();
			}
		});
	}

	@Override
	public Single<List<UsageSession>> getUsageSessionsStartedBefore(final long date) {
		// Strictly earlier: a session whose first_foreground_at equals date is excluded here but
		// included by getUsageSessionsStartedAfter, so for the same date the two queries split the
		// table with no overlap and no gap.
		final String _sql = "SELECT * FROM usage_sessions WHERE first_foreground_at < ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		// The argument is bound when the Single is built, not when it is subscribed.
		_statement.bindLong(_argIndex, date);
		return RxRoom.createSingle(new Callable<List<UsageSession>>() {
			@Override
			public List<UsageSession> call() throws Exception {
				final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
				try {
					final int _cursorIndexOfLastForegroundAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_foreground_at");
					final int _cursorIndexOfLastBackgroundAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_background_at");
					final int _cursorIndexOfFinalizedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finalize_at");
					final int _cursorIndexOfResumeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_count");
					final int _cursorIndexOfVisitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "visit_count");
					final int _cursorIndexOfLoginState = CursorUtil.getColumnIndexOrThrow(_cursor, "login_state");
					final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "user_email");
					final int _cursorIndexOfRazerUserUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "razer_user_uuid");
					final int _cursorIndexOfUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
					final int _cursorIndexOfFirstForegroundAt = CursorUtil.getColumnIndexOrThrow(_cursor, "first_foreground_at");
					// Presized to the row count. An empty match returns an empty list rather than
					// an error, unlike getCurrentSession and getByUUID.
					final List<UsageSession> _result = new ArrayList<UsageSession>(_cursor.getCount());
					// Starting before the first row, moveToNext visits each row once. The order is
					// whatever SQLite returns, because the query has no ORDER BY.
					while(_cursor.moveToNext()) {
						final UsageSession _item;
						final String _tmpUUID;
						_tmpUUID = _cursor.getString(_cursorIndexOfUUID);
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
						final String _tmpLoginState;
						_tmpLoginState = _cursor.getString(_cursorIndexOfLoginState);
						_item.setLoginState(__cortexDatabaseModelConverters.toLoginState(_tmpLoginState));
						final String _tmpUserEmail;
						_tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
						_item.setUserEmail(_tmpUserEmail);
						final String _tmpRazerUserUUID;
						_tmpRazerUserUUID = _cursor.getString(_cursorIndexOfRazerUserUUID);
						_item.setRazerUserUUID(_tmpRazerUserUUID);
						// Each row gets its own UsageSession; the mapping matches the single-row
						// reads field for field.
						_result.add(_item);
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}

			@Override
			protected void finalize() {
				// Same pool release as in getCurrentSession, tied to collection of this callable.
				_statement.release();
			}
		});
	}

	@Override
	public Single<List<UsageSession>> getUsageSessionsStartedAfter(final long date) {
		// Inclusive lower bound written as ? <= column, e.g. date 500 matches rows at 500 and 501
		// but not 499.
		final String _sql = "SELECT * FROM usage_sessions WHERE ? <= first_foreground_at";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, date);
		return RxRoom.createSingle(new Callable<List<UsageSession>>() {
			@Override
			public List<UsageSession> call() throws Exception {
				final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
				try {
					final int _cursorIndexOfLastForegroundAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_foreground_at");
					final int _cursorIndexOfLastBackgroundAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_background_at");
					final int _cursorIndexOfFinalizedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finalize_at");
					final int _cursorIndexOfResumeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_count");
					final int _cursorIndexOfVisitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "visit_count");
					final int _cursorIndexOfLoginState = CursorUtil.getColumnIndexOrThrow(_cursor, "login_state");
					final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "user_email");
					final int _cursorIndexOfRazerUserUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "razer_user_uuid");
					final int _cursorIndexOfUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
					final int _cursorIndexOfFirstForegroundAt = CursorUtil.getColumnIndexOrThrow(_cursor, "first_foreground_at");
					// Apart from the WHERE clause, the cursor handling is the same as in
					// getUsageSessionsStartedBefore, including the empty list on no match.
					final List<UsageSession> _result = new ArrayList<UsageSession>(_cursor.getCount());
					while(_cursor.moveToNext()) {
						final UsageSession _item;
						final String _tmpUUID;
						_tmpUUID = _cursor.getString(_cursorIndexOfUUID);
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
						final String _tmpLoginState;
						_tmpLoginState = _cursor.getString(_cursorIndexOfLoginState);
						_item.setLoginState(__cortexDatabaseModelConverters.toLoginState(_tmpLoginState));
						final String _tmpUserEmail;
						_tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
						_item.setUserEmail(_tmpUserEmail);
						final String _tmpRazerUserUUID;
						_tmpRazerUserUUID = _cursor.getString(_cursorIndexOfRazerUserUUID);
						_item.setRazerUserUUID(_tmpRazerUserUUID);
						// Rows are appended in cursor order, so the list order is whatever SQLite
						// produced.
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
	public Single<List<UsageSession>> getUsageSessionsStartedBetween(final long startDate,
			final long endDate) {
		// Half-open range [startDate, endDate): with 100 and 200, rows at 100 and 199 match but
		// 200 does not. If startDate is not below endDate, no row can match and the list comes
		// back empty.
		final String _sql = "SELECT * FROM usage_sessions WHERE ? <= first_foreground_at AND first_foreground_at < ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
		int _argIndex = 1;
		// Arguments follow the placeholder order: index 1 is the inclusive lower bound and index 2
		// the exclusive upper bound. Swapping them would silently return nothing for most ranges.
		_statement.bindLong(_argIndex, startDate);
		_argIndex = 2;
		_statement.bindLong(_argIndex, endDate);
		return RxRoom.createSingle(new Callable<List<UsageSession>>() {
			@Override
			public List<UsageSession> call() throws Exception {
				final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
				try {
					final int _cursorIndexOfLastForegroundAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_foreground_at");
					final int _cursorIndexOfLastBackgroundAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_background_at");
					final int _cursorIndexOfFinalizedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finalize_at");
					final int _cursorIndexOfResumeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_count");
					final int _cursorIndexOfVisitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "visit_count");
					final int _cursorIndexOfLoginState = CursorUtil.getColumnIndexOrThrow(_cursor, "login_state");
					final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "user_email");
					final int _cursorIndexOfRazerUserUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "razer_user_uuid");
					final int _cursorIndexOfUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
					final int _cursorIndexOfFirstForegroundAt = CursorUtil.getColumnIndexOrThrow(_cursor, "first_foreground_at");
					// Rows are mapped exactly as in the two one-sided range queries above.
					final List<UsageSession> _result = new ArrayList<UsageSession>(_cursor.getCount());
					while(_cursor.moveToNext()) {
						final UsageSession _item;
						final String _tmpUUID;
						_tmpUUID = _cursor.getString(_cursorIndexOfUUID);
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
						final String _tmpLoginState;
						_tmpLoginState = _cursor.getString(_cursorIndexOfLoginState);
						_item.setLoginState(__cortexDatabaseModelConverters.toLoginState(_tmpLoginState));
						final String _tmpUserEmail;
						_tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
						_item.setUserEmail(_tmpUserEmail);
						final String _tmpRazerUserUUID;
						_tmpRazerUserUUID = _cursor.getString(_cursorIndexOfRazerUserUUID);
						_item.setRazerUserUUID(_tmpRazerUserUUID);
						_result.add(_item);
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}

			@Override
			protected void finalize() {
				// The two bound values stay in the statement until the callable is collected and
				// the statement is released.
				_statement.release();
			}
		});
	}

	@Override
	public Cursor getVisitCountsPerDay() {
		// Groups sessions by UTC calendar day. first_foreground_at is read as milliseconds and
		// divided by 1000 for unixepoch, e.g. 90061000 ms gives 90061 s, which falls on the day
		// after the epoch. Each result row holds foreground_date as YYYY-MM-DD text and
		// total_visits, the count of non-null uuid values for that day.
		final String _sql = "SELECT strftime('%Y-%m-%d', date(first_foreground_at/1000, 'unixepoch')) AS foreground_date, COUNT(uuid) as total_visits FROM usage_sessions GROUP BY foreground_date";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		// Unlike the other reads, this runs at once on the calling thread and returns the live
		// cursor, which the caller owns and must close.
		final Cursor _result = __db.query(_statement);
		return _result;
	}

	@Override
	public Single<UsageSession> getByUUID(final String uuid) {
		final String _sql = "SELECT * FROM usage_sessions WHERE uuid=?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		// A null uuid binds SQL NULL. Because uuid=NULL is never true in SQL, such a call always
		// ends in EmptyResultSetException.
		if (uuid == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, uuid);
		}
		return RxRoom.createSingle(new Callable<UsageSession>() {
			@Override
			public UsageSession call() throws Exception {
				final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
				try {
					final int _cursorIndexOfLastForegroundAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_foreground_at");
					final int _cursorIndexOfLastBackgroundAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_background_at");
					final int _cursorIndexOfFinalizedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finalize_at");
					final int _cursorIndexOfResumeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_count");
					final int _cursorIndexOfVisitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "visit_count");
					final int _cursorIndexOfLoginState = CursorUtil.getColumnIndexOrThrow(_cursor, "login_state");
					final int _cursorIndexOfUserEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "user_email");
					final int _cursorIndexOfRazerUserUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "razer_user_uuid");
					final int _cursorIndexOfUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
					final int _cursorIndexOfFirstForegroundAt = CursorUtil.getColumnIndexOrThrow(_cursor, "first_foreground_at");
					final UsageSession _result;
					// Only the first matching row is mapped; if several rows shared a uuid, the
					// query has no ORDER BY to decide which one that is.
					if (_cursor.moveToFirst()) {
						final String _tmpUUID;
						_tmpUUID = _cursor.getString(_cursorIndexOfUUID);
						final long _tmpFirstForegroundAt;
						_tmpFirstForegroundAt = _cursor.getLong(_cursorIndexOfFirstForegroundAt);
						_result = new UsageSession(_tmpUUID,_tmpFirstForegroundAt);
						final Long _tmpLastForegroundAt;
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
						final String _tmpLoginState;
						_tmpLoginState = _cursor.getString(_cursorIndexOfLoginState);
						_result.setLoginState(__cortexDatabaseModelConverters.toLoginState(_tmpLoginState));
						final String _tmpUserEmail;
						_tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
						_result.setUserEmail(_tmpUserEmail);
						final String _tmpRazerUserUUID;
						_tmpRazerUserUUID = _cursor.getString(_cursorIndexOfRazerUserUUID);
						_result.setRazerUserUUID(_tmpRazerUserUUID);
					} else {
						_result = null;
					}
					// A uuid with no row is reported as an error on the Single, the same way
					// getCurrentSession reports an empty table.
					if(_result == null) {
						throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}

			@Override
			protected void finalize() {
				// The bound uuid stays in the statement until this release returns it to the pool.
				_statement.release();
			}
		});
	}
}
