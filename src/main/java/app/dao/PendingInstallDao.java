/*
 * Declares Room DAO methods for the pending_installs table. These cover an insert that replaces a
 * conflicting row, two updates that fill device_id or gaid only where it is still NULL, and a
 * lookup by package, gaid and device_id.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.daltanor.cortex.db.models.PendingInstall;

import io.reactivex.Single;

import java.sql.SQLException;
import java.util.List;

@Dao
public abstract class PendingInstallDao {

    /**
     * REPLACE removes any row that conflicts on a unique key before the new row goes in, and the
     * call returns the new row's id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertPendingInstall(PendingInstall pendingInstall) throws SQLException;

    /**
     * Only rows still missing device_id change, and existing values are kept. The return value is
     * the number of rows filled.
     */
    @Query("UPDATE pending_installs SET device_id=:deviceId WHERE device_id IS NULL ")
    public abstract int updateDeviceId(String deviceId);

    @Query("UPDATE pending_installs SET gaid=:gaid WHERE gaid IS NULL ")
    public abstract int updateGaid(String gaid);

    /**
     * Equality never matches NULL, so a row is found only once both update methods have filled its
     * gaid and device_id.
     */
    @Query("SELECT * FROM pending_installs WHERE package_name=:packageName AND gaid=:gaid AND device_id=:deviceId")
    public abstract Single<List<PendingInstall>> findPendingInstalls(String packageName,
                                                                     String gaid,
                                                                     String deviceId);
}
