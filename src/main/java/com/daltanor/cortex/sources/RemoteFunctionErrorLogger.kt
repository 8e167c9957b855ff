/*
 * Error hook for remote reads that passes the throwable to logContentfulError without changing the
 * error flow.
 */
package com.daltanor.cortex.sources

import io.reactivex.functions.Consumer

internal class RemoteFunctionErrorLogger<T : Any>(
    private val function: ReadFromRemoteServerFunction<T>
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        function.source.logContentfulError(t)
    }
}
