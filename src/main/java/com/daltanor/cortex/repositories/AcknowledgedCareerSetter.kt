/*
 * Attaches a career to the ClaimedEntity given at construction, changing that same object and
 * returning it.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.Career
import com.daltanor.cortex.models.api.achievement.ClaimedEntity
import io.reactivex.functions.Function

internal class AcknowledgedCareerSetter(private val claimedEntity: ClaimedEntity) : Function<Career, ClaimedEntity> {
    override fun apply(t: Career): ClaimedEntity {
        // Each apply call overwrites this field on the shared instance, so the last career applied
        // wins.
        claimedEntity.acknowledgedCareer = t
        return claimedEntity
    }
}
