package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2

import com.daltanor.cortex.models.graphql.VerifyGooglePlayPurchaseMutation

import y.a_2
import y.b_2
import y.u_2

object VerifyGooglePlayPurchaseMutation_VariablesAdapter : a_2<VerifyGooglePlayPurchaseMutation> {

    override fun fromJson(reader: f_2, customScalarAdapters: u_2): VerifyGooglePlayPurchaseMutation {
        throw IllegalStateException("Input type used in output position")
    }

    /**
     * Reading always throws above. Both keys are always written, sign data first, then signature.
     */
    override fun toJson(writer: g_2, customScalarAdapters: u_2, value: VerifyGooglePlayPurchaseMutation) {
        writer.C("purchaseSignData")
        b_2.a.toJson(writer, customScalarAdapters, value.purchaseSignData)
        writer.C("purchaseSignature")
        b_2.a.toJson(writer, customScalarAdapters, value.purchaseSignature)
    }
}
