/*
 * Holds one snapshot of debug values about the current user, device, wallets, rewards, ads, push
 * tokens and remote configuration in a single data record.
 */
package app.debug

import com.daltanor.cortex.configuration.AppEnvironment as AppConfig
import app.util.DeviceUtils
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.db.models.UsageSession
import com.daltanor.cortex.models.CortexInstallation
import com.daltanor.cortex.models.SimMeta
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.models.api.reward.UserFailedReward
import com.daltanor.cortex.models.api.wallet.GoldWallet
import com.daltanor.cortex.models.user.CortexUser

/**
 * Only cortexUser must be given. Every other field defaults to null, so callers fill in just what
 * they know, except loggerName, which calls DeviceUtils.getModelTag() whenever an instance is
 * built without it. The three var fields can be changed after construction. As a data class,
 * equals, hashCode and copy() cover every constructor property.
 */
data class DebugInfoViewData(
    val cortexUser: CortexUser,
    var firstVisitDate: String? = null,
    val firstVisitTimestamp: Long? = null,
    val ipAddress: String? = null,
    val mkitLoginState: LoginState? = null,
    val levelInfo: LevelInfo? = null,
    val goldWallet: GoldWallet? = null,
    val silverBalance: Int? = null,
    var silverWalletDisabled: Boolean? = null,
    val userFailedRewards: List<UserFailedReward>? = null,
    val appEnv: AppConfig? = null,
    val displayAdProvider: String? = null,
    val rewardedVideoProvider: String? = null,
    val currentUsageSession: UsageSession? = null,
    var isVPNDetected: Boolean? = null,
    val jwt: String? = null,
    val installation: CortexInstallation? = null,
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
    val loggerName: String = DeviceUtils.getModelTag()
)
