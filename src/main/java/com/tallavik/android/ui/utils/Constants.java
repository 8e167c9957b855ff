package com.tallavik.android.ui.utils;

import com.tallavik.android.core.UserDataV7;

/**
 * State shared by the account screens for the life of the process.
 */
public class Constants {
    /**
     * Last profile the account screen loaded; shown again when an update fails.
     */
    public static volatile UserDataV7 cachedAccountData;

    /**
     * Whether the background video plays; the user's play/pause choice.
     */
    public static volatile boolean playVideo = true;

    private Constants() {
    }
}
