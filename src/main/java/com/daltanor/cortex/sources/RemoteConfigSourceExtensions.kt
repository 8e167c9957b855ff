/*
 * Each function only forwards to the static of the same name, passing the receiver first and gson
 * second, so the parsing and result type are that static's.
 */
package com.daltanor.cortex.sources

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

/**
 * The extension form in which Kotlin callers use the statics of RemoteConfigSourceKt.
 */
fun FirebaseRemoteConfig.getGenericViewConfig(gson: Gson) = RemoteConfigSourceKt.getGenericViewConfig(this, gson)
/**
 * The return types are inferred from the statics, so a changed static signature changes these
 * without an edit here.
 */
fun FirebaseRemoteConfig.getSocialSharingConfig(gson: Gson) = RemoteConfigSourceKt.getSocialSharingConfig(this, gson)
fun FirebaseRemoteConfig.getBadgeConfigs(gson: Gson) = RemoteConfigSourceKt.getBadgeConfigs(this, gson)
fun FirebaseRemoteConfig.getFyberFairbidConfigs(gson: Gson) = RemoteConfigSourceKt.getFyberFairbidConfigs(this, gson)
fun FirebaseRemoteConfig.getFyberMarketplaceConfigs(gson: Gson) = RemoteConfigSourceKt.getFyberMarketplaceConfigs(this, gson)
fun FirebaseRemoteConfig.getGoldPurchaseConfigs(gson: Gson) = RemoteConfigSourceKt.getGoldPurchaseConfigs(this, gson)
/**
 * Like the others, this one forwards the same gson instance the caller passes.
 */
fun FirebaseRemoteConfig.getLandscapeSupportedDevices(gson: Gson) = RemoteConfigSourceKt.getLandscapeSupportedDevices(this, gson)
fun FirebaseRemoteConfig.getPrivacyPolicyConfigs(gson: Gson) = RemoteConfigSourceKt.getPrivacyPolicyConfigs(this, gson)
fun FirebaseRemoteConfig.getRazerGoldWebsitePathConfig(gson: Gson) = RemoteConfigSourceKt.getRazerGoldWebsitePathConfig(this, gson)
fun FirebaseRemoteConfig.getContentfulConfig(gson: Gson) = RemoteConfigSourceKt.getContentfulConfig(this, gson)
fun FirebaseRemoteConfig.getTJCosmeticRewardedVideoConfig(gson: Gson) = RemoteConfigSourceKt.getTJCosmeticRewardedVideoConfig(this, gson)
/**
 * Added statics get no extension form until a line like these is written.
 */
fun FirebaseRemoteConfig.getTJDailyLootRewardedVideoConfig(gson: Gson) = RemoteConfigSourceKt.getTJDailyLootRewardedVideoConfig(this, gson)
