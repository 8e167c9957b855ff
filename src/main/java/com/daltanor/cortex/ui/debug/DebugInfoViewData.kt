/*
 * Holds one snapshot of user, login, level, wallet, reward, ad, session, token, region and device
 * values. Only the user is required, and every other field except loggerName defaults to null, so
 * a snapshot can be built from whatever values are at hand and extended later with copy.
 */
package com.daltanor.cortex.ui.debug

import com.daltanor.cortex.configuration.AppEnvironment
import com.daltanor.cortex.db.models.UsageSession
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.models.SimMeta
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.models.api.reward.UserFailedReward
import com.daltanor.cortex.models.api.wallet.GoldWallet
import com.daltanor.cortex.models.user.CortexUser
import com.daltanor.cortex.utils.DeviceUtils

/**
 * As a data class, equality and copy cover every constructor field. silverWalletDisabled and
 * isVPNDetected are var, so they can change after construction. loggerName calls
 * DeviceUtils.getLoggerName() whenever an instance is made without that argument.
 */
data class DebugInfoViewData(
    val cortexUser: CortexUser,
    val mkitLoginState: LoginState? = null,
    val levelInfo: LevelInfo? = null,
    val goldWallet: GoldWallet? = null,
    val silverBalance: Int? = null,
    var silverWalletDisabled: Boolean? = null,
    val userFailedRewards: List<UserFailedReward>? = null,
    val appEnv: AppEnvironment? = null,
    val displayAdProvider: String? = null,
    val rewardedVideoProvider: String? = null,
    val currentUsageSession: UsageSession? = null,
    var isVPNDetected: Boolean? = null,
    val jwt: String? = null,
    val deviceId: String? = null,
    val googleSKUItemCurrency: String? = null,
    val firebaseRegion: String? = null,
    val firebaseRemoteConfigVersion: String? = null,
    val simMeta: SimMeta? = null,
    val lastFirebaseConfigFetchTime: Long? = null,
    val lastUserFailedRewardAlerted: UserFailedReward? = null,
    val fcmTokenCurrent: String? = null,
    val fcmTokenSent: String? = null,
    val fcmTokenSentTime: Long? = null,
    val inAppMessagingId: String? = null,
    val googleAdvertisingId: String? = null,
    val userIsoCountry: String? = null,
    val goamaCountryOverride: String? = null,
    val oauthToken: String? = null,
    val loggerName: String = DeviceUtils.getLoggerName(),
)
