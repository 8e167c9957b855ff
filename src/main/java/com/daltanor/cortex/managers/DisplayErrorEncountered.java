/*
 * An event value pairing an in-app message with the reason its display failed; it implements
 * FirebaseInAppMessagingEvent. Only the message is checked for null at construction. The error
 * reason is stored unchecked, so getInAppMessagingErrorReason can return null and readers must
 * handle that case.
 */
package com.daltanor.cortex.managers;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;
import com.google.firebase.inappmessaging.model.InAppMessage;

import kotlin.jvm.internal.Intrinsics;

public final class DisplayErrorEncountered implements FirebaseInAppMessagingEvent {
    private final InAppMessage inAppMessage;
    private final FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason inAppMessagingErrorReason;

    public DisplayErrorEncountered(InAppMessage inAppMessage,
                                   FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason inAppMessagingErrorReason) {
        Intrinsics.checkNotNullParameter(inAppMessage, "inAppMessage");
        this.inAppMessage = inAppMessage;
        this.inAppMessagingErrorReason = inAppMessagingErrorReason;
    }

    public final InAppMessage getInAppMessage() {
        return inAppMessage;
    }

    public final FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason getInAppMessagingErrorReason() {
        return inAppMessagingErrorReason;
    }
}
