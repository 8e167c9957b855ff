/*
 * Writes the gold disbursement mutation's three string variables as JSON name/value pairs, in the
 * order purchaseToken, productId, userEmail. It works in one direction only: reading variables
 * back is refused.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.DisburseGoldMutation

object DisburseGoldMutation_VariablesAdapter : Adapter<DisburseGoldMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DisburseGoldMutation {
        // Variables are only ever written, so any attempt to read them throws an
        // IllegalStateException.
        error("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DisburseGoldMutation) {
        writer.name("purchaseToken")
        // StringAdapter takes non-null strings, so each of these three values is always written as
        // a string, never as null.
        StringAdapter.toJson(writer, customScalarAdapters, value.purchaseToken)

        writer.name("productId")
        StringAdapter.toJson(writer, customScalarAdapters, value.productId)

        writer.name("userEmail")
        StringAdapter.toJson(writer, customScalarAdapters, value.userEmail)
    }
}
