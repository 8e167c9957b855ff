package com.daltanor.cortex.managers;

import com.google.firebase.inappmessaging.model.InAppMessage;

import kotlin.a0.d.n;

/**
 * Event wrapping the in-app message that was dismissed.
 */
public final class MessageDismissed implements FirebaseInAppMessagingEvent {
    private final InAppMessage inAppMessage;

    public MessageDismissed(InAppMessage inAppMessage) {
        n.g(inAppMessage, "inAppMessage");
        this.inAppMessage = inAppMessage;
    }

    public final InAppMessage getInAppMessage() {
        return this.inAppMessage;
    }
}
