package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterFirebaseTokenMutation
import y.a_2
import y.b_2
import y.u_2

object RegisterFirebaseTokenMutation_VariablesAdapter : a_2<RegisterFirebaseTokenMutation> {
    /**
     * Always throws IllegalStateException, because these variables are only ever written.
     */
    override fun fromJson(reader: f_2, customScalarAdapters: u_2): RegisterFirebaseTokenMutation {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: g_2,
        customScalarAdapters: u_2,
        value: RegisterFirebaseTokenMutation
    ) {
        writer.C("token")
        b_2.a.toJson(writer, customScalarAdapters, value.token)
    }
}
