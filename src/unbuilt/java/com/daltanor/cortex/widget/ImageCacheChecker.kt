package com.daltanor.cortex.widget

import android.net.Uri
import app.util.parseUriOrNull
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imagepipeline.request.a_2
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import v4.b_2
import v4.c_2

/**
 * Every disk cache callback runs on this single shared pool of six threads.
 */
object ImageCacheChecker {
    private val executor: ExecutorService = Executors.newFixedThreadPool(6)

    /**
     * A null or unparsable URL yields false without any lookup. Otherwise the check starts only on
     * subscription.
     */
    fun isInDiskCache(imageUrl: String?): Single<Boolean> {
        val uri = imageUrl?.parseUriOrNull()

        if (uri == null) {
            return Single.just(false)
        }

        return Single.create<Boolean> { emitter ->
            checkDiskCache(uri, imageUrl, emitter)
        }
    }

    private fun checkDiskCache(
        uri: Uri,
        imageUrl: String?,
        emitter: SingleEmitter<Boolean>
    ) {
        val dataSource =
            z4.c_2.a().j(uri)
        dataSource.d(object : b_2<Boolean>() {
            override fun e(dataSource: c_2<Boolean>) {
                // The source's own throwable is preferred, with a message naming the URL as the
                // fallback.
                val throwable = if (dataSource.f()) dataSource.c() else null
                emitter.onError(
                    throwable ?: Exception("Cannot check if $imageUrl is in disk cache")
                )
            }

            override fun f(dataSource: c_2<Boolean>) {
                if (!dataSource.b()) {
                    emitter.onSuccess(false)
                    return
                }

                // A null result counts as not cached.
                emitter.onSuccess(dataSource.result == true)
            }
        }, executor)
    }

    /**
     * This never emits an error. Two of the listener callbacks emit false and one emits true, and
     * the request is sent only on subscription.
     */
    fun prefetchImage(url: String): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            prefetchAndReport(url, emitter)
        }
    }

    private fun prefetchAndReport(
        url: String,
        emitter: SingleEmitter<Boolean>
    ) {
        val requestListener = object : l6.a_2() {
            override fun c(request: a_2, requestId: String, isPrefetch: Boolean) {
                emitter.onSuccess(true)
            }

            override fun i(
                request: a_2,
                requestId: String,
                throwable: Throwable,
                isPrefetch: Boolean
            ) {
                emitter.onSuccess(false)
            }

            override fun k(requestId: String) {
                emitter.onSuccess(false)
            }
        }

        val request = ImageRequestBuilder.t(Uri.parse(url))
            .C(requestListener).a()

        z4.c_2.a().n(request, null)
    }
}
