/*
 * Adapts a Kotlin function to an RxJava Consumer and discards the function's result.
 */
package com.daltanor.cortex.ui.discover

import io.reactivex.functions.Consumer

class ConsumerFunctionWrapper(private val function: (Any?) -> Any) : Consumer<Any?> {
    override fun accept(value: Any?) {
        function(value)
    }
}
