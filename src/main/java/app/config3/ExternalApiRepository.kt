/*
 * Wraps HTTP calls made outside GraphQL: downloading and decoding an image, reading a URL's
 * response headers, and fetching the public IP as text. Each public method starts a Single from
 * the external API interface, converts the raw response through a private extension with map or
 * flatMap, and assigns schedulers with subscribeOn.
 */
package app.config3

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.daltanor.cortex.network.ExternalApiInterface
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response
import timber.log.Timber

/**
 * This class is used to make external API calls which are outside of GraphQL.
 */
class ExternalApiRepository constructor(
    private val externalApi: ExternalApiInterface
) {
    fun downloadBitmap(url: String): Single<Bitmap> {
        Timber.i("getBitmap: Downloading %s", url)
        return externalApi.getRawBody(url)
            .subscribeOn(Schedulers.io())
            .flatMap { it.toBitmapObservable() }
            .doOnSuccess { bitmap -> bitmap.logBitmap() }
            .subscribeOn(Schedulers.computation())
    }

    fun getHeaders(url: String): Single<Map<String, List<String>>> {
        Timber.i("getHeaders: %s", url)
        return externalApi.getHeaders(url)
            .subscribeOn(Schedulers.io())
            .flatMap { it.toHeadersObservable() }
            .subscribeOn(Schedulers.io())
    }

    fun getPublicIp(): Single<String> {
        return externalApi.getRawBody("http://checkip.amazonaws.com/")
            .map { it.readPublicIp() }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Decoding is deferred into fromCallable, so it runs only when flatMap subscribes to the
     * returned Single, and an exception thrown while reading the stream becomes an error of the
     * chain.
     */
    private fun ResponseBody.toBitmapObservable(): SingleSource<Bitmap> {
        return Single.fromCallable { decodeBitmap() }
    }

    private fun ResponseBody.decodeBitmap(): Bitmap? {
        Timber.i("getBitmap: content-length %s", contentLength())
        // BitmapFactory.decodeStream returns null when the bytes are not a decodable image, and
        // fromCallable then signals an error, because an RxJava 2 Single cannot emit null.
        return BitmapFactory.decodeStream(this.byteStream())
    }

    private fun Bitmap.logBitmap() {
        Timber.i("getBitmap: Bitmap decoded. ${this.width}x${this.height} allocated=${this.allocationByteCount}bytes")
    }

    private fun Response<*>.toHeadersObservable(): SingleSource<Map<String, List<String>>> {
        return Single.fromCallable { extractHeaders() }
    }

    private fun Response<*>.extractHeaders(): Map<String, List<String>> {
        // toMultimap lowercases header names and groups repeated names into one list, so a header
        // sent twice yields a list of two values.
        return headers().toMultimap()
    }

    private fun ResponseBody.readPublicIp(): String {
        // string() reads the whole body, and trim removes surrounding whitespace such as a
        // trailing newline, so only the address text remains.
        return string().trim()
    }
}
