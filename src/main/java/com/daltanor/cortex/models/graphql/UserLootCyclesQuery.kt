/*
 * Describes a GraphQL query that takes no variables and fetches the user's loot cycles. Each cycle
 * comes back as a typename plus a fragment holding cycle fields and nested days. Each day carries
 * its own reward. The request is built from name(), id() and document(), adapter() turns the reply
 * into Data, and rootField() exposes the selection tree for caching. The class has no properties,
 * so it replaces data-class equality with equality by class alone.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.UserLootCyclesQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragment
import com.daltanor.cortex.models.graphql.selections.UserLootCyclesQuerySelections
import com.daltanor.cortex.models.graphql.type.Query
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.obj

class UserLootCyclesQuery() : com.apollographql.apollo3.api.Query<UserLootCyclesQuery.Data> {
    override fun name(): String = OPERATION_NAME

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun adapter(): Adapter<Data> = UserLootCyclesQuery_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField {
        return CompiledField.Builder(
                name = "data",
                type = Query.type
            )
            .selections(UserLootCyclesQuerySelections.INSTANCE.root)
            .build()
    }

    // This query takes no variables.
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    }

    /**
     * The hash is taken from the class, so every instance has the same hash, which matches the
     * equals below.
     */
    override fun hashCode(): Int = this::class.hashCode()

    /**
     * Two objects are equal only when their classes match exactly, so a subclass instance is never
     * equal to this one. Every plain instance equals every other, since none holds state.
     */
    override fun equals(other: Any?): Boolean = other != null && this::class == other::class

    data class Data(
        val userLootCycles: List<UserLootCycle?>?,
    ) : com.apollographql.apollo3.api.Query.Data

    /**
     * The fields of the fragment stay grouped in UserLootCycleFragment instead of being flattened
     * here, and __typename is always present.
     */
    data class UserLootCycle(
        val __typename: String,
        val userLootCycleFragment: UserLootCycleFragment,
    )

    companion object {
        /**
         * The operation spreads userLootCycleFragment, which in turn spreads
         * userLootCycleDayFragment. Both fragments are therefore defined after the operation in
         * the same string, so the document is complete on its own.
         */
        const val OPERATION_DOCUMENT: String =
                "query UserLootCyclesQuery { userLootCycles { __typename ...userLootCycleFragment } }  fragment userLootCycleDayFragment on UserLootCycleDay { dayNumber amount currency prizeUrl startsAt endsAt isClaimed isBonusDay reward { amount createdAt currency origin originType state userRazerId uuid } }  fragment userLootCycleFragment on UserLootCycle { uuid slug title isAvailable isBonusAvailable isRepairAvailable nextDayStartsAt currentDayNumber currentCycleNumber daysMissedNumber cycleDaysSkipsNumber streakRepairDaysLimit lootCycleDays { __typename ...userLootCycleDayFragment } }"

        const val OPERATION_ID: String = "de15f8ad9dd635dd0628a0468261b1589c742d97c8d2d7c2f8e01a9f210b10f6"

        const val OPERATION_NAME: String = "UserLootCyclesQuery"
    }
}
