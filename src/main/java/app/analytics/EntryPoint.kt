package app.analytics

/**
 * Identifies which surface launched a feature flow, for analytics.
 */
enum class EntryPoint {
    Tapjoy,
    P2p,
    SeldaRel,
    SeldaRelVFX,
    MyGames,
    Career,
    DiscoverTabBar,
    PlayTabBar,
    AchieveTabBar,
    InstantGamesTabBar,
    GameDnaInventory,
    Analyzer,
    RewardsTabBar;

    /**
     * Empty companion object lets extension functions be declared on EntryPoint itself.
     */
    companion object
}
