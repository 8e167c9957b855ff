/*
 * Builds analytics payloads in two shapes: Bundles with category, label and value keys, and string
 * maps built with the Google Analytics HitBuilders.EventBuilder for hit-based tracking. The
 * overloads of each shape differ only in which of these fields they fill. The class also derives a
 * device-status string from three ActivityUtils checks and adds carrier details to an existing
 * Bundle. All methods are static and keep no state.
 */
package com.daltanor.cortex.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.daltanor.cortex.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class AnalyticsUtil {

    /**
     * The methods are static, so none of them read this instance.
     */
    public static final AnalyticsUtil INSTANCE = new AnalyticsUtil();

    private AnalyticsUtil() {}

    public static final Bundle createProperties(String category) {
        Intrinsics.checkNotNullParameter(category, "category");
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        return bundle;
    }

    public static final Bundle createProperties(String category, String label) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(label, "label");
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("label", label);
        return bundle;
    }

    /**
     * The value is stored as a long under "value"; readers must use getLong, because Bundle
     * getters return a default when the stored type differs.
     */
    public static final Bundle createProperties(String category, String label, long value) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(label, "label");
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("label", label);
        bundle.putLong("value", value);
        return bundle;
    }

    public static final Map<String, String> createEvent(String category, String eventName) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        // EventBuilder maps category to the hit's category field and eventName to its action
        // field.
        Map<String, String> build = new HitBuilders.EventBuilder().setCategory(category).setAction(eventName).build();
        // Throws NullPointerException if build returned null, so callers always receive a non-null
        // map.
        Intrinsics.checkNotNullExpressionValue(build, "HitBuilders.EventBuilder…\n                .build()");
        return build;
    }

    public static final Map<String, String> createEvent(String category, String eventName, String label) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        Intrinsics.checkNotNullParameter(label, "label");
        Map<String, String> build = new HitBuilders.EventBuilder().setCategory(category).setAction(eventName).setLabel(label).build();
        Intrinsics.checkNotNullExpressionValue(build, "HitBuilders.EventBuilder…\n                .build()");
        return build;
    }

    public static final Map<String, String> createEvent(String category, String eventName, String label, long value) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        Intrinsics.checkNotNullParameter(label, "label");
        Map<String, String> build = new HitBuilders.EventBuilder().setCategory(category).setAction(eventName).setLabel(label).setValue(value).build();
        Intrinsics.checkNotNullExpressionValue(build, "HitBuilders.EventBuilder…\n                .build()");
        return build;
    }

    public static final Map<String, String> createEvent(String category, String eventName, String label, String url) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(url, "url");
        // Campaign fields are read from the query parameters of url and merged into the same hit,
        // alongside category, action and label.
        Map<String, String> build = new HitBuilders.EventBuilder().setCategory(category).setAction(eventName).setLabel(label).setCampaignParamsFromUrl(url).build();
        Intrinsics.checkNotNullExpressionValue(build, "HitBuilders.EventBuilder…\n                .build()");
        return build;
    }

    /**
     * Returns each detected condition joined with a pipe, in the fixed order root, clone, vpn. For
     * example, a rooted device on a VPN gives "root|vpn". When nothing is detected it returns
     * "false", the text of String.valueOf(false), rather than an empty string.
     */
    public static final String rootedDeviceValueString(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        List arrayList = new ArrayList();
        if (ActivityUtils.isRooted(context)) {
            arrayList.add("root");
        }
        if (ActivityUtils.isCloneApp(context)) {
            arrayList.add("clone");
        }
        if (ActivityUtils.isVPNDetected(context)) {
            arrayList.add("vpn");
        }
        // The joinToString arguments are: separator "|", empty prefix and postfix, and limit -1,
        // which means no truncation, so the "..." marker never appears; no transform is applied.
        return arrayList.isEmpty() ? String.valueOf(false) : CollectionsKt.joinToString(arrayList, "|", "", "", -1, "...", null);
    }

    /**
     * Null country or network codes are left out of the Bundle rather than stored as null.
     * original_version_code is always written and overwrites any earlier value under that key.
     */
    public static final void addCarrierProperties(Bundle properties, String carrierCountryCode, String carrierNetworkCode, int cortexOriginalVersion) {
        Intrinsics.checkNotNullParameter(properties, "properties");
        if (carrierCountryCode != null) {
            properties.putString("mobile_country_code", carrierCountryCode);
        }
        if (carrierNetworkCode != null) {
            properties.putString("mobile_network_code", carrierNetworkCode);
        }
        properties.putInt("original_version_code", cortexOriginalVersion);
    }
}
