/*
 * Passes each remote fetch error to the source's Contentful error logging without handling it.
 */
package com.daltanor.cortex.sources

import io.reactivex.functions.Consumer

internal class RemoteErrorLogger(private val outer: RemoteSingleFactory) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        outer.source.logContentfulError(e)
    }
}
