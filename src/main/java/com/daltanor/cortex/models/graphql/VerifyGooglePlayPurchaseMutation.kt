/*
 * Describes a GraphQL mutation that sends the two strings purchaseSignData and purchaseSignature
 * to the server field googlePlayVerifyPurchase, and reads back its success flag and message. The
 * Apollo runtime writes the variables through serializeVariables and sends the text from
 * document() or the id from id(). It parses the reply into Data with the adapter from adapter(),
 * guided by the selections that rootField() attaches to the root "data" field. Both the result
 * object and its fields are nullable, so callers must handle a missing object as well as a missing
 * success or message.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

import com.daltanor.cortex.models.graphql.adapter.VerifyGooglePlayPurchaseMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.VerifyGooglePlayPurchaseMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.VerifyGooglePlayPurchaseMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation

import java.io.IOException

data class VerifyGooglePlayPurchaseMutation(
    val purchaseSignData: String,
    val purchaseSignature: String
) : com.apollographql.apollo3.api.Mutation<VerifyGooglePlayPurchaseMutation.Data> {
    companion object {
        /**
         * The variable names in this text must match the keys the variables adapter writes for the
         * two constructor properties, and both are declared String!, so neither may be null.
         */
        const val OPERATION_DOCUMENT  =
            "mutation VerifyGooglePlayPurchaseMutation(\$purchaseSignData: String!, \$purchaseSignature: String!) { googlePlayVerifyPurchase(purchaseSignData: \$purchaseSignData, purchaseSignature: \$purchaseSignature) { success message } }"
        const val OPERATION_ID  =
            "5af7bb1c53fe65a8f93bc95dd00eb489beed0948d782fc9ee6446e2e272424a2"
        const val OPERATION_NAME =
            "VerifyGooglePlayPurchaseMutation"
    }

    data class Data(
        val googlePlayVerifyPurchase: GooglePlayVerifyPurchase?
    ) : com.apollographql.apollo3.api.Mutation.Data

    data class GooglePlayVerifyPurchase(
        val success: Boolean?,
        val message: String?
    )

    /**
     * Wraps the generated Data adapter with obj() so that it reads the response as a JSON object.
     */
    override fun adapter(): Adapter<Data> =
        VerifyGooglePlayPurchaseMutation_ResponseAdapter.Data.obj()

    @Throws(IOException::class)
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) {
        /**
         * Passes this instance, so its two constructor strings become the values of
         * $purchaseSignData and $purchaseSignature.
         */
        VerifyGooglePlayPurchaseMutation_VariablesAdapter.toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = this
        )
    }

    override fun document(): String = OPERATION_DOCUMENT

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    override fun rootField(): CompiledField {
        return CompiledField.Builder(
            name = "data",
            type = Mutation.type
        ).selections(
            selections = VerifyGooglePlayPurchaseMutationSelections.INSTANCE.root
        ).build()
    }
}
