/*
 * An OkHttp interceptor that writes each exchange to a Logger2 as tagged lines, with the detail
 * chosen by the volatile level. NONE passes the call straight through, BASIC logs start and result
 * lines, HEADERS adds headers with masked values, and BODY adds bodies. Every line of one exchange
 * carries the same bracketed id, taken from the X-Razer-Request-ID header or made up as a random
 * UUID. The start and result lines end with a user description decoded from the X-Razer-JWT
 * header. Bodies are copied or read through clones, so the request and response the chain sees
 * stay readable.
 */
package app.util

import ads.CortexUserManager
import ads.LoginState
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets.UTF_8
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.promisesBody
import okio.Buffer
import okio.GzipSource

/**
 * The class is open for subclassing, and the logger receives every line. level starts at NONE, so
 * nothing is logged until withLevel or a direct assignment raises it.
 */
open class LoggingInterceptor2(
    private val logger: Logger2,
) : Interceptor {

    /**
     * Set to [LogLevel.BODY] to show request/response body
     */
    @Volatile
    var level: LogLevel = LogLevel.NONE

    /**
     * Levels are cumulative: intercept treats BODY as implying HEADERS, and any level other than
     * NONE logs the start and result lines.
     */
    enum class LogLevel {
        /** No logs  */
        NONE,

        /** Logs request and response lines. */
        BASIC,

        /** Logs request and response lines and their respective headers. */
        HEADERS,

        /** Logs request and response lines and their respective headers and bodies (if present). */
        BODY;
    }

    /**
     * Receives every line intercept produces; a multi-line message arrives as one string with
     * embedded newlines.
     */
    interface Logger2 {
        fun log(string: String)
    }

    /** Change the level at which this interceptor logs.  */
    fun withLevel(level: LogLevel): LoggingInterceptor2 {
        // Writes the volatile field and returns this, so the call can be chained where the
        // interceptor is built.
        this.level = level
        return this
    }

    /**
     * True only for a Content-Encoding other than identity or gzip (case ignored), such as br. A
     * missing header counts as not encoded, and gzip response bodies are inflated further down
     * instead of being skipped.
     */
    private fun isEncodedBody(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"] ?: return false
        return !contentEncoding.equals("identity", ignoreCase = true) &&
                !contentEncoding.equals("gzip", ignoreCase = true)
    }

    /**
     * A plain substring test, so image/png and any type containing image anywhere match.
     */
    private fun isImageBody(headers: Headers): Boolean {
        val contentType = headers["Content-Type"]
        return contentType != null && contentType.contains("image")
    }

    /**
     * Returns null when the payload cannot be decoded. Otherwise the guest claim, read as a
     * string, maps true to GUEST, false to LOGGED_IN and anything else, including a missing claim,
     * to a question mark; the uuid claim follows it.
     */
    private fun describeUser(X_RAZER_JWT_header: String?): String? {
        val json = CortexUserManager.decodeJwtPayload(X_RAZER_JWT_header) ?: return null
        val state = if (json.optString("cortex_mobile/is_guest") == "true") LoginState.GUEST
        else if (json.optString("cortex_mobile/is_guest") == "false") LoginState.LOGGED_IN
        else "?"
        val uuid = json.optString("uuid") ?: ""
        return "$state $uuid"
    }

    /**
     * Names are matched exactly, case included, against header names as they appear in the request
     * or response.
     */
    @Volatile
    private var maskedHeaders: Set<String> = setOf("X-Razer-JWT")

    /**
     * All headers go on one log line separated by " | ", and the value of each masked name is
     * replaced by a block placeholder.
     */
    private fun logHeaders(prefix: String, headers: Headers) {
        logger.log(prefix + headers.map { (name, value) ->
            "$name: ${if (name in maskedHeaders) "██" else value}"
        }.joinToString(" | "))
    }

    /**
     * Only the end of the whole URL is checked. An image URL followed by a query string, such as
     * a.png?w=10, therefore does not count as binary.
     */
    private fun isBinaryUrl(url: String): Boolean {
        val lower = url.lowercase(Locale.ENGLISH)
        return lower.endsWith(".png")
                || lower.endsWith(".jpg")
                || lower.endsWith(".gif")
                || lower.endsWith(".webp")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // The level is read once, so a change from another thread mid-call cannot mix levels
        // within one exchange.
        val localLevel = level
        val request = chain.request()
        if (localLevel == LogLevel.NONE) {
            return chain.proceed(request)
        }

        val url = request.url.toString()

        /** nullable */
        val requestIdHeader = request.headers["X-Razer-Request-ID"]
        // The shared id lets the separate log lines of concurrent calls be matched up. Without the
        // header, each call gets a fresh random id.
        val requestIdStr = "[" + (requestIdHeader ?: UUID.randomUUID().toString()) + "]"
        val logBody = localLevel == LogLevel.BODY
        val logHeaders = logBody || localLevel == LogLevel.HEADERS
        /**
         * `X-Razer-JWT` is available for tracking who made the request
         *   by parsing its `uuid` and `cortex_mobile/is_guest` claim
         */
        val jwt = request.headers["X-Razer-JWT"]
        val user = describeUser(jwt)
        val requestBody = request.body
        val connection = chain.connection()
        var requestStartMessage = ("--> "
                + request.method + ' ' + requestIdStr + ' ' + request.url + (if (connection != null) " " + connection.protocol() else "")
                + ' ' + user)
        // The body size is added here only at BASIC, and an unknown length prints as -1.
        if (!logHeaders && requestBody != null) {
            requestStartMessage += " (${requestBody.contentLength()}-byte body)"
        }
        logger.log(requestStartMessage)

        if (logHeaders) {
            val headers = request.headers

            // Content-Type and Content-Length come from the body object and may be absent from the
            // header list. They are logged on their own lines only when the headers lack them.
            if (requestBody != null) {
                val contentType = requestBody.contentType()
                if (contentType != null && headers["Content-Type"] == null) {
                    logger.log("Content-Type: $contentType")
                }
                if (requestBody.contentLength() != -1L && headers["Content-Length"] == null) {
                    logger.log("--> $requestIdStr \nContent-Length: ${requestBody.contentLength()}")
                }
            }

            // Header lines are skipped for requests whose URL ends in an image extension; the same
            // check is applied to the response headers.
            if (!isBinaryUrl(url)) {
                logHeaders("--> REQUEST HEADERS $requestIdStr \n", headers)
            }

            if (logBody && requestBody != null) {
                // Encoded, duplex and one-shot bodies are not copied. A one-shot body can be
                // written only once, so writing it into a buffer here would leave nothing for the
                // real call.
                if (isEncodedBody(request.headers)) {
                    logger.log("--> END $requestIdStr ${request.method} (encoded body omitted)")
                } else if (requestBody.isDuplex()) {
                    logger.log("--> END $requestIdStr ${request.method} (duplex request body omitted)")
                } else if (requestBody.isOneShot()) {
                    logger.log("--> END $requestIdStr ${request.method} (one-shot body omitted)")
                } else {
                    // writeTo copies the whole body into a separate buffer, and the real request
                    // writes it again when sent.
                    val buffer = Buffer()
                    requestBody.writeTo(buffer)

                    val contentType = headers["Content-Type"]
                    // An octet-stream content type forces the binary path even if the sampled
                    // bytes look like text.
                    val isPdf = contentType != null && contentType.contains("octet-stream", true)

                    // isPrintableText looks only at the first 64 bytes. A body that starts as text
                    // but has control bytes later is still logged as text.
                    if (buffer.isPrintableText() && !isPdf) {
                        logger.log("--> REQUEST BODY $requestIdStr \n" + buffer.readString(UTF_8))
                        logger.log(
                            "--> END $requestIdStr ${request.method}" +
                                    " (${requestBody.contentLength()}-byte body)"
                        )
                    } else if (buffer.size < 0x20000) {
                        // only do this is small enough
                        val b64 = buffer.readByteArray().toBase64()
                        // Binary bodies under 0x20000 bytes (131072) are logged in full through
                        // toBase64. A 200000-byte binary body falls to the next branch, and only
                        // its length is logged.
                        logger.log("--> REQUEST BODY $requestIdStr \n" + b64)
                        logger.log(
                            "--> END $requestIdStr ${request.method} (binary ($contentType)) " +
                                    "${requestBody.contentLength()}-byte body, " +
                                    "B64 representation in logger ONLY"
                        )
                    } else {
                        logger.log(
                            "--> END $requestIdStr ${request.method}" +
                                    " (binary) " +
                                    "${requestBody.contentLength()}-byte body omitted"
                        )
                    }
                }
            } else {
                logger.log("--> END $requestIdStr ${request.method}")
            }
        }

        // Timing starts only here, so the took time covers proceed and the rest of the chain, not
        // the request logging above.
        val startNs = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            // The failure is logged with the id and user, then rethrown so callers see the same
            // exception as they would without this interceptor.
            logger.log("<-- HTTP FAILED: $requestIdStr ($e) ${request.url} $user")
            throw e
        }

        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        val responseBody = response.body!!
        // An unknown response length comes back as -1 and is shown as unknown-length.
        val contentLength = responseBody.contentLength()
        val bodySize =
            if (contentLength != -1L) "$contentLength-byte" else "unknown-length"
        logger.log(
            "<-- ${response.code} " + requestIdStr +
                    " ($bodySize body)" +
                    " (took ${tookMs}ms) " +
                    (if (response.message.isEmpty()) "" else " " + response.message) +
                    ' ' + response.request.url + ", " + user
        )

        if (logHeaders) {
            val headers = response.headers
            if (!isBinaryUrl(url)) {
                logHeaders("<-- RESPONSE HEADERS $requestIdStr \n", headers)
            }

            // Without BODY, or when the response promises no body (such as a HEAD request or a
            // 204), only the end marker is logged.
            if (!logBody || !response.promisesBody()) {
                logger.log("<-- END HTTP $requestIdStr")
            } else if (isEncodedBody(response.headers)) {
                logger.log("<-- END HTTP $requestIdStr (encoded body omitted)")
            } else if (isImageBody(response.headers)) {
                logger.log("<-- END HTTP $requestIdStr (image $contentLength-byte body omitted)")
            } else {
                val url = response.request.url.toString()
                // Play Store details pages are matched by URL, and their HTML bodies are never
                // logged.
                if (url.contains("https://play.google.com/store/apps/details", false)) {
                    logger.log("<-- END HTTP $requestIdStr ${request.method} (Play Store html body omitted)")
                } else {
                    val source = responseBody.source()
                    // Requesting Long.MAX_VALUE bytes makes the source pull the whole body into
                    // its own buffer without consuming it, so the caller can still read every
                    // byte.
                    source.request(Long.MAX_VALUE) // Buffer the entire body.
                    // Until the gzip step below swaps it out, buffer is the source's own buffer,
                    // which is why every read from it goes through clone.
                    var buffer = source.buffer

                    var gzippedLength: Long? = null
                    if ("gzip".equals(headers["Content-Encoding"], ignoreCase = true)) {
                        // The compressed size is kept before inflating, and a clone is inflated so
                        // the source buffer keeps the gzipped bytes the caller expects. For
                        // example, 1000 gzipped bytes inflating to 4000 end with (4000-byte,
                        // 1000-gzipped-byte body).
                        gzippedLength = buffer.size
                        GzipSource(buffer.clone()).use { gzippedResponseBody ->
                            buffer = Buffer()
                            buffer.writeAll(gzippedResponseBody)
                        }
                    }

                    // The charset comes from the response content type and falls back to UTF-8
                    // when none is given.
                    val charset: Charset =
                        responseBody.contentType()?.charset(UTF_8) ?: UTF_8

                    // Returning early here still hands back the untouched response.
                    if (!buffer.isPrintableText()) {
                        logger.log(
                            "<-- END HTTP $requestIdStr (binary ${buffer.size}-byte body omitted)"
                        )
                        return response
                    }

                    // A contentLength of -1 (unknown) still logs the body; only a declared zero
                    // length skips it.
                    if (contentLength != 0L) {
                        // Reading from a clone leaves buffer intact, so its size is right in the
                        // end line and the source buffer is not drained.
                        logger.log("<-- BODY $requestIdStr  \n" + buffer.clone().readString(charset))
                    }

                    if (gzippedLength != null) {
                        logger.log(
                            "<-- END HTTP $requestIdStr (" +
                                    "${buffer.size}-byte, " +
                                    "$gzippedLength-gzipped-byte body" +
                                    ")"
                        )
                    } else {
                        logger.log(
                            "<-- END HTTP $requestIdStr (" +
                                    "${buffer.size}-byte body" +
                                    ")"
                        )
                    }
                }
            }
        }

        // The response is returned as received; logging never replaces or rewraps it.
        return response
    }
}
