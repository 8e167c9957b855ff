/*
 * Declares Room access to the alerts table through RxJava types. It covers an insert that replaces
 * a conflicting row, a lookup of one alert by type, id and instance id, the deletion of one given
 * alert and the deletion of every alert.
 */
package com.daltanor.cortex.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.daltanor.cortex.db.models.Alert;
import com.daltanor.cortex.db.models.AlertType;

import io.reactivex.Single;
import io.reactivex.Completable;

import java.sql.SQLException;

@Dao
public interface AlertDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Single<Long> insertOrReplaceAlert(Alert alert) throws SQLException;

    @Query("SELECT * FROM alerts "
            + "WHERE type=:type AND id=:id AND instance_id=:instanceId")
    Single<Alert> getAlert(AlertType type, String id, String instanceId);

    @Query("DELETE FROM alerts")
    Completable deleteAllAlerts();

    @Delete
    Single<Integer> deleteAlert(Alert alert);
}
