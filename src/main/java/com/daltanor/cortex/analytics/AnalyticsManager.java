/*
 * Collects the app's analytics and sends each event to several destinations. Each public event or
 * property method builds a property Bundle and, for most events, a Google Analytics hit map. It
 * then passes them to one of three entry points: track, setUserProperties or screen. Each entry
 * point reads the stored consent flag. With consent, it logs to Firebase Analytics, publishes a
 * debug entry, sends the event to the app's own server when remote config and a cached
 * permitted-event list allow it, and hands the hit to the Google Analytics tracker; without
 * consent, it parks the call in a 30-slot queue that is replayed one item per second on an I/O
 * thread after consent is accepted. Frequent user properties are debounced by
 * setDelayUserProperties, which merges bundles and writes them five seconds after the last call,
 * and shared state lives in the instance monitor, volatile fields, a Guava cache and the queue's
 * own monitor.
 */
package com.daltanor.cortex.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import app.analytics.BundleEvent;
import app.analytics.ScreenEvent;
import app.analytics.ServiceEntry;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import android.util.SizeF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.EvictingQueue;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.R;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.LoginState;
import com.daltanor.cortex.managers.SimManager;
import com.daltanor.cortex.models.AppUsageStats;
import com.daltanor.cortex.models.DisplayAdPlacementType;
import com.daltanor.cortex.models.GameCategory;
import com.daltanor.cortex.models.GameStats;
import com.daltanor.cortex.models.GamingSession;
import com.daltanor.cortex.models.OOBECompletion;
import com.daltanor.cortex.models.PlayedStats;
import com.daltanor.cortex.models.api.campaign.CampaignMeta;
import com.daltanor.cortex.models.api.leaderboard.BracketType;
import com.daltanor.cortex.models.firebase.RegisterEventConfig;
import com.daltanor.cortex.models.ui.DisplayActionType;
import com.daltanor.cortex.models.user.CortexUser;
import com.daltanor.cortex.sources.RemoteConfigSource;
import com.daltanor.cortex.sources.RemoteConfigSourceKt;
import com.daltanor.cortex.sources.UserSource;
import com.daltanor.cortex.utils.ActivityUtils;
import com.daltanor.cortex.utils.GameUtils;
import com.daltanor.cortex.utils.IntentKt;
import com.daltanor.cortex.utils.StringUtilsKt;
import com.daltanor.cortex.utils.UIUtilsKt;

import dagger.Lazy;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import kotlin.Pair;
import kotlin.reflect.KClass;

import timber.log.Timber;

/**
 * Calls arrive from callers' threads, the debounce Timer thread and the I/O scheduler that drains
 * the queue. The instance monitor guards setDelayUserProperties, fetchPermittedEvents, getTracker
 * and the debounce task's run. The queue is locked on itself, and the Guava cache handles its own
 * concurrency. New shared state should go under one of these locks or be made volatile.
 */
@SuppressWarnings({"unused"})
public class AnalyticsManager {
    // Pending debounced user-property write, or null when none is scheduled.
    // setDelayUserProperties replaces it and the task's own run clears it, both holding the
    // instance monitor. Volatile keeps the latest value visible to any reader outside that lock.
    @Nullable
    private volatile SetUserProperties mSetUserPropertiesTask = null;

    // Single key under which the permitted-event set lives in mCache. Once that entry expires or
    // is cleared, isPermittedEvent lets every event through until a new fetch lands.
    private final String PERMITTED_EVENTS = "permitted_events";
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    // Holds only the permitted-event Set, stored by updatePermittedEvent. Entries expire five
    // minutes after being written, so the next event checked after expiry triggers a refetch.
    private final Cache<String, Object> mCache;
    // Latest config parsed from remote config, or null until the first emission is parsed. While
    // it is null, isValidEventForServer refuses every event, so nothing reaches the server before
    // remote config arrives. It is written on the subscription's thread and read by tracking
    // callers, hence volatile.
    @Nullable
    private volatile RegisterEventConfig mRegisterEventConfig = null;
    // Set only inside synchronized fetchPermittedEvents and reset by either fetch callback. It
    // stops overlapping fetches when many events miss the cache at once.
    private volatile boolean mIsFetchPermittedEventsInProgress = false;
    // Holds events, screen views and property writes made without consent. EvictingQueue drops its
    // oldest entry when a 31st is added, so only the 30 most recent survive. It has no locking of
    // its own, so every add and poll synchronizes on the queue.
    private EvictingQueue<DelayedEvent> mDelayedEventsQueue;
    // Thread pool the replay runs on. sendDelayedEvents sleeps between items, so the replay must
    // stay off the main thread.
    private Scheduler delayedAnalyticsScheduler;

    private final GoogleAnalytics mGoogleAnalytics;
    private final FirebaseAnalytics mFirebaseAnalytics;
    private final SimManager mSimManager;
    @NonNull
    private final Context mContext;
    private final CortexPreferences mPreferences;
    private final Lazy<UserSource> mUserSource;
    private final Gson mGson;
    // Created lazily by getTracker from the global tracker XML, then reused for every hit and user
    // property.
    private Tracker mTracker;
    // Hot subject with no replay: subscribers see only entries emitted after they subscribe.
    // onNext runs on whichever thread tracked the event.
    private final PublishSubject<ServiceEntry> mAnalyticsEvents = PublishSubject.create();

    /**
     * Each event as it is sent, with the service it went to; the debug overlay lists them.
     */
    public Observable<ServiceEntry> getAnalyticsEvents() {
        return mAnalyticsEvents;
    }

    // Wires two long-lived subscriptions into mDisposable. One keeps mRegisterEventConfig current
    // from remote config; the other starts a replay of the delayed queue each time consent turns
    // to accepted. Nothing here checks consent or sends an event.
    public AnalyticsManager(@NonNull CortexApplication application,
                            Gson gson,
                            CortexPreferences preferences,
                            GoogleAnalytics googleAnalytics,
                            FirebaseAnalytics firebaseAnalytics,
                            SimManager simManager,
                            RemoteConfigSource remoteConfigSource,
                            Lazy<UserSource> userSourceLazy) {
        CacheBuilder<Object, Object> cacheBuilder = CacheBuilder.newBuilder();
        // Expires after write rather than after access, so a permitted-event list goes stale five
        // minutes after it was stored, however often it is read.
        cacheBuilder.expireAfterWrite(5, TimeUnit.MINUTES);
        mCache = cacheBuilder.build();
        // With capacity 30, a user who has not accepted consent during a long session only has
        // their last 30 calls replayed.
        mDelayedEventsQueue = EvictingQueue.create(30);
        delayedAnalyticsScheduler = Schedulers.io();

        // This context is used for install checks, screen metrics, root detection and stopping
        // AppsFlyer.
        mContext = application.getApplicationContext();
        mGson = gson;
        mPreferences = preferences;
        mGoogleAnalytics = googleAnalytics;
        mFirebaseAnalytics = firebaseAnalytics;
        mSimManager = simManager;
        mUserSource = userSourceLazy;

        // Every remote config emission is turned into a RegisterEventConfig and stored; errors are
        // only logged through Timber.
        mDisposable.add(
                remoteConfigSource.observeRemoteConfig()
                        .map(this::parseRegisterEventConfig)
                        .subscribe(
                                this::setRegisterEventConfig,
                                Timber::e
                        )
        );
        // Only true emissions pass the filter. Each one starts a separate drain, so two accept
        // signals in quick succession run two drains that share the queue through
        // pollDelayedEvent.
        mDisposable.add(mPreferences
                .getUserDataCollectionAcceptedSubject()
                .filter(isAccepted -> isAccepted)
                .subscribe(this::onUserDataCollectionAccepted, Timber::e));
    }

    // Success callback of fetchPermittedEvents. It clears the in-progress flag before caching, so
    // a later miss can start a new fetch. The fetched set replaces whatever was cached and
    // restarts its five-minute expiry.
    private void onPermittedEventsFetched(Set<String> events) {
        Timber.d("fetchPermittedEvents:Success: Event: [%s] ", events);

        mIsFetchPermittedEventsInProgress = false;
        updatePermittedEvent(events);
    }

    // A failure leaves the cache empty. isPermittedEvent then keeps returning true and starts
    // another fetch on the next event it checks.
    private void onPermittedEventsFetchFailed(Throwable e) throws Exception {
        Timber.e("fetchPermittedEvents:Error: failed to fetch permitted events: %s", e.getMessage());
        mIsFetchPermittedEventsInProgress = false;
    }

    // Converts remote config into a RegisterEventConfig through getRegisterEventConfig with the
    // shared Gson. An exception here goes to the error handler of the constructor's subscription.
    private RegisterEventConfig parseRegisterEventConfig(FirebaseRemoteConfig remoteConfig) throws Exception {
        return RemoteConfigSourceKt.getRegisterEventConfig(remoteConfig, mGson);
    }

    // Shared by the achievement and career taps. Both ids go into the properties, null or not. The
    // GA event names the achievement when its id is present, else the career. Example:
    // eventActionAchieveCareerGoTap("c1") passes a null achievementId, so the third and fourth
    // createEvent arguments are "career" and "c1".
    private void eventActionAchieveTap(@NonNull String event, @Nullable String achievementId, @Nullable String careerId) {
        Bundle props = AnalyticsUtil.createProperties("Achieve", event);
        props.putString("achievement", achievementId);
        props.putString("career", careerId);

        track(event, AnalyticsUtil.createEvent("Achieve", event,
                achievementId != null ? "achievement" : "career",
                achievementId != null ? achievementId : careerId), props);
    }

    // Analyzer events without extra data. Unlike eventActionAchieveTap, createProperties gets only
    // the category here.
    private void eventActionAnalyzer(@NonNull String event) {
        Bundle props = AnalyticsUtil.createProperties("Analyzer");
        track(event, AnalyticsUtil.createEvent("Analyzer", event), props);
    }

    // Each cosmetic event sends the cosmetic id in the properties and as the fourth createEvent
    // argument, after the key "cosmetic".
    private void eventActionCosmetic(@NonNull String event, @NonNull String cosmetic) {
        Bundle props = AnalyticsUtil.createProperties("Cosmetic", event);
        props.putString("cosmetic", cosmetic);

        track(event, AnalyticsUtil.createEvent("Cosmetic", event, "cosmetic", cosmetic), props);
    }

    // This helper and the similar ones below share one pattern. The same category string goes to
    // the GA event and the properties, and the event name is the GA action, with nothing else
    // attached.
    private void eventActionDQC(String event) {
        track(event, AnalyticsUtil.createEvent("DQC", event),
                AnalyticsUtil.createProperties("DQC"));
    }

    private void eventActionGuest(String event) {
        track(event, AnalyticsUtil.createEvent("Guest", event),
                AnalyticsUtil.createProperties("Guest"));
    }

    private void eventActionGuestConversion(String event) {
        track(event, AnalyticsUtil.createEvent("Guest Conversion", event),
                AnalyticsUtil.createProperties("Guest Conversion"));
    }

    // Used by the popup rating events; the category is In-app Rating.
    private void eventActionValmeVo(String event) {
        track(event, AnalyticsUtil.createEvent("In-app Rating", event),
                AnalyticsUtil.createProperties("In-app Rating"));
    }

    // OOBE card and start events land here. eventActionOOBECardClicked maps card type strings onto
    // the card variants.
    private void eventActionOOBE(String event) {
        track(event, AnalyticsUtil.createEvent("OOBE", event),
                AnalyticsUtil.createProperties("OOBE"));
    }

    // The event name is fixed. The permission string and the agreed flag, as 1L or 0L, go into the
    // GA event, and both are also stored as properties. Example: "fps_permissions" with
    // agreedToGrant false gives "fps_permissions" and 0L as the third and fourth arguments.
    private void eventActionPermissionDialogDismiss(@NonNull String permission, boolean agreedToGrant) {
        Bundle props = AnalyticsUtil.createProperties("Permissions", "action_library_explain_permiss_dismiss");
        props.putString("permission", permission);
        props.putBoolean("agreed_to_grant", agreedToGrant);
        track("action_library_explain_permiss_dismiss", AnalyticsUtil.createEvent("Permissions", "action_library_explain_permiss_dismiss", permission, agreedToGrant ? 1L : 0L), props);
    }

    private void eventActionSilverCatalogLoginDialog(String event) {
        track(event, AnalyticsUtil.createEvent("Silver Catalog", event),
                AnalyticsUtil.createProperties("Silver Catalog"));
    }

    private void eventActionTapjoy(String event) {
        track(event, AnalyticsUtil.createEvent("Tapjoy", event),
                AnalyticsUtil.createProperties("Tapjoy"));
    }

    // All gaming-mode switches end here. The toggle state appears three times: as "true" or
    // "false" and as 1L or 0L in the GA event, and as a boolean toggle property.
    private void eventActionToggle(@NonNull String event, boolean toggleOn) {
        Bundle props = AnalyticsUtil.createProperties("Gaming Mode", event);
        props.putBoolean("toggle", toggleOn);

        track(event, AnalyticsUtil.createEvent("Gaming Mode", event,
                toggleOn ? "true" : "false",
                toggleOn ? 1L : 0L), props);
    }

    // Grant results. The same "true"/"false" and 1L/0L pair goes to both createProperties and
    // createEvent, plus a boolean granted property.
    private void eventPermission(String event, boolean granted) {
        Bundle props = AnalyticsUtil.createProperties("Permissions",
                granted ? "true" : "false",
                granted ? 1L : 0L);
        props.putBoolean("granted", granted);

        track(event, AnalyticsUtil.createEvent("Permissions", event,
                granted ? "true" : "false",
                granted ? 1L : 0L), props);
    }

    // Subscriber for the remote-config stream. It makes a single volatile write, so readers see
    // either the old or the new config, never a partly built one.
    private void setRegisterEventConfig(RegisterEventConfig registerEventConfig) throws Exception {
        mRegisterEventConfig = registerEventConfig;
    }

    // Gives the numeric code for a feature action, used as the GA value. DEFAULT depends on the
    // device: an installed package gives 1, like PLAY, and otherwise 0, like DOWNLOAD. Any
    // constant not listed falls to -1.
    private int getFeatureAppActionInt(@NonNull String pkg, @NonNull DisplayActionType actionType) {
        switch (actionType) {
            case PLAY:
                return 1;
            case DEFAULT:
                return GameUtils.isGameInstalled(pkg, mContext) ? 1 : 0;
            case DOWNLOAD:
                return 0;
            case VIEW:
                return 2;
            case LAUNCH:
                return 3;
            case REDEEM:
                return 4;
            default:
                return -1;
        }
    }

    // Reduces any screen identifier to a short name. A Class or Kotlin KClass gives its simple
    // name, and a String is returned as is. Any other object gives the simple name of its runtime
    // class, and null gives null. A Throwable thrown along the way is swallowed and also yields
    // null, which screen replaces with the screen name.
    @Nullable
    private String getScreenClass(@Nullable Object screenClass) {
        try {
            if (screenClass instanceof Class) {
                return ((Class<?>) screenClass).getSimpleName();
            } else if (screenClass instanceof KClass) {
                return ((KClass<?>) screenClass).getSimpleName();
            } else if (screenClass != null) {
                return screenClass instanceof String ? (String) screenClass : screenClass.getClass().getSimpleName();
            }
        } catch (Throwable t) {
            // ignore
        }
        return null;
    }

    // A cache hit answers from the fetched set. A miss starts a fetch and lets the event through,
    // so events are sent while the list is unknown. A miss happens before the first fetch, after
    // expiry or after clearPermittedEventCache. Example: right after start, "action_x" returns
    // true and triggers one fetch; once a set without it arrives, later calls return false.
    private boolean isPermittedEvent(@NonNull String eventName) {
        Object cachePermittedEvents = mCache.getIfPresent(PERMITTED_EVENTS);
        if (cachePermittedEvents instanceof Set) {
            return ((Set<String>) cachePermittedEvents).contains(eventName);
        } else {
            fetchPermittedEvents();
            return true;
        }
    }

    // Read from preferences on every call rather than cached, so a consent change applies to the
    // very next event.
    private boolean isUserDataCollectionAccepted() {
        return mPreferences.isUserDataCollectionAccepted();
    }

    // The argument is always true, because the constructor filters the stream. The drain's
    // subscription is kept in mDisposable with the others.
    private void onUserDataCollectionAccepted(Boolean isAccepted) throws Exception {
        mDisposable.add(processDelayedEvents().subscribe());
    }

    // Replays queued items oldest first, until poll() returns null or consent is no longer
    // given. numItems is only a snapshot
    // for the log, because items added during the drain are also sent. Each send() goes through
    // track, setUserProperties or screen again, so the consent check runs a second time. An item
    // sent without consent is queued again.
    private Object sendDelayedEvents() throws Exception {
        int numItems = mDelayedEventsQueue.size();
        int count = 1;
        DelayedEvent delayedEvent = pollDelayedEvent();
        while (delayedEvent != null) {
            Timber.d("checkDelayedAnalyticsQueue: Sending delayed analytics. %d of %d", count, numItems);
            Timber.d("checkDelayedAnalyticsQueue: %s", delayedEvent.toString());
            delayedEvent.send();
            // One-second gap between replayed items. With the queue full at 30, a drain takes
            // about 30 seconds, all on the I/O scheduler.
            Thread.sleep(1000);
            delayedEvent = isUserDataCollectionAccepted() ? pollDelayedEvent() : null;
            count++;
        }
        return null;
    }

    // Polls under the queue's lock, because tracking threads may add while the drain removes.
    // Returns null once the queue is empty.
    @Nullable
    private DelayedEvent pollDelayedEvent() {
        synchronized (mDelayedEventsQueue) {
            return mDelayedEventsQueue.poll();
        }
    }

    // Defers the drain until subscription and runs it on delayedAnalyticsScheduler. The Callable's
    // return value is not used.
    private Completable processDelayedEvents() {
        return Completable
                .fromCallable(this::sendDelayedEvents)
                .subscribeOn(delayedAnalyticsScheduler);
    }

    // Fire-and-forget send through UserSource. Success and failure are only logged, with no retry
    // and no queueing. The subscription is not kept.
    private void sendEventToServer(String eventName, @Nullable Map<String, Object> parametersMap) {
        Timber.d("sendEventToServer: %s, params=%s", eventName, parametersMap);
        // Dagger Lazy creates the UserSource on the first get and returns the same instance
        // afterwards.
        UserSource userSource = mUserSource.get();
        userSource.sendEvent(eventName, parametersMap)
                .subscribe(
                        eventTriggered -> Timber.d("sendEventToServer:Success: Event [%s] sent to server", eventName),
                        error -> Timber.e("sendEventToServer:Error: Event [%s] failed to send to server: %s", eventName, error.getMessage()));
    }

    // Debounces user-property writes by five seconds. If a write is pending, its timer is
    // cancelled, its bundle is merged with the new one, and the timer restarts. New values win on
    // equal keys. Example: setAccountInfo(100, 2), then setTotalSilver(50) two seconds later,
    // produce one write of xp, level and silver five seconds after the second call. Synchronized
    // with SetUserProperties.run, so a firing task and a new call never act on the same pending
    // bundle at once.
    public synchronized void setDelayUserProperties(Bundle userProperties) {
        SetUserProperties delay = mSetUserPropertiesTask;
        if (delay != null) {
            delay.cancel();
            delay.mTimer.cancel();
            // Copy the pending bundle first, so putAll does not alter the cancelled task's bundle,
            // then overlay the new keys.
            Bundle merged = new Bundle(delay.bundle);
            merged.putAll(userProperties);
            userProperties = merged;
            Timber.i("setDelayUserProperties combining existing %s", delay.bundle.toString());
        }
        // Timer.schedule takes milliseconds, so this is a five-second delay.
        long secondToDelay = 5000;
        // A new task is created each time, because a TimerTask that was cancelled or already
        // scheduled cannot be scheduled again.
        delay = new SetUserProperties(userProperties);
        delay.start(secondToDelay);
        mSetUserPropertiesTask = delay;
    }

    // Writes user properties at once to Firebase and the GA tracker when consent is given, and
    // queues them otherwise. Carrier data is added to the caller's bundle first, so it is written
    // as properties too. Each non-null value is converted with toString and cut to 36 characters;
    // null values are skipped. Example: a 50-character summary string keeps its first 36
    // characters.
    public void setUserProperties(Bundle userProperties) {
        if (isUserDataCollectionAccepted()) {
            AnalyticsUtil.addCarrierProperties(userProperties,
                    mSimManager.getMcc(),
                    mSimManager.getMnc(),
                    mPreferences.getCompanionApkVersion());
            Tracker tracker = getTracker();
            int charLimit = 36;
            for (String key : userProperties.keySet()) {
                Object value = userProperties.get(key);
                if (value != null) {
                    String strValue = value.toString();
                    if (strValue.length() > charLimit) {
                        strValue = strValue.substring(0, charLimit);
                    }
                    mFirebaseAnalytics.setUserProperty(key, strValue);
                    // tracker.set attaches the value to the tracker's later hits rather than
                    // sending a hit of its own.
                    tracker.set(key, strValue);
                }
            }
            Timber.i("setUserProperties %s", userProperties.toString());
        } else {
            Timber.d("setUserProperties: adding to mDelayedAnalytics. %s", userProperties);
            try {
                synchronized (mDelayedEventsQueue) {
                    // The bundle is queued by reference, so later changes by the caller show up
                    // when it is replayed.
                    mDelayedEventsQueue.add(new DelayedProperties(userProperties));
                }
            } catch (Throwable t) {
                // ignore
            }
        }
    }

    private void updatePermittedEvent(Set<String> events) {
        // Replaces the cached set and restarts its five-minute expiry.
        mCache.put(PERMITTED_EVENTS, events);
    }

    // Clears the whole cache, which in this class holds only the permitted-event set. The next
    // event checked is let through and starts a fresh fetch.
    public void clearPermittedEventCache() {
        mCache.invalidateAll();
    }

    // Turns off collection inside three SDKs: it opts out of Google Analytics, disables Firebase
    // collection and stops AppsFlyer. The consent preference is not changed here; track, screen
    // and setUserProperties read that flag on their own.
    public void disableDataCollection() {
        mGoogleAnalytics.setAppOptOut(true);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
        AppsFlyerLib.getInstance().stop(true, mContext);
    }

    // Reward claim. Both ids go into the properties, but only the achievement id goes into the GA
    // event.
    public void eventAchievementClaimed(@NonNull String achievementId, @NonNull String careerId) {
        Bundle props = AnalyticsUtil.createProperties("Rewards");
        props.putString("achievement", achievementId);
        props.putString("career", careerId);
        track("achievement_claimed", AnalyticsUtil.createEvent("Rewards", "achievement_claimed", "achievement", achievementId), props);
    }

    // The profile-screen buttons keep category and action in locals and pass only the category to
    // createProperties.
    public void eventActionAccountButtonPressed() {
        final String category = "profile";
        final String action = "action_account_button_pressed";

        track(action, AnalyticsUtil.createEvent(category, action), AnalyticsUtil.createProperties(category));
    }

    // Rewarded-video completions record the ad placement id as a property only; the GA event
    // carries just category and action.
    public void eventActionAchieveBonusExpRVWatched(@NonNull String placementId) {
        final String category = "Rewarded Video";
        final String action = "action_ach_bonus_xp_rv_watched";

        Bundle properties = AnalyticsUtil.createProperties(category);
        properties.putString("placement_id", placementId);

        track(action, AnalyticsUtil.createEvent(category, action), properties);
    }

    public void eventActionAchieveBonusSilverRVWatched(@NonNull String placementId) {
        final String category = "Rewarded Video";
        final String action = "action_ach_bonus_silver_rv_watched";

        Bundle properties = AnalyticsUtil.createProperties(category);
        properties.putString("placement_id", placementId);

        track(action, AnalyticsUtil.createEvent(category, action), properties);
    }

    // Career-level tap with no achievement id, so eventActionAchieveTap puts the career id into
    // the GA event.
    public void eventActionAchieveCareerGoTap(@NonNull String careerId) {
        eventActionAchieveTap("action_achieve_career_go_tap", null, careerId);
    }

    // Daily-banner taps pass a null career, so the GA event uses the achievement id and the career
    // property is null.
    public void eventActionAchieveDailyBannerClaimTap(@NonNull String achievementId) {
        eventActionAchieveTap("action_achieve_daily_banner_claim_tap", achievementId, null);
    }

    public void eventActionAchieveDailyBannerClaimedTap(@NonNull String achievementId) {
        eventActionAchieveTap("action_achieve_daily_banner_claimed_tap", achievementId, null);
    }

    public void eventActionAchieveDailyBannerGoTap(@NonNull String achievementId) {
        eventActionAchieveTap("action_achieve_daily_banner_go_tap", achievementId, null);
    }

    // The category string is written out twice here rather than through a helper, so both copies
    // must stay equal when it changes.
    public void eventActionAchieveGoamaGoTap() {
        Bundle props = AnalyticsUtil.createProperties("goama tournament");
        track("action_achieve_goama_go_tap", AnalyticsUtil.createEvent("goama tournament", "action_achieve_goama_go_tap"), props);
    }

    // Achievement taps with both ids. The GA event uses the achievement id because it is non-null.
    public void eventActionAchievementClaimTap(@NonNull String achievementId, @NonNull String careerId) {
        eventActionAchieveTap("action_achievement_claim_tap", achievementId, careerId);
    }

    public void eventActionAchievementClaimedTap(@NonNull String achievementId, @NonNull String careerId) {
        eventActionAchieveTap("action_achievement_claimed_tap", achievementId, careerId);
    }

    public void eventActionAchievementCompletedTap(@NonNull String achievementId, @NonNull String careerId) {
        eventActionAchieveTap("action_achievement_completed_tap", achievementId, careerId);
    }

    public void eventActionAchievementExpiredTap(@NonNull String achievementId, @NonNull String careerId) {
        eventActionAchieveTap("action_achievement_expired_tap", achievementId, careerId);
    }

    public void eventActionAchievementGoTap(@NonNull String achievementId, @NonNull String careerId) {
        eventActionAchieveTap("action_achievement_go_tap", achievementId, careerId);
    }

    public void eventActionAchievementLockedTap(@NonNull String achievementId, @NonNull String careerId) {
        eventActionAchieveTap("action_achievement_locked_tap", achievementId, careerId);
    }

    // Toast taps build their event inline with their own category, not through
    // eventActionAchieveTap.
    public void eventActionAchievementToastTap(@NonNull String achievementId, @NonNull String careerId) {
        Bundle props = AnalyticsUtil.createProperties("Achievement Toast");
        props.putString("achievement", achievementId);
        props.putString("career", careerId);
        track("action_achievement_toast_tap", AnalyticsUtil.createEvent("Achievement Toast", "action_achievement_toast_tap", "achievement", achievementId), props);
    }

    public void eventActionAddGamesBackPressed() {
        Bundle props = AnalyticsUtil.createProperties("Manage Games");
        track("action_add_games_back_pressed", AnalyticsUtil.createEvent("Manage Games", "action_add_games_back_pressed"), props);
    }

    public void eventActionAddGamesPressed() {
        Bundle props = AnalyticsUtil.createProperties("Library");
        track("action_add_games_pressed", AnalyticsUtil.createEvent("Library", "action_add_games_pressed"), props);
    }

    // Marks that a check-in analytic went to the backend. It is tracked like any other event and
    // may itself be sent to the server if permitted.
    public void eventActionAnalyticSentToBigData() {
        Bundle props = AnalyticsUtil.createProperties("Check-In");
        track("action_analytic_sent_bigdata", AnalyticsUtil.createEvent("Check-In", "action_analytic_sent_bigdata"), props);
    }

    public void eventActionAnalyzerEnabled() {
        Bundle props = AnalyticsUtil.createProperties("Analyzer");
        track("action_analyzer_enable_pressed", AnalyticsUtil.createEvent("Analyzer", "action_analyzer_enable_pressed"), props);
    }

    // The mode string goes only into the properties; GA sees category and action alone.
    public void eventActionAnalyzerModeToggle(@NonNull String toggleState) {
        Bundle props = AnalyticsUtil.createProperties("Analyzer");
        props.putString("analyzer_mode", toggleState);
        track("action_analyzer_mode_toggle", AnalyticsUtil.createEvent("Analyzer", "action_analyzer_mode_toggle"), props);
    }

    public void eventActionAnalyzerMonthPressed() {
        eventActionAnalyzer("action_analyzer_month_pressed");
    }

    public void eventActionAnalyzerMonthReportViewed() {
        eventActionAnalyzer("action_analyzer_month_report_viewed");
    }

    // Lands in the OOBE category, not Analyzer, because it reuses eventActionOOBE.
    public void eventActionAnalyzerOOBECardClicked() {
        eventActionOOBE("action_oobe_analyzer_pressed");
    }

    // The error text is added to the GA hit map under error_msg rather than to the properties, so
    // Firebase and the server do not receive it.
    public void eventActionAnalyzerSocialSharingError(String errorMessage) {
        Bundle props = AnalyticsUtil.createProperties("Analyzer");
        Map<String, String> map = AnalyticsUtil.createEvent("Analyzer", "action_analyzer_social_sharing_error");
        map.put("error_msg", errorMessage);
        track("action_analyzer_social_sharing_error", map, props);
    }

    // The enum constant name is used in the properties and as the fourth createEvent argument,
    // after the key link_content.
    public void eventActionAnalyzerSocialSharingPressed(@NonNull LinkContent linkContent) {
        Bundle props = AnalyticsUtil.createProperties("Analyzer");
        props.putString("link_content", linkContent.name());
        track("action_analyzer_social_sharing_pressed", AnalyticsUtil.createEvent("Analyzer", "action_analyzer_social_sharing_pressed", "link_content", linkContent.name()), props);
    }

    // The target app goes only into the properties.
    public void eventActionAnalyzerSocialSharingTarget(String target) {
        Bundle props = AnalyticsUtil.createProperties("Analyzer");
        props.putString("share_target_app", target);
        track("action_analyzer_social_sharing_target", AnalyticsUtil.createEvent("Analyzer", "action_analyzer_social_sharing_target"), props);
    }

    public void eventActionAnalyzerWeekPressed() {
        eventActionAnalyzer("action_analyzer_week_pressed");
    }

    public void eventActionAnalyzerWeekReportViewed() {
        eventActionAnalyzer("action_analyzer_week_report_viewed");
    }

    // The welcome-dialog buttons share the dialog category with the terms-of-service events
    // further down.
    public void eventActionAnalyzerWelcomeGoTap() {
        Bundle props = AnalyticsUtil.createProperties("dialog");
        track("action_analyzer_welcome_go_tap", AnalyticsUtil.createEvent("dialog", "action_analyzer_welcome_go_tap"), props);
    }

    public void eventActionAnalyzerWelcomeViewTap() {
        Bundle props = AnalyticsUtil.createProperties("dialog");
        track("action_analyzer_welcome_view_tap", AnalyticsUtil.createEvent("dialog", "action_analyzer_welcome_view_tap"), props);
    }

    public void eventActionAnalyzerYearPressed() {
        eventActionAnalyzer("action_analyzer_year_pressed");
    }

    public void eventActionAnalyzerYearReportViewed() {
        eventActionAnalyzer("action_analyzer_year_report_viewed");
    }

    /**
     * Call when the app moves to the foreground
     */
    public void eventActionAppForeground() {
        Bundle props = AnalyticsUtil.createProperties("Navigation");
        track("action_app_foreground", AnalyticsUtil.createEvent("Navigation", "action_app_foreground"), props);
    }

    /**
     * Call when a badge is tapped
     */
    public void eventActionBadgeTap(@NonNull BadgeLocation badgeLocation) {
        // Bottom-bar badge taps fall through with no side effect. Any other location marks the
        // user as a badge tapper, both in preferences and through a debounced user property, so
        // repeated taps merge into one write.
        switch (badgeLocation) {
            case DiscoverTabBar:
            case PlayTabBar:
            case AchieveTabBar:
                break;
            default: //	If the user taps on a badge that is not on the bottom bar, set tapped_badges to true
                mPreferences.setHasTappedBadges(true);
                
                Bundle userProperties = new Bundle();
                userProperties.putBoolean("tapped_badges", true);
                setDelayUserProperties(userProperties);
                break;
        }

        // The location name is recorded for every badge, on the bottom bar or not.
        Bundle props = AnalyticsUtil.createProperties("Badge", "action_badge_tap");
        props.putString("badge_location", badgeLocation.name());

        track("action_badge_tap", AnalyticsUtil.createEvent("Badge", "action_badge_tap", "badge_location", badgeLocation.name()), props);
    }

    // Public helper for persistent-banner events. Callers may pass any event name; track cuts it
    // to 40 characters for Firebase.
    public void eventActionBanner(String event) {
        track(event, AnalyticsUtil.createEvent("Persist Banner", event),
                AnalyticsUtil.createProperties("Persist Banner"));
    }

    public void eventActionBannerAnalyzerVisitTap() {
        eventActionBanner("action_banner_analyzer_visit_tap");
    }

    public void eventActionBannerClaimTap() {
        eventActionBanner("action_banner_claim_tap");
    }

    public void eventActionBannerDismissTap() {
        eventActionBanner("action_banner_dismiss_tap");
    }

    public void eventActionBannerLoginTap() {
        eventActionBanner("action_banner_login_tap");
    }

    public void eventActionBannerSignupTap() {
        eventActionBanner("action_banner_signup_tap");
    }

    public void eventActionBannerTapjoyTap() {
        Bundle props = AnalyticsUtil.createProperties("Tapjoy");
        track("action_banner_tapjoy_tap", AnalyticsUtil.createEvent("Tapjoy", "action_banner_tapjoy_tap"), props);
    }

    public void eventActionBonusDailylootRVWatched(@NonNull String placementId) {
        final String category = "Rewarded Video";
        final String action = "action_bonus_dailyloot_rv_watched";

        Bundle properties = AnalyticsUtil.createProperties(category);
        properties.putString("placement_id", placementId);

        track(action, AnalyticsUtil.createEvent(category, action), properties);
    }

    public void eventActionBonusLootVideoDisabledTap() {
        Bundle props = AnalyticsUtil.createProperties("Bonus Loot");
        track("action_bonus_loot_video_disabled_tap", AnalyticsUtil.createEvent("Bonus Loot", "action_bonus_loot_video_disabled_tap"), props);
    }

    public void eventActionBonusLootVideoWatchTap() {
        Bundle props = AnalyticsUtil.createProperties("Bonus Loot");
        track("action_bonus_loot_video_watch_tap", AnalyticsUtil.createEvent("Bonus Loot", "action_bonus_loot_video_watch_tap"), props);
    }

    public void eventActionBonusXpVideoNegTap() {
        Bundle props = AnalyticsUtil.createProperties("Bonus XP");
        track("action_bonus_xp_video_neg_tap", AnalyticsUtil.createEvent("Bonus XP", "action_bonus_xp_video_neg_tap"), props);
    }

    public void eventActionBonusXpVideoPosTap() {
        Bundle props = AnalyticsUtil.createProperties("Bonus XP");
        track("action_bonus_xp_video_pos_tap", AnalyticsUtil.createEvent("Bonus XP", "action_bonus_xp_video_pos_tap"), props);
    }

    // The permission-dialog dismissals differ only in the permission string handed to
    // eventActionPermissionDialogDismiss.
    public void eventActionBrightnessPermissionDialogDismiss(boolean agreedToGrant) {
        eventActionPermissionDialogDismiss("brightness_permissions", agreedToGrant);
    }

    // Each toggle method maps to a fixed event name and reports its state through
    // eventActionToggle.
    public void eventActionBrightnessToggle(boolean toggleOn) {
        eventActionToggle("action_library_gaming_mode_toggle_bright", toggleOn);
    }

    public void eventActionBtToggle(boolean toggleOn) {
        eventActionToggle("action_library_gaming_mode_toggle_bt", toggleOn);
    }

    public void eventActionCatalogsDismiss() {
        Bundle props = AnalyticsUtil.createProperties("Silver Catalog");
        track("action_feature_silver_catalog_dismiss", AnalyticsUtil
                .createEvent("Silver Catalog", "action_feature_silver_catalog_dismiss"), props);
    }

    public void eventActionCatalogsItemTap() {
        Bundle props = AnalyticsUtil.createProperties("Silver Catalog");
        track("action_catalogs_item_tap", AnalyticsUtil.createEvent("Silver Catalog", "action_catalogs_item_tap"), props);
    }

    public void eventActionCatalogsSearchTap() {
        Bundle props = AnalyticsUtil.createProperties("Silver Catalog");
        track("action_catalogs_search_tap", AnalyticsUtil.createEvent("Silver Catalog", "action_catalogs_search_tap"), props);
    }

    // Builds the action from the category enum, lowercased with Locale.ENGLISH so the device
    // locale cannot change the letters. The prefix is 30 characters long. A label over 10
    // characters is therefore cut in the Firebase name by track's 40-character limit, while the GA
    // event keeps the full action.
    public void eventActionChartBarClicked(@NonNull GameCategory gameCategory, int playedPct, int installedPct) {
        String categoryLabel = gameCategory.name().toLowerCase(Locale.ENGLISH);
        String action = String.format("action_analyzer_chart_pressed_%s", categoryLabel);
        Bundle props = AnalyticsUtil.createProperties("Analyzer", action);
        props.putString("game_category", categoryLabel);
        props.putInt("played_percent", playedPct);
        props.putInt("installed_percent", installedPct);
        // The fourth argument is the integer mean of the two percentages, truncated: played 35 and
        // installed 20 give 27.
        track(action, AnalyticsUtil.createEvent("Analyzer", action, categoryLabel, (playedPct + installedPct) / 2), props);
    }

    // The cosmetic dialog and tile taps all route through eventActionCosmetic with the cosmetic
    // id.
    public void eventActionClaimCosmeticCancelTap(@NonNull String cosmeticId) {
        eventActionCosmetic("action_claim_cosmetic_cancel_tap", cosmeticId);
    }

    public void eventActionClaimCosmeticConfirmTap(@NonNull String cosmeticId) {
        eventActionCosmetic("action_claim_cosmetic_confirm_tap", cosmeticId);
    }

    public void eventActionClaimCosmeticDismissTap(@NonNull String cosmeticId) {
        eventActionCosmetic("action_claim_cosmetic_dismiss_tap", cosmeticId);
    }

    // The error text goes only into the properties.
    public void eventActionContentfulApiError(String errorMsg) {
        Bundle props = AnalyticsUtil.createProperties("Contentful");
        props.putString("error_msg", errorMsg);
        track("action_contentful_api_error", AnalyticsUtil.createEvent("Contentful", "action_contentful_api_error"), props);
    }

    // The content type string goes only into the properties.
    public void eventActionContentfulStaleDataUsed(String contentType) {
        Bundle props = AnalyticsUtil.createProperties("Contentful");
        props.putString("content_type", contentType);
        track("action_contentful_stale_data_used", AnalyticsUtil.createEvent("Contentful", "action_contentful_stale_data_used"), props);
    }

    public void eventActionCosmeticFreeTap(@NonNull String cosmeticId) {
        eventActionCosmetic("action_cosmetic_free_tap", cosmeticId);
    }

    public void eventActionCosmeticOwnedTap(@NonNull String cosmeticId) {
        eventActionCosmetic("action_cosmetic_owned_tap", cosmeticId);
    }

    public void eventActionCosmeticPurchasableTap(@NonNull String cosmeticId) {
        eventActionCosmetic("action_cosmetic_purchasable_tap", cosmeticId);
    }

    public void eventActionCosmeticRVWatched(@NonNull String placementId) {
        final String category = "Rewarded Video";
        final String action = "action_cosmetic_rv_watched";

        Bundle properties = AnalyticsUtil.createProperties(category);
        properties.putString("placement_id", placementId);

        track(action, AnalyticsUtil.createEvent(category, action), properties);
    }

    public void eventActionCosmeticRedeemableTap(@NonNull String cosmeticId) {
        eventActionCosmetic("action_cosmetic_redeemable_tap", cosmeticId);
    }

    public void eventActionCosmeticRewardedVideoTap(@NonNull String cosmeticId) {
        eventActionCosmetic("action_cosmetic_rewarded_video_tap", cosmeticId);
    }

    public void eventActionCreateGoldWalletPromptOkTap() {
        Bundle props = AnalyticsUtil.createProperties("goama tournament");
        track("action_create_gold_wallet_prompt_ok_tap", AnalyticsUtil.createEvent("goama tournament", "action_create_gold_wallet_prompt_ok_tap"), props);
    }

    public void eventActionCurrencySaleDismissTap() {
        Bundle props = AnalyticsUtil.createProperties("Tapjoy");
        track("action_currency_sale_dismiss_tap", AnalyticsUtil.createEvent("Tapjoy", "action_currency_sale_dismiss_tap"), props);
    }

    public void eventActionCurrencySaleGoTap() {
        Bundle props = AnalyticsUtil.createProperties("Tapjoy");
        track("action_currency_sale_go_tap", AnalyticsUtil.createEvent("Tapjoy", "action_currency_sale_go_tap"), props);
    }

    public void eventActionCustomerServiceButtonPressed() {
        final String category = "profile";
        final String action = "action_customer_service_button_pressed";

        track(action, AnalyticsUtil.createEvent(category, action), AnalyticsUtil.createProperties(category));
    }

    public void eventActionDQCCardClose() {
        eventActionDQC("action_dqc_card_close");
    }

    public void eventActionDQCCardGoTap() {
        eventActionDQC("action_dqc_card_go_tap");
    }

    // Card position, stored as an int property.
    public void eventActionDQCCardSwipe(int position) {
        Bundle props = AnalyticsUtil.createProperties("DQC");
        props.putInt("position", position);
        track("action_dqc_card_swipe", AnalyticsUtil.createEvent("DQC", "action_dqc_card_swipe"), props);
    }

    public void eventActionDQCEnvelopeTap() {
        eventActionDQC("action_dqc_envelope_tap");
    }

    public void eventActionDQCOpenAllTap() {
        eventActionDQC("action_dqc_open_all_tap");
    }

    public void eventActionDQCOpenNowTap() {
        eventActionDQC("action_dqc_open_now_tap");
    }

    // Unlike eventActionFeatureButtonPressed, the GA value here is 1 for PLAY and 0 for every
    // other action, with no install check.
    public void eventActionDTFeatureButtonPressed(@NonNull String pkg, @NonNull DisplayActionType actionType, @Nullable String analyticKey) {
        Bundle props = AnalyticsUtil.createProperties("Featured", pkg);
        props.putString("package_name", pkg);
        // getAnalyticAction supplies the string form of the action. analyticKey may be null and is
        // then stored as null.
        props.putString("action", actionType.getAnalyticAction());
        props.putString("analytic_key", analyticKey);

        track("action_feature_digital_turbine_button_pressed", AnalyticsUtil.createEvent("Featured", "action_feature_digital_turbine_button_pressed", pkg, actionType == DisplayActionType.PLAY ? 1L : 0L), props);
    }

    public void eventActionDailyBonusLootRVWatched(@NonNull String placementId) {
        final String category = "Rewarded Video";
        final String action = "action_daily_bonus_rv_watched";

        Bundle properties = AnalyticsUtil.createProperties(category);
        properties.putString("placement_id", placementId);

        track(action, AnalyticsUtil.createEvent(category, action), properties);
    }

    public void eventActionDailyLootRequest() {
        Bundle props = AnalyticsUtil.createProperties("Rewards");
        track("action_daily_loot_request", AnalyticsUtil.createEvent("Rewards", "action_daily_loot_request"), props);
    }

    public void eventActionDailylootBannerTap() {
        Bundle props = AnalyticsUtil.createProperties("Daily Loot");
        track("action_dailyloot_banner_tap", AnalyticsUtil.createEvent("Daily Loot", "action_dailyloot_banner_tap"), props);
    }

    public void eventActionDailylootRewardedVideoNeg() {
        Bundle props = AnalyticsUtil.createProperties("Daily Loot");
        track("action_dailyloot_rewarded_video_neg", AnalyticsUtil.createEvent("Daily Loot", "action_dailyloot_rewarded_video_neg"), props);
    }

    public void eventActionDailylootRewardedVideoPos() {
        Bundle props = AnalyticsUtil.createProperties("Daily Loot");
        track("action_dailyloot_rewarded_video_pos", AnalyticsUtil.createEvent("Daily Loot", "action_dailyloot_rewarded_video_pos"), props);
    }

    public void eventActionDiscoverOOBECardClicked() {
        eventActionOOBE("action_oobe_discover_pressed");
    }

    public void eventActionDiscoverStartClicked() {
        eventActionOOBE("action_oobe_discover_start_pressed");
    }

    // placementId is optional. When it is null, the key is left out of the properties rather than
    // stored as null.
    public void eventActionDisplayAdError(@Nullable String placementId, @NonNull String errorMessage) {
        Bundle props = AnalyticsUtil.createProperties("Display Ad");
        props.putString("error_msg", errorMessage);
        if (placementId != null) {
            props.putString("placement_id", placementId);
        }
        track("request_display_ad_error", AnalyticsUtil.createEvent("Display Ad", "request_display_ad_error"), props);
    }

    public void eventActionDisplayAdSuccess(@NonNull String placementId) {
        Bundle props = AnalyticsUtil.createProperties("Display Ad");
        props.putString("placement_id", placementId);
        track("request_display_ad_success", AnalyticsUtil.createEvent("Display Ad", "request_display_ad_success"), props);
    }

    // The placement type is stored by its enum name.
    public void eventActionDisplayAdTap(@NonNull String placementId, @NonNull DisplayAdPlacementType displayAdPlacementType) {
        Bundle props = AnalyticsUtil.createProperties("Display Ad");
        props.putString("ad_placement_id", placementId);
        props.putString("ad_placement_type", displayAdPlacementType.name());
        track("action_display_ad_tap", AnalyticsUtil.createEvent("Display Ad", "action_display_ad_tap"), props);
    }

    public void eventActionDndPermissionDialogDismiss(boolean agreedToGrant) {
        eventActionPermissionDialogDismiss("dnd_permissions", agreedToGrant);
    }

    public void eventActionDndToggle(boolean toggleOn) {
        eventActionToggle("action_library_gaming_mode_toggle_dnd", toggleOn);
    }

    // The three silver-earning taps share one category; only the event name differs.
    public void eventActionEarnMoreSilverDailylootTap() {
        String event = "action_earn_more_silver_dailyloot_tap";
        Bundle properties = AnalyticsUtil.createProperties("goama tournament");
        track(event, AnalyticsUtil.createEvent("goama tournament", event), properties);
    }

    public void eventActionEarnMoreSilverOfferwallTap() {
        String event = "action_earn_more_silver_offerwall_tap";
        Bundle properties = AnalyticsUtil.createProperties("goama tournament");
        track(event, AnalyticsUtil.createEvent("goama tournament", event), properties);
    }

    public void eventActionEarnMoreSilverP2PTap() {
        String event = "action_earn_more_silver_p2p_tap";
        Bundle properties = AnalyticsUtil.createProperties("goama tournament");
        track(event, AnalyticsUtil.createEvent("goama tournament", event), properties);
    }

    public void eventActionExpandRules() {
        Bundle props = AnalyticsUtil.createProperties("Earning Rules");
        track("action_expand_rules", AnalyticsUtil.createEvent("Earning Rules", "action_expand_rules"), props);
    }

    public void eventActionFaqButtonPressed() {
        final String category = "profile";
        final String action = "action_faq_button_pressed";

        track(action, AnalyticsUtil.createEvent(category, action), AnalyticsUtil.createProperties(category));
    }

    // The GA value is the favorites count after the change. The package is the second
    // createProperties argument and is also a property.
    public void eventActionFavoritesAdded(@NonNull String pkg, int favoritesCount) {
        Bundle props = AnalyticsUtil.createProperties("Library", pkg);
        props.putString("package_name", pkg);
        props.putInt("game_count", favoritesCount);
        track("action_favorites_added", AnalyticsUtil.createEvent("Library", "action_favorites_added", pkg, favoritesCount), props);
    }

    public void eventActionFavoritesRemoved(@NonNull String pkg, int favoritesCount) {
        Bundle props = AnalyticsUtil.createProperties("Library", pkg);
        props.putString("package_name", pkg);
        props.putInt("game_count", favoritesCount);
        track("action_favorites_removed", AnalyticsUtil.createEvent("Library", "action_favorites_removed", pkg, favoritesCount), props);
    }

    // The GA value comes from getFeatureAppActionInt, so DEFAULT depends on whether the package is
    // installed at tap time.
    public void eventActionFeatureButtonPressed(@NonNull String pkg, @NonNull DisplayActionType actionType, @Nullable String analyticKey) {
        Bundle props = AnalyticsUtil.createProperties("Featured", pkg);
        props.putString("package_name", pkg);
        props.putString("action", actionType.getAnalyticAction());
        props.putString("analytic_key", analyticKey);

        track("action_feature_button_pressed", AnalyticsUtil.createEvent("Featured", "action_feature_button_pressed", pkg, getFeatureAppActionInt(pkg, actionType)), props);
    }

    // Computes the action code once, widened to long, and passes it to both createProperties and
    // createEvent. An unlisted action type yields -1.
    public void eventActionFeatureHeroPressed(@NonNull String pkg, @NonNull DisplayActionType actionType, @Nullable String analyticKey) {
        long val = getFeatureAppActionInt(pkg, actionType);
        Bundle props = AnalyticsUtil.createProperties("Featured", pkg, val);
        props.putString("package_name", pkg);
        props.putString("action", actionType.getAnalyticAction());
        props.putString("analytic_key", analyticKey);

        track("action_feature_hero_pressed", AnalyticsUtil.createEvent("Featured", "action_feature_hero_pressed", pkg, val), props);
    }

    public void eventActionFeatureNexplayHeroPressed() {
        Bundle props = AnalyticsUtil.createProperties("Featured");
        track("action_feature_nexplay_hero_pressed", AnalyticsUtil.createEvent("Featured",
                "action_feature_nexplay_hero_pressed"), props);
    }

    public void eventActionFeatureNexplayTilePressed() {
        Bundle props = AnalyticsUtil.createProperties("Featured");
        track("action_feature_nexplay_tile_pressed", AnalyticsUtil.createEvent("Featured", "action_feature_nexplay_tile_pressed"), props);
    }

    // The catalog name appears in the properties and as the fourth createEvent argument, after the
    // key catalog_name.
    public void eventActionFeatureSilverCatalogPressed(@NonNull String catalogName) {
        Bundle props = AnalyticsUtil.createProperties("Featured");
        props.putString("catalog_name", catalogName);
        track("action_feature_silver_catalog_pressed",
                AnalyticsUtil.createEvent("Featured", "action_feature_silver_catalog_pressed",
                        "catalog_name", catalogName), props);
    }

    // The in-app messaging events record the campaign name. Click also records the action string,
    // and error records the message.
    public void eventActionFiamClick(@NonNull String name, @NonNull String action) {
        Bundle props = AnalyticsUtil.createProperties("fiam");
        props.putString("campaign_name", name);
        props.putString("action", action);
        track("action_fiam_click", AnalyticsUtil.createEvent("fiam", "action_fiam_click"), props);
    }

    public void eventActionFiamDismiss(@NonNull String name) {
        Bundle props = AnalyticsUtil.createProperties("fiam");
        props.putString("campaign_name", name);
        track("action_fiam_dismiss", AnalyticsUtil.createEvent("fiam", "action_fiam_dismiss"), props);

    }

    public void eventActionFiamError(@NonNull String name, @NonNull String message) {
        Bundle props = AnalyticsUtil.createProperties("fiam");
        props.putString("campaign_name", name);
        props.putString("error_msg", message);
        track("action_fiam_error", AnalyticsUtil.createEvent("fiam", "action_fiam_error"), props);
    }

    public void eventActionFiamImpression(@NonNull String name) {
        Bundle props = AnalyticsUtil.createProperties("fiam");
        props.putString("campaign_name", name);
        track("action_fiam_impression", AnalyticsUtil.createEvent("fiam", "action_fiam_impression"), props);
    }

    public void eventActionFpsPermissionDialogDismiss(boolean agreedToGrant) {
        eventActionPermissionDialogDismiss("fps_permissions", agreedToGrant);
    }

    public void eventActionFpsToggle(boolean toggleOn) {
        eventActionToggle("action_library_toggle_fps_counter", toggleOn);
    }

    public void eventActionFreeEntryTap() {
        Bundle props = AnalyticsUtil.createProperties("goama tournament");
        track("action_free_entry_tap", AnalyticsUtil.createEvent("goama tournament", "action_free_entry_tap"), props);
    }

    // First-time-experience completion, with no extra data.
    public void eventActionFtueCompleted() {
        Bundle props = AnalyticsUtil.createProperties("First-Time User Experience");
        track("action_ftue_completed", AnalyticsUtil.createEvent("First-Time User Experience", "action_ftue_completed"), props);
    }

    // The game management events record the package as a property and as the third createEvent
    // argument. The three variants differ only in event name.
    public void eventActionGameAdded(@NonNull String pkg) {
        Bundle props = AnalyticsUtil.createProperties("Manage Games", pkg);
        props.putString("package_name", pkg);
        track("action_game_added", AnalyticsUtil.createEvent("Manage Games", "action_game_added", pkg), props);
    }

    public void eventActionGameAddedFromFilter(@NonNull String pkg) {
        Bundle props = AnalyticsUtil.createProperties("Manage Games", pkg);
        props.putString("package_name", pkg);
        track("action_game_added_filter", AnalyticsUtil.createEvent("Manage Games", "action_game_added_filter", pkg), props);
    }

    public void eventActionGameAddedFromLibrary(@NonNull String pkg) {
        Bundle props = AnalyticsUtil.createProperties("Manage Games", pkg);
        props.putString("package_name", pkg);
        track("action_game_added_lib", AnalyticsUtil.createEvent("Manage Games", "action_game_added_lib", pkg), props);
    }

    public void eventActionGamePressed(@NonNull String pkg) {
        Bundle props = AnalyticsUtil.createProperties("Library", pkg);
        props.putString("package_name", pkg);
        track("action_game_pressed", AnalyticsUtil.createEvent("Library", "action_game_pressed", pkg), props);
    }

    // Orb swipe and tap both send the orb string as a property and, after the key orb, in the GA
    // event.
    public void eventActionGamerDNAOrbSwipe(@NonNull String orb) {
        Bundle props = AnalyticsUtil.createProperties("Gamer DNA", "action_gamer_dna_orb_tap");
        props.putString("orb", orb);
        track("action_gamer_dna_orb_swipe", AnalyticsUtil.createEvent("Gamer DNA", "action_gamer_dna_orb_swipe", "orb", orb), props);
    }

    public void eventActionGamerDnaAvatarTap() {
        Bundle props = AnalyticsUtil.createProperties("Gamer DNA");
        track("action_gamer_dna_avatar_tap", AnalyticsUtil.createEvent("Gamer DNA", "action_gamer_dna_avatar_tap"), props);
    }

    public void eventActionGamerDnaCloseTap() {
        Bundle props = AnalyticsUtil.createProperties("Gamer DNA", "action_gamer_dna_close_tap");
        track("action_gamer_dna_close_tap", AnalyticsUtil.createEvent("Gamer DNA", "action_gamer_dna_close_tap"), props);
    }

    public void eventActionGamerDnaOrbTap(@NonNull String orb) {
        Bundle props = AnalyticsUtil.createProperties("Gamer DNA", "action_gamer_dna_orb_tap");
        props.putString("orb", orb);
        track("action_gamer_dna_orb_tap", AnalyticsUtil.createEvent("Gamer DNA", "action_gamer_dna_orb_tap", "orb", orb), props);
    }

    // The SeldaRel toggles use eventActionToggle, each with its own event name.
    public void eventActionSeldaRelHapticVfx(boolean toggleOn) {
        eventActionToggle("action_library_gaming_mode_haptic_vfx", toggleOn);
    }

    public void eventActionSeldaRelPinch(boolean toggleOn) {
        eventActionToggle("action_library_gaming_mode_pinch", toggleOn);
    }

    public void eventActionSeldaRelToggleSwipe(boolean toggleOn) {
        eventActionToggle("action_library_gaming_mode_toggle_swipe", toggleOn);
    }

    public void eventActionSeldaRelToggleTap(boolean toggleOn) {
        eventActionToggle("action_library_gaming_mode_toggle_tap", toggleOn);
    }

    public void eventActionSeldaRelVfx(boolean toggleOn) {
        eventActionToggle("action_library_gaming_mode_vfx", toggleOn);
    }

    // These visual-effect selections carry no toggle value, only the event name.
    public void eventActionSeldaRelVfxBreathing() {
        Bundle props = AnalyticsUtil.createProperties("Gaming Mode");
        track("action_library_gaming_mode_vfx_breathing",
                AnalyticsUtil.createEvent("Gaming Mode",
                        "action_library_gaming_mode_vfx_breathing"), props);
    }

    public void eventActionSeldaRelVfxExpand() {
        Bundle props = AnalyticsUtil.createProperties("Gaming Mode");
        track("action_library_gaming_mode_vfx_expand",
                AnalyticsUtil.createEvent("Gaming Mode",
                        "action_library_gaming_mode_vfx_expand"), props);
    }

    public void eventActionSeldaRelVfxRipple() {
        Bundle props = AnalyticsUtil.createProperties("Gaming Mode");
        track("action_library_gaming_mode_vfx_ripple",
                AnalyticsUtil.createEvent("Gaming Mode",
                        "action_library_gaming_mode_vfx_ripple"), props);
    }

    public void eventActionSeldaRelVibrateOnTapToggle(boolean toggleOn) {
        eventActionToggle("action_library_gaming_mode_toggle_vibrat", toggleOn);
    }

    public void eventActionGenericOfferwallDeeplinkPressed() {
        Bundle props = AnalyticsUtil.createProperties("Tapjoy");
        track("action_generic_offerwall_link_pressed", AnalyticsUtil.createEvent("Tapjoy", "action_generic_offerwall_link_pressed"), props);
    }

    public void eventActionGoamaGoldCheckoutCancelTap() {
        Bundle props = AnalyticsUtil.createProperties("goama tournament");
        track("action_goama_gold_checkout_cancel_tap", AnalyticsUtil.createEvent("goama tournament", "action_goama_gold_checkout_cancel_tap"), props);
    }

    public void eventActionGoamaGoldCheckoutConfirmTap() {
        Bundle props = AnalyticsUtil.createProperties("goama tournament");
        track("action_goama_gold_checkout_confirm_tap", AnalyticsUtil.createEvent("goama tournament", "action_goama_gold_checkout_confirm_tap"), props);
    }

    // The duration is stored in whole seconds by integer division, so 2999 ms becomes 2. A
    // Throwable with no message stores a null error_msg.
    public void eventActionGoamaLaunchError(long durationMs, LoginState loginState, @NonNull Throwable e) {
        Bundle props = AnalyticsUtil.createProperties("goama tournament");
        props.putLong("duration_s", durationMs / 1000);
        props.putString("login_state", loginState.name());
        props.putString("error_msg", e.getMessage());
        String actionName = "event_action_launch_goama_error";
        track(actionName, AnalyticsUtil.createEvent("goama tournament", actionName), props);
    }

    // Success variant without an error. The login state is stored by its enum name.
    public void eventActionGoamaLaunchSuccess(long durationMs, LoginState loginState) {
        Bundle props = AnalyticsUtil.createProperties("goama tournament");
        props.putLong("duration_s", durationMs / 1000);
        props.putString("login_state", loginState.name());
        String actionName = "event_action_launch_goama_success";
        track(actionName, AnalyticsUtil.createEvent("goama tournament", actionName), props);
    }

    public void eventActionGoamaOOBECardClicked() {
        eventActionOOBE("action_oobe_goama_pressed");
    }

    public void eventActionGoamaSilverRedeemCancelTap() {
        Bundle props = AnalyticsUtil.createProperties("goama tournament");
        track("action_goama_silver_redeem_cancel_tap", AnalyticsUtil.createEvent("goama tournament", "action_goama_silver_redeem_cancel_tap"), props);
    }

    public void eventActionGoamaSilverRedeemConfirmTap() {
        Bundle props = AnalyticsUtil.createProperties("goama tournament");
        track("action_goama_silver_redeem_confirm_tap", AnalyticsUtil.createEvent("goama tournament", "action_goama_silver_redeem_confirm_tap"), props);
    }

    // The result goes to both sides in different forms: typed values in the properties and strings
    // in the GA map. Example: success true, 12 seconds and no error give "true", "12" and a null
    // error_msg entry in the map.
    public void eventActionGoldDisburseApiCompleted(int durationSeconds, boolean success, @Nullable String errorMessage) {
        Bundle props = AnalyticsUtil.createProperties("gold purchase");
        props.putBoolean("success", success);
        props.putString("error_msg", errorMessage);
        props.putInt("duration_seconds", durationSeconds);

        Map<String, String> map = AnalyticsUtil.createEvent("gold purchase", "action_gold_disburse_api_completed");
        map.put("success", Boolean.toString(success));
        map.put("error_msg", errorMessage);
        map.put("duration_seconds", String.valueOf(durationSeconds));

        track("action_gold_disburse_api_completed", map, props);
    }

    public void eventActionGoldEntryTap() {
        Bundle props = AnalyticsUtil.createProperties("goama tournament");
        track("action_gold_entry_tap", AnalyticsUtil.createEvent("goama tournament", "action_gold_entry_tap"), props);
    }

    // Same layout as the disburse event, under the purchase-flow event name.
    public void eventActionGoldPurchaseCompleted(int durationSeconds, boolean success, @Nullable String errorMessage) {
        Bundle props = AnalyticsUtil.createProperties("gold purchase");
        props.putBoolean("success", success);
        props.putString("error_msg", errorMessage);
        props.putInt("duration_seconds", durationSeconds);

        Map<String, String> map = AnalyticsUtil.createEvent("gold purchase", "action_gold_purchase_flow_completed");
        map.put("success", Boolean.toString(success));
        map.put("error_msg", errorMessage);
        map.put("duration_seconds", String.valueOf(durationSeconds));

        track("action_gold_purchase_flow_completed", map, props);
    }

    // Billing responses are logged in both the properties and the GA map.
    public void eventActionGooglePlayBillingPurchaseConsumed(@NonNull String responseMessage) {
        Bundle props = AnalyticsUtil.createProperties("gold purchase");
        props.putString("response_message", responseMessage);

        Map<String, String> map = AnalyticsUtil.createEvent("gold purchase", "action_google_billing_purchase_consumed");
        map.put("response_message", responseMessage);

        track("action_google_billing_purchase_consumed", map, props);
    }

    // debugMessage may be null and is then stored as null in both places.
    public void eventActionGooglePlayBillingPurchaseUpdated(@NonNull String responseMessage, @Nullable String debugMessage) {
        Bundle props = AnalyticsUtil.createProperties("gold purchase");
        props.putString("response_message", responseMessage);
        props.putString("debug_message", debugMessage);

        Map<String, String> map = AnalyticsUtil.createEvent("gold purchase", "action_google_billing_purchase_updated");
        map.put("response_message", responseMessage);
        map.put("debug_message", debugMessage);

        track("action_google_billing_purchase_updated", map, props);
    }

    public void eventActionGuestAchieveConfirmTap() {
        eventActionGuest("action_guest_achieve_confirm_tap");
    }

    // The approaching limit is a property only; the three variants differ in event name.
    public void eventActionGuestApproachingConfirmTap(int approachingLimit) {
        Bundle props = AnalyticsUtil.createProperties("Guest");
        props.putInt("approaching_limit", approachingLimit);
        track("action_guest_approaching_confirm_tap", AnalyticsUtil.createEvent("Guest", "action_guest_approaching_confirm_tap"), props);
    }

    public void eventActionGuestApproachingDeclineTap(int approachingLimit) {
        Bundle props = AnalyticsUtil.createProperties("Guest");
        props.putInt("approaching_limit", approachingLimit);
        track("action_guest_approaching_decline_tap", AnalyticsUtil.createEvent("Guest", "action_guest_approaching_decline_tap"), props);
    }

    public void eventActionGuestApproachingDismissTap(int approachingLimit) {
        Bundle props = AnalyticsUtil.createProperties("Guest");
        props.putInt("approaching_limit", approachingLimit);
        track("action_guest_approaching_dismiss_tap", AnalyticsUtil.createEvent("Guest", "action_guest_approaching_dismiss_tap"), props);
    }

    // The reminder dialogs go through eventActionGuest, so they carry no extra data.
    public void eventActionGuestClaimReminderConfirmTap() {
        eventActionGuest("action_guest_claim_reminder_confirm_tap");
    }

    public void eventActionGuestClaimReminderDeclineTap() {
        eventActionGuest("action_guest_claim_reminder_decline_tap");
    }

    public void eventActionGuestClaimReminderDismissTap() {
        eventActionGuest("action_guest_claim_reminder_dismiss_tap");
    }

    // Conversion outcomes go to their own Guest Conversion category.
    public void eventActionGuestConversionConfirmTap() {
        eventActionGuestConversion("action_guest_conversion_confirm_tap");
    }

    public void eventActionGuestConversionEmptyBalance() {
        eventActionGuestConversion("action_guest_conversion_empty_balance");
    }

    public void eventActionGuestConversionFailed() {
        eventActionGuestConversion("action_guest_conversion_failed");
    }

    public void eventActionGuestConversionSuccess() {
        eventActionGuestConversion("action_guest_conversion_success");
    }

    public void eventActionGuestDailyLootConfirmTap() {
        eventActionGuest("action_guest_daily_loot_confirm_tap");
    }

    public void eventActionGuestEarnedConfirmTap() {
        eventActionGuest("action_guest_earned_confirm_tap");
    }

    public void eventActionGuestEarnedDeclineTap() {
        eventActionGuest("action_guest_earned_decline_tap");
    }

    public void eventActionGuestEarnedDismissTap() {
        eventActionGuest("action_guest_earned_dismiss_tap");
    }

    public void eventActionGuestLimitReachedConfirmTap() {
        eventActionGuest("action_guest_limit_reached_confirm_tap");
    }

    public void eventActionGuestLimitReachedDeclineTap() {
        eventActionGuest("action_guest_limit_reached_decline_tap");
    }

    public void eventActionGuestLimitReachedDismissTap() {
        eventActionGuest("action_guest_limit_reached_dismiss_tap");
    }

    public void eventActionGuestLoginReminderConfirmTap() {
        eventActionGuest("action_guest_login_reminder_confirm_tap");
    }

    public void eventActionGuestLoginReminderDeclineTap() {
        eventActionGuest("action_guest_login_reminder_decline_tap");
    }

    public void eventActionGuestLoginReminderDismissTap() {
        eventActionGuest("action_guest_login_reminder_dismiss_tap");
    }

    public void eventActionGuestMyCortexConfirmTap() {
        eventActionGuest("action_guest_my_cortex_confirm_tap");
    }

    public void eventActionGuestProfileConfirmTap() {
        eventActionGuest("action_guest_profile_confirm_tap");
    }

    public void eventActionGuestSignupReminderConfirmTap() {
        eventActionGuest("action_guest_signup_reminder_confirm_tap");
    }

    public void eventActionGuestSignupReminderDeclineTap() {
        eventActionGuest("action_guest_signup_reminder_decline_tap");
    }

    public void eventActionGuestSignupReminderDismissTap() {
        eventActionGuest("action_guest_signup_reminder_dismiss_tap");
    }

    public void eventActionGuestWalletConfirmTap() {
        eventActionGuest("action_guest_wallet_confirm_tap");
    }

    // The purchased SKU is a property only.
    public void eventActionIapGoldBundleTap(@NonNull String sku) {
        Bundle props = AnalyticsUtil.createProperties("goama tournament");
        props.putString("sku", sku);
        track("action_iap_gold_bundle_tap", AnalyticsUtil.createEvent("goama tournament", "action_iap_gold_bundle_tap"), props);
    }

    // Maps the bracket to an event name. Any value other than DAILY, WEEKLY or MONTHLY reports
    // all-time.
    public void eventActionLeaderboardTimeToggleTap(@NonNull BracketType bracketType) {
        Bundle props = AnalyticsUtil.createProperties("Silver Leaderboard");

        String event;
        switch (bracketType) {
            case DAILY:
                event = "action_silver_leaderboard_daily_tap";
                break;
            case WEEKLY:
                event = "action_silver_leaderboard_weekly_tap";
                break;
            case MONTHLY:
                event = "action_silver_leaderboard_monthly_tap";
                break;
            default:
                event = "action_silver_leaderboard_all_time_tap";
                break;
        }

        track(event, AnalyticsUtil.createEvent("Silver Leaderboard", event), props);
    }

    public void eventActionLoggedInEarnedConfirmTap() {
        Bundle props = AnalyticsUtil.createProperties("Fullscreen Dialog");
        track("action_logged_in_earned_confirm_tap", AnalyticsUtil.createEvent("Guest", "action_logged_in_earned_confirm_tap"), props);
    }

    public void eventActionLoggedInEarnedDismissTap() {
        Bundle props = AnalyticsUtil.createProperties("Fullscreen Dialog");
        track("action_logged_in_earned_dismiss_tap", AnalyticsUtil.createEvent("Guest", "action_logged_in_earned_dismiss_tap"), props);
    }

    public void eventActionMyAccountFeedbackTap() {
        String event = "action_my_account_feedback_tap";
        Bundle props = AnalyticsUtil.createProperties("My Account");
        track(event, AnalyticsUtil.createEvent("My Account", event), props);
    }

    public void eventActionMyAccountRateTap() {
        String event = "action_my_account_rate_tap";
        Bundle props = AnalyticsUtil.createProperties("My Account");
        track(event, AnalyticsUtil.createEvent("My Account", event), props);
    }

    // The destination is used three times: as the second createProperties argument, as the third
    // createEvent argument and as the navigation_page property.
    public void eventActionNavPressed(@NonNull String destination) {
        Bundle props = AnalyticsUtil.createProperties("Navigation", destination);
        props.putString("navigation_page", destination);
        track("action_navigation_pressed", AnalyticsUtil.createEvent("Navigation", "action_navigation_pressed", destination), props);
    }

    public void eventActionNexplayLaunchCancelTap() {
        Bundle props = AnalyticsUtil.createProperties("Nexplay");
        track("action_nexplay_launch_cancel_tap", AnalyticsUtil.createEvent("Nexplay", "action_nexplay_launch_cancel_tap"), props);
    }

    public void eventActionNexplayLaunchConfirmTap() {
        Bundle props = AnalyticsUtil.createProperties("Nexplay");
        track("action_nexplay_launch_confirm_tap", AnalyticsUtil.createEvent("Nexplay", "action_nexplay_launch_confirm_tap"), props);
    }

    // Translates a card type string into its OOBE event. An unknown string matches no case and
    // sends nothing. A null string would throw from the String switch.
    public void eventActionOOBECardClicked(@NonNull String cardType) {
        switch (cardType) {
            case "discovery_card":
                eventActionDiscoverOOBECardClicked();
                break;
            case "analyzer_card_v2":
                eventActionAnalyzerOOBECardClicked();
                break;
            case "instant_games_card":
                eventActionGoamaOOBECardClicked();
                break;
            case "silver_card":
                eventActionSilverOOBECardClicked();
                break;
            case "p2p_card":
                eventActionP2POOBECardClicked();
                break;
        }
    }

    public void eventActionOOBEGoamaPlayTap() {
        eventActionOOBE("action_oobe_goama_play_tap");
    }

    public void eventActionOfflineDialogConfirmPressed() {
        Bundle props = AnalyticsUtil.createProperties("Offline");
        track("action_offline_dialog_confirm_pressed", AnalyticsUtil.createEvent("Offline", "action_offline_dialog_confirm_pressed"), props);
    }

    public void eventActionP2PAllCompleted() {
        Bundle props = AnalyticsUtil.createProperties("Featured");
        track("action_p2p_all_completed", AnalyticsUtil.createEvent("Featured", "action_p2p_all_completed"), props);
    }

    public void eventActionP2POOBECardClicked() {
        eventActionOOBE("action_oobe_p2p_pressed");
    }

    // The time spent is passed to createProperties as its third argument and stored as
    // session_time_sec, widened to long. Absent campaign and domain values are stored as null.
    public void eventActionP2PSessionCompleted(@NonNull String pkg, @NonNull String provider, @NonNull String analyticKey, @Nullable String campaignId, @Nullable String dtClickPoxyDomain, @Nullable String dtClickRedirectDomain, int timeSpentSeconds) {
        Bundle props = AnalyticsUtil.createProperties("P2P Session", pkg, timeSpentSeconds);
        props.putLong("session_time_sec", timeSpentSeconds);
        props.putString("package_name", pkg);
        props.putString("provider", provider);
        props.putString("analytic_key", analyticKey);
        props.putString("campaign_id", campaignId);
        props.putString("dt_click_poxy_domain", dtClickPoxyDomain);
        props.putString("dt_click_redirect_domain", dtClickRedirectDomain);

        track("action_p2p_session_completed",
                AnalyticsUtil.createEvent("P2P Session", "action_p2p_session_completed", pkg, timeSpentSeconds), props);
    }

    // Interrupted sessions keep only the package and the time spent.
    public void eventActionP2PSessionInterrupted(@NonNull String pkg, int timeSpentSeconds) {
        Bundle props = AnalyticsUtil.createProperties("P2P Session", pkg);
        props.putString("package_name", pkg);
        props.putLong("session_time_sec", timeSpentSeconds);

        track("action_p2p_session_interrupted",
                AnalyticsUtil.createEvent("P2P Session", "action_p2p_session_interrupted", pkg, timeSpentSeconds), props);
    }

    // The install-campaign mismatch and the estimated delay are properties only. GA gets the
    // package as the third argument.
    public void eventActionP2PSessionStarted(@NonNull String pkg, @NonNull String provider, @NonNull String analyticKey, @Nullable String campaignId, @Nullable String dtClickPoxyDomain, @Nullable String dtClickRedirectDomain, boolean isInstallCampaignMismatched, int estDtInstallToPlayDelaySec) {
        Bundle props = AnalyticsUtil.createProperties("P2P Session", pkg);
        props.putString("package_name", pkg);
        props.putString("provider", provider);
        props.putString("analytic_key", analyticKey);
        props.putString("campaign_id", campaignId);
        props.putString("dt_click_poxy_domain", dtClickPoxyDomain);
        props.putString("dt_click_redirect_domain", dtClickRedirectDomain);
        props.putBoolean("is_install_campaign_mismatched", isInstallCampaignMismatched);
        props.putInt("est_dt_install_to_play_delay_sec", estDtInstallToPlayDelaySec);

        track("action_p2p_session_started", AnalyticsUtil.createEvent("P2P Session", "action_p2p_session_started", pkg), props);
    }

    public void eventActionPersonalizedBannerTapjoyTap() {
        Bundle props = AnalyticsUtil.createProperties("Tapjoy");
        track("action_personalized_banner_tapjoy_tap", AnalyticsUtil.createEvent("Tapjoy", "action_personalized_banner_tapjoy_tap"), props);
    }

    // The rating popup outcomes go through eventActionValmeVo with the In-app Rating category.
    public void eventActionPopupRatingDontshowTap() {
        eventActionValmeVo("action_popup_rating_dontshow_tap");
    }

    public void eventActionPopupRatingNegativeTap() {
        eventActionValmeVo("action_popup_rating_negative_tap");
    }

    public void eventActionPopupRatingPositiveTap() {
        eventActionValmeVo("action_popup_rating_positive_tap");
    }

    public void eventActionPopupRatingShowInAppReview() {
        eventActionValmeVo("action_popup_rating_show_in_app_review");
    }

    public void eventActionPopupRatingShowPlayStore() {
        eventActionValmeVo("action_popup_rating_show_play_store");
    }

    // Poster actions in the Library category. The cancelled and set variants also record the
    // package.
    public void eventActionPosterCancelled(@NonNull String pkg) {
        Bundle props = AnalyticsUtil.createProperties("Library", pkg);
        props.putString("package_name", pkg);
        track("action_poster_cancelled", AnalyticsUtil.createEvent("Library", "action_poster_cancelled", pkg), props);
    }

    public void eventActionPosterDownload() {
        Bundle props = AnalyticsUtil.createProperties("Library");
        track("action_poster_download", AnalyticsUtil.createEvent("Library", "action_poster_download"), props);
    }

    public void eventActionPosterModeFavoritesSelected() {
        Bundle props = AnalyticsUtil.createProperties("Library");
        track("action_poster_mode_favorites_selected", AnalyticsUtil.createEvent("Library", "action_poster_mode_favorites_selected"), props);
    }

    public void eventActionPosterModeRecentsSelected() {
        Bundle props = AnalyticsUtil.createProperties("Library");
        track("action_poster_mode_recents_selected", AnalyticsUtil.createEvent("Library", "action_poster_mode_recents_selected"), props);
    }

    public void eventActionPosterModeTopPlayedSelected() {
        Bundle props = AnalyticsUtil.createProperties("Library");
        track("action_poster_mode_top_played_selected", AnalyticsUtil.createEvent("Library", "action_poster_mode_top_played_selected"), props);
    }

    public void eventActionPosterRotate() {
        Bundle props = AnalyticsUtil.createProperties("Library");
        track("action_poster_rotate", AnalyticsUtil.createEvent("Library", "action_poster_rotate"), props);
    }

    public void eventActionPosterSet(@NonNull String pkg) {
        Bundle props = AnalyticsUtil.createProperties("Library", pkg);
        props.putString("package_name", pkg);
        track("action_poster_set", AnalyticsUtil.createEvent("Library", "action_poster_set", pkg), props);
    }

    public void eventActionProfilePressed() {
        Bundle props = AnalyticsUtil.createProperties("Toolbar");
        track("action_profile_pressed", AnalyticsUtil.createEvent("Toolbar", "action_profile_pressed"), props);
    }

    public void eventActionRefreshFeatured() {
        Bundle props = AnalyticsUtil.createProperties("Featured");
        track("action_refresh_featured", AnalyticsUtil.createEvent("Featured", "action_refresh_featured"), props);
    }

    public void eventActionReminderConfirmPressed() {
        Bundle props = AnalyticsUtil.createProperties("Silver Reminder");
        track("action_silver_reminder_confirm_pressed", AnalyticsUtil.createEvent("Silver Reminder", "action_silver_reminder_confirm_pressed"), props);
    }

    public void eventActionRewardConfirmPressed() {
        final String category = "profile";
        final String action = "action_reward_confirm_pressed";
        Bundle props = AnalyticsUtil.createProperties(category);
        track(action, AnalyticsUtil.createEvent(category, action), props);
    }

    public void eventActionRewardedVideoCosmeticClaimConfirmTap() {
        Bundle props = AnalyticsUtil.createProperties("Fullscreen Dialog");
        track("action_watch_ad_cosmetic_claim_ok_tap", AnalyticsUtil.createEvent("Cosmetic", "action_watch_ad_cosmetic_claim_ok_tap"), props);
    }

    public void eventActionRewardedVideoCosmeticClaimDismissTap() {
        Bundle props = AnalyticsUtil.createProperties("Fullscreen Dialog");
        track("action_watch_ad_cosmetic_claim_no_tap", AnalyticsUtil.createEvent("Cosmetic", "action_watch_ad_cosmetic_claim_no_tap"), props);
    }

    // Sign-in uses the cortex_main category, while sign-out uses profile.
    public void eventActionSignIn() {
        final String category = "cortex_main";
        final String action = "action_signin";

        track(action, AnalyticsUtil.createEvent(category, action), AnalyticsUtil.createProperties(category));
    }

    public void eventActionSignOut() {
        final String category = "profile";
        final String action = "action_signout";

        track(action, AnalyticsUtil.createEvent(category, action), AnalyticsUtil.createProperties(category));
    }

    public void eventActionSignUpConfirmPressed() {
        Bundle props = AnalyticsUtil.createProperties("Sign Up");
        track("action_silver_signup_confirm_pressed", AnalyticsUtil.createEvent("Sign Up", "action_silver_signup_confirm_pressed"), props);
    }

    public void eventActionSignUpDeclinePressed() {
        Bundle props = AnalyticsUtil.createProperties("Sign Up");
        track("action_silver_signup_decline_pressed", AnalyticsUtil.createEvent("Sign Up", "action_silver_signup_decline_pressed"), props);
    }

    public void eventActionSilverCatalogDialogCancelTap() {
        eventActionSilverCatalogLoginDialog("action_silver_catalog_dialog_cancel_tap");
    }

    public void eventActionSilverCatalogDialogLoginTap() {
        eventActionSilverCatalogLoginDialog("action_silver_catalog_dialog_login_tap");
    }

    public void eventActionSilverCatalogViewMoreTap() {
        Bundle props = AnalyticsUtil.createProperties("Silver Catalog");
        track("action_silver_catalog_view_more_tap", AnalyticsUtil.createEvent("Silver Catalog", "action_silver_catalog_view_more_tap"), props);
    }

    public void eventActionSilverEntryTap() {
        Bundle props = AnalyticsUtil.createProperties("goama tournament");
        track("action_silver_entry_tap", AnalyticsUtil.createEvent("goama tournament", "action_silver_entry_tap"), props);
    }

    // Silver tutorial start and completion share one category.
    public void eventActionSilverFtueCompleted() {
        Bundle props = AnalyticsUtil.createProperties("Razer Silver Tutorial");
        track("action_silver_ftue_completed", AnalyticsUtil.createEvent("Razer Silver Tutorial", "action_silver_ftue_completed"), props);
    }

    public void eventActionSilverFtueStarted() {
        Bundle props = AnalyticsUtil.createProperties("Razer Silver Tutorial");
        track("action_silver_ftue_started", AnalyticsUtil.createEvent("Razer Silver Tutorial", "action_silver_ftue_started"), props);
    }

    public void eventActionSilverOOBECardClicked() {
        eventActionOOBE("action_oobe_silver_pressed");
    }

    // The balance-screen buttons share the Silver Balance category.
    public void eventActionSilverRedeemPressed() {
        Bundle props = AnalyticsUtil.createProperties("Silver Balance");
        track("action_silver_redeem", AnalyticsUtil.createEvent("Silver Balance", "action_silver_redeem"), props);
    }

    // The action string and silver amount go to both builders, and the amount is also stored as
    // reward_value.
    public void eventActionSilverRewarded(@NonNull String action, int silver) {
        Bundle props = AnalyticsUtil.createProperties("Rewards", action, silver);
        props.putInt("reward_value", silver);
        track("action_silver_rewarded", AnalyticsUtil.createEvent("Rewards", "action_silver_rewarded", action, silver), props);
    }

    // The earning-rules confirm, viewed and expand events share one category, while the rules
    // button on the balance screen uses Silver Balance.
    public void eventActionSilverRulesConfirmPressed() {
        Bundle props = AnalyticsUtil.createProperties("Earning Rules");
        track("action_silver_rules_confirm_pressed", AnalyticsUtil.createEvent("Earning Rules", "action_silver_rules_confirm_pressed"), props);
    }

    public void eventActionSilverRulesPageViewed() {
        Bundle props = AnalyticsUtil.createProperties("Earning Rules");
        track("action_silver_rules_page_viewed", AnalyticsUtil.createEvent("Earning Rules", "action_silver_rules_page_viewed"), props);
    }

    public void eventActionSilverRulesPressed() {
        Bundle props = AnalyticsUtil.createProperties("Silver Balance");
        track("action_silver_rules", AnalyticsUtil.createEvent("Silver Balance", "action_silver_rules"), props);
    }

    // Ticker interactions have their own category.
    public void eventActionSilverTickerSwipe() {
        Bundle props = AnalyticsUtil.createProperties("Ticker");
        track("action_silver_ticker_swipe", AnalyticsUtil.createEvent("Ticker", "action_silver_ticker_swipe"), props);
    }

    public void eventActionSilverTickerTap() {
        Bundle props = AnalyticsUtil.createProperties("Ticker");
        track("action_silver_ticker_tap", AnalyticsUtil.createEvent("Ticker", "action_silver_ticker_tap"), props);
    }

    public void eventActionTapjoyOfferwallAttempted() {
        eventActionTapjoy("action_tapjoy_offerwall_show_content_attempted");
    }

    public void eventActionTapjoyOfferwallContentNotAvailable() {
        eventActionTapjoy("action_tapjoy_offerwall_con_not_avail");
    }

    public void eventActionTapjoyOfferwallDeeplinkPressed() {
        Bundle props = AnalyticsUtil.createProperties("Tapjoy");
        track("action_tapjoy_push_offerwall_link_tap", AnalyticsUtil.createEvent("Tapjoy", "action_tapjoy_push_offerwall_link_tap"), props);
    }

    public void eventActionTapjoyOfferwallDismiss() {
        eventActionTapjoy("action_tapjoy_offerwall_dismiss");
    }

    // The error message goes through toSingleLine before it is stored. Network state is a property
    // and, after the key has_network, a 1L or 0L fourth createEvent argument.
    public void eventActionTapjoyOfferwallFailed(boolean hasNetwork, String errorMessage) {
        Bundle props = AnalyticsUtil.createProperties("Tapjoy");
        props.putString("error_msg", StringUtilsKt.toSingleLine(errorMessage, false));
        props.putBoolean("has_network", hasNetwork);
        track("action_tapjoy_offerwall_show_content_failed", AnalyticsUtil.createEvent("Tapjoy", "action_tapjoy_offerwall_show_content_failed", "has_network", hasNetwork ? 1L : 0L), props);
    }

    public void eventActionTapjoyOfferwallSuccess() {
        eventActionTapjoy("action_tapjoy_offerwall_show_content_success");
    }

    public void eventActionTapjoyPrivacyPolicyApplied() {
        Bundle props = AnalyticsUtil.createProperties("Tapjoy");
        track("action_tapjoy_privacy_policy_applied", AnalyticsUtil.createEvent("Tapjoy", "action_tapjoy_privacy_policy_applied"), props);
    }

    // The rewarded-video lifecycle events each record the placement name. The completed and
    // dismissed events add a duration, and the failed event adds the single-line error.
    public void eventActionTapjoyRewardedVideoAttempted(String placementName) {
        Bundle props = AnalyticsUtil.createProperties("Tapjoy");
        props.putString("placement_name", placementName);
        track("action_tj_rewarded_video_attempted", AnalyticsUtil.createEvent("Tapjoy", "action_tj_rewarded_video_attempted"), props);
    }

    // The duration is converted to whole seconds by integer division, as in the launch events.
    public void eventActionTapjoyRewardedVideoCompleted(String placementName, long timeTakenMillis) {
        Bundle props = AnalyticsUtil.createProperties("Tapjoy");
        props.putString("placement_name", placementName);
        props.putLong("duration_s", timeTakenMillis / 1000);
        track("action_tj_rewarded_video_completed", AnalyticsUtil.createEvent("Tapjoy", "action_tj_rewarded_video_completed"), props);
    }

    public void eventActionTapjoyRewardedVideoDismissed(String placementName, long timeTakenMillis) {
        Bundle props = AnalyticsUtil.createProperties("Tapjoy");
        props.putString("placement_name", placementName);
        props.putLong("duration_s", timeTakenMillis / 1000);
        track("action_tj_rewarded_video_dismissed", AnalyticsUtil.createEvent("Tapjoy", "action_tj_rewarded_video_dismissed"), props);
    }

    public void eventActionTapjoyRewardedVideoFailed(String placementName, String error) {
        Bundle props = AnalyticsUtil.createProperties("Tapjoy");
        props.putString("placement_name", placementName);
        props.putString("error_msg", StringUtilsKt.toSingleLine(error, false));
        track("action_tj_rewarded_video_failed", AnalyticsUtil.createEvent("Tapjoy", "action_tj_rewarded_video_failed"), props);
    }

    public void eventActionTapjoyRewardedVideoNotAvailable(String placementName) {
        Bundle props = AnalyticsUtil.createProperties("Tapjoy");
        props.putString("placement_name", placementName);
        track("action_tj_rewarded_video_con_not_avail", AnalyticsUtil.createEvent("Tapjoy", "action_tj_rewarded_video_con_not_avail"), props);
    }

    public void eventActionTapjoyRewardedVideoReady(String placementName) {
        Bundle props = AnalyticsUtil.createProperties("Tapjoy");
        props.putString("placement_name", placementName);
        track("action_tj_rewarded_video_success_ready", AnalyticsUtil.createEvent("Tapjoy", "action_tj_rewarded_video_success_ready"), props);
    }

    public void eventActionTapjoyRewardedVideoShow(String placementName) {
        Bundle props = AnalyticsUtil.createProperties("Tapjoy");
        props.putString("placement_name", placementName);
        track("action_tj_rewarded_video_content_show", AnalyticsUtil.createEvent("Tapjoy", "action_tj_rewarded_video_content_show"), props);
    }

    public void eventActionTimedBannerTapjoyTap() {
        Bundle props = AnalyticsUtil.createProperties("Tapjoy");
        track("action_timed_banner_tapjoy_tap", AnalyticsUtil.createEvent("Tapjoy", "action_timed_banner_tapjoy_tap"), props);
    }

    // The state string is stored under the key image.
    public void eventActionTosAccept(@NonNull String state) {
        Bundle props = AnalyticsUtil.createProperties("dialog");
        props.putString("image", state);

        track("action_tos_accept", AnalyticsUtil.createEvent("dialog", "action_tos_accept"), props);
    }

    public void eventActionTosDataTap() {
        Bundle props = AnalyticsUtil.createProperties("dialog");
        track("action_tos_data_tap", AnalyticsUtil.createEvent("dialog", "action_tos_data_tap"), props);
    }

    public void eventActionTosPrivacyTap() {
        Bundle props = AnalyticsUtil.createProperties("dialog");
        track("action_tos_privacy_tap", AnalyticsUtil.createEvent("dialog", "action_tos_privacy_tap"), props);
    }

    public void eventActionTosTermsTap() {
        Bundle props = AnalyticsUtil.createProperties("dialog");
        track("action_tos_terms_tap", AnalyticsUtil.createEvent("dialog", "action_tos_terms_tap"), props);
    }

    public void eventActionTournamentEntered() {
        Bundle props = AnalyticsUtil.createProperties("goama tournament");
        track("action_tournament_entered", AnalyticsUtil.createEvent("goama tournament", "action_tournament_entered"), props);
    }

    // Completion reuses eventActionTutorialNext with "_completed" appended to the tag. For
    // example, tag "intro" sends action_tutorial_next with label intro_completed.
    public void eventActionTutorialCompleted(@NonNull String tag) {
        eventActionTutorialNext(tag + "_completed");
    }

    public void eventActionTutorialNext(@NonNull String tag) {
        Bundle props = AnalyticsUtil.createProperties("Tutorial");
        props.putString("label", tag);
        track("action_tutorial_next", AnalyticsUtil.createEvent("Tutorial", "action_tutorial_next"), props);
    }

    public void eventActionTutorialSkip(@NonNull String tag) {
        Bundle props = AnalyticsUtil.createProperties("Tutorial");
        props.putString("label", tag);
        track("action_tutorial_skip", AnalyticsUtil.createEvent("Tutorial", "action_tutorial_skip"), props);
    }

    // The confirmation flag goes to both builders as "true"/"false" and as 1L/0L, plus a boolean
    // property.
    public void eventActionUpdateCortex(boolean confirmed) {
        Bundle props = AnalyticsUtil.createProperties("Updates", confirmed ? "true" : "false", confirmed ? 1L : 0L);
        props.putBoolean("confirmed", confirmed);
        track("action_update_cortex", AnalyticsUtil.createEvent("Updates", "action_update_cortex", confirmed ? "true" : "false", confirmed ? 1L : 0L), props);
    }

    public void eventActionUsageAccessPermissionDialogDismiss(boolean agreedToGrant) {
        eventActionPermissionDialogDismiss("usage_stats_permissions", agreedToGrant);
    }

    public void eventActionUserSignUpSuccessfully(@NonNull CortexUser user) {
        Bundle props = AnalyticsUtil.createProperties("Sign Up");

        track("action_app_user_signup_success", AnalyticsUtil.createEvent("Navigation", "action_app_user_signup_success"), props);
    }

    // Visit-frequency milestones, with no extra data.
    public void eventActionUserVisit2xIn1Day() {
        Bundle props = AnalyticsUtil.createProperties("Usage Session");
        track("action_app_visit_2x_in_a_day", AnalyticsUtil.createEvent("Usage Session", "action_app_visit_2x_in_a_day"), props);
    }

    public void eventActionUserVisit3xIn1Week() {
        Bundle props = AnalyticsUtil.createProperties("Usage Session");
        track("action_app_visit_3x_in_a_week", AnalyticsUtil.createEvent("Usage Session", "action_app_visit_3x_in_a_week"), props);
    }

    public void eventActionUserVisit5DaysConsecutively() {
        Bundle props = AnalyticsUtil.createProperties("Usage Session");
        track("action_app_visit_5_consecutive_days", AnalyticsUtil.createEvent("Usage Session", "action_app_visit_5_consecutive_days"), props);
    }

    // Every hyphen is removed from the given string and the rest is appended to the event name, so
    // "a-b-c" gives action_app_visit_holiday_abc. The prefix is 25 characters long, so only 15
    // characters of the tag survive track's 40-character Firebase limit.
    public void eventActionUserVisitSpecialHoliday(String holidayDate) {
        String holidayTag = holidayDate.replace("-", "");
        Bundle props = AnalyticsUtil.createProperties("Usage Session");
        String eventAction = "action_app_visit_holiday_" + holidayTag;
        track(eventAction, AnalyticsUtil.createEvent("Usage Session", eventAction), props);
    }

    public void eventActionVibratePermissionDialogDismiss(boolean agreedToGrant) {
        eventActionPermissionDialogDismiss("vibrate_on_touch_permissions", agreedToGrant);
    }

    // The wallet view uses the cortex_main category, like sign-in.
    public void eventActionWalletViewed() {
        final String category = "cortex_main";
        final String action = "action_wallet_viewed";

        track(action, AnalyticsUtil.createEvent(category, action), AnalyticsUtil.createProperties(category));
    }

    public void eventActionWifiToggle(boolean toggleOn) {
        eventActionToggle("action_library_gaming_mode_toggle_wifi", toggleOn);
    }

    // These package-private check-in events pass null for the GA map. track then sends them to
    // Firebase and, if allowed, to the server, but not to the GA tracker.
    void eventCheckInSeldaRelActive() {
        track("action_library_gaming_mode_active", null, AnalyticsUtil.createProperties("Check-In", "action_library_gaming_mode_active"));
    }

    void eventCheckInShowFpsActive() {
        track("action_library_fps_counter_active", null, AnalyticsUtil.createProperties("Check-In", "action_library_fps_counter_active"));
    }

    public void eventCosmeticClaimed(@NonNull String cosmeticId) {
        Bundle props = AnalyticsUtil.createProperties("Cosmetic");
        props.putString("cosmetic", cosmeticId);
        track("cosmetic_claimed", AnalyticsUtil.createEvent("Cosmetic", "cosmetic_claimed", "cosmetic", cosmeticId), props);
    }

    public void eventDailyBannerClaimed(@NonNull String achievementId) {
        Bundle props = AnalyticsUtil.createProperties("Rewards");
        props.putString("achievement", achievementId);
        track("daily_banner_claimed", AnalyticsUtil.createEvent("Rewards", "daily_banner_claimed", "achievement", achievementId), props);
    }

    // The amount and bonus flag are properties only.
    public void eventDailyLootClaimed(int amount, boolean hasBonusLoot) {
        Bundle props = AnalyticsUtil.createProperties("Rewards");
        props.putInt("amount", amount);
        props.putBoolean("bonus", hasBonusLoot);
        track("daily_loot_claimed", AnalyticsUtil.createEvent("Rewards", "daily_loot_claimed"), props);
    }

    /**
     * Call when a deep link is launched
     */
    public void eventDeepLinkLaunched(@NonNull String dataUrl) {
        // Starts from an empty Bundle rather than createProperties and puts the category key
        // itself. The URL is passed as both the third and fourth createEvent arguments.
        Bundle bundle = new Bundle();
        bundle.putString("category", "Deep Link");
        bundle.putString("deep_link_url", dataUrl);
        track("deep_link_launched", AnalyticsUtil.createEvent("Deep Link", "deep_link_launched", dataUrl, dataUrl), bundle);

    }

    public void eventDTP2PSessionCompleted(@NonNull CampaignMeta campaignMeta,
                                           @NonNull GamingSession gamingSession) {

    }

    // Records provider and campaign details for a feature-tile tap. Nullable fields are stored as
    // null when absent.
    public void eventFeatureTileDownloadOrView(@NonNull String pkg, @NonNull String provider, @NonNull String analyticKey, @Nullable String campaignId, @Nullable String dtClickPoxyDomain, @Nullable String dtClickRedirectDomain) {
        Bundle props = AnalyticsUtil.createProperties("Game Launch", pkg);
        props.putString("package_name", pkg);
        props.putString("provider", provider);
        props.putString("analytic_key", analyticKey);
        props.putString("campaign_id", campaignId);
        props.putString("dt_click_poxy_domain", dtClickPoxyDomain);
        props.putString("dt_click_redirect_domain", dtClickRedirectDomain);

        track("action_feature_tile_download_or_view", AnalyticsUtil.createEvent("Game Launch", "action_feature_tile_download_or_view", pkg), props);
    }

    /**
     * Call when Game Booster is launched
     */
    public void eventGameBoosterLaunched() {
        Bundle props = AnalyticsUtil.createProperties("Game Launch");
        track("game_booster_launched", AnalyticsUtil.createEvent("Game Launch", "game_booster_launched"), props);
    }

    public void eventGameInstalled(@NonNull String pkg) {
        Bundle props = AnalyticsUtil.createProperties("Game Installed", pkg);
        props.putString("package_name", pkg);
        track("game_installed", AnalyticsUtil.createEvent("Game Installed", "game_installed", pkg), props);
    }

    // The event name is game_installed_ followed by the analytic key, so key "bc" gives
    // game_installed_bc. The prefix is 15 characters long, so a key over 25 characters is cut in
    // the Firebase name by track.
    public void eventGameInstalledFromFeatured(@NonNull String pkg, @NonNull String provider, @NonNull String analyticKey, @Nullable String campaignId, @Nullable String dtClickPoxyDomain, @Nullable String dtClickRedirectDomain, int downloadDurationSec, int totalInstallCount) {
        String eventName = "bc".equals(analyticKey)
                ? "game_installed_bc"
                : String.format("game_installed_%s", analyticKey);

        Bundle props = AnalyticsUtil.createProperties("Game Installed", pkg);
        props.putString("package_name", pkg);
        props.putString("provider", provider);
        props.putString("analytic_key", analyticKey);
        props.putString("campaign_id", campaignId);
        props.putString("dt_click_poxy_domain", dtClickPoxyDomain);
        props.putString("dt_click_redirect_domain", dtClickRedirectDomain);
        props.putInt("est_download_duration_sec", downloadDurationSec);
        props.putInt("total_install_count", totalInstallCount);

        track(eventName, AnalyticsUtil.createEvent("Game Installed", eventName, pkg), props);
    }

    // General launch event with screen and view location. The location-specific launch methods
    // below send only the package.
    public void eventGameLaunched(@NonNull String pkg, @NonNull String screenLocation, @NonNull String viewLocation, @NonNull String gameCategory) {
        Bundle props = AnalyticsUtil.createProperties("Game Launch", pkg);
        props.putString("package_name", pkg);
        props.putString("screen_location", screenLocation);
        props.putString("view_location", viewLocation);
        props.putString("game_category", gameCategory);
        track("game_launched", AnalyticsUtil.createEvent("Game Launch", "game_launched", pkg), props);
    }

    /**
     * Call when a game is launched from the Analyzer
     */
    public void eventGameLaunchedAnalyzer(@NonNull String pkg) {
        Bundle props = AnalyticsUtil.createProperties("Game Launch", pkg);
        props.putString("package_name", pkg);
        track("game_launched_analyzer", AnalyticsUtil.createEvent("Game Launch", "game_launched_analyzer", pkg), props);
    }

    /**
     * Call when a game is launched from the Category Detail page
     */
    public void eventGameLaunchedCategoryDetail(@NonNull String pkg) {
        Bundle props = AnalyticsUtil.createProperties("Game Launch", pkg);
        props.putString("package_name", pkg);
        track("game_launched_category_detail", AnalyticsUtil.createEvent("Game Launch", "game_launched_category_detail", pkg), props);
    }

    /**
     * Call when a game is launched from Favorites
     */
    public void eventGameLaunchedFavorites(@NonNull String pkg) {
        Bundle props = AnalyticsUtil.createProperties("Game Launch", pkg);
        props.putString("package_name", pkg);
        track("game_launched_favorites", AnalyticsUtil.createEvent("Game Launch", "game_launched_favorites", pkg), props);
    }

    /**
     * Call when a game is launched from the Feature List
     */
    public void eventGameLaunchedFeatureList(@NonNull String pkg) {
        Bundle props = AnalyticsUtil.createProperties("Game Launch", pkg);
        props.putString("package_name", pkg);
        track("game_launched_feature_list", AnalyticsUtil.createEvent("Game Launch", "game_launched_feature_list", pkg), props);
    }

    /**
     * Call when a game is launched from a Feature Tile
     */
    public void eventGameLaunchedFeatureTile(@NonNull String pkg) {
        Bundle props = AnalyticsUtil.createProperties("Game Launch", pkg);
        props.putString("package_name", pkg);
        track("game_launched_feature_tile", AnalyticsUtil.createEvent("Game Launch", "game_launched_feature_tile", pkg), props);
    }

    /**
     * Call when a game is launched from a filtered list
     */
    public void eventGameLaunchedFilteredList(@NonNull String pkg) {
        Bundle props = AnalyticsUtil.createProperties("Game Launch", pkg);
        props.putString("package_name", pkg);
        track("game_launched_filtered_list", AnalyticsUtil.createEvent("Game Launch", "game_launched_filtered_list", pkg), props);
    }

    /**
     * Call when a game is launched from the hero
     */
    public void eventGameLaunchedHero(@NonNull String pkg) {
        Bundle props = AnalyticsUtil.createProperties("Game Launch", pkg);
        props.putString("package_name", pkg);
        track("game_launched_hero", AnalyticsUtil.createEvent("Game Launch", "game_launched_hero", pkg), props);
    }

    /**
     * Call when a game is launched from the Library list
     */
    public void eventGameLaunchedLibraryList(@NonNull String pkg) {
        Bundle props = AnalyticsUtil.createProperties("Game Launch", pkg);
        props.putString("package_name", pkg);
        track("game_launched_library_list", AnalyticsUtil.createEvent("Game Launch", "game_launched_library_list", pkg), props);
    }

    /**
     * Call when a game is launched from Recents
     */
    public void eventGameLaunchedRecents(@NonNull String pkg) {
        Bundle props = AnalyticsUtil.createProperties("Game Launch", pkg);
        props.putString("package_name", pkg);
        track("game_launched_recents", AnalyticsUtil.createEvent("Game Launch", "game_launched_recents", pkg), props);
    }

    /**
     * Call when a game is launched from Top Played
     */
    public void eventGameLaunchedTopPlayed(@NonNull String pkg) {
        Bundle props = AnalyticsUtil.createProperties("Game Launch", pkg);
        props.putString("package_name", pkg);
        track("game_launched_top_played", AnalyticsUtil.createEvent("Game Launch", "game_launched_top_played", pkg), props);
    }

    // Package replacement reuses the Game Installed category.
    public void eventGameReplaced(@NonNull String pkg) {
        Bundle props = AnalyticsUtil.createProperties("Game Installed", pkg);
        props.putString("package_name", pkg);
        track("game_replaced", AnalyticsUtil.createEvent("Game Installed", "game_replaced", pkg), props);
    }

    public void eventGoldWalletCreated() {
        Bundle props = AnalyticsUtil.createProperties("goama tournament");
        track("gold_wallet_created", AnalyticsUtil.createEvent("Silver Catalog", "gold_wallet_created"), props);
    }

    // Parses an install referrer of the form key=value&key=value. With more than one part, only
    // the five utm keys are kept, and a part that does not split on = into exactly two pieces is
    // dropped. With a single part, the whole string is kept as referrer. Example:
    // "utm_source=a&utm_medium=b&x=1" yields utm_source=a and utm_medium=b, while "utm_source=a"
    // alone yields referrer=utm_source=a.
    public void eventInstallReferral(@NonNull String referrer) {
        Bundle props = AnalyticsUtil.createProperties("Referral");
        String[] params = referrer.split("&");
        if (params.length > 1) {
            for (String param : params) {
                String[] keyValuePair = param.split("=");
                if (keyValuePair.length == 2) {
                    switch (keyValuePair[0]) {
                        case "utm_source":
                        case "utm_medium":
                        case "utm_term":
                        case "utm_content":
                        case "utm_campaign":
                            props.putString(keyValuePair[0], keyValuePair[1]);
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            props.putString("referrer", referrer);
        }
        // No GA map is given, so the referral goes only to Firebase and possibly to the server.
        track("install_referral", null, props);
    }

    public void eventNexplayLaunched() {
        Bundle props = AnalyticsUtil.createProperties("Nexplay");
        track("nexplay_launched", AnalyticsUtil.createEvent("Nexplay", "nexplay_launched"), props);
    }

    // The installer package and its validity flag are properties only.
    public void eventP2pGameLaunched(@NonNull String pkg, String installer, boolean validInstaller) {
        Bundle props = AnalyticsUtil.createProperties("Game Launch", pkg);
        props.putString("package_name", pkg);
        props.putString("installer", installer);
        props.putBoolean("valid_installer", validInstaller);
        track("p2p_game_launched", AnalyticsUtil.createEvent("Game Launch", "p2p_game_launched", pkg), props);
    }

    // Grant results for each permission go through eventPermission with a permission-specific
    // event name.
    public void eventPermissionDnd(boolean granted) {
        eventPermission("dnd_permissions", granted);
    }

    public void eventPermissionFps(boolean granted) {
        eventPermission("fps_permissions", granted);
    }

    public void eventPermissionModifySettings(boolean granted) {
        eventPermission("modify_settings_permissions", granted);
    }

    public void eventPermissionUsageStats(boolean granted) {
        eventPermission("usage_stats_permissions", granted);
    }

    // Like claims, a selection change puts the cosmetic id both in a property and in the fourth
    // createEvent argument.
    public void eventSelectedCosmeticChanged(@NonNull String cosmeticId) {
        Bundle props = AnalyticsUtil.createProperties("Cosmetic");
        props.putString("cosmetic", cosmeticId);
        track("selected_cosmetic_changed", AnalyticsUtil.createEvent("Cosmetic", "selected_cosmetic_changed", "cosmetic", cosmeticId), props);
    }

    // Redemption records the catalog name in both places.
    public void eventSilverCatalogRedeemed(String catalogName) {
        Bundle props = AnalyticsUtil.createProperties("Silver Catalog");
        props.putString("catalog_name", catalogName);
        track("silver_catalog_redeemed",
                AnalyticsUtil.createEvent("Silver Catalog",
                        "silver_catalog_redeemed",
                        "catalog_name", catalogName), props);
    }

    // Starts at most one permitted-event query at a time: the flag is tested and set under the
    // instance monitor, and the callbacks clear it. The result reaches the cache asynchronously,
    // so the event that triggered the fetch has already been let through.
    public synchronized void fetchPermittedEvents() {
        if (mIsFetchPermittedEventsInProgress) {
            return;
        } else {
            mIsFetchPermittedEventsInProgress = true;
        }

        UserSource userSource = mUserSource.get();
        // This subscription is added to mDisposable, unlike the fire-and-forget sends in
        // sendEventToServer.
        mDisposable.add(
                userSource.queryPermittedEvents()
                        .subscribe(
                                this::onPermittedEventsFetched,
                                this::onPermittedEventsFetchFailed
                        ));
    }

    // These accessors expose the application context, the Firebase instance and the preferences to
    // other components.
    public Context getContext() {
        return mContext;
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    public CortexPreferences getCortexPref() {
        return mPreferences;
    }

    // Synchronized so that concurrent first callers create a single tracker.
    public synchronized Tracker getTracker() {
        if (mTracker == null) {
            mTracker = mGoogleAnalytics.newTracker(R.xml.global_tracker);
        }

        return mTracker;
    }

    // Both gates must pass: a loaded remote config whose blacklist does not contain the name, and
    // the permitted-event check. Example: when the config has not loaded yet, the result is false
    // even if the name is permitted.
    public boolean isValidEventForServer(@NonNull String eventName) {
        RegisterEventConfig registerEventConfig = mRegisterEventConfig;
        boolean isEventValidForServer = registerEventConfig != null
                && !registerEventConfig.getBlacklist().contains(eventName);

        // Evaluated even when the config gate has already failed, so a cache miss still starts a
        // permitted-event fetch.
        boolean isEventPermitted = isPermittedEvent(eventName);

        return isEventValidForServer && isEventPermitted;
    }

    // Uses the screen name as both class and name; getScreenClass returns a String argument
    // unchanged.
    public void screen(@NonNull String screenName) {
        screen(screenName, screenName);
    }

    // Sends screen_<name> to the server if it passes isValidEventForServer. It does no Firebase or
    // GA logging and reads no consent flag.
    public void sendScreenViewEventToServer(@NonNull String screenName) {
        String sendEventName = String.format("screen_%s", screenName);
        sendEventToServer(sendEventName);
    }

    // XP and level are debounced like the other frequently changing properties.
    public void setAccountInfo(int xp, int level) {
        Bundle props = new Bundle();
        props.putInt("xp", xp);
        props.putInt("level", level);
        setDelayUserProperties(props);
    }

    // Sets the login-related user properties through the debounce and sets the user id at once.
    // The id is the GA user id when present, else the device id, else the literal no-device-id.
    public void setCortexUserProperties(@NonNull CortexUser cortexUser) {
        LoginState loginState = cortexUser.getLoginState();
        String razerGAUserId = cortexUser.getRazerGAUserId();

        Bundle bundle = new Bundle();
        bundle.putBoolean("razer_guest", loginState == LoginState.GUEST);
        bundle.putString("login_state", loginState.name());
        // A missing GA user id is stored as an empty string, so the key is always present.
        bundle.putString("razer_uuid", razerGAUserId == null ? "" : razerGAUserId);
        bundle.putBoolean("tapped_badges", mPreferences.getHasTappedBadges());
        bundle.putBoolean("gaming_mode_enabled", mPreferences.isSeldaRelOn());

        setDelayUserProperties(bundle);

        String deviceId = CortexUserManager.getDeviceId();
        String userId = razerGAUserId == null
                ? deviceId != null ? deviceId : "no-device-id"
                : razerGAUserId;
        // Crashlytics and Firebase Analytics receive the same id, which is also written to logcat
        // at verbose level.
        Log.v("Firebase setUserId", userId);
        FirebaseCrashlytics.getInstance().setUserId(userId);
        mFirebaseAnalytics.setUserId(userId);
    }

    public void setDeviceProperties() {
        Bundle props = new Bundle();
        // cortex_env is the constant release in this code.
        props.putString("cortex_env", "release");
        props.putString("rooted_device", AnalyticsUtil.rootedDeviceValueString(mContext));
        props.putBoolean("tester_badge_installed", GameUtils.isTesterBadgeAppInstalled(mContext));
        setDelayUserProperties(props);
    }

    // Records the first played category, if there is one, and the summary string.
    // setUserProperties later cuts the summary to 36 characters when it writes it.
    public void setGameStatsSummary(@NonNull GameStats gameStats) {
        Bundle props = new Bundle();

        List<? extends Pair<GameCategory, ?>> topGameCats = gameStats.getPlayedCategories();
        if (!topGameCats.isEmpty()) {
            props.putString("top_game_category", topGameCats.get(0).getFirst().getUniqueKey());
        }

        String summary = gameStats.getInternalSummary();
        props.putString("game_stats_summary", summary);

        setDelayUserProperties(props);
    }

    // Writes one package name per slot key in USER_PROPERTIES_TOP_PLAYED_GAMES, in the order
    // getTopGames returns them, and stops when the keys run out. Example: three keys and five
    // games store the first three games. With one game, the other keys keep their old values
    // rather than being cleared. This method calls setUserProperties directly, without the
    // debounce.
    public void setMonthlyTopPlayedGames(@NonNull GameStats gameStats) {
        Bundle props = new Bundle();
        int propertyLength = AnalyticsValues.USER_PROPERTIES_TOP_PLAYED_GAMES.length;
        int i = 0;
        for (Pair<AppUsageStats, PlayedStats> topGame : gameStats.getTopGames()) {

            if (i >= propertyLength) {
                break;
            }

            String key = AnalyticsValues.USER_PROPERTIES_TOP_PLAYED_GAMES[i];
            props.putString(key, topGame.getFirst().getPackageName());

            i++;
        }

        setUserProperties(props);
    }

    // Collects the completions into a TreeSet, which drops duplicates and sorts by enum
    // declaration order, then joins their names with commas. Example: [B, A, B] with A declared
    // first gives "A,B"; an empty list gives an empty string.
    public void setOOBECompletion(List<OOBECompletion> completions) {

        String csv = TextUtils.join(",",
                completions
                        .stream()
                        .collect(Collectors.toCollection(TreeSet::new))
                        .stream()
                        .map(Enum::name)
                        .collect(Collectors.toList()));

        Bundle props = new Bundle();
        props.putString("oobe_completion", csv);
        setDelayUserProperties(props);
    }

    // Avatar choices are written at once, without the debounce.
    public void setSelectedAvatarFrame(@NonNull String frame) {
        Bundle props = new Bundle();
        props.putString("avatar_frame", frame);
        setUserProperties(props);
    }

    public void setSelectedAvatarLevelDeco(@NonNull String levelDeco) {
        Bundle props = new Bundle();
        props.putString("avatar_level_deco", levelDeco);
        setUserProperties(props);
    }

    // The silver balance goes through the debounce, so rapid balance changes produce one write
    // carrying the last value.
    public void setTotalSilver(int totalSilver) {
        Bundle props = new Bundle();
        props.putInt("silver", totalSilver);
        setDelayUserProperties(props);
    }

    // Increments the persisted tournament count and publishes the new value; a stored 4 becomes 5
    // in preferences and in the user property.
    public void setTournamentEnteredCount() {
        int playedCount = mPreferences.getGoamaTournamentPlayedCount();
        playedCount++;
        mPreferences.setGoamaTournamentPlayedCount(playedCount);

        Bundle props = new Bundle();
        props.putInt("goama", playedCount);
        setDelayUserProperties(props);
    }

    // Main event path. With consent, carrier data is added to the caller's bundle and the name is
    // cut to 40 characters. The event then goes to Firebase and the debug subject, to the server
    // if isValidEventForServer allows it, and to the GA tracker if a hit map was given. Without
    // consent, the original name, map and bundle are queued for replay.
    public void track(@NonNull String eventName, @Nullable Map<String, String> gaEvent, @NonNull Bundle bundle) {
        if (isUserDataCollectionAccepted()) {
            AnalyticsUtil.addCarrierProperties(bundle,
                    mSimManager.getMcc(),
                    mSimManager.getMnc(),
                    mPreferences.getCompanionApkVersion());

            // The cut applies to everything after this point, including the server checks: a
            // 45-character name is logged, checked and sent as its first 40 characters.
            int charLimit = 40;
            if (eventName.length() > charLimit) {
                eventName = eventName.substring(0, charLimit);
            }

            mFirebaseAnalytics.logEvent(eventName, bundle);
            mAnalyticsEvents.onNext(new ServiceEntry("Firebase", new BundleEvent("track", eventName, bundle)));
            Timber.i("Event [%s] tracked. Sent to firebase. %s", eventName, bundle.toString());

            if (isValidEventForServer(eventName)) {
                // The server receives the bundle as a map, carrier fields included.
                sendEventToServer(eventName, IntentKt.toMap(bundle));
            }

            if (gaEvent != null) {
                // A tracker failure is only logged; the Firebase and server sends above have
                // already happened.
                try {
                    getTracker().send(gaEvent);
                } catch (Exception exception) {
                    Timber.e(exception);
                }
            }
        } else {
            Timber.d("track: adding to mDelayedAnalytics. %s", eventName);
            try {
                synchronized (mDelayedEventsQueue) {
                    mDelayedEventsQueue.add(new DelayedActionEvent(eventName, gaEvent, bundle));
                }
            } catch (Throwable t) {
                // ignore
            }
        }
    }

    // Generic event without extra properties.
    public void trackCustomEventAction(@NonNull String category, @NonNull String action) {
        trackCustomEventAction(category, action, null);
    }

    // Screen-view path, parallel to track. With consent, it logs SCREEN_VIEW to Firebase with
    // name, class, orientation and size, and publishes a debug entry. It then sends screen_<name>
    // to the server if allowed and sends a GA screen view. Without consent it queues the already
    // resolved class string, so the replay passes a String that getScreenClass returns unchanged.
    public void screen(@Nullable Object screenClass, @NonNull String screenName) {
        String strScreenClass = getScreenClass(screenClass);
        if (isUserDataCollectionAccepted()) {
            // LinkedHashMap keeps insertion order, so the bundle and the log line list the keys in
            // the order they are added.
            Map<String, String> params = new LinkedHashMap<>();
            params.put(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
            params.put(FirebaseAnalytics.Param.SCREEN_CLASS, strScreenClass == null ? screenName : strScreenClass);
            params.put("screen_orientation", ActivityUtils.isPortrait(mContext) ? "port" : "land");

            // The size is in dp, truncated to whole numbers: 411.4 by 866.9 gives "411x866".
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
            SizeF size = UIUtilsKt.getScreenSizeDp(mContext);
            params.put("screen_size", String.format(Locale.ENGLISH,
                    "%dx%d", (int) size.getWidth(), (int) size.getHeight()));

            Bundle bundle = new Bundle();
            params.forEach(bundle::putString);

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
            mAnalyticsEvents.onNext(new ServiceEntry("Firebase", new ScreenEvent(strScreenClass, screenName)));
            Timber.i("Screen Viewed [%s]. Sent to firebase.", params.toString());

            String sendEventName = String.format(Locale.ENGLISH, "screen_%s", screenName);
            if (isValidEventForServer(sendEventName)) {
                sendEventToServer(sendEventName, null);
            }

            // setScreenName stays on the shared tracker, so later hits sent through it also carry
            // this screen name.
            Tracker tracker = getTracker();
            tracker.setScreenName(screenName);
            try {
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            } catch (Exception exception) {
                Timber.e(exception);
            }
        } else {
            Timber.d("screen: Adding to mDelayedAnalytics %s", screenName);
            try {
                synchronized (mDelayedEventsQueue) {
                    mDelayedEventsQueue.add(new DelayedScreenView(strScreenClass, screenName));
                }
            } catch (Throwable t) {
                // ignore
            }
        }
    }

    // Additional properties are merged after the base ones and override equal keys.
    public void trackCustomEventAction(@NonNull String category, @NonNull String action, @Nullable Bundle additionalProperties) {
        Bundle props = AnalyticsUtil.createProperties(category);
        if (additionalProperties != null) {
            props.putAll(additionalProperties);
        }
        // The qualified call is the same as a plain track call. The GA event carries only category
        // and action.
        AnalyticsManager.this.track(action, AnalyticsUtil.createEvent(category, action), props);
    }

    // Returns whether the event passed isValidEventForServer and was handed to UserSource, not
    // whether the server accepted it.
    public boolean sendEventToServer(String eventName) {
        if (!isValidEventForServer(eventName)) {
            return false;
        }

        sendEventToServer(eventName, null);
        return true;
    }

    // One-shot delayed property write with its own Timer thread. start schedules it once, and
    // setDelayUserProperties may cancel it before it fires and replace it with a merged task.
    class SetUserProperties extends TimerTask {
        @NonNull
        private Bundle bundle;
        private Timer mTimer;

        public SetUserProperties(@NonNull Bundle bundle) {
            this.bundle = bundle;
            this.mTimer = new Timer();
        }

        @Override
        public void run() {
            // Takes the outer instance monitor, the same one setDelayUserProperties holds. The
            // write and the clearing of mSetUserPropertiesTask therefore happen with no new call
            // merging in between.
            synchronized (AnalyticsManager.this) {
                setUserProperties(bundle);
                AnalyticsManager.this.mSetUserPropertiesTask = null;
            }
            // Cancelling the Timer ends its background thread, now that its only task has run.
            mTimer.cancel();
        }

        public void start(long waitMillis) {
            mTimer.schedule(this, waitMillis);
        }
    }

    // A queued call that can be replayed. send re-enters the public path, so consent is checked
    // again at replay time.
    private interface DelayedEvent {
        void send();
    }

    // Holds the untruncated name, the optional GA map and the bundle. Carrier data is added when
    // the event is replayed.
    private class DelayedActionEvent implements DelayedEvent {
        @NonNull
        final String eventName;
        @Nullable
        final Map<String, String> gaEvent;
        @NonNull
        final Bundle bundle;

        DelayedActionEvent(@NonNull String eventName, @Nullable Map<String, String> gaEvent, @NonNull Bundle bundle) {
            this.eventName = eventName;
            this.gaEvent = gaEvent;
            this.bundle = bundle;
        }

        @Override
        public void send() {
            AnalyticsManager.this.track(eventName, gaEvent, bundle);
        }

        @Override
        public String toString() {
            return "DelayedEvent{" +
                    "eventName='" + eventName + '\'' +
                    ", gaEvent=" + gaEvent +
                    ", bundle=" + bundle +
                    '}';
        }
    }

    // Queued direct property write. A debounced write is queued only after its timer fires,
    // because SetUserProperties.run calls setUserProperties.
    private class DelayedProperties implements DelayedEvent {
        final Bundle userProperties;

        DelayedProperties(Bundle userProperties) {
            this.userProperties = userProperties;
        }

        @Override
        public void send() {
            AnalyticsManager.this.setUserProperties(userProperties);
        }

        @Override
        public String toString() {
            return "DelayedProperties{" +
                    "userProperties=" + userProperties +
                    '}';
        }
    }

    // Queued screen view that keeps the resolved class string, which may be null; screen then
    // falls back to the screen name.
    private class DelayedScreenView implements DelayedEvent {
        @Nullable
        final String screenClass;
        @NonNull
        final String screenName;

        DelayedScreenView(@Nullable String screenClass, @NonNull String screenName) {
            this.screenClass = screenClass;
            this.screenName = screenName;
        }

        @Override
        public void send() {
            screen(screenClass, screenName);
        }

        @Override
        public String toString() {
            return "DelayedScreenView{" +
                    "screenClass='" + screenClass + '\'' +
                    ", screenName='" + screenName + '\'' +
                    '}';
        }
    }
}
