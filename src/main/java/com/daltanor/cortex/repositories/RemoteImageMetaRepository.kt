/*
 * Loads header-based metadata for a list of remote images and publishes it through one
 * BehaviorSubject as a Resource. fetchRemoteImageMetas checks the preference gate, emits loading,
 * fetches each image's headers on the io scheduler, sorts the results and then emits success or
 * error.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.models.RemoteImage
import com.daltanor.cortex.models.RemoteImageMeta
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.sources.RemoteSource
import app.util.addTo

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class RemoteImageMetaRepository(
    val cortexPref: CortexPreferences,
    private val remoteSource: RemoteSource
) {
    val remoteImageMeta: BehaviorSubject<Resource<List<RemoteImageMeta>>> =
        BehaviorSubject.create<Resource<List<RemoteImageMeta>>>()

    protected val disposable = CompositeDisposable()

    private fun getImageMeta(image: RemoteImage): Single<RemoteImageMeta> {
        return remoteSource.getHeaders(image.url).map {
            RemoteImageMeta(image, it)
        }
    }

    fun fetchRemoteImageMetas(remoteImages: List<RemoteImage>) {
        if (!isFetchImageMetaEnabled()) {
            remoteImageMeta.onNext(Resource.empty())
            return
        }

        // If the current status is 0, repeated calls return without refetching. Before any value
        // is emitted the status is null, which never equals 0, so the first call proceeds.
        if (remoteImageMeta.value?.status == 0) {
            return
        }
        remoteImageMeta.onNext(Resource.loading())

        // Headers are requested per image and merged, so the collected list follows completion
        // order rather than input order. One failed request fails the whole batch and emits an
        // error, not a partial list.
        Observable.fromIterable(remoteImages)
            .flatMap { getImageMeta(it).toObservable() }
            .toList()
            .subscribeOn(Schedulers.io())
            .subscribe({
                if (it.size > 1) {
                    // Largest images first; unknown sizes count as zero
                    it.sortByDescending { remoteImageMeta -> remoteImageMeta.contentLengthBytes ?: 0L }
                }
                remoteImageMeta.onNext(Resource.success(it))
            }, {
                timber.log.Timber.w(it)
                remoteImageMeta.onNext(Resource.error(it))
            })
            .addTo(disposable)
    }

    fun isFetchImageMetaEnabled(): Boolean {
        return cortexPref.isShowImageMeta
    }
}
