package com.daltanor.cortex.db;

import kotlin.a0.d.l_2;
import kotlin.u;

/**
 * Error callback for the balance cache. The Object overload casts to Throwable and returns u.a
 * after forwarding to m.a.a.k.
 */
final class RazerAccountModel$cacheRazerAccountSilverBalance$3 extends l_2 implements kotlin.a0.c.l_2 {
    public static final RazerAccountModel$cacheRazerAccountSilverBalance$3 INSTANCE = new RazerAccountModel$cacheRazerAccountSilverBalance$3();

    RazerAccountModel$cacheRazerAccountSilverBalance$3() {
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
