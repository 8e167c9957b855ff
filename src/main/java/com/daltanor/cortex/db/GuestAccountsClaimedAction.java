/*
 * A shared no-op RxJava Action whose run does nothing, so callers can pass INSTANCE where an
 * Action is required.
 */
package com.daltanor.cortex.db;

import io.reactivex.functions.Action;

final class GuestAccountsClaimedAction implements Action {
    public static final GuestAccountsClaimedAction INSTANCE = new GuestAccountsClaimedAction();

    GuestAccountsClaimedAction() {
    }

    @Override
    public final void run() {
    }
}
