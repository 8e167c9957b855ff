/*
 * Drives the app's background entry points under Robolectric: a gaming-mode switch that starts a
 * foreground tracker service, a push message that posts a notification, the periodic worker's
 * upload, package-install and referrer broadcasts, and a content provider. Each test first brings
 * the app up through Jobs.startAccepted or Jobs.start. It then triggers one entry point the way
 * the system would, and asserts on shadowed system state, the app database or an HTTP response.
 * Conditions that may only hold later are passed to Jobs.until, and its Boolean result is
 * asserted. Every shadow and system-service call goes through AppStarter.app.
 */
package com.daltanor.cortex.jobs

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.platform.app.InstrumentationRegistry
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.daltanor.cortex.analytics.CortexBgWorker
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.services.push.PushNotificationService
import com.daltanor.cortex.services.session.v2.CortexTrackerService2
import com.daltanor.cortex.start.AppStarter
import com.daltanor.cortex.start.StandInSettingsInstrumentation
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URL
import java.util.Properties
import java.util.concurrent.Executors

@RunWith(JobsRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StandInSettingsInstrumentation::class])
class BackgroundJobsTest {

    /**
     * A getter rather than a stored value, so each access reads AppStarter.app as it is at that
     * moment, not as it was when the test instance was built.
     */
    private val app get() = AppStarter.app

    /** Puts a launchable app on the device, as Play would install it. */
    private fun installApp(packageName: String) {
        // The package, its activity and a MAIN/LAUNCHER filter are all registered on the shadow
        // package manager. Without the filter the package would be installed but would not resolve
        // as launchable.
        val info = PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName; name = packageName }
        }
        shadowOf(app.packageManager).installPackage(info)
        // The activity is named after the package plus ".Main", and the filter added next must
        // name the same component.
        shadowOf(app.packageManager).addActivityIfNotPresent(android.content.ComponentName(packageName, "$packageName.Main"))
        shadowOf(app.packageManager).addIntentFilterForActivity(
            android.content.ComponentName(packageName, "$packageName.Main"),
            android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
        )
    }

    @Test
    fun gamingModeOnStartsTrackerForegroundService() {
        // Usage-stats access is granted before the app starts, so the app sees it from its first
        // check.
        shadowOf(app).grantPermissions(Manifest.permission.PACKAGE_USAGE_STATS)
        Jobs.startAccepted()
        // The analyzer tutorial (first Play-tab visit) holds the tab's taps: gone through already.
        DependencyInjector.get().cortexPreferences().tutorialProgress = com.daltanor.cortex.models.TutorialProgress(lastAnalyzerTutorialStepClicked = "done")
        // The welcome gift covers the first start; in the app opened again the user turns gaming
        // mode on with the Play tab's switch (LibraryFragment -> CortexTrackerManager.maybeStartServiceForSeldaRel).
        val main = Jobs.start()
        assertTrue("no tabs", Jobs.until { main.findViewById<android.view.View>(com.daltanor.cortex.R.id.nav_library)?.isShown == true })
        main.findViewById<android.view.View>(com.daltanor.cortex.R.id.nav_library).performClick()
        // The gaming-mode row's adapter position comes from the adapter's own constant, so the
        // test follows the list layout if rows move.
        val row = com.daltanor.cortex.ui.library.LibraryAdapter.GAMING_MODE_ROW_START_OFFSET
        // Both lookups are lambdas that are evaluated again on each call, because the fragment,
        // list and view holder may not exist or be bound yet. The list lookup yields null until
        // the fragment is resumed.
        val list = { main.libraryFragment?.takeIf { it.isResumed }?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(com.daltanor.cortex.R.id.rv_library) }
        val switch = { list()?.findViewHolderForAdapterPosition(row)?.itemView?.findViewById<android.view.View>(com.daltanor.cortex.R.id.compact_switch) }
        // Each check first scrolls the row into place, since findViewHolderForAdapterPosition
        // returns null for positions that are not laid out. A height of zero means the switch is
        // not yet measured.
        assertTrue("no gaming-mode switch", Jobs.until { list()?.scrollToPosition(row); switch()?.let { it.isShown && it.height > 0 } == true })
        // Counting the sequence drains the started-service queue, which discards services started
        // during app start. The search after the click then sees only what the switch started.
        generateSequence { shadowOf(app).nextStartedService }.count() // what the start started is passed over
        switch()!!.performClick()
        var started: Intent? = null
        // Started services are drained until one targets CortexTrackerService2. Others are
        // dropped, and the match is kept in started.
        assertTrue("no tracker service", Jobs.until { generateSequence { shadowOf(app).nextStartedService }
            .firstOrNull { it.component?.className == CortexTrackerService2::class.java.name }?.also { started = it } != null })
        assertEquals("ACTION_GAMING_MODE_ON", started!!.action)
        // The started intent is not run by itself, so the service is built from it, and
        // startCommand(0, 1) delivers it with flags 0 and start id 1.
        val service = Robolectric.buildService(CortexTrackerService2::class.java, started).create().startCommand(0, 1).get()
        assertTrue("not in the foreground", Jobs.until { shadowOf(service).lastForegroundNotificationId == 55404 })
    }

    @Test
    fun pushMessageShowsNotificationThatOpensMain() {
        // The user has left the app when the message comes
        val main = Jobs.startAccepted()
        // Pause, then stop, in that order, matches the activity lifecycle when the user leaves the
        // app.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main)
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main)
        // ProcessLifecycleOwner is process-wide: here it follows the first test's app only, so it is told
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        // The app puts a message in the tray once the process has left the foreground.
        val message = Bundle().apply {
            putString("from", "campaigns")
            putString("gcm.notification.title", "Weekend bonus")
            putString("gcm.notification.body", "Double silver all weekend")
        }
        // The message keys go in as extras on the messaging-event action, addressed explicitly to
        // PushNotificationService.
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, PushNotificationService::class.java).putExtras(message)
        Robolectric.buildService(PushNotificationService::class.java, intent).create().startCommand(0, 1)
        val manager = app.getSystemService(NotificationManager::class.java)
        assertTrue("no notification", Jobs.until { shadowOf(manager).allNotifications.isNotEmpty() })
        val notification = shadowOf(manager).allNotifications.first()
        assertEquals("Double silver all weekend", shadowOf(notification).contentText.toString())
        // The tap target is read from the PendingIntent's saved intent, whose component must be
        // MainActivity.
        assertEquals("com.daltanor.cortex.ui.main.MainActivity", shadowOf(notification.contentIntent).savedIntent.component?.className)
    }

    @Test
    fun periodicWorkerUploadsBigData() {
        Jobs.startAccepted()
        // The name must match the unique work the app enqueues. single throws unless exactly one
        // entry is ENQUEUED.
        val works = WorkManager.getInstance(app).getWorkInfosForUniqueWork("cortex_bg_worker_v60072766").get()
        val work = works.single { it.state == WorkInfo.State.ENQUEUED }
        // As WorkManager runs it: the configured factory makes the worker, doWork runs on a worker thread.
        val impl = WorkManagerImpl.getInstance(app)
        // The parameters are built from the live WorkManagerImpl's executors, database and
        // factory, so the worker gets the same dependencies WorkManager would give it. Input is
        // empty and the run attempt count is 0.
        val params = WorkerParameters(work.id, Data.EMPTY, work.tags, WorkerParameters.RuntimeExtras(), 0,
            impl.configuration.executor, impl.workTaskExecutor, impl.configuration.workerFactory,
            WorkProgressUpdater(impl.workDatabase, impl.workTaskExecutor), WorkForegroundUpdater(impl.workDatabase, impl.processor, impl.workTaskExecutor))
        val worker = impl.configuration.workerFactory.createWorkerWithDefaultFallback(app, CortexBgWorker::class.java.name, params) as CortexBgWorker
        // doWork runs on its own thread, as under WorkManager, which leaves the test thread free
        // while Jobs.until waits on the future.
        val run = Executors.newSingleThreadExecutor().submit<ListenableWorker.Result> { worker.doWork() }
        assertTrue("the worker did not finish", Jobs.until { run.isDone })
        assertEquals(ListenableWorker.Result.success(), run.get())
        // The settings file path comes from the start.settings system property. Appending uploads
        // to its pref_big_data_base_url_override value gives the URL whose text is checked.
        val settings = Properties().apply { File(System.getProperty("start.settings")).reader().use { load(it) } }
        val uploads = URL(settings.getProperty("pref_big_data_base_url_override") + "uploads").readText()
        // Either key spelling is accepted, and on failure the whole response is the message.
        assertTrue(uploads, uploads.contains("installed_games") || uploads.contains("installedGames"))
    }

    @Test
    fun installedGamePackageIsStoredAsGame() {
        Jobs.startAccepted()
        // The user installs the game a while after the start: the app has been quiet well past
        // the 4 s its game table's first list may take.
        Jobs.settle(10_000)
        installApp("com.example.starfall")
        // The system tells the app of the install (PACKAGE_ADDED)
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.starfall")))
        assertTrue("not stored as an enabled game", Jobs.until {
            // The database is opened read-only on each check and closed by use. The row passes
            // only if enabled is 1.
            SQLiteDatabase.openDatabase(app.getDatabasePath("cortex_db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                db.rawQuery("SELECT enabled FROM game_app WHERE package_name = ?", arrayOf("com.example.starfall")).use {
                    it.moveToFirst() && it.getInt(0) == 1
                }
            }
        })
        // It is among the installed games the gaming-session tracker and the usage upload read.
        assertTrue("not in the installed games", Jobs.until {
            // The in-memory cache of installed packages is checked on its own; it must also hold
            // the package as enabled.
            DependencyInjector.get().gameAppSyncManager().installedPackagesCache["com.example.starfall"]?.isEnabled == true
        })
    }

    @Test
    fun installReferrerBroadcastIsLoggedToAnalytics() {
        Jobs.startAccepted()
        val referrer = "utm_source=newsletter&utm_campaign=spring_launch"
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.packageName).putExtra("referrer", referrer))
        // The second element of each recorded event is its parameter Bundle. A utm_campaign match
        // shows the referrer string was split into parameters.
        assertTrue("no referrer event", Jobs.until { FirebaseAnalytics.getInstance(app).recordedEvents.any { it.second.getString("utm_campaign") == "spring_launch" } })
    }

    @Test
    fun contentProviderExposesGameAppTable() {
        // The app is installed before start, so the first game listing can already find it.
        installApp("com.example.neondrift")
        Jobs.startAccepted()
        // As another app (Game Booster) reads it
        val uri = Uri.parse("content://com.daltanor.cortex.provider/game_app")
        assertTrue("the game is not in the table", Jobs.until {
            // query is asserted non-null, and the cursor is walked to collect every package_name,
            // then closed by use.
            app.contentResolver.query(uri, arrayOf("package_name", "enabled"), null, null, null)!!.use {
                val names = mutableListOf<String>()
                while (it.moveToNext()) names += it.getString(0)
                "com.example.neondrift" in names
            }
        })
        // The type takes the dir form for a set of rows, followed by the authority and the table
        // name.
        assertEquals("vnd.android.cursor.dir/com.daltanor.cortex.provider.game_app", app.contentResolver.getType(uri))
    }
}
