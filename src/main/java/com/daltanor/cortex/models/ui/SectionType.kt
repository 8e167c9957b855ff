package com.daltanor.cortex.models.ui

/**
 * The kinds of Discover sections the app treats specially, with the analytics key a section of
 * that kind is known by.
 */
enum class SectionType(val analyticsKey: String) {
    HERO("bc"),
    P2P("p2p"),
    TAPJOY("tapjoy"),
    TICKER("ticker"),
    NEXPLAY_HERO("nexplay_hero"),
    NEXPLAY_TILE("nexplay_tile")
}
