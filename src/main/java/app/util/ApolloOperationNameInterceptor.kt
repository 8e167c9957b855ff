/*
 * Rewrites each outgoing request so that a non-empty X-APOLLO-OPERATION-NAME header value is also
 * sent as an "operation" query parameter, then hands the request on down the chain.
 */
package app.util

import android.text.TextUtils
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

// Copies the Apollo operation name header into an "operation" query parameter.
class ApolloOperationNameInterceptor : Interceptor {
      @Throws(IOException::class)
      override fun intercept(chain: Interceptor.Chain): Response {
          var original = chain.request()
          try {
              val headerValue = original.header("X-APOLLO-OPERATION-NAME")
              if (!TextUtils.isEmpty(headerValue)) {
                  val newUrl: HttpUrl = original.url.newBuilder().addEncodedQueryParameter("operation", headerValue!!).build()
                  original = original.newBuilder().url(newUrl).build()
              }
          } catch (e: Exception) {
              // ignore
          }
          // Any exception while rewriting leaves the request unchanged, so the call still
          // proceeds.
          return chain.proceed(original)
      }
  }
