package com.daltanor.cortex.exceptions

/**
 * A claimable (P2P or rewarded play) session failed a check before its reward; [details] are
 * the values the check looked at, such as "package_name" to the game's package.
 */
class ClaimableSessionValidationException(
    message: String,
    vararg val details: Pair<String, Any?>
) : Exception(message)
