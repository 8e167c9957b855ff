package com.daltanor.cortex.ui.main

import app.analytics.AnalyticsScreen
import app.analytics.logBannerDismissTap
import app.analytics.logRatingShowInAppReview
import app.analytics.logRatingShowPlayStore
import app.analytics.trackUpdateCortex
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.play.core.tasks.Task
import com.google.firebase.messaging.RemoteMessage
import com.daltanor.cortex.R
import com.daltanor.cortex.exceptions.EmulatedDeviceException
import com.daltanor.cortex.models.api.cosmetic.SelectedCosmetic
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.models.ui.TabBadge
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.gamelauncher.GameLauncherViewModel
import com.daltanor.cortex.widget.VfxLayoutAnchor
import app.di.factory.UserPreferences
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.concurrent.TimeUnit
import jg.Logger2
import achievement.isCortexSender
import achievement.isCortexSource
import app.util.AppLauncher
import app.util.TimeUtils
import app.util.isDialogShowing
import app.util.isTester
import app.util.setSequenceOrHide
import app.util.startActivitySafely
import app.zenledor.BottomMessageDialog
import app.zenledor.CortexTab
import app.zenledor.FiamManager
import app.zenledor.KeyHandler
import app.zenledor.KeyInputOverride
import app.zenledor.OverlayPriority
import app.zenledor.TabPagerAdapter
import app.dialog2.ActivityCallback
import app.dialog2.PriorityDialogFragment
import app.dialog2.StyledDialogFragment
import app.dialog2.findFragmentByTag2
import app.dialog2.isFragmentResumed2

class MainActivity :
    KeyNavigationActivity(),
    FiamManager.FiamHost,
    ActivityCallback,
    KeyInputOverride {
    lateinit var appSettings: UserPreferences

    private val verboseInfoViewModel by viewModel<VerboseInfoViewModel>()
    private val mainViewModel by viewModel<MainViewModel>()
    private val gameLauncherViewModel by viewModelSharedFromActivity<GameLauncherViewModel>()
    private val inputDeviceViewModel by viewModel<InputDeviceViewModel>()

    private val handler = Handler(Looper.getMainLooper())

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
    }

    private var lastPayload: Map<String, String>? = null
    private var alertDialog: AlertDialog? = null

    private fun setBackgroundGradients(solid: Boolean, transparent: Boolean) {
        if (solid) {
            contentView.setBackgroundResource(R.drawable.bg_status_bar_gradient)
        } else {
            contentView.setBackgroundResource(android.R.color.transparent)
        }

        if (transparent) {
            overlayView.setBackgroundResource(R.color.black)
            tutorialOverlayView.setBackgroundResource(R.drawable.bg_main_toolbar_gradient)
        } else {
            overlayView.setBackgroundResource(R.color.transparent)
            tutorialOverlayView.setBackgroundResource(R.color.transparent)
        }
    }

    private fun disableTabFocus() {
        val recyclerViews = mutableListOf<RecyclerView?>().apply {
            add(viewPager.children.toList().firstOrNull() as? RecyclerView)
        }

        recyclerViews.filterNotNull().forEach {
            it.foreground = null
            it.isFocusable = false
        }

        appBarLayout.isTouchscreenBlocksFocus = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appBarLayout.isKeyboardNavigationCluster = false
        }
    }

    private fun setBackgroundView(view: View?) {
        val container = findViewById<ViewGroup>(R.id.background_view_layout)
        container.removeAllViews()
        if (view != null) {
            container.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }

    private fun registerLifecycleCallbacks() {
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    private fun addFullscreenFragment(fragment: Fragment, tag: String, withAnimation: Boolean = true) {
        // Returns without committing once the activity is finishing, so no transaction is queued
        // on a fragment manager that is being torn down.
        if (isFinishing) {
            return
        }
        // Any DialogFragment is rejected here because it must be shown with show() and not placed
        // into the fullscreen container.
        if (fragment is DialogFragment) {
            throw UnsupportedOperationException("Use show() for DialogFragment")
        }
        printBackStack()
        val transaction = supportFragmentManager.beginTransaction()

        if (withAnimation) {
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        }

        Logger2.i("addToBackStackFullScreen: $tag")

        // replace removes whatever fragment is in the fullscreen container, and the back stack
        // entry under the same tag restores it on back. commitAllowingStateLoss lets this run
        // after state is saved without throwing, but such a commit can be lost if state is
        // restored.
        transaction
            .replace(R.id.backstack_fullscreen_container, fragment, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }

    /**
     * Counts any added DialogFragment, whether or not its dialog window is visible yet.
     */
    private fun hasVisibleDialogFragment(): Boolean =
        supportFragmentManager.fragments.any { it is DialogFragment && it.isAdded }

    private fun setupPersistBanner() {
        val banner = persistBanner

        banner.setListener(
            object : PersistBannerView.Listener {
                override fun onAdClicked() {
                    // Defaults to no-op
                }

                override fun onBannerVisibilityChanged(newVisibility: Int) {
                    resetTabState()
                }

                override fun onDismiss() {
                    resetTabState()
                    mainViewModel.incrementEventCount(banner.getTag(R.id.id) as? String)
                    logBannerDismissTap(analyticsManager)
                }
            }
        )
    }

    private fun showUnattributedAppInstallDialog(meta: GameLaunchMeta) {
        dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")

        val dialogFragment = findFragmentByTag2("InfoMessageDialog") as? BottomSheetDialogFragment
        // Returns early only if an InfoMessageDialog is still showing after the dismissal above.
        if (dialogFragment != null && isDialogShowing(dialogFragment)) {
            return
        }

        val args = Bundle()
        args.putParcelable("EXTRA_GAME_LAUNCH_META", meta)
        meta.campaignMeta = null
        Logger2.i("showUnattributedAppInstallDialog: meta=$meta")
        // A non-null discoverSectionAnalyticsKey selects the two-button dialog. Otherwise only a
        // single launch action is offered.
        val hasStoreLink = meta.discoverSectionAnalyticsKey != null
        analyticsManager.trackScreen(AnalyticsScreen.SCREEN_UNATTRIBUTED_P2P_INSTALL)

        val dialog = when {
            hasStoreLink -> {
                BottomMessageDialog.create(
                    args,
                    getString(R.string.unattributed_install_dialog_title),
                    getString(R.string.unattributed_install_dialog_subtitle),
                    null,
                    195,
                    getString(R.string.download_now),
                    107,
                    getString(R.string.dismiss_button),
                    true,
                    107,
                    styledDialog = true
                )
            }
            else -> {
                // No secondary action in this branch: its id is 0 and its label is null.
                BottomMessageDialog.create(
                    args,
                    getString(R.string.unattributed_install_dialog_title),
                    getString(R.string.unattributed_install_dialog_subtitle),
                    null,
                    103,
                    getString(R.string.label_launch),
                    0,
                    null,
                    true,
                    103,
                    styledDialog = true
                )
            }
        }

        dialog.show(supportFragmentManager, "InfoMessageDialog")
    }

    private fun setupMainScreen() {
        setContentView(R.layout.activity_main)
        // Content is laid out under the status bar, and updateStatusBarOffset right after accounts
        // for that area.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        updateStatusBarOffset()

        supportFragmentManager.addOnBackStackChangedListener(::updateBackStackState)
        vfxContainer.setVfxLayoutAnchor(VfxLayoutAnchor())
        val adapter = TabPagerAdapter(supportFragmentManager, lifecycle)
        viewPager.apply {
            // Swiping is off, so the tab only changes through setCurrentItem calls.
            isUserInputEnabled = false
            this.adapter = adapter
            // Called after the adapter is set, so Discover is the first page shown.
            setCurrentItem(CortexTab.DISCOVER_INDEX)
            // Keeps up to four pages on each side of the current one alive, so switching tabs does
            // not recreate their fragments.
            offscreenPageLimit = 4
            registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    private fun showUnsecuredDeviceWarning(throwable: Throwable, appendExceptionMessage: Boolean) {
        // The countdown variant applies only to testers on an emulated device. Everyone else gets
        // a plain OK dialog with the overlay shown.
        val showCountdownDialog = isTester() && throwable is EmulatedDeviceException

        setOverlayVisible(!showCountdownDialog)

        val dialog = findFragmentByTag2("unsecuredDeviceWarningTag") as? DialogFragment
        if (dialog != null && isDialogShowing(dialog)) {
            return
        }

        val title = getString(R.string.unsecured_device_title_en)
        val subtitle = getString(R.string.unsecured_device_subtitle_en)
        val actionText = if (showCountdownDialog) {
            "${getString(R.string.dismiss_button)}(60s)"
        } else {
            getString(R.string.ok)
        }
        val actionId = if (showCountdownDialog) {
            191
        } else {
            190
        }

        // With appendExceptionMessage the body gets "\n\nReason:\n" plus the message. A null
        // message is rendered as the text "null" by the string template.
        val message = getString(R.string.unsecured_device_body_en) + if (appendExceptionMessage) "\n\nReason:\n${throwable.message}" else ""

        showAlertDialog(
            "unsecuredDeviceWarningTag",
            StyledDialogFragment.DialogStyle.Grey,
            null,
            null,
            null,
            title,
            false,
            subtitle,
            message,
            actionText,
            actionId,
            null,
            null,
            null,
            null,
            false,
            null,
            true,
            null,
            false,
            null,
            null,
            OverlayPriority.Highest
        )
    }

    private fun addTabFragment(fragment: Fragment, tag: String, withAnimation: Boolean = true) {
        // A fragment that does not implement KeyHandler is not added. Only a debug toast is shown.
        if (fragment !is KeyHandler) {
            debugToast(
                "${fragment.javaClass.simpleName} needs to implement ${KeyHandler::class.java.simpleName}"
            )
            return
        }
        // Only PriorityDialogFragment is rejected here, while addFullscreenFragment rejects every
        // DialogFragment.
        if (fragment is PriorityDialogFragment) {
            throw UnsupportedOperationException("Use show() for DialogFragment")
        }

        printBackStack()
        val transaction = supportFragmentManager.beginTransaction()
        val fragmentByTag = supportFragmentManager.findFragmentByTag(tag)
        // A fragment already registered under this tag stops the add, and the transaction begun
        // above is never committed.
        if (fragmentByTag != null) {
            Logger2.w("addToBackStack: %s already exist. Maybe you didn't call popBackStack? fragmentByTag=%s", tag, fragmentByTag)
            return
        }
        if (withAnimation) {
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        }
        Logger2.i("addToBackStackWithTab: $tag")
        // add places the fragment over any existing ones in the tab container instead of replacing
        // them.
        transaction
            .add(R.id.backstack_tabscreen_container, fragment, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }

    private fun isHomeTabSelected() = viewPager.currentItem == CortexTab.DISCOVER_INDEX

    private fun openPlayStoreListing() {
        logRatingShowPlayStore(analyticsManager)

        // An https listing URL is used so that the same intent can open in any handler if the Play
        // Store app is missing.
        val uri = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW).setData(uri)
        try {
            startActivity(
                Intent(intent).apply {
                    // The first attempt is restricted to the Play Store package. The unrestricted
                    // intent is kept for the fallback.
                    this.`package` = "com.android.vending"
                }
            )
        } catch (e: ActivityNotFoundException) {
            // No Play Store app, let any other handler open the link
            startActivitySafely(intent)
        }
    }

    private fun isOnAnyMainTab(): Boolean {
        // Only the four main tab indices return true. Any other page index returns false.
        return when (viewPager.currentItem) {
            CortexTab.DISCOVER_INDEX,
            CortexTab.REWARDS_INDEX,
            CortexTab.ACHIEVE_INDEX,
            CortexTab.LIBRARY_INDEX -> true
            else -> false
        }
    }

    private fun isFiamCardShowing(): Boolean {
        return isFragmentResumed2("FIAMCardDialogFragment")
    }

    private fun observeTabBadges2() {
        mainViewModel.profileTabBadge.observe(this) { onRewardsBadgeChanged(this, it) }
        mainViewModel.libraryTabBadge.observe(this) { onAchieveBadgeChanged(this, it) }
        mainViewModel.settingsTabBadge.observe(this) { updateLibraryBadge(this, it) }
        mainViewModel.discoverTabBadge.observe(this) { updateFeaturedBadge(this, it) }
    }

    @Throws(Exception::class)
    private fun checkPersistBannerPreconditions(tag: String) {
        // Comparing with false means a null currentTabFragment passes this check.
        if (currentTabFragment?.isShowPersistentBanner == false) {
            throw Exception("${currentTabFragment?.tabName} does not support persistent banner")
        } else if (!isFullscreenContainerEmpty()) {
            throw Exception("Fullscreen fragment container is not empty")
        } else if (!isBackstackEmpty()) {
            throw Exception("Tab fragment container is not empty")
        } else if (achievementToast.isVisible) {
            throw Exception("Cannot show PersistBanner since achievement layout is visible ")
        } else if (isOverlaySuppressed(tag)) {
            hidePersistBanner()
            throw Exception("Cannot show PersistBanner $tag since dialog is suppressed")
        }
    }

    private fun isFullscreenContainerEmpty(): Boolean {
        // If the container view is not found, null is compared with 0 and gives false, so it
        // counts as not empty.
        return findViewById<ViewGroup?>(R.id.backstack_fullscreen_container)?.childCount == 0
    }

    /**
     * Passes the carrier app's version to the view model.
     * If the carrier app is not installed, only logs the error.
     */
    private fun loadCarrierAppVersion() {
        val pm = application.applicationContext.packageManager

        try {
            // A missing package throws NameNotFoundException, which is only logged. The view model
            // is then left unchanged.
            val packageInfo = pm.getPackageInfo("com.daltanor.carrier", 2114177)

            packageInfo?.let {
                mainViewModel.saveCachedRewardInfo(it.versionCode, it.versionName)
            }
        } catch (notFoundException: PackageManager.NameNotFoundException) {
            Logger2.e(notFoundException.message)
        }
    }

    /*
        Check if allowed to navigate to next screen full screen
     */
    private fun isFullscreenNavigationAllowed(navigationDestination: BaseViewModel.NavigationDestination): Boolean {
        val isFiamShowing = isFiamCardShowing()
        var allowNavigation = false
        // A showing FIAM card blocks navigation whether or not the destination is suppressed.
        if (isFiamShowing) {
            Logger2.w("isFullscreenNavigationAllowed isFiamShowing=true ${FiamManager.instance}")
        } else {
            // Suppression is looked up by the destination's class simple name.
            val dialogSuppressed = isOverlaySuppressed(navigationDestination.javaClass.simpleName)
            if (dialogSuppressed) {
                Logger2.w("isFullscreenNavigationAllowed dialogSuppressed=$dialogSuppressed")
            }
            allowNavigation = !dialogSuppressed
        }
        return allowNavigation
    }

    /**
     * Initialized at construction, so it is ready before registerLifecycleCallbacks can pass it
     * on.
     */
    private val activityLifecycleCallbacks = MainActivityLifecycleCallbacks()

    companion object {
        private fun onRewardsBadgeChanged(activity: MainActivity, badge: TabBadge) {
            // Positional destructuring takes the third component as force and the fourth as count.
            // Reordering TabBadge's properties changes what is read here.
            val (_, _, force, count) = badge
            activity.updateBadgeCount(R.id.nav_rewards, count, force)
        }

        private fun onAchieveBadgeChanged(activity: MainActivity, badge: TabBadge) {
            val (_, _, force, count) = badge
            activity.updateBadgeCount(R.id.nav_achieve, count, force)
        }

        private fun onLandscapeDevicesChanged(activity: MainActivity, resultMap: Map<String, String>) {
            // Any entry in the map locks landscape. An empty map clears the lock.
            val orientation = if (resultMap.isNotEmpty()) {
                Logger2.i("connectedLandscapeSupportedDevicesSubject: OrientationLock: SCREEN_ORIENTATION_LANDSCAPE")
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                Logger2.i("connectedLandscapeSupportedDevicesSubject: OrientationLock: SCREEN_ORIENTATION_UNSPECIFIED")
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
            activity.requestedOrientation = orientation
        }

        private fun setDebugInfo(activity: MainActivity, debugInfo: String?) {
            val titleText = activity.titleText
            titleText.setSequenceOrHide(debugInfo)
        }

        private fun onDelayElapsed(activity: MainActivity, timeNeeded: Long) {
            activity.postDelayedTask(timeNeeded)
        }

        private fun onInAppReviewFinished(startTime: Long, activity: MainActivity, task: Task<*>) {
            // Only elapsed time decides the outcome, and the task's result is not inspected. For
            // example, a flow that returns after 400 ms leads to the store listing, and one after
            // 1500 ms is logged as an in-app review.
            val timePassed = TimeUtils.now() - startTime

            Logger2.d("The in-app review flow has finished in $timePassed ms.")

            // Under 900 ms, open the Play Store listing instead
            if (timePassed < 900L) {
                logRatingShowPlayStore(activity.analyticsManager)
                activity.openPlayStoreListing()
            } else {
                logRatingShowInAppReview(activity.analyticsManager)
            }
        }

        private fun onUpdatePositiveAccepted(forceUpdate: Boolean, activity: MainActivity, dialogInterface: DialogInterface, i: Int): Boolean {
            Logger2.i("showUpdateDialog: (isForceUpdate=$forceUpdate) positive clicked")
            AppLauncher.openPlayStoreListing(
                "com.daltanor.cortex",
                null,
                null,
                activity
            )
            activity.analyticsManager.trackUpdateCortex(true)
            return true
        }

        // Performs the same action as onUpdatePositiveAccepted and differs only in returning
        // false.
        private fun onUpdatePositiveClicked(forceUpdate: Boolean, activity: MainActivity, dialogInterface: DialogInterface, i: Int): Boolean {
            Logger2.i("showUpdateDialog: (isForceUpdate=$forceUpdate) positive clicked")
            AppLauncher.openPlayStoreListing(
                "com.daltanor.cortex",
                null,
                null,
                activity
            )
            activity.analyticsManager.trackUpdateCortex(true)
            return false
        }

        private fun onUpdateNegativeClicked(forceUpdate: Boolean, activity: MainActivity, dialogInterface: DialogInterface, i: Int): Boolean {
            Logger2.i("showUpdateDialog: (isForceUpdate=$forceUpdate) negative clicked")
            activity.analyticsManager.trackUpdateCortex(false)
            // The dialog is dismissed before the view model records the rejected optional update.
            dialogInterface.dismiss()
            activity.mainViewModel.onOptionalUpdateRejected()
            return true
        }

        private fun onForceUpdateDismissed(forceUpdate: Boolean, dialog: DialogInterface) {
            Logger2.i("showUpdateDialog: (isForceUpdate=$forceUpdate) dismissed")
        }

        private fun onUpdateDialogDismissed(forceUpdate: Boolean, dialog: DialogInterface) {
            Logger2.i("showUpdateDialog: (isForceUpdate=$forceUpdate) dismissed")
        }

        private fun applyCosmeticOverlays(activity: MainActivity, cosmetic: SelectedCosmetic) {
            activity.hudAvatarView.setOverlays(cosmetic.thumbnailImageOverlays)
        }

        private fun onRemoteMessage(activity: MainActivity, remoteMessage: RemoteMessage) {
            // The payload is kept only when the sender is Cortex and the source is not. Otherwise
            // the previous lastPayload stays.
            if (remoteMessage.isCortexSender() && !remoteMessage.isCortexSource()) {
                activity.lastPayload = remoteMessage.data
            }
        }

        private fun usageAccessPermissionResult(activity: MainActivity, granted: Boolean) {
            if (granted) {
                activity.cortexTrackerManager.onUsageAccessGranted(activity)
            } else {
                Logger2.w("Usage access permission not granted")
            }
        }

        private fun createDelayedSignal(immediate: Boolean): ObservableSource<Boolean> {
            // The emitted value tells the paths apart. The immediate path emits true at once, and
            // the other emits a single false after 5000 ms (5 s).
            return if (immediate) {
                Observable.just(true)
            } else {
                Observable.timer(5000, TimeUnit.MILLISECONDS)
                    .map { false }
            }
        }
    }
}
