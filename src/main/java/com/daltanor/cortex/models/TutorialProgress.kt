/*
 * Keeps, for each tutorial, the name of the last step shown and the last step clicked, plus the
 * usage session in which the welcome gift was last shown; null means nothing recorded. Getters
 * derive progress: a tutorial counts as started once any step was shown, and as completed only
 * when its last clicked step equals one fixed step name.
 */
package com.daltanor.cortex.models

/**
 * All fields are var, so the generated equals and hashCode of an instance change whenever a step
 * is recorded.
 */
data class TutorialProgress(
    // Welcome Gift
    var lastWelcomeGiftShownUsageSession: String? = null,

    // Cosmetic
    var lastSelsaZaStepShown: String? = null,
    var lastSelsaZaStepClicked: String? = null,

    // Silver
    var lastSilverTutorialStepShown: String? = null,
    var lastSilverTutorialStepClicked: String? = null,

    // Analyzer
    var lastAnalyzerTutorialStepShown: String? = null,
    var lastAnalyzerTutorialStepClicked: String? = null,

    // RewardedPlay
    var lastRewardedPlayTutorialStepShown: String? = null,
    var lastRewardedPlayTutorialStepClicked: String? = null,

    // EliteRank
    var lastEliteRankTutorialStepShown: String? = null,
    var lastEliteRankTutorialStepClicked: String? = null,

    // P2P
    var lastP2PGameTutorialStepShown: String? = null,
    var lastP2PGameTutorialStepClicked: String? = null,

    // InstallGame
    var lastInstallGameTutorialStepShown: String? = null,
    var lastInstallGameTutorialStepClicked: String? = null,

    // DailyLoot
    var lastDailyLootTutorialStepShown: String? = null,
    var lastDailyLootTutorialStepClicked: String? = null,
) {
    val hasStartedSilverTutorial: Boolean
        get() = lastSilverTutorialStepShown != null

    /**
     * Exact, case-sensitive match, so a null, differently spelled or later step reads as not
     * completed.
     */
    fun isSilverTutorialCompleted(): Boolean = lastSilverTutorialStepClicked == "TapSilverCatalogsInRewards"

    val hasStartedRewardedPlayTutorial: Boolean
        get() = lastRewardedPlayTutorialStepShown != null

    fun isRewardedPlayTutorialCompleted(): Boolean = lastRewardedPlayTutorialStepClicked == "TapRewardedPlayBanner"

    fun isEliteRankTutorialCompleted(): Boolean = lastEliteRankTutorialStepClicked == "TapEliteRank"

    val hasStartedP2PGameTutorial: Boolean
        get() = lastP2PGameTutorialStepShown != null

    fun isP2PGameTutorialCompleted(): Boolean = lastP2PGameTutorialStepClicked == "TapP2PToInstall"

    fun isInstallGameTutorialCompleted(): Boolean = lastInstallGameTutorialStepClicked == "WaitTilGameInstalled"
}
