/*
 * Fetches the account's level, experience figures and elite rank, with an optional account
 * creation date sent as the query variable. Apollo calls serializeVariables to write the variable
 * and sends the request. It then parses the response through adapter() into Data, an AccountInfo
 * and an optional EliteRank. rootField() gives the same selection shape for Apollo's field-level
 * handling.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.LevelInfoQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.LevelInfoQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.fragment.EliteRankFragment
import com.daltanor.cortex.models.graphql.selections.LevelInfoQuerySelections
import com.daltanor.cortex.models.graphql.type.Query
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import java.io.IOException
import java.util.Date

data class LevelInfoQuery(
    val accountCreatedDate: Date?,
) : com.apollographql.apollo3.api.Query<LevelInfoQuery.Data> {
    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    /**
     * obj() turns the field adapter into one that reads the response's data object, so its fields
     * must line up with the selections in OPERATION_DOCUMENT.
     */
    override fun adapter(): Adapter<Data> = LevelInfoQuery_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = CompiledField.Builder("data", Query.type)
        .selections(LevelInfoQuerySelections.INSTANCE.root)
        .build()

    /**
     * customScalarAdapters is passed through so the Date can be encoded as the DateTime scalar the
     * document declares.
     */
    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        LevelInfoQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun document(): String = OPERATION_DOCUMENT

    data class Data(
        val accountInfo: AccountInfo?
    ) : com.apollographql.apollo3.api.Query.Data

    /**
     * Holds __typename beside the fragment because the document selects both inside eliteRank; the
     * fragment's fields live in EliteRankFragment rather than here.
     */
    data class EliteRank(
        val __typename: String,
        val eliteRankFragment: EliteRankFragment
    )

    /**
     * Each figure is nullable, so callers must handle null for any of them, including eliteRank.
     */
    data class AccountInfo(
        val expBalance: Int?,
        val expUntilNextLevel: Int?,
        val level: Int?,
        val lastNotifiedLevel: Int?,
        val expRequiredCurrentLevel: Int?,
        val eliteRank: EliteRank?
    )

    companion object {
        /**
         * id() returns this identifier, which Apollo can send in place of the full document text.
         */
        const val OPERATION_ID: String = "2a44aa11399a3c11d5fca40e485c3c11c5b7e7959616b1a46437ed4fb72b84b3"

        /**
         * The fragment definition is appended after the query so that the ...eliteRankFragment
         * spread has a definition in the same document.
         */
        const val OPERATION_DOCUMENT: String = "query LevelInfoQuery(\$accountCreatedDate: DateTime) { accountInfo(accountCreatedDate: \$accountCreatedDate) { expBalance expUntilNextLevel level lastNotifiedLevel expRequiredCurrentLevel eliteRank { __typename ...eliteRankFragment } } }  fragment eliteRankFragment on EliteRank { iconUrl smallIconUrl name minLevelRequired sessionTrackerXpAmount bonusDailyLootSilverAmount silverPerRankReward }"

        const val OPERATION_NAME: String = "LevelInfoQuery"
    }
}
