package com.daltanor.cortex.widget;

import android.os.Handler;
import android.os.Message;

import kotlin.a0.d.n;

public final class CortexToastLayoutKt {
    public static final boolean postDelayedInternal(Handler handler, Runnable runnable, Object token, long delayMillis) {
        n.g(handler, "$this$postDelayedInternal");
        n.g(runnable, "r");
        n.g(token, "token");
        // Putting the token in obj lets removeCallbacksAndMessages(token) cancel this post before
        // it runs.
        Message message = Message.obtain(handler, runnable);
        message.obj = token;
        return handler.sendMessageDelayed(message, delayMillis);
    }
}
