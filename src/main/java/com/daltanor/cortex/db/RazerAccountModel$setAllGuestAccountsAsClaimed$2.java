package com.daltanor.cortex.db;

import io.reactivex.functions.Action;

/**
 * Completion callback for marking guests as claimed; the empty body means success needs no
 * follow-up.
 */
final class RazerAccountModel$setAllGuestAccountsAsClaimed$2 implements Action {
    public static final RazerAccountModel$setAllGuestAccountsAsClaimed$2 INSTANCE = new RazerAccountModel$setAllGuestAccountsAsClaimed$2();

    RazerAccountModel$setAllGuestAccountsAsClaimed$2() {
    }

    @Override
    public final void run() {
    }
}
