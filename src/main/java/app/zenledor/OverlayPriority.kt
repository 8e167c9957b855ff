package app.zenledor

/**
 * A list of priority levels that **the** overlay component should use to determine the
 * importance of showing a certain overlay.
 *
 * The list is arranged from highest priority to lowest priority.
 *
 * @property isShowOptional true if showing the overlay is optional.
 * @property isBypassOverlaySuppression true if the overlay may bypass overlay suppression.
 */
enum class OverlayPriority(
    val isShowOptional: Boolean = false,
    val isBypassOverlaySuppression: Boolean = false
) {
    /**
     * Declaration order is the priority, since priority returns ordinal: Highest is 0, Tos 1,
     * Lowest 24. Inserting or moving an entry shifts every priority after it.
     */
    Highest(isShowOptional = false, isBypassOverlaySuppression = true),
    Tos(isShowOptional = false, isBypassOverlaySuppression = true),
    GoldPurchaseCompleted(isShowOptional = false, isBypassOverlaySuppression = false),
    /**
     * Only Highest, Tos and Tutorial bypass suppression; Tutorial does though it ranks below
     * GoldPurchaseCompleted, which does not.
     */
    Tutorial(isShowOptional = false, isBypassOverlaySuppression = true),
    BadWarning(isShowOptional = false, isBypassOverlaySuppression = false),

    Loading(isShowOptional = false, isBypassOverlaySuppression = false),

    UserTriggered(isShowOptional = false, isBypassOverlaySuppression = false),

    BalanceTransfer(isShowOptional = false, isBypassOverlaySuppression = false),
    SilverLimitReached(isShowOptional = false, isBypassOverlaySuppression = false),
    Permission(isShowOptional = false, isBypassOverlaySuppression = false),
    RvCosmeticEarned(isShowOptional = false, isBypassOverlaySuppression = false),

    CosmeticEarned(isShowOptional = false, isBypassOverlaySuppression = false),
    CurrencyEarned(isShowOptional = false, isBypassOverlaySuppression = false),
    BonusCurrencyEarned(isShowOptional = false, isBypassOverlaySuppression = false),
    SaveStreakClaimed(isShowOptional = false, isBypassOverlaySuppression = false),
    LevelUp(isShowOptional = false, isBypassOverlaySuppression = false),
    BonusCurrencyOffer(isShowOptional = false, isBypassOverlaySuppression = false),
    /**
     * Optional entries are DQC, SilverBalanceApproachingMsg, SignUpReminderMsg, ValmeVo and
     * Lowest.
     */
    DQC(isShowOptional = true, isBypassOverlaySuppression = false),
    FIAM(isShowOptional = false, isBypassOverlaySuppression = false),
    SilverBalanceApproachingMsg(isShowOptional = true, isBypassOverlaySuppression = false),
    SignUpReminderMsg(isShowOptional = true, isBypassOverlaySuppression = false),
    TJCurrencySales(isShowOptional = false, isBypassOverlaySuppression = false),
    Default(isShowOptional = false, isBypassOverlaySuppression = false),

    ValmeVo(isShowOptional = true, isBypassOverlaySuppression = false),

    Lowest(isShowOptional = true, isBypassOverlaySuppression = false);

    /** Priority level of the overlay; lower values mean higher priority. */
    val priority: Int
        get() = ordinal
}
