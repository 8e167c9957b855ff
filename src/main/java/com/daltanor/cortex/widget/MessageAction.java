package com.daltanor.cortex.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds the text and click action of a message view button
 *
 *
 * @property text Button text
 * @property action Button onClick action
 */
public final class MessageAction {
    private final String text;
    private final Function0<Unit> action;

    /**
     * Neither value is checked for null. Both are used as given for the message button.
     */
    public MessageAction(String text, Function0<Unit> action) {
        this.text = text;
        this.action = action;
    }

    public final Function0<Unit> getAction() {
        return action;
    }

    public final String getText() {
        return text;
    }
}
