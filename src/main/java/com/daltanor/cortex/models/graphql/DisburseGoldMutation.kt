/*
 * Describes one GraphQL mutation that asks the server to grant gold for a Google Play purchase,
 * named by purchase token, product id and user email. An Apollo client takes the text, name and id
 * from this class, writes the three variables through the variables adapter, and parses the reply
 * into Data and GooglePlayDisburseGold through the response adapter. rootField binds the reply's
 * "data" field to the Mutation type and its stored selections.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.DisburseGoldMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.DisburseGoldMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.DisburseGoldMutationSelections

/**
 * All three values are non-null Strings, matching the String! arguments in the document, so every
 * call must supply each one.
 */
data class DisburseGoldMutation(
  val purchaseToken: String,
  val productId: String,
  val userEmail: String,
) : Mutation<DisburseGoldMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun name(): String = OPERATION_NAME

  override fun document(): String = OPERATION_DOCUMENT

  override fun adapter(): Adapter<Data> = DisburseGoldMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField =
  CompiledField.Builder(
    name = "data",
    type = com.daltanor.cortex.models.graphql.type.Mutation.type
  )
    .selections(DisburseGoldMutationSelections.INSTANCE.root)
    .build()

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit = DisburseGoldMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)

  data class Data(
    val googlePlayDisburseGold: GooglePlayDisburseGold?,
  ) : Mutation.Data

  /**
   * Every field is nullable, so a partial reply still parses; the refund fields are separate from
   * the disbursal fields and may be null.
   */
  data class GooglePlayDisburseGold(
    val goldAmount: Double?,
    val goldCurrency: String?,
    val internalTransactionUuid: String?,
    val success: Boolean?,
    val message: String?,
    val refundTransactionUuid: String?,
    val isRefundSuccess: Boolean?,
  )

  companion object {
    const val OPERATION_DOCUMENT: String =
        "mutation DisburseGoldMutation(\$purchaseToken: String!, \$productId: String!, \$userEmail: String!) { googlePlayDisburseGold(purchaseToken: \$purchaseToken, productId: \$productId, userEmail: \$userEmail) { goldAmount goldCurrency internalTransactionUuid success message refundTransactionUuid isRefundSuccess } }"

    /**
     * Fixed id returned by id(), which Apollo can send in place of the mutation text.
     */
    const val OPERATION_ID: String =
        "26f7df53beffacde0a3acbf831f0fcc8a50b9a7ae07348f66d22e04027ee4dbe"

    const val OPERATION_NAME: String = "DisburseGoldMutation"
  }
}
