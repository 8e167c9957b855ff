/*
 * Converts the GraphQL cosmetic state into the app's three-value enum; a null input or any
 * unlisted GraphQL value yields null instead of a default.
 */
package com.daltanor.cortex.models.api.cosmetic

import com.daltanor.cortex.models.graphql.type.CosmeticState as GraphqlCosmeticState

enum class CosmeticState {
    Locked,
    Available,
    Owned;

    companion object {
        fun valueOf(state: GraphqlCosmeticState?): CosmeticState? {
            return when (state) {
                null -> null
                GraphqlCosmeticState.LOCKED -> Locked
                // AVAILABLE and UNLOCKED both become Available, so the two cannot be told apart
                // after conversion.
                GraphqlCosmeticState.AVAILABLE, GraphqlCosmeticState.UNLOCKED -> Available
                GraphqlCosmeticState.OWNED -> Owned
                else -> null
            }
        }
    }
}
