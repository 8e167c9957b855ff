package com.daltanor.cortex.utils;

import android.os.Build;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CommonKt {
    /** Returns a function that calls the receiver and then runs {@code function}. */
    public static final <R> Function0<R> doOnInvoke(Function0<? extends R> wrapped, Function0<Unit> function) {
        return new Function0<R>() {
            @Override
            public R invoke() {
                R result = wrapped.invoke();
                function.invoke();
                return result;
            }
        };
    }

    /** Returns a function that calls the receiver and then runs {@code function}. */
    public static final <P1, R> Function1<P1, R> doOnInvoke(Function1<? super P1, ? extends R> wrapped, Function0<Unit> function) {
        // Same as the no-argument version: the extra function runs only after the receiver returns
        // normally.
        return new Function1<P1, R>() {
            @Override
            public R invoke(P1 p) {
                R result = wrapped.invoke(p);
                function.invoke();
                return result;
            }
        };
    }

    /** Returns a function whose result is {@code function} applied to the argument and the receiver's result. */
    public static final <P1, R> Function1<P1, R> map(Function1<? super P1, ? extends R> wrapped, Function2<? super P1, ? super R, ? extends R> function) {
        // The receiver runs once per call. Its result and the original argument both go to the
        // function.
        return new Function1<P1, R>() {
            @Override
            public R invoke(P1 p) {
                return function.invoke(p, wrapped.invoke(p));
            }
        };
    }

    /**
     * The function is called only when the device SDK is at least sdkVersion. Otherwise it is
     * never called and null is returned, e.g. 26 on a device running 24.
     */
    public static final <R> R invoke(int sdkVersion, Function0<? extends R> function) {
        return Build.VERSION.SDK_INT >= sdkVersion ? function.invoke() : null;
    }
}
