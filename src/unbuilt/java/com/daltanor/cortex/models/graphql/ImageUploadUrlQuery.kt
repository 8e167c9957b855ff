package com.daltanor.cortex.models.graphql

import c0.g_2
import com.daltanor.cortex.models.graphql.adapter.ImageUploadUrlQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.ImageUploadUrlQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.type.Query
import y.a_2
import y.b_2
import y.i0_2
import y.l_2
import y.m0_2
import y.u_2

/**
 * Being a data class, two queries are equal exactly when fileName matches. The property is
 * non-null to match the String! variable.
 */
data class ImageUploadUrlQuery(val fileName: String) : m0_2<ImageUploadUrlQuery.Data> {

    data class Data(val getUploadUrl: GetUploadUrl?) : i0_2.a_2

    /**
     * Both url and getUploadUrl may be null.
     */
    data class GetUploadUrl(val url: String?)

    companion object {
        const val OPERATION_ID = "470647a9cebf50bd628c5b8107d8de3faa9fc27463ebd332a7b82ef9029bd177"
        /**
         * The variable is $fileName but the server argument is filename, so renaming one leaves
         * the other unchanged.
         */
        const val OPERATION_DOCUMENT = "query ImageUploadUrlQuery(\$fileName: String!) { getUploadUrl(filename: \$fileName) { url } }"
        const val OPERATION_NAME = "ImageUploadUrlQuery"
    }

    override fun name() = OPERATION_NAME
    override fun id() = OPERATION_ID
    override fun document() = OPERATION_DOCUMENT
    override fun adapter(): a_2<Data> = b_2.d(ImageUploadUrlQuery_ResponseAdapter.Data, false)
    override fun serializeVariables(writer: g_2, customScalarAdapters: u_2) =
        ImageUploadUrlQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    fun rootField() = l_2.a_2("data", Query.type)
        .c(com.daltanor.cortex.models.graphql.selections.ImageUploadUrlQuerySelections.root)
        .b()
}
