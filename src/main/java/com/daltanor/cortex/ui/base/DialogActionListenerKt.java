/*
 * Holds the integer codes that dialogs pass to their action listeners to say which button or event
 * fired, plus two string keys for extras that go with such an action. Comments group the codes
 * into bands: built-in values around zero, 10000 and up for universal allow/deny results, 100 and
 * up for user-flow and reward dialogs, the 2000s for favourites and the 3000s for opt-in, redeem
 * and congrats. Every int value here is distinct, so a listener can switch on the code alone, and
 * a new constant must take a value no other constant uses.
 */
package com.daltanor.cortex.ui.base;

/**
 * These are compile-time constants, so Java inlines each value into the code that reads it;
 * changing a value means rebuilding every caller.
 */
public final class DialogActionListenerKt {
    // Built In Action (-2 -> 2)
    public static final int DIALOG_ACTION_HYPERLINK = -2;
    /**
     * Negative and positive are -1 and 1, and no action here is assigned 0, so a zero code matches
     * no named action.
     */
    public static final int DIALOG_ACTION_NEGATIVE = -1;

    public static final int DIALOG_ACTION_POSITIVE = 1;
    public static final int DIALOG_ACTION_ON_CHECKED_CHANGED = 2;

    // Universal (10000)
    public static final int DIALOG_ACTION_DENIED = 10000;
    /**
     * The universal pair sits at 10000 and 10001, well above every other band.
     */
    public static final int DIALOG_ACTION_ALLOWED = 10001;

    // User Flow (100 - 199)
    public static final int DIALOG_ACTION_SIGNUP_DENIED = 100;
    /**
     * This is declared before 101 but has the value 102; only the value matters, so declaration
     * order carries no meaning.
     */
    public static final int DIALOG_ACTION_SIGNUP_DENIED_AND_START_GAME = 102;
    public static final int DIALOG_ACTION_SIGNIN_FLOW_STARTED = 101;
    public static final int DIALOG_ACTION_START_GAME = 103;
    public static final int DIALOG_ACTION_RETRY = 104;
    public static final int DIALOG_ACTION_NAV_LIBRARY = 105;
    public static final int DIALOG_ACTION_USAGE_ACCESS_PERMISSION_DENIED_FOR_GAME_LAUNCH = 106;

    public static final int DIALOG_ACTION_EMPTY = 107;

    public static final int DIALOG_ACTION_PURCHASE_GOLD = 108;

    // Creating Gold Wallet if not exist
    public static final int DIALOG_ACTION_START_GOLD_WALLET_CREATION_FLOW = 109;
    public static final int DIALOG_ACTION_START_GOOGLE_PLAY_ACCOUNT_PREFERENCES = 110;
    public static final int DIALOG_ACTION_START_GOOGLE_PLAY_PAYMENT_METHOD = 111;

    // Navigate to Google Play
    public static final int DIALOG_ACTION_START_GOOGLE_PLAY = 112;

    // GoAma
    public static final int DIALOG_ACTION_DISMISS_GOAMA = 113;
    public static final int DIALOG_ACTION_SHOW_CONTACT_RAZER_SUPPORT = 114;

    /**
     * Values 115 and 116 are skipped here: 115 is assigned at the end of the class to
     * DIALOG_ACTION_NAV_ACHIEVE, and 116 is not used.
     */
    public static final int DIALOG_ACTION_DISMISS_UNSUPPORTED_DEVICE_WARNING = 117;
    public static final int DIALOG_ACTION_DISMISS_REWARD_EARNED_LOGGED_IN = 118;
    public static final int DIALOG_ACTION_POSITIVE_REWARD_EARNED_LOGGED_IN = 119;


    // Guest Limit
    public static final int DIALOG_ACTION_POSITIVE_GUEST_LIMIT_APPROACHING = 120;
    public static final int DIALOG_ACTION_NEGATIVE_GUEST_LIMIT_APPROACHING = 121;
    public static final int DIALOG_ACTION_DISMISS_GUEST_LIMIT_APPROACHING = 122;
    public static final int DIALOG_ACTION_POSITIVE_GUEST_LIMIT_REACHED = 123;
    public static final int DIALOG_ACTION_NEGATIVE_GUEST_LIMIT_REACHED = 124;
    public static final int DIALOG_ACTION_DISMISS_GUEST_LIMIT_REACHED = 125;

    // Guest to Full Account Transition
    public static final int DIALOG_ACTION_POSITIVE_GUEST_TRANSITION = 126;
    public static final int DIALOG_ACTION_NEGATIVE_GUEST_TRANSITION = 127;
    public static final int DIALOG_ACTION_DISMISS_GUEST_TRANSITION = 128;

    // Guest Reward Claim
    public static final int DIALOG_ACTION_POSITIVE_REWARDED_VIDEO_CLAIM = 129;
    public static final int DIALOG_ACTION_DISMISS_REWARDED_VIDEO_CLAIM = 130;
    public static final int DIALOG_ACTION_POSITIVE_GUEST_CLAIM_REMINDER = 131;
    public static final int DIALOG_ACTION_NEGATIVE_GUEST_CLAIM_REMINDER = 132;
    public static final int DIALOG_ACTION_DISMISS_GUEST_CLAIM_REMINDER = 133;

    // Guest Signup Reminder
    public static final int DIALOG_ACTION_POSITIVE_GUEST_SIGNUP_REMINDER = 134;
    public static final int DIALOG_ACTION_NEGATIVE_GUEST_SIGNUP_REMINDER = 135;
    public static final int DIALOG_ACTION_DISMISS_GUEST_SIGNUP_REMINDER = 136;

    // Guest Login Reminder
    public static final int DIALOG_ACTION_POSITIVE_GUEST_LOGIN_REMINDER = 137;
    public static final int DIALOG_ACTION_NEGATIVE_GUEST_LOGIN_REMINDER = 138;
    public static final int DIALOG_ACTION_DISMISS_GUEST_LOGIN_REMINDER = 139;

    // Cosmetic Claim
    public static final int DIALOG_ACTION_COSMETIC_CLAIM_SUCCESS = 140;
    public static final int DIALOG_ACTION_COSMETIC_CLAIM_DISMISS = 141;
    public static final int DIALOG_ACTION_COSMETIC_CLAIM_CANCEL = 142;
    /**
     * This is a string key, not an action code, even though it sits among the cosmetic claim
     * codes; its value equals its name.
     */
    public static final String DIALOG_EXTRA_GAME_LAUNCH_META = "DIALOG_EXTRA_GAME_LAUNCH_META";

    // Tournament Redeem
    public static final int DIALOG_ACTION_TOURNAMENT_REDEEM_CONFIRM = 143;
    public static final int DIALOG_ACTION_TOURNAMENT_REDEEM_CANCEL = 144;

    // Claim Achievement
    public static final int DIALOG_ACTION_CLAIM_ACHIEVEMENT_DISMISS = 145;

    // Earn More Silver
    public static final int DIALOG_ACTION_EARN_MORE_SILVER_OFFERWALL = 146;
    public static final int DIALOG_ACTION_EARN_MORE_SILVER_P2P = 147;
    public static final int DIALOG_ACTION_EARN_MORE_SILVER_DAILYLOOT = 148;

    // Congrats
    public static final int DIALOG_ACTION_DISMISS_CONGRATS_DIALOG = 3102;
    /**
     * The congrats pair uses 3101 and 3102, which lie outside the 3000 - 3099 range given below
     * for opt-in, and positive is declared after dismiss.
     */
    public static final int DIALOG_ACTION_POSITIVE_CONGRATS_DIALOG = 3101;

    // Redeem
    public static final int DIALOG_ACTION_SHOW_REDEEM = 3004;
    public static final int DIALOG_ACTION_DONT_SHOW_REDEEM = 3005;

    // Favorite Games Feature (2000 - 2999)
    public static final int DIALOG_ACTION_FAVORITE_GAME_REMOVE = 2001;
    /**
     * The stored key is DIALOG_CHECKBOX_VALUE, without the EXTRA part of the constant's name, so
     * any code that reads the value by a literal string must use that text.
     */
    public static final String DIALOG_EXTRA_CHECKBOX_VALUE = "DIALOG_CHECKBOX_VALUE";

    // Opt-In (3000 - 3099)
    public static final int DIALOG_ACTION_OPT_IN_AGREE = 3001;
    public static final int DIALOG_ACTION_OPT_IN_DISMISS = 3002;

    /**
     * Its value falls inside the 100 - 199 user-flow band, between 114 and 117.
     */
    public static final int DIALOG_ACTION_NAV_ACHIEVE = 115;
}
