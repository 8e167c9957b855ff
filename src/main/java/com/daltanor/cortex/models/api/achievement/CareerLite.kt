/*
 * Holds a minimal career reference, built from a Career, a query target or only an id; a missing
 * icon URL becomes an empty string.
 */
package com.daltanor.cortex.models.api.achievement

import com.daltanor.cortex.models.graphql.CareerLitesQuery

class CareerLite(
    val id: String,
    val iconUrl: String,
    val analyticsKey: String? = null
) {
    constructor(career: Career) : this(career.meta.id, career.meta.iconImageUrl ?: "", career.meta.analyticsKey)

    constructor(data: CareerLitesQuery.ActiveAchievementTarget, careerId: String) : this(
        data.id ?: careerId,
        data.iconUrl ?: "",
        data.analyticsKey
    )

    companion object {
        @JvmStatic
        fun empty(id: String) = CareerLite(id, "", null)
    }
}
