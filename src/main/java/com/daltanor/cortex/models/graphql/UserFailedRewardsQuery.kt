/*
 * Describes one GraphQL query for the Apollo Kotlin runtime: it fetches the user's failed rewards
 * for a single origin type. The client sends the text from document(), together with name() and
 * id(). serializeVariables writes originType into the variables JSON. adapter() parses the reply
 * into Data, which holds a nullable list of nullable UserFailedReward rows. rootField() gives the
 * cache the selection tree under the Query root.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.UserFailedRewardsQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.UserFailedRewardsQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.UserFailedRewardsQuerySelections
import com.daltanor.cortex.models.graphql.type.CortexRewardOriginType
import com.daltanor.cortex.models.graphql.type.CortexRewardState
import com.daltanor.cortex.models.graphql.type.Query
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.obj

/**
 * originType is non-null, matching `CortexRewardOriginType!` in the document. Because this is a
 * data class, two queries with the same origin type are equal and hash alike.
 */
data class UserFailedRewardsQuery(
    val originType: CortexRewardOriginType,
) : com.apollographql.apollo3.api.Query<UserFailedRewardsQuery.Data> {
    override fun name(): String = OPERATION_NAME

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun adapter(): Adapter<Data> = UserFailedRewardsQuery_ResponseAdapter.Data.obj()

    /**
     * Each call builds a new field named "data" of type Query. Its children come from the shared
     * selections object, so it must describe the same fields as OPERATION_DOCUMENT.
     */
    override fun rootField(): CompiledField {
        return CompiledField.Builder(
                name = "data",
                type = Query.type
            )
            .selections(UserFailedRewardsQuerySelections.INSTANCE.root)
            .build()
    }

    /**
     * The variables adapter reads originType from this instance and writes it into the writer.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        UserFailedRewardsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * Both the list and its entries are nullable, so a null field or null items in the reply parse
     * without error.
     */
    data class Data(
        val userFailedRewards: List<UserFailedReward?>?,
    ) : com.apollographql.apollo3.api.Query.Data

    /**
     * Every property is nullable, and the names follow the fields selected in OPERATION_DOCUMENT.
     */
    data class UserFailedReward(
        val uuid: String?,
        val errorCode: Int?,
        val state: CortexRewardState?,
        val originType: CortexRewardOriginType?,
        val zSilverResponseError: String?,
        val createdAt: String?,
    )

    companion object {
        /**
         * The ${'$'} pieces insert a literal dollar sign, so Kotlin does not read $originType as a
         * string template.
         */
        const val OPERATION_DOCUMENT: String =
                "query UserFailedRewardsQuery(${'$'}originType: CortexRewardOriginType!) { userFailedRewards(originType: ${'$'}originType) { uuid errorCode state originType zSilverResponseError createdAt } }"

        const val OPERATION_ID: String = "8505631757dd8eb357a382f11ea7e30d26acf26ed8f7fe08afbbea38666566cc"

        const val OPERATION_NAME: String = "UserFailedRewardsQuery"
    }
}
