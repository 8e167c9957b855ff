/*
 * Room DAO for razer_accounts: rows are written whole, deleted by razer_uuid or all at once, read
 * as RxJava streams, and patched in bulk for guest claims and silver balance.
 */
package com.daltanor.cortex.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.daltanor.cortex.db.models.RazerAccount;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * The accounts that have used the app on this device, in the `razer_accounts` table.
 * RazerAccountDao_Impl repeats each SQL string here, so the two must be changed together.
 */
@Dao
public abstract class RazerAccountDao {

    /**
     * Returns the new rowid; under Room's default ABORT strategy a row whose primary key already
     * exists throws instead.
     */
    @Insert
    public abstract long insert(RazerAccount razerAccount);

    @Update
    public abstract void update(RazerAccount razerAccount);

    @Query("DELETE FROM razer_accounts WHERE razer_uuid=:razerUuid")
    public abstract void delete(String razerUuid);

    @Query("DELETE FROM razer_accounts")
    public abstract void deleteAll();

    /**
     * Room runs the query again and emits a fresh list each time the table changes, until the
     * subscription is disposed.
     */
    @Query("SELECT * FROM razer_accounts")
    public abstract Observable<List<RazerAccount>> getAllObservable();

    @Query("SELECT * FROM razer_accounts WHERE is_guest=1")
    public abstract Single<List<RazerAccount>> getGuestRazerAccounts();

    /**
     * Errors instead of emitting null when no row has this razer_uuid.
     */
    @Query("SELECT * FROM razer_accounts WHERE razer_uuid=:razerUuid")
    public abstract Single<RazerAccount> getSingle(String razerUuid);

    /**
     * This and updateSilverBalance return the number of rows changed, so 0 means no guest account
     * or no account with that uuid.
     */
    @Query("UPDATE razer_accounts SET has_silver_balance_claimed = 1, updated_at = :updatedAt WHERE is_guest=1")
    public abstract int updateAllGuestsAsClaimed(long updatedAt);

    @Query("UPDATE razer_accounts SET silver_balance = :silverBalance, updated_at = :updatedAt WHERE razer_uuid = :razerUuid")
    public abstract int updateSilverBalance(String razerUuid, long silverBalance, long updatedAt);
}
