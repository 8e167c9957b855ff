package com.daltanor.cortex.models

/**
 * What a [GamingSession] tracks: a claimable (P2P campaign / rewarded play) session, or a
 * SeldaRel (gaming mode) session.
 */
enum class SessionType {
    Claimable,
    SeldaRel
}
