package com.daltanor.cortex.jobs

import android.Manifest
import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.os.Build
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.start.AppStarter
import com.daltanor.cortex.start.StandInSettingsInstrumentation
import app.dialog2.InfoDialog
import com.daltanor.cortex.ui.dna.analyzer.CategoryDetailFragment
import com.daltanor.cortex.ui.library.LibraryAdapter
import com.daltanor.cortex.ui.library.LibraryFilterFragment
import com.daltanor.cortex.ui.library.LibraryFragment
import com.daltanor.cortex.ui.library.applist.AppListActivity
import com.daltanor.cortex.ui.library.posterlist.GalleryListActivity
import com.daltanor.cortex.ui.library.seldarel.SeldaRelFragment
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.tapjoy.TapjoyCurrencySaleDialog
import com.daltanor.cortex.ui.tutorials.cosmetic.WelcomeGiftFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowUsageStatsManager
import org.robolectric.util.ReflectionHelpers
import tutorial2.AnalyzerTutorialFragment

@RunWith(JobsRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StandInSettingsInstrumentation::class])
class LibraryJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Two of the stand-in server's games installed, the analyzer tutorial already gone through, the
     * app started until its Play tab lists them, then [query] opened: the library tab of the MainActivity it ends on.
     */
    private fun library(query: String = "nav=library"): Pair<MainActivity, LibraryFragment> {
        Jobs.installApp("com.example.starfall", "Starfall Tactics")
        Jobs.installApp("com.example.neondrift", "Neon Drift")
        val first = Jobs.startAccepted()
        // (What the app keeps of the other tutorials, the welcome gift's showing among them, stays.)
        DependencyInjector.get().cortexPreferences().let { it.tutorialProgress = it.tutorialProgress.copy(lastAnalyzerTutorialStepClicked = "done") }
        // The Play tab's page (laid out beside the tab shown) has the games' rows once their categories are in.
        assertTrue("the first start does not list the games: ${games(first)}", Jobs.until { listsGames(first) })
        val main = Jobs.deepLink(query)
        assertTrue("the games are not listed: ${games(main)}", Jobs.until { listsGames(main) })
        return main to main.libraryFragment!!
    }

    /**
     * The app started and the Play tab opened by [query] before any game is installed; the two games are installed
     * then (the system's PACKAGE_ADDED) as the user stays on the tab, which lists them once their categories are in.
     * [reopened]: the tab opened on a later start, which (unlike the first, with its welcome gift) has nothing over it.
     */
    private fun gamesInstalledOnThePlayTab(query: String = "nav=library", reopened: Boolean = false): Pair<MainActivity, LibraryFragment> {
        Jobs.startAccepted()
        if (reopened) Jobs.start()
        DependencyInjector.get().cortexPreferences().let { it.tutorialProgress = it.tutorialProgress.copy(lastAnalyzerTutorialStepClicked = "done") }
        val main = Jobs.deepLink(query)
        for ((pkg, label) in listOf("com.example.starfall" to "Starfall Tactics", "com.example.neondrift" to "Neon Drift")) {
            Jobs.installApp(pkg, label)
            app.sendBroadcast(android.content.Intent(android.content.Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:$pkg")))
        }
        assertTrue("the games are not listed: ${games(main)}", Jobs.until { listsGames(main) })
        return main to main.libraryFragment!!
    }

    /** The texts of the Play tab's two game rows, the list scrolled down to them as the user scrolls to see the games. */
    private fun games(main: MainActivity): List<List<String>?>? =
        main.libraryFragment?.view?.findViewById<RecyclerView>(R.id.rv_library)?.let { list ->
            list.scrollToPosition(LibraryAdapter.GAME_LIST_ITEM_START_OFFSET + 1)
            (0..1).map { list.findViewHolderForAdapterPosition(LibraryAdapter.GAME_LIST_ITEM_START_OFFSET + it)?.itemView?.takeIf(View::isShown)?.let(::texts) }
        }

    private fun listsGames(main: MainActivity) =
        games(main)?.let { it[0]?.contains("Neon Drift") == true && it[1]?.contains("Starfall Tactics") == true } == true

    /** The names on the game tiles the Play tab shows, its list scrolled to the end as the user scrolls to see them all. */
    private fun gameNames(library: LibraryFragment): List<String> {
        val list = library.requireView().findViewById<RecyclerView>(R.id.rv_library).also { it.scrollBy(0, 100_000) }
        return (0 until list.childCount).map(list::getChildAt).filter { list.getChildAdapterPosition(it) >= LibraryAdapter.GAME_LIST_ITEM_START_OFFSET }
            .mapNotNull { it.findViewById<TextView>(R.id.tv_app_title)?.takeIf(View::isShown)?.text?.toString() }
    }

    private fun row(library: LibraryFragment, position: Int): View {
        val list = library.requireView().findViewById<RecyclerView>(R.id.rv_library).also { it.scrollToPosition(position) }
        assertTrue("no row $position", Jobs.until { list.findViewHolderForAdapterPosition(position) != null })
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Nothing covers [main]'s page: no welcome gift, and no window (dialog) over the main screen's. */
    private fun uncovered(main: MainActivity) =
        Jobs.shown(main, WelcomeGiftFragment::class.java) == null && AppStarter.windowRoots().last() == main.window.decorView

    /** Usage access granted, and [pkg] played for 50 minutes within the last hour ([daysAgo] days back). */
    private fun played(pkg: String, daysAgo: Long = 0) {
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        val now = System.currentTimeMillis() - daysAgo * 86_400_000
        val stats = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
            .setFirstTimeStamp(now - 3_600_000).setLastTimeStamp(now - 600_000).setLastTimeUsed(now - 600_000)
            .setTotalTimeInForeground(3_000_000).build()
        (0..4).forEach { shadowOf(app.getSystemService(UsageStatsManager::class.java)).addUsageStats(it, stats) }
    }

    @Test
    fun libraryDeepLinkListsInstalledGames() {
        val (main, library) = library()
        // The link reaches the running main screen, whose onNewIntent selects the tab without delay.
        assertTrue("the Play tab is not on screen", Jobs.until { Jobs.onScreen(library) })
        // Two game rows below the list's header, by name, and no other.
        assertTrue("the list shows ${gameNames(library)}", Jobs.until { gameNames(library) == listOf("Neon Drift", "Starfall Tactics") })
        assertTrue(texts(row(library, LibraryAdapter.GAME_LIST_ITEM_START_OFFSET)).contains("Neon Drift"))
        assertTrue(texts(row(library, LibraryAdapter.GAME_LIST_ITEM_START_OFFSET + 1)).contains("Starfall Tactics"))
    }

    /**
     * An older version's list choice (pref_current_lib_type) becomes the library view mode on the first start that reads it;
     * a mode the user picks after that stays on the next start.
     */
    @Test
    fun libraryViewModePickedAfterTheOldChoiceIsCarriedOverStays() {
        app.getSharedPreferences("Cortex_Preferences", 0).edit().putBoolean("pref_current_lib_type", true).commit()
        val first = com.daltanor.cortex.data.CortexPreferences(app as com.daltanor.cortex.CortexApplication, com.google.gson.Gson())
        assertEquals(com.daltanor.cortex.models.LibraryViewMode.Favorite, first.libraryViewMode)
        first.libraryViewMode = com.daltanor.cortex.models.LibraryViewMode.Recent
        val next = com.daltanor.cortex.data.CortexPreferences(app as com.daltanor.cortex.CortexApplication, com.google.gson.Gson())
        assertEquals(com.daltanor.cortex.models.LibraryViewMode.Recent, next.libraryViewMode)
    }

    @Test
    fun libraryFilterButtonNarrowsListToACategory() {
        val (main, library) = library()
        // The user taps the filter once the link has brought the Play tab up (its selection clears the back stack).
        assertTrue("the Play tab is not on screen", Jobs.until { Jobs.onScreen(library) })
        Jobs.tap(row(library, LibraryAdapter.GAME_LIST_HEADER_START_OFFSET).findViewById(R.id.iv_launch_library_filter_container))
        assertTrue("no filter", Jobs.until { Jobs.shown(main, LibraryFilterFragment::class.java) != null })
        val racing = {
            val list = Jobs.shown(main, LibraryFilterFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.recycler_library_filter)
            list?.let { l -> (0 until l.childCount).map(l::getChildAt) }?.firstOrNull { main.getString(R.string.category_racing) in texts(it) }
                ?.findViewById<View>(R.id.layout_library_filter_all)
        }
        assertTrue("no Racing row", Jobs.until { racing()?.isShown == true })
        Jobs.tap(racing()!!)
        assertTrue("the list shows more than Neon Drift", Jobs.until { gameNames(library) == listOf("Neon Drift") })
    }

    @Test
    fun gameTileLongPressOpensPosterGallery() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        org.robolectric.Robolectric.setupContentProvider(PhoneMediaStore::class.java, android.provider.MediaStore.AUTHORITY)
        val (main, library) = library()
        row(library, LibraryAdapter.GAME_LIST_ITEM_START_OFFSET).findViewById<View>(R.id.app_icon).performLongClick()
        val started = Jobs.started(main, GalleryListActivity::class.java)
        assertNotNull("no poster gallery", started)
        assertEquals("com.example.neondrift", started!!.getStringExtra("pkgName"))
        val gallery = org.robolectric.Robolectric.buildActivity(GalleryListActivity::class.java, started).setup().get()
        // The phone's picture shows in the crop view once the user taps it in the album's grid; OK has its word.
        val grid = gallery.findViewById<RecyclerView>(R.id.gridView)
        assertTrue("no pictures", Jobs.until { grid.height > 0 && grid.childCount == 1 })
        Jobs.tap(grid.getChildAt(0).findViewById(R.id.photoView))
        val crop = gallery.findViewById<View>(R.id.crop_view)
        val center = { android.graphics.Bitmap.createBitmap(crop.width, crop.height, android.graphics.Bitmap.Config.ARGB_8888)
            .also { crop.draw(android.graphics.Canvas(it)) }.getPixel(crop.width / 2, crop.height / 2) }
        assertTrue("the picture is not in the crop view", Jobs.until { crop.height > 0 && center() == android.graphics.Color.BLUE })
        assertTrue(gallery.findViewById<TextView>(R.id.tv_ok).let { it.isShown && it.text.isNotBlank() })
        // Cancel closes the gallery, and no thread ends on an error left unhandled on the way.
        val uncaught = java.util.concurrent.CopyOnWriteArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            Jobs.tap(gallery.findViewById(R.id.tv_cancel))
            assertTrue("the gallery stays", Jobs.until { gallery.isFinishing })
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertTrue("uncaught: $uncaught", uncaught.isEmpty())
    }

    /** The phone's media store with one picture, a blue square, in its Camera album. */
    class PhoneMediaStore : android.content.ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: android.net.Uri, columns: Array<out String>?, where: String?, args: Array<out String>?, order: String?) =
            android.database.MatrixCursor(columns).apply {
                val file = java.io.File(context!!.getExternalFilesDir(null), "DCIM/square.png")
                if (!file.exists()) file.also { it.parentFile!!.mkdirs() }.outputStream().use {
                    android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.BLUE) }
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
                }
                addRow(columns!!.map { mapOf("bucket_id" to "1", "bucket_display_name" to "Camera", "_data" to file.path, "orientation" to 0)[it] }.toTypedArray())
            }
        override fun getType(uri: android.net.Uri): String? = null
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? = null
        override fun delete(uri: android.net.Uri, where: String?, args: Array<out String>?) = 0
        override fun update(uri: android.net.Uri, values: android.content.ContentValues?, where: String?, args: Array<out String>?) = 0
    }

    @Test
    fun gameBoosterDeepLinkOnRazerPhonePromptsUpdate() {
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "Razer")
        ReflectionHelpers.setStaticField(Build::class.java, "MODEL", "Phone")
        Jobs.installApp("com.tallavik.gamebooster", "Game Booster", versionCode = 1)
        Jobs.startAccepted()
        Jobs.deepLink("nav=game_booster")
        // Another dialog (a Tapjoy sale the running main screen puts up) may come up after it.
        assertTrue("no update prompt", Jobs.until {
            ShadowDialog.getShownDialogs().any { it.isShowing && texts(it.window!!.decorView).contains(app.getString(R.string.dialog_update_gamebooster_title)) }
        })
    }

    @Test
    fun analyzerDeepLinkShowsTheMonthsTopGames() {
        played("com.example.starfall")
        val (_, library) = library("nav=analyzer&game_stats_date_range=month")
        // The analyzer shows the month picked, and the month's played game's category (Strategy) first.
        val analyzer = { row(library, LibraryAdapter.GAMING_MODE_ROW_START_OFFSET) }
        assertTrue("no month's stats", Jobs.until {
            analyzer().findViewById<android.widget.RadioButton>(R.id.rb_analyzer_date_range_one_month).isChecked &&
                analyzer().findViewById<TextView>(R.id.tv_analyzer_category_first_name).let { it.isShown && it.text.toString() == app.getString(R.string.category_strategy) }
        })
        // A game session the system records a moment after the Year tap counts in the year's stats.
        Jobs.tap(analyzer().findViewById(R.id.rb_analyzer_date_range_one_year))
        Jobs.settle(300)
        played("com.example.neondrift")
        assertTrue("the game just played is not in the year's stats", Jobs.until { listOf(R.id.tv_analyzer_category_first_name, R.id.tv_analyzer_category_second_name)
            .map { analyzer().findViewById<TextView>(it) }.any { it.isShown && it.text.toString() == app.getString(R.string.category_racing) } })
    }

    @Test
    fun categoryDetailDeepLinkOpensTheCategory() {
        played("com.example.neondrift")
        val (main, _) = library("nav=game_category_detail&game_category_id=Racing")
        val detail = { Jobs.shown(main, CategoryDetailFragment::class.java)?.view?.takeIf { it.isShown } }
        assertTrue("no Racing detail", Jobs.until { detail()?.let(::texts)?.contains(app.getString(R.string.category_racing)) == true })
    }

    /** The social_sharing link's analyzer welcome: its Go closes it, as the welcome fragment's Go does. */
    @Test
    fun socialSharingDeepLinkWelcomeGoCloses() {
        val (main, _) = library("nav=social_sharing")
        assertTrue("welcome shown", Jobs.until(5000) { main.supportFragmentManager.findFragmentByTag("analyzerWelcomeTag") != null })
        val welcome = main.supportFragmentManager.findFragmentByTag("analyzerWelcomeTag") as InfoDialog
        Jobs.tap(welcome.positiveButton)
        assertTrue("welcome closes", Jobs.until(5000) { !welcome.isAdded })
    }

    /** 2.3: tapping an installed game on the Play tab starts it, as from Discover. */
    @Test
    fun libraryGameTapLaunchesTheGame() {
        val (main, library) = library()
        Jobs.tap(row(library, LibraryAdapter.GAME_LIST_ITEM_START_OFFSET).findViewById(R.id.app_icon))
        val started = mutableListOf<android.content.Intent>()
        assertTrue(started.toString(), Jobs.until {
            generateSequence { shadowOf(main).nextStartedActivity }.toCollection(started)
            started.any { it.component?.packageName == "com.example.neondrift" || it.`package` == "com.example.neondrift" }
        })
    }

    /** 3.3: the Play tab's Games button opens the app list; a game unchecked there leaves the Play tab on return through the list's Back. */
    @Test
    fun appListUncheckedGameLeavesThePlayTab() {
        val (main, library) = library()
        val manage = row(library, LibraryAdapter.GAME_LIST_GRID_START_OFFSET).findViewById<android.widget.ImageView>(R.id.iv_manage_games)
        // Its button reads what it opens, not the analyzer card's Settings.
        val settings = (main.getDrawable(R.drawable.ic_settings) as android.graphics.drawable.BitmapDrawable).bitmap
        assertTrue("the games button reads Settings", !(manage.drawable as android.graphics.drawable.BitmapDrawable).bitmap.sameAs(settings))
        Jobs.tap(manage)
        val started = shadowOf(main).nextStartedActivity
        val appList = org.robolectric.Robolectric.buildActivity(AppListActivity::class.java, started).setup().get()
        assertTrue(Jobs.until(5000) { texts(appList.window.decorView).contains("Starfall Tactics") })
        val list = appList.findViewById<RecyclerView>(R.id.rv_applist)
        val starfall = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Starfall Tactics") }
        Jobs.tap(starfall.findViewById(R.id.siv_app_list_icon))
        // The screen's one back control, the toolbar's Back, shows whole in the bar and closes the list.
        val back = appList.findViewById<View>(R.id.iv_toolbar_back)
        assertTrue("no Back in the bar", appList.supportActionBar == null && Jobs.until {
            android.graphics.Rect().let { back.isShown && back.getGlobalVisibleRect(it) && it.height() == back.height && it.height() > 0 } })
        assertTrue("the bar shows an empty field", !appList.findViewById<View>(R.id.et_toolbar_search).isShown)
        Jobs.tap(back)
        assertTrue("the app list stays", appList.isFinishing)
        val result = shadowOf(appList)
        shadowOf(main).receiveResult(started, result.resultCode, result.resultIntent)
        assertTrue("the Play tab still lists Starfall Tactics", Jobs.until(10000) { gameNames(library) == listOf("Neon Drift") })
    }

    /**
     * 3.6: the gaming-mode panel's first toggle (the button lock) shows its setting, off as the other toggles show off,
     * and the first tap switches it on; its vibration, effect, brightness and vibrate-on-tap toggles switch, on screen and in the settings.
     * Back closes it; the Settings button on the Play tab's analyzer card opens it.
     */
    @Test
    fun gamingModeVibrationAndEffectTogglesSwitch() {
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // The first start (Jobs.startAccepted waits until its welcome gift has shown, and the sale its feed brings has gone); the app
        // opened again offers no gift, nor a tutorial, nor the sale.
        Jobs.startAccepted(feed = true)
        Jobs.start()
        // (The Play tab's analyzer tutorial already gone through.)
        DependencyInjector.get().cortexPreferences().let { it.tutorialProgress = it.tutorialProgress.copy(lastAnalyzerTutorialStepClicked = "done") }
        val main = Jobs.deepLink("nav=open_gaming_mode_control_panel")
        val panelOrNull = { Jobs.shown(main, SeldaRelFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.rv_gaming_mode) }
        assertTrue(Jobs.until { panelOrNull()?.findViewById<View>(R.id.gtv_toggle_vibration) != null })
        val panel = panelOrNull()!!
        assertTrue("the panel is covered", uncovered(main))
        val prefs = DependencyInjector.get().cortexPreferences()
        /** The colour the icon of toggle [id] shows in its middle. */
        fun shown(id: Int) = panel.findViewById<View>(id).findViewById<android.widget.ImageView>(R.id.iv_toggle_icon).let { icon ->
            android.graphics.Bitmap.createBitmap(icon.width, icon.height, android.graphics.Bitmap.Config.ARGB_8888)
                .also { icon.draw(android.graphics.Canvas(it)) }.getPixel(icon.width / 2, icon.height / 2)
        }
        val off = shown(R.id.gtv_toggle_brightness)
        assertTrue("the button lock shows on while its setting is off", !prefs.seldaRelSettings.bt && shown(R.id.gtv_toggle_bluetooth) == off)
        Jobs.tap(panel.findViewById(R.id.gtv_toggle_bluetooth))
        assertTrue("the first tap did not switch the button lock on", Jobs.until(5000) { prefs.seldaRelSettings.bt && shown(R.id.gtv_toggle_bluetooth) != off })
        for ((id, setting) in listOf<Pair<Int, () -> Boolean>>(
            R.id.gtv_toggle_vibration to { prefs.seldaRelSettings.isVibrateOnEnabled },
            R.id.gtv_toggle_effect to { prefs.seldaRelSettings.isVFXEnabled },
            R.id.gtv_toggle_brightness to { prefs.seldaRelSettings.brightness },
            R.id.gtv_toggle_vibrate_on_tap to { prefs.seldaRelSettings.vibrateOnTouch })) {
            val before = setting()
            val icon = panel.findViewById<View>(id).findViewById<android.widget.ImageView>(R.id.iv_toggle_icon)
            val shownBefore = icon.colorFilter
            // A toggle drops taps within 1 s of the last one (ToggleView's debounced click): the user taps again until its icon switches.
            assertTrue("icon of ${app.resources.getResourceEntryName(id)}", Jobs.until(10000) {
                (panel.findViewById<View>(id).findViewById<android.widget.ImageView>(R.id.iv_toggle_icon).colorFilter != shownBefore)
                    .also { switched -> if (!switched && uncovered(main)) Jobs.tap(panel.findViewById(id)) }
            })
            assertTrue("setting of ${app.resources.getResourceEntryName(id)}", Jobs.until(5000) { setting() == !before })
        }
        Jobs.press(android.view.KeyEvent.KEYCODE_BACK)
        Jobs.tap(main.findViewById(R.id.nav_library))
        val settings = { row(main.libraryFragment!!, LibraryAdapter.GAMING_MODE_ROW_START_OFFSET).findViewById<View>(R.id.btn_control_panel) }
        assertTrue("no Settings", Jobs.until { Jobs.shown(main, SeldaRelFragment::class.java) == null && settings().isShown && uncovered(main) })
        Jobs.tap(settings())
        assertTrue("Settings opened no panel", Jobs.until { panelOrNull()?.isShown == true })
    }

    /**
     * 3.8: the analyzer's week shows the games played once they are installed, without the user leaving the Play tab;
     * its Month and then Year tap change the stats on screen: a game played two months ago counts in the year only.
     * 3.1: the top row's Top played then shows the year's two games side by side, and a game installed while the
     * tab's stats are loading once they have come.
     */
    @Test
    fun analyzerMonthAndYearTapsChangeTheStats() {
        played("com.example.starfall")
        played("com.example.neondrift", daysAgo = 60)
        val (main, library) = gamesInstalledOnThePlayTab(reopened = true)
        // The later start's Discover feed mostly puts up a Tapjoy currency sale, which brings the tabs back to Discover:
        // the user closes it and taps the Play tab.
        val sale = { Jobs.shown(main, TapjoyCurrencySaleDialog::class.java)?.view?.findViewById<View>(R.id.iv_dismiss)?.takeIf(View::isShown) }
        Jobs.until { sale() != null }
        sale()?.let { Jobs.tap(it); assertTrue("the sale stays", Jobs.until { sale() == null }) }
        Jobs.tap(main.findViewById(R.id.nav_library))
        assertTrue("the Play tab is not on screen, or covered", Jobs.until { Jobs.onScreen(library) && uncovered(main) })
        val analyzer = { row(library, LibraryAdapter.GAMING_MODE_ROW_START_OFFSET) }
        // What the analyzer shows: its dates, and its category rows (name and share of the time played).
        val dates = { analyzer().findViewById<TextView>(R.id.tv_analyzer_date).takeIf { it.isShown }?.text?.toString() }
        val categories = {
            listOf(R.id.tv_analyzer_category_first_name, R.id.tv_analyzer_category_second_name, R.id.tv_analyzer_category_third_name)
                .map { analyzer().findViewById<View>(it).parent as View }.filter { it.isShown }.map(::texts)
        }
        val strategy = app.getString(R.string.category_strategy)
        val racing = app.getString(R.string.category_racing)
        assertTrue("no week's stats", Jobs.until { dates() != null && categories().map { it[0] } == listOf(strategy) })
        val week = dates()
        // The tab asks for the stats again once the games installed have come (a refresh whose loading state carries the
        // week's stats); when that state reaches the row after the Month tap, the row checks Week again and Week's
        // listener sets the range back to Week. The user, seeing Week checked, taps Month again.
        val monthButton = { analyzer().findViewById<RadioButton>(R.id.rb_analyzer_date_range_one_month) }
        Jobs.tap(monthButton())
        assertTrue("the month's stats: ${dates()} ${categories()}", Jobs.until {
            (dates().let { it != null && it != week } && categories().map { it[0] } == listOf(strategy))
                .also { shown -> if (!shown && monthButton().isShown && !monthButton().isChecked && uncovered(main)) Jobs.tap(monthButton()) }
        })
        val month = dates() to categories()
        Jobs.tap(analyzer().findViewById(R.id.rb_analyzer_date_range_one_year))
        assertTrue("the year's stats: ${dates()} ${categories()}", Jobs.until {
            dates().let { it != null && it != month.first } && categories().map { it[0] }.toSet() == setOf(strategy, racing) &&
                categories().first { it[0] == strategy } != month.second.single()
        })
        Jobs.tap(row(library, LibraryAdapter.TOP_GAMES_START_OFFSET).findViewById(R.id.rb_library_top_played))
        // The Play tab's list runs no change animation (until it ends, the screen shows a changed row's old view).
        val still = { !library.requireView().findViewById<RecyclerView>(R.id.rv_library).isAnimating }
        // The top row's tiles as the user sees them: read only while the row shows Top played (its radio checked).
        val tiles = {
            val top = row(library, LibraryAdapter.TOP_GAMES_START_OFFSET)
            val posters = top.findViewById<RecyclerView>(R.id.rv_poster_row)
            val seen = top.findViewById<RadioButton>(R.id.rb_library_top_played).isChecked && still()
            (0 until posters.childCount).map(posters::getChildAt).filter { seen && it.isShown && it.left >= 0 && it.right <= posters.width }
                .sortedBy { it.left }.map { it.findViewById<TextView>(R.id.tv_app_title)?.text?.toString() to it }
        }
        // Both tiles on screen at once, one beside the other.
        assertTrue("the top played tiles: ${tiles().map { it.first }}", Jobs.until {
            tiles().map { it.first }.toSet() == setOf("Starfall Tactics", "Neon Drift") && tiles()[0].second.right <= tiles()[1].second.left
        })
        // While the Week tap's stats load (the analyzer's stats give way to its loading view, which is empty),
        // Pixel Quest (played) is installed; it comes into Top played.
        played("com.example.pixelquest")
        Jobs.tap(analyzer().findViewById(R.id.rb_analyzer_date_range_one_week))
        assertTrue("no stats loading", Jobs.until { dates() == null && categories().isEmpty() && still() })
        Jobs.installApp("com.example.pixelquest", "Pixel Quest")
        app.sendBroadcast(android.content.Intent(android.content.Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.pixelquest")))
        assertTrue("the top played tiles: ${tiles().map { it.first }}", Jobs.until(45000) { tiles().any { it.first == "Pixel Quest" } })
    }

    /** 3.9: a category row of the analyzer selects it on the chart; its name there opens the category's detail. */
    @Test
    fun analyzerCategoryTapOpensCategoryDetail() {
        played("com.example.neondrift")
        val (main, library) = library()
        val first = { row(library, LibraryAdapter.GAMING_MODE_ROW_START_OFFSET).findViewById<android.widget.TextView>(R.id.tv_analyzer_category_first_name) }
        assertTrue("no category", Jobs.until(10000) { first().isShown && first().text.isNotEmpty() })
        Jobs.tap(first().parent as View)
        val name = row(library, LibraryAdapter.GAMING_MODE_ROW_START_OFFSET).findViewById<View>(R.id.tv_analyzer_chart_detail_name)
        assertTrue("no chart detail", Jobs.until { name.isShown && name.height > 0 })
        Jobs.tap(name)
        assertTrue(Jobs.until { Jobs.shown(main, CategoryDetailFragment::class.java) != null })
    }

    /** 3.9: the chart's detail of the category selected tells its share of the time played, then of the games installed. */
    @Test
    fun analyzerCategoryTapTellsItsSharesOfPlayAndInstalls() {
        played("com.example.neondrift")
        val (_, library) = library()
        val analyzer = { row(library, LibraryAdapter.GAMING_MODE_ROW_START_OFFSET) }
        val first = { analyzer().findViewById<TextView>(R.id.tv_analyzer_category_first_name) }
        assertTrue("no category", Jobs.until(10000) { first().isShown && first().text.toString() == app.getString(R.string.category_racing) })
        Jobs.tap(first().parent as View)
        // Racing: all of the time played, one of the two games installed.
        val detail = { analyzer().findViewById<TextView>(R.id.tv_analyzer_chart_detail_description) }
        assertTrue(detail().text.toString(), Jobs.until { detail().isShown && detail().text.startsWith("100% of play time / 50% of installed") })
    }

    /** 3.11: the Play tab's analyzer tutorial shows its tooltip over the dimmed screen; a tap on the tooltip moves it to its next step. */
    @Test
    fun analyzerTutorialTooltipAdvancesOnATap() {
        // The new guest's welcome gift covers the first start; the app opened again (the gift is
        // offered once a usage session) takes the Play tab's tap.
        Jobs.startAccepted()
        val main = Jobs.start()
        assertTrue("no tabs", Jobs.until { main.findViewById<View>(R.id.nav_library)?.isShown == true })
        Jobs.tap(main.findViewById(R.id.nav_library))
        val tooltip = {
            Jobs.shown(main, AnalyzerTutorialFragment::class.java)?.view?.findViewById<View>(R.id.layout_tooltip_content)
        }
        assertTrue("no tooltip", Jobs.until { tooltip()?.let { it.isShown && it.width > 0 && it.height > 0 } == true })
        val tutorial = Jobs.shown(main, AnalyzerTutorialFragment::class.java)!!
        val overlayView = tutorial.requireView().findViewById<View>(R.id.highlight_overlay)
        assertTrue(overlayView.height > 0)
        // The step's header and text are in the tooltip's box, and the box is on the screen.
        for (text in listOf(R.id.tv_tooltip_small_header, R.id.tv_tooltip_body).map { tooltip()!!.findViewById<TextView>(it) })
            assertTrue(text.text.toString(), text.isShown && text.height > 0 && text.text.isNotBlank())
        val box = android.graphics.Rect().also { tooltip()!!.getGlobalVisibleRect(it) }
        assertEquals(tooltip()!!.height, box.height())
        Jobs.tap(tooltip()!!)
        // The second step points at the row's control-panel button; a tap on its tooltip ends the tutorial.
        val overlay = tutorial.requireView().findViewById<com.daltanor.cortex.ui.tutorials.HighlightOverlayView>(R.id.highlight_overlay)
        assertTrue("no control-panel step", Jobs.until {
            overlay.highlightItemList.any { it.id == "controlPanelButton" && !it.rect.isEmpty } && tooltip()?.isShown == true })
        // Its words say what the tap opens.
        assertTrue(Jobs.texts(tooltip()!!).toString(), Jobs.texts(tooltip()!!).any { "control panel" in it })
        Jobs.tap(tooltip()!!)
        assertTrue("the tutorial did not end", Jobs.until { !tutorial.isAdded })
        assertEquals("TapControlPanelButton", DependencyInjector.get().cortexPreferences().tutorialProgress.lastAnalyzerTutorialStepClicked)
    }

    /** 3.10: the Play tab's Share icon draws the analyzer's card, uploads it and opens the share sheet with its link. */
    @Test
    fun analyzerShareOpensTheShareSheetWithTheCard() {
        played("com.example.starfall")
        val (main, library) = gamesInstalledOnThePlayTab()
        val share = { row(library, LibraryAdapter.GAMING_MODE_ROW_START_OFFSET).findViewById<View>(R.id.iv_library_share) }
        // The played game's category (Strategy) heads the analyzer's categories once its stats are in.
        val category = { row(library, LibraryAdapter.GAMING_MODE_ROW_START_OFFSET).findViewById<TextView>(R.id.tv_analyzer_category_first_name) }
        assertTrue("no Share icon", Jobs.until(10000) { share().isShown && share().height > 0 &&
            category().isShown && category().text.toString() == app.getString(R.string.category_strategy) })
        Jobs.tap(share())
        val started = mutableListOf<android.content.Intent>()
        assertTrue(started.toString(), Jobs.until(60000) {
            generateSequence { shadowOf(main).nextStartedActivity }.toCollection(started)
            started.any { it.action == android.content.Intent.ACTION_CHOOSER }
        })
        val send = started.first { it.action == android.content.Intent.ACTION_CHOOSER }.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals(android.content.Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(android.content.Intent.EXTRA_TEXT).orEmpty().startsWith("http"))
        val card = java.io.File(app.cacheDir, "social_sharing_temp.png").readBytes().let { android.graphics.BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(app.resources.getDimensionPixelSize(R.dimen.social_sharing_card_width), card.width)
        assertEquals(app.resources.getDimensionPixelSize(R.dimen.social_sharing_card_height), card.height)
    }

    /**
     * 3.10: with no game stats to picture (no usage access), the analyzer's Share
     * shares the operator's link, which the app's start fetched from Remote Config (its in-app
     * default is empty).
     */
    @Test
    fun analyzerShareSharesTheOperatorsLink() {
        // A phone on which the app has no usage access.
        shadowOf(app.getSystemService(android.app.AppOpsManager::class.java)).setMode(
            android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.packageName, android.app.AppOpsManager.MODE_IGNORED)
        val (main, library) = library()
        val share = row(library, LibraryAdapter.GAMING_MODE_ROW_START_OFFSET).findViewById<View>(R.id.iv_library_share)
        assertTrue("no Share", Jobs.until { share.isShown })
        // With no stats the analyzer still offers its date ranges.
        val week = row(library, LibraryAdapter.GAMING_MODE_ROW_START_OFFSET).findViewById<TextView>(R.id.rb_analyzer_date_range_one_week)
        assertTrue(week.isShown && week.width > 0 && week.height > 0)
        assertEquals(app.getString(R.string.analyzer_date_range_one_week), week.text.toString())
        Jobs.tap(share)
        var chooser: android.content.Intent? = null
        assertTrue("nothing shared", Jobs.until {
            chooser = chooser ?: generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.action == android.content.Intent.ACTION_CHOOSER }
            chooser != null
        })
        val text = chooser!!.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)?.getStringExtra(android.content.Intent.EXTRA_TEXT)
        assertTrue(text.toString(), text?.startsWith("http") == true && text.endsWith("/cortex"))
    }

    /** 3.10: the social_sharing link with share_immediately (and no welcome pop-up) opens the share sheet with the drawn card. */
    @Test
    fun socialSharingShareImmediatelyLinkOpensTheShareSheet() {
        played("com.example.starfall")
        val (main, _) = library("nav=social_sharing&show_pop_up=false&share_immediately=true")
        var chooser: android.content.Intent? = null
        assertTrue("no share sheet", Jobs.until(60000) {
            chooser = chooser ?: generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.action == android.content.Intent.ACTION_CHOOSER }
            chooser != null
        })
        val text = chooser!!.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)?.getStringExtra(android.content.Intent.EXTRA_TEXT)
        assertTrue(text.toString(), text?.startsWith("http") == true)
        val card = java.io.File(app.cacheDir, "social_sharing_temp.png").readBytes().let { android.graphics.BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(app.resources.getDimensionPixelSize(R.dimen.social_sharing_card_width), card.width)
    }
}
