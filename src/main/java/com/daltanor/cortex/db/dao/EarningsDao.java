/*
 * Stores per-date earnings records through Room. Public insert, update and deleteByDate wrap the
 * abstract single-row operations: they stamp timestamps, look up the row for a date first, and log
 * SQL errors instead of throwing them. With @Transaction, Room runs each of those methods in one
 * transaction, so the lookup and the following write see the same row state. Reads are available
 * as a plain list, as a single row for a date, or as an Observable list.
 */
package com.daltanor.cortex.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.daltanor.cortex.db.models.Earnings;

import io.reactivex.Observable;

import java.sql.SQLException;
import java.util.List;

import timber.log.Timber;

@Dao
public abstract class EarningsDao {

    /**
     * Returned by insert when insertOne throws SQLException, in place of a row id.
     */
    private static final int INVALID_DATE = -1;

    @Insert
    abstract long insertOne(Earnings earnings) throws SQLException;

    @Update
    abstract int updateOne(Earnings earnings) throws SQLException;

    @Transaction
    public long insert(Earnings earnings) {
        // Both timestamps are set to the current time here, overwriting whatever the caller put in
        // the object.
        earnings.createdAt = System.currentTimeMillis();
        earnings.updatedAt = System.currentTimeMillis();

        long result = INVALID_DATE;
        try {
            result = insertOne(earnings);
        } catch (SQLException e) {
            Timber.wtf(e, "ERROR: Error adding earnings: %s", e.getMessage());
        }

        return result;
    }

    /**
     * Uses the current earnings value for a given date and adds the delta
     */
    @Transaction
    public boolean update(long earningsDelta, long date) {
        boolean result = false;
        // Returns null when no row has this date, and in that case update changes nothing and
        // returns false.
        Earnings foundEarnings = getEarnings(date);

        if (foundEarnings != null) {
            foundEarnings.updatedAt = System.currentTimeMillis();
            // The delta is added to the stored amount, not written over it: a stored 500 with a
            // delta of -200 is saved as 300. After the lookup, the result is true whenever a row
            // exists.
            foundEarnings.amount += earningsDelta;

            try {
                updateOne(foundEarnings);
            } catch (SQLException e) {
                Timber.wtf(e, "ERROR: Error encountered while updating earnings: %s", e.getMessage());
            }

            result = true;
        }

        return result;
    }

    @Query("SELECT * FROM earnings WHERE date=:date")
    public abstract Earnings getEarnings(long date);

    @Query("SELECT * FROM earnings")
    public abstract Observable<List<Earnings>> getAllLive();

    @Query("SELECT * FROM earnings")
    public abstract List<Earnings> getAll();

    @Delete
    public abstract int delete(Earnings... earnings) throws SQLException;

    @Transaction
    public int deleteByDate(long date) {
        // The row is looked up first so that a date with no row returns 0 without issuing a
        // delete.
        Earnings foundEarnings = getEarnings(date);
        int result = 0;

        if (foundEarnings != null) {
            try {
                result = delete(foundEarnings);
            } catch (SQLException e) {
                Timber.wtf(e, "ERROR: Error deleting earnings: %s", e.getMessage());
            }
        }

        return result;
    }

    /**
     * Removes every earnings row in one statement, with no per-row lookup and no count returned.
     */
    @Query("DELETE FROM earnings")
    public abstract void deleteAll();
}
