package app.apollo

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import com.apollographql.apollo3.api.ExecutionContext

class DispatcherContext(val dispatcher: CoroutineDispatcher, private val coroutineScope: CoroutineScope) :
    ExecutionContext.c_2 {
    companion object Key2 : ExecutionContext.d_2<DispatcherContext>

    override val key: ExecutionContext.d_2<*>
        get() = Key2
}
