package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.ClaimCosmeticMutation
import com.daltanor.cortex.models.graphql.fragment.CosmeticFragmentImpl_ResponseAdapter
import y.a_2
import y.b_2
import y.u_2

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RedundantExplicitType", "RedundantVisibilityModifier", "unused")
object ClaimCosmeticMutation_ResponseAdapter {

  object Data : a_2<ClaimCosmeticMutation.Data> {
    val RESPONSE_NAMES = listOf("claimCosmetic")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2): ClaimCosmeticMutation.Data {
      var claimCosmetic: ClaimCosmeticMutation.ClaimCosmetic? = null
      while(true) {
        when (reader.U0(RESPONSE_NAMES)) {
          // claimCosmetic stays null if the "claimCosmetic" key never appears.
          0 -> claimCosmetic = b_2.b(b_2.c(ClaimCosmetic, true)).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ClaimCosmeticMutation.Data(
        claimCosmetic = claimCosmetic
      )
    }

    override fun toJson(writer: g_2, customScalarAdapters: u_2, value: ClaimCosmeticMutation.Data) {
      writer.C("claimCosmetic")
      b_2.b(b_2.c(ClaimCosmetic, true)).toJson(writer, customScalarAdapters, value.claimCosmetic)
    }
  }

  object ClaimCosmetic : a_2<ClaimCosmeticMutation.ClaimCosmetic> {
    /**
     * Only "__typename" is named here. The remaining fields are handled by CosmeticFragment.
     */
    val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2): ClaimCosmeticMutation.ClaimCosmetic {
      var __typename: String? = null
      while(true) {
        when (reader.U0(RESPONSE_NAMES)) {
          0 -> __typename = b_2.a.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // a0 runs after the __typename loop and before CosmeticFragment reads from the same reader.
      // Keep this order.
      reader.a0()
      val cosmeticFragment = CosmeticFragmentImpl_ResponseAdapter.CosmeticFragment.fromJson(reader, customScalarAdapters)
      // __typename!! throws NullPointerException if "__typename" was missing from the response.
      return ClaimCosmeticMutation.ClaimCosmetic(
        __typename = __typename!!,
        cosmeticFragment = cosmeticFragment
      )
    }

    override fun toJson(writer: g_2, customScalarAdapters: u_2, value: ClaimCosmeticMutation.ClaimCosmetic) {
      writer.C("__typename")
      b_2.a.toJson(writer, customScalarAdapters, value.__typename)

      // CosmeticFragment writes its keys right after "__typename", with no enclosing key.
      CosmeticFragmentImpl_ResponseAdapter.CosmeticFragment.toJson(writer, customScalarAdapters, value.cosmeticFragment)
    }
  }
}
