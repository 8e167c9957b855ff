package com.daltanor.cortex.ui.main

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.play.core.review.ReviewManager
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.ui.billing.BillingViewModel
import com.daltanor.cortex.ui.discover.DiscoverFragment
import com.daltanor.cortex.ui.discover.DiscoverViewModel
import com.daltanor.cortex.ui.fullscreendialogs.GuestConversionViewModel
import com.daltanor.cortex.ui.gamelauncher.GameLauncherViewModel
import com.daltanor.cortex.ui.main.fiam.FIAMBannerMessageView
import com.daltanor.cortex.ui.main.hud.CortexHudView
import com.daltanor.cortex.widget.AchievementToastLayout
import com.daltanor.cortex.widget.TabNavigationView
import com.daltanor.cortex.widget.vfxlayout.VFXContainer
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsScreen
import app.analytics.EntryPoint
import app.analytics.logBadgeTap
import app.analytics.trackNavigationPage
import com.daltanor.cortex.ui.notification.NotificationTray as Notifier
import dagger.hilt.android.AndroidEntryPoint
import app.ui.extensions.getDimensionPx
import javax.inject.Inject
import ads.LandscapeDeviceMonitor as DeviceMonitor
import ads.ErrorMessageMapper
import ads.EventBus
import ads.SeldaRelServiceLauncher
import com.daltanor.cortex.managers.NetworkManager
import ads.RazerActivityLogger
import ads.TapjoyRewardedVideoManager as RewardedVideoManager
import com.daltanor.cortex.managers.CortexUserManager as UserManager
import com.daltanor.cortex.overlay.FPSIndicator as FpsIndicator
import io.reactivex.disposables.CompositeDisposable
import com.daltanor.cortex.models.api.rewardedplay.SessionStatus as SessionInfo
import app.util.isLargeScreen
import app.util.AppLauncher.openPlayStoreListing
import app.zenledor.CortexTab
import app.zenledor.FocusInterceptor
import app.zenledor.TabPagerAdapter
import app.dialog2.ActivityCallback
import app.dialog2.ActivityLifecycleAdapter
import app.dialog2.isFragmentResumed
import android.graphics.Color
import android.os.Bundle
import androidx.annotation.MainThread
import androidx.core.animation.doOnEnd
import androidx.fragment.app.DialogFragment
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.ui.fullscreendialogs.SilverBalanceChangeNavigation
import com.daltanor.cortex.ui.rewards.RewardsFragment
import ads.CortexUserManager
import app.analytics.BundleEvent
import app.analytics.ScreenEvent
import app.analytics.ServiceEntry
import app.analytics.UserPropertiesEvent
import com.daltanor.cortex.ui.base.HasCustomBackground as BackgroundHost
import app.dialog2.StyledDialogFragment
import com.daltanor.cortex.ui.modulardialogs.CongratsDialogFragment
import app.caltero.CalteRoDialogFragment
import app.caltero.RewardClaimedEvent
import app.caltero.fromReminderType
import app.caltero.fromSilverNavigation
import app.zenledor.BaseMainFragment
import app.zenledor.DpadDirection
import app.zenledor.FiamManager
import app.zenledor.FocusTarget
import com.daltanor.cortex.ui.main.DrawSystemBarSupported as FullscreenFragment
import app.zenledor.KeyAction
import app.zenledor.OverlayPriority
import app.zenledor.TabSelectionListener
import app.zenledor.requestFocusOrLog
import com.daltanor.cortex.ui.main.hud.SilverBalance as HudState
import com.daltanor.cortex.ui.library.LibraryFragment
import logging.Logger2
import app.di.factory.UserPreferences
import app.ui.extensions.dpToPx
import app.ui.extensions.pxToDp
import app.util.ReminderType
import app.util.describe
import app.util.fadeOut
import app.util.getColorCompat
import app.util.getVibrator
import app.util.hide
import app.util.isDialogShowing
import app.ui.extensions.isPortrait
import app.util.setSystemBarColors
import app.util.show
import app.util.showBonusSilverRewardedCongrats
import app.util.showBonusXpRewardedCongrats
import app.util.showSignUpWarning
import app.util.showSilverEarnedCongrats
import com.daltanor.cortex.utils.setMarginPx as updateMargins
import com.daltanor.cortex.utils.setMarginPx as updateMarginsPx
import com.daltanor.cortex.utils.setSizePx as updateSize
import app.util.vibrateCompat as vibrateFor
import androidx.fragment.app.FragmentManager
import billing.ProcessedProduct
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltanor.cortex.exceptions.UserFailedRewardException
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.DisplayAd
import com.daltanor.cortex.models.GameStatsDateRange
import com.daltanor.cortex.models.api.leaderboard.BracketType
import com.daltanor.cortex.models.cms.PersistentBanner
import com.daltanor.cortex.models.ui.OOBEPage
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.fullscreendialogs.BalanceTransferOption
import com.daltanor.cortex.ui.silvercatalogs.SilverRedeemSuccessEvent
import app.zenledor.AppUpdateDialog
import app.zenledor.BackEvent
import app.zenledor.CancelEvent
import app.zenledor.ClaimEvent
import app.zenledor.CloseEvent
import app.zenledor.ConfirmEvent
import app.zenledor.ContinueEvent
import app.zenledor.DismissEvent
import app.zenledor.ErrorMessageEvent
import app.zenledor.ExpandEvent
import app.zenledor.FailureEvent
import app.zenledor.GoamaLaunch
import app.zenledor.InAppDismissAction
import fiam.InfoMessageDialog
import app.zenledor.OpenStoreEvent
import app.zenledor.PauseEvent
import app.zenledor.RefreshEvent
import app.zenledor.ReloadEvent
import app.zenledor.ResumeEvent
import app.zenledor.RetryEvent
import app.zenledor.ShareEvent
import app.zenledor.ShowAnalyzerTutorial
import app.zenledor.ShowClaimWelcomeGift
import app.zenledor.ShowDailyLootTutorial
import app.zenledor.ShowExpEarned
import app.zenledor.ShowP2PTutorial
import fiam.ShowServerStatus
import app.zenledor.ShowShortenSilverTutorial
import app.zenledor.ShowSilverEarned
import app.zenledor.ShowSilverTutorial
import app.zenledor.ShowToast
import app.zenledor.SkipEvent
import fiam.VerifyingRewardEvent
import com.daltanor.cortex.ui.main.hud.SilverBalance as SilverHudState
import app.launch.LaunchRequest
import com.daltanor.cortex.analytics.AnalyticsManager as EventLogger
import ads.TapjoyRewardedVideoManager
import app.util.addTo
import app.util.getNestedBundle
import app.util.normalizeWhitespace
import app.util.showGoldPurchasedCongrats
import app.util.showMonthlyLootSaveStreakCongrats
import app.util.toBundle
import app.util.withPostAction
import java.util.Optional
import android.view.MenuItem
import com.daltanor.cortex.models.MultiPermissionRequest
import com.daltanor.cortex.models.api.ServerStatus
import com.daltanor.cortex.models.api.rewardedplay.SessionStatus
import common.DialogFactory
import common.ToastHelper
import common.bottomNavigationHeight
import common.isAnyDialogShowing
import com.daltanor.cortex.utils.fadeOutAnimator
import app.util.formatCountOrMax
import extensions.isDebuggable
import app.ui.extensions.isLandscape
import app.util.isPackageInstalled
import com.daltanor.cortex.utils.DeviceUtils.isRazerDevice
import app.util.postDelayedWithToken
import app.zenledor.BannerVariant
import app.dialog2.StyledDialogFragment.DialogStyle
import home.HidePersistentBanner
import app.zenledor.MainViewData
import app.zenledor.ActivityCallbackAdapter as OnCheckedChangeListener
import home.PersistentBannerNavigation
import home.ShowAlertDialog
import home.ShowPersistentBanner
import home.ShowSessionStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import com.daltanor.cortex.ui.main.hud.SilverBalance as SilverBalanceModel
import app.analytics.logBannerDismissTap
import app.analytics.logRatingShowInAppReview
import app.analytics.logRatingShowPlayStore
import app.analytics.trackUpdateCortex
import android.content.ActivityNotFoundException
import android.content.pm.ActivityInfo
import androidx.recyclerview.widget.RecyclerView
import com.google.android.play.core.tasks.Task
import com.google.firebase.messaging.RemoteMessage
import com.daltanor.cortex.exceptions.EmulatedDeviceException
import com.daltanor.cortex.models.api.cosmetic.SelectedCosmetic
import com.daltanor.cortex.models.ui.TabBadge
import com.daltanor.cortex.widget.VfxLayoutAnchor
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.concurrent.TimeUnit
import achievement.isCortexSender
import achievement.isCortexSource
import app.util.AppLauncher
import app.util.TimeUtils
import app.util.isTesterBadgeOwned as isTester
import app.util.setSequenceOrHide
import app.util.startActivitySafely
import app.zenledor.BottomMessageDialog
import com.daltanor.cortex.ui.main.KeyInputOverride as KeyHandler
import app.dialog2.PriorityDialogFragment
import com.daltanor.cortex.ui.base.BaseDialogFragment
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_CLAIM_ACHIEVEMENT_DISMISS
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_COSMETIC_CLAIM_CANCEL
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_COSMETIC_CLAIM_DISMISS
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_COSMETIC_CLAIM_SUCCESS
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_DISMISS_GOAMA
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_DISMISS_GUEST_CLAIM_REMINDER
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_DISMISS_GUEST_LIMIT_APPROACHING
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_DISMISS_GUEST_LIMIT_REACHED
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_DISMISS_GUEST_LOGIN_REMINDER
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_DISMISS_GUEST_SIGNUP_REMINDER
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_DISMISS_GUEST_TRANSITION
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_DISMISS_REWARDED_VIDEO_CLAIM
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_DISMISS_REWARD_EARNED_LOGGED_IN
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_EARN_MORE_SILVER_DAILYLOOT
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_EARN_MORE_SILVER_OFFERWALL
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_EARN_MORE_SILVER_P2P
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_EMPTY
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_FAVORITE_GAME_REMOVE
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_NAV_ACHIEVE
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_NAV_LIBRARY
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_NEGATIVE_GUEST_CLAIM_REMINDER
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_NEGATIVE_GUEST_LIMIT_APPROACHING
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_NEGATIVE_GUEST_LIMIT_REACHED
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_NEGATIVE_GUEST_LOGIN_REMINDER
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_NEGATIVE_GUEST_SIGNUP_REMINDER
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_NEGATIVE_GUEST_TRANSITION
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_POSITIVE_CONGRATS_DIALOG
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_POSITIVE_GUEST_CLAIM_REMINDER
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_POSITIVE_GUEST_LIMIT_APPROACHING
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_POSITIVE_GUEST_LIMIT_REACHED
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_POSITIVE_GUEST_LOGIN_REMINDER
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_POSITIVE_GUEST_SIGNUP_REMINDER
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_POSITIVE_GUEST_TRANSITION
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_POSITIVE_REWARDED_VIDEO_CLAIM
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_POSITIVE_REWARD_EARNED_LOGGED_IN
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_PURCHASE_GOLD
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_RETRY
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_SHOW_CONTACT_RAZER_SUPPORT
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_SIGNIN_FLOW_STARTED
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_SIGNUP_DENIED
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_SIGNUP_DENIED_AND_START_GAME
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_START_GAME
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_START_GOLD_WALLET_CREATION_FLOW
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_START_GOOGLE_PLAY
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_START_GOOGLE_PLAY_ACCOUNT_PREFERENCES
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_START_GOOGLE_PLAY_PAYMENT_METHOD
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_TOURNAMENT_REDEEM_CANCEL
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_TOURNAMENT_REDEEM_CONFIRM
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_USAGE_ACCESS_PERMISSION_DENIED_FOR_GAME_LAUNCH
import app.dialog2.findFragmentByTag2
import app.analytics.ScreenKind
import app.analytics.SourceType
import app.analytics.logBannerClaimTap
import app.analytics.logBannerLoginTap
import app.analytics.logBannerSignupTap
import app.analytics.trackGameBoosterLaunched
import app.analytics.trackGameLaunched
import app.analytics.trackGameLaunchedAnalyzer
import app.analytics.trackGameLaunchedCategoryDetail
import app.analytics.trackGameLaunchedFeatureList
import app.analytics.trackGameLaunchedFeatureTile
import app.analytics.trackGameLaunchedFilteredList
import app.analytics.trackGameLaunchedHero
import app.analytics.trackGameLaunchedLibraryList
import app.analytics.trackGameLaunchedRecents
import app.analytics.trackGameLaunchedTopPlayed
import app.analytics.trackSignIn
import android.app.Application
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.achievement.CareerMeta
import com.daltanor.cortex.models.ui.LootDay
import com.daltanor.cortex.ui.achieve.AchieveFragment
import com.daltanor.cortex.widget.TabNavItemView
import app.dialog2.DialogBehavior
import app.dialog2.executePendingTransactionsSafely
import app.dialogs.ClaimAchievementDialog
import app.zenledor.IncomingVideoReward
import app.loot.MonthlyLootDetailDialog
import app.loot.SaveStreakDialog
import app.util.ConfirmClickListener
import app.util.dismissDialogSafely
import app.util.dismissFragmentSafely
import app.util.getResourceUri
import app.util.getVersionCode
import app.util.installApk
import app.util.isInteractive
import app.util.isPackageInstalled
import com.daltanor.cortex.utils.DialogUtils.showAlertDialog
import java.util.Locale
import app.config.AppConstants
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.ui.oobe.OOBEActivity
import app.epoxy.tile.LaunchConfirmDialog
import app.caltero.DialogHolderC
import app.caltero.LevelUpDialog
import app.launch.LaunchRequest as NavigationDestination
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.ui.tutorials.cosmetic.SelsaZaFragment
import com.daltanor.cortex.ui.dna.home.CosmeticClaimDialog
import app.ui.cosmeticclaim.PromptedLoginDialog
import app.tutorial.P2PTutorialDialog
import app.util.formatGmtTime
import app.util.getDeviceRotation
import app.util.isAncestorOf
import app.util.isVisible
import app.util.isWideScreen
import app.util.AppLauncher.launchAuthDelayed
import app.util.mapFirstNonNull
import app.util.now
import app.util.showCompetitionClaimCongrats
import app.util.showCalteRo
import app.util.showSessionInterruptedDialog
import app.zenledor.OverlayPriority as DialogGroup
import app.dialog2.InfoDialog
import app.dialog2.isDialogFragmentActive
import ads.LandscapeDeviceMonitor
import app.analytics.logGenericOfferwallDeeplinkPressed
import app.analytics.logTapjoyOfferwallDeeplinkTap as logTapjoyPushOfferwallDeeplinkTap
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.LibraryViewMode
import com.daltanor.cortex.models.P2P_PERMISSION_TYPES
import com.daltanor.cortex.ui.achieve.DailyLootBonusDialog
import com.daltanor.cortex.ui.web.SimpleWebViewActivity
import deeplink.DeepLinkConfig
import deeplink.DeepLinkKeys
import app.dialog2.LoadingDialog
import app.zenledor.FocusOverrideResult
import app.zenledor.ViewModelEvent
import timber.log.Timber
import permission.dialog.PermissionsDialogFragment
import app.util.isPackageEnabled
import app.util.DeviceUtils.isRazerPhone
import app.util.parseDeepLinkParams
import app.util.toLongOrDefault
import ads.Message
import ads.AppEventBus
import android.text.format.DateUtils
import com.daltanor.cortex.models.api.cosmetic.getFullAssetImageOverlay
import com.daltanor.cortex.models.ui.ImageOverlay
import com.daltanor.cortex.ui.debug.DebugDialog
import com.daltanor.cortex.ui.goama.ResponseAsyncData
import com.daltanor.cortex.ui.goama.dialog.TournamentFee
import com.daltanor.cortex.utils.Insets
import ui.tutorials.dailyloot.DailyLootTutorialFragment
import app.dialogs.FullscreenMessageDialog
import app.caltero.fromReminderType
import pridedor.EliteRankTutorialFragment
import app.zenledor.OverlayPriority as GroupKind
import purchase.PurchaseGoldDialog
import app.rewards.EarnMoreSilverDialogFragment
import app.transaction.SettingsFragment
import com.daltanor.cortex.ui.goama.dialog.TournamentRedeemDialog
import app.tutorials.SilverTutorialDialog
import app.tutorials.TutorialDialogFragment
import app.util.CalteRoDialogs
import app.util.findFocusableView
import app.util.viewLazy
import android.os.Parcelable
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsProperty
import com.daltanor.cortex.analytics.AnalyticsValues as EventCategory
import app.analytics.ViewName
import app.analytics.logAllP2pPermissionsGranted
import app.analytics.logCreateGoldWalletPromptOkTap
import app.analytics.logGoamaGoldCheckoutCancelTap
import app.analytics.logGoamaGoldCheckoutConfirmTap
import app.analytics.logGoamaSilverRedeemCancelTap
import app.analytics.logGoamaSilverRedeemConfirmTap
import app.analytics.logGuestApproachingConfirmTap
import app.analytics.logGuestApproachingDeclineTap
import app.analytics.logGuestApproachingDismissTap
import app.analytics.logGuestClaimReminderConfirmTap
import app.analytics.logGuestClaimReminderDeclineTap
import app.analytics.logGuestClaimReminderDismissTap
import app.analytics.logGuestEarnedConfirmTap
import app.analytics.logGuestEarnedDismissTap
import app.analytics.logGuestLimitReachedConfirmTap
import app.analytics.logGuestLimitReachedDeclineTap
import app.analytics.logGuestLimitReachedDismissTap
import app.analytics.logGuestLoginReminderConfirmTap
import app.analytics.logGuestLoginReminderDeclineTap
import app.analytics.logGuestLoginReminderDismissTap
import app.analytics.logGuestSignupReminderConfirmTap
import app.analytics.logGuestSignupReminderDeclineTap
import app.analytics.logGuestSignupReminderDismissTap
import app.analytics.logLoggedInEarnedConfirmTap
import app.analytics.logLoggedInEarnedDismissTap
import app.analytics.logP2pPermissionAllowTap
import app.analytics.logP2pPermissionDenyTap
import app.analytics.logP2pPermissionsDismiss
import app.analytics.logWatchAdCosmeticClaimNoTap
import app.analytics.logWatchAdCosmeticClaimOkTap
import app.analytics.sendViewEvent
import app.analytics.trackSilverSignupConfirmPressed
import app.analytics.trackSilverSignupDeclinePressed
import app.config.MobileLinkMatcher
import com.daltanor.cortex.ui.inventory.InventoryFragment
import com.daltanor.cortex.ui.goama.GoamaFragment
import app.util.PermissionUtils
import com.daltanor.cortex.models.PermissionType
import com.daltanor.cortex.models.isPermissionGranted
import com.daltanor.cortex.models.api.achievement.ClaimedEntity
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.ui.fullscreendialogs.EarningType
import com.daltanor.cortex.ui.modulardialogs.CongratsDialogUiData
import app.analytics.logAchievementToastTap
import android.graphics.drawable.Drawable
import com.daltanor.cortex.ui.achieve.career.AchievementBonusDialog
import com.daltanor.cortex.models.api.achievement.AchievementType
import com.daltanor.cortex.models.api.achievement.ClaimState
import com.daltanor.cortex.ui.main.hud.HudAvatarView
import com.daltanor.cortex.widget.ImageCacheChecker as FrescoUtils
import com.daltanor.cortex.ui.library.seldarel.SeldaRelFragment
import app.dialog.InAppMessageDialog as InAppMessageKeys
import io.reactivex.schedulers.Schedulers
import java.text.NumberFormat
import com.daltanor.cortex.managers.AppManager
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.managers.InputDeviceManager
import com.daltanor.cortex.ui.main.AchievementToastData
import app.zenledor.isSilverCurrency
import app.ui.extensions.getDrawableCompat
import settings.AppSettings
import com.daltanor.cortex.ui.tapjoy.TapjoyCurrencySaleDialog
import app.transaction.TransactionFragment
import com.daltanor.cortex.ui.dna.profile.TutorialsFragment
import app.util.fadeIn
import app.util.isVisibleOnScreen
import com.daltanor.cortex.utils.WebViewUtilsKt.hasWebViewInstalled as isWebViewInstalled
import app.util.removeCallbacksToken
import app.analytics.trackProfilePressed
import tutorial2.AnalyzerTutorialFragment
import androidx.annotation.ColorInt
import app.dialogs.BalanceTransferDialogFragment
import com.google.android.play.core.review.ReviewInfo
import com.daltanor.cortex.models.ui.DiscoverApp
import com.daltanor.cortex.models.ui.DiscoverSection
import com.daltanor.cortex.models.ui.VFX
import com.daltanor.cortex.ui.leaderboard.LeaderboardFragment
import app.cosmetic.AvatarExporterDialog
import app.di.AppComponentHolder
import app.elite.EliteRankPageFragment
import app.ui.extensions.makeStatusBarTransparent
import com.daltanor.cortex.ui.library.LibraryFilterFragment
import app.loot.MonthlyLootFragment
import ads.NetworkMonitor
import app.di2.ModuleHelper
import com.daltanor.cortex.ui.main.dataprocessing.OnboardingAndTosDialogFragment as WelcomeDialogFragment
import valmevo.dialog.ValmeVoDialogFragment
import app.tutorials.discover.DiscoverTutorialFragment
import app.util.ScreenRotation
import app.util.cancelNotifications
import app.util.removeCallbacksToken as clearCallbacks
import com.daltanor.cortex.utils.dismissSafely
import app.util.hasRequiredDrawables
import app.util.postDelayedWithToken as scheduleDelayedRunnable
import com.daltanor.cortex.ui.achieve.career.CareerDetailFragment
import com.daltanor.cortex.ui.silvercatalogs.dialog.SilverCatalogPurchaseDialog
import com.daltanor.cortex.ui.dna.analyzer.CategoryDetailFragment
import app.util.toSearchKeywords
import com.daltanor.cortex.models.api.achievement.Career
import com.daltanor.cortex.models.api.gold.Catalog
import com.daltanor.cortex.ui.web.CortexWebViewActivity
import com.daltanor.cortex.ui.tutorials.cosmetic.WelcomeGiftFragment
import com.daltanor.cortex.ui.razergold.CreateGoldWalletFragment as CreateGoldWalletWebFragment
import tutorial.GuidedTutorialFragment
import com.daltanor.cortex.ui.dna.GamerDnaHostFragment
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogsFragment
import com.daltanor.cortex.ui.achieve.EnvelopeDQCFragment
import com.daltanor.cortex.ui.dna.dailyloot.GamerDnaDailyLootBonusDialog
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.managers.CortexTrackerManager
import com.daltanor.cortex.managers.TapjoyManager
import com.daltanor.cortex.managers.RewardManager
import com.daltanor.cortex.managers.FIAMManager
import com.daltanor.cortex.ui.gamelauncher.GameLauncherNavigation
import app.dialog.InAppMessageDialog
import com.daltanor.cortex.widget.OnNavigationItemSelectedListener
import base.TabLoadingHost
import app.util.showCosmeticCongrats

/**
 * Besides the activity role, this class is the FIAM host, the listener for dialog button actions,
 * a D-pad focus interceptor and the tab loading host, so other components call back into it for
 * in-app messages, dialog buttons, key focus and per-tab loading dialogs.
 */
@AndroidEntryPoint
class MainActivity : KeyNavigationActivity(), FiamManager.FiamHost, ActivityCallback, FocusInterceptor, TabLoadingHost,
    com.daltanor.cortex.ui.base.DialogActionListener {

    /**
     * True between onResume and onPause. canShowDialogs, isHudVisibleToUser and
     * maybeUnsuppressFiam all require it, so popups, HUD renders and in-app messages wait while
     * another activity is on top.
     */
    private var isResumed = false

    private var currentPageIndex = 0

    /**
     * The app update AlertDialog from showUpdateDialog. It is kept so a second update prompt is
     * skipped while it shows, so showServerStatusDialog stays away while it is up, and so onPause
     * can finish the activity and onDestroy can dismiss it.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Set when showValmeVoDialog could not show its dialog while the state was not saved;
     * onBaseDialogFragmentDismiss retries after each dialog closes, and each retry sets the flag
     * again from its own outcome.
     */
    private var isValmeVoDialogHeldBack = false

    /**
     * The game booster update AlertDialog; a new one is built only while this one is not showing,
     * and onDestroy dismisses it if it still shows.
     */
    private var secondaryDialog: AlertDialog? = null

    /**
     * Receives screen and tap events throughout the class; its analyticsEvents stream also feeds
     * the debug rows of showDebugAnalytics.
     */
    @Inject lateinit var analyticsManager: AnalyticsManager

    /**
     * Read for the login state and for the achievement and cosmetic claim flags in deep link and
     * dialog handling.
     */
    @Inject lateinit var userManager: UserManager

    @Inject lateinit var notifier: Notifier

    /**
     * Its connectionSubject drives the offline dialog through the debounce set up in
     * observeViewModel.
     */
    @Inject lateinit var networkManager: NetworkManager

    @Inject lateinit var rewardedVideoManager: RewardedVideoManager

    /**
     * Shown or hidden again on each onResume.
     */
    @Inject lateinit var fpsIndicator: FpsIndicator

    @Inject lateinit var deviceMonitor: DeviceMonitor

    /**
     * Starts the in-app review flow in launchInAppReview.
     */
    @Inject lateinit var reviewManager: ReviewManager

    /**
     * Started for P2P tracking right before each launch in launchGame.
     */
    @Inject lateinit var seldaRelServiceLauncher: SeldaRelServiceLauncher

    @Inject lateinit var errorMessageMapper: ErrorMessageMapper

    @Inject lateinit var activityFilter: RazerActivityLogger

    @Inject lateinit var eventBus: EventBus

    /**
     * Builds every view model here; the lazy and viewModels delegates only read it on first
     * access, which comes after onCreate injected it.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Root layout; updateStatusBarOffset asks it for a new layout after changing the strips' sizes
     * and margins.
     */
    val contentLayout: ConstraintLayout by lazy { findViewById(R.id.content_layout) }

    private val achievementView by lazy { findViewById<FIAMBannerMessageView>(R.id.fiam_banner_msg_view) }

    /**
     * The status bar shadow strip: updateStatusBarOffset sizes it to the status bar height,
     * setBackgroundGradients swaps its background between a gradient and transparency, and
     * getContentView2 hands it out.
     */
    @get:JvmName("contentViewLazy")
    private val contentView by lazy { findViewById<View>(R.id.statusbar_drop_shadow) }

    /**
     * Returned as overlayView; updateStatusBarOffset sizes it to the status bar height and
     * setBackgroundGradients turns it black or transparent.
     */
    private val hudStatusBarArea by lazy { findViewById<View>(R.id.chv_hud_status_bar_area) }

    /**
     * Returned by getTutorialOverlayView; setBackgroundGradients gives it the toolbar gradient or
     * makes it transparent.
     */
    private val hudDropShadow by lazy { findViewById<View>(R.id.chv_hud_drop_shadow) }

    private val hudTotalHeight by lazy {
        (resources.getDimensionPx(R.dimen.hud_avatar_frame_size)
                + resources.getDimensionPx(R.dimen.main_hud_top_margin)
                + resources.getDimensionPx(R.dimen.main_hud_bottom_margin)).toInt()
    }

    /**
     * Returned as coordinatorLayout; updateStatusBarOffset gives it a top margin of the tab bar
     * height in portrait and none in landscape.
     */
    private val appBarViewPagerLayout by lazy { findViewById<CoordinatorLayout>(R.id.appbar_and_viewpager_layout) }

    /**
     * The collapsible top bar: its offset listener pads the tab content, setTopBarVisible hides
     * it, and in debuggable builds a long press unlocks event testing or opens the debug dialog.
     */
    @get:JvmName("appBarLayoutLazy")
    private val appBarLayout by lazy { findViewById<AppBarLayout>(R.id.main_appbar_layout) }

    private val achievementToastLazy by lazy { findViewById<ConstraintLayout>(R.id.chv_hud_container) }

    /**
     * The HUD with level bar, silver balance and avatar; hudView returns it and renderHudView
     * draws into it.
     */
    private val cortexHudView: CortexHudView by lazy { findViewById(R.id.chv_hud) }

    /**
     * Column of sent-analytics rows from showDebugAnalytics, newest at index 0.
     */
    private val debugAnalyticsContainer by lazy { findViewById<LinearLayout>(R.id.debug_analytics_container) }

    /**
     * Holds the tab pages; its current item is the tab index that most checks here compare with
     * the CortexTab index constants.
     */
    private val viewPager by lazy { findViewById<ViewPager2>(R.id.main_tab_pager) }

    private val achievementToastDelegate by lazy { findViewById<AchievementToastLayout>(R.id.cortex_toasts) }

    private val clickBlocker by lazy { findViewById<View>(R.id.dialog_click_blocker) }

    /**
     * Shows the verbose debug text, or is hidden when there is none (setDebugInfo).
     */
    private val debugInfoView by lazy { findViewById<TextView>(R.id.tv_debuginfo) }

    /**
     * The persistent bottom banner; its view tag under R.id.id holds the id of what it shows, read
     * back when it is dismissed to count the event.
     */
    private val persistBanner by lazy { findViewById<PersistBannerView>(R.id.persist_banner_view) }

    /**
     * Parent view for the avatar explosion that scheduleSnapshot starts.
     */
    private val explosionContainerView by lazy { findViewById<ViewGroup>(R.id.explosion_container) }

    /**
     * Holds the screens addTabFragment adds above the tabs; isBackstackEmpty looks at the child
     * count of this container.
     */
    private val backstackContainer by lazy { findViewById<FrameLayout>(R.id.backstack_tabscreen_container) }

    /**
     * Plays the effects of playVfx; clearEmptyBackStack hides it when a back-stack screen covers a
     * tab that does not allow VFX.
     */
    private val vfxContainer by lazy { findViewById<VFXContainer>(R.id.fl_vfx_container) }

    private val tabNavigationView by lazy { findViewById<TabNavigationView>(R.id.tab_layout) }

    /**
     * Lazy so the factory is read only after injection; with the activity as owner, the
     * ViewModelProvider hands back the same instance after a configuration change.
     */
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(MainViewModel::class.java)
    }

    /**
     * Its navigation events (rewarded video content, cosmetic rewards, errors) go through
     * onViewModelEvent.
     */
    private val rewardedVideoViewModel by viewModels<RewardedVideoViewModel> { viewModelFactory }

    /**
     * Refreshed by the retry and earn-more actions and asked to open the Tapjoy offer wall by the
     * tapjoy_offerwall deep link.
     */
    private val discoverViewModel by viewModels<DiscoverViewModel> { viewModelFactory }

    /**
     * Launches installed games for the usage-access-denied launch action.
     */
    private val gameLauncherViewModel by viewModels<GameLauncherViewModel> { viewModelFactory }

    private val guestConversionViewModel by viewModels<GuestConversionViewModel> { viewModelFactory }

    /**
     * Its purchases go to showGoldPurchaseResults, and onResume calls its onResume.
     */
    private val billingViewModel by viewModels<BillingViewModel> { viewModelFactory }

    /**
     * Only added as a lifecycle observer in onCreate.
     */
    private val inputDeviceViewModel by viewModels<InputDeviceViewModel> { viewModelFactory }

    /**
     * Supplies the debug text shown in debugInfoView.
     */
    private val verboseInfoViewModel: VerboseInfoViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(VerboseInfoViewModel::class.java)
    }

    /**
     * General delayed work: intents, deep link retries and follow-ups, debug rows and the deferred
     * analytics report. onDestroy clears its callbacks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Used only for delayed HUD renders, so onStop can drop them without touching the other
     * delayed work.
     */
    private val hudHandler = Handler(Looper.getMainLooper())

    /**
     * Holds the in-app banner's 20-second auto-hide; a click on the banner clears it before it
     * fires.
     */
    private val backgroundHandler = Handler(Looper.getMainLooper())

    /**
     * Every Rx subscription in this class is added here, and all are disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()

    /**
     * Data of the last push message kept by onRemoteMessage; onNewIntent copies it into an intent
     * whose extras bundle is empty, then clears it.
     */
    private var lastPayload: Map<String, String>? = null

    /**
     * Registered on the whole application, so it also sees other activities stop; onDestroy
     * unregisters it.
     */
    private val activityLifecycleCallbacks = object : ActivityLifecycleAdapter() {
        override fun onActivityStopped(activity: Activity) {
            // When an activity accepted by the logger's check stops, the silver wallet is
            // refreshed; on large screens with API 27 or lower the whole main data is reloaded as
            // well.
            if (RazerActivityLogger.isRazerActivity(activity)) {
                mainViewModel.refreshSilverWallet()
                if (isLargeScreen() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                    refreshMain()
                }
            }
        }
    }

    /**
     * Tab entries by pager position: entry i belongs to page i and gives its nav item id, which
     * onTabPageSelected and onResume use.
     */
    private val tabEntries = CortexTab.VALUES

    /**
     * Registered in setupMainScreen and removed in detachViewListeners.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            onTabPageSelected(position)
        }
    }

    /**
     * Called from onDestroy: it stops the debug row animations and removes the page and back stack
     * listeners this screen registered.
     */
    private fun detachViewListeners() {
        for (view in debugAnalyticsContainer?.children.orEmpty()) {
            view.clearAnimation()
        }
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        supportFragmentManager.removeOnBackStackChangedListener(::updateBackStackState)
    }

    /**
     * Used by the DIALOG_ACTION_START_GOOGLE_PLAY action; any app that handles the view intent
     * opens the store address.
     */
    private fun openPlayStorePage() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com"))
        startActivity(intent)
    }

    /**
     * Opens the store account page as a separate document task that leaves no history entry; any
     * failure is only logged.
     */
    private fun openAccountPage() {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account"))
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY
                        or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            )
            startActivity(intent)
        } catch (e: Throwable) {
            Logger2.logError(e)
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the wallet app is missing, which skips the
     * launch and only logs; an installed app with no launch intent is skipped too.
     */
    private fun launchWalletApp() {
        val packageManager = packageManager
        try {
            packageManager.getPackageInfo(
                "com.google.android.apps.walletnfcrel",
                PackageManager.GET_ACTIVITIES
            )
            val walletAppIntent =
                packageManager.getLaunchIntentForPackage("com.google.android.apps.walletnfcrel")
            if (walletAppIntent != null) {
                startActivity(walletAppIntent)
            }
        } catch (ea: PackageManager.NameNotFoundException) {
            Logger2.logError(ea)
        }
    }

    /**
     * Called from onResume: after half a second, pushCurrentFragment reports the current tab page
     * to analytics under its tab's screen name.
     */
    private fun scheduleDeferredFragment() {
        mainHandler.postDelayed({ pushCurrentFragment(this) }, 500)
    }

    /**
     * Each tab switcher logs the tap, moves the pager without animation and returns how
     * onTabSelected treats the back stack; featured refreshes the persistent banner, while
     * library, rewards and achieve dismiss it.
     */
    private fun showFeaturedTab(): BackStackClearOptions {
        analyticsManager.trackNavigationPage("featured")
        // A badge tap is logged only when the featured badge is on at the moment of the tap.
        if (mainViewModel.getDiscoverTabBadge().value?.show == true) {
            analyticsManager.logBadgeTap(EntryPoint.DiscoverTabBar)
        }
        viewPager.setCurrentItem(CortexTab.FEATURED_INDEX, false)
        analyticsManager.screen(DiscoverFragment::class.java, AnalyticsScreen.SCREEN_FEATURED)
        refreshPersistBanner()
        return BackStackClearOptions(true)
    }

    /**
     * Dismisses the dialog fragments that DialogCountFilter accepts for this priority value.
     */
    private fun dismissDialogsOfType(type: Int) {
        val filter = DialogCountFilter(type)
        dismissDialogFragments(filter)
    }

    /**
     * Tab fragments are found by the tag TabPagerAdapter gives each position; a page that is not
     * created yet gives null, as does an adapter of any other type.
     */
    private fun getFragmentAt(position: Int): Fragment? {
        (viewPager.adapter as? TabPagerAdapter)?.let {
            val fragmentTag = it.getFragmentTag(position)
            val fragment = findFragmentByTag2(fragmentTag)
                ?: return null
            return fragment
        }

        return null
    }

    /**
     * The game booster item opens the booster or its update prompt and leaves the pager where it
     * was; its options say not to clear, so onTabSelected does not store it as the selected tab.
     */
    private fun showGameBoosterTab(): BackStackClearOptions {
        analyticsManager.trackNavigationPage("game_booster")
        showGameBoosterUpdateDialog()
        analyticsManager.screen(AnalyticsScreen.SCREEN_GAMEBOOSTER)
        return BackStackClearOptions(false)
    }

    /**
     * Result of a tab switcher: clearBackStack decides whether onTabSelected stores the item as
     * the selected tab, and donotClearFragments names back-stack entries to keep.
     */
    private class BackStackClearOptions(
        val clearBackStack: Boolean,
        /** Set the name of fragments you do NOT want to remove. */
        val donotClearFragments: Set<String> = setOf()
    )

    lateinit var userPreferences: UserPreferences

    lateinit var cortexUserManager: CortexUserManager

    // The one tab pager of the main layout (main_tab_pager), under this part's name.
    private val tabPager: ViewPager2 by lazy { viewPager }

    private val achievementToast: AchievementToastLayout by lazy {
        findViewById<AchievementToastLayout>(R.id.achievement_toast)
    }

    /**
     * Back stack size at the last update; updateBackStackState() compares it with the new size to
     * tell a pop from a push, before updateBackStackState(Boolean) overwrites it.
     */
    private var backStackEntryCount: Int = 0

    /**
     * Looks up the platform's status bar height dimension; when the resource is missing its id is
     * 0 and the height is 0.
     */
    private val statusBarHeight: Int by lazy {
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resId > 0) resources.getDimensionPixelSize(resId) else 0
    }

    /**
     * Pairs each pager index with its fragment, or with null when that page is not created yet;
     * the whole result is null when the adapter is not a TabPagerAdapter.
     */
    private fun collectTabFragments(): List<Pair<Int, Fragment?>>? {
        val adapter = tabPager.adapter as? TabPagerAdapter ?: return null
        return (0 until adapter.itemCount).map { index ->
            index to findFragmentByTag2(adapter.getFragmentTag(index))
        }
    }

    /**
     * The library tab tells the view model first, then logs a badge tap when the settings tab
     * badge is on; observeTabBadges2 draws that badge on the library item.
     */
    private fun switchToLibrary(): BackStackClearOptions {
        analyticsManager.trackNavigationPage("library")

        mainViewModel.onLibraryTabSelected()
        val settingsTabBadge = mainViewModel.settingsTabBadge.value
        if (settingsTabBadge?.show == true) {
            analyticsManager.logBadgeTap(EntryPoint.PlayTabBar)
        }

        tabPager.setCurrentItem(CortexTab.LIBRARY_INDEX, false)

        analyticsManager.screen(
            LibraryFragment::class.java,
            AnalyticsScreen.SCREEN_LIBRARY
        )

        dismissPersistBanner()

        return BackStackClearOptions(clearBackStack = true)
    }

    /**
     * Shows the congrats for a claimed reward event.
     *
     * See [RewardClaimedEvent.BonusSilverRewardClaimed], [RewardClaimedEvent.BonusXpRewardClaimed] and
     * [RewardClaimedEvent.MultiRewardsClaimed] for the handled events.
     */
    private fun handleSilverEvent(event: RewardClaimedEvent) {
        // Claim congrats are full-screen popups; they are skipped while a FIAM card shows or
        // overlays are suppressed, with the event's class name as the tag.
        if (!isFullscreenNavigationAllowed(event)) {
            return
        }

        when (event) {
            is RewardClaimedEvent.BonusSilverRewardClaimed -> {
                showBonusSilverRewardedCongrats(
                    bonusSilver = event.amount,
                    codeId = event.rewardId
                )
                // The HUD silver is set to the wallet balance the event carries.
                hudView.setSilverBalance(
                    HudState(amount = event.silverWallet.silverBalance),
                    true,
                    null
                )
            }

            is RewardClaimedEvent.BonusXpRewardClaimed -> {
                showBonusXpRewardedCongrats(
                    bonusXp = event.amount,
                    codeId = event.rewardId,
                    levelInfo = event.levelInfo,
                )
            }

            is RewardClaimedEvent.MultiRewardsClaimed -> {
                // The XP amount goes in as coinsReward and the reward id as gameTitle, which
                // showMultiRewardsCongrats uses only to make the dialog tag unique.
                showMultiRewardsCongrats(
                    silverReward = event.silverAmount,
                    coinsReward = event.xpAmount,
                    gameTitle = event.rewardId,
                    levelInfo = event.levelInfo,
                )
            }
        }
    }

    /**
     * Receives the debounced connection state: a connection closes the offline dialog at once,
     * while a loss shows it only if no newer state arrived within 5 seconds (see
     * createDelayedSignal).
     */
    private fun updateOfflineMessage(isConnected: Boolean) {
        if (isConnected) {
            dismissDialogsWithTags(OFFLINE_MESSAGE_DIALOG_TAG)
        } else {
            showOfflineMessageDialog()
        }
    }

    /**
     * Drops the verifying toast by the same id showVerifyingRewardToast used.
     */
    @MainThread
    private fun dismissVerifyingRewardToast() {
        Logger2.i("dismissVerifyingRewardToast:")
        achievementToast.dismissToast("cortex_toast_verifying_reward")
    }

    /**
     * Called when the persistent banner's visibility changes.
     * Passes the current banner inset to every tab fragment that is a [FocusTarget].
     */
    private fun notifyPersistBannerVisibilityChanged() {
        val banner = persistBanner
        val inset = persistBannerRect
        // Only tab fragments that exist and are FocusTargets get the inset; a visible banner gives
        // Rect(0, 0, 0, persist_banner_height_offset), a hidden one an empty Rect.
        collectTabFragments()?.mapNotNull { it.second as? FocusTarget }?.forEach {
            it.setBounds(inset)
        }
        Logger2.i("onPersistBannerVisibilityChanged: ${if (banner.visibility == View.VISIBLE) "visible" else "gone"} inset=$inset")
    }

    /**
     * Lists each analytics event sent as a tappable row that opens the full payload, when the
     * preference asks for it; otherwise the column is hidden and emptied.
     */
    private fun showDebugAnalytics(model: ServiceEntry) {
        // Only listed when configured to show analytics in UI and the activity is not finishing
        if (!preferences.isShowAnalyticsOnUI || isFinishing) {
            debugAnalyticsContainer.hide()
            debugAnalyticsContainer.removeAllViews()
            return
        }
        // The row limit comes from resources; the trim loop at the end enforces it after each add.
        val maxMessages = resources.getInteger(R.integer.max_debug_analytics_messages)

        debugAnalyticsContainer.show()

        val toast = layoutInflater.inflate(R.layout.layout_analytics_sent, debugAnalyticsContainer, false) as? TextView ?: return

        // Each known service gets its own symbol after the event name; any other service gets
        // none.
        val emoji = when (model.serviceName) {
            "AppFlyer" -> "\u2708"
            "Firebase" -> "\uD83D\uDD25"
            "Cortex" -> "\uD83D\uDFE2"
            else -> ""
        }
        // The alert body: bundle and user property events are described through describe(), screen
        // events by name and source class, all others are empty.
        val content = when (val data = model.data) {
            is BundleEvent -> data.bundle.describe()
            is UserPropertiesEvent -> data.userProperties.describe()
            is ScreenEvent -> "name=${data.screenName},class=${data.source}"
            else -> ""
        }

        toast.text = "${model.data.name} $emoji"
        toast.setOnClickListener {
            showCortexAlertDialog(
                title = model.data.name,
                header = "Sent to ${model.serviceName}",
                body = content)
        }

        // Newest message goes on top
        debugAnalyticsContainer.addView(toast, 0)
        // Rows are spaced by a 1 dp bottom margin.
        toast.updateMarginsPx(bottom = dpToPx(resources, 1))

        // Each row fades out after 16 seconds over half a second and is removed from the column
        // when the fade ends.
        postDelayedIfAlive(mainHandler, 16000L) {
            val animator = toast.fadeOut(500L, View.GONE)
            animator.doOnEnd {
                debugAnalyticsContainer.removeView(toast)
            }
            animator.start()
        }

        // Only keep a maximum of [maxMessages] messages
        while (debugAnalyticsContainer.childCount > maxMessages) {
            // Trims from the end, where the oldest rows sit: with a limit of 5, a sixth row added
            // at the top pushes the bottom one out.
            debugAnalyticsContainer.removeViewAt(debugAnalyticsContainer.childCount - 1)
        }
    }

    /**
     * The rewards tab logs a badge tap when the profile tab badge is on; observeTabBadges2 draws
     * that badge on the rewards item.
     */
    private fun switchToRewards(): BackStackClearOptions {
        analyticsManager.trackNavigationPage("rewards")
        if (mainViewModel.profileTabBadge.value?.show == true) {
            analyticsManager.logBadgeTap(EntryPoint.RewardsTabBar)
        }
        tabPager.setCurrentItem(CortexTab.REWARDS_INDEX, false)
        analyticsManager.screen(
            RewardsFragment::class.java,
            AnalyticsScreen.SCREEN_REWARDS
        )

        dismissPersistBanner()

        return BackStackClearOptions(clearBackStack = true)
    }

    /**
     * Handles silver balance navigation:
     * - Silver claimed as guest -> congrats
     * - Guest approaching the limit -> warning dialog
     * - Guest limit reached -> limit reached dialog
     * - Guest balance empty -> sign up reminder
     * - Logged out user balance -> login reminder
     */
    private fun handleSilverBalanceNavigation(navigation: SilverBalanceChangeNavigation) {
        // Silver outcomes that handleSilverBalanceChange does not handle itself come here; every
        // guest limit step builds its dialog data through fromSilverNavigation and shows a debug
        // toast instead when that gives null.
        when (navigation) {
            is SilverBalanceChangeNavigation.SilverClaimedAsGuest -> {
                // nextNavigation is handed to the congrats; the reward-earned dismiss action
                // routes any EXTRA_ON_NEXT_NAVIGATION it gets back through
                // handleSilverBalanceChange.
                showSilverEarnedCongrats(
                    amount = navigation.claimedAmount,
                    isBonus = false,
                    navigation = navigation.nextNavigation
                )
                analyticsManager.screen(CongratsDialogFragment::class, AnalyticsScreen.SCREEN_GUEST_SILVER_EARNED)
            }

            is SilverBalanceChangeNavigation.GuestBalanceLimitApproaching60 -> {
                // The 40, 60, 80 and 99 steps share the same three approaching action ids;
                // onDialogActionClicked logs them with the EXTRA_LIMIT_PERCENT value it finds in
                // the extras, or 0 when it is absent.
                navigation.fromSilverNavigation(context = this, balance = navigation.totalEarned).also {
                    if (it == null) {
                        debugToast("${navigation::class.java.simpleName} has no RewardWarningUiData")
                    } else {
                        showCalteRo(it, DIALOG_ACTION_POSITIVE_GUEST_LIMIT_APPROACHING, DIALOG_ACTION_NEGATIVE_GUEST_LIMIT_APPROACHING, DIALOG_ACTION_DISMISS_GUEST_LIMIT_APPROACHING)
                        analyticsManager.screen(CalteRoDialogFragment::class, AnalyticsScreen.SCREEN_GUEST_APPROACHING)
                    }
                }
            }

            is SilverBalanceChangeNavigation.GuestBalanceLimitApproaching40 -> {
                navigation.fromSilverNavigation(context = this, balance = navigation.totalEarned).also {
                    if (it == null) {
                        debugToast("${navigation::class.java.simpleName} has no RewardWarningUiData")
                    } else {
                        showCalteRo(it, DIALOG_ACTION_POSITIVE_GUEST_LIMIT_APPROACHING, DIALOG_ACTION_NEGATIVE_GUEST_LIMIT_APPROACHING, DIALOG_ACTION_DISMISS_GUEST_LIMIT_APPROACHING)
                        analyticsManager.screen(CalteRoDialogFragment::class, AnalyticsScreen.SCREEN_GUEST_APPROACHING)
                    }
                }
            }

            is SilverBalanceChangeNavigation.GuestBalanceLimitApproaching80 -> {
                navigation.fromSilverNavigation(context = this, balance = navigation.totalEarned).also {
                    if (it == null) {
                        debugToast("${navigation::class.java.simpleName} has no RewardWarningUiData")
                    } else {
                        showCalteRo(it, DIALOG_ACTION_POSITIVE_GUEST_LIMIT_APPROACHING, DIALOG_ACTION_NEGATIVE_GUEST_LIMIT_APPROACHING, DIALOG_ACTION_DISMISS_GUEST_LIMIT_APPROACHING)
                        analyticsManager.screen(CalteRoDialogFragment::class, AnalyticsScreen.SCREEN_GUEST_APPROACHING)
                    }
                }
            }

            is SilverBalanceChangeNavigation.GuestBalanceLimitApproaching99 -> {
                navigation.fromSilverNavigation(context = this, balance = navigation.totalEarned).also {
                    if (it == null) {
                        debugToast("${navigation::class.java.simpleName} has no RewardWarningUiData")
                    } else {
                        showCalteRo(it, DIALOG_ACTION_POSITIVE_GUEST_LIMIT_APPROACHING, DIALOG_ACTION_NEGATIVE_GUEST_LIMIT_APPROACHING, DIALOG_ACTION_DISMISS_GUEST_LIMIT_APPROACHING)
                        analyticsManager.screen(CalteRoDialogFragment::class, AnalyticsScreen.SCREEN_GUEST_APPROACHING)
                    }
                }
            }

            is SilverBalanceChangeNavigation.GuestBalanceLimitReached -> {
                // The limit-reached step uses its own three action ids and screen name.
                navigation.fromSilverNavigation(context = this, balance = navigation.totalEarned).also {
                    if (it == null) {
                        debugToast("${navigation::class.java.simpleName} has no RewardWarningUiData")
                    } else {
                        showCalteRo(it, DIALOG_ACTION_POSITIVE_GUEST_LIMIT_REACHED, DIALOG_ACTION_NEGATIVE_GUEST_LIMIT_REACHED, DIALOG_ACTION_DISMISS_GUEST_LIMIT_REACHED)
                        analyticsManager.screen(CalteRoDialogFragment::class, AnalyticsScreen.SCREEN_GUEST_LIMIT_REACHED)
                    }
                }
            }

            is SilverBalanceChangeNavigation.GuestBalanceEmptyNavigation -> {
                // An empty guest balance and a logged-out balance build their reminder dialogs
                // from fixed reminder types instead of data carried by the navigation.
                val warningData = ReminderType.GUEST_SIGN_UP_REMINDER_02.fromReminderType(context = this)
                showSignUpWarning(warningData, DIALOG_ACTION_POSITIVE_GUEST_SIGNUP_REMINDER, DIALOG_ACTION_NEGATIVE_GUEST_SIGNUP_REMINDER, DIALOG_ACTION_DISMISS_GUEST_SIGNUP_REMINDER)
                analyticsManager.screen(CalteRoDialogFragment::class, AnalyticsScreen.SCREEN_GUEST_SIGNUP_REMINDER)
            }

            is SilverBalanceChangeNavigation.LogoutUserBalanceNavigation -> {
                val warningData = ReminderType.LOGOUT_USER_LOGIN_REMINDER_10.fromReminderType(context = this)
                showSignUpWarning(warningData, DIALOG_ACTION_POSITIVE_GUEST_LOGIN_REMINDER, DIALOG_ACTION_NEGATIVE_GUEST_LOGIN_REMINDER, DIALOG_ACTION_DISMISS_GUEST_LOGIN_REMINDER)
                analyticsManager.screen(CalteRoDialogFragment::class, AnalyticsScreen.SCREEN_GUEST_SIGNUP_REMINDER)
            }
            // The claims and session outcomes are handled by handleSilverBalanceChange first.
            else -> {}
        }
    }

    /**
     * Not cancelable; Try again reports action 160, whose branch launches the game from
     * EXTRA_GAME_LAUNCH_META in these extras. A copy already showing under the same tag blocks a
     * second one.
     */
    private fun showP2pSessionError(errorMessage: String, p2pSuspendedGameLaunchMeta: GameLaunchMeta) {
        val currentDialog = findFragmentByTag2("p2pSessionErrorTag")
        if (currentDialog is DialogFragment && currentDialog.isDialogShowing()) {
            return
        }
        showGenericDialog(
            tag = "p2pSessionErrorTag",
            dialogStyle = StyledDialogFragment.DialogStyle.Grey,
            title = resources.getString(R.string.error_dialog_title),
            cancelable = false,
            message1 = getString(R.string.session_tracker_body_generic_error),
            message2 = errorMessage,
            positiveButtonText = getString(R.string.button_try_again),
            positiveRequestCode = 160,
            negativeButtonText = getString(R.string.dismiss_button),
            extras = Bundle().apply {
                putParcelable("EXTRA_GAME_LAUNCH_META", p2pSuspendedGameLaunchMeta)
            },
            priority = OverlayPriority.Highest
        )
    }

    private fun vibrate(durationMillis: Long) {
        getVibrator().vibrateFor(durationMillis)
    }

    /** The delayed part of playVfx: the vibration of [durationMillis] once the effect has started. */
    private fun postDelayedTask(durationMillis: Long) = vibrate(durationMillis)

    /**
     * Each status bar height that observeStatusBarHeight reports resizes the shadow and HUD
     * strips, moves the pager up under the bar, lets the tab bar adjust, and asks for a new
     * layout.
     */
    private fun updateStatusBarOffset() {
        observeStatusBarHeight { height ->
            val heightPx = height.toInt()
            val portrait = resources.isPortrait()
            Logger2.i("updateStatusBarOffset: isPortrait()=$portrait heightPx=$heightPx(${pxToDp(resources, heightPx)}dp)")
            contentView.updateSize(height = heightPx)
            hudStatusBarArea.updateSize(height = heightPx)
            coordinatorLayout.updateMargins(
                top = if (resources.isPortrait()) {
                    resources.getDimensionPx(R.dimen.main_tab_layout_height)
                } else {
                    0f
                }
            )

            // A negative top margin pulls the pager up: with a 72 px status bar and an 8 px offset
            // dimension the margin is -80 px.
            tabPager.updateMargins(top = (height + resources.getDimensionPx(R.dimen.main_viewpager_top_margin_offset)) * -1f)

            tabNavigation.adjustBarSize(well = heightPx)

            contentLayout.requestLayout()
        }
    }

    /**
     * Toasts that cannot show now go back to the view model through
     * onAchievementToastNotDisplayed; the list size goes into the suppression tag, e.g.
     * AchievementToastX3.
     */
    private fun observeAchievementToasts() {
        mainViewModel.getAchievementToasts().observe(this) { achievements ->
            if (achievements.isEmpty()) return@observe

            if (canShowDialogs() && !isOverlaySuppressed("AchievementToastX${achievements.size}")) {
                showAchievementToasts(achievements)
            } else {
                mainViewModel.onAchievementToastNotDisplayed(achievements)
            }
        }
    }

    /**
     * Runs for every page change reported by pageChangeCallback.
     */
    private fun onTabPageSelected(position: Int) {
        setHudState()
        // clearEmptyBackStack only hides the VFX layer; it pops nothing.
        clearEmptyBackStack()

        val f = getFragmentAt(position)
        val geckoScrollProvider = f as? BackgroundHost
        // The page's background view, if the page provides one, replaces the shared background;
        // null clears it.
        setBackgroundView(geckoScrollProvider?.backgroundView)
        mainViewModel.onTabReselected(position)

        Logger2.i("onPageSelected: position=$position")

        // Every fragment is visited: a FocusTarget whose currentIndex is the new position is reset
        // and sets the gradients, other FocusTargets are shown again; a fragment that is both a
        // FocusTarget and a TabSelectionListener only takes the first branch.
        supportFragmentManager.fragments.forEach { fragment ->
            when (fragment) {
                is FocusTarget -> {
                    try {
                        if (fragment.currentIndex == position) {
                            fragment.reset()
                            setBackgroundGradients(fragment.hasFocus(), fragment.isVisible())
                        } else {
                            fragment.show()
                        }
                    } catch (t: Throwable) {
                        Logger2.e(t)
                    }
                }
                is TabSelectionListener -> {
                    fragment.onTabSelected(tabEntries[position].navId)
                }
            }
        }
    }

    /** Tags the persistent banner and shows it with the given content and action. */
    private fun showPersistBanner(
        tag: String,
        style: PersistBannerView.BannerStyle,
        title: String,
        subtitle: String,
        actionText: Uri?,
        actionLink: Uri?,
        imageUrl: Uri?,
        actionExec: (View) -> Boolean
    ) {
        // The tag is stored on the view so the dismiss listener from setupPersistBanner can count
        // the dismissal under this banner id.
        persistBanner.setTag(R.id.id, tag)
        persistBanner.showBanner(
            title,
            subtitle,
            style,
            actionText,
            actionLink,
            imageUrl,
            actionExec)
    }

    /**
     * Syncs the screen with the back stack after it changed.
     * With [restoreTab], the top [BaseMainFragment] is re-entered while the back stack is not empty.
     */
    private fun updateBackStackState(restoreTab: Boolean) {
        // Stored first, so the next back stack change compares against this size.
        backStackEntryCount = supportFragmentManager.backStackEntryCount

        // true when no back stack is active
        val mainScreenVisible = backStackEntryCount == 0

        // currentFragment() comes from the base class; on the main screen it is replaced below by
        // the current tab page.
        var fragment = currentFragment()
        clearEmptyBackStack()

        // Back on the main screen: a FocusTarget tab page is dismissed from its focused state, the
        // view model learns which tab shows, and the banner comes back if that tab allows it.
        if (mainScreenVisible) {
            val dialog = getCurrentFragment()
            if (dialog is FocusTarget) {
                dialog.dismiss()

                val tab = getCurrentTabFragment()
                if (tab != null) {
                    mainViewModel.onTabSelected(tab)

                    if (tab.isShowPersistentBanner) {
                        refreshPersistBanner()
                    }
                }
                setBackgroundGradients(dialog.hasFocus(), dialog.isVisible())
            }
            fragment = getCurrentFragment()
        } else if (restoreTab && fragment is BaseMainFragment) {
            fragment.onPageEntered()
        }

        // The view model learns whether the view is now clear for popups.
        updateDialogOverlay()

        // Focus moves to the view the top fragment's interceptor would pick for a Down key, when
        // that is a focus move.
        val focus = currentFocus
        if (fragment is FocusInterceptor && focus != null) {
            val action = fragment.resolveKeyAction(focus, DpadDirection.Down)
            if (action is KeyAction.FocusViewKeyAction) {
                action.view.requestFocusOrLog()
            }
        }

        // System bars are transparent on the main screen and over fragments that draw behind the
        // system bars, and black over other back-stack screens.
        val effectiveColor = if (mainScreenVisible || fragment is FullscreenFragment) {
            getColorCompat(this, android.R.color.transparent)
        } else {
            Color.BLACK
        }
        setSystemBarColors(
            true,
            effectiveColor
        )

        // Every back stack change turns FIAM off; maybeUnsuppressFiam has to turn it on again.
        suppressFiam()
    }

    private fun observeTabBadges() {
        // Each batch of processed gold purchases goes to showGoldPurchaseResults.
        billingViewModel.purchases.observe(this) { purchaseResults ->
            showGoldPurchaseResults(this, purchaseResults)
        }
    }

    /**
     * The preferences under another name; isOverlaySuppressed and handleDeepLinkBundle read the
     * TOS flag, and showGameBoosterUpdateDialog the booster's minimum version, through it.
     */
    val appSettings2: UserPreferences
        get() = preferences

    lateinit var eventLogger: EventLogger

    private lateinit var rootView: Lazy<View>

    private lateinit var lazyView: Lazy<View>

    private val billingViewModelLazy: Lazy<BillingViewModel> = viewModels { viewModelFactory }

    /**
     * A snapshot of the back stack, bottom entry first; the entry names are the tags
     * addTabFragment and addFullscreenFragment use, which lets clearBackStack, printBackStack and
     * onBackPressed find fragments by name.
     */
    private val backStackEntries: List<FragmentManager.BackStackEntry>
        get() {
            val backStackEntries = ArrayList<FragmentManager.BackStackEntry>()
            val backStackEntryCount = supportFragmentManager.backStackEntryCount
            for (i in 0 until backStackEntryCount) {
                val backStackEntry = supportFragmentManager.getBackStackEntryAt(i)
                backStackEntries.add(backStackEntry)
            }
            return backStackEntries
        }

    private val containerFrame: FrameLayout
        get() {
            return backstackContainer
        }

    /**
     * An in-app dismiss event closes the dialogs of the FIAM priority group.
     */
    private fun subscribeInAppMessages() {
        FiamManager.eventStream
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it is InAppDismissAction) {
                    dismissDialogsOfType(OverlayPriority.FIAM.priority)
                }
            }
            .addTo(disposables)
    }

    /**
     * Builds the banner from remote config after the same preconditions as local banners; a failed
     * precondition is only logged.
     */
    private fun showRemotePersistentBanner(id: String, remotePersistentBanner: PersistentBanner) {
        Timber.i("showRemotePersistentBanner: %s", remotePersistentBanner.toString())
        try {
            checkPersistBannerPreconditions(id)
        } catch (e: Throwable) {
            Timber.w("showRemotePersistentBanner: " + e.message)
            return
        }

        // Any display ad in the banner is cleared before the new content goes in.
        persistBanner.clearDisplayAd()

        // Button styles: blackGreen maps to BlackPrimarySharp, blackGreenRoundGlow to
        // BlackPrimaryRound, and blackWhite or any other value keeps BlackWhiteRound.
        val buttonStyle = remotePersistentBanner.buttonStyle
        var buttonStyle1 = PersistBannerView.ButtonStyle.BlackWhiteRound
        if (buttonStyle == PersistentBanner.ButtonStyle.blackGreen) {
            buttonStyle1 = PersistBannerView.ButtonStyle.BlackPrimarySharp
        } else if (buttonStyle == PersistentBanner.ButtonStyle.blackWhite) {
            // no-op, keep default
        } else if (buttonStyle == PersistentBanner.ButtonStyle.blackGreenRoundGlow) {
            buttonStyle1 = PersistBannerView.ButtonStyle.BlackPrimaryRound
        }

        // Missing colors fall back to white text on a gray background.
        val bannerStyle = PersistBannerView.BannerStyle(
            buttonStyle = buttonStyle1,
            textColor = Optional.ofNullable(remotePersistentBanner.textColor).orElse(Color.WHITE),
            backgroundColor = Optional.ofNullable(remotePersistentBanner.backgroundColor).orElse(Color.GRAY),
            iconSize = remotePersistentBanner.iconSizeDp
        )

        val iconUri = if (remotePersistentBanner.iconUrl != null) Uri.parse(remotePersistentBanner.iconUrl) else null
        val backgroundUri = if (remotePersistentBanner.backgroundUrl != null) Uri.parse(remotePersistentBanner.backgroundUrl) else null
        val dismissUri = if (remotePersistentBanner.dismissButtonUrl != null) Uri.parse(remotePersistentBanner.dismissButtonUrl) else null

        val onDismissAnalyticEvent = remotePersistentBanner.onDismissAnalyticEvent
        // The tap handler counts the banner and opens its action deep link; withPostAction adds
        // logging of the banner's own analytics event to it.
        val onShowListener = { logPersistBannerEvent(onDismissAnalyticEvent) }
        val onDismissListener = createBannerDismissListener(
            id, remotePersistentBanner.actionDeeplink
        )

        // Missing body text becomes empty, and missing action text the Visit label.
        this.showPersistBanner(
            id,
            bannerStyle,
            Optional.ofNullable(remotePersistentBanner.bodyText).orElse(""),
            Optional.ofNullable(remotePersistentBanner.actionText).orElse(this.getString(R.string.button_visit)),
            iconUri,
            dismissUri,
            backgroundUri,
            onDismissListener.withPostAction(onShowListener)
        )
    }

    private val rootView2: View
        get() {
            return rootView.value
        }

    /**
     * Each failed Tapjoy reward becomes an alert whose body is the error manager's text for a
     * UserFailedRewardException wrapping it.
     */
    private fun observeUserFailedRewards() {
        mainViewModel.getTapjoyUserFailedRewardSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { reward ->
                val exception = UserFailedRewardException(reward)
                showCortexAlertDialog(
                    this.getString(R.string.error_user_failed_rewards_title),
                    this.getString(R.string.error_user_failed_rewards_subtitle),
                    errorMessageManager.get(exception)
                )
            }
            .addTo(disposables)
    }

    /**
     * Logs each back stack entry's index, id, name and the fragment found under that name.
     */
    private fun printBackStack() {
        Timber.i("----------------------------------")
        for ((i, bse) in backStackEntries.withIndex()) {
            val name = bse.name
            val f = supportFragmentManager.findFragmentByTag(name)
            Timber.i("printBackStack: i=" + i + " id=" + bse.id + " name=" + name + " f=" + f)
        }
    }

    /**
     * The ad's static id goes into the banner tag, so a dismissal is counted under it.
     */
    private fun showDisplayAd(ad: DisplayAd) {
        persistBanner.setTag(R.id.id, ad.staticId)
        persistBanner.showDisplayAd(ad)
    }

    /**
     * Reminds a guest which currencies a game can earn before launching it;
     * DIALOG_ACTION_START_GAME is passed for the dialog's actions, so its outcome leads to
     * launchGame with EXTRA_GAME_LAUNCH_META.
     */
    private fun showRewardReminderDialog(meta: GameLaunchMeta) {
        dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")

        val infoMessageDialog = findFragmentByTag2(
            "InfoMessageDialog"
        ) as? BottomSheetDialogFragment
        if (infoMessageDialog != null && infoMessageDialog.isDialogShowing()) {
            return
        }

        val data = Bundle()
        data.putParcelable("EXTRA_GAME_LAUNCH_META", meta)

        val claimableCurrencies = meta.claimableCurrencies
        // Silver and XP together get the combined texts; a meta whose claimable currencies are
        // only ZSILVER gets the silver texts. With neither, the game starts at once and no dialog
        // shows.
        val titleAndMessage = when {
            claimableCurrencies.contains(CortexCurrency.ZSILVER) &&
                    claimableCurrencies.contains(CortexCurrency.EXP) -> {
                getString(R.string.silver_and_xp_reminder_dialog_title) to
                        getString(R.string.silver_and_xp_reminder_dialog_subtitle)
            }

            claimableCurrencies.contains(CortexCurrency.ZSILVER) -> {
                getString(R.string.silver_reminder_dialog_title) to
                        getString(R.string.silver_reminder_dialog_subtitle)
            }

            claimableCurrencies.contains(CortexCurrency.EXP) -> {
                getString(R.string.xp_reminder_dialog_title) to
                        getString(R.string.xp_reminder_dialog_subtitle)
            }

            else -> {
                Timber.w(
                    "showRewardReminderDialog: " +
                            "meta.rewardableCurrency=" + meta.getFirstClaimableCurrency() +
                            " meta=" + meta
                )
                onDialogActionClicked(DIALOG_ACTION_START_GAME, data)
                return
            }
        }

        InfoMessageDialog.FACTORY.createDefault(
            data,
            titleAndMessage.first,
            titleAndMessage.second,
            null,
            DIALOG_ACTION_START_GAME,
            getString(R.string.got_it),
            0,
            null,
            true,
            DIALOG_ACTION_START_GAME,
            isDismissible = true
        )
            .show(supportFragmentManager, "InfoMessageDialog")
    }

    /**
     * Handles launcher and push intents; a positive delay re-enters once with delay 0 after that
     * time.
     */
    private fun handleIntent2(intent: Intent?, delay: Long = 0) {
        if (intent == null) return
        if (delay > 0) {
            postDelayedIfAlive(mainHandler, delay) { handleIntent2(intent, 0) }
            return
        }
        val bundle = intent.extras
        if (bundle == null) {
            Timber.w("handleIntent: has no intent or bundle")
            return
        }
        Timber.w("handleIntent: intent=" + intent + " " + intent.extras?.describe())
        try {
            // Tapjoy gets the whole bundle first, to pick out its own push payload.
            TapjoyRewardedVideoManager.handlePushPayload(bundle)

            // Push messages may nest their fields under content; merging them up lets refresh_user
            // and nav below be read as plain extras. Top-level keys with the same name are
            // overwritten.
            val payload = bundle.getNestedBundle("content")
            if (payload != null) {
                Timber.i("handleIntent: processing 'content' json. Possible payload from FCM")
                bundle.putAll(payload)
            }

            Timber.i("handleIntent: " + bundle.describe())

            // refresh_user defaults to false when absent.
            val refreshUser = bundle.getBoolean("refresh_user", false)
            if (refreshUser) {
                Timber.i("handleIntent: refreshing user")
                mainViewModel.refreshUserSession()
            }

            // Check deep link params.
            val navigation = bundle.getString("nav")
            // Only a nav key leads to handleDeepLinkBundle; a bundle without it is just logged.
            if (navigation != null) {
                Timber.i("handleIntent: handleDeepLink: navigation=" + navigation)
                handleDeepLinkBundle(bundle)
            }
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    /**
     * Dispatches the main view model's navigation events; nothing runs while the activity is
     * finishing.
     */
    private fun observeViewModels() {
        // Handle Main navigation
        mainViewModel
            .navigationEvents.observe(this) { navEvent: BaseViewModel.NavigationDestination? ->
                if (isFinishing) {
                    Timber.w("observeMainNavigation: isFinishing")
                    return@observe
                }
                // A ContinueEvent shows the loading dialog and stops there; every other event,
                // null included, hides it first.
                when (navEvent) {
                    is ContinueEvent -> {
                        Timber.i("observeMainNavigation: showLoadingDialog")
                        showMainLoadingDialog()
                        return@observe
                    }
                    else -> hideLoadingDialog()
                }
                Timber.i("observeMainNavigation: navigation = $navEvent")
                // Each event type maps to one screen action. HUD gains pass 3450 as the last
                // argument when the event asks for confetti and null otherwise.
                when (navEvent) {
                    null -> {}
                    is ShowToast -> showToast(navEvent.text.normalizeWhitespace(), navEvent.isShortDuration)
                    is AppUpdateDialog -> {
                        // The update dialog shows and the update's meta text also goes out as a
                        // toast through showMessage.
                        showUpdateDialog(navEvent.isForceUpdate)
                        showMessage(navEvent.appUpdateRequired.meta, false)
                    }

                    is CancelEvent -> {
                        // A CancelEvent reads the carrier app's version into the view model before
                        // the welcome and TOS dialog.
                        loadCarrierAppVersion()
                        showWelcomeAndTos()
                    }

                    is FailureEvent -> showUnsecuredDeviceWarning(navEvent.error, navEvent.isRetryable)

                    is ErrorMessageEvent -> showErrorBottomDialog(message = navEvent.message)

                    is OOBEPage -> openOobe(navEvent)

                    is LaunchRequest -> {
                        handleNavigation(navEvent)
                    }

                    is SilverBalanceChangeNavigation -> {
                        handleSilverBalanceChange(navEvent)
                    }

                    is RewardClaimedEvent -> handleSilverEvent(navEvent)

                    is RefreshEvent -> refreshHomePage(true)
                    is ShowServerStatus -> showServerStatusDialog(navEvent.serverStatus)
                    is BackEvent -> showValmeVoDialog()
                    is SilverRedeemSuccessEvent -> showSilverRedeemSuccessDialog()
                    is PauseEvent -> showRequestReauthenticateDialog()
                    is GoamaLaunch -> showGoama(
                        navEvent.isLocalAssetPage,
                        navEvent.payloadData?.toBundle() ?: Bundle()
                    )

                    is ClaimEvent -> showEarnMoreSilverDialog()
                    is SkipEvent -> openGoldWallet()
                    is ResumeEvent -> showRazerGoldPurchaseDialog()
                    is OpenStoreEvent -> showGoldWalletCurrencyMismatchDialog()
                    is ExpandEvent -> showGoldCurrencyNotSupportedDialog()
                    is DismissEvent -> showGoamaSignInDialog()

                    // HUD state
                    is ShowExpEarned -> hudView.showXpGain(
                        navEvent.amount, navEvent.progress,
                        if (navEvent.hasConfettiAnimation) 3450L else null
                    )

                    is ShowSilverEarned -> hudView.setSilverBalance(
                        SilverHudState(navEvent.totalBalance), true,
                        if (navEvent.hasConfettiAnimation) 3450L else null
                    )

                    is RetryEvent -> showMonthlyLootSaveStreakCongrats()
                    is VerifyingRewardEvent -> showVerifyingRewardToast(navEvent.toastData)
                    is ShareEvent -> dismissVerifyingRewardToast()

                    is ShowClaimWelcomeGift -> showWelcomeGift(navEvent.welcomeGift, navEvent.startingStepId)
                    is ShowSilverTutorial -> showSilverTutorialDialog(navEvent.startingStepId)
                    is ShowShortenSilverTutorial -> showShortenSilverTutorial(navEvent.startingStepId)
                    is ShowP2PTutorial -> showInstallGameTutorial(
                        navEvent.startingStepId, navEvent.isContinueFromShortenedSilverTutorial
                    )

                    is ShowAnalyzerTutorial -> showAnalyzerTutorial(navEvent.startingStepId)
                    is ShowDailyLootTutorial -> showDailyLootTutorial(null)
                    is CloseEvent -> showTutorials()
                    is MainViewModel.DailyLootRequested -> showDailyLootAchievements(false, true)
                    is BalanceTransferOption.ReadyToConvert -> {
                        // Balances arrive as numbers and are cut to Int for the transfer dialog.
                        showBalanceTransferOption(
                            navEvent.fromBalance.toInt(), navEvent.toBalance.toInt()
                        )
                    }

                    is BalanceTransferOption.GuestBalanceTransferNotAvailable -> {
                        // Blocker reasons are joined with commas; null or empty gives No blocker
                        // reasons. The result is only a toast.
                        val reasonsLabels = navEvent.reasons?.takeIf { it.isNotEmpty() }?.joinToString(", ")
                            ?: "No blocker reasons"
                        showMessage("Device not convertible $reasonsLabels", false)
                    }

                    is ConfirmEvent -> showEliteRank()

                    is ReloadEvent -> {
                        maybeUnsuppressFiam()
                    }
                }
            }

        // While the guest conversion check runs, the main loading dialog shows.
        mainViewModel.guestConversionCheckingLiveData.observe(this) { checking: Boolean? ->
            onForegroundCheckChanged(checking == true)
        }
    }

    private class TabSelection(
        val clearAll: Boolean,
        val donotClearFragments: Set<String> = emptySet()
    )

    private val bottomContainer by lazy { findViewById<LinearLayout>(R.id.bottomContainer) }

    private val hudContainer by lazy { findViewById<ViewGroup>(R.id.hud_container) }

    private val contentContainer by lazy { findViewById<ViewGroup>(R.id.main_content_container) }

    /**
     * The HUD click handler, set by setupHud and renderAppBar: it opens the inventory.
     */
    private fun onServerStatusClick(view: View) {
        showInventory()
    }

    /**
     * The maintenance alert shows only with no update alert or dialog fragment up, and only on a
     * main tab other than library.
     */
    private fun showServerStatusDialog(status: ServerStatus) {
        if (alertDialog?.isShowing == true) {
            Logger2.warn("showServerStatusDialog: Update dialog showing")
            return
        }

        if (hasVisibleDialogFragment()) {
            Logger2.warn("showServerStatusDialog: Dialog already showing")
            return
        }

        if (!isOnAnyMainTab()) {
            Logger2.warn("showServerStatusDialog: is error message not allowed")
            return
        }

        if (CortexTab.LIBRARY_INDEX == viewPager.currentItem) {
            Logger2.warn("showServerStatusDialog: Maintenance Alert not allowed in library")
            return
        }

        var title = getString(R.string.title_server_maintenance)
        var message = getString(R.string.subtitle_server_maintenance)
        val errorMessage = getString(R.string.error_dialog_msg).normalizeWhitespace()
        // A localized status replaces the default title and message field by field, for the fields
        // that are not null.
        if (status.isLocalized) {
            status.message?.let(block = { message = it })
            status.title?.let(block = { title = it })
        }

        // When going to the library is allowed, the button says so and reports
        // DIALOG_BUTTON_ALERT_DIALOG_SHOW_PLAY_TAB; otherwise it is OK and reports
        // DIALOG_BUTTON_ALERT_DIALOG.
        val allowToGoToLib = appSettings.isAllowedToGoToLibrary()
        showGenericDialog(
            dialogTag = "SERVER_STATUS_ALERT_DIALOG",
            title = title,
            showProgress = false,
            subtitle = message,
            message = errorMessage,
            primaryButtonText = getString(
                when (allowToGoToLib) {
                    false -> R.string.ok
                    else -> R.string.goto_play_tab_button
                }
            ),
            primaryActionId = when (allowToGoToLib) {
                false -> DIALOG_BUTTON_ALERT_DIALOG
                else -> DIALOG_BUTTON_ALERT_DIALOG_SHOW_PLAY_TAB
            },
            cancelable = false,
            cancelableOnTouchOutside = false,
            dialogStyle = DialogStyle.Grey
        )
    }

    /**
     * Hides the in-app banner, with a fade when animate is true; after the fade the view is
     * hidden.
     */
    private fun updateFiamBannerVisibility(animate: Boolean = true) {
        // Nothing to hide when the banner is already gone
        if (fiamBannerMsgView.visibility == View.GONE) {
            return
        }

        fiamBannerMsgView.clearAnimation()
        if (animate) {
            fiamBannerMsgView.fadeOutAnimator().also { it.doOnEnd { fiamBannerMsgView.hide() } }.start()
        } else {
            fiamBannerMsgView.hide()
        }
    }

    private fun onForegroundCheckChanged(checking: Boolean) {
        if (checking) {
            showMainLoadingDialog()
        } else {
            hideLoadingDialog()
        }
    }

    /**
     * Draws level and silver into the HUD, now or later: a positive delay posts delayedRenderHud
     * under a token, and that keeps re-posting every 500 ms until the HUD is visible to the user,
     * then renders at once.
     */
    private fun renderHudView(
        data: MainViewData? = mainViewModel.getViewData().value,
        delayRenderMs: Long = 0
    ) {
        // No view data yet means nothing to draw.
        data ?: return

        val levelInfo = data.levelInfo
        val wallet = data.wallet

        Logger2.i(
            "renderHudView: " +
                "delayMs=$delayRenderMs" +
                "isHudVisibleToUser=${isHudVisibleToUser()}, " +
                "hasDialogFragmentInFront=${hasVisibleDialogFragment()}, " +
                "isViewUnobstructed=${canShowDialogs()}," +
                "isActivityTopMost=$isResumed," +
                "isForegroundPopupCheckInProgress=${isRatingPending}," +
                ""
        )

        Logger2.i(
            "renderHudView: " +
                "wallet=${wallet?.silverBalance}s " +
                "levelInfo=${levelInfo.level}(${levelInfo.xp}xp)"
        )
        if (delayRenderMs > 0) {
            hudHandler.postDelayedWithToken(
                MSG_TOKEN_RENDER_HUD_VIEW,
                delayRenderMs,
                true
            ) {
                delayedRenderHud()
            }
            return
        }

        Logger2.i("renderHudView: start updating hud")
        hudView.run {
            val hudLevel = levelInfo.level
            // A null level hides the whole HUD bar and leaves the silver untouched.
            if (hudLevel == null) {
                hideHudBar()
                return
            }
            showHudBar()
            val currentProgress = levelInfo.currentLevelProgress
            setLevel(hudLevel.toLong(), currentProgress)
            // A missing wallet shows 0 silver, not refreshing.
            val silverBalance = wallet?.silverBalance ?: 0
            val isRefreshing = wallet?.isSilverBalanceRefreshing == true
            val silverBalanceModel = SilverBalanceModel(silverBalance, isRefreshing)
            setSilverBalance(silverBalanceModel)
        }
    }

    /**
     * Failed preconditions stop only implicit requests; an explicit request shows the session
     * banner anyway.
     */
    private fun showSessionStatusBanner(
        tag: String,
        isExplicit: Boolean,
        sessionStatus: SessionStatus,
        progressRanges: List<Int>
    ) {
        try {
            checkPersistBannerPreconditions(tag)
        } catch (th: Throwable) {
            Logger2.i("showSessionStatusBanner: ${th.message}, isExplicit=$isExplicit")
            if (!isExplicit) {
                return
            }
        }

        // A tap forwards the session status to the view model and consumes the click.
        val onScrollListener: (View) -> Boolean = { _ ->
            mainViewModel.onSessionStatusBannerClick(sessionStatus)
            true
        }

        Logger2.i(
            "showSessionStatusBanner: " +
                "sessionStatus=$sessionStatus, " +
                "progressRanges=$progressRanges"
        )
        persistBanner.apply {
            setTag(R.id.id, tag)
            // The timer shows while the session is not available, and when it ends the view model
            // dismisses the banner.
            showSessionStatus(
                progress = sessionStatus.xpRewardedToday,
                progressColor = sessionStatus.maxXpAllowedToday,
                shouldShowTimer = !sessionStatus.isAvailable,
                timerColor = sessionStatus.xpPerMinValue,
                endTime = sessionStatus.nextResetTime,
                milestones = progressRanges,
                onPositiveClicked = onScrollListener,
                onTimerEnded = {
                    mainViewModel.onSessionStatusBannerDismiss()
                }
            )
        }
    }

    /**
     * Out-of-range indices give null instead of throwing.
     */
    private fun getTabFragment(index: Int): CortexTab? {
        return tabEntries.getOrNull(index)
    }

    /**
     * Started through observeMainViewModel in onCreate, after the layout and HUD exist.
     */
    private fun initObservers() {
        observePermissionRequests()
        observeViewModels()
        observeViewModelEvents()
        observeUserFailedRewards()
        subscribeInAppMessages()
        observeTabBadges()
    }

    /**
     * Each single permission the app manager asks for opens the permission dialog with only that
     * type and no launch meta.
     */
    private fun observePermissionRequests() {
        appManager
            .permissionRequest
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onPermissionRequest)
            .addTo(disposables)
    }

    /**
     * The HUD counts as seen only when no dialog of any kind shows, the fullscreen container is
     * empty, the activity is resumed and no rating check runs.
     */
    private fun isHudVisibleToUser(): Boolean {
        return !hasVisibleDialogFragment() &&
            !isAnyDialogShowing() &&
            canShowDialogs() &&
            isResumed &&
            !isRatingPending
    }

    private fun getCurrentTabFragment(): CortexTab? {
        return getTabFragment(viewPager.currentItem)
    }

    private fun onPermissionRequest(it: PermissionType) {
        showPermissionRequest(MultiPermissionRequest(listOf(it), null), null, null, null, null)
    }

    /**
     * With the HUD covered by a dialog, renderHudView posts again 500 ms later; once the dialog is
     * gone, the next call renders with delay 0.
     */
    private fun delayedRenderHud() {
        val data = mainViewModel.getViewData().value
        renderHudView(data, delayRenderMs = if (isHudVisibleToUser()) 0 else 500)
    }

    /**
     * Starts the remaining streams: HUD data, HUD visibility, cosmetics, push messages,
     * connectivity, landscape devices, toasts, badges, FIAM, debug info, debug analytics and
     * banner commands.
     */
    fun observeViewModel() {
        // View data that fails shouldRenderHud is skipped; stream errors are logged rather
        // than crashing.
        mainViewModel.mainViewData
            .observeOn(AndroidSchedulers.mainThread())
            .filter { shouldRenderHud(it) }
            .subscribe({ onHudDataChanged(it) }, Timber::e)
            .addTo(disposables)
        mainViewModel.canHudBeVisible.observe(this) { onCanHudBeVisibleChanged(it) }
        mainViewModel.selectedCosmetic.observe(this) { applyCosmeticOverlays(this, it) }
        mainViewModel.remoteMessage.observe(this) { onRemoteMessage(this, it) }
        // debounce with a per-item selector: true passes at once through Observable.just, false
        // only after 5 s with no newer value, so a drop shorter than 5 s never shows the offline
        // dialog.
        networkManager.connectionSubject
            .observeOn(AndroidSchedulers.mainThread())
            .debounce { createDelayedSignal(it) }
            .subscribe(::updateOfflineMessage, Timber::w)
            .addTo(disposables)
        // Any connected landscape-capable device locks the screen to landscape, and none unlocks
        // it.
        inputDeviceManager.connectedLandscapeSupportedDevicesSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onLandscapeDevicesChanged(this, it) }
            .addTo(disposables)
        observeAchievementToasts()
        observeTabBadges2()
        observeFiamEvents()
        verboseInfoViewModel.observeVerboseInfo().observe(this) { setDebugInfo(this, it) }
        analyticsManager.analyticsEvents
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::showDebugAnalytics)
            .addTo(disposables)
        // Banner commands: hide, show a remote or local banner, show an alert, or show the session
        // status.
        mainViewModel
            .getPersistentBanner()
            .observe(this) { onPersistentBannerNavigation(it) }
    }

    /**
     * Needs at least two pages: page 0 hops to 1 and back, page 3 hops to 2 and back, without
     * animation. A failure is only logged.
     */
    private fun forceViewPagerRedraw() {
        viewPager.adapter?.apply {
            if (itemCount < 2) {
                return
            }
        } ?: return

        // Hop to a neighbouring page and back so the current page is redrawn
        val current = viewPager.currentItem
        val replacement = if (current > 0) current - 1 else 1
        try {
            viewPager.setCurrentItem(replacement, false)
            viewPager.setCurrentItem(current, false)
        } catch (exception: Exception) {
            Logger2.error(exception)
        }
    }

    /**
     * The item listener is cleared while the menu inflates and the saved tab is re-selected, and
     * set again only afterwards, so the re-selection runs with no item listener attached.
     */
    private fun inflateTabMenu(menuResId: Int? = null) {
        tabNavigation.onTabCheckedChangeListener = OnCheckedChangeListener(this)
        tabNavigation.onNavigationItemSelectedListener = null
        // The vendor menu is used only on the vendor's devices with the game booster installed.
        val currentMenuResId = if (isRazerDevice &&
            isPackageInstalled("com.tallavik.gamebooster")
        ) CortexTab.bottomNavMenuRazer else CortexTab.bottomNavMenu
        Logger2.i(
            "inflateTabMenu: " +
                "inflateMenu isRazerDevice=${isRazerDevice}" +
                " isPortrait=${resources.isPortrait()}"
        )

        tabNavigation.apply {
            // An explicit menu height wins over bottomNavigationHeight().
            inflateMenu(currentMenuResId, menuResId ?: bottomNavigationHeight()?.toInt())
            selectNavItem(mainViewModel.getSelectedTabItemId())
            Logger2.i("inflateTabMenu: navigationView success size=${menuItemCount}")
            onNavigationItemSelectedListener = OnNavigationItemSelectedListener { onTabSelected(it) }
        }
    }

    /**
     * A remote config takes precedence over a local banner variant of the same name; with neither,
     * a warning is logged.
     */
    private fun onPersistentBannerNavigation(it: PersistentBannerNavigation?) {
        when (it) {
            is HidePersistentBanner ->
                hidePersistBanner()
            is ShowPersistentBanner -> {
                val bannerType = BannerVariant.fromName(it.bannerName)
                val remoteBannerConfig = it.remoteBanner
                when {
                    remoteBannerConfig != null ->
                        showRemotePersistentBanner(it.bannerName, remoteBannerConfig)
                    bannerType != null ->
                        showLocalPersistentBanner(it.bannerName, bannerType)
                    else ->
                        Logger2.warn("PersistentBannerNavigation is not remote and has no local type")
                }
            }
            is ShowAlertDialog -> {
                showCortexAlertDialog(null, null, it.alert)
            }
            is ShowSessionStatus ->
                showSessionStatusBanner(
                    tag = it.tag,
                    isExplicit = it.isExplicit,
                    sessionStatus = it.sessionStatus,
                    progressRanges = it.progressRanges
                )
            null -> Unit
        }
    }

    private fun observeViewModelEvents() {
        rewardedVideoViewModel
            .navigationEvents
            .observe(this) { onViewModelEvent(it) }
    }

    /**
     * Runs showBanner unless a FIAM card is up or overlays are suppressed; the prefetch result is
     * only logged.
     */
    private fun showFIAMFragment(showBanner: () -> Unit, prefetch: Boolean?) {
        Logger2.i("showFIAMFragment: prefetchImage success=$prefetch")
        if (!isFiamCardShowing() && !isOverlaySuppressed("FIAM")) {
            showBanner()
        }
    }

    /**
     * nav_library → switchToLibrary returns clear true → back-stack screens are popped, the id is
     * stored and true returned. nav_game_booster returns false → screens are still popped, but the
     * id is not stored.
     */
    private fun onTabSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        val options: BackStackClearOptions? = when (itemId) {
            R.id.nav_featured -> showFeaturedTab()
            R.id.nav_game_booster -> showGameBoosterTab()
            R.id.nav_library -> switchToLibrary()
            R.id.nav_achieve -> showAchieveTab()
            R.id.nav_rewards -> switchToRewards()
            else -> null
        }

        // Dialogs stay open here (clearAll false); only visible back-stack screens are popped,
        // even for an unknown item.
        clearBackStack(options?.donotClearFragments ?: emptySet(), clearAll = false)
        if (options?.clearBackStack == true) {
            mainViewModel.setSelectedTabItemId(itemId)
            return true
        }

        return false
    }

    /**
     * Rewarded video events: content shows in this activity, cosmetic rewards get the congrats,
     * and errors an error dialog.
     */
    private fun onViewModelEvent(navigation: BaseViewModel.NavigationDestination?) {
        if (isFinishing) return

        when (navigation) {
            is app.zenledor.RewardedVideoFlowEvent.RewardedVideoEvent ->
                navigation.rewardedVideo.showContent(this)
            is app.zenledor.RewardedVideoFlowEvent.CosmeticEarnedEvent ->
                showCosmeticWatchAdEarned(navigation)
            is app.zenledor.RewardedVideoFlowEvent.ErrorEvent -> {
                val error = navigation.error
                // A cosmetic claim error shows the error manager's text under the fixed cosmetic
                // claim failure body.
                showErrorDialog(
                    title = getString(R.string.error_dialog_title),
                    body = getString(R.string.error_cosmetic_claim_failed),
                    errorText = errorMessageManager.get(error)
                )
            }
        }
    }

    private fun showFIAMFragmentWithFragment(
        showFragment: () -> Unit,
        prefetch: Boolean?
    ) {
        Logger2.i("showFIAMFragment: prefetchImage success=$prefetch")
        if (!isFiamCardShowing() && !isOverlaySuppressed("FIAM")) {
            showFragment()
        }
    }

    /**
     * Landscape starts collapsed and portrait expanded, before the HUD is drawn.
     */
    private fun setupAppBar() {
        if (isDebuggable()) {
            appBarLayout.setOnLongClickListener { onLogoLongClick(it) }
        }
        appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> { layout, offset ->
                onAppBarOffsetChanged(layout, offset)
            }
        )

        if (resources.isLandscape()) {
            collapseAppBar()
        } else {
            expandAppBar()
        }
        setHudState()
    }

    /**
     * The badge text is the formatted count when the flag is set and the count is above 0, else it
     * is cleared; count 0 with the flag still clears it. Before the tab bar is laid out, the
     * update waits for a layout pass that finds it visible.
     */
    private fun updateBadgeCount(tab: Int, count: Int, isIgnoreZero: Boolean) {
        if (isTabNavigationVisible) {
            val displayBadge = (isIgnoreZero && count > 0)
            val formattedCount = formatCountOrMax(count,
                getString(R.string.badge_count_max)
            )
            tabNavigation.setBadgeText(
                tab, when {
                    displayBadge -> formattedCount
                    else -> null
                }
            )
        } else {
            // The callback returns true once it has applied the update and false to keep waiting.
            runOnNextLayout {
                if (isTabNavigationVisible) {
                    updateBadgeCount(tab, count, isIgnoreZero)
                    return@runOnNextLayout true
                } else {
                    return@runOnNextLayout false
                }
            }
        }
    }

    /**
     * The first long press only unlocks event testing; later ones open the debug dialog.
     */
    private fun onLogoLongClick(view: View): Boolean {
        if (!appSettings.isEventTestingUnlocked()) {
            ToastHelper.show(this, "Event Debug Unlocked!")
            appSettings.setEventTestingUnlocked(true)
        } else {
            showDebugDialog()
        }
        return true
    }

    /**
     * HUD data is dropped while the activity is finishing.
     */
    private fun shouldRenderHud(it: MainViewData): Boolean {
        return !isFinishing
    }

    private fun showDelayedMessage(
        destination: String?,
        isXpMessage: Boolean,
        message: String?,
        color: Int,
        particleCount: Long
    ) {
        navigateToFeaturedWithDelay(
            destination,
            null,
            0L,
            0,
            0L,
            false
        )
    }

    /**
     * Offset 0 means fully expanded: the content is padded by the status bar plus, in portrait,
     * the tab bar height, e.g. 63 px + 147 px = 210 px. Landscape pads only the 63 px, and a
     * collapsed bar pads nothing.
     */
    private fun onAppBarOffsetChanged(
        appBarLayout: AppBarLayout?,
        verticalOffset: Int
    ) {
        val isExpanded = verticalOffset == 0
        // A missing tab bar height falls back to 49 dp.
        val defaultToolbarHeight = (bottomNavigationHeight() ?: resources.dpToPx(49)).toInt()
        val toolbarHeight = if (isExpanded) {
            statusBarHeight + when {
                resources.isPortrait() -> defaultToolbarHeight
                else ->
                    0
            }
        } else {
            0
        }

        setLayoutPadding(height = toolbarHeight)

        (getCurrentFragment() as? AppBarLayout.OnOffsetChangedListener)?.onOffsetChanged(this.appBarLayout, verticalOffset)
    }

    /**
     * New HUD data is drawn without forcing, so a pending delayed render is kept.
     */
    private fun onHudDataChanged(data: MainViewData?) {
        renderAppBar(data, forceNewData = false)
    }

    @Inject
    lateinit var appSettings: AppSettings

    private val handler = Handler(Looper.getMainLooper())

    /**
     * solid gives the status bar strip its gradient; transparent turns the HUD strip black and the
     * drop shadow into the toolbar gradient.
     */
    private fun setBackgroundGradients(solid: Boolean, transparent: Boolean) {
        if (solid) {
            contentView.setBackgroundResource(R.drawable.bg_status_bar_gradient)
        } else {
            contentView.setBackgroundResource(android.R.color.transparent)
        }

        if (transparent) {
            overlayView.setBackgroundResource(R.color.black)
            getTutorialOverlayView().setBackgroundResource(R.drawable.bg_main_toolbar_gradient)
        } else {
            overlayView.setBackgroundResource(R.color.transparent)
            getTutorialOverlayView().setBackgroundResource(R.color.transparent)
        }
    }

    /**
     * ViewPager2's first child is its internal RecyclerView; it loses its foreground and
     * focusability so D-pad focus goes into the pages rather than onto the pager.
     */
    private fun disableTabFocus() {
        val recyclerViews = mutableListOf<RecyclerView?>().apply {
            add(viewPager.children.toList().firstOrNull() as? RecyclerView)
        }

        recyclerViews.filterNotNull().forEach {
            it.foreground = null
            it.isFocusable = false
        }

        // The app bar does not block focus in touch mode and, from API 26, is not a keyboard
        // navigation cluster.
        appBarLayout.touchscreenBlocksFocus = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appBarLayout.isKeyboardNavigationCluster = false
        }
    }

    /**
     * The previous background is always removed; the new one fills the container.
     */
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

    /**
     * Replaces whatever is in the fullscreen container and names the back stack entry by the tag;
     * commitAllowingStateLoss works after the state is saved, and the transaction runs later, not
     * at once.
     */
    private fun addFullscreenFragment(fragment: Fragment, tag: String, withAnimation: Boolean = true) {
        if (isFinishing) {
            return
        }
        if (fragment is DialogFragment) {
            throw UnsupportedOperationException("Use show() for DialogFragment")
        }
        printBackStack()
        val transaction = supportFragmentManager.beginTransaction()

        if (withAnimation) {
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        }

        Logger2.i("addToBackStackFullScreen: $tag")

        transaction
            .replace(R.id.backstack_fullscreen_container, fragment, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }

    /**
     * Counts every added DialogFragment, shown or not.
     */
    private fun hasVisibleDialogFragment(): Boolean =
        supportFragmentManager.fragments.any { it is DialogFragment && it.isAdded }

    /**
     * A visibility change passes the new inset to the tab pages; a dismissal also counts the event
     * under the banner's tag and logs the tap.
     */
    private fun setupPersistBanner() {
        val banner = persistBanner

        banner.listener =
            object : PersistBannerView.Listener {
                override fun onAdClicked() {
                    // Defaults to no-op
                }

                override fun onBannerVisibilityChanged(newVisibility: Int) {
                    notifyPersistBannerVisibilityChanged()
                }

                override fun onDismiss() {
                    notifyPersistBannerVisibilityChanged()
                    mainViewModel.incrementEventCount(banner.getTag(R.id.id) as? String)
                    analyticsManager.logBannerDismissTap()
                }
            }
    }

    /**
     * With an analytics section key the dialog offers a download that reports 195, whose branch
     * tells Discover the section's app was updated; without one, launch reports
     * DIALOG_ACTION_START_GAME.
     */
    private fun showUnattributedAppInstallDialog(meta: GameLaunchMeta) {
        dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")

        val dialogFragment = findFragmentByTag2("InfoMessageDialog") as? BottomSheetDialogFragment
        if (dialogFragment != null && dialogFragment.isDialogShowing()) {
            return
        }

        val args = Bundle()
        args.putParcelable("EXTRA_GAME_LAUNCH_META", meta)
        meta.campaignMeta = null
        Logger2.i("showUnattributedAppInstallDialog: meta=$meta")
        val hasStoreLink = meta.discoverSectionAnalyticsKey != null
        analyticsManager.screen(AnalyticsScreen.SCREEN_UNATTRIBUTED_P2P_INSTALL)

        val dialog = when {
            hasStoreLink -> {
                BottomMessageDialog.create(
                    args,
                    getString(R.string.unattributed_install_dialog_title),
                    getString(R.string.unattributed_install_dialog_subtitle),
                    null,
                    195,
                    getString(R.string.download_now),
                    DIALOG_ACTION_EMPTY,
                    getString(R.string.dismiss_button),
                    true,
                    DIALOG_ACTION_EMPTY,
                    style = "green"
                )
            }
            else -> {
                BottomMessageDialog.create(
                    args,
                    getString(R.string.unattributed_install_dialog_title),
                    getString(R.string.unattributed_install_dialog_subtitle),
                    null,
                    DIALOG_ACTION_START_GAME,
                    getString(R.string.label_launch),
                    0,
                    null,
                    true,
                    DIALOG_ACTION_START_GAME,
                    style = "green"
                )
            }
        }

        dialog.show(supportFragmentManager, "InfoMessageDialog")
    }

    /**
     * The stable and fullscreen layout flags let content draw under the status bar, which
     * updateStatusBarOffset then makes room for.
     */
    private fun setupMainScreen() {
        setContentView(R.layout.activity_main)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        updateStatusBarOffset()

        // Each back stack change runs updateBackStackState().
        supportFragmentManager.addOnBackStackChangedListener(::updateBackStackState)
        // A dialog adds no back stack entry: its close frees the view for held-back popups again.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                if (f is DialogFragment) updateDialogOverlay()
            }
        }, false)
        vfxContainer.vfxLayoutAnchor = VfxLayoutAnchor()
        // Swipes are off, so pages change only through the tab bar or code; four offscreen pages
        // on each side keep the tab fragments alive for getFragmentAt.
        val adapter = TabPagerAdapter(supportFragmentManager, lifecycle)
        viewPager.apply {
            isUserInputEnabled = false
            this.adapter = adapter
            setCurrentItem(CortexTab.FEATURED_INDEX)
            offscreenPageLimit = 4
            registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    /**
     * Testers on an emulated device get a countdown version (action 191) with the click blocker
     * off; everyone else gets OK (action 190) over the click blocker.
     */
    private fun showUnsecuredDeviceWarning(throwable: Throwable, appendExceptionMessage: Boolean) {
        val showCountdownDialog = isTester() && throwable is EmulatedDeviceException

        setClickBlockerEnabled(!showCountdownDialog)

        val dialog = findFragmentByTag2("unsecuredDeviceWarningTag") as? DialogFragment
        if (dialog != null && dialog.isDialogShowing()) {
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

        // With appendExceptionMessage, the throwable's message follows under a Reason heading.
        val message = getString(R.string.unsecured_device_body_en) + if (appendExceptionMessage) "\n\nReason:\n${throwable.message}" else ""

        // In showInfoDialog's order: no icon, tint or banner, title not below the icon, no
        // negative button or link, not closing on outside taps, closing on back, in the Highest
        // group.
        showInfoDialog(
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

    /**
     * Adds a screen above the tabs in the tab-screen container, with its tag as the back stack
     * entry name.
     */
    fun addTabFragment(fragment: Fragment, tag: String, withAnimation: Boolean = true) {
        // A fragment that implements neither KeyHandler nor the other build's FocusInterceptor is
        // not added. Only a debug toast is shown.
        if (fragment !is KeyHandler && fragment !is FocusInterceptor) {
            debugToast(
                "${fragment.javaClass.simpleName} needs to implement ${KeyHandler::class.java.simpleName}"
            )
            return
        }
        // Dialog fragments must go through showDialogFragment instead.
        if (fragment is PriorityDialogFragment) {
            throw UnsupportedOperationException("Use show() for DialogFragment")
        }

        printBackStack()
        val transaction = supportFragmentManager.beginTransaction()
        val fragmentByTag = supportFragmentManager.findFragmentByTag(tag)
        // An existing tag is left alone; callers that want a fresh copy pop it first, as
        // openSettings, showTransactionFragment and showTutorials do.
        if (fragmentByTag != null) {
            Logger2.w("addToBackStack: %s already exist. Maybe you didn't call popBackStack? fragmentByTag=%s", tag, fragmentByTag)
            return
        }
        if (withAnimation) {
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        }
        Logger2.i("addToBackStackWithTab: $tag")
        transaction
            .add(R.id.backstack_tabscreen_container, fragment, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }

    private fun isHomeTabSelected() = viewPager.currentItem == CortexTab.FEATURED_INDEX

    /**
     * Tries the Play Store app first; when it is missing, the plain view intent goes to any
     * handler.
     */
    private fun openPlayStoreListing() {
        analyticsManager.logRatingShowPlayStore()

        val uri = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW).setData(uri)
        try {
            startActivity(
                Intent(intent).apply {
                    this.`package` = "com.android.vending"
                }
            )
        } catch (e: ActivityNotFoundException) {
            // No Play Store app, let any other handler open the link
            startActivitySafely(intent)
        }
    }

    /**
     * Featured, rewards, achieve and library are main tabs; any other position, such as the game
     * booster, is not.
     */
    private fun isOnAnyMainTab(): Boolean {
        return when (viewPager.currentItem) {
            CortexTab.FEATURED_INDEX,
            CortexTab.REWARDS_INDEX,
            CortexTab.ACHIEVE_INDEX,
            CortexTab.LIBRARY_INDEX -> true
            else -> false
        }
    }

    private fun isFiamCardShowing(): Boolean {
        return isFragmentResumed("FIAMCardDialogFragment")
    }

    /**
     * Badge streams by tab item: profile → rewards, library → achieve, settings → library,
     * discover → featured.
     */
    private fun observeTabBadges2() {
        mainViewModel.profileTabBadge.observe(this) { onRewardsBadgeChanged(this, it) }
        mainViewModel.libraryTabBadge.observe(this) { onAchieveBadgeChanged(this, it) }
        mainViewModel.settingsTabBadge.observe(this) { updateLibraryBadge(this, it) }
        mainViewModel.discoverTabBadge.observe(this) { updateFeaturedBadge(this, it) }
    }

    /**
     * Throws with a reason instead of returning false, so callers log the message. The checks in
     * order: the tab allows the banner, no fullscreen screen, no tab-level screen, no achievement
     * toast, no suppression; only the last one also hides a banner already up.
     */
    @Throws(Exception::class)
    private fun checkPersistBannerPreconditions(tag: String) {
        // A null tab passes this check.
        if (getCurrentTabFragment()?.isShowPersistentBanner == false) {
            throw Exception("${getCurrentTabFragment()?.id} does not support persistent banner")
        } else if (!isFullscreenContainerEmpty()) {
            throw Exception("Fullscreen fragment container is not empty")
        } else if (!isBackstackEmpty) {
            throw Exception("Tab fragment container is not empty")
        } else if (achievementToast.isVisible) {
            throw Exception("Cannot show PersistBanner since achievement layout is visible ")
        } else if (isOverlaySuppressed(tag)) {
            hidePersistBanner()
            throw Exception("Cannot show PersistBanner $tag since dialog is suppressed")
        }
    }

    /**
     * A missing container counts as not empty.
     */
    private fun isFullscreenContainerEmpty(): Boolean {
        return findViewById<ViewGroup?>(R.id.backstack_fullscreen_container)?.childCount == 0
    }

    /**
     * Passes the carrier app's version to the view model.
     * If the carrier app is not installed, only logs the error.
     */
    private fun loadCarrierAppVersion() {
        val pm = application.applicationContext.packageManager

        try {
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
        // Full-screen popups are refused while a FIAM card shows or overlays are suppressed; the
        // destination's class name is the suppression tag.
        val isFiamShowing = isFiamCardShowing()
        var allowNavigation = false
        if (isFiamShowing) {
            Logger2.w("isFullscreenNavigationAllowed isFiamShowing=true $FiamManager")
        } else {
            val dialogSuppressed = isOverlaySuppressed(navigationDestination.javaClass.simpleName)
            if (dialogSuppressed) {
                Logger2.w("isFullscreenNavigationAllowed dialogSuppressed=$dialogSuppressed")
            }
            allowNavigation = !dialogSuppressed
        }
        return allowNavigation
    }

    private lateinit var bannerContainer: Lazy<View>

    private lateinit var persistBannerLazy: Lazy<PersistBannerView>

    private lateinit var toolbarView: Lazy<View>

    // The one tab bar of the main layout (tab_layout), under this part's name.
    private val tabNavigation: TabNavigationView by lazy {
        tabNavigationView
    }

    @Inject
    lateinit var gameLibrary: UserManager

    @Inject
    lateinit var analytics: SeldaRelServiceLauncher

    private val isTabNavigationVisible: Boolean
        get() {
            val rect = Rect()
            tabNavigation.getGlobalVisibleRect(rect)
            return rect.left != 0 || rect.top != 0 || rect.right != 0 || rect.bottom != 0
        }

    private val navigationItems: List<TabNavItemView>
        get() = tabNavigation.navigationItems

    /**
     * Hides the VFX layer when a back-stack screen is up and the current tab does not allow VFX
     * over it; a null tab counts as not allowing.
     */
    private fun clearEmptyBackStack() {
        val clearBackStack = supportFragmentManager.backStackEntryCount != 0
                && getCurrentTabFragment()?.isVFXOverlayAllowed != true

        if (clearBackStack) {
            vfxContainer.hide()
        }
    }

    /**
     * Pops the top entry once for each visible back-stack fragment not named in
     * donotClearFragments: with two visible screens, two pops.
     */
    private fun clearBackStack(donotClearFragments: Set<String> = emptySet(), clearAll: Boolean = true) {
        val fm = supportFragmentManager
        val backStackNames = backStackEntries.mapNotNull { it.name }
        backStackNames.forEach {
            val fragment = fm.findFragmentByTag(it)
            if (fragment != null && fragment.isVisible && (donotClearFragments.isEmpty() || !donotClearFragments.contains(
                    it
                ))
            ) {
                try {
                    Logger2.i("clearBackStack: popBackStack on " + fragment.javaClass.simpleName + " ")
                    fm.popBackStack()
                } catch (e: IllegalStateException) {
                    // Ignored
                }
            }
        }


        //dismiss only if clearAll == true
        if (clearAll) {
            // Dialogs go only with clearAll; an untagged dialog gets a placeholder tag that no
            // kept name matches.
            fm.fragments.filterIsInstance<DialogFragment>().forEach {
                val tag = it.tag ?: "`"
                if (it.isVisible && (donotClearFragments.isEmpty() || (!donotClearFragments.contains(
                        tag
                    )))
                ) {
                    Logger2.i("clearBackStack: " + it.javaClass.simpleName + " dismissSafely")
                    it.dismissFragmentSafely()
                }
            }
        }
        // Pops and dismissals are asynchronous; running the pending transactions makes the result
        // visible to the caller's next line.
        executePendingTransactionsSafely()
    }

    private fun findVisibleNavigationView(): View? {
        return navigationItems.firstOrNull { it.isInteractive() }
    }

    private val isReauthDialogShowing: Boolean
        get() = (findFragmentByTag2("REAUTHENICATION_ALERT_DIALOG_TAG") as? DialogFragment)?.isDialogShowing() == true

    private val isServerStatusDialogShowing: Boolean
        get() = (findFragmentByTag2("SERVER_STATUS_ALERT_DIALOG") as? DialogFragment)?.isDialogShowing() == true

    /**
     * Also asks the view model whether to show the daily loot tutorial, and logs a badge tap when
     * the library tab badge, drawn on the achieve item, is on.
     */
    private fun showAchieveTab(): BackStackClearOptions {
        analyticsManager.trackNavigationPage("achieve")
        mainViewModel.showDailyLootTutorial()
        val payload = mainViewModel.libraryTabBadge.value
        if (payload?.show == true) {
            analyticsManager.logBadgeTap(EntryPoint.AchieveTabBar)
        }
        viewPager.setCurrentItem(CortexTab.ACHIEVE_INDEX, false)
        analyticsManager.screen(AchieveFragment::class.java, AnalyticsScreen.SCREEN_ACHIEVE)
        dismissPersistBanner()
        return BackStackClearOptions(true)
    }

    /**
     * The back stack listener: overlays close first, and restoreTab is true when the stack got
     * smaller, e.g. a stored 2 and now 1 after a pop.
     */
    private fun updateBackStackState() {
        hideOverlays()
        updateBackStackState(backStackEntryCount > supportFragmentManager.backStackEntryCount)
    }

    /**
     * Builds one of three built-in banners after the same preconditions as remote ones; other
     * variants are only logged.
     */
    private fun showLocalPersistentBanner(bannerId: String, bannerVariant: BannerVariant) {
        Logger2.i("showLocalPersistentBanner: %s", bannerVariant)
        try {
            checkPersistBannerPreconditions(bannerId)
        } catch (throwable: Throwable) {
            Logger2.w("showLocalPersistentBanner: ${throwable.message}")
            return
        }

        // Every local banner tap starts sign-in, counts the banner, and then logs the variant's
        // own tap event.
        val onAction: (View) -> Boolean = { view ->
            createNavigationListener().invoke(view)
            mainViewModel.incrementEventCount(bannerId)
            true
        }

        persistBanner.clearDisplayAd()
        when (bannerVariant) {
            BannerVariant.BANNER_GUEST_ZERO_BALANCE_0405 -> showPersistBanner(
                bannerId,
                PersistBannerView.BannerStyle.defaultStyle,
                getString(R.string.main_bottom_banner_message_guest_zero_0405),
                getString(R.string.toolbar_signup),
                null,
                null,
                getResourceUri(R.drawable.bg_persist_banner_green),
                onAction.withPostAction() { analyticsManager.logBannerSignupTap() }
            )

            BannerVariant.BANNER_LOGGED_OUT_0407 -> showPersistBanner(
                bannerId,
                PersistBannerView.BannerStyle.defaultStyle,
                getString(R.string.main_bottom_banner_message_logout_user_0407),
                getString(R.string.toolbar_login),
                null,
                null,
                getResourceUri(R.drawable.bg_persist_banner_green),
                onAction.withPostAction() { analyticsManager.logBannerLoginTap() }
            )

            BannerVariant.BANNER_GUEST_0405 -> showPersistBanner(
                bannerId,
                PersistBannerView.BannerStyle.defaultStyle,
                getString(R.string.main_bottom_banner_message_guest_0405),
                getString(R.string.claim_button),
                null,
                null,
                getResourceUri(R.drawable.bg_persist_banner_green),
                onAction.withPostAction() { analyticsManager.logBannerClaimTap() }
            )

            else -> Logger2.i("showLocalPersistentBanner: $bannerVariant not supported")
        }
    }

    /**
     * A tap counts the banner and opens its action link when it has one; the click is always
     * consumed.
     */
    private fun createBannerDismissListener(bannerId: String, actionLink: String?): (View) -> Boolean {
        return { _ ->
            mainViewModel.incrementEventCount(bannerId)
            actionLink?.let { openUrlOrDeepLink(it) }
            true
        }
    }

    /**
     * Closing a dialog counts as a change of the top fragment, except for the overlay fragments.
     */
    override fun onBaseDialogFragmentDismiss(
        dialog: DialogInterface,
        fragment: PriorityDialogFragment
    ) {
        if (fragment is MainOverlayFragment) {
            Logger2.i("onBaseDialogFragmentDismiss: MainOverlayFragment does not count as change in top fragment")
        } else {
            updateBackStackState(true)
        }
        // The closed dialog's removal (still pending here) is applied first: a tutorial counts while added.
        if (isValmeVoDialogHeldBack) mainHandler.post { executePendingTransactionsSafely(); if (isValmeVoDialogHeldBack) showValmeVoDialog() }
    }

    /**
     * A tap starts the delayed sign-in and logs it.
     */
    private fun createNavigationListener(): (View) -> Boolean {
        return {
            AppLauncher.launchAuthDelayed(this)
            analyticsManager.trackSignIn()
            true
        }
    }

    private fun unregisterActivityLifecycleCallbacks() {
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    /**
     * Suppressed while TOS is not accepted, a foreground rating check runs, or a tutorial or
     * congrats dialog is up; the reason text only decides the result.
     */
    override fun isOverlaySuppressed(tag: String?): Boolean {
        val suppressReason = when {
            !appSettings2.isUserDataCollectionAccepted -> "TOS not accepted"
            isRatingPending -> "Foreground Popup check"
            hasCongratsDialogShowing() -> "Tutorial showing"
            else -> null
        }
        return suppressReason != null
    }

    /**
     * A missing package only shows a toast. Otherwise the P2P service starts, the install call
     * runs, the library learns the launch meta, and the launch is logged by screen and view
     * location.
     */
    private fun launchGame(meta: GameLaunchMeta) {
        val packageName = meta.packageName
        if (!isPackageInstalled(packageName)) {
            toast(getString(R.string.app_not_found))
            return
        }

        // The P2P service starts before the install call, with the campaign id and view location.
        seldaRelServiceLauncher.startServiceForP2P(this, packageName, meta.getCampaignId(), meta.viewLocation)

        try {
            // A failure here shows its message as a toast, and the library update and analytics
            // still run.
            installApk(
                this,
                packageName,
                meta.campaignMeta?.campaignUuid,
                null,
                meta.campaignMeta?.rewardAmount ?: 0
            )
        } catch (e: Exception) {
            toast(e.message.toString())
        }

        libraryFragment?.onLaunchMetaChanged(meta)

        // Track the game launch
        when (meta.screenLocation) {
            SourceType.Feature -> analyticsManager.trackGameLaunchedFeatureList(packageName)
            SourceType.Library -> analyticsManager.trackGameLaunchedLibraryList(packageName)
            SourceType.Analyzer -> analyticsManager.trackGameLaunchedAnalyzer(packageName)
            else -> {}
        }

        when (meta.viewLocation) {
            ScreenKind.HeroBanner -> analyticsManager.trackGameLaunchedHero(packageName)
            ScreenKind.FeatureTile -> analyticsManager.trackGameLaunchedFeatureTile(packageName)
            ScreenKind.CategoryDetail -> analyticsManager.trackGameLaunchedCategoryDetail(packageName)
            ScreenKind.TopPlayed -> analyticsManager.trackGameLaunchedTopPlayed(packageName)
            ScreenKind.Recents -> analyticsManager.trackGameLaunchedRecents(packageName)
            ScreenKind.FilteredList -> analyticsManager.trackGameLaunchedFilteredList(packageName)
            else -> Logger2.i("Unknown view location ${meta.viewLocation}")
        }

        // Track the analytics event trackGameLaunch
        analyticsManager.trackGameLaunched(
            packageName,
            meta.screenLocation.name,
            meta.viewLocation.name,
            meta.gameCategory?.name?.lowercase(Locale.ENGLISH) ?: "",
            meta.discoverSectionAnalyticsKey
        )
    }

    fun showGameBoosterUpdateDialog() {
        val pm = packageManager
        val installedVersion = pm.getVersionCode("com.tallavik.gamebooster")

        // A new enough booster is launched for request 7331, which re-selects the saved tab in
        // onActivityResult.
        if (installedVersion >= appSettings2.gameBoosterMinVer) {
            startActivityForResult(AppLauncher.createBoosterLaunchIntent(), 7331)
            analyticsManager.trackGameBoosterLaunched()
        } else if (secondaryDialog?.isShowing != true) {
            secondaryDialog?.let { dismissDialogSafely(it) }
            val title = getString(R.string.dialog_update_gamebooster_title)
            val message = getString(R.string.dialog_update_new_description)
            val positiveButtonText: String = getString(R.string.update)
            val negativeButtonText: String = getString(R.string.close)
            // Update opens the booster's store listing; Close and any dismissal re-select the
            // saved tab.
            val onPositiveClicked =
                ConfirmClickListener { dialog: DialogInterface, which: Int ->
                    onGameBoosterPromptClick(this, dialog, which)
                }
            val onNegativeClicked =
                ConfirmClickListener { dialog: DialogInterface, which: Int ->
                    onDialogConfirmed(this, dialog, which)
                }
            val onDismiss =
                DialogInterface.OnDismissListener { onDialogDismissed(this, it) }


            secondaryDialog = showAlertDialog(
                title,
                message,
                positiveButtonText,
                negativeButtonText,
                { dialog, which -> onPositiveClicked.onClick(dialog, which) },
                { dialog, which -> onNegativeClicked.onClick(dialog, which) },
                onDismiss,
                true,
                this
            )
        }
    }

    /**
     * The claim dialog reports DIALOG_ACTION_CLAIM_ACHIEVEMENT_DISMISS, whose branch may follow
     * with the bonus dialog.
     */
    fun showClaimAchieveDialog(achievement: Achievement, meta: CareerMeta?) {
        val claimAchieveTag = "ClaimAchieveFragment"
        val claimAchieveFragment =
            findFragmentByTag2(claimAchieveTag) as? ClaimAchievementDialog


        if (claimAchieveFragment?.isDialogShowing() == true) {
            // Do nothing
        } else {
            showDialogFragment(
                ClaimAchievementDialog.newInstance(
                    achievement,
                    meta,
                    DIALOG_ACTION_CLAIM_ACHIEVEMENT_DISMISS
                ),
                claimAchieveTag, OverlayPriority.UserTriggered
            )
        }
    }

    /**
     * Asks every BaseMainFragment to handle a back press before a new screen opens.
     */
    fun notifyFragmentsRefresh() {
        supportFragmentManager.fragments.filterIsInstance<BaseMainFragment>().forEach {
            it.handleBackPress()
        }
    }

    val rewardsFragment: RewardsFragment? get() {
        return getFragmentAt(CortexTab.REWARDS_INDEX) as? RewardsFragment
    }

    fun showMonthlyLootDetail(lootDay: LootDay) {
        val fragment = findFragmentByTag2("MonthlyLootDetailDialog") as MonthlyLootDetailDialog?
        if (fragment == null || !fragment.isDialogShowing()) {
            showDialogFragment(
                MonthlyLootDetailDialog.newInstance(lootDay),
                "MonthlyLootDetailDialog",
                OverlayPriority.UserTriggered,
            )

            // analytics
            analyticsManager.screen(MonthlyLootDetailDialog::class, AnalyticsScreen.SCREEN_MONTHLY_LOOT_DETAIL)
        }
    }

    /**
     * Dialogs that implement DialogBehavior are switched to allow dismissal before they are
     * closed; pending transactions run afterwards.
     */
    fun dismissDialogFragments(predicate: (DialogFragment) -> Boolean) {
        supportFragmentManager.fragments.forEach { fragment: Fragment ->
            if (fragment is DialogFragment) {
                if (predicate.invoke(fragment)) {
                    if (fragment is DialogBehavior) {
                        fragment.allowDismiss(true)
                    }
                    fragment.dismissFragmentSafely()
                }
            }
        }
        executePendingTransactionsSafely()
    }

    /**
     * An untagged dialog never matches.
     */
    fun dismissDialogsWithTags(vararg tags: String) {
        val tagSet = tags.toSet()
        dismissDialogFragments {
            val fragTag = it.tag ?: return@dismissDialogFragments false
            return@dismissDialogFragments fragTag in tagSet
        }
    }

    /**
     * The fragment of the current tab page, not a back-stack screen.
     */
    fun getCurrentFragment(): Fragment? {
        val currentIndex = viewPager.currentItem
        return getFragmentAt(currentIndex)
    }

    fun getContentView2(): View {
        return contentView
    }

    fun refreshMainViewModel() {
        mainViewModel.reloadUserSession()
    }

    fun reloadMainViewModelData() {
        mainViewModel.reloadData()
    }

    /**
     * In order: tag, Grey, oops icon, tint 0, no banner, title, title not below icon, subtitle,
     * empty body, Stay reporting DIALOG_ACTION_EMPTY, Leave reporting DIALOG_ACTION_DISMISS_GOAMA,
     * no link, cancelable.
     */
    fun showGoamaExitDialog() {
        showGenericDialog(
            "GoamaConfirmExitDialog",
            StyledDialogFragment.DialogStyle.Grey,
            R.drawable.ic_oops_w64dp,
            0,
            null,
            getString(R.string.confirm_tournament_exit_title),
            false,
            getString(R.string.confirm_tournament_exit_subtitle),
            "",
            getString(R.string.button_stay),
            DIALOG_ACTION_EMPTY,
            getString(R.string.button_leave),
            DIALOG_ACTION_DISMISS_GOAMA,
            null,
            null,
            true
        )
    }

    /**
     * The rewarded video model is told the save-streak offer is handled before the dialog shows.
     */
    fun showMonthlyLootSaveStreak(lootCycleUuid: String, lootCycleSlug: String) {
        rewardedVideoViewModel.dismissMonthlySaveStreak()

        val tag = "MonthlyLootSaveStreakDialog"
        val fragment = findFragmentByTag2(tag) as SaveStreakDialog?
        if (fragment == null || !fragment.isDialogShowing()) {
            showDialogFragment(
                SaveStreakDialog.newInstance(lootCycleUuid, lootCycleSlug),
                tag,
                OverlayPriority.BonusCurrencyOffer,
            )

            // analytics
            analyticsManager.screen(SaveStreakDialog::class, AnalyticsScreen.SCREEN_SAVE_STREAK)
        }
    }

    @MainThread
    private fun showVerifyingRewardToast(t: IncomingVideoReward) {
        Logger2.i("showVerifyingRewardToast: $t")
        val achievementToast = achievementToast
        val id = "cortex_toast_verifying_reward"
        val title = getString(R.string.verifying_reward)
        achievementToast.showToast(
            id,
            t,
            title,
            2000L,
            10_000L
        ) { }
    }

    lateinit var tapjoyManager: TapjoyManager

    @Inject
    lateinit var tapjoyRewardedVideoManager: TapjoyRewardedVideoManager

    /**
     * Lets the banner apply a hide that was left pending.
     */
    fun refreshPersistBanner() {
        persistBanner.consumePendingHide()
    }

    /**
     * Dismisses all error/offline dialogs
     */
    fun dismissErrorAndOfflineDialogs() {
        dismissDialogsWithTags("ErrorMessageDialog", "OfflineMessageDialog")
    }

    fun hideLoadingDialog() {
        dismissLoadingDialog("MainActivityLoadingDialogTag")
    }

    /**
     * Handle silver balance changes
     *
     * @param dialog Encapsulates the silver balance changes
     */
    fun handleSilverBalanceChange(dialog: SilverBalanceChangeNavigation) {
        // Nothing here shows while a FIAM card is up or overlays are suppressed.
        if (!isFullscreenNavigationAllowed(dialog)) {
            return
        }

        when (dialog) {
            is SilverBalanceChangeNavigation.SilverClaimedAsLoggedIn -> {
                // The event's bonus flag decides whether the congrats shows the total.
                val showTotal = dialog.isBonus
                showSilverEarnedCongrats(dialog.claimedAmount, showTotal)

                analyticsManager.screen(
                    CongratsDialogFragment::class,
                    AnalyticsScreen.SCREEN_LOGGED_IN_SILVER_EARNED,
                )
            }

            is SilverBalanceChangeNavigation.SilverClaimedFromCompetition -> {
                val amount = dialog.claimedAmount
                val total = dialog.competitionMeta

                showCompetitionClaimCongrats(amount, total)

                analyticsManager.screen(
                    CongratsDialogFragment::class,
                    AnalyticsScreen.SCREEN_COMPETITION_SILVER_EARNED
                )
            }

            is SilverBalanceChangeNavigation.RewardSessionInterrupted -> {
                // Elapsed time is compared with AppConstants.INSTANCE.retryCount. Past that limit only
                // a toast is shown, and the dialog and its analytics event are skipped.
                val timeSinceError = now() - dialog.timestamp
                if (timeSinceError > AppConstants.INSTANCE.retryCount) {
                    showToast(
                        "Session interrupted more than ${
                            AppConstants.INSTANCE.retryCount.formatGmtTime()
                        } ago", false
                    )
                    return
                }

                if (!isOverlaySuppressed()) {
                    showSessionInterruptedDialog(
                        dialog.firstClaimableCurrency,
                        dialog.gameLaunchMeta
                    )

                    analyticsManager.screen(
                        DialogHolderC::class,
                        AnalyticsScreen.SCREEN_SESSION_INTERRUPTED
                    )
                }
            }

            is SilverBalanceChangeNavigation.RewardSessionError -> {
                // Errors older than the limit become a toast; recent ones show a plain error
                // without a game, or the P2P retry dialog with one.
                val timeSinceError = now() - dialog.timestamp
                if (timeSinceError > AppConstants.INSTANCE.retryCount) {
                    showToast(
                        "Error happened more than ${
                            AppConstants.INSTANCE.retryCount.formatGmtTime()
                        } ago", false
                    )
                    return
                }

                if (!isOverlaySuppressed()) {
                    val meta = dialog.gameLaunchMeta
                    if (meta == null) {
                        showErrorMessage(dialog.errorMsg)
                    } else {
                        showP2pSessionError(dialog.errorMsg, meta)
                    }

                    analyticsManager.screen(
                        InfoDialog::class,
                        AnalyticsScreen.SCREEN_SESSION_ERROR
                    )
                }
            }

            else -> handleSilverBalanceNavigation(dialog)
        }
    }

    /**
     * Launch onboarding flow and post results back to [MainActivity]
     */
    fun openOobe(viewData: OOBEPage) {
        // Request 133 brings the chosen tab and a follow-up step back in onActivityResult.
        val intent = Intent(this, OOBEActivity::class.java)
        intent.putExtra(OOBEActivity.OOBE_ID_EXTRA, viewData.id)
        startActivityForResult(intent, 133)
    }

    /**
     * Force user to sign-in.
     */
    @Throws(FeatureNotAvailableException::class)
    fun startSignIn() {
        if (userManager.getCortexUser().loginState == LoginState.LOGGED_IN) {
            throw FeatureNotAvailableException("User already sign-in")
        }

        launchAuthDelayed(this)
        analyticsManager.trackSignIn()
    }

    /**
     * Shows the cosmetic tutorial on the featured tab after dismissing other dialogs
     */
    fun showSelsaZa(cosmetic: String?) {
        // Clears every dialog fragment, the error dialogs and the banner before the cosmetic
        // tutorial; a copy already active stops here.
        if (isDialogFragmentActive("SelsaZaFragment")) return

        if (tabNavigation.selectedItemId != R.id.nav_featured) {
            selectNavItem(R.id.nav_featured)
        }

        dismissErrorAndOfflineDialogs()
        dismissDialogsWithTags(
            "CongratsDialogFragment_cosmetic",
            "CongratsDialogFragment_reward_earned",
        )
        dismissPersistBanner()

        // After the tagged dismissals, this closes every remaining dialog fragment too.
        dismissDialogFragments { true }

        showDialogFragment(
            SelsaZaFragment.create(cosmetic),
            "SelsaZaFragment",
            DialogGroup.Tutorial,
        )

        analyticsManager.screen(
            SelsaZaFragment::class.java,
            AnalyticsScreen.SCREEN_COSMETIC_TUTORIAL,
        )
    }

    fun dismissGoamaFragment() {
        popBackStackTo("GoamaFragment")
        executePendingTransactionsSafely()
    }

    fun suppressFiam() = FiamManager.run {
        isEnabled = false
    }

    // Re-enables in-app messaging only when nothing covers the screen
    fun maybeUnsuppressFiam() = FiamManager.run {
        // Only a disabled FIAM is reconsidered; it is enabled when no dialog fragment is added,
        // nothing suppresses overlays, the screen is clear and resumed, and no rating check runs.
        if (!isEnabled) {
            val hasDialogFragmentInFront = hasVisibleDialogFragment()
            val isOverlaySuppressed = isOverlaySuppressed("Maybe allow FIAM")

            val isViewUnobstructed = canShowDialogs()
            val isActivityTopMost = isResumed
            Logger2.info("maybeUnsuppressFIAM: hasDialogFragmentInFront=$hasDialogFragmentInFront, " +
                    "isOverlaySuppressed=$isOverlaySuppressed, isViewUnobstructed=$isViewUnobstructed, " +
                    "isActivityTopMost=$isActivityTopMost, isForegroundPopupCheckInProgress=${isRatingPending}")
            if (!hasDialogFragmentInFront &&
                !isOverlaySuppressed &&
                isViewUnobstructed &&
                isActivityTopMost &&
                !isRatingPending
            ) {
                Logger2.info("maybeUnsuppressFIAM: enabling...")
                isEnabled = true
            }
        } else {
            Logger2.info("maybeUnsuppressFIAM: Already enabled")
        }
    }

    fun refreshMainViewModel2() {
        mainViewModel.onGoamaBadgesAccepted()
    }

    fun reloadMainViewModel() {
        mainViewModel.reload()
    }

    /**
     * Display CosmeticClaimDialog
     */
    fun showCosmeticClaimDialog(
        cosmeticSlugId: String,
        currentlySelectedCosmetic: SelectedCosmetic?,
        customRedeemCode: String?) {

        // After the info dialogs are dismissed, an info dialog still showing is reused; otherwise
        // a new claim dialog is made. showNow commits at once.
        dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")
        val visibleDialog = findFragmentByTag2("InfoMessageDialog")
            .let { it as? BottomSheetDialogFragment }
            ?.takeIf { it.isDialogShowing() }
        val cosmeticFragment = visibleDialog ?: CosmeticClaimDialog.newInstance(cosmeticSlugId, currentlySelectedCosmetic, customRedeemCode)
        cosmeticFragment.showNow(supportFragmentManager, "CosmeticClaimDialog")
    }

    fun showNexplayLaunchConfirm(streamId: String) {
        val existingDialog = findFragmentByTag2(
            "NexplayLaunchConfirmDialog"
        ) as? LaunchConfirmDialog
        if (existingDialog == null || !existingDialog.isDialogShowing()) {
            showDialogFragment(
                LaunchConfirmDialog.newInstance(streamId),
                "NexplayLaunchConfirmDialog",
                DialogGroup.Default,
            )

            analyticsManager.screen(
                LaunchConfirmDialog::class,
                AnalyticsScreen.SCREEN_CONFIRM_LAUNCH
            )
        }
    }

    /**
     * Login reports DIALOG_ACTION_SIGNIN_FLOW_STARTED and the No button
     * DIALOG_ACTION_SIGNUP_DENIED.
     */
    fun showOfferwallLoginDialog() {
        dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")

        val visibleDialog = findFragmentByTag2("InfoMessageDialog")
            .let { it as? BottomSheetDialogFragment }
            ?.takeIf { it.isDialogShowing() }

        if (visibleDialog == null) {
            val args = Bundle()
            BottomMessageDialog
                .create(
                    args,
                    title = getString(R.string.offerwall_login_dialog_title),
                    subtitle = getString(R.string.offerwall_login_dialog_subtitle),
                    body = null,
                    positiveActionId = DIALOG_ACTION_SIGNIN_FLOW_STARTED,
                    positiveText = getString(R.string.ok),
                    negativeActionId = DIALOG_ACTION_SIGNUP_DENIED,
                    negativeText = getString(R.string.offerwall_login_dialog_no_button),
                    true,
                    0,
                )
                .show(supportFragmentManager, "InfoMessageDialog")
        }
    }

    /**
     * Shows only on main tabs and with no offline dialog up; OK takes the user to the library tab
     * through DIALOG_ACTION_NAV_LIBRARY.
     */
    fun showOfflineMessageDialog() {
        dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")

        val visibleDialog = findFragmentByTag2("OfflineMessageDialog")
            .let { it as? BottomSheetDialogFragment }
            ?.takeIf { it.isDialogShowing() }

        if (isOnAnyMainTab() && visibleDialog == null) {
            val args = Bundle()

            val header = getString(R.string.offline_dialog_header)
            val title = getString(R.string.offline_dialog_title)

            BottomMessageDialog
                .create(
                    args,
                    title = "$header $title" ,
                    subtitle = getString(R.string.offline_dialog_network_connection_required),
                    body = getString(R.string.offline_dialog_internet_connection),
                    positiveActionId = DIALOG_ACTION_NAV_LIBRARY,
                    positiveText = getString(R.string.ok),
                    negativeActionId = 0,
                    negativeText = null,
                    true,
                    0,
                )
                .show(supportFragmentManager, "OfflineMessageDialog")
        }
    }

    /**
     * Both overloads add the same two steps after the base class shows the dialog: FIAM off and
     * the view model told the view may be covered. showValmeVoDialog and
     * showTapjoyCurrencySaleDialog treat true as shown.
     */
    override fun showDialogFragment(
        baseDialogFragment: PriorityDialogFragment, tag: String, group: DialogGroup): Boolean {
        val isDialogStateSaved = super.showDialogFragment(baseDialogFragment, tag, group)
        suppressFiam()
        updateDialogOverlay()
        return isDialogStateSaved
    }

    override fun showDialogFragment(
        baseDialogFragment: BaseDialogFragment, tag: String, group: DialogGroup): Boolean {
        val isDialogStateSaved = super.showDialogFragment(baseDialogFragment, tag, group)
        suppressFiam()
        updateDialogOverlay()
        return isDialogStateSaved
    }

    /**
     * Game launch routes: mode launches ask for permissions, shortcuts remind of rewards, deep
     * links ask for login, banners launch at once, widgets show the unattributed install dialog;
     * the rest go to handleOtherNavigation.
     */
    fun handleNavigation(navigation: NavigationDestination) {
        when (navigation) {
            is NavigationDestination.LaunchWithMode -> {
                showP2pPermissionRequest(navigation.mode, navigation.meta)
            }
            is NavigationDestination.LaunchFromShortcut -> {
                showRewardReminderDialog(navigation.meta)
            }
            is NavigationDestination.LaunchFromDeepLink -> {
                showLoginRequiredDialog(navigation.meta)
            }
            is NavigationDestination.LaunchFromBanner -> {
                launchGame(navigation.meta)
            }
            is NavigationDestination.LaunchFromWidget -> {
                showUnattributedAppInstallDialog(navigation.meta)
            }
            else -> {
                handleOtherNavigation(navigation)
            }
        }
    }

    // Routes D-pad focus between the HUD, the tab pager and the navigation view
    override fun resolveKeyAction(
        currentView: View?,
        keyInput: DpadDirection,
    ): KeyAction {
        // With nothing focused, focus goes to the HUD's first focusable view, or the key is
        // swallowed.
        if (currentView == null) {
            return defaultFocusView
                ?.let { KeyAction.FocusViewKeyAction(it) }
                ?: KeyAction.HandledKeyAction()
        }

        return when {
            // From the HUD, Down asks the tab page and then the top fragment, taking the first
            // answer; Right on a large screen goes to the first interactive tab item. Only a focus
            // move is kept; anything else passes through.
            hudView == currentView -> {
                val action: KeyAction? = when {
                    keyInput == DpadDirection.Down -> listOf<Fragment?>(getCurrentFragment(), currentFragment())
                        .filterIsInstance(FocusInterceptor::class.java)
                        .mapFirstNonNull { it.resolveKeyAction(currentView, keyInput) }
                    keyInput == DpadDirection.Right -> isLargeScreen().let {
                        if (it) findVisibleNavigationView()?.let { view -> KeyAction.FocusViewKeyAction(view) } else null
                    }
                    else -> null
                }

                Logger2.info(">>> dispatchKeyEvent: currentFocus inside cortexHudView. Next view is $action ${getDeviceRotation()}")
                action?.takeIf { it is KeyAction.FocusViewKeyAction }
                    ?: KeyAction.PassthroughKeyAction()
            }
            // From page content: Down on a wide screen or Right on a large screen goes to the tab
            // bar, and Up goes to the HUD when it is visible.
            tabPager.isAncestorOf(currentView) || backstackContainer.isAncestorOf(currentView) -> {
                val nextView = when {
                    keyInput == DpadDirection.Down && isWideScreen() -> findVisibleNavigationView()
                    keyInput == DpadDirection.Right && isLargeScreen() -> findVisibleNavigationView()
                    keyInput == DpadDirection.Up && hudView.isVisible -> hudView
                    else -> null
                }

                Logger2.info(">>> dispatchKeyEvent: currentFocus inside tabPager. Next view is $nextView")
                nextView?.let { KeyAction.FocusViewKeyAction(it) } ?: KeyAction.PassthroughKeyAction()
            }
            // From the tab bar: moving deeper passes through; moving back out asks the page's
            // interceptor; Down on a large screen passes only from the first item; everything else
            // is swallowed.
            tabNavigation.isAncestorOf(currentView) -> when {
                keyInput == DpadDirection.Down && isWideScreen() ||
                        keyInput == DpadDirection.Right && isLargeScreen() -> {
                    Logger2.info(">>> dispatchKeyEvent: currentFocus inside navigationView.")
                    KeyAction.PassthroughKeyAction()
                }
                keyInput == DpadDirection.Up && isWideScreen() ||
                        keyInput == DpadDirection.Left && isLargeScreen() -> {
                    val interceptor = listOf<Fragment?>(getCurrentFragment(), currentFragment())
                        .filterIsInstance(FocusInterceptor::class.java).firstOrNull()
                    val action = interceptor?.resolveKeyAction(currentView, keyInput)
                    Logger2.info(">>> dispatchKeyEvent: currentFocus inside navigationView. Next action is $action from $interceptor")
                    action?.takeIf { it is KeyAction.FocusViewKeyAction }
                        ?: KeyAction.PassthroughKeyAction()
                }
                keyInput == DpadDirection.Down && isLargeScreen() ->
                    if (tabNavigation.isFirstChild(currentView)) KeyAction.PassthroughKeyAction() else KeyAction.HandledKeyAction()
                else -> KeyAction.HandledKeyAction()
            }
            else -> KeyAction.HandledKeyAction()
        }
    }

    fun hidePersistBanner() {
        persistBanner.dismiss()
    }

    fun showPromptedLoginDialog() {
        val existingDialog = findFragmentByTag2(
            "PromptedLoginDialog"
        ) as PromptedLoginDialog?

        if (existingDialog == null || !existingDialog.isDialogShowing()) {
            showDialogFragment(
                PromptedLoginDialog.newInstance(),
                "PromptedLoginDialog",
                DialogGroup.Default
            )

            analyticsManager.screen(
                PromptedLoginDialog::class,
                AnalyticsScreen.SCREEN_GUEST_LOGIN_REMINDER
            )
        }
    }

    /**
     * When levels are waiting to be announced, closing the bonus dialog opens the level up dialog.
     */
    fun showMultiRewardsCongrats(
        silverReward: Int,
        coinsReward: Int,
        gameTitle: String?,
        levelInfo: LevelInfo
    ) {
        val tag = "MultiRewardsCongratsDialog_$gameTitle"
        val existingDialog = findFragmentByTag2(tag) as app.caltero.AchievementBonusDialog?
        if (existingDialog == null || !existingDialog.isDialogShowing()) {
            val fragment = app.caltero.AchievementBonusDialog.newInstance(silverReward, coinsReward)
            if (levelInfo.levelsPendingNotify != null) {
                fragment.setDismissListener { di -> onLevelInfoDismissed(this, levelInfo, di) }
            }
            showDialogFragment(fragment, tag, DialogGroup.BonusCurrencyOffer)

            analyticsManager.screen(
                app.caltero.AchievementBonusDialog::class,
                AnalyticsScreen.SCREEN_REWARDED_PLAY_BONUS_XP,
            )
        }
    }

    /**
     * extras are merged into the dialog's own arguments, when it has any.
     */
    fun showLevelUpDialog(levelInfo: LevelInfo, extras: Bundle = Bundle(), layout: Int? = null, newLevel: Int? = null) {
        val existingDialog = findFragmentByTag2(
            "LevelUpDialogFragment"
        ) as? LevelUpDialog
        if (existingDialog == null || !existingDialog.isDialogShowing()) {
            val fragment = LevelUpDialog.newInstance(levelInfo, layout, newLevel)
            fragment.arguments?.putAll(extras)
            showDialogFragment(
                fragment,
                "LevelUpDialogFragment",
                DialogGroup.LevelUp,
            )
        }
    }

    fun showCreateGoldWalletPrompt(message: String?) {
        // The optional message follows the description in parentheses.
        val messageText = StringBuilder().apply {
            append(getString(R.string.start_gold_wallet_creation_description))
            append(' ')
            if (message != null) {
                append(" ($message)")
            }
        }.toString()
        showGenericDialog(
            tag = "CreateWalletMessageDialog",
            style = StyledDialogFragment.DialogStyle.Green,
            iconRes = R.drawable.ic_razer_gold_glow,
            bannerRes = R.drawable.ic_razer_gold_banner_text,
            dismissOnTap = true,
            title = getString(R.string.start_gold_wallet_creation_title),
            subtitle = messageText,
            positiveText = getString(R.string.button_create),
            positiveActionId = DIALOG_ACTION_START_GOLD_WALLET_CREATION_FLOW,
            negativeText = getString(R.string.button_not_now),
            negativeActionId = DIALOG_ACTION_EMPTY,
            cancelable = true,
        )

        analyticsManager.screen(
            AnalyticsScreen.SCREEN_DIALOG_CREATE_GOLD_WALLET_PROMPT
        )
    }

    fun expandAppBar() {
        appBarLayout.setExpanded(true)
    }

    /**
     * Clears the banner, the toasts and every dialog fragment before the P2P tutorial; an active
     * copy stops here.
     */
    fun showInstallGameTutorial(gameName: String?, launchGameAfterTutorial: Boolean    ) {
        if (isDialogFragmentActive(
                "InstallGameTutorialFragment"
            )) return
        dismissPersistBanner()
        with(achievementToast){
            clearAll(true)
        }
        // Every dialog fragment closes before the tutorial.
        dismissDialogFragments { true }
        val startX = if (launchGameAfterTutorial) 3 else null
        val startY = if (launchGameAfterTutorial) 3 else null

        showDialogFragment(
            P2PTutorialDialog.newInstance(gameName, startX, startY),
            "InstallGameTutorialFragment",
            DialogGroup.Highest,
        )
        analyticsManager.screen(
            P2PTutorialDialog::class.java,
            AnalyticsScreen.SCREEN_P2P_GAME_TUTORIAL
        )
    }

    fun setHudAvatar(avatarUrl: String?) {
        hudAvatarView.setAvatar(avatarUrl)
    }

    /**
     * Bottom inset of the banner: the height offset dimension while it is visible, else an empty
     * Rect.
     */
    val persistBannerRect: Rect
        get() = if (persistBanner.visibility == View.VISIBLE) {
            with(resources) {
                Rect(0, 0, 0, getDimensionPx(R.dimen.persist_banner_height_offset).toInt())
            }
        } else Rect(0, 0, 0, 0)

    fun handleOtherNavigation(navigation: NavigationDestination) {
        when (navigation) {
            is NavigationDestination.LaunchWithIndex -> {
                // From navigateTo, SilverLimitReachedFullScreenDialog with totalEarned 500 becomes
                // LaunchWithIndex(500), and here a GuestBalanceLimitReached(500) builds the
                // limit-reached dialog.
                if (isFullscreenNavigationAllowed(navigation)) {
                    SilverBalanceChangeNavigation.GuestBalanceLimitReached(
                            navigation.index).fromSilverNavigation(
                        this,
                        navigation.index
                    )?.let {
                        // The three numbers passed here are forwarded unchanged to
                        // showCalteRo.
                        showCalteRo(
                            it,
                            DIALOG_ACTION_POSITIVE_GUEST_LIMIT_REACHED,
                            DIALOG_ACTION_NEGATIVE_GUEST_LIMIT_REACHED,
                            DIALOG_ACTION_DISMISS_GUEST_LIMIT_REACHED
                        )

                        analyticsManager.screen(
                            CalteRoDialogFragment::class,
                            AnalyticsScreen.SCREEN_GUEST_LIMIT_REACHED
                        )
                    }
                }
            }
            is NavigationDestination.LaunchFromRecent ->  {
                // Each guest reminder carries the meta, so its decline and dismiss actions can
                // remind about or launch the same game.
                if (isFullscreenNavigationAllowed(navigation)) {
                    showSignUpWarning(
                        ReminderType.GUEST_COVERT_REMINDER_0203.fromReminderType(this),
                        DIALOG_ACTION_POSITIVE_GUEST_CLAIM_REMINDER,
                        DIALOG_ACTION_NEGATIVE_GUEST_CLAIM_REMINDER,
                        DIALOG_ACTION_DISMISS_GUEST_CLAIM_REMINDER,
                        navigation.meta,
                    )
                    analyticsManager.screen(
                        CalteRoDialogFragment::class,
                        AnalyticsScreen.SCREEN_GUEST_CLAIM_REMINDER
                    ) }
            }
            is NavigationDestination.LaunchFromTile -> {
                if (isFullscreenNavigationAllowed(navigation)) {
                    showSignUpWarning(
                        ReminderType.GUEST_COVERT_REMINDER_0202.fromReminderType(this),
                        DIALOG_ACTION_POSITIVE_GUEST_SIGNUP_REMINDER,
                        DIALOG_ACTION_NEGATIVE_GUEST_SIGNUP_REMINDER,
                        DIALOG_ACTION_DISMISS_GUEST_SIGNUP_REMINDER,
                        navigation.meta,
                    )
                    analyticsManager.screen(
                        CalteRoDialogFragment::class,
                        AnalyticsScreen.SCREEN_GUEST_SIGNUP_REMINDER
                    ) }
            }
            is NavigationDestination.LaunchFromSearch -> {
                if (isFullscreenNavigationAllowed(navigation)) {
                    showSignUpWarning(
                        ReminderType.LOGOUT_USER_LOGIN_REMINDER_10.fromReminderType(this),
                        DIALOG_ACTION_POSITIVE_GUEST_LOGIN_REMINDER,
                        DIALOG_ACTION_NEGATIVE_GUEST_LOGIN_REMINDER,
                        DIALOG_ACTION_DISMISS_GUEST_LOGIN_REMINDER,
                        navigation.meta,
                    )
                    analyticsManager.screen(
                        CalteRoDialogFragment::class,
                        AnalyticsScreen.SCREEN_GUEST_LOGIN_REMINDER
                    )
                } }
        }
    }

    @Inject
    lateinit var landscapeDeviceMonitor: LandscapeDeviceMonitor

    val achieveFragment: AchieveFragment?
        get() = getFragmentAt(CortexTab.ACHIEVE_INDEX) as? AchieveFragment

    val vfxAnchor: VfxLayoutAnchor?
        get() = vfxContainer.vfxLayoutAnchor

    /**
     * One permission dialog at a time under a tag shared with showPermissionRequest; P2P asks for
     * all P2P permission types with the launch meta.
     */
    fun showP2pPermissionRequest(mode: String, meta: GameLaunchMeta?) {
        val f = findFragmentByTag2("PermissionRequestFragment2")
        val d = f as? PermissionsDialogFragment
        if (d == null || !d.isDialogShowing()) {
            showDialogFragment(
                PermissionsDialogFragment.create(
                    mode, MultiPermissionRequest(P2P_PERMISSION_TYPES.toList(), meta)
                ),
                "PermissionRequestFragment2",
                DialogGroup.Permission
            )
        }
    }

    // TabLoadingHost: a tab's loading shows as the loading dialog kept under that tab's tag.
    override fun showTabLoading(tag: String) = showLoadingDialog(tag)

    /**
     * Per-tab loading dialogs use the same tag rule as showLoadingDialog and dismissLoadingDialog.
     */
    override fun hideTabLoading(tag: String) = dismissLoadingDialog(tag)

    /**
     * Tags are the host tag plus _loading_dialog: MainActivityLoadingDialogTag becomes
     * MainActivityLoadingDialogTag_loading_dialog, the same tag dismissLoadingDialog builds.
     */
    override fun showLoadingDialog(hostFragmentTag: String) {
        val loadingDialogTag = hostFragmentTag + "_loading_dialog"
        if (isDialogFragmentActive(loadingDialogTag)) {
            Timber.i("showLoadingDialog: $loadingDialogTag is already showing")
            return
        }
        Timber.i("showLoadingDialog: $loadingDialogTag")
        showDialogFragment(LoadingDialog(), loadingDialogTag, DialogGroup.Loading)
    }

    /**
     * The rules dialog opens only when the achieve fragment exists after the tab switch.
     */
    fun showDailyLootAchievements(showRules: Boolean, animateCurrentDay: Boolean) {
        selectNavItem(R.id.nav_achieve)
        achieveFragment?.apply { scrollToDailyLootBanner() }?.let {
            if (showRules) {
                showDailyLootRulesDialog(animateCurrentDay)
            }
        }
    }

    fun onSilverTutorialDismissed() {
        mainViewModel.onSilverTutorialDismissed()
    }

    fun selectNavItem(id: Int) {
        tabNavigation.setSelectedItemId(id)
    }

    /**
     * The welcome gift's congrats dialog (action 3101) was confirmed: what follows it is the
     * cosmetic tutorial from its first step, as for an owned gift, which goes there "without the
     * congrats dialog" (WelcomeGiftFragment); the tutorial closes "CongratsDialogFragment_cosmetic".
     */
    fun showCongratsDialog() {
        showSelsaZa(null)
    }

    /**
     * The analyzer welcome dialog's Go (action 166): the dialog closes and the tap is logged, as
     * SocialSharingWelcomeFragment's Go does.
     */
    fun handleCloseAction() {
        analyticsManager.eventActionAnalyzerWelcomeGoTap()
    }

    fun openSocialShare() {
        libraryFragment?.onShareButtonClicked()
    }

    /**
     * Other permission requests use the concurrent mode and carry the transaction and reward
     * details.
     */
    fun showPermissionRequest(
        permissionsRequest: MultiPermissionRequest,
        transactionId: String?,
        lootedFrom: String?,
        gameCategory: String?,
        rewardBundle: Bundle?
    ) {
        val f = findFragmentByTag2("PermissionRequestFragment2")
        val d = f as? PermissionsDialogFragment
        if (d == null || !d.isDialogShowing()) {
            showDialogFragment(
                PermissionsDialogFragment.create(
                    "concurrent", permissionsRequest, transactionId, lootedFrom, gameCategory, rewardBundle
                ),
                "PermissionRequestFragment2",
                DialogGroup.Permission
            )
        }
    }

    fun openDeepLink(deepLink: String) {
        openUrlOrDeepLink(deepLink)
    }

    fun showDailyLootCongrats(
        animatePreviousDay: Boolean,
        bonusCortexTokens: Int,
        @DrawableRes
        bonusCortexRewardIconResources: Int? = null
    ) {
        // The rewarded video model is told the daily loot offer is handled before the dialog
        // shows.
        rewardedVideoViewModel.dismissDailyLoot()
        val d = findFragmentByTag2("DailyLootCongratsDialog") as DailyLootBonusDialog?
        if (d == null || !d.isDialogShowing()) {
            showDialogFragment(
                DailyLootBonusDialog.newInstance(
                    animatePreviousDay, bonusCortexTokens, bonusCortexRewardIconResources
                ),
                "DailyLootCongratsDialog",
                DialogGroup.BonusCurrencyOffer
            )
            analyticsManager.screen(
                DailyLootBonusDialog::class, AnalyticsScreen.SCREEN_DAILYLOOT_BONUS
            )
        }
    }

    /**
     * Only Discover is handled, and it scrolls to the top.
     */
    fun scrollToBottom() {
        when (val fragment = currentFragment()) {
            is DiscoverFragment -> {
                fragment.scrollToTop()
            }

            else -> {
                Timber.e("vScrollToBottom: Not implemented for ${fragment?.javaClass?.simpleName}")
            }
        }
    }

    /**
     * Routes a deep link's nav value to a screen; the other keys of the bundle hold its
     * parameters, all read as strings.
     */
    fun handleDeepLinkBundle(bundle: Bundle, showNotificationOnFailure: Boolean = true) {
        // A Tapjoy push payload key marks the offer wall link as coming from a push, for
        // analytics.
        val isTapjoyEvent = bundle.containsKey("com.tapjoy.PUSH_PAYLOAD")
        Timber.i("handleDeepLink: ${bundle.describe()}")

        val navId = bundle.getString("nav")
        if (navId == null) {
            Timber.w("Deeplink does not contain \"nav\" key in its query params")
            return
        }

        // Congrats dialogs and tutorials block deep links: they are dismissed, and one retry runs
        // 500 ms later with showNotificationOnFailure false, so that retry never schedules
        // another.
        if (hasCongratsDialogShowing()) {
            dismissDialogFragments { it is CongratsDialogFragment }
            dismissDialogsWithTags(
                "CongratsDialogFragment_reward_earned",
                "CongratsDialogFragment_cosmetic",
            )
            if (showNotificationOnFailure) {
                // Try again once the congrats dialogs are gone
                mainHandler.postDelayed({ handleDeepLinkBundle(bundle, false) }, 500)
            }
            return
        }

        // Until TOS is accepted, links only show a debug toast.
        if (!appSettings2.isUserDataCollectionAccepted) {
            debugToast("User data collection not accepted")
            return
        }

        when (navId) {
            "rewards" -> selectNavItem(R.id.nav_rewards)
            "featured" -> {
                val tileId = bundle.getString("tile_id")
                // delay is milliseconds as text; missing or not a number means 0. Scrolling
                // retries 10 times a second apart.
                val delayMs = bundle.getString("delay").toLongOrDefault(0L)
                navigateToFeaturedWithDelay(
                    analyticKey = bundle.getString("analytic_key"), tileId = tileId,
                    withDelay = delayMs, maxRetry = 10, retryDelay = 1000L, scrollToTop = true
                )
            }

            "tapjoy_offerwall" -> {
                selectNavItem(R.id.nav_featured)
                val key = bundle.getString("analytic_key")
                Timber.w("handleDeepLink PARAM_TAPJOY_OFFERWALL onTapjoyCardClicked")
                discoverViewModel.onTapjoyClicked(key, null)
                if (isTapjoyEvent) {
                    analyticsManager.logTapjoyPushOfferwallDeeplinkTap()
                } else {
                    analyticsManager.logGenericOfferwallDeeplinkPressed()
                }
            }

            "dailyloot" -> {
                // animate_current_day defaults to true; any text other than true, ignoring case,
                // gives false.
                val animateCurrentDay = bundle.getString("animate_current_day")?.toBoolean() ?: true
                if (userManager.getCortexUser().isAchievementSupported) {
                    showDailyLootAchievements(true, animateCurrentDay)
                } else {
                    selectNavItem(R.id.nav_achieve)
                }
            }

            "achieve" -> {
                selectNavItem(R.id.nav_achieve)
                val achievementId: String? = bundle.getString("achievement_id")
                val careerId = bundle.getString("career_id")
                when {
                    // achievement_id wins over career_id; with neither, the achieve page goes back
                    // to the top.
                    achievementId != null -> achieveFragment?.scrollToDailyBanner(achievementId)
                    careerId != null -> showCareerDetail(careerId, null, null, false)
                    else -> achieveFragment?.resetToTop()
                }
            }

            "daily_bonus_loot" -> {
                selectNavItem(R.id.nav_achieve)
                if (userManager.getCortexUser().isAchievementSupported) {
                    rewardedVideoViewModel.showDailyQuestBonus()
                }
            }

            "dqc_envelope" -> {
                selectNavItem(R.id.nav_achieve)
                if (userManager.getCortexUser().isAchievementSupported) {
                    showEnvelopeDQC(true)
                }
            }

            "analyzer" -> {
                val range = GameStatsDateRange.findByName(bundle.getString("game_stats_date_range"))
                selectNavItem(R.id.nav_library)
                // The date range is applied 2 s after the library tab opens.
                postDelayedIfAlive(mainHandler, 2000) {
                    range?.let { onStatsDateRangeChanged(this, it) }
                }
            }

            "leaderboard" -> {
                // The leaderboard opens over the rewards tab half a second later.
                navigateToRewards()
                val animatePosition = bundle.getString("animate_user_pos")?.toBoolean() ?: true
                val defaultTab = BracketType.find(bundle.getString("default_tab"))
                postDelayedIfAlive(mainHandler, 500) {
                    onBracketSelected(this, defaultTab, animatePosition)
                }
            }

            "library" -> {
                val libraryViewMode =
                    bundle.getString("library_view_mode")
                        ?.let { lvm -> LibraryViewMode.values().firstOrNull { it.name.equals(lvm, true) } }
                if (libraryViewMode != null) {
                    mainViewModel.setLibraryViewMode(libraryViewMode)
                }
                selectNavItem(R.id.nav_library)
            }

            "silver_catalog" -> {
                val productId = bundle.getString("catalog_item_id")
                val searchQuery = bundle.getString("search_query")
                navigateToRewards()
                if (productId != null) {
                    // The catalog item and the search each retry 3 times every 2 s while the
                    // rewards page loads.
                    rewardsFragment?.performCatalogClick(productId, maxRetries = 3, interval = 2000L)
                }
                if (searchQuery != null) {
                    rewardsFragment?.fillSearchInput(
                        searchQuery = searchQuery, maxRetries = 3, interval = 2000L
                    )
                }
            }

            "goama" -> showGoama(false, bundle)
            "wallet" -> showInventory()
            "dna_home" -> showInventory()
            "dna_my_cortex" -> showInventory()
            "dna_favorites" -> showInventory()

            "sign_in" -> {
                try {
                    startSignIn()
                } catch (e: FeatureNotAvailableException) {
                    Timber.w("handleDeepLink: startSignInFlow - Cannot fulfill deeplink request %s", e.message)
                }
            }

            "social_sharing" -> {
                val showPopUp = bundle.getString("show_pop_up")?.toBoolean() ?: true
                val shareImmediately = bundle.getString("share_immediately")?.toBoolean() ?: false
                selectNavItem(R.id.nav_library)
                // The pop-up wins over share_immediately when both are set.
                if (showPopUp) {
                    showAnalyzerWelcomeDialog()
                } else if (shareImmediately) {
                    openSocialShare()
                }
            }

            "career_detail" -> {
                val careerId = bundle.getString("career_id")
                val achievementId: String? = bundle.getString("achievement_id")
                if (careerId != null && userManager.getCortexUser().isAchievementSupported) {
                    showCareerDetail(
                        careerId = careerId, career = null, achievementId = achievementId, fromNotification = true
                    )
                } else {
                    selectNavItem(R.id.nav_achieve)
                }
            }

            "inventory" -> showInventory()

            "persistent_banner" -> {
                bundle.getString("banner_id")?.let {
                    mainViewModel.onPersistentBannerRequested(it)
                }
            }

            "oobe_page" -> {
                val oobePage = bundle.getString("oobe_id")
                    ?: bundle.getString(DeepLinkKeys.DEEPLINK_HANDLER_KEY_OOBE_CARD_ID)
                // oobe_id falls back to the card id key; after trimming and lowercasing it must be
                // in the supported set, otherwise help is opened instead.
                if (oobePage != null &&
                    DeepLinkConfig.DEEPLINK_HANDLER_SUPPORT_OOBE_ID_SET.contains(oobePage.trim().lowercase(Locale.ENGLISH))
                ) {
                    mainViewModel.onOobePageRequested(oobePage.trim())
                } else {
                    mainViewModel.onHelpRequested()
                    Timber.w("handleDeepLink: oobe card not supported. $oobePage")
                }
            }

            "claim_cosmetic" -> {
                val slugId = bundle.getString("slug_id")
                val redeemCode = bundle.getString("redeem_code")
                // The redeem code is masked in the log.
                Timber.w("handleDeepLink: PARAM_COSMETIC_CLAIM slugId=$slugId, redeemCode=${redeemCode?.let { "***" }}")
                if (userManager.getCortexUser().isCosmeticClaimSupported && !slugId.isNullOrEmpty()) {
                    showCosmeticClaimDialog(slugId, mainViewModel.selectedCosmetic.value, redeemCode)
                }
            }

            "monthly_loot" -> {
                val animateCurrentDay = bundle.getString("animate_current_day")?.toBoolean() ?: true
                selectNavItem(R.id.nav_achieve)
                showMonthlyLoot(animateCurrentDay)
            }

            "game_booster" -> {
                // Only on phones the device check accepts, and only when the booster package is
                // enabled.
                if (!isRazerPhone) return
                if (packageManager.isPackageEnabled("com.tallavik.gamebooster")) {
                    showGameBoosterUpdateDialog()
                    analyticsManager.screen(AnalyticsScreen.SCREEN_GAMEBOOSTER)
                }
            }

            "game_category_detail" -> {
                val id = bundle.getString("game_category_id")
                val category = id?.let { GameCategory.findWithString(it) }
                if (category != null) {
                    showCategoryDetail(category)
                } else {
                    Timber.w("handleDeepLink: gameCategoryId not supported. $id")
                }
            }

            "elite_rank_tutorial" -> showEliteRankTutorial(null)
            "open_gaming_mode_control_panel" -> {
                selectNavItem(R.id.nav_library)
                postDelayedIfAlive(mainHandler, 500) { showSeldaRelFragment() }
            }

            "expand_gaming_mode_switch" -> {
                selectNavItem(R.id.nav_library)
                postDelayedIfAlive(mainHandler, 500) { notifyInAppMessageShown(this) }
            }

            else -> return
        }
    }

    /**
     * A FocusInterceptor tab page decides first; the activity's resolveKeyAction takes over when
     * that page returns IgnoredKeyAction, throws, or is a ViewModelEvent while focus sits in the
     * tab bar.
     */
    override fun findFocusTarget(currentFocus: View?, input: KeyInput): FocusOverrideResult? {
        // KeyNavigationActivity passes its KeyInput; the fragments resolve keys by DpadDirection (same constants).
        val keyInput = DpadDirection.valueOf(input.name)
        val fragment = getCurrentFragment()
        val currentFragment = this.currentFragment()
        return if (fragment is FocusInterceptor) {
            try {
                val isWithinTabBar = tabNavigation.isAncestorOf(currentFocus)
                if (fragment is ViewModelEvent && isWithinTabBar) {
                    throw Exception("Tab bar should decided on focus")
                }
                FocusOverrideResult(
                    fragment, fragment.resolveKeyAction(currentFocus, keyInput)
                ).run {
                    if (keyAction is KeyAction.IgnoredKeyAction) {
                        throw Exception("Parent should decided on focus")
                    }
                    this
                }
            } catch (e: Throwable) {
                FocusOverrideResult(this, resolveKeyAction(currentFocus, keyInput))
            }
        } else {
            // Otherwise the top fragment decides only when it is an interceptor and focus is
            // inside the pager but outside its own view.
            if (
                currentFragment != null && viewPager.isAncestorOf(currentFocus) &&
                currentFragment.view?.isAncestorOf(currentFocus) == false &&
                currentFragment is FocusInterceptor
            ) {
                FocusOverrideResult(
                    currentFragment,
                    currentFragment.resolveKeyAction(currentFocus, keyInput)
                )
            } else {
                super.findFocusTarget(currentFocus, input)
            }
        }
    }

    /**
     * http(s) links outside the app's mobile path open in the in-app web view for request 200;
     * mobile links and other schemes are parsed into deep link parameters. A string with no scheme
     * does nothing.
     */
    fun openUrlOrDeepLink(urlOrDeepLink: String?) {
        if (urlOrDeepLink == null) return

        // Outside web links open in the in-app browser; anything else is handled as a deep link
        try {
            val uri = Uri.parse(urlOrDeepLink)
            val schemeName = uri.scheme ?: return
            // startsWith http already covers https.
            if (urlOrDeepLink.contains("www.vendor.example/cortex/mobile").not() &&
                (schemeName.startsWith("http") || schemeName.startsWith("https"))
            ) {
                startActivityForResult(
                    SimpleWebViewActivity.createIntent(
                        this, "", urlOrDeepLink
                    ), 200
                )
                return
            }
        } catch (e: Throwable) {
            Timber.e(e)
        }

        try {
            handleDeepLinkBundle(parseDeepLinkParams(urlOrDeepLink))
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    /**
     * The link line asks signed-out users to sign in; signed-in users get action 99, which only
     * toasts that they are logged in. OK reports 210, whose branch hands EXTRA_ANIMATE_CURRENT_DAY
     * to the monthly loot screen.
     */
    fun showDailyLootRulesDialog(animateCurrentDay: Boolean) {
        if (isDialogFragmentActive("CortexAlertDialog-dailyloot-info")) return

        val notLoggedInLook = userManager.getCortexUser().loginState != LoginState.LOGGED_IN
        val clampedTitle = getString(R.string.earning_rules_daily_rewards_title)
        val clampedMessage = getString(R.string.dailyloot_rules_v2_subtitle)
        val linkLabel = getString(R.string.dailyloot_rules_v2)
        val linkPath = getString(R.string.dailyloot_rules_v2_tap_here).lowercase()
        val dialogAction = if (notLoggedInLook) {
            DIALOG_ACTION_SIGNIN_FLOW_STARTED
        } else {
            99
        }
        showGenericDialog(
            // Set dialog tag
            tag = "CortexAlertDialog-dailyloot-info",
            // Set dialog style
            style = StyledDialogFragment.DialogStyle.Grey,
            // Set title
            translateTitle = clampedTitle, showCloseButton = false, translateSubtitle = clampedMessage,
            // Set message and its click action
            translateMessage = linkLabel, translateMessageClickAction = linkPath,
            dialogAction = dialogAction,
            // Set positive button text and action
            translatePositiveText = getString(R.string.ok),
            positiveAction = 210,
            showMessageButton = true,
            cancelable = true,
            bundle = bundleOf("EXTRA_ANIMATE_CURRENT_DAY" to animateCurrentDay),
        )
    }

    lateinit var trackingEventBus: AppEventBus

    lateinit var cortexTrackerManager: CortexTrackerManager

    @Inject
    lateinit var appManager: AppManager

    @Inject
    lateinit var networkMonitor: NetworkMonitor

    @Inject
    lateinit var rewardManager: RewardManager

    @Inject
    lateinit var fiamManager: FIAMManager

    private val hudAvatarLazy: Lazy<HudAvatarView> =
        viewLazy<HudAvatarView>(this@MainActivity, R.id.hud_avatar_view)

    val overlayView: View
        get() = hudStatusBarArea

    val hudView: CortexHudView
        get() = cortexHudView

    /**
     * Shares the create-wallet tag, so it replaces any dialog showing under that tag.
     */
    fun showPlayServicesUnavailableDialog() {
        showGenericDialog(
            "CreateWalletMessageDialog", StyledDialogFragment.DialogStyle.Green,
            R.drawable.ic_oops_w64dp, 0,
            title = getString(R.string.error_dialog_title),
            isTitleHighlighted = false,
            subtitle = getString(R.string.play_service_not_available_title),
            body = getString(R.string.play_service_not_available_description),
            positiveButtonText = getString(R.string.dismiss_button),
            positiveRequestCode = DIALOG_ACTION_EMPTY,
            cancelable = true
        )
        analyticsManager.screen(AnalyticsScreen.SCREEN_DIALOG_GOOGLE_PLAY_SERVICE_UNAVAILABLE)
    }

    /**
     * The HUD's first focusable view, used when nothing has focus.
     */
    override val defaultFocusView: View?
        get() = hudView.findFocusableView()

    fun refreshMainViewModel3() {
        mainViewModel.refresh()
    }

    /** The full refresh of the main screen's data, beyond the wallet alone. */
    private fun refreshMain() = mainViewModel.refresh()

    /**
     * Login reports DIALOG_ACTION_SIGNIN_FLOW_STARTED and No thanks DIALOG_ACTION_SIGNUP_DENIED.
     */
    fun showLogoutDialog() {
        dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")
        val dialog = findFragmentByTag2("InfoMessageDialog") as? BottomSheetDialogFragment
        if (dialog == null || !dialog.isDialogShowing()) {
            BottomMessageDialog
                .create(
                    Bundle(),
                    getString(R.string.profile_logout_title),
                    getString(R.string.profile_logout_subtitle),
                    getString(R.string.profile_logout_bottom_text),
                    DIALOG_ACTION_SIGNIN_FLOW_STARTED,
                    getString(R.string.profile_login_button),
                    DIALOG_ACTION_SIGNUP_DENIED,
                    getString(R.string.offerwall_login_dialog_no_button),
                    true,
                    0
                )
                .show(supportFragmentManager, "InfoMessageDialog")
        }
    }

    /**
     * The daily loot needs a signed-in user: the login prompt (the daily loot's login reminder
     * texts, login or no thanks).
     */
    fun showDailyLootLoginDialog() = showLogoutDialog()

    fun showRazerGoldPurchaseDialog() {
        val purchaseGoldDialog =
            findFragmentByTag2("RazerGoldPurchaseDialog") as? PurchaseGoldDialog
        if (purchaseGoldDialog == null || !purchaseGoldDialog.isDialogShowing()) {
            showDialogFragment(
                PurchaseGoldDialog.create(),
                "RazerGoldPurchaseDialog",
                GroupKind.UserTriggered
            )
        }
        // The screen event is logged even when the dialog was already showing.
        analyticsManager.screen(
            PurchaseGoldDialog::class,
            AnalyticsScreen.SCREEN_DIALOG_GOOGLE_IAP_CATALOG
        )
    }

    fun updateHudCurrencyAdded(l: Long, currency: CortexCurrency? = null) {
        // Holds the HUD counter of the currency being earned for l ms, so it counts up once the
        // reward animation lands. The HUD shows silver and the XP level; a null or unlisted
        // currency holds both counters.
        when (currency) {
            CortexCurrency.ZSILVER -> hudView.animateSilverBalance(l)
            CortexCurrency.EXP -> hudView.animateLevelProgress(l)
            else -> {
                hudView.animateSilverBalance(l)
                hudView.animateLevelProgress(l)
            }
        }
    }

    fun showDailyLootTutorial(silverText: String?) {
        if (isDialogFragmentActive("DailyLootTutorialFragment")) {
            return
        }
        // The daily-quest envelope and its flip screen cover the Achieve tab's banners; while either
        // is up the tutorial is dropped, and asked again only by onDailyQuestCardsClosed (the flip
        // screen's Close, the envelope's timed close).
        if (isDialogFragmentActive(EnvelopeDQCFragment.TAG) ||
            isDialogFragmentActive(com.daltanor.cortex.ui.achieve.dqc.FlipDQCFragment.TAG)) {
            return
        }
        if (tabNavigation.selectedItemId != R.id.nav_achieve) {
            selectNavItem(R.id.nav_achieve)
        }
        dismissPersistBanner()
        achievementToast.clearAll(true)
        hideOverlays()
        showDialogFragment(
            DailyLootTutorialFragment.newInstance(silverText),
            "DailyLootTutorialFragment",
            GroupKind.Highest
        )
        analyticsManager.screen(
            DailyLootTutorialFragment::class.java,
            AnalyticsScreen.SCREEN_DAILYLOOT_TUTORIAL
        )
    }

    /**
     * An info dialog still showing after the dismissal is reused; otherwise a redeem dialog is
     * made for the fee. showNow commits at once.
     */
    fun showGoamaSilverRedeemDialog(
        input: Double,
        confirmResponse: ResponseAsyncData,
        cancelResponse: ResponseAsyncData
    ) {
        dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")
        val dialog = (findFragmentByTag2("InfoMessageDialog") as TournamentRedeemDialog?)?.takeIf {
            it.isDialogShowing()
        } ?: TournamentRedeemDialog.newInstance(
            TournamentFee(input, CortexCurrency.GOLD),
            confirmResponse,
            cancelResponse
        )
        dialog.showNow(supportFragmentManager, "InfoMessageDialog")
        analyticsManager.screen(
            TournamentRedeemDialog::class,
            AnalyticsScreen.SCREEN_DIALOG_GOAMA_SILVER_REDEEM
        )
    }

    fun showGoamaGoldCheckoutDialog(
        input: Int,
        confirmResponse: ResponseAsyncData,
        cancelResponse: ResponseAsyncData
    ) {
        dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")
        val dialog = (findFragmentByTag2("InfoMessageDialog") as TournamentRedeemDialog?)?.takeIf {
            it.isDialogShowing()
        } ?: TournamentRedeemDialog.newInstance(
            TournamentFee(input.toDouble(), CortexCurrency.ZSILVER),
            confirmResponse,
            cancelResponse
        )
        dialog.showNow(supportFragmentManager, "InfoMessageDialog")
        analyticsManager.screen(
            TournamentRedeemDialog::class,
            AnalyticsScreen.SCREEN_DIALOG_GOAMA_GOLD_CHECKOUT
        )
    }

    /**
     * Pops the named entry and everything above it; a name not on the stack pops nothing.
     */
    fun popBackStackTo(tag: String) {
        supportFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun showDebugDialog() {
        val dialog = findFragmentByTag2("DebugDialog") as DebugDialog?
        if (dialog == null || !dialog.isDialogShowing()) {
            DebugDialog.newInstance()
                .show(supportFragmentManager, "DebugDialog")
        }
    }

    /**
     * All these alerts share one tag, so a new one replaces the one showing; the body is marked as
     * HTML.
     */
    fun showCortexAlertDialog(
        title: String?,
        header: String?,
        body: String
    ) {
        showGenericDialog(
            "CortexAlertDialog", StyledDialogFragment.DialogStyle.Grey,
            title = title,
            isTitleHighlighted = false,
            subtitle = header,
            body = body,
            positiveButtonText = getString(R.string.dismiss_button),
            cancelable = true,
            isBodyHtml = true
        )
    }

    /**
     * The reauthentication prompt is skipped while one shows or overlays are suppressed; only its
     * positive login action id is set.
     */
    fun showRequestReauthenticateDialog() {
        if (isReauthDialogShowing) {
            Logger2.warn("showRequestReauthenticateDialog: Dialog already showing")
            return
        }
        if (isOverlaySuppressed("Reauthenticate")) {
            Logger2.warn("showRequestReauthenticateDialog: Overlay is suppressed")
            return
        }
        CalteRoDialogs.show(
            this,
            ReminderType.LOGOUT_USER_LOGIN_REMINDER_10.fromReminderType(this),
            DIALOG_ACTION_POSITIVE_GUEST_LOGIN_REMINDER,
            -1,
            -1,
            null,
            "REAUTHENICATION_ALERT_DIALOG_TAG"
        )
    }

    val coordinatorLayout: CoordinatorLayout
        get() = appBarViewPagerLayout

    /**
     * Updates the avatar and overlays right away; the level and silver part may be delayed, and a
     * pending delayed render wins unless forceNewData.
     */
    fun renderAppBar(
        data: MainViewData?,
        forceNewData: Boolean
    ) {
        if (data == null) {
            return
        }
        // No current tab means the pager is on an unknown position, and nothing is drawn.
        if (getCurrentTabFragment() == null) {
            return
        }

        data.user

        hudAvatarView.setAvatar(data.avatarUrl)

        val activeId = mainViewModel.selectedCosmetic.value?.thumbnailImageOverlays
        hudAvatarView.setOverlays(activeId)

        hudView.setOnClickListener { view -> onServerStatusClick(view) }

        if (hudHandler.hasMessages(0, "MSG_TOKEN_RENDER_HUD_VIEW") && !forceNewData) {
            Logger2.info("renderAppBar: Existing delayed renderHudView call pending.")
            return
        }

        // A forced render, a HUD showing 0 or nothing, or a hidden HUD bar draws at once;
        // otherwise the render waits 3 seconds.
        val delay = if (forceNewData || ((hudView.hudBar.renderedSilverAmount
                ?: 0) == 0) || hudView.hudBar.visibility != View.VISIBLE
        ) 0L else 3L * DateUtils.SECOND_IN_MILLIS

        renderHudView(data, delay)
    }

    fun getTutorialOverlayView(): View {
        return hudDropShadow
    }

    /**
     * Go takes the user to the achieve tab through DIALOG_ACTION_NAV_ACHIEVE.
     */
    fun showGainMoreXpDialog() {
        showGenericDialog(
            "GainMoreXPReminderDialog", StyledDialogFragment.DialogStyle.PurplePink,
            R.drawable.ic_achieve_white_purplepink_dialog, 0,
            title = getString(R.string.gain_more_xp_dialog_title),
            isTitleHighlighted = true,
            body = getString(R.string.gain_more_xp_dialog_body),
            positiveButtonText = getString(R.string.button_go),
            positiveRequestCode = DIALOG_ACTION_NAV_ACHIEVE,
            negativeButtonText = getString(R.string.button_no_thanks),
            cancelable = true,
            iconPadding = 9.0f
        )
    }

    /**
     * The claim is marked as notified before the congrats shows.
     */
    fun showCosmeticWatchAdEarned(navigation: app.zenledor.RewardedVideoFlowEvent.CosmeticEarnedEvent) {
        rewardedVideoViewModel.markClaimNotified(navigation.rewardedVideoRecord)
        val mainCosmetic: ImageOverlay = navigation.cosmetic.getFullAssetImageOverlay()
        val cosmeticIcons: MutableList<ImageOverlay> = (navigation.overlays?.toMutableList()
            ?: ArrayList())
        // Remove main cosmetic icon.
        cosmeticIcons.removeAll { it == mainCosmetic }
        // Added back at the end, so the main cosmetic appears once and last: [A, main, B] becomes
        // [A, B, main].
        cosmeticIcons.add(navigation.cosmetic.getFullAssetImageOverlay())
        showCosmeticCongrats(
            navigation.cosmetic.title,
            cosmeticIcons,
            false
        )
        analyticsManager.screen(
            FullscreenMessageDialog::class,
            AnalyticsScreen.SCREEN_COSMETIC_WATCH_AD_EARNED
        )
    }

    /**
     * Any earn-more dialog is dismissed first, and a new one is created and shown at once.
     */
    fun showEarnMoreSilverDialog() {
        dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog", "EarnMoreSilverDialog")
        val d = findFragmentByTag2(
            "EarnMoreSilverDialog"
        ) as? EarnMoreSilverDialogFragment

        (if (d == null || !d.isDialogShowing()) EarnMoreSilverDialogFragment.create() else d)
            .showNow(supportFragmentManager, "EarnMoreSilverDialog")
        analyticsManager.screen(
            EarnMoreSilverDialogFragment::class,
            AnalyticsScreen.SCREEN_DIALOG_EARN_MORE_SILVER
        )
    }

    /**
     * Clears the banner, toasts and overlays and opens the inventory under the elite rank
     * tutorial.
     */
    fun showEliteRankTutorial(silverText: String?) {
        if (isDialogFragmentActive("EliteRankTutorialFragment")) {
            return
        }
        dismissPersistBanner()
        achievementToast.clearAll(true)
        hideOverlays()
        showInventory()
        showDialogFragment(
            EliteRankTutorialFragment.newInstance(silverText),
            "EliteRankTutorialFragment",
            GroupKind.Highest
        )
        analyticsManager.screen(
            EliteRankTutorialFragment::class.java,
            AnalyticsScreen.SCREEN_ELITE_RANK
        )
    }

    /**
     * The old settings screen is popped and the pop applied, so addTabFragment does not refuse the
     * same tag.
     */
    fun openSettings() {
        popBackStackTo("SettingsFragment")
        executePendingTransactionsSafely()
        SettingsFragment.newInstance().let {
            addTabFragment(it, "SettingsFragment")
        }
    }

    fun dismissPersistBanner() {
        persistBanner.dismiss()
    }

    /** The inventory's gear: the settings screen of the settings view model's events. */
    fun showSettings() = openSettings()

    /** The same error dialog for a message built by ErrorMessageManager. */
    fun showErrorBottomDialog(
        title: String = getString(R.string.error_dialog_title),
        message: com.daltanor.cortex.managers.Message
    ) = showErrorBottomDialog(
        title,
        Message(message.descriptionText, message.resolutionText, message.isAllowRetry, message.isTemporary)
    )

    /**
     * Suppressed while the server status alert shows; while a tutorial shows, the subtitle becomes
     * a toast; otherwise it shows only on main tabs with no error dialog up.
     */
    fun showErrorBottomDialog(
        title: String = getString(R.string.error_dialog_title),
        message: Message
    ) {
        dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")
        val dialog = findFragmentByTag2("ErrorMessageDialog") as? BottomSheetDialogFragment
        if (isServerStatusDialogShowing) {
            Logger2.warn("Warning!!! Error message suppressed." + message.subtitle + ", " + message.body)
            return
        }
        Logger2.info(
            "showErrorBottomDialog: isTutorialOverlayShowing=" + isTutorialOverlayShowing() +
                    ",isErrorAllowedOnCurrentTab=" + isOnAnyMainTab() + ", " + message
        )
        if (isTutorialOverlayShowing()) {
            showToast(message.subtitle, false)
        } else if (isOnAnyMainTab() && (dialog == null || !dialog.isDialogShowing())) {
            // Retry reports DIALOG_ACTION_RETRY, which refreshes the current tab; without retry
            // the button is OK with DIALOG_ACTION_EMPTY.
            BottomMessageDialog.create(
                Bundle(),
                title,
                message.subtitle,
                message.body,
                if (message.isAllowRetry) DIALOG_ACTION_RETRY else DIALOG_ACTION_EMPTY,
                getString(if (message.isAllowRetry) R.string.error_dialog_retry else R.string.ok)
            ).show(
                supportFragmentManager,
                "ErrorMessageDialog"
            )
        }
    }

    /**
     * Switches to the featured tab and clears error dialogs, cosmetic and reward congrats, the
     * banner, toasts and overlays before the tutorial.
     */
    fun showShortenSilverTutorial(silverText: String?) {
        Logger2.info("showSilverTutorial: $silverText")
        if (isDialogFragmentActive("ShortenSilverTutorialFragment")) {
            return
        }
        if (tabNavigation.selectedItemId != R.id.nav_featured) {
            selectNavItem(R.id.nav_featured)
        }
        dismissErrorAndOfflineDialogs()
        dismissDialogsWithTags("CongratsDialogFragment_cosmetic", "CongratsDialogFragment_reward_earned")
        dismissPersistBanner()
        achievementToast.clearAll(true)
        hideOverlays()
        showDialogFragment(
            SilverTutorialDialog.newInstance(silverText),
            "ShortenSilverTutorialFragment",
            GroupKind.Tutorial
        )
        analyticsManager.screen(
            TutorialDialogFragment::class.java,
            AnalyticsScreen.SCREEN_SILVER_TUTORIAL
        )
    }

    /**
     * Highlights [highlightView] over a dimmed copy of the screen ([MainOverlayFragment]); a tap
     * on it clicks [performClickView]. The highlight grows by [decoPaddingInsets], shrinks by
     * [decoShapeInsets] and goes after [duration] ms (by default as long as Discover shows its
     * tile indicator).
     */
    fun showIndicateOverlay(
        name: String,
        highlightView: View,
        hiddenView: View,
        performClickView: View? = null,
        viewScale: Float = 1f,
        bgColor: Int? = null,
        radiusPx: Int? = null,
        decoPaddingInsets: Insets? = null,
        decoShapeInsets: Insets? = null,
        duration: Long = 6000L
    ) {
        // Only one indicate overlay at a time.
        val showing = (findFragmentByTag2(
            "MainOverlayFragment.IndicateView"
        ) as? MainOverlayFragment)?.isDialogShowing() == true
        if (!showing) {
            showDialogFragment(
                MainOverlayFragment.newIndicateInstance(
                    name,
                    highlightView,
                    hiddenView,
                    performClickView,
                    viewScale,
                    bgColor,
                    radiusPx,
                    decoPaddingInsets,
                    decoShapeInsets,
                    duration
                ), "MainOverlayFragment.IndicateView",
                GroupKind.Highest
            )
        }
    }

    /**
     * The subtitle is the caller's text and the body the generic error message; retry is off
     * unless asked for.
     */
    fun showErrorMessage(
        errorSubtitle: String,
        retryButtonEnabled: Boolean = false
    ) {
        showErrorBottomDialog(
            getString(R.string.error_dialog_title), Message(
                errorSubtitle,
                getString(R.string.error_dialog_msg),
                retryButtonEnabled
            )
        )
    }

    fun navigateToRewards() {
        selectNavItem(R.id.nav_rewards)
    }

    /**
     * OK reports action 107.
     */
    fun showSilverRedeemSuccessDialog() {
        showGenericDialog(
            "SilverRedeemSuccessfulDialog", StyledDialogFragment.DialogStyle.Green,
            R.drawable.ic_razer_gold_silver,
            bannerRes = R.drawable.ic_razer_gold_silver_banner_text,
            title = getString(R.string.redeem_silver_pop_up_success_title_2_lines),
            isTitleHighlighted = true,
            subtitle = getString(
                R.string.redeem_silver_pop_up_success_subtitle_3_lines
            ),
            body = "",
            positiveButtonText = getString(R.string.ok),
            positiveRequestCode = 107
        )
        analyticsManager.screen(AnalyticsScreen.SCREEN_SILVER_CATALOG_REDEEMED_SUCCESS)
    }

    fun updateHudCurrencyRemoved(currency: CortexCurrency? = null) {
        // Same rule as updateHudCurrencyAdded: null or any other currency releases both counters.
        when (currency) {
            CortexCurrency.ZSILVER -> {
                hudView.cancelSilverBalance()
            }
            CortexCurrency.EXP -> {
                hudView.cancelLevelProgress()
            }
            else -> {
                hudView.cancelSilverBalance()
                hudView.cancelLevelProgress()
            }
        }
    }

    /**
     * The launch meta travels in the extras of the dialog's actions.
     */
    fun showLoginRequiredDialog(meta: GameLaunchMeta) {
        dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")
        val dialog = findFragmentByTag2("InfoMessageDialog") as? BottomSheetDialogFragment
        if (dialog == null || !dialog.isDialogShowing()) {
            BottomMessageDialog
                .create(
                    Bundle().apply { putParcelable("EXTRA_GAME_LAUNCH_META", meta) },
                    getString(R.string.please_login_dialog_title_0408),
                    getString(R.string.please_login_dialog_subtitle_0408),
                    null,
                    101,
                    getString(R.string.toolbar_login),
                    102,
                    getString(R.string.button_no_thanks),
                    true,
                    102
                )
                .show(supportFragmentManager, "InfoMessageDialog")
        }
    }

    fun getFeaturedFragment(): DiscoverFragment? {
        return getFragmentAt(CortexTab.FEATURED_INDEX) as? DiscoverFragment
    }

    /**
     * Same clearing as the shortened tutorial, under its own tag.
     */
    fun showSilverTutorialDialog(silverText: String?) {
        Logger2.info("showSilverTutorial: $silverText")
        if (isDialogFragmentActive("SilverTutorialFragment")) {
            return
        }
        if (tabNavigation.selectedItemId != R.id.nav_featured) {
            selectNavItem(R.id.nav_featured)
        }
        dismissErrorAndOfflineDialogs()
        dismissDialogsWithTags("CongratsDialogFragment_cosmetic", "CongratsDialogFragment_reward_earned")
        dismissPersistBanner()
        achievementToast.clearAll(true)
        hideOverlays()
        showDialogFragment(
            TutorialDialogFragment.newInstance(silverText),
            "SilverTutorialFragment",
            GroupKind.Tutorial
        )
        analyticsManager.screen(
            TutorialDialogFragment::class.java,
            AnalyticsScreen.SCREEN_SILVER_TUTORIAL
        )
    }

    fun navigateToFeaturedWithDelay(
        analyticKey: String?,
        tileId: String?,
        withDelay: Long,
        maxRetry: Int,
        retryDelay: Long,
        scrollToTop: Boolean
    ) {
        // A positive delay re-enters once with delay 0 after that time.
        if (withDelay > 0) {
            postDelayedIfAlive(mainHandler, withDelay) {
                navigateToFeaturedWithDelay(
                    analyticKey,
                    tileId,
                    0L,
                    maxRetry,
                    retryDelay,
                    scrollToTop
                )
            }
        } else {
            this.selectNavItem(R.id.nav_featured)

            // The section (and tile) is scrolled to only if one was given, the activity is not
            // finishing and the fragment is still added. After a delayed post, any of these may have
            // changed. The section may still be loading, so the scroll retries.
            getFeaturedFragment()?.also { discoverFragment ->
                if (analyticKey != null && !isFinishing && discoverFragment.isAdded) {
                    discoverFragment.scrollToSection(
                        analyticKey, tileId,
                        retries = maxRetry, delayMs = retryDelay
                    )
                } else if (scrollToTop && !isFinishing && discoverFragment.isAdded) {
                    discoverFragment.scrollToTop()
                }
            }
        }
    }

    /**
     * Central handler for every dialog button id; returns false for 190 and for 99 when logged in,
     * and true otherwise, unknown ids included after a warning.
     */
    override fun onDialogActionClicked(actionId: Int, extras: Bundle): Boolean {
        Logger2.d("onDialogActionClicked: actionId=$actionId,extras=$extras")
        when (actionId) {
            161 -> {
                // Do nothing (consumes this dismissed event)
            }
            // Launches the game whose meta the P2P error dialog carried.
            160 -> {
                extras.getParcelable<GameLaunchMeta>("EXTRA_GAME_LAUNCH_META")?.let {
                    launchGame(it)
                }
            }
            // Tells Discover the section's app was updated, when the meta has a section key.
            195 -> {
                (extras.getParcelable<Parcelable>("EXTRA_GAME_LAUNCH_META") as? GameLaunchMeta)?.let { gameLaunchMeta ->
                    val section = gameLaunchMeta.discoverSectionAnalyticsKey
                    if (section != null) {
                        getFeaturedFragment()?.onSectionAppUpdated(section, gameLaunchMeta.packageName)
                    }
                }
            }
            // Hands the rules dialog's extras to the monthly loot screen, when it exists.
            210 -> {
                monthlyLootFragment?.applyArguments(extras)
            }
            // A cosmetic welcome gift congrats leads into the cosmetic tutorial.
            DIALOG_ACTION_POSITIVE_CONGRATS_DIALOG -> {
                val congratsData = extras.getParcelable<CongratsDialogUiData>("EXTRA_CONGRATS_DIALOG_UI_DATA_BUNDLE")
                val earningType = congratsData?.earningType
                val isClaimEasterEggFrame = earningType is EarningType.Cosmetic && extras.getBoolean("EXTRA_IS_WELCOME_GIFT")

                if (isClaimEasterEggFrame) {
                    showCongratsDialog()
                }
            }
            191 -> {
                mainViewModel.onUnsecuredDeviceWarningDismissed()
            }
            190 -> {
                return false
            }
            166 -> {
                handleCloseAction()
            }
            DIALOG_ACTION_FAVORITE_GAME_REMOVE -> {
                extras.getString(FavoritesRemoveDialog.EXTRA_PACKAGE_NAME)?.let { libraryFragment?.libraryViewModel?.setFavorite(it, false) }
            }
            99 -> {
                if (userManager.getCortexUser().loginState == LoginState.LOGGED_IN) {
                    showToast(getString(R.string.already_logged_in_to, userManager.getCortexUser().displayRazerId), false)
                    return false
                }
            }
            DIALOG_ACTION_SIGNUP_DENIED -> {
                analyticsManager.trackSilverSignupDeclinePressed()
            }
            // Signing in first closes the Goama screen, then starts the delayed auth.
            DIALOG_ACTION_SIGNIN_FLOW_STARTED -> {
                dismissGoamaFragment()
                analyticsManager.trackSilverSignupConfirmPressed()
                AppLauncher.launchAuthDelayed(this)
                analyticsManager.trackSignIn()
            }
            DIALOG_ACTION_SIGNUP_DENIED_AND_START_GAME -> {
                analyticsManager.trackSilverSignupDeclinePressed()
                val gameLaunchMeta = extras.getParcelable<Parcelable>("EXTRA_GAME_LAUNCH_META") as? GameLaunchMeta
                if (gameLaunchMeta != null) {
                    launchGame(gameLaunchMeta)
                } else {
                    Logger2.e("Package name missing")
                }
            }
            DIALOG_ACTION_START_GAME -> {
                val gameLaunchMeta = extras.getParcelable<Parcelable>("EXTRA_GAME_LAUNCH_META") as? GameLaunchMeta
                if (gameLaunchMeta != null) {
                    launchGame(gameLaunchMeta)
                } else {
                    Logger2.e("Package name missing")
                }
            }
            // Retry refreshes what the current tab shows: Discover's data or the rewards catalogs;
            // other tabs only log.
            DIALOG_ACTION_RETRY ->
                when (val currentItem = viewPager.currentItem) {
                    CortexTab.FEATURED_INDEX -> {
                        discoverViewModel.onRefresh()
                    }
                    CortexTab.REWARDS_INDEX -> {
                        rewardsFragment?.refreshCatalogs()
                    }
                    else -> Logger2.e("DIALOG_ACTION_RETRY: Not implemented for tab $currentItem")
                }
            DIALOG_ACTION_NAV_LIBRARY -> {
                selectNavItem(R.id.nav_library)
            }
            DIALOG_ACTION_USAGE_ACCESS_PERMISSION_DENIED_FOR_GAME_LAUNCH -> {
                // This path launches through gameLauncherViewModel, while 102 and 103 use
                // launchGame.
                val gameLaunchMeta = extras.getParcelable<Parcelable>("EXTRA_GAME_LAUNCH_META") as? GameLaunchMeta
                if (gameLaunchMeta != null) {
                    gameLauncherViewModel.launchInstalledGame(gameLaunchMeta)
                } else {
                    Logger2.e("Package name missing")
                }
            }
            DIALOG_ACTION_EMPTY -> {
            }
            DIALOG_ACTION_PURCHASE_GOLD -> {
                mainViewModel.onPurchaseGoldClicked()
            }
            DIALOG_ACTION_START_GOLD_WALLET_CREATION_FLOW -> {
                mainViewModel.onGoldWalletPurchaseRequested()
                analyticsManager.logCreateGoldWalletPromptOkTap()
            }
            DIALOG_ACTION_START_GOOGLE_PLAY_ACCOUNT_PREFERENCES -> {
                openAccountPage()
            }
            DIALOG_ACTION_START_GOOGLE_PLAY_PAYMENT_METHOD -> {
                launchWalletApp()
            }
            DIALOG_ACTION_START_GOOGLE_PLAY -> {
                openPlayStorePage()
            }
            DIALOG_ACTION_DISMISS_GOAMA -> {
                dismissGoamaFragment()
            }
            DIALOG_ACTION_SHOW_CONTACT_RAZER_SUPPORT -> {
                openSupportContact()
            }
            DIALOG_ACTION_NAV_ACHIEVE -> {
                selectNavItem(R.id.nav_achieve)
            }
            // Logs by login state; a follow-up silver navigation saved with the congrats runs when
            // it closes.
            DIALOG_ACTION_DISMISS_REWARD_EARNED_LOGGED_IN -> {
                when (userManager.getCortexUser().loginState) {
                    LoginState.GUEST -> analyticsManager.logGuestEarnedDismissTap()
                    LoginState.LOGGED_IN -> analyticsManager.logLoggedInEarnedDismissTap()
                    else -> Logger2.w("DIALOG_ACTION_DISMISS_REWARD_EARNED on logged out")
                }

                extras.getParcelable<SilverBalanceChangeNavigation>("EXTRA_ON_NEXT_NAVIGATION")?.let {
                    Logger2.i("Additional navigation to ${it::class.java.simpleName}")
                    handleSilverBalanceChange(it)
                }
            }
            DIALOG_ACTION_POSITIVE_REWARD_EARNED_LOGGED_IN -> {
                when (userManager.getCortexUser().loginState) {
                    LoginState.GUEST -> analyticsManager.logGuestEarnedConfirmTap()
                    LoginState.LOGGED_IN -> analyticsManager.logLoggedInEarnedConfirmTap()
                    else -> Logger2.w("DIALOG_ACTION_POSITIVE_REWARD_EARNED on logged out")
                }
            }
            // Accepting a guest warning starts sign-in; declining or dismissing only logs with the
            // limit percent.
            DIALOG_ACTION_POSITIVE_GUEST_LIMIT_APPROACHING -> {
                AppLauncher.launchAuthDelayed(this)
                analyticsManager.trackSignIn()
                analyticsManager.logGuestApproachingConfirmTap(
                    extras.getInt("EXTRA_LIMIT_PERCENT", 0)
                )
            }
            DIALOG_ACTION_NEGATIVE_GUEST_LIMIT_APPROACHING -> {
                analyticsManager.logGuestApproachingDeclineTap(
                    extras.getInt("EXTRA_LIMIT_PERCENT", 0)
                )
            }
            DIALOG_ACTION_DISMISS_GUEST_LIMIT_APPROACHING -> {
                analyticsManager.logGuestApproachingDismissTap(
                    extras.getInt("EXTRA_LIMIT_PERCENT", 0)
                )
            }
            DIALOG_ACTION_POSITIVE_GUEST_LIMIT_REACHED -> {
                AppLauncher.launchAuthDelayed(this)
                analyticsManager.trackSignIn()
                analyticsManager.logGuestLimitReachedConfirmTap()
            }
            DIALOG_ACTION_NEGATIVE_GUEST_LIMIT_REACHED -> {
                analyticsManager.logGuestLimitReachedDeclineTap()
            }
            DIALOG_ACTION_DISMISS_GUEST_LIMIT_REACHED -> {
                analyticsManager.logGuestLimitReachedDismissTap()
            }
            DIALOG_ACTION_POSITIVE_GUEST_TRANSITION -> {
                AppLauncher.launchAuthDelayed(this)
                analyticsManager.trackSignIn()
                analyticsManager.logGuestEarnedConfirmTap()
            }
            DIALOG_ACTION_NEGATIVE_GUEST_TRANSITION -> {
                val congratsData = extras.getParcelable<CongratsDialogUiData>("EXTRA_CONGRATS_DIALOG_UI_DATA_BUNDLE")
                val reward = congratsData?.earningType as? EarningType.Silver
                if (congratsData == null || reward == null) {
                    debugToast("Guest balance transition warning is not silver??")
                    return true
                }

                showSilverEarnedCongrats(reward.value, congratsData.isBonus)

                Logger2.i("Show congrats for guest (After warning balance)")
            }
            DIALOG_ACTION_DISMISS_GUEST_TRANSITION -> {
                Logger2.i("Guest balance transition dismissed. Generically")
            }
            DIALOG_ACTION_POSITIVE_REWARDED_VIDEO_CLAIM -> {
                analyticsManager.logWatchAdCosmeticClaimOkTap()
            }
            DIALOG_ACTION_DISMISS_REWARDED_VIDEO_CLAIM -> {
                analyticsManager.logWatchAdCosmeticClaimNoTap()
            }
            DIALOG_ACTION_POSITIVE_GUEST_CLAIM_REMINDER -> {
                AppLauncher.launchAuthDelayed(this)
                analyticsManager.trackSignIn()
                analyticsManager.logGuestClaimReminderConfirmTap()
            }
            // Declining or dismissing a guest claim or sign-up reminder leads to the reward
            // reminder for the same game; the login reminder ones launch the game directly.
            DIALOG_ACTION_NEGATIVE_GUEST_CLAIM_REMINDER -> {
                val gameLaunchMeta = extras.getParcelable<GameLaunchMeta>("EXTRA_GAME_LAUNCH_META")
                gameLaunchMeta?.let { showRewardReminderDialog(it) }
                analyticsManager.logGuestClaimReminderDeclineTap()
            }
            DIALOG_ACTION_DISMISS_GUEST_CLAIM_REMINDER -> {
                val gameLaunchMeta = extras.getParcelable<GameLaunchMeta>("EXTRA_GAME_LAUNCH_META")
                gameLaunchMeta?.let { showRewardReminderDialog(it) }
                analyticsManager.logGuestClaimReminderDismissTap()
            }
            DIALOG_ACTION_POSITIVE_GUEST_SIGNUP_REMINDER -> {
                AppLauncher.launchAuthDelayed(this)
                analyticsManager.trackSignIn()
                analyticsManager.logGuestSignupReminderConfirmTap()
            }
            DIALOG_ACTION_NEGATIVE_GUEST_SIGNUP_REMINDER -> {
                val gameLaunchMeta = extras.getParcelable<GameLaunchMeta>("EXTRA_GAME_LAUNCH_META")
                gameLaunchMeta?.let { showRewardReminderDialog(it) }
                analyticsManager.logGuestSignupReminderDeclineTap()
            }
            DIALOG_ACTION_DISMISS_GUEST_SIGNUP_REMINDER -> {
                val gameLaunchMeta = extras.getParcelable<GameLaunchMeta>("EXTRA_GAME_LAUNCH_META")
                gameLaunchMeta?.let { showRewardReminderDialog(it) }
                analyticsManager.logGuestSignupReminderDismissTap()
            }
            DIALOG_ACTION_POSITIVE_GUEST_LOGIN_REMINDER -> {
                AppLauncher.launchAuthDelayed(this)
                analyticsManager.trackSignIn()
                analyticsManager.logGuestLoginReminderConfirmTap()
            }
            DIALOG_ACTION_NEGATIVE_GUEST_LOGIN_REMINDER -> {
                val gameLaunchMeta = extras.getParcelable<GameLaunchMeta>("EXTRA_GAME_LAUNCH_META")
                gameLaunchMeta?.let { launchGame(it) }
                analyticsManager.logGuestLoginReminderDeclineTap()
            }
            DIALOG_ACTION_DISMISS_GUEST_LOGIN_REMINDER -> {
                val gameLaunchMeta = extras.getParcelable<GameLaunchMeta>("EXTRA_GAME_LAUNCH_META")
                gameLaunchMeta?.let { launchGame(it) }
                analyticsManager.logGuestLoginReminderDismissTap()
            }
            // The inventory equips the claimed cosmetic when it is open, the view model is told,
            // and the inventory opens when asked.
            DIALOG_ACTION_COSMETIC_CLAIM_SUCCESS -> {
                val equipCosmetic = extras.getParcelable<Cosmetic>("EXTRA_CLAIMED_COSMETIC")
                val goToInventory = extras.getBoolean("EXTRA_SHOW_INVENTORY_ON_SUCCESS")
                if (equipCosmetic != null) {
                    val cosmeticFragment = findFragmentByTag2("InventoryFragment") as? InventoryFragment
                    cosmeticFragment?.onClaimSuccess(equipCosmetic)
                } else {
                    debugToast("Cannot find EXTRA_CLAIMED_COSMETIC")
                }
                mainViewModel.onPurchasableFrameClaimed()
                if (goToInventory) {
                    showInventory()
                }
            }
            // Without an inventory screen the action returns true at once.
            DIALOG_ACTION_COSMETIC_CLAIM_DISMISS -> {
                (findFragmentByTag2("InventoryFragment") as? InventoryFragment)?.run {
                    onClaimDialogDismiss()
                } ?: run {
                    return true
                }
            }
            DIALOG_ACTION_COSMETIC_CLAIM_CANCEL -> {
                (findFragmentByTag2("InventoryFragment") as? InventoryFragment)?.run {
                    onClaimDialogCancel()
                } ?: run {
                    return true
                }
            }
            // The tap is logged by the fee's currency, then the confirm response goes back to the
            // Goama screen when both exist.
            DIALOG_ACTION_TOURNAMENT_REDEEM_CONFIRM -> {
                val tFee = extras.getParcelable<TournamentFee>("EXTRA_TOURNAMENT_FEE")
                val currency = tFee?.currency
                val modifiedMessage = extras.getParcelable<ResponseAsyncData>("EXTRA_REDEEM_CONFIRM_RESPONSE")
                when (currency) {
                    CortexCurrency.SILVER -> analyticsManager.logGoamaSilverRedeemConfirmTap()
                    CortexCurrency.GOLD -> analyticsManager.logGoamaGoldCheckoutConfirmTap()
                    else -> Logger2.w("Unknown TournamentFee currency $currency")
                }
                val goama = findFragmentByTag2("GoamaFragment") as? GoamaFragment
                Logger2.i("onDialogActionClicked: $modifiedMessage $goama")
                if (modifiedMessage != null && goama != null) {
                    goama.responseAsync(modifiedMessage)
                }
            }
            DIALOG_ACTION_TOURNAMENT_REDEEM_CANCEL -> {
                val tFee = extras.getParcelable<TournamentFee>("EXTRA_TOURNAMENT_FEE")
                val currency = tFee?.currency
                val modifiedMessage = extras.getParcelable<ResponseAsyncData>("EXTRA_REDEEM_CANCEL_RESPONSE")
                when (currency) {
                    CortexCurrency.SILVER -> analyticsManager.logGoamaSilverRedeemCancelTap()
                    CortexCurrency.GOLD -> analyticsManager.logGoamaGoldCheckoutCancelTap()
                    else -> Logger2.w("Unknown TournamentFee currency $currency")
                }
                val goama = findFragmentByTag2("GoamaFragment") as? GoamaFragment
                Logger2.i("DIALOG_ACTION_TOURNAMENT_REDEEM_CANCEL: $modifiedMessage $goama")
                if (modifiedMessage != null && goama != null) {
                    goama.responseAsync(modifiedMessage)
                }
            }
            // Needs both the claimed entity and the achievement; the bonus dialog gets the career
            // title (empty when missing) and its icon URL.
            DIALOG_ACTION_CLAIM_ACHIEVEMENT_DISMISS -> {
                val achievement = extras.getParcelable<Achievement>("EXTRA_ACHIEVEMENT")
                val careerMeta = extras.getParcelable<CareerMeta>("EXTRA_CAREER_META")
                val claimEntity = extras.getParcelable<ClaimedEntity>("EXTRA_CLAIMED_ENTITY")
                if (claimEntity != null && achievement != null) {
                    val achievementName = careerMeta?.title ?: ""
                    val achievementLogoUrl = careerMeta?.iconImageUrl
                    showAchievementBonusDialog(achievement, achievementName, achievementLogoUrl)
                }
            }
            DIALOG_ACTION_EARN_MORE_SILVER_OFFERWALL -> {
                dismissGoamaFragment()
                discoverViewModel.onRefresh()
            }
            DIALOG_ACTION_EARN_MORE_SILVER_P2P -> {
                dismissGoamaFragment()

                // Launch P2P Session
                startP2pSession("p2p", true)
            }
            DIALOG_ACTION_EARN_MORE_SILVER_DAILYLOOT -> {
                dismissGoamaFragment()
                mainViewModel.onSettingsRequested()
            }
            // The in-app message's primary action: FiamManager is told first, then a mobile link
            // opens inside the app and any other link in an external app.
            170 -> {
                FiamManager.onDialogAction(actionId, extras)
                extras.getString("EXTRA_PRIMARY_ACTION_URL")?.let {
                    Logger2.i("onDialogActionClicked: $it")
                    if (MobileLinkMatcher.isCortexMobileUrl(it)) {
                        // Open the mobile link internally
                        openUrlOrDeepLink(it)
                    } else {
                        // Let an external app handle the link
                        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                        startActivity(browserIntent)
                    }
                } ?: return true
            }
            // Shown, timed-out and other in-app message events are only passed on to FiamManager.
            171,
            172,
            173 -> {
                FiamManager.onDialogAction(actionId, extras)
            }
            // Allow: P2P requests log their own event; others log the permission that started the
            // request, or ? when it is unknown.
            181 -> {
                val permissionRequest = extras.getParcelable<MultiPermissionRequest>("EXTRA_MULTI_PERMISSIONS_REQUEST") ?: return true

                // If provided, this will inform which permission initiated the request
                val permissionType = extras.getString("EXTRA_PERMISSION")
                    ?.let { permissionStr ->
                        PermissionType.values().firstOrNull { it.name.equals(permissionStr, ignoreCase = true) }
                    }

                if (permissionRequest.isP2PPermissionRequest) {
                    analyticsManager.logP2pPermissionAllowTap()
                } else {
                    analyticsManager.sendViewEvent(
                        EventCategory.CATEGORY_PERMISSIONS,
                        ViewName.VIEW_PERMISSION_REQUEST_ALLOWED,
                        AnalyticsProperty.PROP_PERMISSION to (permissionType?.name ?: "?")
                    )
                }
            }
            // Later: logged the same way as Allow.
            182 -> {
                val permissionRequest = extras.getParcelable<MultiPermissionRequest>("EXTRA_MULTI_PERMISSIONS_REQUEST") ?: return true

                // If provided, this will inform which permission initiated the request
                val permissionType = extras.getString("EXTRA_PERMISSION")
                    ?.let { permissionStr ->
                        PermissionType.values().firstOrNull { it.name.equals(permissionStr, ignoreCase = true) }
                    }

                if (permissionRequest.isP2PPermissionRequest) {
                    analyticsManager.logP2pPermissionDenyTap()
                } else {
                    analyticsManager.sendViewEvent(
                        EventCategory.CATEGORY_PERMISSIONS,
                        ViewName.VIEW_PERMISSION_REQUEST_LATER,
                        AnalyticsProperty.PROP_PERMISSION to (permissionType?.name ?: "?")
                    )
                }
            }
            183 -> {
                val permissionRequest = extras.getParcelable<MultiPermissionRequest>("EXTRA_MULTI_PERMISSIONS_REQUEST") ?: return true
                val permissions = permissionRequest.types
                // Checks every requested type, for the dismiss event.
                val allPermissionGranted = permissions.all { this.isPermissionGranted(it) }

                if (permissionRequest.isP2PPermissionRequest) {
                    analyticsManager.logP2pPermissionsDismiss(
                        PermissionUtils.hasOverlayPermission(this),
                        PermissionUtils.hasUsageStatsPermission(this)
                    )
                } else {
                    analyticsManager.sendViewEvent(
                        EventCategory.CATEGORY_PERMISSIONS,
                        ViewName.VIEW_PERMISSION_REQUEST_DISMISS,
                        AnalyticsProperty.PROP_HAS_ALL_PERMISSIONS_GRANTED to allPermissionGranted
                    )
                }

                // Start session when dismissing
                if (permissionRequest.isP2PPermissionRequest && PermissionUtils.hasAllP2pPermissions(this)) {
                    // Any failed check here (no meta, a view location that cannot start a session,
                    // a screen other than Discover) becomes a debug toast.
                    val gameLaunchMeta = permissionRequest.meta as? GameLaunchMeta
                    try {
                        // Send analytics
                        analyticsManager.logAllP2pPermissionsGranted()
                        if (gameLaunchMeta == null) throw Exception("GameLaunchMeta missing")
                        if (!gameLaunchMeta.viewLocation.isStartGamingSessionAllowed) throw Exception("View location cannot start P2P")
                        if (gameLaunchMeta.screenLocation != SourceType.Feature) throw UnsupportedOperationException("P2P can only be started on Discover tab")

                        getFeaturedFragment()?.openGameLaunchApp(gameLaunchMeta)
                    } catch (t: Throwable) {
                        debugToast(t.message.orEmpty())
                    }
                } else {
                    // Every other dismissal reports the request to the view model.
                    mainViewModel.onPermissionRequestResult(permissionRequest)
                }
            }
            else -> {
                Logger2.w("onDialogActionClicked: Someone forgot to handle DialogAction $actionId. Maybe it is not necessary??")
                return true
            }
        }

        return true
    }

    @Inject
    lateinit var errorMessageManager: ErrorMessageManager

    @Inject
    lateinit var inputDeviceManager: InputDeviceManager

    val hudAvatarView: HudAvatarView
        get() = hudView.avatarView

    /**
     * A FIAM dialog shows only when overlays are not suppressed and no FIAM card is up.
     */
    override fun showFragment(dialogFragment: PriorityDialogFragment) {
        if (isOverlaySuppressed("FIAM")) {
            Timber.e("showFIAMFragment: isOverlaySuppressed is true")
            return
        }
        if (isFiamCardShowing()) {
            Timber.e("showFIAMFragment: isFiamShowing is true")
            return
        }

        val showFiamFragment = { showDialogFragment(dialogFragment, "FIAM", OverlayPriority.Highest) }
        // Prefer the image matching the screen shape, falling back to the wide one.
        val imageUrl = dialogFragment.arguments?.getString(if (isWideScreen()) InAppMessageKeys.landscapeImageKey else InAppMessageKeys.imageUrlKey)
            ?: dialogFragment.arguments?.getString(InAppMessageKeys.landscapeImageKey)
        // The image is prefetched on the IO scheduler; a failure becomes false, so the dialog
        // shows either way once the prefetch ends.
        if (imageUrl != null) {
            Timber.i("showFIAMFragment: prefetchImage imageUrl=$imageUrl")
            FrescoUtils.prefetchImage(imageUrl)
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ -> showFiamFragment() }
                .addTo(disposables)
        } else {
            showFiamFragment()
        }
    }

    /**
     * Daily achievements get the XP icon; the claim button shows only for achievements awaiting a
     * claim, and the toast stays 7 seconds.
     */
    fun showAchievementToast(
        iconUrl: String?,
        achievement: Achievement,
        metricName: String?
    ) {
        Timber.i("showAchievementToast: show: ${achievement.meta.title}")
        val icon: Drawable? = if (AchievementType.Daily === achievement.meta.type) {
            resources.getDrawableCompat(R.drawable.ic_xp)
        } else {
            null
        }

        // Claimability is read when the toast is built; a later tap uses that value.
        val currentlyClaimable = achievement.progress.claimState === ClaimState.AwaitingClaim
        fun onToastClicked(achievementObj: Achievement) {
            val careerId = achievementObj.careerId
            Timber.i("showAchievementToast: claim or banner clicked %s", achievementObj.meta.title)

            // A career goes to its detail with this achievement; a daily one to its banner; a
            // claimable one opens the claim dialog; anything else opens the achieve tab.
            when {
                careerId != null -> {
                    // Navigate to the related career
                    showCareerDetail(careerId, null, achievement.id, true)
                }
                AchievementType.Daily === achievementObj.meta.type -> {
                    selectNavItem(R.id.nav_achieve)
                    achieveFragment?.scrollToDailyBanner(achievementObj.meta.id)
                }
                currentlyClaimable -> {
                    // Launch the claim screen.
                    showClaimAchieveDialog(achievementObj, null)
                }
                else -> {
                    selectNavItem(R.id.nav_achieve)
                }
            }

            achievementObj.meta.analyticsKey?.let {
                analyticsManager.logAchievementToastTap(it, metricName ?: "")
            }
        }

        achievementToast.showActionToast(
            instanceToken = achievement.meta.id,
            data = achievement,
            imageUrl = iconUrl,
            drawable = icon,
            showActionButton = currentlyClaimable,
            actionButtonText = getString(R.string.claim_button),
            titleText = getString(R.string.toast_achievement_unlocked),
            waitBeforeDismiss = 7000L,
            onAction = ::onToastClicked,
            onDismiss = {}
        )

        // The view model learns which achievement was shown.
        mainViewModel.onAchievementToastDisplayed(achievement)
    }

    // Shows coins flying from the source view towards the HUD silver coin view.
    fun showFloatingCoins(
        srcView: View,
        currency: CortexCurrency,
        amount: Number,
        onOverlayDismissed: () -> Unit
    ) {
        // Only silver currencies fly; others are logged.
        if (currency.isSilverCurrency) {
            val hudSilverCoinView = hudView.hudSilverCoinView
            // The coins animate only when the HUD coin is on screen and no fullscreen or
            // back-stack screen covers it.
            val isAnimationVisible = isVisibleOnScreen(hudSilverCoinView) && isFullscreenContainerEmpty() && isBackstackEmpty
            // Create a unique tag per currency, so only one floating coins overlay per currency is shown at a time.
            val tag = "MainOverlayFragment.FloatingCoins_" + currency.name
            val existingFragment = findFragmentByTag2(tag) as? MainOverlayFragment
            if (existingFragment == null || !existingFragment.isDialogShowing()) {
                val floatingCoins = MainOverlayFragment.newFloatingCoinsInstance(
                    srcView,
                    hudSilverCoinView,
                    isAnimationVisible,
                    currency,
                    amount.toInt()
                )
                floatingCoins.setOnDismissListener(onOverlayDismissed)
                showDialogFragment(
                    baseDialogFragment = floatingCoins,
                    tag = tag,
                    group = OverlayPriority.Highest
                )
            }
        } else {
            Timber.w("showFloatingCoins: $currency is not supported. ($amount)")
        }
    }

    fun showSeldaRelFragment() {
        // Clears the back stack and dialogs first, so the screen opens on top of the tabs alone.
        clearBackStack()
        addTabFragment(SeldaRelFragment(), "SeldaRelFragment")
    }

    fun showTapjoyCurrencySaleDialog(
        bannerUrl: String,
        amount: Long,
        placementName: String,
        campaignUuid: String
    ) {
        val existingFragment = findFragmentByTag2(
            "TapjoyCurrencySaleDialog"
        ) as TapjoyCurrencySaleDialog?
        if (existingFragment == null || !existingFragment.isDialogShowing()) {
            val showDialog = showDialogFragment(
                TapjoyCurrencySaleDialog.newInstance(bannerUrl, amount, placementName),
                "TapjoyCurrencySaleDialog",
                OverlayPriority.TJCurrencySales
            )
            // Analytics and the campaign id go out only when the dialog was really shown.
            if (showDialog) {
                analyticsManager.screen(TapjoyCurrencySaleDialog::class.java, AnalyticsScreen.SCREEN_TAPJOY_CURRENCY_SALE)
                mainViewModel.onCurrencySaleShown(campaignUuid)
            }
        }
    }

    fun showTransactionFragment() {
        // The old transaction screen is popped before the new one is added under the same tag.
        val tag = TransactionFragment.getFragmentTag()

        popBackStackTo(tag)
        addTabFragment(TransactionFragment.newInstance(), tag)

        executePendingTransactionsSafely()
    }

    fun showTutorials() {
        // The old tutorials screen is popped and the pop applied before the new one is added.
        popBackStackTo("TutorialsFragment")
        executePendingTransactionsSafely()
        addTabFragment(
            TutorialsFragment(),
            "TutorialsFragment"
        )
    }

    /**
     * Shows or hides the top bar.
     *
     * @param showTopBar Sets visibility of top bar
     */
    fun setTopBarVisible(showTopBar: Boolean) {
        appBarLayout.visibility = if (showTopBar) View.VISIBLE else View.GONE
    }

    fun showAchievementBonusDialog(achievement: Achievement, careerTitle: String, currencyAmount: String?) {
        val existingFragment = findFragmentByTag2("AchievementBonusDialog") as AchievementBonusDialog?
        if (existingFragment == null || !existingFragment.isDialogShowing()) {
            showDialogFragment(
                baseDialogFragment = AchievementBonusDialog.newInstance(achievement, careerTitle, currencyAmount),
                tag = "AchievementBonusDialog",
                group = OverlayPriority.BonusCurrencyOffer
            )
            analyticsManager.screen(AchievementBonusDialog::class, AnalyticsScreen.SCREEN_ACHIEVE_CLAIMED)
        }
    }

    /**
     * Messages from the base class become toasts.
     */
    override fun showMessage(msg: CharSequence, yellow: Boolean) {
        showToast(msg, yellow)
    }

    val fiamBannerMsgView: FIAMBannerMessageView by lazy {
        findViewById<FIAMBannerMessageView>(R.id.fiam_toast_message)
    }

    override fun showDialog(arguments: Bundle) {
        // Shown → action 172; a tap reports 170, cancels the timer and hides; after 20 seconds
        // without a tap it reports 171 and hides.
        val showFiamBanner = {
            isFiamBannerVisible = false
            fiamBannerMsgView.hide()
            Timber.i("showFIAMBanner: showing $arguments")
            fiamBannerMsgView.bindArguments(resources, arguments)
            // fade in
            fiamBannerMsgView.fadeIn().start()

            fiamBannerMsgView.setOnClickListener {
                onDialogActionClicked(170, arguments)
                backgroundHandler.removeCallbacksAndMessages(null)
                updateFiamBannerVisibility()
            }
            // Hide the banner automatically after 20 seconds.
            backgroundHandler.postDelayed({
                onDialogActionClicked(171, arguments)
                updateFiamBannerVisibility()
            }, 20000L)
            onDialogActionClicked(172, arguments)
        }
        // Wide screens prefer the landscape image, others the portrait one, and both fall back to
        // the landscape key.
        val imageUrl = arguments.getString(if (isWideScreen()) InAppMessageKeys.landscapeImageKey else InAppMessageKeys.imageUrlKey)
            ?: arguments.getString(InAppMessageKeys.landscapeImageKey)
        if (imageUrl != null) {
            Timber.i("showFIAMBanner: prefetchImage imageUrl=$imageUrl")
            FrescoUtils.prefetchImage(imageUrl)
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ -> showFiamBanner() }
                .addTo(disposables)
        } else {
            showFiamBanner()
        }
    }

    /**
     * A null list shows nothing.
     */
    fun showAchievementToasts(achievements: List<AchievementToastData>?) {
        achievements?.forEach { achievementToastData: AchievementToastData ->
            val achievement = achievementToastData.achievement
            val iconUrl = achievementToastData.iconUrl
            val analyticsKey = achievementToastData.careerAnalyticsKey
            showAchievementToast(
                iconUrl = iconUrl,
                achievement = achievement,
                metricName = analyticsKey
            )
        }
    }

    fun showGoldCurrencyNotSupportedDialog() {
        showGenericDialog(
            tag = "CreateWalletMessageDialog",
            style = StyledDialogFragment.DialogStyle.Green,
            iconRes = R.drawable.ic_oops_w64dp,
            iconTintRes = 0,
            title = getString(R.string.error_dialog_title),
            showBanner = false,
            subtitle = getString(R.string.gold_currency_not_supported_title),
            message = getString(R.string.gold_currency_not_supported_description),
            positiveButtonText = getString(R.string.dismiss_button),
            positiveRequestCode = DIALOG_ACTION_EMPTY,
            cancelable = true
        )

        analyticsManager.screen(AnalyticsScreen.SCREEN_DIALOG_GOLD_WALLET_CURRENCY_NOT_SUPPORT)
    }

    fun showGoldWalletCreatedDialog(shouldNavigateToGoldPage: Boolean) {
        // Done reports DIALOG_ACTION_PURCHASE_GOLD when the wallet flow wants a purchase next.
        showGenericDialog(
            tag = "GoldWalletCreatedSuccessDialog",
            style = StyledDialogFragment.DialogStyle.Green,
            iconRes = R.drawable.ic_razer_gold_glow,
            bannerTextRes = R.drawable.ic_razer_gold_banner_text,
            title = getString(R.string.razer_gold_wallet_created_success_title),
            showBanner = true,
            subtitle = getString(R.string.razer_gold_wallet_created_success_subtitle),
            message = "",
            positiveButtonText = getString(R.string.button_done),
            positiveRequestCode = if (shouldNavigateToGoldPage) DIALOG_ACTION_PURCHASE_GOLD else DIALOG_ACTION_EMPTY,
            cancelable = true
        )

        analyticsManager.screen(AnalyticsScreen.SCREEN_DIALOG_CREATE_GOLD_WALLET_SUCCESS)
    }

    fun showGoldWalletCurrencyMismatchDialog() {
        // Go sends the user to the store through DIALOG_ACTION_START_GOOGLE_PLAY.
        showGenericDialog(
            tag = "ErrorMessageDialog",
            style = StyledDialogFragment.DialogStyle.Green,
            iconRes = R.drawable.ic_oops_w64dp,
            iconTintRes = 0,
            title = getString(R.string.error_dialog_title),
            showBanner = false,
            subtitle = getString(R.string.gold_wallet_currency_mismatch_title),
            message = getString(R.string.gold_wallet_currency_mismatch_description),
            positiveButtonText = getString(R.string.go_button),
            positiveRequestCode = DIALOG_ACTION_START_GOOGLE_PLAY,
            negativeButtonText = getString(R.string.dismiss_button),
            negativeRequestCode = DIALOG_ACTION_EMPTY,
            cancelable = true
        )

        analyticsManager.screen(AnalyticsScreen.SCREEN_DIALOG_GOOGLE_PLAY_WALLET_MISMATCH)
    }

    fun showGooglePaymentMethodNotSetDialog() {
        showGenericDialog(
            tag = "CreateWalletMessageDialog",
            style = StyledDialogFragment.DialogStyle.Green,
            iconRes = R.drawable.ic_oops_w64dp,
            iconTintRes = 0,
            title = getString(R.string.error_dialog_title),
            showBanner = false,
            subtitle = getString(R.string.google_account_payment_method_not_set_title),
            message = getString(R.string.google_account_payment_method_not_set_description),
            positiveButtonText = getString(R.string.go_button),
            positiveRequestCode = DIALOG_ACTION_START_GOOGLE_PLAY,
            negativeButtonText = getString(R.string.maybe_later_button),
            negativeRequestCode = DIALOG_ACTION_EMPTY,
            cancelable = true
        )

        analyticsManager.screen(AnalyticsScreen.SCREEN_DIALOG_GOOGLE_ACCOUNT_NOT_ADDED)
    }

    /**
     * Without a WebView installed an alert shows instead.
     */
    fun showGoama(
        localized: Boolean,
        payloadData: Bundle
    ) {
        Timber.i("showGoama: payloadData=$payloadData")
        if (!isWebViewInstalled()) {
            showCortexAlertDialog(
                getString(R.string.alert_title),
                null,
                getString(R.string.error_webview_not_installed)
            )

            return
        }

        // A resumed Goama screen is not added again.
        if (!isFragmentResumed("GoamaFragment")) {
            addFullscreenFragment(
                GoamaFragment.newInstance(localized, true, payloadData),
                "GoamaFragment"
            )
        }
    }

    fun showTournamentWonDialog(
        isPremium: Boolean?,
        rewardAmount: Int,
        silverAmount: Int,
        customPrizeName: String?
    ) {
        val title = getString(R.string.tournament_won_title)

        // Non-premium winners get an extra description.
        val message = if (isPremium != null && !isPremium) {
            getString(R.string.tournament_won_free_description)
        } else {
            ""
        }

        // A custom prize name wins over silver; silver is formatted in the default locale, e.g.
        // 12500 as 12,500 in US English.
        val subtitle = when {
            !(customPrizeName.isNullOrEmpty()) -> getString(R.string.tournament_won_subtitle, customPrizeName)
            silverAmount > 0 -> getString(
                R.string.tournament_won_silver_subtitle,
                NumberFormat.getInstance().format(silverAmount.toLong())
            )
            else -> ""
        }

        showGenericDialog(
            tag = "ErrorMessageDialog",
            style = StyledDialogFragment.DialogStyle.Green,
            iconRes = R.drawable.ic_razer_gold_silver,
            bannerTextRes = R.drawable.ic_razer_gold_silver_banner_text,
            title = title,
            showBanner = true,
            subtitle = subtitle,
            message = message,
            positiveButtonText = getString(R.string.ok),
            positiveRequestCode = DIALOG_ACTION_EMPTY,
            cancelable = true
        )
    }

    val monthlyLootFragment: MonthlyLootFragment?
        get() = findFragmentByTag2("MonthlyLootFragment") as? MonthlyLootFragment

    val libraryFragment: LibraryFragment?
        get() = getFragmentAt(CortexTab.LIBRARY_INDEX) as? LibraryFragment

    /**
     * True while the view model's foreground check runs; isOverlaySuppressed and the HUD and FIAM
     * checks wait for it.
     */
    val isRatingPending: Boolean
        get() = mainViewModel.foregroundCheckingLiveData.value == true

    /**
     * A missing container counts as not empty.
     */
    val isBackstackEmpty: Boolean
        get() {
            val backstackContainer = findViewById<ViewGroup>(R.id.backstack_tabscreen_container)
            return backstackContainer != null && backstackContainer.childCount == 0
        }

    /**
     * Error, offline and server status dialogs close first; an update alert already showing stops
     * here.
     */
    fun showUpdateDialog(forced: Boolean) {
        dismissErrorAndOfflineDialogs()
        dismissDialogsWithTags("SERVER_STATUS_ALERT_DIALOG")
        val dialog = alertDialog
        if (dialog != null && dialog.isShowing) {
            Timber.w("Update dialog is already visible")
            return
        }
        // A forced update gets one button; the optional one adds Close, which tells the view model
        // the update was rejected.
        if (forced) {
            alertDialog = showAlertDialog(
                getString(R.string.dialog_update_cortex_title),
                getString(R.string.dialog_update_force_description),
                getString(R.string.update),
                { dialogInterface, which -> onUpdatePositiveClicked(forced, this, dialogInterface, which) },
                false,
                this
            )?.apply { setOnDismissListener { dialogInterface -> onForceUpdateDismissed(forced, dialogInterface) } }
        } else {
            alertDialog = showAlertDialog(
                getString(R.string.dialog_update_cortex_title),
                getString(R.string.dialog_update_new_description),
                getString(R.string.update),
                getString(R.string.close),
                { dialogInterface, which -> onUpdatePositiveAccepted(forced, this, dialogInterface, which) },
                { dialogInterface, which -> onUpdateNegativeClicked(forced, this, dialogInterface, which) },
                { dialogInterface -> onUpdateDialogDismissed(forced, dialogInterface) },
                true,
                this
            )
        }
    }

    /**
     * Builds the InfoDialog arguments from named slots; a null id or resource leaves its key out.
     */
    internal fun showInfoDialog(
        tag: String,
        alertStyle: StyledDialogFragment.DialogStyle,
        @DrawableRes titleIconRes: Int?,
        @ColorInt titleIconTintColor: Int?,
        @DrawableRes titleBannerRes: Int? = null,
        title: String?,
        isTitleBelowIcon: Boolean,
        subtitle: String? = null,
        body: String,
        positiveText: String,
        positiveActionId: Int?,
        negativeButtonText: String?,
        negativeActionId: Int? = null,
        hyperlinkText: String? = null,
        hyperlinkActionId: Int? = null,
        cancelableOnTouchOutside: Boolean,
        startPaddingDp: Float?,
        cancelableOnDeviceBack: Boolean = true,
        checkboxText: String? = null,
        checkboxValue: Boolean = false,
        checkboxActionId: Int? = null,
        extras: Bundle? = null,
        group: OverlayPriority = OverlayPriority.Highest
    ) {
        // An error dialog up is closed first.
        dismissDialogsWithTags("ErrorMessageDialog")
        val existingDialog = findFragmentByTag2(tag) as InfoDialog?
        if (existingDialog != null) {
            existingDialog.dismissFragmentSafely()
            executePendingTransactionsSafely()
        }
        if (isFinishing) {
            Timber.w("Cannot show alert %s while activity is finishing", tag)
            return
        }
        val infoDialog = InfoDialog()
        // The caller's extras bundle itself receives the keys below and becomes the arguments.
        val bundle = extras ?: Bundle()
        bundle.putString("EXTRA_STYLE", alertStyle.name)
        if (titleBannerRes != null) {
            bundle.putInt("EXTRA_TITLE_BANNER_RES", titleBannerRes)
        }
        if (titleIconRes != null) {
            bundle.putInt("EXTRA_TITLE_ICON_RES", titleIconRes)
        }
        if (titleIconTintColor != null) {
            bundle.putInt("EXTRA_TITLE_ICON_TINT_COLOR", titleIconTintColor)
        }
        bundle.putString("EXTRA_TITLE", title)
        bundle.putString("EXTRA_SUBTITLE", subtitle)
        bundle.putString("EXTRA_BODY", body)
        bundle.putBoolean("EXTRA_IS_TITLE_BELOW_ICON", isTitleBelowIcon)
        bundle.putString("EXTRA_POSITIVE_BUTTON", positiveText)
        if (positiveActionId != null) {
            bundle.putInt("EXTRA_POSITIVE_ACTION_ID", positiveActionId)
        }
        bundle.putString("EXTRA_NEGATIVE_BUTTON_TEXT", negativeButtonText)
        if (negativeActionId != null) {
            bundle.putInt("EXTRA_NEGATIVE_ACTION_ID", negativeActionId)
        }
        bundle.putString("EXTRA_HYPERLINK_TEXT", hyperlinkText)
        if (hyperlinkActionId != null) {
            bundle.putInt("EXTRA_HYPERLINK_ACTION_ID", hyperlinkActionId)
        }
        if (startPaddingDp != null) {
            bundle.putFloat("EXTRA_START_PADDING_DP", startPaddingDp)
        }
        bundle.putBoolean("EXTRA_CANCELABLE_ON_TOUCH_OUTSIDE", cancelableOnTouchOutside)
        bundle.putBoolean("EXTRA_CANCELABLE_ON_TOUCH_DEVICE_BACK", cancelableOnDeviceBack)
        // The checkbox value is only written along with a checkbox text.
        if (checkboxText != null) {
            bundle.putString("EXTRA_CHECKBOX_TEXT", checkboxText)
            bundle.putBoolean("EXTRA_CHECKBOX_VALUE", checkboxValue)
        }
        if (checkboxActionId != null) {
            bundle.putInt("EXTRA_CHECKBOX_ACTION_ID", checkboxActionId)
        }
        infoDialog.arguments = bundle
        showDialogFragment(infoDialog, tag, group)
        // Pending transactions run so the dialog is added before the caller goes on.
        executePendingTransactionsSafely()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before anything reads the lazy view models.
        AppComponentHolder.component().inject(this)

        // Skip re-handling the intent when the activity is recreated shortly after a rotation
        val cache = cacheByTimestamp
        // Destroyed at 10 000 ms in portrait and created at 11 200 ms in landscape: 1200 < 2000
        // and the rotation differs, so the intent is not handled again.
        val wasScreenRotated = (cache != null && now() - cache.first < 2000L
                && getDeviceRotation() != cache.second)

        ModuleHelper.noop()

        // FIAM gets this activity as host but stays off until maybeUnsuppressFiam allows it.
        val fiamManager = FiamManager
        fiamManager.host = this
        fiamManager.isEnabled = false

        super.onCreate(savedInstanceState)

        // Without the required drawables the activity shows a toast and finishes.
        if (!hasRequiredDrawables()) {
            showToast("Please install Cortex app from Google Play", false)
            finish()
            return
        }

        // The view models follow this activity's lifecycle as observers.
        lifecycle.addObserver(mainViewModel)
        lifecycle.addObserver(inputDeviceViewModel)
        lifecycle.addObserver(verboseInfoViewModel)
        tapjoyManager.onCreate()
        makeStatusBarTransparent()
        // Layout first, then the parts that look up its views, then the observers that draw into
        // them.
        setupMainScreen()
        setupAppBar()
        setupHud()
        setupPersistBanner()
        registerLifecycleCallbacks()
        disableTabFocus()
        observeMainViewModel()

        Timber.i("onCreate: handleIntent(wasScreenRotated=" + wasScreenRotated + ") intent=" + intent + " " + intent.extras?.describe())

        // The first intent is handled a second after creation.
        if (!wasScreenRotated) {
            handleIntent2(intent, 1000L)
        }
    }

    override fun onStart() {
        super.onStart()
        // The view model gets this activity first; then the HUD is drawn and the screen logged.
        mainViewModel.onActivityAttached(this)
        setHudState()
        analyticsManager.screen(this, AnalyticsScreen.SCREEN_MAIN)
        // The tab menu is inflated half a second after start, under a token.
        mainHandler.scheduleDelayedRunnable("inflateNavigationView", 500L, true) {
            inflateTabMenu()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pending delayed HUD renders are dropped; with isResumed already false, FIAM goes off.
        hudHandler.clearCallbacks()
        updateFiamForegroundState()
    }

    override fun onResume() {
        super.onResume()
        // Bars are transparent on the main screen or over a fragment that draws behind them, black
        // otherwise.
        val bgColor = if (supportFragmentManager.backStackEntryCount == 0 || getCurrentFragment() is FullscreenFragment) {
            getColorCompat(android.R.color.transparent)
        } else {
            Color.BLACK
        }
        setSystemBarColors(true, bgColor)
        isResumed = true
        updateDialogOverlay()
        fpsIndicator.maybeShowOrHide()
        cortexTrackerManager.maybeStartServiceForAppForeground(this)
        // The tab bar re-selects the item of the current pager page.
        tabNavigationView.selectTabWithDelay(tabEntries.firstOrNull { it.position == viewPager.currentItem }?.navId)
        scheduleDeferredFragment()
        billingViewModel.onResume()
        updateFiamForegroundState()
        cancelNotifications(8000)
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        FiamManager.isEnabled = false
        setSystemBarColors(false)

        val dialog = alertDialog
        // Leaving while the unsecured device warning or the update alert shows finishes the
        // activity.
        if ((isDialogFragmentActive("unsecuredDeviceWarningTag")
                        || dialog != null && dialog.isShowing)
        ) {
            finish()
        }
    }

    override fun onDestroy() {
        // Time and rotation are kept for the next onCreate's rotation check.
        cacheByTimestamp = now() to getDeviceRotation()

        backgroundHandler.clearCallbacks()
        mainHandler.clearCallbacks()
        hudHandler.clearCallbacks()
        // Only a finishing activity releases the view model and the FIAM host, and only if FIAM
        // still points at this instance.
        if (isFinishing) {
            mainViewModel.onDestroy()
            val fiamManager = FiamManager
            val host = fiamManager.host
            if (host != null && host == this) {
                fiamManager.host = null
            }
        }
        detachViewListeners()
        unregisterActivityLifecycleCallbacks()
        super.onDestroy()
        hideLoadingDialog()
        val dialog = alertDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismissSafely()
        }
        val otherDialog = secondaryDialog
        if (otherDialog != null && otherDialog.isShowing) {
            otherDialog.dismissSafely()
        }
        mainHandler.clearCallbacks()
        disposables.dispose()
    }

    /**
     * Visible back-stack screens are asked top first: a child back stack pops one entry, Goama and
     * BaseMainFragment screens may consume the press; otherwise the activity's default runs, with
     * any throwable logged.
     */
    override fun onBackPressed() {
        val fm = supportFragmentManager
        val visibleFragments = backStackEntries
            .mapNotNull { fm.findFragmentByTag(it.name) }
            .filter { it.isVisible }
        for (fragment in visibleFragments.reversed()) {
            when {
                fragment.childFragmentManager.backStackEntryCount > 0 -> {
                    fragment.childFragmentManager.popBackStack()
                    return
                }
                fragment is GoamaFragment -> if (fragment.goBackIfPossible()) {
                    return
                }
                fragment is BaseMainFragment -> if (fragment.handleBackPress()) {
                    return
                }
                else -> debugToast("Don't know how to dismiss ${fragment.tag}")
            }
        }
        try {
            super.onBackPressed()
        } catch (t: Throwable) {
            Timber.w(t)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Timber.i("onNewIntent: handleIntent intent=$intent")

        intent ?: return
        val lastPayload = lastPayload
        Timber.i("onNewIntent: handleIntent lastPayload = $lastPayload")
        // Only an intent with an empty extras bundle gets the saved push data; an intent with no
        // extras bundle at all stays as it is. The payload is used once.
        if (intent.extras?.isEmpty == true && lastPayload != null) {
            intent.putExtras(lastPayload.toBundle())
        }
        Timber.i("onNewIntent: handleIntent intent=$intent ${intent.extras}")
        handleIntent2(intent, 0L)
        this.lastPayload = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.i("onRequestPermissionsResult: requestCode=$requestCode, permissions=$permissions, grantResults=$grantResults")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.i("onActivityResult: requestCode=$requestCode, resultCode=$resultCode")
        // Onboarding result: the chosen tab is selected, then navigation 1 starts sign-in and 2
        // asks for Goama badges.
        if (requestCode == 133) {
            if (data != null) {
                selectNavItem(
                    data.getIntExtra(OOBEActivity.MAIN_TAB_ITEM_ID_EXTRA, tabNavigation.selectedItemId)
                )
                val navigationTarget = data.getIntExtra(OOBEActivity.NAVIGATION_EXTRA, 0)
                when (navigationTarget) {
                    1 -> try {
                        startSignIn()
                    } catch (e: FeatureNotAvailableException) {
                        Timber.w(
                            "OOBEActivity: startSignInFlow - Cannot fulfill request %s", e.message
                        )
                    }
                    2 -> mainViewModel.onGoamaBadgesRequested()
                }
            }
        } else if (requestCode == 7331) {
            // Back from the game booster: the saved tab is selected again.
            selectNavItem(mainViewModel.selectedTabId)
        } else if (requestCode == 8000) {
            // Wallet creation: a created wallet shows the success dialog, which may lead to a
            // purchase.
            if (resultCode == CreateGoldWalletWebFragment.RESULT_OK_WALLET_CREATED) {
                val isPurchaseOnSuccess = (data?.getBooleanExtra(
                    CreateGoldWalletWebFragment.EXTRA_IS_PURCHASE_GOLD_ON_SUCCESS, false
                ) ?: false)
                showGoldWalletCreatedDialog(isPurchaseOnSuccess)
            }
        } else {
            // Any other request, such as the web views' 200, refreshes the user session.
            mainViewModel.refreshUserSession()
        }
    }

    /**
     * delayRequest ends up as the vibration length: the post has no delay, so the vibration runs
     * on the next main loop turn after the effect starts.
     */
    fun playVfx(vfx: VFX?, shouldDelay: Boolean, delayRequest: Long) {
        if (vfx != null) {
            vfxContainer.showVfx(vfx)
        }

        if (shouldDelay) {
            postDelayedIfAlive(mainHandler, 0L) {
                onDelayElapsed(this, delayRequest)
            }
        }
    }

    /**
     * Builds the same suffixed tag as showLoadingDialog.
     */
    override fun dismissLoadingDialog(hostFragmentTag: String) {
        val dismissLoadingDialogTag = "${hostFragmentTag}_loading_dialog"
        Timber.i("dismissLoadingDialog: $dismissLoadingDialogTag")
        dismissDialogsWithTags(dismissLoadingDialogTag)
    }

    fun showValmeVoDialog() {
        val dialogFragment =
            findFragmentByTag2("ValmeVoDialog") as? ValmeVoDialogFragment
        // Held back while another dialog covers the screen, unless the state was saved.
        if (dialogFragment == null || (!dialogFragment.isDialogShowing())) {
            // Held back while another dialog covers the screen: shown once a dialog closes.
            isValmeVoDialogHeldBack = !showDialogFragment(
                ValmeVoDialogFragment.createInstance(),
                "ValmeVoDialog",
                OverlayPriority.ValmeVo
            ) && !supportFragmentManager.isStateSaved
            analyticsManager.screen(ValmeVoDialogFragment::class, AnalyticsScreen.SCREEN_POPUP_RATING)
        }
    }

    /**
     * Without review info the store listing opens; otherwise the flow's end is judged by its
     * duration.
     */
    fun launchInAppReview(reviewInfo: ReviewInfo?) {
        if (reviewInfo == null) {
            Timber.d("There was some problem with requesting in-app review.")
            analyticsManager.logRatingShowPlayStore()
            openPlayStoreListing()
            return
        }
        val reviewStartedMillis = System.currentTimeMillis()

        val task: Task<Void> = reviewManager.launchReviewFlow(this, reviewInfo)
        task.addOnCompleteListener { result ->
            onInAppReviewFinished(reviewStartedMillis, this, result)
        }
    }

    /**
     * Back-stack screens are told to handle a back press first, then the inventory is added
     * without animation.
     */
    fun showInventory() {
        notifyFragmentsRefresh()
        executePendingTransactionsSafely()
        addTabFragment(InventoryFragment.create(), "InventoryFragment", false)
        analyticsManager.trackProfilePressed()
    }

    /**
     * Go reports 166, which logs the tap; showing it also marks the main tutorial as shown.
     */
    fun showAnalyzerWelcomeDialog() {
        showInfoDialog(
            tag = "analyzerWelcomeTag",
            alertStyle = StyledDialogFragment.DialogStyle.PurplePink,
            titleIconRes = R.drawable.ic_analyzer_share_dialog,
            titleIconTintColor = 0,
            title = getString(R.string.analyzer_welcome_usage_enabled_dialog_title),
            isTitleBelowIcon = true,
            body = getString(R.string.analyzer_welcome_dialog_body),
            positiveText = getString(R.string.button_go),
            positiveActionId = 166,
            negativeButtonText = getString(R.string.button_no_thanks),
            cancelableOnTouchOutside = true,
            startPaddingDp = 10.0f
        )

        mainViewModel.setMainTutorialShown()
        analyticsManager.screen(AnalyticsScreen.SCREEN_DIALOG_ANALYZER_WELCOME)
    }

    /**
     * Skipped when any dialog fragment is added or the tutorial is active; otherwise the library
     * tab is selected and the screen cleared.
     */
    fun showAnalyzerTutorial(startingStepId: String?) {
        if (hasVisibleDialogFragment()) {
            return
        }
        if (isDialogFragmentActive("AnalyzerTutorialFragment")) {
            return
        }

        if (tabNavigationView.selectedItemId != R.id.nav_library) {
            selectNavItem(R.id.nav_library)
        }

        prepareForTutorial()
        achievementToast.clearAll(true)
        dismissErrorAndOfflineDialogs()

        clearBackStack()
        showDialogFragment(
            AnalyzerTutorialFragment.newInstance(startingStepId),
            "AnalyzerTutorialFragment",
            OverlayPriority.Highest
        )
        analyticsManager.screen(
            AnalyzerTutorialFragment::class.java, AnalyticsScreen.SCREEN_ANALYZER_TUTORIAL
        )
    }

    fun showAppInstallingTutorial(
        app: DiscoverApp, section: DiscoverSection,
        startingStateId: String?, isUpdate: Boolean
    ) {

        // The tutorial needs the section's analytics key.
        if (section.analyticsKey == null) {
            return
        }

        if (isDialogFragmentActive("AppInstallingTutorialFragment")) {
            return
        }

        prepareForTutorial()
        achievementToast.clearAll(true)

        // The back stack is cleared and applied before, and the tutorial applied after, it is
        // added.
        clearBackStack()
        executePendingTransactionsSafely()
        showDialogFragment(
            DiscoverTutorialFragment(startingStateId, isUpdate, app, section),
            "AppInstallingTutorialFragment",
            OverlayPriority.Highest
        )

        executePendingTransactionsSafely()
        analyticsManager.screen(
            DiscoverTutorialFragment::class.java, AnalyticsScreen.SCREEN_INSTALL_GAME_TUTORIAL
        )
    }

    fun showSilverLeaderboard(bracketType: BracketType?, showBronzeRuleSet: Boolean) {
        notifyFragmentsRefresh()
        addTabFragment(
            LeaderboardFragment.newInstance(bracketType, showBronzeRuleSet), "LeaderboardFragment"
        )
        analyticsManager.screen(
            LeaderboardFragment::class.java, AnalyticsScreen.SCREEN_SILVER_LEADERBOARD
        )
    }

    fun showEliteRank() {
        // A previous copy is removed and the removal applied before the new fullscreen screen.
        removeFragmentByTag("EliteRankFragment")
        executePendingTransactionsSafely()
        addFullscreenFragment(EliteRankPageFragment(), "EliteRankFragment")
    }

    fun showAvatarExporter() {
        hidePersistBanner()

        // A previous copy is removed and the removal applied before the dialog is shown.
        removeFragmentByTag("AvatarExporterFragment")
        executePendingTransactionsSafely()
        showDialogFragment(
            AvatarExporterDialog.create(),
            "AvatarExporterFragment", OverlayPriority.UserTriggered
        )
    }

    fun showLibraryFilter() {
        notifyFragmentsRefresh()
        addFullscreenFragment(LibraryFilterFragment.create(), "LibraryFilterFragment")
    }

    fun showBalanceTransferOption(totalVirtualGoldBalance: Int, totalShellValue: Int) {
        val transferDialog =
            findFragmentByTag2("BalanceTransferOptionDialog") as? BalanceTransferDialogFragment
        // Shown only when no transfer dialog is showing.
        if (transferDialog == null
            || (!transferDialog.isDialogShowing())
        ) {
            showDialogFragment(
                BalanceTransferDialogFragment.newInstance(totalVirtualGoldBalance, totalShellValue),
                "BalanceTransferOptionDialog", OverlayPriority.BalanceTransfer
            )
            analyticsManager.screen(
                BalanceTransferDialogFragment::class, AnalyticsScreen.SCREEN_GUEST_CONVERSION
            )
        }
    }

    fun showMainLoadingDialog() {
        showLoadingDialog("MainActivityLoadingDialogTag")
    }

    fun showWelcomeAndTos() {
        // Shown under the Tos group when no copy is showing.
        val welcomeDialog = findFragmentByTag2("WelcomeAndTosDialogFragment") as WelcomeDialogFragment?
        if (welcomeDialog == null || (!welcomeDialog.isDialogShowing())) {
            showDialogFragment(
                WelcomeDialogFragment.newInstance(),
                "WelcomeAndTosDialogFragment", OverlayPriority.Tos
            )
        }
    }

    fun collapseAppBar() {
        appBarLayout.setExpanded(false)
    }

    lateinit var preferences: UserPreferences

    fun showCareerDetail(
        careerId: String,
        career: Career?,
        achievementId: String?,
        fromNotification: Boolean
    ) {
        // A visible detail of the same career only scrolls to the achievement; any other case
        // opens a new detail screen.
        notifyFragmentsRefresh()

        (supportFragmentManager.findFragmentByTag("CareerDetailFragment") as? CareerDetailFragment)
            ?.let { careerDetailFragment ->
                if (careerDetailFragment.isVisible) {
                    try {
                        if (careerDetailFragment.careerId == careerId) {
                            achievementId?.let { careerDetailFragment.scrollToAchievement(it) }
                            Logger2.info("Currently show the same career detail screen")
                            return
                        }
                    } catch (e: Exception) {
                        Logger2.error(e)
                    }
                }
            }

        executePendingTransactionsSafely()
        addFullscreenFragment(
            CareerDetailFragment.create(careerId, career),
            "CareerDetailFragment"
        )
    }

    fun showWelcomeGift(welcomeGift: Cosmetic, source: String?) {
        // Switches to the featured tab and clears the back stack and dialogs before the gift.
        if (this.isDialogFragmentActive("WelcomeGiftFragment")) {
            return
        }

        if (tabNavigation.selectedItemId != R.id.nav_featured) {
            selectNavItem(R.id.nav_featured)
        }

        clearBackStack()

        showDialogFragment(
            WelcomeGiftFragment.newInstance(welcomeGift, source),
            "WelcomeGiftFragment",
            OverlayPriority.Tutorial
        )

        analyticsManager.screen(
            WelcomeGiftFragment::class.java,
            AnalyticsScreen.SCREEN_COSMETIC_TUTORIAL_WELCOME_GIFT
        )
    }

    fun hasCongratsDialogShowing(): Boolean {
        // A GuidedTutorialFragment, or the cosmetic tutorial, counts as soon as it is added, even if it is not visible.
        val hasGuidedTutorialFragmentShowing =
            supportFragmentManager.fragments.filter { it is GuidedTutorialFragment || it is SelsaZaFragment }
                .filter { it.isAdded }
                .isNotEmpty()

        return hasGuidedTutorialFragmentShowing ||
            this.isDialogFragmentActive("CongratsDialogFragment_cosmetic") ||
            this.isDialogFragmentActive("CongratsDialogFragment_reward_earned")
    }

    fun refreshContent() {
        mainViewModel.onBalanceTransferDismissed()
    }

    /**
     * titleText becomes the title, headlineText the subtitle and subtitleText the body; Login
     * starts sign-in and Maybe later does nothing.
     */
    fun showGoamaSignInDialog() {
        showGenericDialog(
            "GoamaSignInDialog",
            StyledDialogFragment.DialogStyle.Green,
            R.drawable.ic_default_avatar_64dp,
            titleText = getString(R.string.razer_id),
            showCloseButton = false,
            headlineText = getString(R.string.login_popup_goama_tournament_reminder_title),
            subtitleText = getString(R.string.login_popup_goama_tournament_reminder_subtitle),
            primaryButtonText = getString(R.string.login),
            primaryButtonActionId = DIALOG_ACTION_SIGNIN_FLOW_STARTED,
            secondaryButtonText = getString(R.string.maybe_later_button),
            secondaryButtonActionId = DIALOG_ACTION_EMPTY,
            cancelable = true
        )

        analyticsManager.screen(AnalyticsScreen.SCREEN_DIALOG_RAZER_ID_NEEDED)
    }

    fun openUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Popups may show only when no fullscreen screen is up and the activity is resumed.
     */
    fun canShowDialogs(): Boolean {
        return isFullscreenContainerEmpty() && isResumed
    }

    fun reloadContent() {
        mainViewModel.reload()
    }

    /**
     * An info dialog still showing is reused; otherwise a purchase dialog is made for the catalog.
     * showNow commits at once.
     */
    fun showInfoMessage(catalog: Catalog) {
        dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")
        val dialog = findFragmentByTag2(
            "InfoMessageDialog"
        ) as? SilverCatalogPurchaseDialog
        if (dialog == null || !dialog.isDialogShowing()) {
            SilverCatalogPurchaseDialog.newInstance(catalog)
        } else {
            dialog
        }.showNow(supportFragmentManager, "InfoMessageDialog")
    }

    fun showLogoutReminder() {
        // OK starts sign-in and No logs the decline, through the shared action ids.
        dismissDialogsWithTags("InfoMessageDialog", "ErrorMessageDialog")
        val dialog = findFragmentByTag2(
            "InfoMessageDialog"
        ) as? BottomSheetDialogFragment
        if (dialog == null || !dialog.isDialogShowing()) {
            BottomMessageDialog.create(
                Bundle(),
                getString(R.string.login_popup_logout_user_reminder_title_10),
                getString(R.string.login_popup_logout_user_reminder_description_10),
                null,
                positiveActionId = DIALOG_ACTION_SIGNIN_FLOW_STARTED,
                positiveText = getString(R.string.ok),
                negativeActionId = DIALOG_ACTION_SIGNUP_DENIED,
                negativeText = getString(R.string.offerwall_login_dialog_no_button),
                allowDismiss = true,
                0
            ).show(
                supportFragmentManager,
                "InfoMessageDialog"
            )
        }
    }

    fun openSupportContact() {
        // The underline tags are stripped from the label before it becomes search keywords; the
        // page opens for request 200.
        val content =
            getString(R.string.contact_razer_support).replace("<u>", "").replace("</u>", "")
        content.toSearchKeywords().also {
            val intent = SimpleWebViewActivity.createIntent(
                this,
                it,
                "https://support.example/contact-support"
            )
            startActivityForResult(intent, 200)
        }
    }

    /**
     * The explosion starts 50 ms later; after 5 seconds the view model is asked for a rating
     * check.
     */
    fun scheduleSnapshot(bound: Rect, bitmap: Bitmap) {
        postDelayedIfAlive(mainHandler, 50) {
            playExplosion(this, bound, bitmap)
        }

        mainHandler.postDelayed({
            onRetryClicked(this)
        }, 5000)
    }

    fun showCategoryDetail(gameCategory: GameCategory) {
        notifyFragmentsRefresh()
        addFullscreenFragment(
            CategoryDetailFragment.create(gameCategory),
            "CategoryDetailFragment"
        )
    }

    /**
     * Back-stack screens are told to handle a back press first.
     */
    fun showMonthlyLoot(initiatedBySystem: Boolean) {
        notifyFragmentsRefresh()
        addFullscreenFragment(
            MonthlyLootFragment.newInstance(initiatedBySystem),
            "MonthlyLootFragment"
        )

        analyticsManager.screen(
            MonthlyLootFragment::class.java,
            AnalyticsScreen.SCREEN_MONTHLY_LOOT
        )
    }

    fun openGoldWallet() {
        // The wallet page opens for request 8000, whose result may show the created-wallet dialog.
        val bundle = CreateGoldWalletWebFragment.createArguments(true)

        if (!isWebViewInstalled()) {
            // No usable WebView on the device: tell the user instead of opening the wallet page
            showCortexAlertDialog(
                getString(R.string.alert_title),
                null,
                getString(R.string.error_webview_not_installed)
            )
        } else {
            startActivityForResult(
                CortexWebViewActivity.createIntent(
                    this, "", CortexWebViewActivity.WebFragmentImpl.CreateGoldWallet, bundle
                ),
                8000
            )
        }
    }

    /**
     * Plays a one-off effect picked in gaming mode: the VFX at once, then a vibration when asked
     * for.
     */
    fun applyOnceOffEffect(vfx: VFX?, vibrate: Boolean, vibrateDurationMs: Long) {
        playVfx(vfx, false, 0L)
        if (vibrate) {
            vibrate(vibrateDurationMs)
        }
    }

    /**
     * Asks the main view model for rewards that are still waiting to be shown, for example after
     * a congrats dialog has been dismissed.
     */
    fun checkPendingRewards() {
        mainViewModel.checkPendingRewards()
    }

    fun dismissGamerDna() {
        popBackStackTo(GamerDnaHostFragment.TAG)
        executePendingTransactionsSafely()
    }

    fun dismissInventory() {
        popBackStackTo("InventoryFragment")
        executePendingTransactionsSafely()
    }

    fun dismissSilverCatalogs() {
        popBackStackTo(SilverCatalogsFragment.TAG)
        executePendingTransactionsSafely()
    }

    fun dismissRulesDialog() {
        dismissDialogsWithTags("RulesDialog")
    }

    fun getAppBarLayout(): AppBarLayout = appBarLayout

    /**
     * The blocker view swallows taps on the screen behind a dialog while it is visible.
     */
    fun setClickBlockerEnabled(enabled: Boolean) {
        clickBlocker.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /**
     * Renders the HUD from the latest view data, e.g. after a tab switch or once the floating
     * coins have landed.
     */
    fun setHudState() {
        renderHudView()
    }

    /**
     * The envelope card animates itself when it opens, so withAnimation needs no handling here.
     */
    fun showEnvelopeDQC(withAnimation: Boolean) {
        notifyFragmentsRefresh()
        // A copy that is already added stays; only a missing dialog is created.
        if (supportFragmentManager.findFragmentByTag(EnvelopeDQCFragment.TAG) == null) {
            EnvelopeDQCFragment.newInstance().showNow(supportFragmentManager, EnvelopeDQCFragment.TAG)
        }
    }

    /** Shows the daily-quest cards taken from the envelope, to be flipped one by one or all at once. */
    fun showFlipDQC(cards: List<com.daltanor.cortex.models.ui.DailyQuestCard>, isFlipAll: Boolean) {
        if (supportFragmentManager.findFragmentByTag(com.daltanor.cortex.ui.achieve.dqc.FlipDQCFragment.TAG) == null) {
            com.daltanor.cortex.ui.achieve.dqc.FlipDQCFragment.create(cards, isFlipAll)
                .showNow(supportFragmentManager, com.daltanor.cortex.ui.achieve.dqc.FlipDQCFragment.TAG)
        }
    }

    /** The envelope or its flip screen was closed over the Achieve tab: the daily-loot tutorial they held back may come. */
    fun onDailyQuestCardsClosed() {
        mainViewModel.showDailyLootTutorial()
    }

    fun showGamerDnaDailyLootBonusDialog(rewardedVideo: RewardedVideo) {
        if (supportFragmentManager.findFragmentByTag(GamerDnaDailyLootBonusDialog.TAG) == null) {
            GamerDnaDailyLootBonusDialog.create(rewardedVideo)
                .showNow(supportFragmentManager, GamerDnaDailyLootBonusDialog.TAG)
        }
    }

    /**
     * A daily loot bonus dialog closed without a watched video: the HUD counters paused for the
     * claim are released.
     */
    fun onDailyLootDismissed() {
        updateHudCurrencyRemoved(null)
    }

    fun showErrorDialog(title: String?, body: String?, errorText: String?) {
        showGenericDialog(
            "ErrorMessageDialog", StyledDialogFragment.DialogStyle.Grey,
            title = title,
            isTitleHighlighted = false,
            subtitle = body,
            body = errorText ?: "",
            positiveButtonText = getString(R.string.dismiss_button),
            cancelable = true
        )
    }

    private fun observeMainViewModel() {
        initObservers()
        observeViewModel()
    }

    /**
     * Removal commits allowing state loss and runs later; callers apply pending transactions
     * before adding a new copy.
     */
    private fun removeFragmentByTag(tag: String) {
        val fragment = supportFragmentManager.findFragmentByTag(tag) ?: return
        supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }

    /**
     * Closes the overlay fragments (indicators, floating coins) so nothing is drawn above what is
     * shown next.
     */
    private fun hideOverlays() {
        // Every MainOverlayFragment is dismissed, and pending transactions are applied.
        dismissDialogFragments { it is MainOverlayFragment }
    }

    /**
     * The remote banner's own analytics event, logged as a banner event when the banner shows.
     */
    private fun logPersistBannerEvent(event: String?) {
        event?.let { analyticsManager.eventActionBanner(it) }
    }

    /**
     * Reloads the featured page. [refreshAll] also refreshes what the page shows besides the
     * featured content (wallets, loot); otherwise only the featured content is fetched again.
     */
    private fun refreshHomePage(refreshAll: Boolean) {
        if (refreshAll) {
            discoverViewModel.onRefresh()
        } else {
            discoverViewModel.forceRefresh()
        }
    }

    /**
     * The view model decides whether the HUD may show at all; once it may, it is drawn from the
     * latest view data.
     */
    private fun onCanHudBeVisibleChanged(canBeVisible: Boolean?) {
        if (canBeVisible == true) {
            hudView.show()
            renderHudView()
        } else {
            hudView.hide()
        }
    }

    /**
     * While a Firebase in-app message is on screen the view counts as obstructed, so the view
     * model holds back its own popups until the message is gone.
     */
    private fun observeFiamEvents() {
        fiamManager.isShowingSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showing -> mainViewModel.onViewObstructionChanged(!showing && canShowDialogs()) }
            .addTo(disposables)
    }

    /**
     * In-app messages show only while this activity is in the foreground: resumed, they are
     * allowed again when nothing covers the screen (see maybeUnsuppressFiam); stopped, they are
     * turned off.
     */
    private fun updateFiamForegroundState() {
        if (isResumed) {
            maybeUnsuppressFiam()
        } else {
            suppressFiam()
        }
    }

    private var isFiamBannerVisible = false

    /**
     * Pads the tab content by the height the app bar takes, so the page starts below it.
     */
    private fun setLayoutPadding(height: Int) {
        contentContainer.setPadding(
            contentContainer.paddingLeft,
            height,
            contentContainer.paddingRight,
            contentContainer.paddingBottom
        )
    }

    /**
     * A dialog just shown covers the screen, so the view model is told to hold back its own
     * popups; it is called again once a dialog is gone.
     */
    private fun updateDialogOverlay() {
        // The view counts as clear only when canShowDialogs holds and no dialog fragment is added.
        mainViewModel.onViewObstructionChanged(canShowDialogs() && !hasVisibleDialogFragment())
    }

    /**
     * True while one of the tutorials this activity shows is on screen (the tags they are shown
     * under).
     */
    private fun isTutorialOverlayShowing(): Boolean = listOf(
        "SilverTutorialFragment",
        "ShortenSilverTutorialFragment",
        "DailyLootTutorialFragment",
        "EliteRankTutorialFragment",
        "AnalyzerTutorialFragment",
        "AppInstallingTutorialFragment",
        "InstallGameTutorialFragment",
        "SelsaZaFragment",
        "WelcomeGiftFragment",
    ).any { isDialogFragmentActive(it) }

    /**
     * Clears what would sit above a tutorial: the persistent banner and the overlay fragments.
     */
    private fun prepareForTutorial() {
        dismissPersistBanner()
        hideOverlays()
    }

    /**
     * A tap on the HUD opens the inventory; the HUD is then drawn from the view data at hand.
     */
    private fun setupHud() {
        hudView.setOnClickListener { onServerStatusClick(it) }
        renderHudView()
    }

    /**
     * Sends the user to play-to-earn: the featured tab, scrolled to the Discover section with the
     * given analytics key (such as "p2p") when [scrollToSection] is set. The section may still be
     * loading, so the scroll is retried a few times.
     */
    private fun startP2pSession(sectionKey: String, scrollToSection: Boolean) {
        selectNavItem(R.id.nav_featured)
        if (scrollToSection) {
            getFeaturedFragment()?.scrollToSection(sectionKey, retries = 3)
        }
    }

    /**
     * One entry point for the styled info dialogs ([InfoDialog] through [showInfoDialog]). The call
     * sites name the same dialog slots in several ways, so each slot takes all of its names: the
     * first non-null one is used. Positional arguments follow [showInfoDialog]'s order.
     *
     * - tag: tag, dialogTag; style: style, dialogStyle (Grey when none)
     * - icon: iconRes, iconLeftResId; icon tint: iconTintRes; banner: bannerRes, bannerTextRes,
     *   iconRightResId
     * - title: title, titleText, translateTitle; title below the icon: isTitleHighlighted, showBanner
     * - subtitle: subtitle, message1, headlineText, translateSubtitle, and message when
     *   messageErrorDetails is the body
     * - body: body, message2, subtitleText, messageErrorDetails, message
     * - positive button: positiveButtonText, positiveText, primaryButtonText,
     *   translatePositiveText (OK when none); its action: positiveRequestCode, positiveActionId,
     *   primaryActionId, primaryButtonActionId, positiveAction
     * - negative button: negativeButtonText, negativeText, secondaryButtonText; its action:
     *   negativeRequestCode, negativeActionId, secondaryButtonActionId
     * - link line: link, translateMessage; its action: requestCode, dialogAction
     * - cancelable: closes on back and outside taps; cancelableOnTouchOutside or dismissOnTap set
     *   the outside taps alone
     * - iconPadding: start padding in dp; extras, bundle: arguments the actions get back;
     *   priority: overlay group
     *
     * showCloseButton, showCancelButton, showProgress, showMessageButton, isBodyHtml,
     * keyboardClickEnabled, shouldOpenPublicLink and translateMessageClickAction need no slot:
     * InfoDialog has no close, cancel or progress control, renders HTML in the body, and its link
     * line is one clickable text that reports the link action.
     */
    @Suppress("LongParameterList", "UNUSED_PARAMETER")
    internal fun showGenericDialog(
        tag: String? = null,
        style: DialogStyle? = null,
        iconRes: Int? = null,
        iconTintRes: Int? = null,
        bannerRes: Int? = null,
        title: String? = null,
        isTitleHighlighted: Boolean = false,
        subtitle: String? = null,
        body: String? = null,
        positiveButtonText: String? = null,
        positiveRequestCode: Int? = null,
        negativeButtonText: String? = null,
        negativeRequestCode: Int? = null,
        link: String? = null,
        requestCode: Int? = null,
        cancelable: Boolean = true,
        iconPadding: Float? = null,
        extras: Bundle? = null,
        priority: OverlayPriority = OverlayPriority.Highest,
        dialogTag: String? = null,
        dialogStyle: DialogStyle? = null,
        iconLeftResId: Int? = null,
        iconRightResId: Int? = null,
        bannerTextRes: Int? = null,
        titleText: String? = null,
        translateTitle: String? = null,
        showBanner: Boolean = false,
        headlineText: String? = null,
        message1: String? = null,
        translateSubtitle: String? = null,
        message: String? = null,
        message2: String? = null,
        subtitleText: String? = null,
        messageErrorDetails: String? = null,
        positiveText: String? = null,
        primaryButtonText: String? = null,
        translatePositiveText: String? = null,
        positiveActionId: Int? = null,
        primaryActionId: Int? = null,
        primaryButtonActionId: Int? = null,
        positiveAction: Int? = null,
        negativeText: String? = null,
        secondaryButtonText: String? = null,
        negativeActionId: Int? = null,
        secondaryButtonActionId: Int? = null,
        translateMessage: String? = null,
        dialogAction: Int? = null,
        cancelableOnTouchOutside: Boolean? = null,
        dismissOnTap: Boolean? = null,
        bundle: Bundle? = null,
        showCloseButton: Boolean = false,
        showCancelButton: Boolean = false,
        showProgress: Boolean = false,
        showMessageButton: Boolean = false,
        isBodyHtml: Boolean = false,
        keyboardClickEnabled: Boolean = true,
        shouldOpenPublicLink: Boolean = false,
        translateMessageClickAction: String? = null,
    ) {
        // showGoldCurrencyNotSupportedDialog passes subtitle and message with no
        // messageErrorDetails: subtitle stays, message becomes the body. A refunded purchase
        // passes message and messageErrorDetails: message becomes the subtitle and the details the
        // body.
        showInfoDialog(
            tag = tag ?: dialogTag ?: "CortexAlertDialog",
            alertStyle = style ?: dialogStyle ?: DialogStyle.Grey,
            titleIconRes = iconRes ?: iconLeftResId,
            titleIconTintColor = iconTintRes,
            titleBannerRes = bannerRes ?: bannerTextRes ?: iconRightResId,
            title = title ?: titleText ?: translateTitle,
            isTitleBelowIcon = isTitleHighlighted || showBanner,
            subtitle = subtitle ?: message1 ?: headlineText ?: translateSubtitle
                ?: message.takeIf { messageErrorDetails != null },
            body = body ?: message2 ?: subtitleText ?: messageErrorDetails ?: message ?: "",
            positiveText = positiveButtonText ?: positiveText ?: primaryButtonText
                ?: translatePositiveText ?: getString(R.string.ok),
            positiveActionId = positiveRequestCode ?: positiveActionId ?: primaryActionId
                ?: primaryButtonActionId ?: positiveAction,
            negativeButtonText = negativeButtonText ?: negativeText ?: secondaryButtonText,
            negativeActionId = negativeRequestCode ?: negativeActionId ?: secondaryButtonActionId,
            hyperlinkText = link ?: translateMessage,
            hyperlinkActionId = requestCode ?: dialogAction,
            cancelableOnTouchOutside = cancelableOnTouchOutside ?: dismissOnTap ?: cancelable,
            startPaddingDp = iconPadding,
            cancelableOnDeviceBack = cancelable,
            extras = extras ?: bundle,
            group = priority
        )
    }

    /**
     * The rewards page's clear button: the catalog search goes back to an empty query.
     */
    fun clearSearch() {
        // An empty query with 0 retries clears the search at once.
        rewardsFragment?.fillSearchInput("", 0, 0L)
    }

    /**
     * Discover asks for the game launcher when a game cannot be played for Silver here: the Play
     * tab, where installed games are launched.
     */
    fun openGameLauncher() {
        selectNavItem(R.id.nav_library)
    }

    /**
     * A game launch from a fragment's [GameLauncherViewModel] takes the same routes as the
     * launches this activity gets from its own view models (see [handleNavigation]).
     */
    fun navigateTo(navigation: GameLauncherNavigation) {
        // Each launcher result becomes a destination: LaunchGame → LaunchFromBanner → launchGame;
        // SilverSignUpDialog → LaunchFromDeepLink → the login-required dialog.
        val meta = navigation.meta
        handleNavigation(
            when (navigation) {
                is GameLauncherNavigation.LaunchGame -> NavigationDestination.LaunchFromBanner(meta)
                is GameLauncherNavigation.LaunchUnknownSourceGame -> NavigationDestination.LaunchFromWidget(meta)
                is GameLauncherNavigation.SilverLimitReachedFullScreenDialog ->
                    NavigationDestination.LaunchWithIndex(navigation.totalEarned, meta)
                is GameLauncherNavigation.SilverZeroReminderFullScreenDialog -> NavigationDestination.LaunchFromTile(meta)
                is GameLauncherNavigation.SilverReminderFullScreenDialog -> NavigationDestination.LaunchFromRecent(meta)
                is GameLauncherNavigation.LogoutUserReminderFullScreenDialog -> NavigationDestination.LaunchFromSearch(meta)
                is GameLauncherNavigation.SilverReminderDialog -> NavigationDestination.LaunchFromShortcut(meta)
                is GameLauncherNavigation.SilverSignUpDialog -> NavigationDestination.LaunchFromDeepLink(meta)
                // The notification and usage access requests go through the permission dialog,
                // one permission after the other.
                else -> NavigationDestination.LaunchWithMode("serial", meta)
            }
        )
    }

    /**
     * Focus reached the last row of the rewards grid: the app bar collapses so the grid gets the
     * screen, as scrolling to the top expands it again.
     */
    fun onListBottomReached() {
        collapseAppBar()
    }

    /**
     * Opens a screen by the name deep links use for it ("rewards", "achieve", "inventory", ...).
     */
    fun openScreen(target: String) {
        // openScreen("rewards") builds a bundle with nav rewards, which selects the rewards tab.
        handleDeepLinkBundle(bundleOf("nav" to target))
    }

    /**
     * A promotion in Discover: the tile [id] of the section whose analytics key is [source] is
     * scrolled to and highlighted, as the "featured" deep link does.
     */
    fun showPromotion(id: String, source: String?) {
        navigateToFeaturedWithDelay(
            analyticKey = source, tileId = id,
            withDelay = 0L, maxRetry = 10, retryDelay = 1000L, scrollToTop = true
        )
    }

    /**
     * A Discover app whose store page is being opened. When the tap continues the P2P game
     * tutorial ([autoLaunch]), the app-installing tutorial takes over and waits for the install.
     */
    fun openAppDetails(app: DiscoverApp, section: DiscoverSection, autoLaunch: Boolean = false) {
        if (autoLaunch) {
            showAppInstallingTutorial(app, section, "WaitTilGameInstalled", isUpdate = false)
        }
    }

    /**
     * The system's app info page of a Discover app.
     */
    fun showAppInfo(app: DiscoverApp) {
        startActivitySafely(
            Intent(
                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", app.packageName, null)
            )
        )
    }

    /**
     * An image popup from Discover: the image with its title and description; the button opens
     * the deep link through action 170 (EXTRA_PRIMARY_ACTION_URL), as in-app messages do.
     */
    fun showImageDialog(imageUrl: String, title: String?, description: String?, deepLink: String?) {
        // The Go button text is set only when there is a deep link.
        val dialog = InAppMessageDialog().apply {
            arguments = bundleOf(
                InAppMessageDialog.imageUrlKey to imageUrl,
                InAppMessageDialog.titleKey to title,
                InAppMessageDialog.bodyTextKey to description,
                InAppMessageDialog.buttonTextKey to deepLink?.let { getString(R.string.button_go) },
                "EXTRA_PRIMARY_ACTION_URL" to deepLink
            )
        }
        // The image popup shows in the UserTriggered group.
        showDialogFragment(dialog, "ImagePopupDialog", OverlayPriority.UserTriggered)
    }

    /**
     * The Tapjoy offer wall could not be opened.
     */
    fun showOfferwallError(message: String? = null) {
        showErrorDialog(getString(R.string.error_wallet_title), getString(R.string.error_wallet_subtitle), message)
    }

    companion object {
        private var lastSessionInfo: Pair<Long, SessionInfo>? = null

        /**
         * The HUD avatar plays the explosion in the explosion container.
         */
        private fun playExplosion(
            activity: MainActivity,
            explosionBounds: Rect,
            explosionImage: Bitmap
        ) {
            val hud = activity.hudAvatarView
            activity.explosionContainerView.also { hud.showExplosion(it, explosionBounds, explosionImage) }
        }

        private fun onGameBoosterPromptClick(
            activity: MainActivity,
            dialog: DialogInterface,
            which: Int
        ): Boolean {
            // Opens the booster's store listing; false is returned to the alert helper.
            openPlayStoreListing(
                "com.tallavik.gamebooster",
                null,
                null,
                activity
            )
            return false
        }

        private fun onRetryClicked(activity: MainActivity) {
            // Asks the view model for a rating check.
            activity.mainViewModel.onRatingCheckRequested()
        }

        private fun onDialogConfirmed(activity: MainActivity, dialog: DialogInterface, which: Int): Boolean {
            // Re-selects the saved tab.
            activity.selectNavItem(activity.mainViewModel.selectedTabId)
            return true
        }

        private fun onDialogDismissed(activity: MainActivity, dialog: DialogInterface) {
            activity.selectNavItem(activity.mainViewModel.selectedTabId)
        }

        private fun onLevelInfoDismissed(activity: MainActivity, levelInfo: LevelInfo, dialog: DialogInterface) {
            // Opens the level up dialog for the pending levels.
            activity?.showLevelUpDialog(levelInfo)
        }

        /**
         * Reports the current fragment to analytics under the current tab's screen.
         */
        private fun pushCurrentFragment(activity: MainActivity) {
            // Skipped while finishing or before a tab page and tab exist.
            if (!activity.isFinishing) {
                val currentTab = activity.getCurrentTabFragment()
                val fragment = activity.getCurrentFragment()
                if (fragment != null && currentTab != null) {
                    activity.analyticsManager.screen(
                        fragment::class, currentTab.analyticsScreenName
                    )
                }
            }
        }

        private const val OFFLINE_MESSAGE_DIALOG_TAG = "OfflineMessageDialog"

        /**
         * These static helpers take the activity explicitly. The monthly loot ones do nothing when
         * libraryFragment returns null.
         */
        @JvmStatic
        private fun onStatsDateRangeChanged(activity: MainActivity, range: GameStatsDateRange) {
            val frag = activity.libraryFragment
            frag?.onSelectedGameStatsDateRangeChanged(range)
        }

        @JvmStatic
        private fun notifyInAppMessageShown(activity: MainActivity) {
            val frag = activity.libraryFragment
            frag?.resetScrollPosition()
        }

        @JvmStatic
        private fun onBracketSelected(activity: MainActivity, type: BracketType?, isLeaderBoardVisible: Boolean) {
            activity.showSilverLeaderboard(type, isLeaderBoardVisible)
        }

        private fun handleDeepLinkBundle(activity: MainActivity, bundle: Bundle) {
            activity.handleDeepLinkBundle(bundle, false)
        }

        /**
         * Each processed purchase shows either a gold congrats or an error dialog.
         */
        private fun showGoldPurchaseResults(
            activity: MainActivity,
            list: List<ProcessedProduct>
        ) {
            for (item in list) {
                val purchase = item.purchase
                val isAcknowledged = item.isSuccess
                val isRefunded = item.isRefunded
                val price = item.amount
                val errorMessage = item.errorMessage
                if (isAcknowledged) {
                    activity.showGoldPurchasedCongrats(price, purchase.purchaseTime)
                    activity.analyticsManager.screen(
                        CongratsDialogFragment::class,
                        AnalyticsScreen.SCREEN_DIALOG_CONGRATS_GOLD_PURCHASED,
                    )
                } else {
                    // The tag includes the purchase time, so failures for different purchases get
                    // distinct dialog tags.
                    val tag = "CortexAlertDialog-" + purchase.purchaseTime
                    // Refunds add a support link that reports the contact support action; message
                    // becomes the subtitle and the error details the body.
                    if (isRefunded) {
                        activity.showGenericDialog(
                            tag = tag,
                            style = StyledDialogFragment.DialogStyle.Grey,
                            iconLeftResId = null,
                            iconRightResId = null,
                            title = activity.getString(R.string.error_dialog_title),
                            showCancelButton = false,
                            message = activity.getString(R.string.error_razer_gold_purchase_failed_subtitle),
                            messageErrorDetails = errorMessage ?: "",
                            positiveButtonText = activity.getString(R.string.dismiss_button),
                            link = activity.getString(R.string.contact_razer_support),
                            requestCode = DIALOG_ACTION_SHOW_CONTACT_RAZER_SUPPORT,
                            keyboardClickEnabled = false,
                            shouldOpenPublicLink = true
                        )
                    } else {
                        activity.showGenericDialog(
                            tag = tag,
                            style = StyledDialogFragment.DialogStyle.Grey,
                            title = activity.getString(R.string.error_dialog_title),
                            showCancelButton = false,
                            message = activity.getString(R.string.error_razer_gold_purchase_failed_subtitle),
                            messageErrorDetails = errorMessage ?: "",
                            positiveButtonText = activity.getString(R.string.dismiss_button),
                            keyboardClickEnabled = true
                        )
                    }
                }
            }
        }

        private const val MSG_TOKEN_RENDER_HUD_VIEW = "MSG_TOKEN_RENDER_HUD_VIEW"
        private const val DIALOG_BUTTON_ALERT_DIALOG_SHOW_PLAY_TAB = 105
        private const val DIALOG_BUTTON_ALERT_DIALOG = 107

        private fun onRewardsBadgeChanged(activity: MainActivity, badge: TabBadge) {
            // The third and fourth components of TabBadge are the flag and the count passed to
            // updateBadgeCount.
            val (_, _, force, count) = badge
            activity.updateBadgeCount(R.id.nav_rewards, count, force)
        }

        private fun updateLibraryBadge(activity: MainActivity, badge: TabBadge) {
            val (_, _, force, count) = badge
            activity.updateBadgeCount(R.id.nav_library, count, force)
        }

        private fun updateFeaturedBadge(activity: MainActivity, badge: TabBadge) {
            val (_, _, force, count) = badge
            activity.updateBadgeCount(R.id.nav_featured, count, force)
        }

        private fun onAchieveBadgeChanged(activity: MainActivity, badge: TabBadge) {
            val (_, _, force, count) = badge
            activity.updateBadgeCount(R.id.nav_achieve, count, force)
        }

        private fun onLandscapeDevicesChanged(activity: MainActivity, resultMap: Map<*, *>) {
            // Any connected landscape-capable device locks landscape; an empty map lets the system
            // decide.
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
            val titleText = activity.debugInfoView
            // A null text hides the debug view.
            titleText.setSequenceOrHide(debugInfo)
        }

        private fun onDelayElapsed(activity: MainActivity, timeNeeded: Long) {
            activity.postDelayedTask(timeNeeded)
        }

        private fun onInAppReviewFinished(startTime: Long, activity: MainActivity, task: Task<*>) {
            // Measured from the launch of the review flow to its end.
            val timePassed = TimeUtils.now() - startTime

            Logger2.d("The in-app review flow has finished in $timePassed ms.")

            // Under 900 ms, open the Play Store listing instead
            if (timePassed < 900L) {
                activity.analyticsManager.logRatingShowPlayStore()
                activity.openPlayStoreListing()
            } else {
                activity.analyticsManager.logRatingShowInAppReview()
            }
        }

        /**
         * Both positive handlers open the app's store listing and log an accepted update; they
         * differ only in the value returned to the alert helper.
         */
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
            // Logs the rejection, closes the dialog and tells the view model.
            Logger2.i("showUpdateDialog: (isForceUpdate=$forceUpdate) negative clicked")
            activity.analyticsManager.trackUpdateCortex(false)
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
            // The avatar shows the selected cosmetic's thumbnail overlays.
            activity.hudAvatarView.setOverlays(cosmetic.thumbnailImageOverlays)
        }

        private fun onRemoteMessage(activity: MainActivity, remoteMessage: RemoteMessage) {
            // Only app-sent messages that do not come from its own source are kept for
            // onNewIntent.
            if (remoteMessage.isCortexSender() && !remoteMessage.isCortexSource()) {
                activity.lastPayload = remoteMessage.data
            }
        }

        private fun usageAccessPermissionResult(activity: MainActivity, granted: Boolean) {
            if (granted) {
                activity.cortexTrackerManager.maybeStartServiceForSeldaRel(activity)
            } else {
                Logger2.w("Usage access permission not granted")
            }
        }

        private fun createDelayedSignal(immediate: Boolean): ObservableSource<Boolean> {
            // Selector for the connection debounce: true passes at once, false waits 5 seconds and
            // only goes through if no newer state arrived.
            return if (immediate) {
                Observable.just(true)
            } else {
                Observable.timer(5000, TimeUnit.MILLISECONDS)
                    .map { false }
            }
        }

        /**
         * Time and rotation at the last onDestroy; onCreate reads it to detect a rotation restart.
         */
        private var cacheByTimestamp: Pair<Long, ScreenRotation>? = null
    }
}
