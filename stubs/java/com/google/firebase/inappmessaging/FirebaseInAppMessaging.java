/*
 * Stand-in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging, not
 * served). No campaign server runs here: a message reaches the app when it is handed in with
 * showMessageForStandIn (a test or a stand-in server does that). It goes to the display
 * component the app registered, unless messages are suppressed or no component is set, in
 * which case it waits; the display callbacks the component gets report impression, click,
 * dismissal and errors to the listeners the app added.
 */
package com.google.firebase.inappmessaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseInAppMessaging {
    private static FirebaseInAppMessaging instance;

    private final List<FirebaseInAppMessagingClickListener> clickListeners = new CopyOnWriteArrayList<>();
    private final List<FirebaseInAppMessagingDismissListener> dismissListeners = new CopyOnWriteArrayList<>();
    private final List<FirebaseInAppMessagingImpressionListener> impressionListeners = new CopyOnWriteArrayList<>();
    private final List<FirebaseInAppMessagingDisplayErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final List<InAppMessage> waiting = new ArrayList<>();
    private FirebaseInAppMessagingDisplay displayComponent;
    private boolean messagesSuppressed;
    private boolean automaticDataCollectionEnabled = true;

    private FirebaseInAppMessaging() {
    }

    public static synchronized FirebaseInAppMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseInAppMessaging();
        }
        return instance;
    }

    /**
     * This stub has only the listener-only forms of the add methods. The library also has
     * overloads that take an Executor to run the listener on.
     */
    public void addClickListener(FirebaseInAppMessagingClickListener listener) {
        clickListeners.add(listener);
    }

    public void addDismissListener(FirebaseInAppMessagingDismissListener listener) {
        dismissListeners.add(listener);
    }

    public void addDisplayErrorListener(FirebaseInAppMessagingDisplayErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addImpressionListener(FirebaseInAppMessagingImpressionListener listener) {
        impressionListeners.add(listener);
    }

    public void removeClickListener(FirebaseInAppMessagingClickListener listener) {
        clickListeners.remove(listener);
    }

    public void removeDismissListener(FirebaseInAppMessagingDismissListener listener) {
        dismissListeners.remove(listener);
    }

    public void removeDisplayErrorListener(FirebaseInAppMessagingDisplayErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void removeImpressionListener(FirebaseInAppMessagingImpressionListener listener) {
        impressionListeners.remove(listener);
    }

    public void removeAllListeners() {
        clickListeners.clear();
        dismissListeners.clear();
        errorListeners.clear();
        impressionListeners.clear();
    }

    public synchronized boolean areMessagesSuppressed() {
        return messagesSuppressed;
    }

    public void setMessagesSuppressed(Boolean suppressed) {
        synchronized (this) {
            messagesSuppressed = suppressed != null && suppressed;
        }
        showWaiting();
    }

    /** Nothing is collected here; the app's choice is kept as it was set. */
    public synchronized void setAutomaticDataCollectionEnabled(boolean enabled) {
        automaticDataCollectionEnabled = enabled;
    }

    public void setMessageDisplayComponent(FirebaseInAppMessagingDisplay component) {
        synchronized (this) {
            displayComponent = component;
        }
        showWaiting();
    }

    public void clearDisplayListener() {
        synchronized (this) {
            displayComponent = null;
        }
    }

    /** Stand-in only: hands a message in, as the campaign server would. */
    public void showMessageForStandIn(InAppMessage message) {
        synchronized (this) {
            waiting.add(message);
        }
        showWaiting();
    }

    /**
     * The library fetches campaigns from Firebase's servers and shows one when an app event
     * triggers it. Here only messages handed in through showMessageForStandIn are shown, and each
     * waiting one goes out in turn once a component is set and messages are not suppressed.
     */
    private void showWaiting() {
        while (true) {
            InAppMessage message;
            FirebaseInAppMessagingDisplay component;
            synchronized (this) {
                if (messagesSuppressed || displayComponent == null || waiting.isEmpty()) {
                    return;
                }
                message = waiting.remove(0);
                component = displayComponent;
            }
            component.displayMessage(message, new Callbacks(message));
        }
    }

    /**
     * Each report goes straight to the listeners on the caller's thread, and the Task returned is
     * already complete. The library runs listeners without an Executor on a background thread and
     * also reports impressions and clicks to Firebase's servers.
     */
    private final class Callbacks implements FirebaseInAppMessagingDisplayCallbacks {
        private final InAppMessage message;

        Callbacks(InAppMessage message) {
            this.message = message;
        }

        @Override
        public Task<Void> impressionDetected() {
            for (FirebaseInAppMessagingImpressionListener l : impressionListeners) {
                l.impressionDetected(message);
            }
            return Tasks.forResult(null);
        }

        @Override
        public Task<Void> messageDismissed(InAppMessagingDismissType dismissType) {
            for (FirebaseInAppMessagingDismissListener l : dismissListeners) {
                l.messageDismissed(message);
            }
            return Tasks.forResult(null);
        }

        @Override
        public Task<Void> messageClicked(Action action) {
            for (FirebaseInAppMessagingClickListener l : clickListeners) {
                l.messageClicked(message, action);
            }
            return Tasks.forResult(null);
        }

        @Override
        public Task<Void> displayErrorEncountered(InAppMessagingErrorReason errorReason) {
            for (FirebaseInAppMessagingDisplayErrorListener l : errorListeners) {
                l.displayErrorEncountered(message, errorReason);
            }
            return Tasks.forResult(null);
        }
    }
}
