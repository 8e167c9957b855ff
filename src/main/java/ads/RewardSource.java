/*
 * Seven fixed reward sources; declaration order sets each constant's ordinal().
 */
package ads;

public enum RewardSource {
    DAILY_LOOT,
    MONTHLY_LOOT_SAVE_STREAK,
    COSMETIC,
    DAILY_QUEST_BONUS_LOOT,
    ACHIEVE_BONUS_SILVER,
    ACHIEVE_BONUS_EXP,
    REWARDED_PLAY_BONUS_XP
}
