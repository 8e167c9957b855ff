/*
 * Wraps ExternalApiInterface calls for arbitrary URLs in RxJava Singles: one returns a response's
 * headers as a name-to-values map, the other downloads a body and decodes it into a Bitmap. Both
 * log the URL with Timber, run the network call on the io scheduler and convert the result inside
 * a flatMap through Single.fromCallable, so an exception during conversion becomes an error of the
 * returned Single. Nothing runs until the caller subscribes.
 */
package com.daltanor.cortex.sources;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltanor.cortex.network.ExternalApiInterface;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

import okhttp3.Headers;

import retrofit2.Response;

public final class RemoteSource {
  private final ExternalApiInterface externalApi;

  public RemoteSource(ExternalApiInterface externalApi) {
    Intrinsics.checkNotNullParameter(externalApi, "externalApi");
    this.externalApi = externalApi;
  }

  public final Single<Map<String, List<String>>> getHeaders(String url) {
    Intrinsics.checkNotNullParameter(url, "url");

    Timber.v("getHeaders: %s", url);

    Single<Map<String, List<String>>> single = this.externalApi
            .getHeaders(url)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .flatMap((response -> {
              Intrinsics.checkNotNullParameter(response, "response");
              // toHeaderMap uses OkHttp's toMultimap, which lower-cases names and gathers repeated
              // headers into one list; two Set-Cookie lines, for example, become one key with two
              // values.
              return Single.fromCallable(((Callable<Map<String, List<String>>>) (() -> toHeaderMap(response))));
            }))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    Intrinsics.checkNotNullExpressionValue(single, "externalApi.getHeaders(u…scribeOn(Schedulers.io())");
    return single;
  }

  public final Single<Bitmap> getBitmap(String url) {
    Intrinsics.checkNotNullParameter(url, "url");
    Timber.v("getBitmap: Downloading %s", url);

      Single<Bitmap> single = this.externalApi
              .getRaw(url)
              .subscribeOn(io.reactivex.schedulers.Schedulers.io())
              .flatMap((response) -> {
                  Intrinsics.checkNotNullParameter(response, "response");
                  Single<Bitmap> decoded = Single.fromCallable(() -> {
                      Timber.v("getBitmap: content-length %s", response.contentLength());
                      // If the stream cannot be decoded, decodeStream returns null, and
                      // fromCallable then fails the Single with a NullPointerException instead of
                      // emitting a value.
                      return BitmapFactory.decodeStream(response.byteStream());
                  });
                  return decoded;
              }).doOnSuccess((bitmap) -> {
                  Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
                  Timber.v("getBitmap: Bitmap decoded. " + bitmap.getWidth() + "x" + bitmap.getHeight() + " allocated=" + bitmap.getAllocationByteCount() + "bytes");
              }).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
      Intrinsics.checkNotNullExpressionValue(single, "externalApi.getRaw(url)\n…Schedulers.computation())");
      return single;
  }

  private static final Map toHeaderMap(Response response) {
      Headers headers = response.headers();
      return headers.toMultimap();
  }
}
