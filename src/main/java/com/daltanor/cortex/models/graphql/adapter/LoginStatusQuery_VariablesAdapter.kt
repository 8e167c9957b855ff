/*
 * Serializes LoginStatusQuery's single variable, accountCreatedDate, by writing its name and then
 * its value through the adapter registered in customScalarAdapters for the DateTime scalar.
 * Reading variables back is rejected with IllegalStateException.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.daltanor.cortex.models.graphql.LoginStatusQuery
import com.daltanor.cortex.models.graphql.type.DateTime

object LoginStatusQuery_VariablesAdapter : Adapter<LoginStatusQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LoginStatusQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LoginStatusQuery) {
        writer.name("accountCreatedDate")
        // nullable() writes a null date as JSON null and passes a non-null date unchanged to the
        // DateTime scalar adapter.
        customScalarAdapters.responseAdapterFor<Any>(DateTime.type).nullable().toJson(writer, customScalarAdapters, value.accountCreatedDate)
    }
}
