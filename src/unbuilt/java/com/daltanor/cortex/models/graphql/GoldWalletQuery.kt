package com.daltanor.cortex.models.graphql

import c0.g_2
import com.daltanor.cortex.models.graphql.adapter.GoldWalletQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.selections.GoldWalletQuerySelections
import com.daltanor.cortex.models.graphql.type.GoldCurrency
import com.daltanor.cortex.models.graphql.type.Query
import y.a_2
import y.b_2
import y.i0_2
import y.l_2
import y.m0_2
import y.u_2

/**
 * Holds no state, so all instances are interchangeable; equals and hashCode treat them as one.
 */
class GoldWalletQuery : m0_2<GoldWalletQuery.Data> {
    data class Data(
        val goldWallet: GoldWallet?
    ) : i0_2.a_2

    /**
     * Balance and currency may each be null independently of the other.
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
     * The query declares no variables, so nothing is written.
     */
    override fun serializeVariables(writer: g_2, customScalarAdapters: u_2) {

    }

    override fun adapter(): a_2<Data> {
        return b_2.d(GoldWalletQuery_ResponseAdapter.Data, false)
    }

    fun rootField(): l_2 {
        return l_2.a_2("data", Query.type)
            .c(GoldWalletQuerySelections.root)
            .b()
    }

    override fun equals(other: Any?): Boolean {
        return other != null && other::class == GoldWalletQuery::class
    }

    override fun hashCode(): Int {
        // Same value for every instance, consistent with equals.
        return GoldWalletQuery::class.hashCode()
    }

    companion object {
        const val OPERATION_DOCUMENT: String = "query GoldWalletQuery { goldWallet { goldBalance goldCurrency } }"
        const val OPERATION_ID: String = "c0bf91804317065946aafad5cbef69ca9464ae0de952d50d2bc4c7b5396fdc61"
        const val OPERATION_NAME: String = "GoldWalletQuery"
    }
}
