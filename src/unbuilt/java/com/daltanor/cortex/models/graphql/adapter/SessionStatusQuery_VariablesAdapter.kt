package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.SessionStatusQuery
import com.daltanor.cortex.models.graphql.type.adapter.SessionCheckType_ResponseAdapter
import y.a_2
import y.b_2
import y.u_2

object SessionStatusQuery_VariablesAdapter : a_2<SessionStatusQuery> {

    override fun fromJson(reader: f_2, customScalarAdapters: u_2): SessionStatusQuery {
        // Only toJson is supported; this adapter never builds a query from JSON.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: g_2, customScalarAdapters: u_2, value: SessionStatusQuery) {
        writer.C("mode")
        // mode is written with SessionCheckType_ResponseAdapter, wrapped by b_2.b in the same way
        // as the other nested values.
        b_2.b(SessionCheckType_ResponseAdapter).toJson(writer, customScalarAdapters, value.mode)
    }
}
