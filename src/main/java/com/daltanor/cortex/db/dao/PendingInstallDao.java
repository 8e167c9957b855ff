package com.daltanor.cortex.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.daltanor.cortex.db.models.PendingInstall;

import io.reactivex.Single;

import java.util.List;

/**
 * Installs started from the app and not yet rewarded, in the `pending_installs` table, keyed by
 * package name.
 */
@Dao
public abstract class PendingInstallDao {

    @Query("SELECT * FROM pending_installs WHERE package_name=:packageName")
    public abstract Single<List<PendingInstall>> getAll(String packageName);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertOrReplace(PendingInstall pendingInstall);

    @Query("DELETE FROM pending_installs WHERE package_name=:packageName")
    public abstract int delete(String packageName);
}
