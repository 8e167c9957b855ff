/*
 * A shared no-op RxJava Action: run does nothing, and INSTANCE serves anywhere an Action is
 * required.
 */
package com.daltanor.cortex.db;

import io.reactivex.functions.Action;

final class SilverBalanceCachedAction implements Action {
    public static final SilverBalanceCachedAction INSTANCE = new SilverBalanceCachedAction();

    SilverBalanceCachedAction() {
    }

    @Override
    public final void run() {
    }
}
