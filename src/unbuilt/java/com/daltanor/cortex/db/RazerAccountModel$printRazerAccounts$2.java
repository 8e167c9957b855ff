package com.daltanor.cortex.db;

import kotlin.a0.d.l_2;
import kotlin.u;

/**
 * Error callback for printRazerAccounts; the Object overload casts to Throwable before forwarding
 * to m.a.a.k.
 */
final class RazerAccountModel$printRazerAccounts$2 extends l_2 implements kotlin.a0.c.l_2 {
    public static final RazerAccountModel$printRazerAccounts$2 INSTANCE = new RazerAccountModel$printRazerAccounts$2();

    RazerAccountModel$printRazerAccounts$2() {
        super(1, m.a.a.class, "w", "w(Ljava/lang/Throwable;)V", 0);
    }

    @Override
    public Object invoke(Object p1) {
        invoke((Throwable) p1);
        return u.a;
    }

    public final void invoke(Throwable p1) {
        m.a.a.k(p1);
    }
}
