package com.daltanor.cortex.managers

import com.daltanor.cortex.db.models.UsageSession

/**
 * Thrown when the stored usage session is no longer valid; it carries the expired session so the
 * new one can carry over from it.
 */
class UsageSessionExpiredException(
    val expiredUsageSession: UsageSession,
    message: String
) : Exception(message)
