package deeplink

/**
 * What the deep-link handler accepts.
 */
object DeepLinkConfig {
    /** The OOBE card ids (lowercase) that OOBEActivity has a page for. */
    @JvmField
    val DEEPLINK_HANDLER_SUPPORT_OOBE_ID_SET: Set<String> = setOf(
        "p2p_card",
        "discovery_card",
        "analyzer_card_v2",
        "achievement_tutorial_card",
        "silver_card",
        "gaming_mode_card",
        "achievement_card"
    )
}
