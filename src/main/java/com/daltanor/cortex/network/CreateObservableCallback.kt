/*
 * Bridges a callback-based Apollo call into an RxJava ObservableEmitter. Each response goes out
 * through onNext, a failure ends the stream with onError, and the COMPLETED status event calls
 * onComplete. Every call checks isDisposed first, so nothing is pushed to a subscriber that has
 * already disposed.
 */
package com.daltanor.cortex.network

import com.apollographql.apollo.exception.ApolloException

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.api.Response as Response

import io.reactivex.ObservableEmitter as ObservableEmitter

import io.reactivex.exceptions.Exceptions as Exceptions

class CreateObservableCallback<T> internal constructor(
    private val emitter: ObservableEmitter<Response<T>>
) : ApolloCall.Callback<T>() {
    override fun onFailure(e: ApolloException) {
        // Fatal errors, as RxJava classes them, are rethrown here before anything reaches the
        // emitter.
        Exceptions.throwIfFatal(e)
        if (!emitter.isDisposed) {
            emitter.onError(e)
        }
    }

    override fun onResponse(response: Response<T>) {
        if (!emitter.isDisposed) {
            emitter.onNext(response)
        }
    }

    override fun onStatusEvent(event: ApolloCall.StatusEvent) {
        // Other status events are ignored, so the stream completes only on COMPLETED.
        if (event == ApolloCall.StatusEvent.COMPLETED) {
            if (!emitter.isDisposed) {
                emitter.onComplete()
            }
        }
    }
}
