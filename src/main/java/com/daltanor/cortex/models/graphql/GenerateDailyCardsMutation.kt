/*
 * Describes a GraphQL mutation with no arguments that asks the server to generate daily cards and
 * returns every achievement field for each card. A client runs it through the Operation methods.
 * document() and id() identify the request, and serializeVariables() writes nothing. adapter()
 * turns the JSON response into Data, and each entry in its list carries an AchievementFragment.
 * The class has no fields, so equals and hashCode make all instances interchangeable.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.GenerateDailyCardsMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.fragment.AchievementFragment
import com.daltanor.cortex.models.graphql.selections.GenerateDailyCardsMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters

class GenerateDailyCardsMutation : com.apollographql.apollo3.api.Mutation<GenerateDailyCardsMutation.Data> {
    /**
     * Both the list and each entry in it are nullable, so callers must handle a null list and null
     * slots inside a list as separate cases.
     */
    data class Data(
        val generateDailyCards: List<GenerateDailyCard?>?
    ) : com.apollographql.apollo3.api.Mutation.Data

    /**
     * __typename comes from the document's own selection. The other fields are read from the
     * achievementFragment spread, which applies on AchievementTarget.
     */
    data class GenerateDailyCard(
        val __typename: String,
        val achievementFragment: AchievementFragment
    )

    override fun name(): String {
        return OPERATION_NAME
    }

    override fun id(): String {
        return OPERATION_ID
    }

    override fun document(): String {
        return OPERATION_DOCUMENT
    }

    /**
     * The document declares no variables, so nothing is written.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {

    }

    override fun adapter(): Adapter<Data> {
        return GenerateDailyCardsMutation_ResponseAdapter.Data.obj(false)
    }

    override fun rootField(): CompiledField {
        return CompiledField.Builder("data", Mutation.type)
            .selections(GenerateDailyCardsMutationSelections.INSTANCE.root)
            .build()
    }

    /**
     * With no fields to compare, any two instances are equal. hashCode uses the class hash so that
     * it stays consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other::class == GenerateDailyCardsMutation::class
    }

    override fun hashCode(): Int {
        return GenerateDailyCardsMutation::class.hashCode()
    }

    companion object {
        const val OPERATION_DOCUMENT: String = "mutation GenerateDailyCardsMutation { generateDailyCards { __typename ...achievementFragment } }  fragment achievementFragment on AchievementTarget { achievementId achievementState aggregatedExpReward aggregatedSilverReward analyticsKey bannerUrl claimState colorHexes completedAt composite currentProgress dailyCardUrl deeplink expRewardAmount iconUrl id inactiveBannerUrl isAcknowledged isNotified lockedAfterDate lockedBeforeDate lockedUntilAchievementTargetId lockedUntilLevel maxProgress minBuildVersionRequired nextResetTime parentId recurrenceType rewardUuid silverRewardAmount title }"
        const val OPERATION_ID: String = "d9b6fd78cf02288bcdba5ca58c17962a8b46d9dee921896ff290bc3e0011f31c"
        const val OPERATION_NAME: String = "GenerateDailyCardsMutation"
    }
}
