package com.daltanor.cortex.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.daltanor.cortex.db.models.GameApp;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * The games known on this device, in the `game_app` table. GameAppDao_Impl repeats each SQL string
 * here, so the two must be changed together.
 */
@Dao
public abstract class GameAppDao {

    @Delete
    public abstract int delete(GameApp... gameApp);

    @Query("SELECT * FROM game_app")
    public abstract List<GameApp> getAll();

    @Query("SELECT * FROM game_app")
    public abstract Flowable<List<GameApp>> getAllFlowable();

    @Query("SELECT * FROM game_app")
    public abstract Observable<List<GameApp>> getAllLive();

    @Query("SELECT * FROM game_app WHERE total_session_length > 0")
    public abstract Observable<List<GameApp>> getAllWithSessionLengthLive();

    @Query("SELECT * FROM game_app WHERE package_name=:pkgName LIMIT 1")
    public abstract GameApp getByPackageName(String pkgName);

    @Query("SELECT * FROM game_app WHERE package_name=:string LIMIT 1")
    public abstract Single<GameApp> getByPackageNameSingle(String string);

    @Query("SELECT * FROM game_app WHERE package_name IN (:packageNames)")
    public abstract Single<List<GameApp>> getByPackageNames(List<String> packageNames);

    @Query("SELECT COUNT(package_name) FROM game_app")
    public abstract Single<Integer> getCount();

    /** Inserts app (replacing a row with the same key) and returns its row id, or -1. */
    @Transaction
    public long insert(GameApp app) {
        List<Long> ids = insertMany(app);
        return ids.isEmpty() ? -1L : ids.get(0);
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract List<Long> insertMany(GameApp... gameApp);

    @Insert
    public abstract long insertOne(GameApp gameApp);

    /**
     * Adds one session of sessionLength ms to the row of packageName and sets its last-played
     * time. Returns the number of rows updated: 0 when no row has that package.
     */
    @Transaction
    public int update(String packageName, long sessionLength, long lastPlayed) {
        GameApp app = getByPackageName(packageName);
        if (app == null) {
            return 0;
        }
        app.setTotalSessionLength(app.getTotalSessionLength() + sessionLength);
        app.setSessions(app.getSessions() + 1);
        app.setLastPlayed(lastPlayed);
        return updateOne(app);
    }

    @Update
    public abstract int updateOne(GameApp gameApp);
}
