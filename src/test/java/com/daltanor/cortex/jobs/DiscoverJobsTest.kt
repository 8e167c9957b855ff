package com.daltanor.cortex.jobs

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.epoxy.tile.LaunchConfirmDialog
import com.daltanor.cortex.R
import com.daltanor.cortex.start.AppStarter
import com.daltanor.cortex.start.StandInSettingsInstrumentation
import com.daltanor.cortex.ui.discover.DiscoverFragment
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.tapjoy.TapjoyCurrencySaleDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import permission.dialog.PermissionsDialogFragment

@RunWith(JobsRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StandInSettingsInstrumentation::class])
class DiscoverJobsTest {

    /** A game on the phone, launchable from the launcher. */
    private fun installGame(pkg: String) {
        val pm = shadowOf(AppStarter.app.packageManager)
        val activity = ComponentName(pkg, "$pkg.MainActivity")
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; category = ApplicationInfo.CATEGORY_GAME }
        })
        pm.addActivityIfNotPresent(activity)
        pm.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // The system's package cache forgets what it answered before the install.
        android.content.pm.PackageManager::class.java.getMethod("invalidatePackageInfoCache").invoke(null)
    }

    /**
     * Consent accepted on the first start, then the app started again (the start that verifies the
     * user); the Discover tab once the feed from the GraphQL stand-in is on screen.
     */
    private fun startWithFeed(vararg installed: String, withinMs: Long = 30000): Pair<MainActivity, DiscoverFragment> {
        installed.forEach(::installGame)
        Jobs.startAccepted()
        val main = Jobs.start()
        assertTrue("no feed within $withinMs ms", Jobs.until(withinMs) { Jobs.shown(main, DiscoverFragment::class.java)?.view?.let { find(it, "Popular games") } != null })
        return main to Jobs.shown(main, DiscoverFragment::class.java)!!
    }

    /** The view that shows [text], or the tile whose tag is [text] (the feed tags a tile with its id). */
    private fun find(root: View, text: String): View? = when {
        root.visibility != View.VISIBLE -> null
        root.tag == text -> root
        root is TextView && root.text?.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    private fun clickable(root: View): View? = when {
        root.hasOnClickListeners() -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { clickable(root.getChildAt(it)) }
        else -> null
    }

    /** What shows [text] in the feed, scrolling the feed down to it as a user would; null when nothing does. */
    private fun scrollTo(feed: DiscoverFragment, text: String): View? {
        val list = feed.requireView().findViewById<RecyclerView>(R.id.rv_discover_list)
        var view: View? = find(list, text)
        var pos = 0
        while (view == null && pos < (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(pos)
            // Until the list has laid out the row scrolled to.
            Jobs.until(2000) { !list.isLayoutRequested && list.findViewHolderForAdapterPosition(pos) != null }
            pos++
            view = find(list, text)
        }
        return view
    }

    /** The user closes the Tapjoy sale that the reopened feed puts over it, when it is up. */
    private fun closeSale(main: MainActivity) = assertTrue("the sale stays", Jobs.until {
        Jobs.shown(main, TapjoyCurrencySaleDialog::class.java)?.view?.findViewById<View>(R.id.iv_dismiss)?.takeIf { it.isShown }?.let(Jobs::tap)
        Jobs.front() === main.window.decorView })

    /** Taps what shows [text] in the feed, scrolling the feed down to it as a user would. */
    private fun tap(feed: DiscoverFragment, text: String) {
        var view = scrollTo(feed, text)
        // The tile's tappable view: the nearest one around the text that takes clicks.
        var target: View? = null
        while (view != null && target == null) {
            target = clickable(view)
            view = view.parent as? View
        }
        assertNotNull("nothing to tap shows \"$text\"", target)
        target!!.performClick()
    }

    /** Waits until [main] has started an activity that [match] takes; the activities started meanwhile. */
    private fun startedUntil(main: MainActivity, match: (Intent) -> Boolean): List<Intent> {
        val started = mutableListOf<Intent>()
        Jobs.until { started += generateSequence { shadowOf(main).nextStartedActivity }; started.any(match) }
        return started
    }

    /** The first value [sql] reads for [pkg] from the app's database; null when it finds no row. */
    private fun stored(sql: String, pkg: String): Int? =
        android.database.sqlite.SQLiteDatabase.openDatabase(AppStarter.app.getDatabasePath("cortex_db").path, null,
            android.database.sqlite.SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery(sql, arrayOf(pkg)).use { if (it.moveToFirst()) it.getInt(0) else null }
        }

    /** The installs counted for [pkg] in the app's pending installs; null when it keeps none. */
    private fun pendingInstalls(pkg: String): Int? = stored("SELECT install_count FROM pending_installs WHERE package_name = ?", pkg)

    /**
     * The Discover feed from the GraphQL stand-in; its promoted game's tile opens the game's store listing.
     * 2.1: the consent's read of the installed apps is at hand on the next start: its feed waits no 20 s for them.
     */
    @Test
    fun promotedGameTileOpensPlayStoreListing() {
        val (main, feed) = startWithFeed("com.example.kartleague", withinMs = 10000)
        tap(feed, "Pixel Quest")
        val started = startedUntil(main) { it.dataString.orEmpty().contains("id=com.example.pixelquest") }
        assertTrue(started.toString(), started.any { it.dataString.orEmpty().contains("id=com.example.pixelquest") })
    }

    /** 2.1: a game installed from the store turns its tile's action from install to play. */
    @Test
    fun installedGameChangesItsTile() {
        val (main, feed) = startWithFeed()
        val action = { generateSequence(find(feed.requireView(), "Pixel Quest")) { it.parent as? View }
            .firstNotNullOfOrNull { it.findViewById<TextView>(R.id.tv_discover_tile_action) }?.text?.toString() }
        assertEquals(main.getString(R.string.label_install), action())
        installGame("com.example.pixelquest")
        AppStarter.app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.pixelquest")))
        assertTrue("the tile says ${action()}", Jobs.until { action() != main.getString(R.string.label_install) })
    }

    /**
     * 2.1: a VPN coming up turns the Tapjoy offers into an error tile; the network lost and back
     * (without the VPN), the feed is fetched again and shows the offers.
     */
    @Test
    fun networkReturnRefetchesFeed() {
        val (_, feed) = startWithFeed("com.example.kartleague")
        val offers = "Complete offers, earn Silver"
        assertNotNull("no Tapjoy offers in the feed", scrollTo(feed, offers))
        val cm = AppStarter.app.getSystemService(android.net.ConnectivityManager::class.java)
        val network = cm.activeNetwork!!
        fun connect(transport: Int, callback: (android.net.ConnectivityManager.NetworkCallback, android.net.NetworkCapabilities) -> Unit) {
            val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) }
            shadowOf(cm).setNetworkCapabilities(network, caps)
            shadowOf(cm).networkCallbacks.forEach { callback(it, caps) }
        }
        connect(android.net.NetworkCapabilities.TRANSPORT_VPN) { it, caps -> it.onCapabilitiesChanged(network, caps) }
        assertTrue("the VPN left the offers", Jobs.until { scrollTo(feed, offers) == null })
        shadowOf(cm).networkCallbacks.forEach { it.onLost(network) }
        connect(android.net.NetworkCapabilities.TRANSPORT_WIFI) { it, _ -> it.onAvailable(network) }
        assertTrue("no refetch: the offers stay away", Jobs.until(60000) { scrollTo(feed, offers) != null })
    }

    @Test
    fun installedGameTileLaunchesTheGame() {
        val (main, feed) = startWithFeed("com.example.kartleague")
        tap(feed, "Kart League")
        val launches = { it: Intent -> it.component?.packageName == "com.example.kartleague" || it.`package` == "com.example.kartleague" }
        val started = startedUntil(main, launches)
        assertTrue(started.toString(), started.any(launches))
    }

    @Test
    fun installedCampaignGameAsksForPlayToEarnPermissions() {
        val (main, feed) = startWithFeed("com.example.starfall")
        tap(feed, "com.example.starfall")
        assertTrue("no permissions dialog", Jobs.until { Jobs.shown(main, PermissionsDialogFragment::class.java)?.dialog?.isShowing == true })
    }

    /** The feed's timed Tapjoy campaign puts up its currency sale on the start that first loads the feed (the consent's). */
    @Test
    fun timedTapjoyCampaignInFeedShowsCurrencySale() {
        installGame("com.example.kartleague")
        org.robolectric.RuntimeEnvironment.setQualifiers(AppStarter.PHONE)
        val main = AppStarter.start(AppStarter.launcherIntent(), 30000) { it is MainActivity }.activity as MainActivity
        val accept = { AppStarter.windowRoots().reversed().firstNotNullOfOrNull { it.findViewById<View>(R.id.btn_data_accept) } }
        // The user accepts once the feed behind the consent is in (see Jobs.startAccepted): an accept while that feed is
        // still being made, after it was read without the consent, is not fetched again (one fetch at a time) and no sale comes.
        assertTrue("no consent", Jobs.until { accept()?.isShown == true && "Popular games" in Jobs.texts(main.window.decorView) })
        accept()!!.performClick()
        assertTrue("no currency sale", Jobs.until(60000) { Jobs.shown(main, TapjoyCurrencySaleDialog::class.java)?.dialog?.isShowing == true })
    }

    @Test
    fun streamTileAsksToConfirmNexplayLaunch() {
        val (main, feed) = startWithFeed("com.example.kartleague")
        closeSale(main)
        tap(feed, "Speedrun Saturday")
        assertTrue("no launch confirmation", Jobs.until { Jobs.shown(main, LaunchConfirmDialog::class.java)?.dialog?.isShowing == true })
        val dialog = Jobs.shown(main, LaunchConfirmDialog::class.java)
        assertEquals("NexplayLaunchConfirmDialog", dialog!!.tag)
    }

    /** 2.8: the user leaves the app during the launch countdown: no stream opens while away; back, it counts on and opens once. */
    @Test
    fun nexplayCountdownWaitsWhileAppIsAway() {
        val (main, feed) = startWithFeed("com.example.kartleague")
        closeSale(main)
        tap(feed, "Speedrun Saturday")
        assertTrue(Jobs.until { Jobs.shown(main, LaunchConfirmDialog::class.java)?.dialog?.isShowing == true })
        val screen = AppStarter.onScreen()!!.controllers.last()
        screen.pause().stop()
        Jobs.settle(5000)
        val stream = { i: Intent -> i.`package` == "tv.nexusgaming.streaming" }
        assertTrue("a stream opened while away", generateSequence { shadowOf(main).nextStartedActivity }.none(stream))
        screen.restart().resume()
        assertTrue(startedUntil(main, stream).any(stream))
        assertTrue("the dialog stays", Jobs.until { Jobs.shown(main, LaunchConfirmDialog::class.java) == null })
    }

    /**
     * 2.7: with display ads on (remote config: FairBid's Discover top placement), the feed asks
     * FairBid for a banner and puts its wide tile above the feed; the ad stand-in never fills, and
     * the tile folds away.
     */
    @Test
    fun displayAdTileRequestsFairBidBannerAndFoldsOnNoFill() {
        val placements = listOf("STAGING", "PROD").joinToString(",", """{"configs":[""", "]}") {
            """{"env_name":"$it","da_discover_content_top_placement_id":"discover-top"}"""
        }
        // A fresh process: Remote Config as on a first start (an earlier test's fetch is not reused).
        val instance = com.google.firebase.remoteconfig.FirebaseRemoteConfig::class.java.getDeclaredField("instance").apply { isAccessible = true }
        instance.set(null, null)
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setRemoteValuesForStandIn(mapOf("is_display_ad_enable" to "true", "fyber_fairbid_configs" to placements))
        try {
            val (_, feed) = startWithFeed()
            val list = feed.requireView().findViewById<RecyclerView>(R.id.rv_discover_list)
            val tile = list.findViewWithTag<ViewGroup>("fyber_banner_id").getChildAt(0)
            val banner = tile.findViewById<View>(R.id.banner_container).layoutParams
            assertTrue("not a wide banner: ${banner.width}x${banner.height}", banner.width > banner.height)
            assertTrue("the unfilled ad tile stays", Jobs.until { tile.visibility == View.GONE })
        } finally {
            // The next test's app gets the stand-in's plain remote config again.
            instance.set(null, null)
        }
    }

    /**
     * 2.10: the first tap on a play-to-earn game that is not installed yet (its permissions given)
     * opens the store page and puts the app-installing tutorial over Discover; the tutorial ends
     * when the store's install does, and the game it installed starts.
     */
    @Test
    fun uninstalledPlayToEarnGameShowsDiscoverTutorial() {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true)
        shadowOf(AppStarter.app.getSystemService(android.app.AppOpsManager::class.java)).setMode(
            android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), AppStarter.app.packageName,
            android.app.AppOpsManager.MODE_ALLOWED)
        val (main, feed) = startWithFeed()
        tap(feed, "com.example.starfall")
        assertTrue("no Discover tutorial", Jobs.until { Jobs.shown(main, app.tutorials.discover.DiscoverTutorialFragment::class.java) != null })
        val started = startedUntil(main) { it.dataString.orEmpty().contains("id=com.example.starfall") }
        assertTrue(started.toString(), started.any { it.dataString.orEmpty().contains("id=com.example.starfall") })
        // The app keeps the install it sent the user to the store for (its database's pending installs).
        assertTrue("no pending install stored", Jobs.until { pendingInstalls("com.example.starfall") != null })
        // The system runs the install tracker the app started; the store's install session goes
        // half way, then the game is on the phone and the session ends.
        val tracker = generateSequence { shadowOf(AppStarter.app).nextStartedService }
            .first { it.component?.className == com.daltanor.cortex.services.install.AppInstallingTrackerService::class.java.name }
        org.robolectric.Robolectric.buildService(com.daltanor.cortex.services.install.AppInstallingTrackerService::class.java, tracker)
            .create().startCommand(0, 1)
        // Each step shows in the tracker's notification: the game's install, how far it has gone.
        val progress = { shadowOf(AppStarter.app.getSystemService(android.app.NotificationManager::class.java)).allNotifications
            .firstOrNull { it.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)?.toString() == "com.example.starfall" }?.extras
            ?.takeUnless { it.getBoolean(android.app.Notification.EXTRA_PROGRESS_INDETERMINATE) }?.getInt(android.app.Notification.EXTRA_PROGRESS) }
        val installer = AppStarter.app.packageManager.packageInstaller
        val session = installer.createSession(android.content.pm.PackageInstaller.SessionParams(
            android.content.pm.PackageInstaller.SessionParams.MODE_FULL_INSTALL).apply { setAppPackageName("com.example.starfall") })
        assertTrue("the install shows no progress", Jobs.until { progress() == 0 })
        val written = installer.openSession(session)
        shadowOf(installer).setSessionProgress(session, 0.5f)
        assertTrue("the install shows ${progress()}% done", Jobs.until { progress() == 50 })
        // The game's tile shows its install half done: its bar's green part (up to where the grey track starts) across about half the tile.
        val bar = { find(feed.requireView(), "com.example.starfall")?.let { tile -> tile.findViewById<View>(R.id.progress_bar).takeIf { it.isShown && it.height > 0 && it.bottom <= tile.height }?.let { b -> (b.findViewById<View?>(R.id.progress_bar_shadow)?.takeIf { it.isShown }?.left ?: b.width).toFloat() / tile.width } } }
        assertTrue("the tile's bar covers ${bar()} of its width", Jobs.until { bar()?.let { it in 0.4f..0.6f } == true })
        assertTrue("the hero's reward badge is not whole inside its tile", Jobs.until { find(feed.requireView(), "com.example.starfall")?.let { tile -> tile.findViewById<View>(R.id.rbv_claimable_value).let { it.height > 0 && it.top >= 0 && it.bottom <= tile.height } } == true })
        written.commit(android.app.PendingIntent.getBroadcast(AppStarter.app, 0, Intent("store.INSTALLED"),
            android.app.PendingIntent.FLAG_IMMUTABLE).intentSender)
        installGame("com.example.starfall")
        shadowOf(installer).setSessionSucceeds(session)
        // The session ends (its notification goes) before the system tells the app of the new package.
        assertTrue("the install notification stays", Jobs.until { progress() == null })
        AppStarter.app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.starfall")))
        // The install tutorial ends with the install.
        assertTrue("the Discover tutorial stays", Jobs.until { Jobs.shown(main, app.tutorials.discover.DiscoverTutorialFragment::class.java) == null })
        val game = { it: Intent -> it.component?.packageName == "com.example.starfall" }
        assertTrue("the installed game is not started", startedUntil(main, game).any(game))
    }

    /** 2.1: on the first start, once the consent is accepted, Discover loads its feed (no second start). */
    @Test
    fun firstStartShowsFeedAfterAccept() {
        val main = Jobs.startAccepted()
        assertTrue("no feed", Jobs.until { Jobs.shown(main, DiscoverFragment::class.java)?.view?.let { find(it, "Popular games") } != null })
    }

    /** 2.1: with the phone's animations off the hero stays still; moved on by the user, it names under it the tile it settles on. */
    @Test
    fun heroFooterFollowsMovedHeroWithAnimationsOff() {
        listOf(android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, android.provider.Settings.Global.TRANSITION_ANIMATION_SCALE,
            android.provider.Settings.Global.WINDOW_ANIMATION_SCALE).forEach { android.provider.Settings.Global.putFloat(AppStarter.app.contentResolver, it, 0f) }
        val (main, feed) = startWithFeed()
        closeSale(main)
        fun hero(v: View): com.daltanor.cortex.widget.AutoScrollCarousel? = v as? com.daltanor.cortex.widget.AutoScrollCarousel
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { hero(g.getChildAt(it)) } }
        val footer = { feed.requireView().findViewById<TextView>(R.id.tv_featured_app)?.text?.toString() }
        assertTrue("no hero footer", Jobs.until { !footer().isNullOrEmpty() })
        val first = footer()
        // The user's finger drags the hero on by a tile, a move a frame apart for each twentieth of the way, and rests
        // there before it lifts; twice, as the footer names the first tile until the hero is moved.
        val h = hero(feed.requireView())!!
        val at = IntArray(2).also(h::getLocationInWindow)
        val step = h.getChildAt(1).x - h.getChildAt(0).x
        repeat(2) {
            val down = android.os.SystemClock.uptimeMillis()
            for (i in 0..28) {
                val action = when (i) { 0 -> android.view.MotionEvent.ACTION_DOWN; 28 -> android.view.MotionEvent.ACTION_UP; else -> android.view.MotionEvent.ACTION_MOVE }
                android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, at[0] + h.width * 0.9f - step * minOf(i, 20) / 20,
                    at[1] + h.height / 2f, 0).also { main.window.decorView.dispatchTouchEvent(it) }.recycle()
                val sent = android.os.SystemClock.uptimeMillis()
                Jobs.until { android.os.SystemClock.uptimeMillis() - sent >= 16 }
            }
            Jobs.until { h.scrollState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE }
        }
        assertTrue("the footer still names $first", Jobs.until(10000) { footer() != first })
    }

    /** 2.1: the feed's play-to-earn section carries the CMS's Play to earn card (its OOBE card). */
    @Test
    fun playToEarnSectionShowsItsOobeCard() {
        val (_, feed) = startWithFeed()
        assertNotNull("no Play to earn card in the feed", scrollTo(feed, "featured games for Silver"))
    }

    /**
     * 2.4: a play-to-earn game installed from its hero tile and then launched from it (permissions
     * given, the guest's reminders answered) starts the game and the tracker's
     * P2P session for the tile's campaign; played for 3 minutes, the session earns the campaign's
     * Silver, claimed on the GraphQL stand-in, and the app congratulates the user and refreshes Discover.
     */
    @Test
    fun installedPlayToEarnGameStartsTrackedSession() {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true)
        shadowOf(AppStarter.app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(AppStarter.app.getSystemService(android.app.AppOpsManager::class.java)).setMode(
            android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), AppStarter.app.packageName,
            android.app.AppOpsManager.MODE_ALLOWED)
        val (main, feed) = startWithFeed()
        val offered = { feed.view?.let { find(it, "com.example.starfall") }?.findViewById<TextView>(R.id.tv_silver_value)?.text?.toString() }
        assertTrue("the campaign's tile offers no Silver", Jobs.until { offered() == "150" })
        // The app-installing tutorial already gone through (its overlay holds back the reminders).
        com.daltanor.cortex.di.DependencyInjector.get().cortexPreferences().tutorialProgress =
            com.daltanor.cortex.models.TutorialProgress(lastInstallGameTutorialStepClicked = "WaitTilGameInstalled")
        tap(feed, "com.example.starfall")
        // The store page opens (the app keeps the install it sent the user there for) ...
        val store = startedUntil(main) { it.dataString.orEmpty().contains("id=com.example.starfall") }
        assertTrue(store.toString(), store.any { it.dataString.orEmpty().contains("id=com.example.starfall") })
        assertTrue("no pending install stored", Jobs.until { pendingInstalls("com.example.starfall") != null })
        // ... the store installs it, the user on its page for seconds (the tile drops a tap within 1 s of the last as the same
        // tap); the phone tells the app, which counts the install.
        Jobs.settle(2000)
        installGame("com.example.starfall")
        AppStarter.app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.starfall")))
        assertTrue("the install is not counted", Jobs.until { pendingInstalls("com.example.starfall") == 1 })
        assertTrue("the game is not detected", Jobs.until { stored("SELECT 1 FROM game_app WHERE package_name = ?", "com.example.starfall") != null })
        tap(feed, "com.example.starfall")
        // The guest's reminders: the claim reminder declined, then the Silver reminder's "Got it".
        assertTrue(Jobs.until(30000) { Jobs.shown(main, app.caltero.CalteRoDialogFragment::class.java) != null })
        Jobs.shown(main, app.caltero.CalteRoDialogFragment::class.java)!!.requireView().findViewById<View>(R.id.btn_negative).performClick()
        assertTrue(Jobs.until(30000) { Jobs.shown(main, com.daltanor.cortex.ui.main.BottomMessageDialog::class.java) != null })
        Jobs.shown(main, com.daltanor.cortex.ui.main.BottomMessageDialog::class.java)!!.requireView().findViewById<View>(R.id.btn_positive).performClick()
        val services = mutableListOf<Intent>()
        assertTrue("$services", Jobs.until(10000) {
            generateSequence { shadowOf(AppStarter.app).nextStartedService }.toCollection(services)
            services.any { it.action == "ACTION_P2P_SESSION_START" && it.getStringExtra("EXTRA_P2P_CAMPAIGN_ID") == "camp-starfall" }
        })
        val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        assertTrue(started.toString(), started.any { it.component?.packageName == "com.example.starfall" || it.`package` == "com.example.starfall" })
        // The system's part: it runs the tracker service the app started, and its usage data has
        // the game in front from now on.
        val usage = shadowOf(AppStarter.app.getSystemService(android.app.usage.UsageStatsManager::class.java))
        usage.addEvent("com.example.starfall", System.currentTimeMillis(), android.app.usage.UsageEvents.Event.ACTIVITY_RESUMED)
        org.robolectric.Robolectric.buildService(com.daltanor.cortex.services.session.v2.CortexTrackerService2::class.java,
            services.first { it.action == "ACTION_P2P_SESSION_START" }).create().startCommand(0, 1)
        // The user plays until the tracker's notification shows the 3 minutes that earn the
        // campaign's Silver, then leaves the game for another app. The notification counts the
        // clock; the session earns only the time up to the tracker's last look that saw the game
        // in front (it looks every 2 s, 1 s back, and checks in with the server every 20 s on the
        // same thread, which takes long on a busy machine): the user plays 20 s more.
        val notices = { shadowOf(AppStarter.app.getSystemService(android.app.NotificationManager::class.java)).allNotifications
            .map { it.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString() } }
        val played = { notices().mapNotNull { Regex("(\\d+):(\\d\\d):(\\d\\d)$").find(it)?.destructured }
            .maxOfOrNull { (h, m, s) -> h.toInt() * 3600 + m.toInt() * 60 + s.toInt() } ?: 0 }
        assertTrue("${notices()}", Jobs.until(300_000) { played() >= 200 })
        usage.addEvent("com.example.kartleague", System.currentTimeMillis(), android.app.usage.UsageEvents.Event.ACTIVITY_RESUMED)
        // The session ends; the app claims the campaign's 150 Silver and congratulates the user.
        val congrats = { main.supportFragmentManager.findFragmentByTag("CongratsDialogFragment_reward_earned") as app.caltero.CongratsDialogFragment? }
        assertTrue("no congratulations: ${notices()}", Jobs.until(90_000) { congrats()?.dialog?.isShowing == true })
        assertTrue(Jobs.texts(congrats()!!.requireView()).toString(), "150" in Jobs.texts(congrats()!!.requireView()))
        // The reward refreshes Discover: the campaign, claimed now, no longer offers its Silver.
        assertTrue("the tile still offers ${offered()}", Jobs.until { offered() == "" })
    }

    /** A server that publishes no layout: the layout call gives an empty result, not an error. */
    @Test
    fun noPublishedLayoutGivesEmptyResult() {
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex -> val body = """{"data":{"publishedLayout":null}}""".toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json"); ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) } }
        server.start()
        val client = com.apollographql.apollo3.ApolloClient.Builder().serverUrl("http://127.0.0.1:${server.address.port}/").build()
        val api = com.daltanor.cortex.network.ApiGraphQL(com.daltanor.cortex.managers.NetworkManager(AppStarter.app as com.daltanor.cortex.CortexApplication), client)
        val layout: Any? = try { api.getAllInclusiveLayout(emptyList()).blockingGet() } finally { server.stop(0) }
        assertEquals(java.util.Optional.empty<Any>(), layout)
    }
}
