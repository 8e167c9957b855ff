/*
 * Defines a GraphQL subscription that, for one user id, receives dataReceived events whose content
 * is either account level and balances or an achievement's progress and claim state. The Apollo
 * runtime identifies the operation through id, document and name, and sends userId through
 * serializeVariables. It then decodes each pushed payload with adapter into the nested Data
 * classes, and rootField supplies the matching selection tree.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.DataReceivedSubscription_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.DataReceivedSubscription_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.DataReceivedSubscriptionSelections
import com.daltanor.cortex.models.graphql.type.AchievementClaimState
import com.daltanor.cortex.models.graphql.type.AchievementState
import com.daltanor.cortex.models.graphql.type.DataType
import com.daltanor.cortex.models.graphql.type.Subscription
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.obj

data class DataReceivedSubscription(
    val userId: String
) : com.apollographql.apollo3.api.Subscription<DataReceivedSubscription.Data> {
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // Writes this instance's userId as the non-null $userId variable that OPERATION_DOCUMENT
        // declares.
        DataReceivedSubscription_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<DataReceivedSubscription.Data> = DataReceivedSubscription_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField {
        return CompiledField.Builder(
            name = "data",
            type = Subscription.type
        )
            .selections(DataReceivedSubscriptionSelections.INSTANCE.root)
            .build()
    }

    data class Data(
        val dataReceived: DataReceived?
    ) : com.apollographql.apollo3.api.Subscription.Data

    data class DataReceived(
        val userId: String?,
        val dataType: DataType?,
        val content: Content?
    )

    /**
     * __typename is always present and names the concrete type, and an inline-fragment field is
     * filled only when that name matches its type. For example, Account gives onAccount and leaves
     * onAchievementTarget null.
     */
    data class Content(
        val __typename: String,
        val onAccount: OnAccount?,
        val onAchievementTarget: OnAchievementTarget?
    )

    data class OnAccount(
        val level: Int?,
        val expBalance: Int?,
        val silverBalance: Int?
    )

    data class OnAchievementTarget(
        val id: String?,
        val achievementId: String?,
        val achievementState: AchievementState?,
        val currentProgress: Int?,
        val rewardUuid: String?,
        val claimState: AchievementClaimState?
    )

    companion object {
        /**
         * Returned by id(), this identifies this exact document text, so changing
         * OPERATION_DOCUMENT alone leaves the two out of step.
         */
        const val OPERATION_ID: String =
            "b7bfa271188b05fbe5ead160bc7ef34c567f154a318f60c51c22435a7d56ad65"

        /**
         * The selected fields must match the classes above, since the response adapter reads each
         * payload into them.
         */
        const val OPERATION_DOCUMENT: String =
            "subscription DataReceived(${'$'}userId: String!) { dataReceived(userId: ${'$'}userId) { userId dataType content { __typename ... on Account { level expBalance silverBalance } ... on AchievementTarget { id achievementId achievementState currentProgress rewardUuid claimState } } } }"

        const val OPERATION_NAME: String = "DataReceived"
    }
}
