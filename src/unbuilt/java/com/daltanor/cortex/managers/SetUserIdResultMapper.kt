package com.daltanor.cortex.managers

import g.c.l0.o

internal class SetUserIdResultMapper(private val isTapjoySDKConnected: Boolean) : o<Boolean, Boolean> {
    override fun apply(setUserIdSuccess: Boolean): Boolean {
        // The result is true only when both setUserId and the SDK connection succeeded.
        return if (setUserIdSuccess) {
            isTapjoySDKConnected
        } else {
            false
        }
    }
}
