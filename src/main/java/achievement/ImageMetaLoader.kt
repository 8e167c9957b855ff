/*
 * Fetches the headers of a batch of remote images and publishes the resulting metadata list
 * through a BehaviorSubject. load emits a loading state, requests each image's headers on the io
 * scheduler, gathers them into one list, then either sorts it and emits success, or emits an
 * error.
 */
package achievement

import app.config3.ExternalApiRepository
import app.di.factory.UserPreferences
import app.util.addTo
import com.daltanor.cortex.models.RemoteImage
import com.daltanor.cortex.models.RemoteImageMeta
import com.daltanor.cortex.models.Resource
import io.reactivex.Observable
import io.reactivex.Single
import logging.Logger2
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.CompositeDisposable

class ImageMetaLoader(private val cortexPref: UserPreferences, private val remoteSource: ExternalApiRepository) {

    private val resultSubject: BehaviorSubject<Resource<MutableList<RemoteImageMeta>>> = BehaviorSubject.create()
    private val disposables = CompositeDisposable()

    /**
     * Because it is a BehaviorSubject, each new subscriber receives the latest emitted state right
     * away.
     */
    fun getResultSubject() = resultSubject

    /**
     * When the preference is off, this emits an empty resource and makes no request. Before
     * anything has been emitted, the latest value is null, so the status check passes.
     */
    fun load(remoteImages: List<RemoteImage>) {
        if (!isCortexEnabled()) {
            resultSubject.onNext(Resource.empty())
            return
        }
        if (resultSubject.getValue()?.status == 0) {
            return
        }
        resultSubject.onNext(Resource.loading())

        // flatMap can interleave results, so the collected list follows completion order rather
        // than input order, and onMetaListLoaded sorts it afterwards. A single failed request
        // sends the whole batch to onMetaListError. An empty input produces an empty success list.
        Observable.fromIterable(remoteImages)
            .flatMap(this::fetchMetaFor)
            .toList()
            .subscribeOn(Schedulers.io())
            .subscribe(this::onMetaListLoaded, this::onMetaListError)
            .addTo(disposables)
    }

    private fun fetchMetaFor(remoteImage: RemoteImage) = fetchMeta(remoteImage).toObservable()

    private fun onMetaListLoaded(list: MutableList<RemoteImageMeta>) {
        // Largest content length first; unknown lengths count as 0
        list.sortByDescending { it.contentLengthBytes ?: 0L }
        resultSubject.onNext(Resource.success(list))
    }

    private fun onMetaListError(e: Throwable) {
        Logger2.logError(e)
        resultSubject.onNext(Resource.error(e))
    }

    private fun fetchMeta(image: RemoteImage): Single<RemoteImageMeta> {
        return remoteSource.getHeaders(image.url).map { headers -> buildMeta(image, headers) }
    }

    private fun buildMeta(remoteImage: RemoteImage, map: Map<String, List<String>>): RemoteImageMeta {
        return RemoteImageMeta(remoteImage, map)
    }

    private fun isCortexEnabled() = cortexPref.isShowImageMeta
}
