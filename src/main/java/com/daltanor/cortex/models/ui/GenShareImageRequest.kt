/*
 * Closed set of share-image requests: one carries the user, an optional cosmetic, game stats and
 * analyzer mode for a stats image, while the other carries no data, and sealing lets a when
 * expression cover both exhaustively.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.GameStats
import com.daltanor.cortex.models.api.cosmetic.SelectedCosmetic
import com.daltanor.cortex.models.user.CortexUser

sealed class GenShareImageRequest {

    data class GameStatsImageRequest(
        val user: CortexUser,
        val selectedCosmetic: SelectedCosmetic?,
        val gameStats: GameStats,
        val analyzerMode: AnalyzerMode
    ) : GenShareImageRequest() {

        companion object {
            const val TEMP_SOCIAL_SHARING_FILE_NAME = "social_sharing_temp.png"
        }
    }

    class DefaultImageRequest : GenShareImageRequest()
}
