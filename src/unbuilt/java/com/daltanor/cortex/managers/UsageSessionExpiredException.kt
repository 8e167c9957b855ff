package com.daltanor.cortex.managers

import com.daltanor.cortex.db.models.UsageSession

/**
 * Thrown when the stored usage session is no longer valid; it carries that session so the new
 * one can continue from it.
 */
class UsageSessionExpiredException(
    val expiredUsageSession: UsageSession,
    message: String?
) : Exception(message)
