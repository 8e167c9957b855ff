package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterEventMutation
import y.a_2
import y.b_2
import y.u_2

object RegisterEventMutation_VariablesAdapter : a_2<RegisterEventMutation> {
    /**
     * Always throws, because this adapter is only used to write variables.
     */
    override fun fromJson(reader: f_2, customScalarAdapters: u_2): RegisterEventMutation {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: g_2,
        customScalarAdapters: u_2,
        value: RegisterEventMutation
    ) {
        // Writes name and then meta as two keys of one variables object. Each key is written
        // before its value.
        writer.C("name")
        b_2.a.toJson(writer, customScalarAdapters, value.name)
        writer.C("meta")
        b_2.m.toJson(writer, customScalarAdapters, value.meta)
    }
}
