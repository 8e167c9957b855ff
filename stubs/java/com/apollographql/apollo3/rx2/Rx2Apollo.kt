/*
 * Stand-in for Apollo Kotlin 3's RxJava 2 support (com.apollographql.apollo3:apollo-rx2-support,
 * not served): a call's responses as a Flowable, collected from the call's Flow.
 */
package com.apollographql.apollo3.rx2

import com.apollographql.apollo3.ApolloCall
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The call's responses; the call runs when the Flowable is subscribed and stops when it is
 * disposed.
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
fun <D : Operation.Data> ApolloCall<D>.rxFlowable(): Flowable<ApolloResponse<D>> =
    Flowable.create({ emitter ->
        val job = GlobalScope.launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            try {
                toFlow().collect { emitter.onNext(it) }
                emitter.onComplete()
            } catch (e: Throwable) {
                emitter.tryOnError(e)
            }
        }
        emitter.setCancellable { job.cancel() }
    }, BackpressureStrategy.BUFFER)
