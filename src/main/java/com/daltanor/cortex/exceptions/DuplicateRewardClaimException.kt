package com.daltanor.cortex.exceptions

/**
 * The reward of an install was already claimed once; [details] are the values checked, such as
 * "package_name" to the game's package.
 */
class DuplicateRewardClaimException(
    message: String,
    vararg val details: Pair<String, Any?>
) : Exception(message)
