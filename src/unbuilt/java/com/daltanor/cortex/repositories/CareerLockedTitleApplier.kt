package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.Career
import g.c.l0.o

private class CareerLockedTitleApplier(
    private val career: Career
) : o<String, Career> {
    override fun apply(t: String): Career = career.apply {
        // Changes the captured career in place and returns that same career.
        meta.lockedCareerTitle = t
    }
}
