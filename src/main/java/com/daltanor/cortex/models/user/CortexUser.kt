/*
 * Holds an immutable snapshot of a logged-in, guest or logged-out user and derives which app
 * features it may use. createGuest keeps only the UUID, while create copies profile fields out of
 * UserDataV7 and leaves isLoginStateVerified false. Feature flags are recomputed on each read from
 * loginState and isLoginStateVerified; only the cosmetic claim set is cached.
 */
package com.daltanor.cortex.models.user

import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import ads.listPhoneLogins
import app.util.formatDateTime
import app.util.toUuidHash
import com.daltanor.cortex.models.api.cosmetic.CosmeticClaimType
import com.tallavik.android.core.UserDataV7
import java.util.Locale

data class CortexUser internal constructor(
    val loginState: LoginState,
    val userRegisteredDate: Long? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val isEmailVerified: Boolean? = null,
    val firstPhoneNumber: String? = null,
    val isFirstPhoneNumberVerified: Boolean? = null,
    val displayRazerId: String? = null,
    val razerUserUUID: String? = null,
    val avatarUrl: String? = null,
    val isLoginStateVerified: Boolean = false
) {

    internal companion object {
        internal fun createGuest(razerUserUUID: String) = CortexUser(
            loginState = LoginState.GUEST,
            razerUserUUID = razerUserUUID
        )

        internal fun createLoggedIn(data: UserDataV7) = create(LoginState.LOGGED_IN, data)

        /**
         * A null v gives a user in the given state with every profile field null; the email and
         * its verified flag both come from the primary email login.
         */
        internal fun create(loginState: LoginState, v: UserDataV7?): CortexUser {
            val registeredDate = v?.registeredDated
            val firstName = v?.GetFirstName()
            val lastName = v?.GetLastName()
            val email = v?.GetPrimaryEmail()?.Login
            val isEmailVerified = v?.GetPrimaryEmail()?.Verified
            // Only the first phone login is kept; an empty list leaves both the number and its
            // verified flag null.
            val firstPhone = v?.let { it.listPhoneLogins() }?.firstOrNull()
            val firstPhoneNumber = firstPhone?.Login
            val isFirstPhoneNumberVerified = firstPhone?.Verified
            val razerId = v?.GetRazerId()
            val gamerUuid = v?.getUUID()
            val avatar = v?.GetAvatarUrl()
            return CortexUser(
                loginState = loginState,
                userRegisteredDate = registeredDate,
                firstName = firstName,
                lastName = lastName,
                email = email,
                isEmailVerified = isEmailVerified,
                firstPhoneNumber = firstPhoneNumber,
                isFirstPhoneNumberVerified = isFirstPhoneNumberVerified,
                displayRazerId = razerId,
                razerUserUUID = gamerUuid,
                avatarUrl = avatar
            )
        }
    }

    /**
     * Computed once per instance, which is sound because loginState cannot change: logged-in users
     * get every claim type, guests only Free and RewardedVideo, and anyone else none.
     */
    val supportedCosmeticClaimTypes: Set<CosmeticClaimType> by lazy {
        when (loginState) {
            LoginState.LOGGED_IN -> CosmeticClaimType.values().toSet()
            LoginState.GUEST -> setOf(CosmeticClaimType.Free, CosmeticClaimType.RewardedVideo)
            else -> emptySet()
        }
    }

    // identifies the user when claiming ad rewards.
    val adRewardUserID: String? get() {
        // The when has no else, so it must stay exhaustive over LoginState; a logged-in user with
        // UUID u1 on device d1 gets "USER/u1:d1".
        val loginStateName = when (loginState) {
            LoginState.LOGGED_IN -> "USER"
            LoginState.GUEST -> "GUEST"
            LoginState.LOGGED_OUT -> return null
        }

        val uuid = razerUserUUID ?: return null
        val userId = "$loginStateName/$uuid:${CortexUserManager.getDeviceId()}"
        return userId
    }

    fun getDisplayName(format: String?): String {
        // A format receives firstName then lastName, so "%2$s, %1$s" with A and B yields "B, A";
        // without a format, missing names become empty and trim drops the spare space, so only a
        // last name B gives "B".
        return format?.run { String.format(Locale.ENGLISH, this, firstName, lastName) } ?: "${firstName ?: ""} ${lastName ?: ""}".trim()
    }

    /**
     * Hashed Razer UUID used as the GA user id
     */
    fun getRazerGAUserId(): String? = razerUserUUID?.toUuidHash()

    val secureAvatarUrl: String? get() {
        val url = avatarUrl ?: return null
        if (url.startsWith("http://")) return "https://${url.substring(7)}"
        return url
    }

    /**
     * && binds tighter than ||, so this means logged in, or a verified guest; ad reward and silver
     * wallet use the same rule.
     */
    val isAchievementSupported get() = loginState == LoginState.LOGGED_IN || isLoginStateVerified && loginState == LoginState.GUEST

    val isAdRewardSupported get() = loginState == LoginState.LOGGED_IN || isLoginStateVerified && loginState == LoginState.GUEST

    val isClaimWelcomeGiftSupported get() = loginState == LoginState.GUEST

    /**
     * Unlike the flags above, verification is required here even when logged in.
     */
    val isCosmeticClaimSupported get() = supportedCosmeticClaimTypes.isNotEmpty() && isLoginStateVerified

    val isCosmeticUnlockSupported get() = isCosmeticClaimSupported || loginState == LoginState.GUEST

    val isCosmeticViewSupported get() = loginState == LoginState.LOGGED_IN || loginState == LoginState.GUEST

    val isDailyLootSupported get() = loginState == LoginState.LOGGED_IN

    val isEliteRankSupported get() = loginState == LoginState.LOGGED_IN || loginState == LoginState.GUEST

    val isGoamaSupported get() = loginState == LoginState.LOGGED_IN || loginState == LoginState.GUEST

    val isGoldWalletSupported get() = loginState == LoginState.LOGGED_IN

    val isLevelingSupported get() = loginState == LoginState.LOGGED_IN || loginState == LoginState.GUEST

    /**
     * Monthly loot and P2P mirror other flags, so changing those flags changes these too.
     */
    val isMonthlyLootSupported get() = isDailyLootSupported

    val isP2PSupported get() = isSilverWalletSupported

    val isServerSidePushSupported get() = loginState == LoginState.LOGGED_IN || loginState == LoginState.GUEST

    val isSessionStatusSupported get() = loginState == LoginState.LOGGED_IN || loginState == LoginState.GUEST

    val isSilverCatalogRedeemSupported get() = loginState == LoginState.LOGGED_IN

    val isSilverWalletSupported get() = loginState == LoginState.LOGGED_IN || isLoginStateVerified && loginState == LoginState.GUEST

    /**
     * Two logged-out users always match; otherwise both UUIDs must be non-null and equal and the
     * states the same, so a guest and a logged-in user sharing a UUID differ.
     */
    fun isSameUser(user: CortexUser?): Boolean {
        if (user == null) return false
        if (loginState == LoginState.LOGGED_OUT && user.loginState == LoginState.LOGGED_OUT) return true
        return razerUserUUID != null && razerUserUUID == user.razerUserUUID && loginState == user.loginState
    }

    /**
     * Also prints the derived GA and ad reward ids, the latter reading the device id from
     * CortexUserManager.
     */
    override fun toString(): String {
        return "CortexUser(loginState=$loginState" +
            ", userRegisteredDate=${userRegisteredDate?.formatDateTime()}, firstName=$firstName, lastName=$lastName, email=$email" +
            ", isEmailVerified=$isEmailVerified, firstPhoneNumber=$firstPhoneNumber, isFirstPhoneNumberVerified=$isFirstPhoneNumberVerified" +
            ", displayRazerId=$displayRazerId, razerUserUUID=$razerUserUUID, avatarUrl=$avatarUrl" +
            ", isLoginStateVerified=$isLoginStateVerified" +
            ", razerGAUserId=${getRazerGAUserId()}" +
            ", adRewardUserID=${adRewardUserID}" +
            ")"
    }
}
