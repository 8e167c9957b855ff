/*
 * Combines a set-user-ID result with the connection flag captured at construction, giving true
 * only when both are true.
 */
package com.daltanor.cortex.managers

import io.reactivex.functions.Function

internal class SetUserIdResultMapper(private val isTapjoySDKConnected: Boolean) : Function<Boolean, Boolean> {
    override fun apply(setUserIdSuccess: Boolean): Boolean {
        return if (setUserIdSuccess) {
            isTapjoySDKConnected
        } else {
            false
        }
    }
}
