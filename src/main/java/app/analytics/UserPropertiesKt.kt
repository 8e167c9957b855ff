/*
 * Extension functions on AnalyticsManager that turn user, device and game data into UserProperty
 * maps. Most flatten a map with entriesToPairs and pass it to delayUserProperties; setAvatarFrame
 * calls setUserProperties, and setTopGames passes a Bundle. setUserIdentity also sets one user ID
 * on Crashlytics, when available, and on Firebase Analytics.
 */
package app.analytics

import ads.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import android.os.Bundle
import com.daltanor.cortex.models.GameStats
import com.daltanor.cortex.models.OOBECompletion
import com.daltanor.cortex.models.user.CortexUser
import logging.Logger2
import app.util.entriesToPairs
import app.util.getCrashlytics
import app.util.isTesterBadgeOwned
import app.util.md5
import app.util.toHexString
import com.daltanor.cortex.analytics.AnalyticsManager

/** Set user properties for total XP and level */
fun AnalyticsManager.setXpAndLevel(totalXp: Int, totalLevel: Int) {
    val xpLevelProperties = buildMap<UserProperty, Any> {
        put(UserProperty.USER_PROPERTY_XP, totalXp)
        put(UserProperty.USER_PROPERTY_LEVEL, totalLevel)
    }
    delayUserProperties(*xpLevelProperties.entriesToPairs())
}

/**
 * The raw GAID and device ID are reported only as MD5 hex strings. A missing device ID or a null
 * digest is sent as an empty string.
 */
fun AnalyticsManager.setUserIdentity(cortexUser: CortexUser, gaid: String) {
    val localDeviceId = CortexUserManager.deviceId
    val loginState = cortexUser.loginState
    val uuid = cortexUser.getRazerGAUserId()
    val identityProperties = buildMap<UserProperty, Any> {
        put(UserProperty.USER_PROPERTY_RAZER_GUEST, loginState == LoginState.GUEST)
        put(UserProperty.USER_PROPERTY_LOGIN_STATE, loginState.name)
        put(UserProperty.USER_PROPERTY_RAZER_UUID, uuid ?: "")
        put(
            UserProperty.USER_PROPERTY_GAID_MD5,
            md5(gaid)?.toHexString() ?: ""
        )
        put(
            UserProperty.USER_PROPERTY_DEVICE_ID_MD5,
            localDeviceId?.let { md5(it) }?.toHexString() ?: ""
        )
        put(
            UserProperty.USER_PROPERTY_TAPPED_BADGES,
            cortexPref.hasTappedBadges
        )
        put(
            UserProperty.USER_PROPERTY_GAMING_MODE_ENABLED,
            cortexPref.isSeldaRelOn
        )
    }
    delayUserProperties(*identityProperties.entriesToPairs())

    // The user ID is the Razer UUID if there is one, else the local device ID, else the literal
    // fallback. So a null UUID with a known device ID reports the device ID.
    val id = uuid ?: localDeviceId ?: "no-device-id"
    Logger2.i("Firebase setUserId $id")
    val crashlytics = getCrashlytics()
    // Crashlytics may be unavailable, and then only Firebase Analytics gets the user ID.
    if (crashlytics != null) {
        crashlytics.setUserId(id)
        crashlytics.setCustomKey(UserProperty.USER_PROPERTY_LOGIN_STATE.key, loginState.name)
    }
    firebaseAnalytics.setUserId(id)
}

fun AnalyticsManager.setEnvironment() {
    val envProperties = buildMap<UserProperty, Any> {
        put(UserProperty.USER_PROPERTY_CORTEX_ENV, "release")
        // The value is the detected tamper labels joined by "|", for example "clone|vpn", or
        // "false" when no sign is found.
        put(
            UserProperty.USER_PROPERTY_ROOTED_DEVICE,
            with(DeviceIntegrity) { context.describeTampering() }
        )
        put(
            UserProperty.USER_PROPERTY_TESTER_BADGE_INSTALLED,
            isTesterBadgeOwned(context)
        )
    }
    delayUserProperties(*envProperties.entriesToPairs())
}

fun AnalyticsManager.setTopGames(gameStats: GameStats) {
    val games = Bundle()
    val topGames = gameStats.topGames
    // The loop stops at the smaller of the key count and the list size. With 3 top games it fills
    // keys 1 to 3, and with 15 it fills only the first 10. An empty list sends an empty bundle.
    for (i in 0..minOf(UserProperty.topPlayedGameKeys.size, topGames.size) - 1) {
        games.putString(UserProperty.topPlayedGameKeys[i], topGames[i].first.packageName)
    }
    setUserPropertiesBundle(games)
}

fun AnalyticsManager.setOobeCompletion(oobeCompletion: List<OOBECompletion>?) {
    // A null list returns without reporting anything. Names are sorted, so [B, A] and [A, B] both
    // give "A,B", and an empty list gives an empty string.
    val prop = oobeCompletion?.map { it.name }?.sorted()?.joinToString(",") ?: return
    delayUserProperties(UserProperty.USER_PROPERTY_OOBE_COMPLETION to prop)
}

fun AnalyticsManager.setAvatarFrame(frameSlugId: String) {
    val avatarProperties = buildMap<UserProperty, Any> {
        put(UserProperty.USER_PROPERTY_AVATAR_FRAME, frameSlugId)
    }
    // This setter calls setUserProperties instead of the delayUserProperties call the other
    // map-based setters use.
    setUserProperties(*avatarProperties.entriesToPairs())
}

fun AnalyticsManager.setSilver(silver: Int) {
    val silverProperties = buildMap<UserProperty, Any> {
        put(UserProperty.USER_PROPERTY_SILVER, silver)
    }
    delayUserProperties(*silverProperties.entriesToPairs())
}

fun AnalyticsManager.incrementGoama() {
    // The incremented count is saved to cortexPref before it is reported, so each call raises the
    // stored total by one.
    val now = cortexPref.goamaTournamentPlayedCount + 1
    cortexPref.goamaTournamentPlayedCount = now
    val goamaProperties = buildMap<UserProperty, Any> {
        put(UserProperty.USER_PROPERTY_GOAMA, now)
    }
    delayUserProperties(*goamaProperties.entriesToPairs())
}
