package com.daltanor.cortex.db;

import io.reactivex.functions.Action;

/**
 * Completion callback for the balance cache; the empty body means success needs no follow-up.
 */
final class RazerAccountModel$cacheRazerAccountSilverBalance$2 implements Action {
    public static final RazerAccountModel$cacheRazerAccountSilverBalance$2 INSTANCE = new RazerAccountModel$cacheRazerAccountSilverBalance$2();

    RazerAccountModel$cacheRazerAccountSilverBalance$2() {
    }

    @Override
    public final void run() {
    }
}
