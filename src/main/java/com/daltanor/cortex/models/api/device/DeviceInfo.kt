/*
 * Maps a GraphQL device-info result to a plain model, replacing null flags with false, null
 * balances with 0 and null blockers with an empty list.
 */
package com.daltanor.cortex.models.api.device

import ads.LoginState
import com.daltanor.cortex.models.graphql.DeviceInfoQuery

data class DeviceInfo(
    val latestRazerUuid: String?,
    val isConvertible: Boolean,
    val conversionBlockers: List<String>?,
    val isGuest: Boolean,
    val expBalance: Long,
    val silverBalance: Long,
    val loginStateOverride: LoginState?
) {
    constructor(data: DeviceInfoQuery.DeviceInfo) : this(
        data.latestRazerId,
        data.isConvertible ?: false,
        data.convertionBlockers?.filterNotNull()?.map { it.name } ?: emptyList(),
        data.isGuest ?: false,
         data.expBalance?.toLong() ?: 0L,
         data.silverBalance?.toLong() ?: 0L,
        data.loginStatus?.findLoginState()
    )
}
