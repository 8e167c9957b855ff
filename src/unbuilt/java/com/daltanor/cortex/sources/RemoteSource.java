package com.daltanor.cortex.sources;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltanor.cortex.network.ExternalApiInterface;

import g.c.a0;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.a0.d.n;

import m.a.a;

import okhttp3.Headers;

import retrofit2.Response;

public final class RemoteSource {
  private final ExternalApiInterface externalApi;

  public RemoteSource(ExternalApiInterface externalApi) {
    n.g(externalApi, "externalApi");
    this.externalApi = externalApi;
  }

  /**
   * Emits the response headers as a multimap. Repeated header names are gathered into one list per
   * name.
   */
  public final a0<Map<String, List<String>>> getHeaders(String url) {
    n.g(url, "url");

    a.h("getHeaders: %s", url);

    a0<Map<String, List<String>>> single = this.externalApi
            .getHeaders(url)
            .subscribeOn(g.c.s0.a.c())
            .flatMap((response -> {
              n.g(response, "response");
              // The conversion is deferred into fromCallable so it runs only when the inner single
              // is subscribed.
              return a0.fromCallable(((Callable<Map<String, List<String>>>) (() -> toHeaderMap(response))));
            }))
            .subscribeOn(g.c.s0.a.c());
    n.f(single, "externalApi.getHeaders(u…scribeOn(Schedulers.io())");
    return single;
  }

  /**
   * Decodes the full response body into one Bitmap. Large images are held in memory whole.
   */
  public final a0<Bitmap> getBitmap(String url) {
    n.g(url, "url");
    a.h("getBitmap: Downloading %s", url);

      a0<Bitmap> single = this.externalApi
              .getRaw(url)
              .subscribeOn(g.c.s0.a.c())
              .flatMap((response) -> {
                  n.g(response, "response");
                  a0<Bitmap> decoded = a0.fromCallable(() -> {
                      a.h("getBitmap: content-length %s", response.contentLength());
                      // BitmapFactory.decodeStream returns null when the bytes cannot be decoded.
                      // The success log below dereferences the bitmap.
                      return BitmapFactory.decodeStream(response.byteStream());
                  });
                  return decoded;
              }).doOnSuccess((bitmap) -> {
                  n.f(bitmap, "bitmap");
                  a.h("getBitmap: Bitmap decoded. " + bitmap.getWidth() + "x" + bitmap.getHeight() + " allocated=" + bitmap.getAllocationByteCount() + "bytes");
              }).subscribeOn(g.c.s0.a.a());
      n.f(single, "externalApi.getRaw(url)\n…Schedulers.computation())");
      return single;
  }

  private static final Map toHeaderMap(Response response) {
      Headers headers = response.headers();
      return headers.toMultimap();
  }
}
