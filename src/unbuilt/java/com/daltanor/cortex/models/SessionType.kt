package com.daltanor.cortex.models

/**
 * What a gaming session is tracked for: a claimable (P2P or rewarded play) session that earns a
 * reward, or a SeldaRel (gaming mode) session of a game started while the mode is on.
 */
enum class SessionType {
    Claimable,
    SeldaRel
}
