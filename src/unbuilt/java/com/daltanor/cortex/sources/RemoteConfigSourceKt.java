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

import kotlin.a0.d.n;

import org.threeten.bp.b;

/**
 * Each getter reads one remote config key and maps its JSON with Gson. The key string is what ties
 * a getter to its server entry, so renaming it makes the getter read a different entry.
 */
public final class RemoteConfigSourceKt {
    public static final TJRewardedVideoConfig getTJDailyLootRewardedVideoConfig(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        n.g(firebaseRemoteConfig, "$this$getTJDailyLootRewardedVideoConfig");
        n.g(gson, "gson");
        // Malformed JSON under this key makes Gson throw rather than return a default. The same
        // holds for every getter below.
        String json = firebaseRemoteConfig.k("dailyloot_rewarded_video_config");
        n.f(json, "getString(CortexRemoteCo…OT_REWARDED_VIDEO_CONFIG)");
        return (TJRewardedVideoConfig) gson.fromJson(json, TJRewardedVideoConfig.class);
    }

    public static final TJRewardedVideoConfig getTJCosmeticRewardedVideoConfig(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        n.g(firebaseRemoteConfig, "$this$getTJCosmeticRewardedVideoConfig");
        n.g(gson, "gson");
        String json = firebaseRemoteConfig.k("virtual_item_rewarded_video_config");
        n.f(json, "getString(CortexRemoteCo…EM_REWARDED_VIDEO_CONFIG)");
        return (TJRewardedVideoConfig) gson.fromJson(json, TJRewardedVideoConfig.class);
    }

    public static final RegisterEventConfig getRegisterEventConfig(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        n.g(firebaseRemoteConfig, "$this$getRegisterEventConfig");
        n.g(gson, "gson");
        String json = firebaseRemoteConfig.k("register_event_config");
        n.f(json, "getString(CortexRemoteCo…EY_REGISTER_EVENT_CONFIG)");
        return (RegisterEventConfig) gson.fromJson(json, RegisterEventConfig.class);
    }

    public static final GenericViewConfig getGenericViewConfig(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        n.g(firebaseRemoteConfig, "$this$getGenericViewConfig");
        n.g(gson, "gson");
        String json = firebaseRemoteConfig.k("generic_view_config");
        n.f(json, "getString(CortexRemoteCo…_KEY_GENERIC_VIEW_CONFIG)");
        return (GenericViewConfig) gson.fromJson(json, GenericViewConfig.class);
    }

    public static final RazerGoldWebsitePathConfig getRazerGoldWebsitePathConfig(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        n.g(firebaseRemoteConfig, "$this$getRazerGoldWebsitePathConfig");
        n.g(gson, "gson");
        String json = firebaseRemoteConfig.k("razer_gold_website_path_config");
        n.f(json, "getString(CortexRemoteCo…GOLD_WEBSITE_PATH_CONFIG)");
        return (RazerGoldWebsitePathConfig) gson.fromJson(json, RazerGoldWebsitePathConfig.class);
    }

    public static final HashMap<String, GoldPurchaseConfig> getGoldPurchaseConfigs(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        n.g(firebaseRemoteConfig, "$this$getGoldPurchaseConfigs");
        n.g(gson, "gson");
        String json = firebaseRemoteConfig.k("gold_purchase_configs");
        n.f(json, "getString(CortexRemoteCo…EY_GOLD_PURCHASE_CONFIGS)");
        // A TypeToken is needed because erased generics would otherwise make Gson map each value
        // to a plain map instead of GoldPurchaseConfig.
        return (HashMap) gson.fromJson(json, new TypeToken<HashMap<String, GoldPurchaseConfig>>() {
        }.getType());
    }

    public static final ContentfulConfigs getContentfulConfig(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        n.g(firebaseRemoteConfig, "$this$getContentfulConfig");
        n.g(gson, "gson");
        String json = firebaseRemoteConfig.k("contentful_config");
        n.f(json, "getString(CortexRemoteCo…IG_KEY_CONTENTFUL_CONFIG)");
        return (ContentfulConfigs) gson.fromJson(json, ContentfulConfigs.class);
    }

    public static final CosmeticConfigs getCosmeticConfigs(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        n.g(firebaseRemoteConfig, "$this$getCosmeticConfigs");
        n.g(gson, "gson");
        String json = firebaseRemoteConfig.k("cosmetic_config");
        n.f(json, "getString(CortexRemoteCo…NFIG_KEY_COSMETIC_CONFIG)");
        return (CosmeticConfigs) gson.fromJson(json, CosmeticConfigs.class);
    }

    public static final PrivacyPolicyConfigs getPrivacyPolicyConfigs(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        n.g(firebaseRemoteConfig, "$this$getPrivacyPolicyConfigs");
        n.g(gson, "gson");
        String json = firebaseRemoteConfig.k("privacy_policy_configs");
        n.f(json, "getString(CortexRemoteCo…ig.CONFIG_KEY_PP_CONFIGS)");
        return (PrivacyPolicyConfigs) gson.fromJson(json, PrivacyPolicyConfigs.class);
    }

    public static final SocialSharingConfig getSocialSharingConfig(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        n.g(firebaseRemoteConfig, "$this$getSocialSharingConfig");
        n.g(gson, "gson");
        String json = firebaseRemoteConfig.k("social_sharing_config");
        n.f(json, "getString(CortexRemoteCo…ONFIG_KEY_SOCIAL_SHARING)");
        return (SocialSharingConfig) gson.fromJson(json, SocialSharingConfig.class);
    }

    public static final FyberFairbidConfigs getFyberFairbidConfigs(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        n.g(firebaseRemoteConfig, "$this$getFyberFairbidConfigs");
        n.g(gson, "gson");
        String json = firebaseRemoteConfig.k("fyber_fairbid_configs");
        n.f(json, "getString(CortexRemoteCo…EY_FYBER_FAIRBID_CONFIGS)");
        return (FyberFairbidConfigs) gson.fromJson(json, FyberFairbidConfigs.class);
    }

    public static final FyberMarketplaceConfigs getFyberMarketplaceConfigs(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        n.g(firebaseRemoteConfig, "$this$getFyberMarketplaceConfigs");
        n.g(gson, "gson");

        String json = firebaseRemoteConfig.k("fyber_marketplace_configs");
        n.f(json, "getString(CortexRemoteCo…YBER_MARKETPLACE_CONFIGS)");
        return (FyberMarketplaceConfigs) gson.fromJson(json, FyberMarketplaceConfigs.class);
    }

    public static final GoamaConfigs getGoamaConfigs(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        n.g(firebaseRemoteConfig, "$this$getGoamaConfigs");
        n.g(gson, "gson");
        String json = firebaseRemoteConfig.k("goama_configs");
        n.f(json, "getString(CortexRemoteCo…CONFIG_KEY_GOAMA_CONFIGS)");
        return (GoamaConfigs) gson.fromJson(json, GoamaConfigs.class);
    }

    public static final GuestDialogsConfig getGuestDialogsConfig(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        n.g(firebaseRemoteConfig, "$this$getGuestDialogsConfig");
        n.g(gson, "gson");
        String json = firebaseRemoteConfig.k("guest_dialogs_config");
        n.f(json, "getString(CortexRemoteCo…T_SIGNUP_REMINDER_CONFIG)");
        return (GuestDialogsConfig) gson.fromJson(json, GuestDialogsConfig.class);
    }

    public static final BadgeConfigs getBadgeConfigs(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        n.g(firebaseRemoteConfig, "$this$getBadgeConfigs");
        n.g(gson, "gson");

        String json = firebaseRemoteConfig.k("badge_config");
        n.f(json, "getString(CortexRemoteCo….CONFIG_KEY_BADGE_CONFIG)");
        return (BadgeConfigs) gson.fromJson(json, BadgeConfigs.class);
    }

    public static final PersistentBannerConfigs getPersistentBannerConfigs(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        n.g(firebaseRemoteConfig, "$this$getPersistentBannerConfigs");
        n.g(gson, "gson");
        // The key carries a "_v2" suffix. Only the entry under this exact name is read.
        String json = firebaseRemoteConfig.k("persistent_banner_config_v2");
        n.f(json, "getString(CortexRemoteCo…PERSISTENT_BANNER_CONFIG)");
        return (PersistentBannerConfigs) gson.fromJson(json, PersistentBannerConfigs.class);
    }

    public static final Map<String, LandscapeSupportDeviceConfig> getLandscapeSupportedDevices(FirebaseRemoteConfig firebaseRemoteConfig, Gson gson) {
        n.g(firebaseRemoteConfig, "$this$getLandscapeSupportedDevices");
        n.g(gson, "gson");
        String json = firebaseRemoteConfig.k("landscape_supported_devices");
        n.f(json, "getString(CortexRemoteCo…DSCAPE_SUPPORTED_DEVICES)");
        // The result is whatever Map implementation Gson builds for the interface type, not
        // necessarily a HashMap. A JSON object with a repeated device key makes Gson throw.
        return gson.fromJson(json, new TypeToken<Map<String, ? extends LandscapeSupportDeviceConfig>>() {
        }.getType());
    }

    public static final long getCacheExpirationMs(FirebaseRemoteConfig firebaseRemoteConfig) {
        n.g(firebaseRemoteConfig, "$this$getCacheExpirationMs");
        // This value is the maximum age a successful fetch may reach before isFetchRequired asks
        // for a new one.
        return b.f(12L).v();
    }

    /**
     * A null config counts as needing a fetch, so callers may pass one that is not yet available.
     */
    public static final boolean isFetchRequired(FirebaseRemoteConfig firebaseRemoteConfig) {
        boolean fetchRequired;
        if (firebaseRemoteConfig != null) {
            FirebaseRemoteConfigInfo info = firebaseRemoteConfig.f();
            n.f(info, "info");
            // -1: the last fetch succeeded
            if (info.b() == -1) {
                // The age check is reached only after a successful last fetch. Any other status
                // falls through to true.
                long cacheExpirationMs = getCacheExpirationMs(firebaseRemoteConfig);
                long now = DateUtilsKt.now();
                // The info is read a second time here, separately from the status check above.
                FirebaseRemoteConfigInfo currentInfo = firebaseRemoteConfig.f();
                n.f(currentInfo, "info");
                // Equality still counts as fresh. With an expiry of 1,000, a fetch stamp of 5,000
                // and now = 6,000, the age is 1,000 and no fetch is needed. At 6,001 a fetch is
                // required. now and the stamp must be in the same units as the expiry.
                if (cacheExpirationMs >= now - currentInfo.a()) {
                    fetchRequired = false;
                    return fetchRequired;
                }
            }
            fetchRequired = true;
            return fetchRequired;
        }
        return true;
    }
}
