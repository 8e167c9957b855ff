/*
 * Carries a coroutine dispatcher as an Apollo ExecutionContext element, keyed by its companion
 * Key2 so it can be merged into an execution context and looked up in it.
 */
package app.apollo

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import com.apollographql.apollo3.api.ExecutionContext

class DispatcherContext(val dispatcher: CoroutineDispatcher, private val coroutineScope: CoroutineScope) :
    ExecutionContext.Element {
    companion object Key2 : ExecutionContext.Key<DispatcherContext>

    override val key: ExecutionContext.Key<*>
        get() = Key2
}
