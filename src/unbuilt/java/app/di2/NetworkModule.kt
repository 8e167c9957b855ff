/*
 * Builds the app's HTTP stack: shared interceptors, a 10 MB response cache, several OkHttp
 * clients, Retrofit instances for the REST interfaces, and the GraphQL client. A request made
 * through the API clients passes through the header interceptor, the Accept-Language interceptor
 * and the error interceptor, in that order, before the network interceptors for logging and Stetho
 * see the real network traffic. The GraphQL client adds an Apollo-level step that attaches auth
 * and tracing headers before OkHttp runs. Every provider takes its collaborators as parameters, so
 * one Cache and one set of interceptor instances can be shared across clients.
 */
package app.di2

import adapters.DateTimeAdapter
import ads.EventBus
import ads.SimMetaRepository
import ads.CortexUserManager as UserManager
import android.util.Pair
import app.apollo.AssetKeyInterceptor
import app.apollo.AssetKeyProvider
import app.apollo.GraphQlClient
import app.config.AppConfig
import app.config.AppConstants
import app.config.GoldEnvironment
import com.daltanor.cortex.utils.AcceptLanguageHeaderInterceptor as AcceptLanguageInterceptor
import app.util.ApolloOperationNameInterceptor
import app.util.ClientWebSocketFactory
import app.util.LoggingInterceptor2
import app.util.createGson
import app.util.isTesterBadgeOwned
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.configuration.ServerEnvironment
import com.daltanor.cortex.exceptions.GoamaAPIException
import com.daltanor.cortex.exceptions.RazerGoldException
import com.daltanor.cortex.models.api.ServerStatus
import com.daltanor.cortex.models.api.gold.RazerGoldError
import com.daltanor.cortex.models.events.AppUpdateRequired
import com.daltanor.cortex.models.events.ServiceUnavailable
import com.daltanor.cortex.models.events.UnauthorizedSession
import com.daltanor.cortex.models.graphql.type.DateTime
import com.daltanor.cortex.models.user.CortexUserAuth
import com.daltanor.cortex.network.BigDataInterface
import com.daltanor.cortex.network.ExternalApiInterface
import com.daltanor.cortex.network.RazerGoldApiInterface
import com.apollographql.apollo3.cache.http.HttpFetchPolicy
import com.apollographql.apollo3.cache.http.httpFetchPolicy
import com.apollographql.apollo3.cache.http.httpCache
import com.apollographql.apollo3.network.okHttpClient
import com.apollographql.apollo3.network.http.HttpInterceptorChain
import com.apollographql.apollo3.network.http.HttpInterceptor
import com.apollographql.apollo3.api.http.HttpRequest
import com.apollographql.apollo3.api.http.HttpResponse
import com.apollographql.apollo3.api.http.DefaultHttpRequestComposer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Optional
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.rx2.await
import logging.ErrorLogger
import okhttp3.Cache
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import app.di.factory.UserPreferences
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.apollographql.apollo3.network.ws.DefaultWebSocketEngine
import com.apollographql.apollo3.network.ws.WsProtocol.Factory

/**
 * Plain factory with no state; each call builds a new object from the arguments it is given.
 */
class NetworkModule {

    fun provideDefaultInterceptor(): Interceptor {
        return AcceptLanguageInterceptor()
    }

    /**
     * The asset key is supplied per request by an AssetKeyProvider built from the application and
     * user manager.
     */
    fun provideUserInterceptor(application: CortexApplication, userManager: UserManager): Interceptor {
        return AssetKeyInterceptor(AssetKeyProvider(application, userManager))
    }

    /**
     * Several parameters share the type Interceptor, so callers must pass them in the declared
     * roles; mixing them up still compiles but changes header, error and logging order.
     */
    fun provideApolloClient(
        application: CortexApplication,
        serverEnvironment: ServerEnvironment,
        okHttpCache: Cache,
        apolloCInterceptor: Interceptor,
        loggingInterceptor: Interceptor,
        acceptLanguageInterceptor: Interceptor,
        headerInterceptor: Interceptor,
        errorInterceptor: Interceptor,
        cortexUserManager: UserManager,
    ): GraphQlClient {

        // Application interceptors run in the order added, so client headers are set before the
        // error check. The network interceptors run only for requests that reach the network, not
        // for cache hits. Both timeouts are 15 seconds.
        val client: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(headerInterceptor)
            .addInterceptor(acceptLanguageInterceptor)
            .addInterceptor(errorInterceptor)
            .addNetworkInterceptor(ApolloOperationNameInterceptor())
            .addNetworkInterceptor(apolloCInterceptor)
            .addNetworkInterceptor(StethoInterceptor())
            .addNetworkInterceptor(loggingInterceptor)
            .cache(okHttpCache)
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
            .build()

        // Runs inside Apollo before the OkHttp chain, so the JWT and request id it adds are
        // visible to every OkHttp interceptor above.
        val apolloAuthInterceptor = GraphqlAuthInterceptor(cortexUserManager, application)

        return GraphQlClient.Builder().apply {
            okHttpClient(client)
            serverUrl(serverEnvironment.graphQLCortexUrl)
            wsProtocolFactory(Factory.DefaultWsProtocolFactory())
            webSocketServerUrl(
                DefaultHttpRequestComposer.appendQueryParameters(
                    serverEnvironment.graphQLCortexUrl.replace("https", "wss"),
                    mapOf("operation" to "DataSubscription")
                )
            )
            // Subscriptions share the configured OkHttp client and its interceptors through
            // ClientWebSocketFactory.
            webSocketEngine(DefaultWebSocketEngine(ClientWebSocketFactory(client)))
            addCustomScalarAdapter(DateTime.type, DateTimeAdapter)
            // Apollo's own HTTP cache lives in a separate directory from the OkHttp cache, capped
            // at 10,485,760 bytes.
            httpCache(File(application.cacheDir, "graphql-http-cache"), 10 * 1024 * 1024L)
            // Makes network-only the default fetch policy for HTTP queries.
            httpFetchPolicy(HttpFetchPolicy.NetworkOnly)
            addHttpInterceptor(apolloAuthInterceptor)
        }.build()
    }

    /**
     * Reads the environments from AppConfig on every response, so a change in config applies
     * without rebuilding the interceptor.
     */
    fun provideErrorInterceptor(
        gson: Gson,
        appEnv: AppConfig,
        appWideManager: EventBus,
    ): Interceptor {
        return ErrorInterceptor(appEnv, appWideManager, gson)
    }

    fun provideBigDataApi(
        retrofit: Retrofit,
    ): BigDataInterface {
        return retrofit.create(BigDataInterface::class.java)
    }

    /**
     * Used only to create BigDataInterface. Its client is passed in, so it gets whatever
     * interceptors that OkHttpClient carries.
     */
    fun provideAlbedoZeroRetrofit(
        gson: Gson,
        okHttpClient: OkHttpClient,
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl("https://bigdata.example")
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    fun provideExternalApi(
        retrofit: Retrofit,
    ): ExternalApiInterface {
        return retrofit.create(ExternalApiInterface::class.java)
    }

    /**
     * Calls through this Retrofit resolve relative paths against localhost unless the interface
     * methods use absolute URLs.
     */
    fun provideLocalhostRetrofit(
        gson: Gson,
        okHttpClient: OkHttpClient,
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl("http://localhost")
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * Raises the per-host concurrency limit to 20, up from OkHttp's default of 5. This client adds
     * only the Stetho network interceptor, so its calls carry no client headers and get no error
     * mapping.
     */
    fun provideOkHttpClient(
        okHttpCache: Cache,
        loggingInterceptor: Interceptor,
    ): OkHttpClient {
        val dispatcher = Dispatcher()
        dispatcher.maxRequestsPerHost = 20
        return OkHttpClient.Builder()
            .dispatcher(dispatcher)
            .addNetworkInterceptor(StethoInterceptor())
            .cache(okHttpCache)
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
            .build()
    }

    fun provideGson(): Gson {
        return createGson()
    }

    /**
     * The lambda reads the preferences and SIM data on each request rather than once, so a change
     * in preference takes effect on the next call.
     */
    fun provideHeaderInterceptor(
        manager: SimMetaRepository,
        cortexPreferences: UserPreferences,
    ): Interceptor {
        return Interceptor { chain -> applyHeaders(cortexPreferences, manager, chain) }
    }

    fun provideLoggingInterceptor(): Interceptor {
        val loggingInterceptor: LoggingInterceptor2 = LogPrinter()
        // BODY level asks the logger to include request and response bodies.
        loggingInterceptor.withLevel(LoggingInterceptor2.LogLevel.BODY)
        return loggingInterceptor
    }

    /**
     * This Cache object and its directory are shared by every client it is passed to. The size is
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    fun provideCache(application: CortexApplication): Cache {
        val cacheDir = application.cacheDir
        // Size of http request cache: 10MB
        val cacheSize = (10 * 1024 * 1024).toLong()
        return Cache(cacheDir, cacheSize)
    }

    @Suppress("LongParameterList")
    fun provideApiOkHttpClient(
        okHttpCache: Cache,
        loggingInterceptor: Interceptor,
        acceptLanguageInterceptor: Interceptor,
        headerInterceptor: Interceptor,
        errorInterceptor: Interceptor,
    ): OkHttpClient {
        // One pair serves as both the connect and read timeout: 15 seconds each.
        val timeout = Pair(15L, TimeUnit.SECONDS)
        return buildOkHttpClient(
            okHttpCache,
            loggingInterceptor,
            acceptLanguageInterceptor,
            headerInterceptor,
            errorInterceptor,
            connectTimeout = timeout,
            readTimeout = timeout
        )
    }

    fun provideRazerGoldApi(
        retrofit: Retrofit,
    ): RazerGoldApiInterface {
        return retrofit.create(RazerGoldApiInterface::class.java)
    }

    /**
     * Uses the gold environment's apiUrl when one is configured, otherwise the PROD baseUrl. Each
     * call builds a fresh OkHttpClient around the shared cache and interceptors.
     */
    fun provideRetrofit(
        gson: Gson,
        okHttpCache: Cache,
        loggingInterceptor: Interceptor,
        acceptLanguageInterceptor: Interceptor,
        headerInterceptor: Interceptor,
        errorInterceptor: Interceptor,
        goldEnvironment: GoldEnvironment?,
    ): Retrofit {
        val timeout = Pair(15L, TimeUnit.SECONDS)
        return Retrofit.Builder()
            .baseUrl(goldEnvironment?.apiUrl ?: GoldEnvironment.PROD.baseUrl)
            .client(
                buildOkHttpClient(
                    okHttpCache,
                    loggingInterceptor,
                    acceptLanguageInterceptor,
                    headerInterceptor,
                    errorInterceptor,
                    connectTimeout = timeout,
                    readTimeout = timeout
                )
            )
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * Unlike the GraphQL client, logging is added before Stetho here, so the logger sees the
     * request before Stetho does.
     */
    @Suppress("LongParameterList")
    private fun buildOkHttpClient(
        okHttpCache: Cache,
        loggingInterceptor: Interceptor,
        acceptLanguageInterceptor: Interceptor,
        headerInterceptor: Interceptor,
        errorInterceptor: Interceptor,
        connectTimeout: Pair<Long, TimeUnit>,
        readTimeout: Pair<Long, TimeUnit>,
    ): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(headerInterceptor)
            .addInterceptor(acceptLanguageInterceptor)
            .addInterceptor(errorInterceptor)
            .addNetworkInterceptor(loggingInterceptor)
            .addNetworkInterceptor(StethoInterceptor())
            .cache(okHttpCache)
            .connectTimeout(connectTimeout.first, connectTimeout.second)
            .readTimeout(readTimeout.first, readTimeout.second)
            .build()
    }

    /**
     * Each header set uses header(), so it replaces any value the caller already set under that
     * name instead of adding a duplicate.
     */
    private fun applyHeaders(
        cortexPreferences: UserPreferences,
        manager: SimMetaRepository,
        chain: Interceptor.Chain,
    ): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()

        requestBuilder.header("User-Agent", AppConstants.INSTANCE.userAgent)
            .header("X-Razer-Client-ID", "com.example.app")
            .header("X-Razer-Client-Version", "7.8.3684")
            .header("X-Razer-Client-Version-V2", "7.8.3684")
            .header("X-Razer-Tenant", "cortex-mobile")
        // Carrier codes are only sent when the preference allows it
        if (cortexPreferences.shouldSendCarrierInfo()) {
            // A null MCC or MNC is sent as an empty header value, because OkHttp does not accept a
            // null header value.
            requestBuilder.header("X-Razer-Carrier-MCC", Optional.ofNullable(manager.mcc).orElse(""))
            requestBuilder.header("X-Razer-Carrier-MNC", Optional.ofNullable(manager.mnc).orElse(""))
        }
        // Rebuilds with the original method and body, so only the headers differ from the incoming
        // request.
        return chain.proceed(requestBuilder.method(request.method, request.body).build())
    }

    /**
     * Turns error responses of the gold and Goama APIs into exceptions and posts app events
     * for auth, update and availability errors of the GraphQL API.
     */
    private class ErrorInterceptor(
        private val appEnv: AppConfig,
        private val appWideManager: EventBus,
        private val gson: Gson,
    ) : Interceptor {

        /**
         * The response is returned unchanged unless a gold or tournament error is thrown. Events
         * for the GraphQL host are posted as side effects, and the caller still gets the original
         * response.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val response = chain.proceed(request)
            val code = response.code
            val goldEnvironment = appEnv.razerGoldEnvironment
            val environment = appEnv.environment
            val tournamentEnvironment = appEnv.goamaEnvironment
            // Reads the JWT header that GraphqlAuthInterceptor set before this chain ran; a
            // missing or empty value counts as no JWT.
            val hasJwt = !request.header("X-Razer-JWT").isNullOrEmpty()
            // Requests are matched by URL prefix. The checks below run gold first, then
            // tournament, then GraphQL, so a URL matching more than one prefix is handled only by
            // the first match.
            val isGoldRequest = goldEnvironment != null &&
                request.url.toString().startsWith(goldEnvironment.apiUrl)
            val isGoamaRequest = tournamentEnvironment != null &&
                request.url.toString().startsWith(tournamentEnvironment.apiUrl)
            val isCortexRequest = request.url.toString().startsWith(environment.graphQLCortexUrl)
            val requestJsonRequestBody = request.header("Content-Type")?.contains("application/json") ?: false
            val isHtmlResponse = response.header("Content-Type")?.contains("text/html") ?: false
            val isPlainTextResponse = response.header("Content-Type")?.contains("text/plain") ?: false
            if (isGoldRequest) {
                // An HTML body is treated as an error even when its status code is outside the
                // error range. If parsing fails, the exception still carries the code, with a null
                // error.
                if (AppConstants.INSTANCE.httpErrorRange.contains(code) || isHtmlResponse) {
                    val error = parseJson(RazerGoldError::class.java, response.readBody())
                    throw RazerGoldException(code, error)
                }
            } else if (isGoamaRequest) {
                if (AppConstants.INSTANCE.retryErrorRange.contains(code) || isHtmlResponse) {
                    throw GoamaAPIException(code, response.readBody())
                }
            } else if (isCortexRequest) {
                // Only 401, 426 and 503 trigger events here; every other code passes through
                // silently.
                when (code) {
                    401 -> {
                        // All three conditions must hold: a plain-text reply, a request that
                        // carried a JWT, and a JSON request. For example, a 401 on a request with
                        // no JWT posts nothing.
                        if (isPlainTextResponse && hasJwt && requestJsonRequestBody) {
                            appWideManager.postAppEvent(
                                UnauthorizedSession(response.readBody())
                            )
                        }
                    }

                    426 -> {
                        appWideManager.postAppEvent(AppUpdateRequired.create(request.url.toString(), code))
                    }

                    // The event is posted only when the body parses into a ServerStatus; a parse
                    // failure is logged and nothing is posted.
                    503 -> {
                        parseJson(ServerStatus::class.java, response.readBody())?.let { status ->
                            appWideManager.postAppEvent(ServiceUnavailable(status))
                        }
                    }
                }
            }
            return response
        }

        private fun Response.readBody(): String? {
            // peekBody copies the body without consuming it, so the caller can still read the
            // response. Long.MAX_VALUE means the whole body is buffered. Any failure is logged and
            // returns null.
            return runCatching { peekBody(Long.MAX_VALUE)?.string() }.getOrElse {
                ErrorLogger.log(it)
                null
            }
        }

        /**
         * Gson returns null for null input, and a parse exception is logged and mapped to null, so
         * callers must handle a null result.
         */
        private fun <K> parseJson(clazz: Class<K>, json: String?): K? {
            return runCatching {
                gson.fromJson<K>(json, TypeToken.get(clazz).type)
            }.getOrElse {
                ErrorLogger.log(it)
                null
            }
        }
    }

    /**
     * Adds the JWT, a request id and tester tags to GraphQL HTTP requests.
     */
    private class GraphqlAuthInterceptor(
        private val cortexUserManager: UserManager,
        private val application: CortexApplication,
    ) : HttpInterceptor {
        /**
         * The X-Razer-Auth-Type header on the request chooses which stored auth is looked up.
         */
        override suspend fun intercept(request: HttpRequest, chain: HttpInterceptorChain): HttpResponse {
            val tag = request.headers.firstOrNull { it.name == "X-Razer-Auth-Type" }

            // Set type to use for authType, defaulting to cortex if no tag exists.
            val type = tag?.value ?: "cortex"

            // Suspends until the user manager's Rx source emits, with the work moved to the IO
            // scheduler. A failed lookup becomes LOGGED_OUT, so the request still goes ahead
            // instead of failing.
            val auth: CortexUserAuth = cortexUserManager.getCortexUserAuth(type)
                .onErrorReturnItem(CortexUserAuth.LOGGED_OUT)
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .await()

            val tags = mutableMapOf<String, String>()

            // mutableMapOf keeps insertion order, so tester always comes before version in the
            // joined header.
            if (application.isTesterBadgeOwned()) {
                tags["tester"] = "true"
                tags["version"] = "7.8.3684"
            }

            val requestBuilder = request.newBuilder()
            // When the auth has no JWT, the request is sent without the JWT header.
            if (auth.jwt != null) {
                requestBuilder.addHeader("X-Razer-JWT", auth.jwt!!)
            }
            // A new random id is generated on every pass through this interceptor, so each attempt
            // carries a distinct id.
            requestBuilder.addHeader("X-Razer-Request-ID", UUID.randomUUID().toString())
            if (tags.isNotEmpty()) {
                // Joins the entries as key=value separated by a comma and a space. For example, a
                // tester gets tester=true, version=7.8.3684.
                val joinedTags = tags.entries.stream()
                    .map { "${it.key}=${it.value}" }
                    .reduce { acc, node -> if (acc.isNullOrEmpty()) node else "$acc, $node" }
                    .orElse("")
                requestBuilder.addHeader("X-Razer-Tags", joinedTags)
            }
            val signedRequest = requestBuilder.build()

            return chain.proceed(signedRequest)
        }
    }
}
