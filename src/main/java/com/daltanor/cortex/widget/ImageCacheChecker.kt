/*
 * Wraps two Fresco image pipeline calls as RxJava Singles. One reports whether a URL is already in
 * the disk cache, and the other prefetches a URL to disk and reports whether that worked. Each
 * Single.create body runs only when subscribed, once per subscriber. Disk-cache results are
 * delivered on a shared pool of six threads.
 */
package com.daltanor.cortex.widget

import android.net.Uri
import app.util.parseUriOrNull
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imagepipeline.request.ImageRequest
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource

object ImageCacheChecker {
    /**
     * The pool lives as long as the process and is never shut down; downstream code runs on these
     * threads unless the caller switches threads.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(6)

    fun isInDiskCache(imageUrl: String?): Single<Boolean> {
        val uri = imageUrl?.parseUriOrNull()

        // A null or unparseable URL completes with false at once, without querying Fresco.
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
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().isInDiskCache(uri)
        dataSource.subscribe(object : BaseDataSubscriber<Boolean>() {
            override fun onFailureImpl(dataSource: DataSource<Boolean>) {
                // Uses the data source's own failure cause when there is one, or else an exception
                // naming the URL.
                val throwable = if (dataSource.hasFailed()) dataSource.getFailureCause() else null
                emitter.onError(
                    throwable ?: Exception("Cannot check if $imageUrl is in disk cache")
                )
            }

            override fun onNewResultImpl(dataSource: DataSource<Boolean>) {
                // An unfinished result completes the Single with false; a Single takes only one
                // value, so a later final result is ignored.
                if (!dataSource.isFinished()) {
                    emitter.onSuccess(false)
                    return
                }

                // A null result counts as false.
                emitter.onSuccess(dataSource.result == true)
            }
        }, executor)
    }

    fun prefetchImage(url: String): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            prefetchAndReport(url, emitter)
        }
    }

    private fun prefetchAndReport(
        url: String,
        emitter: SingleEmitter<Boolean>
    ) {
        val requestListener = object : com.facebook.imagepipeline.listener.BaseRequestListener() {
            // Success, failure and cancellation each complete with a value, so this Single never
            // errors, and a failed prefetch shows up as false.
            override fun onRequestSuccess(request: ImageRequest, requestId: String, isPrefetch: Boolean) {
                emitter.onSuccess(true)
            }

            override fun onRequestFailure(
                request: ImageRequest,
                requestId: String,
                throwable: Throwable,
                isPrefetch: Boolean
            ) {
                emitter.onSuccess(false)
            }

            override fun onRequestCancellation(requestId: String) {
                emitter.onSuccess(false)
            }
        }

        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
            .setRequestListener(requestListener).build()

        // Results reach the emitter only through the listener attached to the request; no caller
        // context is passed.
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().prefetchToDiskCache(request, null)
    }
}
