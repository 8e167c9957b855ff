package com.daltanor.cortex.utils

import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

/**
 * Tells the server the device's language: every request gets an Accept-Language header with the
 * current default locale as a BCP 47 tag.
 */
class AcceptLanguageHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Accept-Language", localeToBcp47Language(Locale.getDefault()))
            .build()
        return chain.proceed(request)
    }

    companion object {
        /** For example Locale("en", "US") gives "en-US". */
        @JvmStatic
        fun localeToBcp47Language(locale: Locale): String = locale.toLanguageTag()
    }
}
