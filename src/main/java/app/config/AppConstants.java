/*
 * Holds application-wide fixed values and exposes each through a getter on the INSTANCE singleton.
 * They are timeouts and delays in milliseconds, HTTP status ranges, card type names, placeholder
 * colours, the user agent and the providers not allowed over a VPN. Most are set by field
 * initializers. The user agent, VPN set, session timeout, test flag and colours are filled in the
 * static block, which also creates INSTANCE. All of them are in place once class initialization
 * ends, before any getter can run.
 */
package app.config;

import androidx.annotation.ColorInt;

import com.daltanor.cortex.models.ui.AppProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public final class AppConstants {
    /**
     * Both slots hold the same colour value; getPlaceholderColors returns this array itself, not a
     * copy.
     */
    @ColorInt
    private static final int[] placeholderColors;
    private static final boolean testMode;
    private static final boolean debugMode = false;
    /**
     * 24 hours, or 86,400,000 ms.
     */
    private static final long longTimeout = org.threeten.bp.Duration.ofHours(24L).toMillis();
    /**
     * 14 days, or 1,209,600,000 ms, which still fits easily in a long.
     */
    private static final long mediumTimeout = org.threeten.bp.Duration.ofDays(14L).toMillis();
    /**
     * 8 seconds, or 8,000 ms.
     */
    private static final long shortTimeout = org.threeten.bp.Duration.ofSeconds(8L).toMillis();

    private static final long sessionTimeout;

    private static final long retryDelay = org.threeten.bp.Duration.ofHours(1L).toMillis();
    /**
     * Holds a duration like its neighbours: 3 hours, or 10,800,000 ms.
     */
    private static final long retryCount = org.threeten.bp.Duration.ofHours(3L).toMillis();
    private static final String userAgent;
    private static final boolean enabled = true;
    /**
     * 2 minutes, or 120,000 ms.
     */
    private static final long minimumDelay = org.threeten.bp.Duration.ofMinutes(2L).toMillis();
    private static final long pollDelay = org.threeten.bp.Duration.ofHours(1L).toMillis();
    /**
     * 12 hours, or 43,200,000 ms.
     */
    private static final long cacheTtl = org.threeten.bp.Duration.ofHours(12L).toMillis();
    /**
     * IntRange includes both bounds, so 400 and 599 are inside and every 4xx and 5xx code matches.
     */
    private static final kotlin.ranges.IntRange httpErrorRange = new kotlin.ranges.IntRange(400, 599);
    private static final kotlin.ranges.IntRange retryErrorRange = new kotlin.ranges.IntRange(400, 599);

    private static final Set<String> cardTypes = kotlin.collections.SetsKt.setOf(
            "silver_card",
            "p2p_card",
            "discovery_card",
            "achievement_card",
            "achievement_tutorial_card"
    );

    private static final Set<AppProvider> vpnBlockedProviders;

    public static final AppConstants INSTANCE;

    private AppConstants() {
    }

    static {
        // Reads the http.agent system property and falls back to "Unknown" when it is unset.
        String agent = System.getProperty("http.agent");
        userAgent = agent == null ? "Unknown" : agent;
        // providers that may not be used over a VPN
        Collection<AppProvider> blockedProviders = new ArrayList<>();
        // Keeps every provider whose isVPNAllowed is false; toSet fixes the result once, at class
        // load.
        for (AppProvider appProvider : AppProvider.values()) {
            if (!appProvider.isVPNAllowed()) {
                blockedProviders.add(appProvider);
            }
        }
        vpnBlockedProviders = kotlin.collections.CollectionsKt.toSet(blockedProviders);
        // 30 s minus 6,000 ms gives 24,000 ms.
        sessionTimeout = org.threeten.bp.Duration.ofSeconds(30L).toMillis() - 6000L;
        INSTANCE = new AppConstants();
        testMode = false;
        placeholderColors = new int[]{-16777216, -16777216};
    }

    public final long getCacheTtl() {
        return cacheTtl;
    }

    public final Set<String> getCardTypes() {
        return cardTypes;
    }

    public final boolean isDebugMode() {
        return debugMode;
    }

    public final long getLongTimeout() {
        return longTimeout;
    }

    public final long getMediumTimeout() {
        return mediumTimeout;
    }

    public final long getMinimumDelay() {
        return minimumDelay;
    }

    public final long getPollDelay() {
        return pollDelay;
    }

    public final int[] getPlaceholderColors() {
        return placeholderColors;
    }

    public final kotlin.ranges.IntRange getHttpErrorRange() {
        return httpErrorRange;
    }

    public final long getRetryCount() {
        return retryCount;
    }

    public final long getRetryDelay() {
        return retryDelay;
    }

    public final kotlin.ranges.IntRange getRetryErrorRange() {
        return retryErrorRange;
    }

    public final long getShortTimeout() {
        return shortTimeout;
    }

    public final long getSessionTimeout() {
        return sessionTimeout;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final String getUserAgent() {
        return userAgent;
    }

    public final Set<AppProvider> getVpnBlockedProviders() {
        return vpnBlockedProviders;
    }

    public final boolean isTestMode() {
        return testMode;
    }
}
