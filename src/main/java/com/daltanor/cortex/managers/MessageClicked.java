/*
 * Records a click on a Firebase in-app message as a FirebaseInAppMessagingEvent, keeping both the
 * message and the Action that was clicked.
 */
package com.daltanor.cortex.managers;

import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;

import kotlin.jvm.internal.Intrinsics;

public final class MessageClicked implements FirebaseInAppMessagingEvent {
    private final Action action;
    private final InAppMessage inAppMessage;

    public MessageClicked(InAppMessage inAppMessage, Action action) {
        // Both arguments are checked for null, so a click event always carries a message and an
        // action.
        Intrinsics.checkNotNullParameter(inAppMessage, "inAppMessage");
        Intrinsics.checkNotNullParameter(action, "action");
        this.inAppMessage = inAppMessage;
        this.action = action;
    }

    /**
     * The clicked Action, as passed to the constructor.
     */
    public final Action getAction() {
        return this.action;
    }

    public final InAppMessage getInAppMessage() {
        return this.inAppMessage;
    }
}
