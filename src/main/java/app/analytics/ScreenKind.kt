package app.analytics

/**
 * Screen context identifying which surface a game session was started from.
 *
 * @property isStartGamingSessionAllowed Whether a "Start Gaming" session may be started
 *   from this screen.
 */
enum class ScreenKind(val isStartGamingSessionAllowed: Boolean) {
    /**
     * The flag decides, not the grouping: ClaimableSessionTryAgain allows a session though it is
     * listed among entries that do not.
     */
    HeroBanner(isStartGamingSessionAllowed = true),
    FeatureTile(isStartGamingSessionAllowed = true),
    RetryP2PButton(isStartGamingSessionAllowed = true),
    AutoLaunchTooltip(isStartGamingSessionAllowed = true),

    CategoryDetail(isStartGamingSessionAllowed = false),
    TopPlayed(isStartGamingSessionAllowed = false),
    Recents(isStartGamingSessionAllowed = false),
    ClaimableSessionTryAgain(isStartGamingSessionAllowed = true),

    Favorites(isStartGamingSessionAllowed = false),
    FilteredList(isStartGamingSessionAllowed = false),
    Analyzer(isStartGamingSessionAllowed = false);

    /**
     * Empty companion object lets extension functions be declared on ScreenKind itself.
     */
    companion object
}
