/*
 * Bundles a user's level info, current elite rank and nullable next rank.
 */
package achievement

import com.daltanor.cortex.models.api.profile.EliteRank
import com.daltanor.cortex.models.api.profile.LevelInfo

data class UserEliteRank (
    val levelInfo: LevelInfo,
    val currentRank: EliteRank,
    val nextRank: EliteRank?
)
