/*
 * Describes a GraphQL query with no variables that fetches the ids of achievement targets filtered
 * to the daily recurrence type, for the Apollo Kotlin runtime. The runtime takes the text or
 * identifier from the companion constants, writes no variables, and parses the reply into Data
 * through the response adapter. Because the class holds no fields, equality is defined by class,
 * so every instance counts as the same operation.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.DailyQuestCardIdsQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.selections.DailyQuestCardIdsQuerySelections
import com.daltanor.cortex.models.graphql.type.Query
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.obj

// The query follows the GraphQL operation called DailyQuestCardIdsQuery.
//
// GraphQL document:
// '''
// query DailyQuestCardIdsQuery {
//   activeAchievementTargets(filter: { recurrenceType: DAILY }) {
//     id
//   }
// }
// '''
class DailyQuestCardIdsQuery : com.apollographql.apollo3.api.Query<DailyQuestCardIdsQuery.Data> {
    override fun adapter(): Adapter<Data> {
        return DailyQuestCardIdsQuery_ResponseAdapter.Data.obj()
    }

    override fun rootField(): CompiledField {
        val builder: CompiledField.Builder = CompiledField.Builder(
            "data",
            Query.type,
        )

        builder.selections(DailyQuestCardIdsQuerySelections.INSTANCE.root)
        return builder.build()
    }

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) {
        // This query doesn't have any variables
    }

    override fun document(): String = OPERATION_DOCUMENT

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    /**
     * Any two instances are equal since there is no state; comparing exact classes makes an
     * instance of a subclass unequal.
     */
    override fun equals(other: Any?): Boolean = other != null && other::class == DailyQuestCardIdsQuery::class

    /**
     * Kept consistent with equals: every instance returns the class's hash code.
     */
    override fun hashCode(): Int = DailyQuestCardIdsQuery::class.hashCode()

    /**
     * Both the list and each id may be null, so a reply entry with a null id yields
     * ActiveAchievementTarget(null).
     */
    data class Data(val activeAchievementTargets: List<ActiveAchievementTarget?>?) : com.apollographql.apollo3.api.Query.Data

    data class ActiveAchievementTarget(val id: String?)

    companion object {
        const val OPERATION_ID: String =
                "6b54bcfb34ca2bc7040c2dcf96f626e7ab493fe8af1a01179857f6f7af114741"

        const val OPERATION_NAME: String = "DailyQuestCardIdsQuery"

        /**
         * The filter argument is fixed in the text rather than passed as a variable, which is why
         * serializeVariables writes nothing.
         */
        const val OPERATION_DOCUMENT: String =
                "query DailyQuestCardIdsQuery { activeAchievementTargets(filter: { recurrenceType: DAILY } ) { id } }"
    }
}
