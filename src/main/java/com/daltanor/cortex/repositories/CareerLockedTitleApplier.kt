/*
 * Writes a looked-up title into the given career's lockedCareerTitle and returns that same Career,
 * now changed.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.Career
import io.reactivex.functions.Function

internal class CareerLockedTitleApplier(
    private val career: Career
) : Function<String, Career> {
    override fun apply(t: String): Career = career.apply {
        meta.lockedCareerTitle = t
    }
}
