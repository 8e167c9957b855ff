/*
 * Logs at verbose level whether the SDK reported itself connected, tagged with the given user's
 * ad-reward user ID.
 */
package com.daltanor.cortex.managers

import com.daltanor.cortex.models.user.CortexUser
import io.reactivex.functions.Consumer
import timber.log.Timber

internal class AttemptConnectAndSetUserIdSuccessConsumer(private val cortexUser: CortexUser) :
        Consumer<Boolean> {
    override fun accept(b: Boolean) {
        Timber.v("attemptConnectToTapjoy: Tapjoy SDK connected = $b for ${cortexUser.adRewardUserID}")
    }
}
