/*
 * Logs at verbose level a fixed success message for connecting and setting the user ID, tagged
 * with the given user's ad-reward user ID.
 */
package com.daltanor.cortex.managers

import com.daltanor.cortex.models.user.CortexUser
import io.reactivex.functions.Consumer
import timber.log.Timber

internal class ConnectAndSetUserIdSuccessConsumer(private val cortexUser: CortexUser) : Consumer<Boolean> {
    override fun accept(isSetUserIdSuccess: Boolean) {
        Timber.v("connectAndSetUserId: success connected and setUserId with ${cortexUser.adRewardUserID}")
    }
}
