package com.daltanor.cortex.db

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import app.di.AppComponentHolder

class CortexContentProvider : ContentProvider() {
    companion object {
        private const val AUTHORITY = "com.daltanor.cortex.provider"
        private const val GAME_APP_PATH = "game_app"
        private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(AUTHORITY, GAME_APP_PATH, 1)
        }
    }

    var database: CortexDatabase? = null

    // A read-only framework handle of the same file, opened once: strict mode applies only there.
    private val readOnlyDatabase by lazy {
        database?.openHelper?.readableDatabase?.path?.let { SQLiteDatabase.openDatabase(it, null, SQLiteDatabase.OPEN_READONLY) }
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException("Database modification operations are not allowed")
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        throw UnsupportedOperationException("Database modification operations are not allowed")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException("Database modification operations are not allowed")
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        context ?: return null

        // The database is injected lazily on first query.
        if (database == null) {
            AppComponentHolder.component.inject(this)
        }

        // Make sure that this is a URI for the table we support. If
        // it is not, throw an IllegalArgumentException.
        if (uriMatcher.match(uri) != 1) {
            throw IllegalArgumentException("Unsupported URI: $uri")
        }

        // Only the game_app table is exposed.
        val queryBuilder = SQLiteQueryBuilder().apply {
            tables = GAME_APP_PATH
            // Strict mode refuses projections, selections and sort orders that name anything
            // beyond game_app's own columns, such as a subquery on another table.
            projectionMap = listOf("id", "created_at", "updated_at", "package_name", "config_id", "total_session_length", "sessions",
                "last_played", "total_zsilver", "enabled", "from_whitelist", "poster_uri", "game_category_key").associateWith { it }
            isStrict = true
            isStrictColumns = true
            isStrictGrammar = true
        }

        // Perform the query.
        return queryBuilder.query(
            readOnlyDatabase ?: return null,
            projection,
            selection,
            selectionArgs,
            null, null, sortOrder
        )
    }

    override fun getType(uri: Uri): String? {
        return when (uriMatcher.match(uri)) {
            1 -> "vnd.android.cursor.dir/$AUTHORITY.$GAME_APP_PATH"
            else -> throw IllegalArgumentException("Unsupported URI: $uri")
        }
    }

}
