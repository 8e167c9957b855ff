/*
 * Tracks the lifecycle of Firebase In-App Messaging messages and passes each SDK callback on to
 * analytics and to RxJava streams. The constructor creates the subjects and then registers this
 * object as click, dismiss, impression and display-error listener on the shared
 * FirebaseInAppMessaging instance. Each callback calls checkInAppMessageInstance, which zeroes the
 * four timestamps when the message hash changes. It then stamps its own timestamp, emits the
 * recomputed isShowing value, sends an analytics event and emits a typed event. The callbacks are
 * synchronized on this object, so one callback's updates never interleave with another's.
 * setEnabled switches suppression and data collection and republishes the flag.
 */
package com.daltanor.cortex.managers;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDismissListener;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayErrorListener;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingImpressionListener;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.Button;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.firebase.inappmessaging.model.Text;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class FIAMManager
        implements FirebaseInAppMessagingClickListener,
                FirebaseInAppMessagingDismissListener,
                FirebaseInAppMessagingImpressionListener,
                FirebaseInAppMessagingDisplayErrorListener {
    private final CortexApplication app;
    private final AnalyticsManager analyticsManager;
    /**
     * Has no replay, so a subscriber sees only events emitted after it subscribes. Each event
     * carries the message that triggered it.
     */
    private final PublishSubject<FirebaseInAppMessagingEvent> eventSubject;
    /**
     * Replays the latest enabled flag to each new subscriber. The constructor seeds it from the
     * current suppression state, and after that only setEnabled changes it.
     */
    private final BehaviorSubject<Boolean> isEnabledSubject;
    /**
     * Emits isShowing() after every callback, with no replay. A late subscriber must call
     * isShowing() to learn the current state.
     */
    private final PublishSubject<Boolean> isShowingSubject;
    /**
     * Each timestamp is 0 until its callback fires for the current message. reset() zeroes all
     * four when a different message arrives or a new impression is detected.
     */
    private volatile long lastClickTime;
    private volatile long lastDismissTime;
    private volatile long lastErrorTime;
    private volatile long lastImpressionTime;
    /**
     * Compared with InAppMessage.hashCode() to tell a different message from the current one.
     * Equal hashes are treated as the same message.
     */
    private volatile int lastMessageHashCodeId;

    public FIAMManager(CortexApplication app, AnalyticsManager analyticsManager) {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(analyticsManager, "analyticsManager");
        this.app = app;
        this.analyticsManager = analyticsManager;
        PublishSubject<Boolean> showingSubject = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(showingSubject, "PublishSubject.create<Boolean>()");
        this.isShowingSubject = showingSubject;
        PublishSubject<FirebaseInAppMessagingEvent> events = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(events, "PublishSubject.create<Fi\u2026aseInAppMessagingEvent>()");
        this.eventSubject = events;
        // Seeded from the current state (messages not suppressed), so the first subscriber gets a
        // value at once, before any setEnabled call.
        BehaviorSubject<Boolean> enabledSubject = BehaviorSubject.createDefault(Boolean.valueOf(isEnabled()));
        Intrinsics.checkNotNullExpressionValue(enabledSubject, "BehaviorSubject.createDefault(isEnabled)");
        this.isEnabledSubject = enabledSubject;
        // Listeners are added only after every subject field is assigned, so a callback arriving
        // during construction cannot reach a null subject.
        getFiam().addClickListener(this);
        getFiam().addDismissListener(this);
        getFiam().addImpressionListener(this);
        getFiam().addDisplayErrorListener(this);
    }

    /**
     * Fetches the process-wide instance on every call instead of caching it, so all methods act on
     * the same shared object.
     */
    public final FirebaseInAppMessaging getFiam() {
        FirebaseInAppMessaging messaging = FirebaseInAppMessaging.getInstance();
        Intrinsics.checkNotNullExpressionValue(messaging, "FirebaseInAppMessaging.getInstance()");
        return messaging;
    }

    /**
     * Example: the stored hash is 123 and a message with hash 456 arrives, so reset zeroes all
     * timestamps and 456 is stored. A later click on the same message (hash 456) keeps the
     * impression time, and isShowing then turns false.
     */
    private final void checkInAppMessageInstance(InAppMessage message) {
        int instanceId = message.hashCode();
        Timber.v("FIAM message hash " + instanceId, new Object[0]);
        if (instanceId != this.lastMessageHashCodeId) {
            reset();
        }
        this.lastMessageHashCodeId = instanceId;
    }

    /**
     * Detaches this object from the shared messaging instance. It runs only from finalize.
     */
    private final void deinit() {
        getFiam().removeClickListener(this);
        getFiam().removeAllListeners();
        getFiam().removeDisplayErrorListener(this);
        getFiam().removeDismissListener(this);
    }

    /**
     * Also zeroes the stored hash, so the next checkInAppMessageInstance stores a fresh one.
     */
    private final void reset() {
        this.lastImpressionTime = 0L;
        this.lastErrorTime = 0L;
        this.lastClickTime = 0L;
        this.lastDismissTime = 0L;
        this.lastMessageHashCodeId = 0;
    }

    public final CortexApplication getApp() {
        return this.app;
    }

    public final AnalyticsManager getAnalyticsManager() {
        return this.analyticsManager;
    }

    @Override
    public synchronized void displayErrorEncountered(
            InAppMessage inAppMessage,
            FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason reason) {
        Intrinsics.checkNotNullParameter(inAppMessage, "inAppMessage");
        Intrinsics.checkNotNullParameter(reason, "inAppMessagingErrorReason");
        checkInAppMessageInstance(inAppMessage);
        Timber.v("displayErrorEncountered:", new Object[0]);
        // A nonzero error time makes isShowing false for this message until a new impression
        // resets it.
        this.lastErrorTime = System.currentTimeMillis();
        this.isShowingSubject.onNext(Boolean.valueOf(isShowing()));
        // The campaign name falls back to "none" when metadata is missing; the reason is logged by
        // its enum name.
        this.analyticsManager.eventActionFiamError(FIAMManagerKt.analyticsCampaignName(inAppMessage), reason.name());
        this.eventSubject.onNext(new DisplayErrorEncountered(inAppMessage, reason));
    }

    @Override
    protected final void finalize() {
        deinit();
    }

    public final PublishSubject<FirebaseInAppMessagingEvent> getEventSubject() {
        return this.eventSubject;
    }

    @Override
    public synchronized void impressionDetected(InAppMessage inAppMessage) {
        Intrinsics.checkNotNullParameter(inAppMessage, "inAppMessage");
        // Resets before the hash check, with no condition. A repeat impression of the same message
        // therefore clears earlier click, dismiss and error times, and isShowing becomes true
        // again.
        reset();
        checkInAppMessageInstance(inAppMessage);
        Timber.v("impressionDetected:", new Object[0]);
        this.lastImpressionTime = System.currentTimeMillis();
        this.isShowingSubject.onNext(Boolean.valueOf(isShowing()));
        this.analyticsManager.eventActionFiamImpression(FIAMManagerKt.analyticsCampaignName(inAppMessage));
        this.eventSubject.onNext(new ImpressionDetected(inAppMessage));
    }

    public final boolean isEnabled() {
        return !getFiam().areMessagesSuppressed();
    }

    public final BehaviorSubject<Boolean> isEnabledSubject() {
        return this.isEnabledSubject;
    }

    public final boolean isShowing() {
        // True only between an impression and the first click, dismiss or error on that message.
        // Example: impression at 1000 with all other times 0 gives true; a dismiss at 1500 gives
        // false. Before any impression the result is false.
        return this.lastImpressionTime > 0 && this.lastDismissTime == 0 && this.lastErrorTime == 0 && this.lastClickTime == 0;
    }

    public final PublishSubject<Boolean> isShowingSubject() {
        return this.isShowingSubject;
    }

    @Override
    public synchronized void messageClicked(InAppMessage inAppMessage, Action action) {
        Intrinsics.checkNotNullParameter(inAppMessage, "inAppMessage");
        Intrinsics.checkNotNullParameter(action, "action");
        checkInAppMessageInstance(inAppMessage);
        Timber.v("messageClicked:", new Object[0]);
        this.lastClickTime = System.currentTimeMillis();
        this.isShowingSubject.onNext(Boolean.valueOf(isShowing()));
        AnalyticsManager analyticsManager = this.analyticsManager;
        String campaignName = FIAMManagerKt.analyticsCampaignName(inAppMessage);
        Button button = action.getButton();
        // The analytics label stays "none" when the action has no button, the button has no text,
        // or that text is null.
        String buttonText = "none";
        if (button != null) {
            Text text = button.getText();
            if (text != null) {
                String label = text.getText();
                if (label != null) {
                    buttonText = label;
                }
            }
        }
        analyticsManager.eventActionFiamClick(campaignName, buttonText);
        this.eventSubject.onNext(new MessageClicked(inAppMessage, action));
    }

    @Override
    public synchronized void messageDismissed(InAppMessage inAppMessage) {
        Intrinsics.checkNotNullParameter(inAppMessage, "inAppMessage");
        checkInAppMessageInstance(inAppMessage);
        Timber.v("messageDismissed:", new Object[0]);
        this.lastDismissTime = System.currentTimeMillis();
        this.isShowingSubject.onNext(Boolean.valueOf(isShowing()));
        this.analyticsManager.eventActionFiamDismiss(FIAMManagerKt.analyticsCampaignName(inAppMessage));
        this.eventSubject.onNext(new MessageDismissed(inAppMessage));
    }

    public final void setEnabled(boolean isEnabled) {
        Timber.w("isEnabled: " + isEnabled, new Object[0]);
        // Both settings follow the same flag, so enabling turns data collection on and suppression
        // off together.
        getFiam().setAutomaticDataCollectionEnabled(isEnabled);
        getFiam().setMessagesSuppressed(!isEnabled);
        // BehaviorSubject does not filter repeats, so each call emits even when the value is
        // unchanged.
        this.isEnabledSubject.onNext(Boolean.valueOf(isEnabled));
    }

    @Override
    public String toString() {
        // Leaves out the stored message hash.
        return "FIAM(lastImpressionTime=" + this.lastImpressionTime + ", lastErrorTime=" + this.lastErrorTime + ", lastClickTime=" + this.lastClickTime + ", lastDismissTime=" + this.lastDismissTime + ')';
    }
}
