/*
 * Describes a GraphQL query that sends one file name and reads back one url field, for use with
 * the Apollo runtime. The runtime takes the text, name and id from the companion constants. It
 * writes fileName through the variables adapter and parses the reply into Data with the response
 * adapter, guided by rootField's selection tree.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.ImageUploadUrlQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.ImageUploadUrlQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.type.Query
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters

/**
 * As a data class, two instances with the same fileName are equal, so the file name is part of the
 * operation's identity.
 */
data class ImageUploadUrlQuery(val fileName: String) : com.apollographql.apollo3.api.Query<ImageUploadUrlQuery.Data> {

    data class Data(val getUploadUrl: GetUploadUrl?) : com.apollographql.apollo3.api.Query.Data

    /**
     * Both getUploadUrl and url may be null, so callers must check two levels before using the
     * url.
     */
    data class GetUploadUrl(val url: String?)

    companion object {
        const val OPERATION_ID = "470647a9cebf50bd628c5b8107d8de3faa9fc27463ebd332a7b82ef9029bd177"
        const val OPERATION_DOCUMENT = "query ImageUploadUrlQuery(\$fileName: String!) { getUploadUrl(filename: \$fileName) { url } }"
        const val OPERATION_NAME = "ImageUploadUrlQuery"
    }

    override fun name() = OPERATION_NAME
    override fun id() = OPERATION_ID
    override fun document() = OPERATION_DOCUMENT
    override fun adapter(): Adapter<Data> = ImageUploadUrlQuery_ResponseAdapter.Data.obj(false)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) =
        ImageUploadUrlQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    override fun rootField() = CompiledField.Builder("data", Query.type)
        .selections(com.daltanor.cortex.models.graphql.selections.ImageUploadUrlQuerySelections.INSTANCE.root)
        .build()
}
