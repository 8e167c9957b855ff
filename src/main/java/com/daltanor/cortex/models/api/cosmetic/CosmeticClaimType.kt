/*
 * Turns the GraphQL claim type into the app's own enum. A null input, or any GraphQL value not
 * listed, becomes null.
 */
package com.daltanor.cortex.models.api.cosmetic

import com.daltanor.cortex.models.graphql.type.CosmeticClaimType as GraphQLCosmeticClaimType

enum class CosmeticClaimType {
    Free,
    Purchasable,
    Redeemable,
    RewardedVideo;

    companion object {
        /**
         * Unlike the built-in valueOf(String), this overload never throws.
         */
        fun valueOf(type: GraphQLCosmeticClaimType?): CosmeticClaimType? = when (type) {
            null -> null
            GraphQLCosmeticClaimType.PURCHASABLE -> Purchasable
            GraphQLCosmeticClaimType.FREE -> Free
            GraphQLCosmeticClaimType.REDEEMABLE -> Redeemable
            GraphQLCosmeticClaimType.REWARDED_VIDEO -> RewardedVideo
            else -> null
        }
    }
}
