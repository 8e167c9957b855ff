package com.daltanor.cortex.db;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.Unit;

/**
 * Error callback for printRazerAccounts; the Object overload casts to Throwable before forwarding
 * to Timber.w.
 */
final class RazerAccountModel$printRazerAccounts$2 extends FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    public static final RazerAccountModel$printRazerAccounts$2 INSTANCE = new RazerAccountModel$printRazerAccounts$2();

    RazerAccountModel$printRazerAccounts$2() {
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
