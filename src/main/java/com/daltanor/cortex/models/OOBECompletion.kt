package com.daltanor.cortex.models

/**
 * The OOBE pages a user can complete. The entry names are stored in preferences and reported to
 * analytics as they are.
 */
enum class OOBECompletion {
    Discover,
    P2P,
    Silver,
    ACHIEVEMENT,
    GAMING,
    Analyzer,
    InstantGame
}
