/*
 * Whatever boolean arrives, yields true if the SDK reports itself connected and otherwise throws a
 * connect exception, which Rx delivers downstream as onError.
 */
package com.daltanor.cortex.managers

import com.daltanor.cortex.exceptions.TapjoyConnectException
import com.tapjoy.Tapjoy
import io.reactivex.functions.Function

internal object ConnectCheckMapper : Function<Boolean, Boolean> {
    override fun apply(it: Boolean) = if (Tapjoy.isConnected()) {
        true
    } else {
        throw TapjoyConnectException("Unable to connect to Tapjoy")
    }
}
