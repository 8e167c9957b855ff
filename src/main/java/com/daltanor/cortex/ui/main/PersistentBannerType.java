/*
 * Lists the persistent banner kinds, each with an isRemote flag, and offers lookup by constant
 * name through a companion. The two analyzer constants pass true. The other four go through the
 * default-argument constructor, which yields false.
 */
package com.daltanor.cortex.ui.main;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum PersistentBannerType {
    /**
     * Mask 1 has bit 0 set, so the passed false is replaced by the default false. Changing the
     * first argument here has no effect while the mask stays 1.
     */
    BANNER_GUEST_ZERO_BALANCE_0405(false, 1, null),

    BANNER_LOGGED_OUT_0407(false, 1, null),

    BANNER_GUEST_0405(false, 1, null),

    BANNER_ANALYZER_WITH_GAME_STATS(true),

    BANNER_ANALYZER_WITHOUT_GAME_STATS(true),

    NO_BANNER(false, 1, null);

    public static final Companion Companion;

    private final boolean isRemote;

    static {
        Companion = new Companion(null);
    }

    PersistentBannerType(boolean isRemote) {
        this.isRemote = isRemote;
    }

    public final boolean isRemote() {
        return this.isRemote;
    }

    // Default-argument constructor: isRemote falls back to false when bit 0 of the mask is set
    PersistentBannerType(boolean isRemote, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : isRemote);
    }

    public static final PersistentBannerType find(String name) {
        return Companion.find(name);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Scans values() in declaration order for a constant whose name matches exactly, case
         * included. Intrinsics.areEqual accepts null, so find(null) and find("no_banner") both
         * return null rather than throwing as valueOf would, while find("NO_BANNER") returns
         * NO_BANNER.
         */
        public final PersistentBannerType find(String name) {
            PersistentBannerType value;
            PersistentBannerType[] arrayOfPersistentBannerType =
                    PersistentBannerType.values();
            int i = 0;
            int length = arrayOfPersistentBannerType.length;
            while (true) {
                if (i < length) {
                    PersistentBannerType it = arrayOfPersistentBannerType[i];
                    if (!Intrinsics.areEqual(it.name(), name)) {
                        ++i;
                        continue;
                    }
                    value = it;
                    break;
                }
                value = null;
                break;
            }
            return value;
        }
    }
}
