/*
 * Reads named Remote Config string values and turns each JSON payload into a typed model with a
 * caller-supplied Gson, one extension function per key. Each parser is independent: it reads the
 * currently active value and deserializes it on every call, with no caching, so callers get a
 * newly built object each time. isFetchRequired decides whether a config is stale from its last
 * fetch time and the app's cache TTL. The RemoteConfigParser object repeats several of the parsers
 * in a config-and-gson argument form for callers that don't use extension syntax.
 */
package app.config3

import app.config.AppConstants
import logging.Logger2
import app.util.formatDate
import app.util.getConfigLong
import app.util.now
import app.util.getRegion
import app.util.getVersion
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.daltanor.cortex.models.firebase.AppConfig
import com.daltanor.cortex.models.firebase.AppUpdateConfig
import com.daltanor.cortex.models.firebase.BadgeConfigs
import com.daltanor.cortex.models.firebase.ContentfulConfigs
import com.daltanor.cortex.models.firebase.FyberFairbidConfigs
import com.daltanor.cortex.models.firebase.FyberMarketplaceConfigs
import com.daltanor.cortex.models.firebase.GenericViewConfig
import com.daltanor.cortex.models.firebase.GoamaConfigs
import com.daltanor.cortex.models.firebase.GoldPurchaseConfig
import com.daltanor.cortex.models.firebase.GuestDialogsConfig
import com.daltanor.cortex.models.firebase.LandscapeSupportDeviceConfig
import com.daltanor.cortex.models.firebase.MonthlyLootConfig
import com.daltanor.cortex.models.firebase.PersistentBannerConfigs
import com.daltanor.cortex.models.firebase.PrivacyPolicyConfigs
import com.daltanor.cortex.models.firebase.RazerGoldWebsitePathConfig
import com.daltanor.cortex.models.firebase.RegisterEventConfig
import com.daltanor.cortex.models.firebase.SecurityConfig
import com.daltanor.cortex.models.firebase.SocialSharingConfig
import com.daltanor.cortex.models.firebase.TJRewardedVideoConfig

/**
 * Gson returns null when the stored string holds no JSON document, hence the nullable return.
 * Malformed JSON instead makes Gson throw a JsonSyntaxException, and nothing here catches it, so
 * it reaches the caller. The same holds for every Gson-backed parser below.
 */
fun FirebaseRemoteConfig.getAppConfig(gson: Gson): AppConfig? =
    gson.fromJson(getString("app_config"), AppConfig::class.java)

/**
 * Unlike the other parsers this takes no Gson; it hands the config instance and the forceFetch
 * flag to AppUpdateConfig.create and returns whatever that factory builds.
 */
fun FirebaseRemoteConfig.getAppUpdateConfig(forceFetch: Boolean): AppUpdateConfig =
    AppUpdateConfig.create(this, forceFetch)

fun FirebaseRemoteConfig.getBadgeConfigs(gson: Gson): BadgeConfigs? =
    gson.fromJson(
        getString("badge_config"),
        BadgeConfigs::class.java
    )

fun FirebaseRemoteConfig.getContentfulConfigs(gson: Gson): ContentfulConfigs? =
    gson.fromJson(
        getString("contentful_config"),
        ContentfulConfigs::class.java
    )

/**
 * Builds a one-line summary for logs, such as version=X, last_fetched=Y, region=Z, joined with
 * joinToString's default ", " separator, with getConfigLong's value rendered through formatDate.
 * RemoteConfigSource logs it after each successful getConfig.
 */
fun FirebaseRemoteConfig.describeConfig() =
    listOf(
        "version" to getVersion(),
        "last_fetched" to getConfigLong().formatDate(),
        "region" to getRegion()
    )
        .joinToString { "${it.first}=${it.second}" }

fun FirebaseRemoteConfig.getFyberFairbidConfigs(gson: Gson): FyberFairbidConfigs? =
    gson.fromJson(
        getString("fyber_fairbid_configs"),
        FyberFairbidConfigs::class.java
    )

fun FirebaseRemoteConfig.getFyberMarketplaceConfigs(gson: Gson): FyberMarketplaceConfigs? =
    gson.fromJson(
        getString("fyber_marketplace_configs"),
        FyberMarketplaceConfigs::class.java
    )

fun FirebaseRemoteConfig.getGenericViewConfig(gson: Gson): GenericViewConfig? =
    gson.fromJson(
        getString("generic_view_config"),
        GenericViewConfig::class.java
    )

fun FirebaseRemoteConfig.getGoamaConfigs(gson: Gson): GoamaConfigs? =
    gson.fromJson(
        getString("goama_configs"),
        GoamaConfigs::class.java
    )

/**
 * A map type needs a TypeToken because a plain Class cannot carry the String and
 * GoldPurchaseConfig type arguments after erasure. Without it Gson would fill the map with generic
 * JSON objects instead of GoldPurchaseConfig values.
 */
fun FirebaseRemoteConfig.getGoldPurchaseConfigs(gson: Gson): HashMap<String, GoldPurchaseConfig>? =
    gson.fromJson(
        getString("gold_purchase_configs"),
        object : TypeToken<HashMap<String, GoldPurchaseConfig>>() {}.type
    )

fun FirebaseRemoteConfig.getGuestDialogsConfig(gson: Gson): GuestDialogsConfig? =
    gson.fromJson(
        getString("guest_dialogs_config"),
        GuestDialogsConfig::class.java
    )

/**
 * Uses the same TypeToken approach, but the target is declared as the read-only Map interface, so
 * Gson picks the concrete map class itself. Each JSON key becomes a map key, with its object
 * parsed as LandscapeSupportDeviceConfig.
 */
fun FirebaseRemoteConfig.getLandscapeSupportedDevices(gson: Gson): Map<String, LandscapeSupportDeviceConfig>? =
    gson.fromJson(
        getString("landscape_supported_devices"),
        object : TypeToken<Map<String, LandscapeSupportDeviceConfig>>() {}.type
    )

fun FirebaseRemoteConfig.getMonthlyLootConfig(gson: Gson): MonthlyLootConfig? =
    gson.fromJson(
        getString("monthly_loot_config"),
        MonthlyLootConfig::class.java
    )

fun FirebaseRemoteConfig.getPersistentBannerConfigs(gson: Gson): PersistentBannerConfigs? =
    gson.fromJson(
        getString("persistent_banner_config_v2"),
        PersistentBannerConfigs::class.java
    )

fun FirebaseRemoteConfig.getPrivacyPolicyConfigs(gson: Gson): PrivacyPolicyConfigs? =
    gson.fromJson(
        getString("privacy_policy_configs"),
        PrivacyPolicyConfigs::class.java
    )

fun FirebaseRemoteConfig.getRazerGoldWebsitePathConfig(gson: Gson): RazerGoldWebsitePathConfig? =
    gson.fromJson(
        getString("razer_gold_website_path_config"),
        RazerGoldWebsitePathConfig::class.java
    )

fun FirebaseRemoteConfig.getRegisterEventConfig(gson: Gson): RegisterEventConfig? =
    gson.fromJson(
        getString("register_event_config"),
        RegisterEventConfig::class.java
    )

fun FirebaseRemoteConfig.getSecurityConfig(gson: Gson): SecurityConfig? =
    gson.fromJson(
        getString("security_config"),
        SecurityConfig::class.java
    )

fun FirebaseRemoteConfig.getSocialSharingConfig(gson: Gson): SocialSharingConfig? =
    gson.fromJson(
        getString("social_sharing_config"),
        SocialSharingConfig::class.java
    )

/**
 * This parser and the next one share TJRewardedVideoConfig but read different keys, so the two
 * values are configured independently.
 */
fun FirebaseRemoteConfig.getVirtualItemRewardedVideoConfig(gson: Gson): TJRewardedVideoConfig? =
    gson.fromJson(
        getString("virtual_item_rewarded_video_config"),
        TJRewardedVideoConfig::class.java
    )

fun FirebaseRemoteConfig.getDailyLootRewardedVideoConfig(gson: Gson): TJRewardedVideoConfig? =
    gson.fromJson(
        getString("dailyloot_rewarded_video_config"),
        TJRewardedVideoConfig::class.java
    )

/**
 * Treats a missing config as stale. Otherwise it compares the time elapsed since the last fetch
 * with cacheTtl using a strict greater-than. With cacheTtl 3600000 and a fetch exactly 3600000 ms
 * ago, the result is false; one millisecond later it is true.
 */
fun isFetchRequired(config: FirebaseRemoteConfig?): Boolean {
    if (config == null) return true
    val fetchRequired = (now() - (config.getInfo().getFetchTimeMillis())) > AppConstants.INSTANCE.cacheTtl
    if (fetchRequired) {
        // Logs only the stale case, so a fresh config produces no log line.
        Logger2.i("isFetchRequired: $fetchRequired, last fetched at ${config.getInfo().getFetchTimeMillis().formatDate()}")
    }
    return fetchRequired
}

/**
 * The RemoteConfigParser.getX(config, gson) form in which callers use the parsers above.
 */
object RemoteConfigParser {
    /**
     * Each member forwards to the matching extension function unchanged, so it returns the same
     * nullable model and throws on the same malformed JSON.
     */
    fun getAppConfig(config: FirebaseRemoteConfig, gson: Gson) = config.getAppConfig(gson)
    fun getBadgeConfigs(config: FirebaseRemoteConfig, gson: Gson) = config.getBadgeConfigs(gson)
    fun getDailyLootRewardedVideoConfig(config: FirebaseRemoteConfig, gson: Gson) = config.getDailyLootRewardedVideoConfig(gson)
    fun getFyberFairbidConfigs(config: FirebaseRemoteConfig, gson: Gson) = config.getFyberFairbidConfigs(gson)
    fun getFyberMarketplaceConfigs(config: FirebaseRemoteConfig, gson: Gson) = config.getFyberMarketplaceConfigs(gson)
    fun getGenericViewConfig(config: FirebaseRemoteConfig, gson: Gson) = config.getGenericViewConfig(gson)
    fun getGoamaConfigs(config: FirebaseRemoteConfig, gson: Gson) = config.getGoamaConfigs(gson)
    fun getLandscapeSupportedDevices(config: FirebaseRemoteConfig, gson: Gson) = config.getLandscapeSupportedDevices(gson)
    fun getMonthlyLootConfig(config: FirebaseRemoteConfig, gson: Gson) = config.getMonthlyLootConfig(gson)
    fun getPrivacyPolicyConfigs(config: FirebaseRemoteConfig, gson: Gson) = config.getPrivacyPolicyConfigs(gson)
    fun getRazerGoldWebsitePathConfig(config: FirebaseRemoteConfig, gson: Gson) = config.getRazerGoldWebsitePathConfig(gson)
    fun getSecurityConfig(config: FirebaseRemoteConfig, gson: Gson) = config.getSecurityConfig(gson)
    fun getSocialSharingConfig(config: FirebaseRemoteConfig, gson: Gson) = config.getSocialSharingConfig(gson)
    fun getVirtualItemRewardedVideoConfig(config: FirebaseRemoteConfig, gson: Gson) = config.getVirtualItemRewardedVideoConfig(gson)
}
