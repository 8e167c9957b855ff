package com.daltanor.cortex.db;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.Unit;

/**
 * Error callback for the balance cache. The Object overload casts to Throwable and returns Unit.INSTANCE
 * after forwarding to Timber.w.
 */
final class SilverBalanceCacheErrorLogger extends FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    public static final SilverBalanceCacheErrorLogger INSTANCE = new SilverBalanceCacheErrorLogger();

    SilverBalanceCacheErrorLogger() {
        super(1, timber.log.Timber.class, "w", "w(Ljava/lang/Throwable;)V", 0);
    }

    @Override
    public Object invoke(Object throwable) {
        invoke((Throwable) throwable);
        return Unit.INSTANCE;
    }

    public final void invoke(Throwable throwable) {
        timber.log.Timber.w(throwable);
    }
}
