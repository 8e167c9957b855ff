/*
 * Adapts a Kotlin function to an RxJava Consumer: the function runs on every value and its result
 * is discarded.
 */
package com.daltanor.cortex.network

import io.reactivex.functions.Consumer

internal class ApiGraphQLConsumer(private val function: (Any?) -> Any?) : Consumer<Any?> {

    override fun accept(it: Any?) {
        function.invoke(it)
    }
}
