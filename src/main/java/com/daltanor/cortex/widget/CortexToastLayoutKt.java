/*
 * Posts a runnable after a delay, with the token stored in the message's obj. The token lets the
 * handler later cancel it through removeCallbacksAndMessages(token). It returns false if the
 * message could not be queued.
 */
package com.daltanor.cortex.widget;

import android.os.Handler;
import android.os.Message;

import kotlin.jvm.internal.Intrinsics;

public final class CortexToastLayoutKt {
    public static final boolean postDelayedInternal(Handler handler, Runnable runnable, Object token, long delayMillis) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        Intrinsics.checkNotNullParameter(runnable, "r");
        Intrinsics.checkNotNullParameter(token, "token");
        Message message = Message.obtain(handler, runnable);
        message.obj = token;
        return handler.sendMessageDelayed(message, delayMillis);
    }
}
