package com.daltanor.cortex.network

import com.apollographql.apollo.exception.ApolloException

import d.d.a.a
import d.d.a.h.n as Response

import g.c.t as ObservableEmitter

import io.reactivex.exceptions.a as Exceptions

/**
 * Bridges Apollo callbacks to an emitter; each emission is skipped once the emitter is disposed.
 */
class CreateObservableCallback<T> internal constructor(
    private val emitter: ObservableEmitter<Response<T>>
) : a.a_2<T>() {
    override fun onFailure(e: ApolloException) {
        Exceptions.b(e)
        if (!emitter.isDisposed) {
            emitter.onError(e)
        }
    }

    override fun onResponse(response: Response<T>) {
        if (!emitter.isDisposed) {
            emitter.onNext(response)
        }
    }

    override fun onStatusEvent(event: a.b) {
        // Only the COMPLETED status ends the stream; all other status events are ignored.
        if (event == a.b.COMPLETED) {
            if (!emitter.isDisposed) {
                emitter.onComplete()
            }
        }
    }
}
