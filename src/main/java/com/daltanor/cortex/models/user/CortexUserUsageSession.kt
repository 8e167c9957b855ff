/*
 * Pairs a user with a usage session, with no logic of its own.
 */
package com.daltanor.cortex.models.user

import com.daltanor.cortex.db.models.UsageSession

data class CortexUserUsageSession(
        val cortexUser: CortexUser,
        val usageSession: UsageSession
)
