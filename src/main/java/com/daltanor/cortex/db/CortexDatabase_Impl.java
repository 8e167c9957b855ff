/*
 * Opens, creates, clears and watches the app's SQLite database through Room, and hands out the DAO
 * objects. createOpenHelper gives Room's open helper a delegate that builds or drops all ten
 * tables and passes open events to the registered callbacks. createInvalidationTracker names the
 * same ten tables, so observed queries hear of changes to them, and clearAllTables empties them in
 * one transaction. Each DAO accessor builds its object on its first call and returns that same
 * object afterwards.
 */
package com.daltanor.cortex.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.daltanor.cortex.db.dao.AlertDao;
import com.daltanor.cortex.db.dao.AlertDao_Impl;
import com.daltanor.cortex.db.dao.EarningsDao;
import com.daltanor.cortex.db.dao.EarningsDao_Impl;
import com.daltanor.cortex.db.dao.EventDao;
import com.daltanor.cortex.db.dao.EventDao_Impl;
import com.daltanor.cortex.db.dao.GameAppDao;
import com.daltanor.cortex.db.dao.GameAppDao_Impl;
import com.daltanor.cortex.db.dao.PendingInstallDao;
import com.daltanor.cortex.db.dao.PendingInstallDao_Impl;
import com.daltanor.cortex.db.dao.RazerAccountDao;
import com.daltanor.cortex.db.dao.RazerAccountDao_Impl;
import com.daltanor.cortex.db.dao.RewardRecordDao;
import com.daltanor.cortex.db.dao.RewardRecordDao_Impl;
import com.daltanor.cortex.db.dao.RewardedVideoRecordDao;
import com.daltanor.cortex.db.dao.RewardedVideoRecordDao_Impl;
import com.daltanor.cortex.db.dao.UsageSessionDao;
import com.daltanor.cortex.db.dao.UsageSessionDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of CortexDatabase (schema version 19), written in the form Room's
 * annotation processor generates: the tables of its entities, plus earnings and reward, whose
 * DAOs it also provides. The schema is not re-validated against the entity classes on open.
 */
public final class CortexDatabase_Impl extends CortexDatabase {
  /**
   * Each DAO field stays null until its accessor first runs; volatile lets a thread that skips the
   * lock see an object fully set by another thread.
   */
  private volatile GameAppDao _gameAppDao;
  private volatile EventDao _eventDao;
  private volatile RazerAccountDao _razerAccountDao;
  private volatile UsageSessionDao _usageSessionDao;
  private volatile AlertDao _alertDao;
  private volatile RewardedVideoRecordDao _rewardedVideoRecordDao;
  private volatile app.dao.PurchaseDao _cachedPurchaseDao;
  private volatile PendingInstallDao _pendingInstallDao;
  private volatile EarningsDao _earningsDao;
  private volatile RewardRecordDao _rewardRewardDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Room compares 19 with the version stored in the file; on a difference the open goes through
    // the builder's migrations, or through dropAllTables and then createAllTables when destructive
    // migration is allowed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(19) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS lets this statement run on a file that already holds the table without
        // failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS `game_app` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `package_name` TEXT, `config_id` INTEGER, `total_session_length` INTEGER NOT NULL, `sessions` INTEGER NOT NULL, `last_played` INTEGER NOT NULL, `total_zsilver` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `from_whitelist` INTEGER NOT NULL, `poster_uri` TEXT, `game_category_key` TEXT)");
        // config_id and package_name are each unique, so a second row with the same value
        // conflicts; rows with a null config_id do not conflict with each other, because SQLite
        // treats nulls in a unique index as distinct.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_game_app_config_id` ON `game_app` (`config_id`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_game_app_package_name` ON `game_app` (`package_name`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_type` TEXT, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `package_name` TEXT, `session_length` INTEGER NOT NULL, `session_date` INTEGER NOT NULL)");
        // The DEFAULT 0 makes a row inserted without has_silver_balance_claimed read as not
        // claimed.
        db.execSQL("CREATE TABLE IF NOT EXISTS `razer_accounts` (`razer_uuid` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `is_guest` INTEGER NOT NULL, `silver_balance` INTEGER NOT NULL, `has_silver_balance_claimed` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`razer_uuid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `usage_sessions` (`uuid` TEXT NOT NULL, `first_foreground_at` INTEGER NOT NULL, `last_foreground_at` INTEGER, `last_background_at` INTEGER, `finalize_at` INTEGER, `resume_count` INTEGER NOT NULL, `visit_count` INTEGER NOT NULL, `login_state` TEXT, `user_email` TEXT, `razer_user_uuid` TEXT, PRIMARY KEY(`uuid`))");
        // An alert row is keyed by type, id and instance_id together, so one id may appear once
        // for each type and instance pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS `alerts` (`type` TEXT NOT NULL, `id` TEXT NOT NULL, `instance_id` TEXT NOT NULL, `shown_at` INTEGER, PRIMARY KEY(`type`, `id`, `instance_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `watch_ad_rewards` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `placement_guid` TEXT, `cosmetic_id` TEXT, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `server_reservation_id` TEXT, `is_video_started` INTEGER NOT NULL DEFAULT 0, `is_video_completed_or_dismissed` INTEGER NOT NULL DEFAULT 0, `is_claimed` INTEGER NOT NULL DEFAULT 0, `is_claim_notified` INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `purchases` (`data` TEXT NOT NULL, `razer_uuid` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `pending_installs` (`package_name` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `meta_json` TEXT, `install_count` INTEGER NOT NULL, `last_installed_at` INTEGER NOT NULL, `last_replaced_at` INTEGER NOT NULL, `last_download_start_at` INTEGER NOT NULL, `reward_claimed_count` INTEGER NOT NULL, `gaid` TEXT, `device_id` TEXT, PRIMARY KEY(`package_name`))");
        // date is the key, so earnings hold one row per date, and a second insert for the same
        // date conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `earnings` (`date` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `amount` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `reward` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `amount_rewarded` TEXT, `campaign_id` TEXT, `created_at` INTEGER NOT NULL, `reward_granted` INTEGER NOT NULL, `type_rewarded` TEXT, `package_name` TEXT, `source` TEXT)");
        // On later opens Room reads the identity hash stored here and compares it with the hashes
        // passed to RoomOpenHelper below.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bd2fb4df2c48cc285810ef7a0025a7c8')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Every table is dropped so createAllTables can rebuild the schema at the new version; all
        // stored rows are lost.
        db.execSQL("DROP TABLE IF EXISTS `game_app`");
        db.execSQL("DROP TABLE IF EXISTS `event`");
        db.execSQL("DROP TABLE IF EXISTS `razer_accounts`");
        db.execSQL("DROP TABLE IF EXISTS `usage_sessions`");
        db.execSQL("DROP TABLE IF EXISTS `alerts`");
        db.execSQL("DROP TABLE IF EXISTS `watch_ad_rewards`");
        db.execSQL("DROP TABLE IF EXISTS `purchases`");
        db.execSQL("DROP TABLE IF EXISTS `pending_installs`");
        db.execSQL("DROP TABLE IF EXISTS `earnings`");
        db.execSQL("DROP TABLE IF EXISTS `reward`");
        // The callbacks hear of the destructive migration only after all tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // Runs only when the file is first created, after createAllTables; the callbacks are
        // called in the order they were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database is stored and the tracker started before any callback runs, so code the
        // callbacks trigger can already use both.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bd2fb4df2c48cc285810ef7a0025a7c8", "bd2fb4df2c48cc285810ef7a0025a7c8");
    // A null configured name gives an in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps are empty; a table left out of the
    // list below would never notify observers of its changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "game_app", "event", "razer_accounts", "usage_sessions", "alerts", "watch_ad_rewards", "purchases", "pending_installs", "earnings", "reward");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so a failure part way through leaves every table as it
      // was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `game_app`");
      _db.execSQL("DELETE FROM `event`");
      _db.execSQL("DELETE FROM `razer_accounts`");
      _db.execSQL("DELETE FROM `usage_sessions`");
      _db.execSQL("DELETE FROM `alerts`");
      _db.execSQL("DELETE FROM `watch_ad_rewards`");
      _db.execSQL("DELETE FROM `purchases`");
      _db.execSQL("DELETE FROM `pending_installs`");
      _db.execSQL("DELETE FROM `earnings`");
      _db.execSQL("DELETE FROM `reward`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction always runs; it commits only if setTransactionSuccessful was reached and
      // rolls back otherwise.
      super.endTransaction();
      // The full checkpoint moves write-ahead log changes into the main file before VACUUM
      // rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so no specs are required and the list below is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * Double-checked creation: the unlocked read serves every call after the first, and the second
   * check under the lock stops two threads from each building a DAO.
   */
  @Override
  public GameAppDao gameAppDao() {
    if (_gameAppDao != null) {
      return _gameAppDao;
    } else {
      synchronized(this) {
        if(_gameAppDao == null) {
          _gameAppDao = new GameAppDao_Impl(this);
        }
        return _gameAppDao;
      }
    }
  }
  @Override
  public EventDao eventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }
  @Override
  public RazerAccountDao razerAccountDao() {
    if (_razerAccountDao != null) {
      return _razerAccountDao;
    } else {
      synchronized(this) {
        if(_razerAccountDao == null) {
          _razerAccountDao = new RazerAccountDao_Impl(this);
        }
        return _razerAccountDao;
      }
    }
  }
  @Override
  public UsageSessionDao usageSessionDao() {
    if (_usageSessionDao != null) {
      return _usageSessionDao;
    } else {
      synchronized(this) {
        if(_usageSessionDao == null) {
          _usageSessionDao = new UsageSessionDao_Impl(this);
        }
        return _usageSessionDao;
      }
    }
  }
  @Override
  public AlertDao alertDao() {
    if (_alertDao != null) {
      return _alertDao;
    } else {
      synchronized(this) {
        if(_alertDao == null) {
          _alertDao = new AlertDao_Impl(this);
        }
        return _alertDao;
      }
    }
  }
  @Override
  public RewardedVideoRecordDao rewardedVideoRecordDao() {
    if (_rewardedVideoRecordDao != null) {
      return _rewardedVideoRecordDao;
    } else {
      synchronized(this) {
        if(_rewardedVideoRecordDao == null) {
          _rewardedVideoRecordDao = new RewardedVideoRecordDao_Impl(this);
        }
        return _rewardedVideoRecordDao;
      }
    }
  }
  /**
   * Same pattern, for the DAO type from the app.dao package and its implementation there.
   */
  @Override
  public app.dao.PurchaseDao cachedPurchaseDao() {
    if (_cachedPurchaseDao != null) {
      return _cachedPurchaseDao;
    } else {
      synchronized(this) {
        if(_cachedPurchaseDao == null) {
          _cachedPurchaseDao = new app.dao.PurchaseDao_Impl(this);
        }
        return _cachedPurchaseDao;
      }
    }
  }
  @Override
  public PendingInstallDao pendingInstallDao() {
    if (_pendingInstallDao != null) {
      return _pendingInstallDao;
    } else {
      synchronized(this) {
        if(_pendingInstallDao == null) {
          _pendingInstallDao = new PendingInstallDao_Impl(this);
        }
        return _pendingInstallDao;
      }
    }
  }
  @Override
  public EarningsDao earningsDao() {
    if (_earningsDao != null) {
      return _earningsDao;
    } else {
      synchronized(this) {
        if(_earningsDao == null) {
          _earningsDao = new EarningsDao_Impl(this);
        }
        return _earningsDao;
      }
    }
  }
  /**
   * Every accessor locks this same database object, so building one DAO briefly holds up building
   * another, but never the unlocked return of one already built.
   */
  @Override
  public RewardRecordDao rewardRewardDao() {
    if (_rewardRewardDao != null) {
      return _rewardRewardDao;
    } else {
      synchronized(this) {
        if(_rewardRewardDao == null) {
          _rewardRewardDao = new RewardRecordDao_Impl(this);
        }
        return _rewardRewardDao;
      }
    }
  }
}
