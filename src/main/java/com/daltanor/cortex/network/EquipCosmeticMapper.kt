/*
 * Maps an equip-cosmetic mutation response to its equipCosmetic payload, or to null when the data
 * or the payload is missing.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.EquipCosmeticMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object EquipCosmeticMapper : Function1<Response<EquipCosmeticMutation.Data>, EquipCosmeticMutation.EquipCosmetic?> {
    override fun invoke(it: Response<EquipCosmeticMutation.Data>): EquipCosmeticMutation.EquipCosmetic? = it.data?.equipCosmetic
}
