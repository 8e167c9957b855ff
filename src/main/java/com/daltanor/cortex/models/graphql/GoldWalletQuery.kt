/*
 * Models a GraphQL query with no arguments that reads the gold wallet's balance and currency. No
 * variables are sent. adapter() parses the JSON response into Data, and rootField() builds a root
 * of the Query type from the generated selections. Instances hold no state, so equals treats all
 * of them as one.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.GoldWalletQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.selections.GoldWalletQuerySelections
import com.daltanor.cortex.models.graphql.type.GoldCurrency
import com.daltanor.cortex.models.graphql.type.Query
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters

class GoldWalletQuery : com.apollographql.apollo3.api.Query<GoldWalletQuery.Data> {
    data class Data(
        val goldWallet: GoldWallet?
    ) : com.apollographql.apollo3.api.Query.Data

    /**
     * Both fields are nullable. A missing balance arrives as null rather than 0.0, and
     * goldCurrency can be absent even when a balance is present.
     */
    data class GoldWallet(
        val goldBalance: Double?,
        val goldCurrency: GoldCurrency?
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
     * Left empty because the document declares no variables.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {

    }

    override fun adapter(): Adapter<Data> {
        return GoldWalletQuery_ResponseAdapter.Data.obj(false)
    }

    override fun rootField(): CompiledField {
        return CompiledField.Builder("data", Query.type)
            .selections(GoldWalletQuerySelections.INSTANCE.root)
            .build()
    }

    override fun equals(other: Any?): Boolean {
        return other != null && other::class == GoldWalletQuery::class
    }

    /**
     * Returns the same value for every instance. This matches equals, which accepts any
     * GoldWalletQuery.
     */
    override fun hashCode(): Int {
        return GoldWalletQuery::class.hashCode()
    }

    companion object {
        const val OPERATION_DOCUMENT: String = "query GoldWalletQuery { goldWallet { goldBalance goldCurrency } }"
        const val OPERATION_ID: String = "c0bf91804317065946aafad5cbef69ca9464ae0de952d50d2bc4c7b5396fdc61"
        const val OPERATION_NAME: String = "GoldWalletQuery"
    }
}
