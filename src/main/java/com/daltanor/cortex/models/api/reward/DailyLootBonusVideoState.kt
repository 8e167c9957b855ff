package com.daltanor.cortex.models.api.reward

/**
 * Where today's daily-loot bonus video stands: the offer is still to be shown, was shown, was
 * dismissed, or the video was watched.
 */
enum class DailyLootBonusVideoState {
    AwaitingAlert,
    AlertShowed,
    AlertDismissed,
    Watched
}
