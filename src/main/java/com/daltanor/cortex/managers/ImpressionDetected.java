/*
 * Wraps a non-null Firebase in-app message as an impression event of the
 * FirebaseInAppMessagingEvent type.
 */
package com.daltanor.cortex.managers;

import com.google.firebase.inappmessaging.model.InAppMessage;

import kotlin.jvm.internal.Intrinsics;

public final class ImpressionDetected implements FirebaseInAppMessagingEvent {
    private final InAppMessage inAppMessage;

    public ImpressionDetected(InAppMessage inAppMessage) {
        // A null message is rejected here with an exception, so getInAppMessage never returns
        // null.
        Intrinsics.checkNotNullParameter(inAppMessage, "inAppMessage");
        this.inAppMessage = inAppMessage;
    }

    public final InAppMessage getInAppMessage() {
        return this.inAppMessage;
    }
}
