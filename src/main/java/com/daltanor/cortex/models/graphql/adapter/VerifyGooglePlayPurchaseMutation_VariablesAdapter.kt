/*
 * Writes the two variables of VerifyGooglePlayPurchaseMutation, the signed purchase data and its
 * signature, as non-null strings. Reading them back is not supported.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import com.daltanor.cortex.models.graphql.VerifyGooglePlayPurchaseMutation

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters

object VerifyGooglePlayPurchaseMutation_VariablesAdapter : Adapter<VerifyGooglePlayPurchaseMutation> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): VerifyGooglePlayPurchaseMutation {
        // Any attempt to read the variables fails with IllegalStateException.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: VerifyGooglePlayPurchaseMutation) {
        // Both names go into an object the caller has already opened, purchaseSignData first and
        // then purchaseSignature.
        writer.name("purchaseSignData")
        StringAdapter.toJson(writer, customScalarAdapters, value.purchaseSignData)
        writer.name("purchaseSignature")
        StringAdapter.toJson(writer, customScalarAdapters, value.purchaseSignature)
    }
}
