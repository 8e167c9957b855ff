/*
 * Converts the GraphQL cosmetic type into the app enum; null or any value other than FRAME and
 * LEVEL_DECOR gives null.
 */
package com.daltanor.cortex.models.api.cosmetic

import com.daltanor.cortex.models.graphql.type.CosmeticType as GraphqlCosmeticType

enum class CosmeticType {
    AvatarFrame,
    LevelDecor;

    companion object {
        fun valueOf(type: GraphqlCosmeticType?): CosmeticType? {
            return when (type) {
                null -> null
                GraphqlCosmeticType.FRAME -> AvatarFrame
                GraphqlCosmeticType.LEVEL_DECOR -> LevelDecor
                else -> null
            }
        }
    }
}
