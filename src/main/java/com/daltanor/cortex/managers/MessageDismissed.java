/*
 * Marks a Firebase in-app message as dismissed by wrapping it in a FirebaseInAppMessagingEvent.
 */
package com.daltanor.cortex.managers;

import com.google.firebase.inappmessaging.model.InAppMessage;

import kotlin.jvm.internal.Intrinsics;

public final class MessageDismissed implements FirebaseInAppMessagingEvent {
    private final InAppMessage inAppMessage;

    public MessageDismissed(InAppMessage inAppMessage) {
        // A null message raises an exception here, so the event always holds a message.
        Intrinsics.checkNotNullParameter(inAppMessage, "inAppMessage");
        this.inAppMessage = inAppMessage;
    }

    public final InAppMessage getInAppMessage() {
        return this.inAppMessage;
    }
}
