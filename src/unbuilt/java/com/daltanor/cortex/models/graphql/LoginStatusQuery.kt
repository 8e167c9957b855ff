package com.daltanor.cortex.models.graphql

import c0.g_2
import com.daltanor.cortex.models.graphql.adapter.LoginStatusQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.LoginStatusQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.LoginStatusQuerySelections
import com.daltanor.cortex.models.graphql.type.LoginStatus
import com.daltanor.cortex.models.graphql.type.Query
import y.a_2
import y.b_2
import y.i0_2
import y.l_2
import y.m0_2
import y.u_2
import java.io.IOException
import java.util.Date

/**
 * accountCreatedDate may be null since the document declares the variable as DateTime without "!";
 * serializeVariables writes it through the variables adapter.
 */
data class LoginStatusQuery(
    val accountCreatedDate: Date?,
) : m0_2<LoginStatusQuery.Data> {
    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    override fun adapter(): a_2<Data> = b_2.d(LoginStatusQuery_ResponseAdapter.Data)

    fun rootField(): l_2 = l_2.a_2("data", Query.type)
        .c(LoginStatusQuerySelections.root)
        .b()

    @Throws(IOException::class)
    override fun serializeVariables(writer: g_2, customScalarAdapters: u_2) {
        LoginStatusQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun document(): String = OPERATION_DOCUMENT

    /**
     * deviceInfo and its loginStatus are both nullable, so callers must handle either being
     * absent.
     */
    data class Data(
        val deviceInfo: DeviceInfo?
    ) : i0_2.a_2

    data class DeviceInfo(
        val loginStatus: LoginStatus?
    )

    companion object {
        const val OPERATION_ID: String = "f5df38f5b22fded318426a447057a5450f1c4731590fff38c40118077c1f4f0f"

        /**
         * Selects only loginStatus under deviceInfo; DeviceInfo must gain a property for any field
         * added here.
         */
        const val OPERATION_DOCUMENT: String = "query LoginStatusQuery(\$accountCreatedDate: DateTime) { deviceInfo(accountCreatedDate: \$accountCreatedDate) { loginStatus } }"

        const val OPERATION_NAME: String = "LoginStatusQuery"
    }
}
