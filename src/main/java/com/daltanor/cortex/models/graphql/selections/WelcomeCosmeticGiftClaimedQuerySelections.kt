/*
 * Builds the field tree Apollo uses to read the isCosmeticGiftClaimed result, with success as its
 * single leaf.
 */
package com.daltanor.cortex.models.graphql.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.daltanor.cortex.models.graphql.type.BaseSuccessResponse
import com.daltanor.cortex.models.graphql.type.GraphQLBoolean
import kotlin.collections.List

/**
 * Selection tree for `isCosmeticGiftClaimed { success }`: no arguments, only the success flag is
 * read.
 */
public object WelcomeCosmeticGiftClaimedQuerySelections {
  /**
   * Declared before root because object properties initialize in order and root reads this list
   * while it is built.
   */
  private val isCosmeticGiftClaimed: List<CompiledSelection> = listOf(
        CompiledField.Builder(
          name = "success",
          type = GraphQLBoolean.type
        ).build()
      )

  /**
   * Holds one field, typed BaseSuccessResponse, that nests the success leaf above.
   */
  public val root: List<CompiledSelection> = listOf(
        CompiledField.Builder(
          name = "isCosmeticGiftClaimed",
          type = BaseSuccessResponse.type
        ).selections(isCosmeticGiftClaimed)
        .build()
      )
}
