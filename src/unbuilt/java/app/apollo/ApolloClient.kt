package app.apollo

import kotlinx.coroutines.flow.Flow
import y.b0_2

class ApolloClient private constructor(
    val networkTransport: k0.a_2,
    private val scalarTypeAdapters: y.u_2,
    private val subscriptionNetworkTransport: k0.a_2,
    private val interceptors: List<h0.a_2>,
    val coroutineContext: b0_2,
    private val dispatcher: nf.i0_2?,
    val httpMethod: z.e_2?,
    val httpHeaders: List<z.c_2>?,
    val sendApqExtensions: Boolean?,
    val sendDocument: Boolean?,
    val enableAutoPersistedQueries: Boolean?,
    private val canBeBatched: Boolean?,
    private val builder: Builder
) {
    // Falls back to a default dispatcher when none was requested
    private val contextElement = i0.d_2.a(dispatcher).let { resolvedDispatcher ->
        DispatcherContext(
            resolvedDispatcher,
            nf.o0_2.a(resolvedDispatcher)
        )
    }
    private val interceptorChain = h0.d_2(
        networkTransport,
        subscriptionNetworkTransport,
        contextElement.dispatcher
    )

    fun <D> query(query: y.m0_2<D>): GraphQlCall<D> {
        return GraphQlCall(this, query)
    }

    fun <D> mutation(mutation: y.e0_2<D>): GraphQlCall<D> {
        return GraphQlCall(this, mutation)
    }

    /**
     * @param subscription The subscription.
     * @return A [GraphQlCall] that can be executed.
     */
    fun <D> subscription(subscription: y.o0_2<D>): GraphQlCall<D> {
        return GraphQlCall(this, subscription)
    }

    /**
     * Returns a [Flow] that executes [apolloRequest] and emits its responses.
     *
     * @param D the type of the operation data
     * @param apolloRequest the request to execute
     * @return the responses of this request.
     */
    fun <D : y.i0_2.a_2> execute(apolloRequest: y.c_2<D>): Flow<y.d_2<D>> {
        j0.b_2.a()

        val executionContext = contextElement
            .b(scalarTypeAdapters)
            .b(coroutineContext)
            .b(apolloRequest.c())

        val requestBuilder = y.c_2.a_2<D>(apolloRequest.f())
            .b(contextElement)
            .b(scalarTypeAdapters)
            .b(executionContext)
            .b(apolloRequest.c())

        requestBuilder.p(apolloRequest.e() ?: httpMethod)
        requestBuilder.o(apolloRequest.d() ?: httpHeaders)
        requestBuilder.r(apolloRequest.h() ?: sendApqExtensions)
        requestBuilder.s(apolloRequest.i() ?: sendDocument)
        requestBuilder.f(
            apolloRequest.b() ?: enableAutoPersistedQueries
        )

        return h0.c_2(interceptors + interceptorChain, 0)
            .a(requestBuilder.d())
    }

    class Builder : y.d0_2<Builder> {
        private var networkTransport: k0.a_2? = null

        private val scalarTypeAdaptersBuilder = y.u_2.a_2()
        private var subscriptionNetworkTransport: k0.a_2? = null
        private val interceptors = mutableListOf<h0.a_2>()
        private val interceptorsCopy = interceptors
        private val httpInterceptors = mutableListOf<l0.e_2>()
        var coroutineContext: b0_2 = b0_2.b
            private set
        private var dispatcher: nf.i0_2? = null
        private var serverUrl: String? = null
        private var httpEngine: l0.c_2? = null
        private var webSocketServerUrl: String? = null
        private var webSocketEngine: m0.e_2? = null
        private var webSocketIdleTimeoutMillis: Long? = null
        private var wsProtocolFactory: m0.h_2.a_2? = null
        private var webSocketReopenWhen: (suspend (Throwable, Long) -> Boolean)? = null
        private var httpExposeErrorBody: Boolean? = null

        var httpMethod: z.e_2? = null
            private set
        var httpHeaders: List<z.c_2>? = null
        var sendApqExtensions: Boolean? = null
            private set
        var sendDocument: Boolean? = null
            private set
        var enableAutoPersistedQueries: Boolean? = null
            private set
        var canBeBatched: Boolean? = null
            private set

        fun <T> addCustomScalarAdapter(
            customScalarType: y.v_2,
            customScalarAdapter: y.a_2<T>
        ): Builder {
            scalarTypeAdaptersBuilder.a(customScalarType, customScalarAdapter)
            return this
        }

        /**
         * Adds an HTTP header sent with every request.
         */
        override fun a(name: String, value: String): Builder {
            httpHeaders = (httpHeaders ?: emptyList()) + z.c_2(name, value)
            return this
        }

        /**
         * Adds an interceptor.
         * Registered interceptors run before the network interceptor.
         */
        fun addInterceptor(interceptor: h0.a_2): Builder {
            interceptors.add(interceptor)
            return this
        }

        /**
         * Adds an HTTP interceptor to the default HTTP network transport.
         * Not allowed when a network transport is already set.
         */
        fun addHttpInterceptor(httpInterceptor: l0.e_2): Builder {
            httpInterceptors.add(httpInterceptor)
            return this
        }

        /**
         * Configures the HTTP engine used by the default HTTP network transport to reach [serverUrl].
         * Not allowed when a network transport is already set.
         */
        fun httpEngine(httpEngine: l0.c_2) = apply {
            this.httpEngine = httpEngine
        }

        fun serverUrl(serverUrl: String) = apply {
            this.serverUrl = serverUrl
        }

        fun webSocketEngine(webSocketEngine: m0.e_2) = apply {
            this.webSocketEngine = webSocketEngine
        }

        fun webSocketServerUrl(webSocketServerUrl: String) = apply {
            this.webSocketServerUrl = webSocketServerUrl
        }

        fun wsProtocolFactory(wsProtocolFactory: m0.h_2.a_2) = apply {
            this.wsProtocolFactory = wsProtocolFactory
        }

        /**
         * Returns a new [ApolloClient].
         */
        fun build(): ApolloClient {
            val networkTransport =
                if (this.networkTransport != null) {
                    check(serverUrl == null) {
                        "Apollo: 'httpServerUrl' has no effect if 'networkTransport' is set"
                    }
                    check(httpEngine == null) {
                        "Apollo: 'httpEngine' has no effect if 'networkTransport' is set"
                    }
                    check(httpInterceptors.isEmpty()) {
                        "Apollo: 'addHttpInterceptor' has no effect if 'networkTransport' is set"
                    }
                    check(httpExposeErrorBody == null) {
                        "Apollo: 'httpExposeErrorBody' has no effect if 'networkTransport' is set"
                    }
                    this.networkTransport!!
                } else {
                    check(serverUrl != null) {
                        "Apollo: 'serverUrl' is required"
                    }

                    val builder = l0.g_2.a_2()
                        .e(serverUrl!!)
                    httpEngine?.let { builder.c(it) }
                    httpExposeErrorBody?.let { builder.b(it) }
                    builder.d(httpInterceptors)
                        .a()
                }

            val subscriptionNetworkTransport =
                if (this.subscriptionNetworkTransport != null) {
                    check(webSocketServerUrl == null) {
                        "Apollo: 'webSocketServerUrl' has no effect if 'subscriptionNetworkTransport' is set"
                    }
                    check(webSocketEngine == null) {
                        "Apollo: 'webSocketEngine' has no effect if 'subscriptionNetworkTransport' is set"
                    }
                    check(webSocketIdleTimeoutMillis == null) {
                        "Apollo: 'webSocketIdleTimeoutMillis' has no effect if 'subscriptionNetworkTransport' is set"
                    }
                    check(wsProtocolFactory == null) {
                        "Apollo: 'wsProtocolFactory' has no effect if 'subscriptionNetworkTransport' is set"
                    }
                    check(webSocketReopenWhen == null) {
                        "Apollo: 'webSocketReopenWhen' has no effect if 'subscriptionNetworkTransport' is set"
                    }
                    this.subscriptionNetworkTransport!!
                } else {
                    val url = webSocketServerUrl ?: serverUrl
                    if (url == null) {
                        // Without any server URL, subscriptions share the HTTP transport
                        networkTransport
                    } else {
                        val builder = m0.f_2.b_2()
                            .e(url)
                        webSocketEngine?.let { builder.f(it) }
                        webSocketIdleTimeoutMillis?.let { builder.b(it) }
                        wsProtocolFactory?.let { builder.c(it) }
                        webSocketReopenWhen?.let { builder.d(it) }
                        builder.a()
                    }
                }

            val scalarTypeAdapters: y.u_2 = scalarTypeAdaptersBuilder.c()

            return ApolloClient(
                networkTransport = networkTransport,
                scalarTypeAdapters = scalarTypeAdapters,
                subscriptionNetworkTransport = subscriptionNetworkTransport,
                interceptors = interceptors,
                coroutineContext = coroutineContext,
                dispatcher = dispatcher,
                httpMethod = httpMethod,
                httpHeaders = httpHeaders,
                sendApqExtensions = sendApqExtensions,
                sendDocument = sendDocument,
                enableAutoPersistedQueries = enableAutoPersistedQueries,
                canBeBatched = canBeBatched,
                builder = this
            )
        }
    }

    companion object
}
