/*
 * Reads named Firebase Remote Config string values and parses each JSON text with the caller's
 * Gson into a typed config object or map, and decides whether a fresh fetch is due. Every getter
 * follows the same steps: reject a null argument, call getString with its fixed key, then hand the
 * text to Gson, so the result reflects only the values the config object currently exposes.
 * Nothing is cached between calls, so each call parses the text again. isFetchRequired relies on
 * getCacheExpirationMs for its twelve-hour window and on the config's fetch info, so a caller can
 * ask it before fetching and then read values through the getters.
 */
package com.daltanor.cortex.sources;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltanor.cortex.models.firebase.BadgeConfigs;
import com.daltanor.cortex.models.firebase.ContentfulConfigs;
import com.daltanor.cortex.models.firebase.CosmeticConfigs;
import com.daltanor.cortex.models.firebase.FyberFairbidConfigs;
import com.daltanor.cortex.models.firebase.FyberMarketplaceConfigs;
import com.daltanor.cortex.models.firebase.GenericViewConfig;
import com.daltanor.cortex.models.firebase.GoamaConfigs;
import com.daltanor.cortex.models.firebase.GoldPurchaseConfig;
import com.daltanor.cortex.models.firebase.GuestDialogsConfig;
import com.daltanor.cortex.models.firebase.LandscapeSupportDeviceConfig;
import com.daltanor.cortex.models.firebase.PersistentBannerConfigs;
import com.daltanor.cortex.models.firebase.PrivacyPolicyConfigs;
import com.daltanor.cortex.models.firebase.RazerGoldWebsitePathConfig;
import com.daltanor.cortex.models.firebase.RegisterEventConfig;
import com.daltanor.cortex.models.firebase.SocialSharingConfig;
import com.daltanor.cortex.models.firebase.TJRewardedVideoConfig;
import com.daltanor.cortex.utils.DateUtilsKt;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.Duration;

public final class RemoteConfigSourceKt {
    /**
     * Reads the daily-loot key; the cosmetic getter below parses into the same
     * TJRewardedVideoConfig class, so the two differ only by the key they read.
     */
    public static final TJRewardedVideoConfig getTJDailyLootRewardedVideoConfig(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        // Both argument checks throw before any read if a Java caller passes null, and the message
        // names the parameter.
        Intrinsics.checkNotNullParameter(firebaseRemoteConfig, "firebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(gson, "gson");
        String json = firebaseRemoteConfig.getString("dailyloot_rewarded_video_config");
        // Guards the Kotlin non-null contract on getString's result, so a null would throw here
        // instead of reaching Gson.
        Intrinsics.checkNotNullExpressionValue(json, "getString(CortexRemoteCo…OT_REWARDED_VIDEO_CONFIG)");
        // Gson maps JSON fields onto TJRewardedVideoConfig by name and throws JsonSyntaxException
        // when the stored text is not valid JSON for that shape.
        return gson.fromJson(json, TJRewardedVideoConfig.class);
    }

    public static final TJRewardedVideoConfig getTJCosmeticRewardedVideoConfig(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        Intrinsics.checkNotNullParameter(firebaseRemoteConfig, "firebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(gson, "gson");
        String json = firebaseRemoteConfig.getString("virtual_item_rewarded_video_config");
        Intrinsics.checkNotNullExpressionValue(json, "getString(CortexRemoteCo…EM_REWARDED_VIDEO_CONFIG)");
        return gson.fromJson(json, TJRewardedVideoConfig.class);
    }

    public static final RegisterEventConfig getRegisterEventConfig(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        Intrinsics.checkNotNullParameter(firebaseRemoteConfig, "firebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(gson, "gson");
        String json = firebaseRemoteConfig.getString("register_event_config");
        Intrinsics.checkNotNullExpressionValue(json, "getString(CortexRemoteCo…EY_REGISTER_EVENT_CONFIG)");
        return gson.fromJson(json, RegisterEventConfig.class);
    }

    public static final GenericViewConfig getGenericViewConfig(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        Intrinsics.checkNotNullParameter(firebaseRemoteConfig, "firebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(gson, "gson");
        String json = firebaseRemoteConfig.getString("generic_view_config");
        Intrinsics.checkNotNullExpressionValue(json, "getString(CortexRemoteCo…_KEY_GENERIC_VIEW_CONFIG)");
        return gson.fromJson(json, GenericViewConfig.class);
    }

    public static final RazerGoldWebsitePathConfig getRazerGoldWebsitePathConfig(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        Intrinsics.checkNotNullParameter(firebaseRemoteConfig, "firebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(gson, "gson");
        String json = firebaseRemoteConfig.getString("razer_gold_website_path_config");
        Intrinsics.checkNotNullExpressionValue(json, "getString(CortexRemoteCo…GOLD_WEBSITE_PATH_CONFIG)");
        return gson.fromJson(json, RazerGoldWebsitePathConfig.class);
    }

    /**
     * Returns a map from each top-level JSON property name to its parsed GoldPurchaseConfig; for
     * example, an object with two properties yields a map of two entries.
     */
    public static final HashMap<String, GoldPurchaseConfig> getGoldPurchaseConfigs(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        Intrinsics.checkNotNullParameter(firebaseRemoteConfig, "firebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(gson, "gson");
        String json = firebaseRemoteConfig.getString("gold_purchase_configs");
        Intrinsics.checkNotNullExpressionValue(json, "getString(CortexRemoteCo…EY_GOLD_PURCHASE_CONFIGS)");
        // The anonymous TypeToken subclass keeps the generic parameters at run time, so Gson
        // builds GoldPurchaseConfig values rather than generic maps, and the cast only restates
        // that type for the caller.
        return (HashMap) gson.fromJson(json, new TypeToken<HashMap<String, GoldPurchaseConfig>>() {
        }.getType());
    }

    public static final ContentfulConfigs getContentfulConfig(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        Intrinsics.checkNotNullParameter(firebaseRemoteConfig, "firebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(gson, "gson");
        String json = firebaseRemoteConfig.getString("contentful_config");
        Intrinsics.checkNotNullExpressionValue(json, "getString(CortexRemoteCo…IG_KEY_CONTENTFUL_CONFIG)");
        return gson.fromJson(json, ContentfulConfigs.class);
    }

    public static final CosmeticConfigs getCosmeticConfigs(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        Intrinsics.checkNotNullParameter(firebaseRemoteConfig, "firebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(gson, "gson");
        String json = firebaseRemoteConfig.getString("cosmetic_config");
        Intrinsics.checkNotNullExpressionValue(json, "getString(CortexRemoteCo…NFIG_KEY_COSMETIC_CONFIG)");
        return gson.fromJson(json, CosmeticConfigs.class);
    }

    public static final PrivacyPolicyConfigs getPrivacyPolicyConfigs(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        Intrinsics.checkNotNullParameter(firebaseRemoteConfig, "firebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(gson, "gson");
        String json = firebaseRemoteConfig.getString("privacy_policy_configs");
        Intrinsics.checkNotNullExpressionValue(json, "getString(CortexRemoteCo…ig.CONFIG_KEY_PP_CONFIGS)");
        return gson.fromJson(json, PrivacyPolicyConfigs.class);
    }

    public static final SocialSharingConfig getSocialSharingConfig(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        Intrinsics.checkNotNullParameter(firebaseRemoteConfig, "firebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(gson, "gson");
        String json = firebaseRemoteConfig.getString("social_sharing_config");
        Intrinsics.checkNotNullExpressionValue(json, "getString(CortexRemoteCo…ONFIG_KEY_SOCIAL_SHARING)");
        return gson.fromJson(json, SocialSharingConfig.class);
    }

    /**
     * Fairbid and marketplace configs come from separate keys into separate classes, so one can
     * parse while the other fails.
     */
    public static final FyberFairbidConfigs getFyberFairbidConfigs(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        Intrinsics.checkNotNullParameter(firebaseRemoteConfig, "firebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(gson, "gson");
        String json = firebaseRemoteConfig.getString("fyber_fairbid_configs");
        Intrinsics.checkNotNullExpressionValue(json, "getString(CortexRemoteCo…EY_FYBER_FAIRBID_CONFIGS)");
        return gson.fromJson(json, FyberFairbidConfigs.class);
    }

    public static final FyberMarketplaceConfigs getFyberMarketplaceConfigs(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        Intrinsics.checkNotNullParameter(firebaseRemoteConfig, "firebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(gson, "gson");

        String json = firebaseRemoteConfig.getString("fyber_marketplace_configs");
        Intrinsics.checkNotNullExpressionValue(json, "getString(CortexRemoteCo…YBER_MARKETPLACE_CONFIGS)");
        return gson.fromJson(json, FyberMarketplaceConfigs.class);
    }

    public static final GoamaConfigs getGoamaConfigs(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        Intrinsics.checkNotNullParameter(firebaseRemoteConfig, "firebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(gson, "gson");
        String json = firebaseRemoteConfig.getString("goama_configs");
        Intrinsics.checkNotNullExpressionValue(json, "getString(CortexRemoteCo…CONFIG_KEY_GOAMA_CONFIGS)");
        return gson.fromJson(json, GoamaConfigs.class);
    }

    public static final GuestDialogsConfig getGuestDialogsConfig(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        Intrinsics.checkNotNullParameter(firebaseRemoteConfig, "firebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(gson, "gson");
        String json = firebaseRemoteConfig.getString("guest_dialogs_config");
        Intrinsics.checkNotNullExpressionValue(json, "getString(CortexRemoteCo…T_SIGNUP_REMINDER_CONFIG)");
        return gson.fromJson(json, GuestDialogsConfig.class);
    }

    public static final BadgeConfigs getBadgeConfigs(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        Intrinsics.checkNotNullParameter(firebaseRemoteConfig, "firebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(gson, "gson");

        String json = firebaseRemoteConfig.getString("badge_config");
        Intrinsics.checkNotNullExpressionValue(json, "getString(CortexRemoteCo….CONFIG_KEY_BADGE_CONFIG)");
        return gson.fromJson(json, BadgeConfigs.class);
    }

    public static final PersistentBannerConfigs getPersistentBannerConfigs(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        Intrinsics.checkNotNullParameter(firebaseRemoteConfig, "firebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(gson, "gson");
        // Reads the key with the _v2 suffix, so values stored under any other banner key are not
        // seen by this getter.
        String json = firebaseRemoteConfig.getString("persistent_banner_config_v2");
        Intrinsics.checkNotNullExpressionValue(json, "getString(CortexRemoteCo…PERSISTENT_BANNER_CONFIG)");
        return gson.fromJson(json, PersistentBannerConfigs.class);
    }

    /**
     * Like the gold purchase map, this is keyed by each top-level JSON property name; the declared
     * Map return type leaves the concrete map class to Gson.
     */
    public static final Map<String, LandscapeSupportDeviceConfig> getLandscapeSupportedDevices(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        Intrinsics.checkNotNullParameter(firebaseRemoteConfig, "firebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(gson, "gson");
        String json = firebaseRemoteConfig.getString("landscape_supported_devices");
        Intrinsics.checkNotNullExpressionValue(json, "getString(CortexRemoteCo…DSCAPE_SUPPORTED_DEVICES)");
        // Gson reads the wildcard value type by its upper bound, so each value is parsed as a
        // LandscapeSupportDeviceConfig.
        return gson.fromJson(json, new TypeToken<Map<String, ? extends LandscapeSupportDeviceConfig>>() {
        }.getType());
    }

    /**
     * Always twelve hours, which is 43,200,000 ms; the argument is only null-checked and does not
     * affect the result.
     */
    public static final long getCacheExpirationMs(FirebaseRemoteConfig firebaseRemoteConfig) {
        Intrinsics.checkNotNullParameter(firebaseRemoteConfig, "firebaseRemoteConfig");
        // Duration comes from the threetenbp backport, so this works on Android versions without
        // java.time.
        return Duration.ofHours(12L).toMillis();
    }

    /**
     * Returns true when the config is null, when the last fetch status is anything other than -1,
     * or when more than twelve hours have passed since the last fetch time; it never fetches
     * itself.
     */
    public static final boolean isFetchRequired(FirebaseRemoteConfig firebaseRemoteConfig) {
        if (firebaseRemoteConfig != null) {
            FirebaseRemoteConfigInfo info = firebaseRemoteConfig.getInfo();
            Intrinsics.checkNotNullExpressionValue(info, "info");
            // -1: the last fetch succeeded
            if (info.getLastFetchStatus() == -1) {
                // Example: a successful fetch 3 hours ago gives an elapsed 10,800,000 ms, which is
                // within 43,200,000, so the result is false; at 13 hours, 46,800,000 exceeds it
                // and the result is true.
                long cacheExpirationMs = getCacheExpirationMs(firebaseRemoteConfig);
                long now = DateUtilsKt.now();
                // Reads the info again rather than reusing the earlier object; its fetch time is
                // the timestamp of the last successful fetch.
                FirebaseRemoteConfigInfo currentInfo = firebaseRemoteConfig.getInfo();
                Intrinsics.checkNotNullExpressionValue(currentInfo, "info");
                // The test uses >=, so an elapsed time of exactly twelve hours still counts as
                // fresh and skips the fetch.
                if (cacheExpirationMs >= now - currentInfo.getFetchTimeMillis()) {
                    return false;
                }
            }
            // Reached both when the status is not -1 (Firebase also reports no fetch yet, failure
            // and throttling) and when a successful fetch is older than the window.
            return true;
        }
        // A null config counts as needing a fetch rather than as an error, unlike the getters
        // above, which reject null.
        return true;
    }
}
