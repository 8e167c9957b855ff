package com.daltanor.cortex.network

import g.c.l0.g_2

/**
 * Adapts a Kotlin function to g_2; the function's return value is discarded.
 */
internal class ApiGraphQLConsumer(private val function: (Any?) -> Any?) : g_2<Any?> {

    override fun accept(it: Any?) {
        function.invoke(it)
    }
}
