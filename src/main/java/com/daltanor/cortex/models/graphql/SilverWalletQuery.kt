/*
 * Describes a GraphQL query with no variables that reads the account's silver wallet fields.
 * Apollo builds the request from document(), id() and name(), takes the selection tree rooted at
 * the Query type from rootField(), and decodes the response's data object through adapter() into
 * Data. Data holds a nullable AccountInfo.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.SilverWalletQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.selections.SilverWalletQuerySelections
import com.daltanor.cortex.models.graphql.type.Query
import java.util.Date

class SilverWalletQuery : com.apollographql.apollo3.api.Query<SilverWalletQuery.Data> {
    override fun adapter(): Adapter<Data> = SilverWalletQuery_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = CompiledField.Builder(
        "data",
        Query.type
    ).selections(SilverWalletQuerySelections.INSTANCE.root).build()

    override fun document(): String = OPERATION_DOCUMENT

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    // The query takes no variables, so nothing is written.
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    }

    /**
     * The class has no state, so any two SilverWalletQuery instances compare equal, and hashCode()
     * comes from the class alone to stay consistent with that.
     */
    override fun equals(other: Any?): Boolean = other != null && other::class == this::class

    override fun hashCode(): Int = this::class.hashCode()

    data class Data(
        val accountInfo: AccountInfo?
    ) : com.apollographql.apollo3.api.Query.Data

    /**
     * Every field is nullable, so a value that is absent or null in the response becomes null
     * here. nextExpiringBonusSilverDateTime is typed as Date, so the response adapter has to
     * convert the server's scalar value into one.
     */
    data class AccountInfo(
        val silverBalance: Int?,
        val silverBalanceLimit: Int?,
        val nextExpiringBonusSilver: Int?,
        val nextExpiringBonusSilverDateTime: Date?,
        val isWalletDisabled: Boolean?,
        val isSilverBalanceRefreshing: Boolean?,
        val dailyEarnedToday: Int?
    )

    companion object {
        /**
         * OPERATION_NAME must match the operation name written inside this document string.
         */
        const val OPERATION_DOCUMENT: String =
            "query SilverWalletQuery { accountInfo { silverBalance silverBalanceLimit nextExpiringBonusSilver nextExpiringBonusSilverDateTime isWalletDisabled isSilverBalanceRefreshing dailyEarnedToday } }"
        const val OPERATION_ID: String =
            "3d2549e15b4f275f7f7e547f17c168526be2454f79943dc5c4726f254602253e"
        const val OPERATION_NAME: String = "SilverWalletQuery"
    }
}
