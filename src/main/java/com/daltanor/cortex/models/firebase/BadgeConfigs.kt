/*
 * Gson-mapped collection of badge configs with a lookup by badge id.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

data class BadgeConfigs(
    @SerializedName("configs")
    val configs: Set<BadgeConfig>
) {
    /**
     * Scans the set linearly and returns the first config whose id matches, or null when none
     * does.
     */
    fun find(badgeId: String) = configs.find { badgeId == it.id }
}
