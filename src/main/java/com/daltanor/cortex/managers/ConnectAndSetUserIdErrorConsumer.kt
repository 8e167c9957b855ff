/*
 * Logs at verbose level that connecting and setting the user ID failed, naming the user's
 * ad-reward ID and the error message.
 */
package com.daltanor.cortex.managers

import com.daltanor.cortex.models.user.CortexUser
import io.reactivex.functions.Consumer
import timber.log.Timber

internal class ConnectAndSetUserIdErrorConsumer(private val cortexUser: CortexUser) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.v("connectAndSetUserId: error ${cortexUser.adRewardUserID}: ${e.message}")
    }
}
