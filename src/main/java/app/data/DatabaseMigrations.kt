/*
 * Defines the Room schema migrations for [CortexDatabase], one step per version from 1 to 19, each
 * running raw SQL through the SupportSQLiteDatabase it is given. Room chains the steps that cover
 * the installed version up to the target and runs them in order. A later step can therefore rely
 * on tables and columns that an earlier one created, as migration17To18 and migration18To19 do.
 */
package app.data

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import logging.Logger2

/**
 * Holds definitions for any migrations required by the [CortexDatabase]. In [getMigrations] the array
 * is sorted in numerical order by version, with each migration wrapped so that it is logged.
 */
object DatabaseMigrations {
    /**
     * SQLite only allows ADD COLUMN with NOT NULL when a non-null default is given, so each
     * counter column gets default 0 and existing game_app rows start at 0.
     */
    private val migration1To2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE 'game_app' ADD COLUMN `total_session_length` INTEGER NOT NULL default 0")
            database.execSQL("ALTER TABLE 'game_app' ADD COLUMN `sessions` INTEGER NOT NULL default 0")
            database.execSQL("ALTER TABLE 'game_app' ADD COLUMN `last_played` INTEGER NOT NULL default 0")
            database.execSQL("ALTER TABLE 'game_app' ADD COLUMN `total_zsilver` INTEGER NOT NULL default 0")
            // IF NOT EXISTS lets the step succeed when an event table is already there. Room
            // checks the resulting columns against the entity after migrating, so these
            // definitions must match it exactly.
            database.execSQL("CREATE TABLE IF NOT EXISTS event ( id INTEGER PRIMARY KEY NOT NULL, created_at INTEGER NOT NULL, " +
                "updated_at INTEGER NOT NULL, event_type TEXT, package_name TEXT, session_length INTEGER NOT" +
                " NULL, session_date INTEGER NOT NULL );")
        }
    }

    private val migration2To3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS reward ( id INTEGER PRIMARY KEY NOT NULL, " +
                "package_name TEXT, created_at INTEGER NOT NULL, amount_rewarded TEXT, " +
                "type_rewarded TEXT, reward_granted INTEGER NOT NULL);")
        }
    }

    private val migration3To4 = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // date is the primary key, so the earnings table holds at most one row per date value.
            database.execSQL("CREATE TABLE IF NOT EXISTS earnings ( date INTEGER PRIMARY KEY NOT NULL," +
                "created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, amount INTEGER NOT NULL);")
        }
    }

    private val migration4To5 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The new column is nullable with no default, so rows that existed before version 5
            // have a null campaign_id.
            database.execSQL("ALTER TABLE 'reward' ADD COLUMN `campaign_id` TEXT")
        }
    }

    private val migration5To6 = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Without IF EXISTS this statement throws when hero_tile is absent, and that fails the
            // whole upgrade.
            database.execSQL("DROP TABLE 'hero_tile'")
        }
    }

    private val migration6To7 = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE 'game_app' ADD COLUMN `poster_uri` TEXT")
        }
    }

    private val migration7To8 = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE 'game_app' ADD COLUMN `game_category_key` TEXT")
        }
    }

    private val migration8To9 = object : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS razer_accounts ( razer_uuid TEXT " +
                "PRIMARY KEY NOT NULL,created_at INTEGER NOT NULL, " +
                "updated_at INTEGER NOT NULL, is_guest INTEGER NOT NULL," +
                "silver_balance INTEGER NOT NULL);")
        }
    }

    private val migration9To10 = object : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing accounts get 0 in has_silver_balance_claimed because the column is NOT NULL
            // with a default.
            database.execSQL(
                "ALTER TABLE 'razer_accounts' ADD COLUMN `has_silver_balance_claimed` " +
                    "INTEGER NOT NULL DEFAULT 0"
            )
        }
    }

    private val migration10To11 = object : Migration(10, 11) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS usage_sessions ( uuid TEXT PRIMARY KEY NOT NULL," +
                    "first_foreground_at INTEGER NOT NULL, " +
                    "last_foreground_at INTEGER, " +
                    "last_background_at INTEGER," +
                    "finalize_at INTEGER," +
                    "resume_count INTEGER NOT NULL," +
                    "visit_count INTEGER NOT NULL," +
                    "login_state TEXT," +
                    "user_email TEXT," +
                    "razer_user_uuid TEXT);"
            )
        }
    }

    private val migration11To12 = object : Migration(11, 12) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The composite primary key allows many rows per id, but only one per combination of
            // type, id and instance_id.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS alerts ( instance_id TEXT NOT NULL," +
                    "id TEXT NOT NULL," +
                    "type TEXT NOT NULL, " +
                    "shown_at INTEGER, PRIMARY KEY (type, id, instance_id));"
            )
        }
    }

    private val migration12To13 = object : Migration(12, 13) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "ALTER TABLE 'reward' ADD COLUMN `source` TEXT"
            )
        }
    }

    private val migration13To14 = object : Migration(13, 14) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS watch_ad_rewards ( id INTEGER PRIMARY KEY NOT NULL, " +
                    "cosmetic_id TEXT ," +
                    "placement_guid TEXT ," +
                    "created_at INTEGER NOT NULL, " +
                    "updated_at INTEGER NOT NULL, " +
                    "server_reservation_id TEXT ," +
                    "is_video_started INTEGER NOT NULL DEFAULT 0," +
                    "is_video_completed_or_dismissed INTEGER NOT NULL DEFAULT 0," +
                    "is_claimed INTEGER NOT NULL DEFAULT 0," +
                    "is_claim_notified INTEGER NOT NULL DEFAULT 0);"
            )
        }
    }

    private val migration14To15 = object : Migration(14, 15) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // AUTOINCREMENT makes SQLite never reuse the id of a deleted purchase; apart from the
            // id, each row holds only the data text.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS purchases ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "data TEXT NOT NULL)"
            )
        }
    }

    private val migration15To16 = object : Migration(15, 16) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Purchases saved before version 16 get the literal 'UNKNOWN' as razer_uuid, since the
            // NOT NULL column needs a default.
            database.execSQL(
                "ALTER TABLE purchases ADD COLUMN razer_uuid TEXT NOT NULL DEFAULT 'UNKNOWN'"
            )
        }
    }

    private val migration16To17 = object : Migration(16, 17) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // package_name is the primary key, so a package has at most one pending_installs row;
            // its counters and timestamps start at 0.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS pending_installs ( package_name TEXT PRIMARY KEY NOT NULL, " +
                    "created_at INTEGER NOT NULL, " +
                    "updated_at INTEGER NOT NULL, " +
                    "meta_json TEXT ," +
                    "install_count INTEGER NOT NULL DEFAULT 0," +
                    "last_installed_at INTEGER NOT NULL DEFAULT 0," +
                    "last_replaced_at INTEGER NOT NULL DEFAULT 0," +
                    "last_download_start_at INTEGER NOT NULL DEFAULT 0);"
            )
        }
    }

    private val migration17To18 = object : Migration(17, 18) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Removes the tables created by migration3To4 and migration2To3, along with the reward
            // columns added in migration4To5 and migration12To13. A plain DROP TABLE throws if
            // either table is missing.
            database.execSQL("DROP TABLE 'earnings'")
            database.execSQL("DROP TABLE 'reward'")
        }
    }

    private val migration18To19 = object : Migration(18, 19) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // gaid and device_id are added as nullable with no default, so rows from before
            // version 19 hold null there; populateMissingFields in PendingInstallRepository later
            // tries to fill them.
            database.execSQL("ALTER TABLE 'pending_installs' ADD COLUMN 'reward_claimed_count' INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE 'pending_installs' ADD COLUMN 'gaid' TEXT")
            database.execSQL("ALTER TABLE 'pending_installs' ADD COLUMN 'device_id' TEXT")
        }
    }

    /**
     * Built once, when the object is first used. map returns a List, so toTypedArray turns the
     * wrapped steps back into an array and keeps the 1-to-19 order.
     */
    private val migrations = arrayOf(
        migration1To2,
        migration2To3,
        migration3To4,
        migration4To5,
        migration5To6,
        migration6To7,
        migration7To8,
        migration8To9,
        migration9To10,
        migration10To11,
        migration11To12,
        migration12To13,
        migration13To14,
        migration14To15,
        migration15To16,
        migration16To17,
        migration17To18,
        migration18To19,
    ).map { it.wrapWithLogging() }.toTypedArray()

    private fun Migration.wrapWithLogging(): Migration {
        // The wrapper is given the same start and end versions, so Room sees it covering exactly
        // the range of the migration it delegates to.
        return LoggingMigration(this, startVersion, endVersion)
    }

    private class LoggingMigration(
        private val wrapped: Migration,
        startVersion: Int,
        endVersion: Int,
    ) : Migration(startVersion, endVersion) {

        /**
         * If the wrapped migrate throws, the exception propagates and only the started line is
         * logged. A missing success line therefore marks the failed step, for example v5 -> 6 when
         * hero_tile is missing.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            Logger2.info("db migration: v$startVersion -> $endVersion started")

            wrapped.migrate(database)

            Logger2.info("db migration: v$startVersion -> $endVersion success")
        }
    }

    /**
     * Returns the single array built at initialization, not a fresh copy.
     */
    fun getMigrations() = migrations
}
