/*
 * Translates the GraphQL login status into the ads LoginState; any status outside the three listed
 * returns null, which leaves loginStateOverride unset.
 */
@file:JvmName("DeviceInfoKt")

package com.daltanor.cortex.models.api.device

import ads.LoginState
import com.daltanor.cortex.models.graphql.type.LoginStatus

fun LoginStatus.findLoginState(): LoginState? {
    return when (this) {
        LoginStatus.LoggedIn -> LoginState.LOGGED_IN
        LoginStatus.Guest -> LoginState.GUEST
        LoginStatus.LoggedOut -> LoginState.LOGGED_OUT
        else -> null
    }
}
