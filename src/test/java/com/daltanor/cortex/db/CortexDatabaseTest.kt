package com.daltanor.cortex.db

import androidx.test.core.app.ApplicationProvider
import com.daltanor.cortex.db.models.PendingInstall
import com.daltanor.cortex.di.modules.DatabaseModule
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Opens CortexDatabase the way DatabaseModule builds it (file "cortex_db", with the migrations)
 * and round-trips one row through PendingInstallDao. Room refuses queries on the main thread, so
 * the DAO calls run on an io thread.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CortexDatabaseTest {

    @Test
    fun pendingInstallRowReadsBack() {
        val db = DatabaseModule().providesDatabase(ApplicationProvider.getApplicationContext())
        try {
            val dao = DatabaseModule().providesPendingInstallDao(db)
            val row = PendingInstall(packageName = "com.example.game", createdAt = 5L, metaJson = "{}", totalInstallCount = 2)
            Single.fromCallable { dao.insertOrReplace(row) }.subscribeOn(Schedulers.io()).blockingGet()

            val read = dao.getAll("com.example.game").subscribeOn(Schedulers.io()).blockingGet()
            assertEquals(listOf(row), read)
        } finally {
            db.close()
        }
    }
}
