/*
 * Contract for logging out a given user, with the work returned as an Rx Completable that signals
 * completion or an error.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.user.CortexUser;

import io.reactivex.Completable;

public interface OnLogoutCallback {
    Completable logout(CortexUser cortexUser);
}
