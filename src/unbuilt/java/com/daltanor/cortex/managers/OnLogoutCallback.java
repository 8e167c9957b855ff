package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.user.CortexUser;

import g.c.b;

/**
 * Implementations receive the CortexUser being logged out and return a b.
 */
public interface OnLogoutCallback {
    b logout(CortexUser cortexUser);
}
