/*
 * OkHttp interceptor that reads the level once per call and passes the request straight through at
 * NONE. At any other level it logs the request, forwards it down the chain, times the wait, then
 * logs the response. Every line goes to the one logger.
 */
package com.daltanor.cortex.utils

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import timber.log.Timber
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

/**
 * Logs HTTP requests and responses. [level] decides how much: the request and status lines
 * (BASIC), also headers (HEADERS), also text bodies (BODY). Only the headers named in
 * [logRequestHeaderNames] and [logResponseHeaderNames] are printed; null prints them all.
 */
open class CortexHttpLoggingInterceptor @JvmOverloads constructor(
    private val logger: Logger = Logger.DEFAULT
) : Interceptor {

    enum class Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    fun interface Logger {
        fun log(message: String)

        companion object {
            @JvmField
            val DEFAULT: Logger = Logger { Timber.d(it) }
        }
    }

    @Volatile
    var level: Level = Level.NONE

    var logRequestHeaderNames: Set<String>? = null

    var logResponseHeaderNames: Set<String>? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        // Copying the volatile level into a local means a change made during the call cannot mix
        // two levels within one exchange.
        val level = this.level
        val request = chain.request()
        if (level == Level.NONE) {
            return chain.proceed(request)
        }
        val logHeaders = level == Level.HEADERS || level == Level.BODY
        val logBody = level == Level.BODY

        val requestBody = request.body
        // contentLength() is -1 when the length is unknown, and it is printed as it comes.
        logger.log("--> ${request.method} ${request.url}" +
            (requestBody?.let { " (${it.contentLength()}-byte body)" } ?: ""))
        if (logHeaders) {
            request.headers.forEach { (name, value) ->
                if (logRequestHeaderNames?.any { it.equals(name, ignoreCase = true) } != false) {
                    logger.log("$name: $value")
                }
            }
        }
        if (logBody && requestBody != null) {
            val buffer = Buffer()
            // The body is written into a fresh buffer that is only used for logging.
            requestBody.writeTo(buffer)
            // Falls back to UTF-8 when there is no content type or it names no charset.
            val charset = requestBody.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
            if (CortexHttpLoggingInterceptorKt.isProbablyUtf8(buffer)) {
                logger.log(buffer.readString(charset))
            } else {
                logger.log("(binary ${requestBody.contentLength()}-byte body omitted)")
            }
        }
        logger.log("--> END ${request.method}")

        // The timing covers only the rest of the chain, not the logging above. toMillis truncates,
        // so 2,900,000 ns logs as 2ms.
        val startNs = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            // The failure is logged and then rethrown unchanged, so the caller still sees the same
            // exception.
            logger.log("<-- HTTP FAILED: $e")
            throw e
        }
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        logger.log("<-- ${response.code} ${response.message} ${response.request.url} (${tookMs}ms)")
        if (logHeaders) {
            response.headers.forEach { (name, value) ->
                if (logResponseHeaderNames?.any { it.equals(name, ignoreCase = true) } != false) {
                    logger.log("$name: $value")
                }
            }
        }
        val responseBody = response.body
        if (logBody && responseBody != null) {
            // The body is read from a copy, so the caller still gets all of it.
            val source = responseBody.source()
            // Pulls the whole response body into memory before cloning, so a large or streamed
            // body is held in full here.
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer.clone()
            val charset: Charset = responseBody.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
            if (CortexHttpLoggingInterceptorKt.isProbablyUtf8(buffer)) {
                logger.log(buffer.readString(charset))
            } else {
                // This size is the count of buffered bytes, not the declared content length.
                logger.log("(binary ${buffer.size}-byte body omitted)")
            }
        }
        logger.log("<-- END HTTP")
        return response
    }
}
