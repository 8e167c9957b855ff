/*
 * Builds the app's networking graph for Dagger: one shared disk Cache, a set of singleton
 * interceptors, and from them several OkHttp clients, Retrofit instances and a GraphQL Apollo
 * client. On the default and gold clients each request passes the header, Accept-Language and
 * error interceptors in that order, then the logging and Stetho network interceptors. The Apollo
 * client puts a suspending auth interceptor ahead of its own OkHttp client. The error interceptor
 * picks a backend by matching the request URL against environment URLs; it throws typed exceptions
 * for two backends and posts app events for the GraphQL server.
 */
package com.daltanor.cortex.di.modules

import android.util.Pair
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.configuration.AppEnvironment
import com.daltanor.cortex.configuration.CortexConstants
import com.daltanor.cortex.configuration.DTConfig
import app.config.GoldEnvironment
import com.daltanor.cortex.configuration.ServerEnvironment
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.exceptions.GoamaAPIException
import com.daltanor.cortex.exceptions.RazerGoldException
import com.daltanor.cortex.managers.AppManager
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.SimManager
import com.daltanor.cortex.models.api.ServerStatus
import com.daltanor.cortex.models.api.gold.RazerGoldError
import com.daltanor.cortex.models.events.AppUpdate
import com.daltanor.cortex.models.events.ServiceUnavailable
import com.daltanor.cortex.models.events.UnauthorizedSession
import com.daltanor.cortex.models.graphql.type.DateTime
import com.daltanor.cortex.models.user.CortexUserAuth
import com.daltanor.cortex.network.BigDataInterface
import com.daltanor.cortex.network.DigitalTurbineInterface
import com.daltanor.cortex.network.ExternalApiInterface
import com.daltanor.cortex.network.RazerGoldApiInterface
import com.daltanor.cortex.utils.AcceptLanguageHeaderInterceptor
import com.daltanor.cortex.utils.CortexHttpLoggingInterceptor
import com.daltanor.cortex.utils.GameUtils
import com.daltanor.cortex.utils.OperationNameAppendInterceptor
import com.daltanor.cortex.utils.GsonUtilsKt.createDefaultGson
import com.daltanor.cortex.utils.fromEpochToServerTime
import com.daltanor.cortex.utils.fromServerTimeToEpoch
import dagger.Module
import dagger.Provides
import java.io.File
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.Date
import java.util.Optional
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import com.apollographql.apollo3.network.okHttpClient
import kotlinx.coroutines.rx2.await
import okhttp3.Cache
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Module to endow injectable dependencies for networking
 */
@Module
class NetworkModule {
    /**
     * Sizing and timeout constants. CACHE_SIZE works out to 10 * 1024 * 1024 = 10,485,760 bytes
     * and bounds both the OkHttp cache and the Apollo disk store.
     */
    companion object {
        const val MAX_LENGTH_PER_LOG_LINE = 3000
        private const val CACHE_SIZE = 10 * 1024 * 1024 // 10 MiB
        private const val CACHE_DIRECTORY = "graphql-http-cache"
        private const val CACHE_EXPIRATION_TIME: Int = 1
        private val CACHE_EXPIRATION_TIME_UNIT: TimeUnit = TimeUnit.DAYS
        private const val GRAPHQL_CACHE_ENABLED: Boolean = false
        private const val IMAGE_NETWORK_TIMEOUT_SECONDS: Long = 8
    }

    /**
     * Builds the client for providesOkHttpClient and providesRazerGoldRetrofit. Application
     * interceptors run in the order added on the way out and in reverse on the way back. So the
     * error interceptor sees the response first, and anything it throws passes up through the
     * language and header interceptors. Network interceptors run only for requests that reach the
     * network; a response served from the cache skips logging and Stetho.
     */
    private fun createOkHttpClient(cache: Cache,
                                   loggingInterceptor: Interceptor,
                                   acceptLanguageHeaderInterceptor: Interceptor,
                                   headerInterceptor: Interceptor,
                                   appWideErrorInterceptor: Interceptor,
                                   connectTimeout: Pair<Long, TimeUnit>,
                                   readTimeout: Pair<Long, TimeUnit>): OkHttpClient =
            with(OkHttpClient.Builder()) {
                addInterceptor(headerInterceptor)
                addInterceptor(acceptLanguageHeaderInterceptor)
                addInterceptor(appWideErrorInterceptor)
                // As a network interceptor it records the request as actually sent, including
                // headers OkHttp itself adds. Being added before Stetho, it sees the request
                // first.
                addNetworkInterceptor(loggingInterceptor)
                addNetworkInterceptor(StethoInterceptor())
                cache(cache)
                // Each Pair holds an amount and a unit; for example Pair(15L, SECONDS) gives a
                // 15-second timeout.
                connectTimeout(connectTimeout.first, connectTimeout.second)
                readTimeout(readTimeout.first, readTimeout.second)
                build()
            }

    /**
     * Builds an SSLContext around the first X509TrustManager from the default TrustManagerFactory
     * and installs it on the given builder. Any failure is printed and the builder comes back
     * unchanged. One example is first() throwing NoSuchElementException when no X509 manager
     * exists. Callers therefore always get the builder back.
     */
    fun enableTrustAllSSLCertificates(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // Install the platform's default trust manager, which validates certificate chains
        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory load the platform's system trust store.
            trustManagerFactory.init(null as KeyStore?)
            val trustManager = trustManagerFactory.trustManagers
                    .first { it is X509TrustManager } as X509TrustManager

            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())

            // Create an ssl socket factory with the default trust manager
            val sslSocketFactory = sslContext.socketFactory
            // OkHttp takes the trust manager together with the factory. It must be the same
            // instance the SSLContext was initialised with.
            builder.sslSocketFactory(sslSocketFactory, trustManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return builder
    }

    @Provides
    @Singleton
    @Named("AcceptLanguageHeader")
    fun providesAcceptLanguageHeader(): Interceptor = AcceptLanguageHeaderInterceptor()

    /**
     * Creates the GraphQL client. Each call goes through the Apollo HttpInterceptor, which
     * resolves auth and adds headers, then into the OkHttp client built here. That client has the
     * default client's interceptors plus OperationNameAppendInterceptor, and no Cache.
     */
    @Provides
    @Singleton
    fun providesApolloClient(application: CortexApplication,
                             serverEnvironment: ServerEnvironment,
                             @Named("OkHttpCache") okHttpCache: Cache,
                             apolloCache: com.apollographql.apollo.cache.http.ApolloHttpCache,
                             @Named("LoggingInterceptor") loggingInterceptor: Interceptor,
                             @Named("AcceptLanguageHeader") acceptLanguageInterceptor: Interceptor,
                             @Named("HeaderInterceptor") headerInterceptor: Interceptor,
                             @Named("AppWideErrorInterceptor") errorInterceptor: Interceptor,
                             cortexUserManager: CortexUserManager): com.apollographql.apollo3.ApolloClient {
        // Copies the request, adds auth, trace and tag headers, and hands it on. A null JWT just
        // omits the auth header, so logged-out calls still go out.
        suspend fun proceed(auth: CortexUserAuth,
                    request: com.apollographql.apollo3.api.http.HttpRequest,
                    chain: com.apollographql.apollo3.network.http.HttpInterceptorChain): com.apollographql.apollo3.api.http.HttpResponse {
            // Builder over a copy of the request headers
            val authorizedRequestBuilder = request.newBuilder()

            // Set authentication info
            auth.JWT?.let { authorizedRequestBuilder.addHeader("X-Razer-JWT", it) }

            // Set a request Id for tracing the api request
            authorizedRequestBuilder.addHeader("X-Razer-Request-ID", UUID.randomUUID().toString())

            // Appending Additional tags into each outgoing request
            val tags: MutableMap<String, String> = mutableMapOf()

            // Tags are set only when the tester badge app is installed. Otherwise the map stays
            // empty and no tags header is sent.
            if (GameUtils.isTesterBadgeAppInstalled(application)) {
                tags["tester"] = "true"
                tags["version"] = "7.1.3049"
            }

            if (tags.isNotEmpty()) {
                // Joins entries as key=value, separated by a comma and a space. mutableMapOf keeps
                // insertion order, so with both tester tags the value is tester=true,
                // version=7.1.3049.
                authorizedRequestBuilder.addHeader("X-Razer-Tags",
                    tags.entries.stream()
                        .map { entry -> "%s=%s".format(entry.key, entry.value) }
                        .reduce { s, node -> if (s.isNullOrEmpty()) node else "$s, $node" }
                        .orElse("")
                )
            }

            // Rebuild the request with the new headers and pass it down the chain
            return chain.proceed(authorizedRequestBuilder.build())
        }

        // Logging is added last among the network interceptors, so it records the request after
        // OperationNameAppendInterceptor and Stetho have handled it. The 15-second timeouts match
        // providesOkHttpClient.
        val client = with(OkHttpClient.Builder()) {
            addInterceptor(headerInterceptor)
            addInterceptor(acceptLanguageInterceptor)
            addInterceptor(errorInterceptor)
            addNetworkInterceptor(OperationNameAppendInterceptor())
            addNetworkInterceptor(StethoInterceptor())
            addNetworkInterceptor(loggingInterceptor)
            connectTimeout(15L, TimeUnit.SECONDS)
            readTimeout(15L, TimeUnit.SECONDS)
            build()
        }

        // Runs once per GraphQL call. It reads the auth type header and suspends, without blocking
        // a thread, until the matching CortexUserAuth arrives, then calls proceed.
        val interceptor = object : com.apollographql.apollo3.network.http.HttpInterceptor {
            override suspend fun intercept(request: com.apollographql.apollo3.api.http.HttpRequest,
                                           chain: com.apollographql.apollo3.network.http.HttpInterceptorChain): com.apollographql.apollo3.api.http.HttpResponse {
                // The header name is matched ignoring case. A request without the header gets the
                // cortex auth.
                val authType = Optional.ofNullable(request.headers.firstOrNull { it.name.equals("X-Razer-Auth-Type", true) }?.value)
                        .orElse("cortex")
                // A failed auth lookup falls back to LOGGED_OUT, so the request still proceeds
                // instead of stalling. The lookup runs on the io scheduler.
                val auth = cortexUserManager.getCortexUserAuth(authType)
                        .onErrorReturnItem(CortexUserAuth.LOGGED_OUT)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .await()
                return proceed(auth, request, chain)
            }
        }

        // OkHttp client, server URL, DATETIME adapter, cache policy and the auth interceptor
        val builder = com.apollographql.apollo3.ApolloClient.Builder()
        // The Apollo interceptor added further down runs before this client's OkHttp interceptors
        // see the request.
        builder.okHttpClient(client)
        // The error interceptor uses this same graphQLCortexUrl to recognise GraphQL responses, so
        // both uses must stay in step.
        builder.serverUrl(serverEnvironment.graphQLCortexUrl)
        // DateTime values are decoded from the server's string form and encoded back from epoch
        // millis.
        builder.addCustomScalarAdapter(DateTime.type, object : com.apollographql.apollo3.api.Adapter<Date> {
            // nextString() is forced non-null. fromServerTimeToEpoch turns the string into millis
            // for the Date, and toJson goes the other way through fromEpochToServerTime.
            override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters): Date =
                    Date(reader.nextString()!!.fromServerTimeToEpoch())
            override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters, value: Date) {
                writer.value(value.time.fromEpochToServerTime())
            }
        })
        // No cache policy: the Apollo 2 client set CACHE_FIRST (1 day) but was never given
        // apolloCache, so every call went to the network; Apollo 3 without a cache does the same.
        builder.addHttpInterceptor(interceptor)
        return builder.build()
    }

    /**
     * Wraps the store whose location and size come from providesDiskLruHttpCacheStore.
     */
    @Provides
    @Singleton
    fun providesApolloHttpCache(@Named("DiskLruHttpCacheStore") cache: com.apollographql.apollo.cache.http.DiskLruHttpCacheStore): com.apollographql.apollo.cache.http.ApolloHttpCache =
            com.apollographql.apollo.cache.http.ApolloHttpCache(cache)

    /**
     * Acts only after the call completes and leaves the request untouched. The URL is compared by
     * substring, gold environment first, then Goama, then the GraphQL server. A URL matching
     * several takes only the first branch, and a null gold or Goama environment counts as no
     * match.
     */
    @Provides
    @Singleton
    @Named("AppWideErrorInterceptor")
    fun providesAppWideErrorInterceptor(gson: Gson,
                                        appEnv: AppEnvironment,
                                        appWideManager: AppManager) = object : Interceptor {
        // peekBody copies the body into a separate buffer without consuming the original. That
        // lets a response returned on the GraphQL path still be read by the caller. A read error
        // is logged and yields null.
        private fun getErrorResponseBody(response: Response?): String? = try {
            response?.peekBody(Long.MAX_VALUE)?.string()
        } catch (e: Throwable) { timber.log.Timber.w(e); null }

        // A parse failure is logged and gives null. A null body string also gives null, because
        // Gson returns null for null input.
        private fun <K : Any> parse(clazz: Class<K>, s: String?): K? = try {
            gson.fromJson(s, (TypeToken.get(clazz)?.type))
        } catch (e: Throwable) { timber.log.Timber.w(e); null }

        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val response = chain.proceed(request)
            val code = response.code
            val razerGoldEnv = appEnv.razerGoldEnvironment
            val serverEnv = appEnv.serverEnvironment
            val goamaEnv = appEnv.goamaEnvironment
            val requestedToRazerGold = razerGoldEnv?.let { request.url.toString().contains(it.baseApiUrl) } ?: false
            val requestedToGoamaApi = goamaEnv?.let { request.url.toString().contains(it.apiUrl) } ?: false
            val requestedToCortexApi = request.url.toString().contains(serverEnv.graphQLCortexUrl)
            val contentType = response.header("Content-Type")
            // A null Content-Type counts as neither HTML nor plain text.
            val isHtml = contentType?.contains("text/html") ?: false
            val isPlainText = contentType?.contains("text/plain") ?: false

            if (requestedToRazerGold) {
                // An HTML body is treated as an error whatever the status, even a 200. If the body
                // does not parse as RazerGoldError, null goes into the exception.
                if (CortexConstants.HTTP_STATUS_CODE_RAZER_GOLD_API_ERRORS.contains(code) ||
                    isHtml) {
                    val razerGoldError = parse(RazerGoldError::class.java, getErrorResponseBody(response))
                    // The body was read by peeking, so the response is closed here to release its
                    // connection before throwing; the caller never receives it.
                    response.close()
                    throw RazerGoldException(
                        code,
                        razerGoldError = razerGoldError
                    )
                }
            } else if (requestedToGoamaApi) {
                // The Goama branch applies the same test, a listed status or an HTML body. Here
                // the raw body text, not a parsed object, goes into the exception.
                if (CortexConstants.HTTP_STATUS_CODE_GOAMA_API_ERRORS.contains(code) ||
                    isHtml) {
                    val errorMessage = getErrorResponseBody(response)
                    response.close()
                    throw GoamaAPIException(
                        code,
                        errorMessage = errorMessage
                    )
                }
            } else if (requestedToCortexApi) {
                // Nothing is thrown for the GraphQL server. Events are sent and the response is
                // still returned, so callers see the error status too. Codes other than these
                // three pass without any event.
                when (code) {
                    401 -> {
                        // UnauthorizedSession is sent only for a text/plain body. A 401 with any
                        // other content type sends nothing.
                        if (isPlainText) {
                            appWideManager.sendAppEvent(UnauthorizedSession(getErrorResponseBody(response)))
                        }
                    }

                    426 -> {
                        appWideManager.sendAppEvent(AppUpdate(true))
                    }

                    // ServiceUnavailable is sent only if the body parses into ServerStatus. An
                    // empty or malformed body sends no event.
                    503 -> {
                        val serviceError = parse(ServerStatus::class.java, getErrorResponseBody(response))
                        serviceError?.let { appWideManager.sendAppEvent(ServiceUnavailable(it)) }
                    }
                }

            }

            return response
        }
    }

    /**
     * Retrofit implementation of BigDataInterface, built on the BigDataRetrofit instance.
     */
    @Provides
    @Singleton
    fun providesBigDataInterface(@Named("BigDataRetrofit") retrofit: Retrofit): BigDataInterface =
            retrofit.create(BigDataInterface::class.java)

    /**
     * The base URL is fixed here, unless the preference PREF_BIG_DATA_BASE_URL_OVERRIDE replaces it;
     * it does not follow ServerEnvironment.
     */
    @Provides
    @Singleton
    @Named("BigDataRetrofit")
    fun providesBigDataRetrofit(gson: Gson,
                                client: OkHttpClient,
                                appEnv: AppEnvironment): Retrofit =
            Retrofit.Builder()
                    .baseUrl(appEnv.pref.getString(CortexPreferences.PREF_BIG_DATA_BASE_URL_OVERRIDE) ?: "https://bigdata-api.example")
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()

    @Provides
    @Singleton
    fun providesDigitalTurbineInterface(@Named("DigitalTurbineRetrofit") retrofit: Retrofit): DigitalTurbineInterface =
            retrofit.create(DigitalTurbineInterface::class.java)

    /**
     * Uses the default OkHttpClient, so these responses go through the error interceptor. They
     * match none of its URL checks unless dtConfig.apiUrl contains one of those base URLs.
     */
    @Provides
    @Singleton
    @Named("DigitalTurbineRetrofit")
    fun providesDigitalTurbineRetrofit(gson: Gson,
                                       client: OkHttpClient,
                                       dtConfig: DTConfig): Retrofit =
            Retrofit.Builder()
                    .baseUrl(dtConfig.apiUrl)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()

    /**
     * The Apollo disk store sits in graphql-http-cache under the app cache directory, capped at
     * CACHE_SIZE bytes. Its only consumer here is providesApolloHttpCache.
     */
    @Provides
    @Singleton
    @Named("DiskLruHttpCacheStore")
    @Throws(IllegalArgumentException::class)
    fun providesDiskLruHttpCacheStore(application: CortexApplication): com.apollographql.apollo.cache.http.DiskLruHttpCacheStore {
        return com.apollographql.apollo.cache.http.DiskLruHttpCacheStore(File(application.cacheDir, CACHE_DIRECTORY), CACHE_SIZE.toLong())
    }

    @Provides
    @Singleton
    fun providesExternalApiInterface(@Named("ExternalApiRetrofit") retrofit: Retrofit): ExternalApiInterface =
        retrofit.create(ExternalApiInterface::class.java)

    @Provides
    @Singleton
    @Named("ExternalApiRetrofit")
    fun providesExternalApiRetrofit(gson: Gson,
                                    client: OkHttpClient): Retrofit {
        // Retrofit requires a base URL. Any relative path in ExternalApiInterface resolves against
        // this fixed local one, while calls given an absolute URL ignore it.
        return Retrofit.Builder()
                .baseUrl("http://localhost")
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
    }

    /**
     * This client has no header, language or error interceptors, so its responses never become
     * exceptions or app events. It shares the singleton OkHttpCache with the default and gold
     * clients.
     */
    @Provides
    @Singleton
    @Named("FrescoOkHttpClient")
    fun providesFrescoOkHttpClient(
        @Named("OkHttpCache") cache: Cache,
        @Named("LoggingInterceptor") loggingInterceptor: Interceptor
    ): OkHttpClient = OkHttpClient.Builder()
        .dispatcher(Dispatcher().apply {
            // Raises the per-host limit from OkHttp's default of 5 to 20 concurrent requests. The
            // overall limit stays at the dispatcher default.
            maxRequestsPerHost = 20
        })
        .addNetworkInterceptor(loggingInterceptor)
        .addNetworkInterceptor(StethoInterceptor())
        .cache(cache)
        .connectTimeout(15L, TimeUnit.SECONDS)
        .readTimeout(15L, TimeUnit.SECONDS)
        .build()

    /**
     * One Gson instance serves every Retrofit converter here and the error interceptor's parsing.
     */
    @Provides
    @Singleton
    fun providesGson(): Gson = createDefaultGson()

    /**
     * Provides all the headers like user-agent for OkHttpClient
     *
     * @return Interceptor
     */
    @Provides
    @Singleton
    @Named("HeaderInterceptor")
    fun providesHeaders(manager: SimManager) = Interceptor { chain ->
        chain.request().run {
            // header() replaces rather than appends, so any earlier value under these names is
            // overwritten. A null MCC or MNC is sent as an empty value.
            newBuilder()
                    // Provide user-agent so that we will have specific user-agent for cortex
                    .header("User-Agent", CortexConstants.USER_AGENT)
                    // Provide package name as client-id
                    .header("X-Razer-Client-ID", "com.daltanor.cortex")
                    // Provide Client Version ID
                    .header("X-Razer-Client-Version", "7.1.3049")
                    // MCC code of the SIM carrier carried by the user's mobile device
                    .header("X-Razer-Carrier-MCC", Optional.ofNullable(manager.mcc).orElse(""))
                    // MNC code of the SIM carrier carried by the user's mobile device
                    .header("X-Razer-Carrier-MNC", Optional.ofNullable(manager.mnc).orElse(""))
                    .method(method, body)
                    .run { chain.proceed(build()) }
        }
    }

    /**
     * Logging constraints for OkHttpClient i.e what request/body should be printed and what
     * should be skipped
     *
     * @return Interceptor
     */
    @Provides
    @Singleton
    @Named("LoggingInterceptor")
    fun providesHttpLoggingInterceptor(): Interceptor = CortexHttpLoggingInterceptor().apply {
        // Header names handed to the logging interceptor for requests. The request ID is the one
        // the Apollo interceptor adds per call, and the client version comes from
        // HeaderInterceptor.
        logRequestHeaderNames = hashSetOf(
                "X-Razer-Request-ID",
                "X-APOLLO-OPERATION-NAME",
                "X-Razer-Client-Version",
                "Accept-Language")

        logResponseHeaderNames = hashSetOf(
                "X-Razer-Request-ID")

        level = CortexHttpLoggingInterceptor.Level.BODY
    }

    /**
     * Sits directly in the app cache directory with the 10 MiB limit. Being a singleton, this one
     * Cache instance backs the default, gold and Fresco clients.
     */
    @Provides
    @Singleton
    @Named("OkHttpCache")
    fun providesOkHttpCache(application: CortexApplication): Cache =
            Cache(application.cacheDir, CACHE_SIZE.toLong())

    /**
     * This is the client injected wherever a plain OkHttpClient is requested: the BigData,
     * DigitalTurbine and ExternalApi Retrofits. It uses 15-second connect and read timeouts.
     */
    @Provides
    @Singleton
    fun providesOkHttpClient(@Named("OkHttpCache") cache: Cache,
                             @Named("LoggingInterceptor") loggingInterceptor: Interceptor,
                             @Named("AcceptLanguageHeader") acceptLanguageInterceptor: Interceptor,
                             @Named("HeaderInterceptor") headerInterceptor: Interceptor,
                             @Named("AppWideErrorInterceptor") errorInterceptor: Interceptor): OkHttpClient =
            createOkHttpClient(
                    cache,
                    loggingInterceptor,
                    acceptLanguageInterceptor,
                    headerInterceptor,
                    errorInterceptor,
                    Pair(15L, TimeUnit.SECONDS),
                    Pair(15L, TimeUnit.SECONDS))

    @Provides
    @Singleton
    fun providesRazerGoldApiInterface(@Named("RazerGoldRetrofit") retrofit: Retrofit): RazerGoldApiInterface {
        return retrofit.create(RazerGoldApiInterface::class.java)
    }

    /**
     * Builds its own client with the same interceptors and 15-second timeouts instead of reusing
     * the injected OkHttpClient. The result is a separate client instance that still shares the
     * singleton interceptors and Cache. With a null GoldEnvironment, the base URL falls back to
     * the PROD environment's baseUrl.
     */
    @Provides
    @Singleton
    @Named("RazerGoldRetrofit")
    fun providesRazerGoldRetrofit(gson: Gson,
                                  @Named("OkHttpCache") cache: Cache,
                                  @Named("LoggingInterceptor") loggingInterceptor: Interceptor,
                                  @Named("AcceptLanguageHeader") acceptLanguageInterceptor: Interceptor,
                                  @Named("HeaderInterceptor") headerInterceptor: Interceptor,
                                  @Named("AppWideErrorInterceptor") errorInterceptor: Interceptor,
                                  razerGoldEnv: GoldEnvironment?): Retrofit =
            Retrofit.Builder()
                    .baseUrl(razerGoldEnv?.baseApiUrl ?: GoldEnvironment.PROD.baseUrl)
                    .client(createOkHttpClient(
                            cache,
                            loggingInterceptor,
                            acceptLanguageInterceptor,
                            headerInterceptor,
                            errorInterceptor,
                            Pair(15L, TimeUnit.SECONDS),
                            Pair(15L, TimeUnit.SECONDS)))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
}
