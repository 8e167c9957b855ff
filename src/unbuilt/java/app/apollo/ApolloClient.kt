/*
 * Builds a GraphQL client whose Builder collects transports, interceptors, scalar adapters and
 * per-request defaults, checks them in build and hands them to the private constructor. query,
 * mutation and subscription only wrap an operation in a GraphQlCall that refers back to this
 * client. execute merges the client's execution contexts with the request's, fills each unset
 * request option from the client default, and runs the request through the user interceptors and
 * then a network interceptor. Subscriptions get their own transport, which is the HTTP transport
 * when neither a WebSocket nor an HTTP server URL is set.
 */
package app.apollo

import kotlinx.coroutines.flow.Flow
import com.apollographql.apollo3.api.ExecutionContext

/**
 * Only Builder.build calls this constructor; the nullable options are client defaults that execute
 * applies wherever a request leaves its own value null.
 */
class ApolloClient private constructor(
    val networkTransport: com.apollographql.apollo3.network.NetworkTransport,
    private val scalarTypeAdapters: com.apollographql.apollo3.api.CustomScalarAdapters,
    private val subscriptionNetworkTransport: com.apollographql.apollo3.network.NetworkTransport,
    private val interceptors: List<com.apollographql.apollo3.interceptor.ApolloInterceptor>,
    val coroutineContext: ExecutionContext,
    private val dispatcher: kotlinx.coroutines.CoroutineDispatcher?,
    val httpMethod: com.apollographql.apollo3.api.http.HttpMethod?,
    val httpHeaders: List<com.apollographql.apollo3.api.http.HttpHeader>?,
    val sendApqExtensions: Boolean?,
    val sendDocument: Boolean?,
    val enableAutoPersistedQueries: Boolean?,
    private val canBeBatched: Boolean?,
    private val builder: Builder
) {
    // Falls back to a default dispatcher when none was requested
    private val contextElement = com.apollographql.apollo3.internal.defaultDispatcher(dispatcher).let { resolvedDispatcher ->
        DispatcherContext(
            resolvedDispatcher,
            kotlinx.coroutines.CoroutineScope(resolvedDispatcher)
        )
    }
    /**
     * Last link of the chain built in execute, given both transports and the resolved dispatcher;
     * as a val it is created once per client, not once per request.
     */
    private val interceptorChain = com.apollographql.apollo3.interceptor.NetworkInterceptor(
        networkTransport,
        subscriptionNetworkTransport,
        contextElement.dispatcher
    )

    /**
     * Creates the call without sending anything; the GraphQlCall keeps this client and the
     * operation.
     */
    fun <D> query(query: com.apollographql.apollo3.api.Query<D>): GraphQlCall<D> {
        return GraphQlCall(this, query)
    }

    fun <D> mutation(mutation: com.apollographql.apollo3.api.Mutation<D>): GraphQlCall<D> {
        return GraphQlCall(this, mutation)
    }

    /**
     * @param subscription The subscription.
     * @return A [GraphQlCall] that can be executed.
     */
    fun <D> subscription(subscription: com.apollographql.apollo3.api.Subscription<D>): GraphQlCall<D> {
        return GraphQlCall(this, subscription)
    }

    /**
     * Returns a [Flow] that executes [apolloRequest] and emits its responses.
     *
     * @param D the type of the operation data
     * @param apolloRequest the request to execute
     * @return the responses of this request.
     */
    fun <D : com.apollographql.apollo3.api.Operation.Data> execute(apolloRequest: com.apollographql.apollo3.api.ApolloRequest<D>): Flow<com.apollographql.apollo3.api.ApolloResponse<D>> {
        // Runs before any context or request is assembled, so whatever it checks fails before any
        // work is done.
        com.apollographql.apollo3.mpp.assertMainThreadOnNative()

        // Contexts are combined left to right, and for a key present in more than one of them the
        // later element wins, so the request's own context overrides the client context, which
        // overrides the scalar adapters and the dispatcher element.
        val executionContext = contextElement
            .plus(scalarTypeAdapters)
            .plus(coroutineContext)
            .plus(apolloRequest.executionContext)

        // Starts a fresh request from the operation alone; the merged contexts are attached here,
        // and the options are set in the lines that follow.
        val requestBuilder = com.apollographql.apollo3.api.ApolloRequest.Builder<D>(apolloRequest.operation)
            .addExecutionContext(contextElement)
            .addExecutionContext(scalarTypeAdapters)
            .addExecutionContext(executionContext)
            .addExecutionContext(apolloRequest.executionContext)

        // Each elvis takes the request's value when it is non-null and the client default
        // otherwise; e.g. a request with a null httpMethod on a client set to Post sends Post,
        // while a request set to Get sends Get. Headers are replaced, not merged: a request with
        // any header list ignores the client headers.
        requestBuilder.httpMethod(apolloRequest.httpMethod ?: httpMethod)
        requestBuilder.httpHeaders(apolloRequest.httpHeaders ?: httpHeaders)
        requestBuilder.sendApqExtensions(apolloRequest.sendApqExtensions ?: sendApqExtensions)
        requestBuilder.sendDocument(apolloRequest.sendDocument ?: sendDocument)
        requestBuilder.enableAutoPersistedQueries(
            apolloRequest.enableAutoPersistedQueries ?: enableAutoPersistedQueries
        )

        // The plus builds a new list with the network interceptor last, and index 0 starts the
        // chain at the first user interceptor; with no user interceptors the request goes straight
        // to the network interceptor.
        return com.apollographql.apollo3.interceptor.DefaultInterceptorChain(interceptors + interceptorChain, 0)
            .proceed(requestBuilder.build())
    }

    /**
     * Mutable configuration for ApolloClient; the setters return the builder for chaining, and
     * conflicting or missing settings are checked only when build runs.
     */
    class Builder : com.apollographql.apollo3.api.MutableExecutionOptions<Builder> {
        private var networkTransport: com.apollographql.apollo3.network.NetworkTransport? = null

        /**
         * Filled by addCustomScalarAdapter and turned into the client's CustomScalarAdapters in
         * build.
         */
        private val scalarTypeAdaptersBuilder = com.apollographql.apollo3.api.CustomScalarAdapters.Builder()
        private var subscriptionNetworkTransport: com.apollographql.apollo3.network.NetworkTransport? = null
        /**
         * Insertion order here becomes the chain order in execute.
         */
        private val interceptors = mutableListOf<com.apollographql.apollo3.interceptor.ApolloInterceptor>()
        private val interceptorsCopy = interceptors
        /**
         * Used only when build creates the default HTTP transport; if networkTransport is set,
         * build rejects a non-empty list.
         */
        private val httpInterceptors = mutableListOf<com.apollographql.apollo3.network.http.HttpInterceptor>()
        /**
         * Merged into every request's context by execute, ahead of the request's own context.
         */
        var coroutineContext: ExecutionContext = ExecutionContext.Empty
            private set
        private var dispatcher: kotlinx.coroutines.CoroutineDispatcher? = null
        private var serverUrl: String? = null
        private var httpEngine: com.apollographql.apollo3.network.http.HttpEngine? = null
        private var webSocketServerUrl: String? = null
        private var webSocketEngine: com.apollographql.apollo3.network.ws.WebSocketEngine? = null
        private var webSocketIdleTimeoutMillis: Long? = null
        private var wsProtocolFactory: com.apollographql.apollo3.network.ws.WsProtocol.Factory? = null
        private var webSocketReopenWhen: (suspend (Throwable, Long) -> Boolean)? = null
        private var httpExposeErrorBody: Boolean? = null

        /**
         * These defaults stay null unless set; a null default means execute passes on the
         * request's own value, or null when that is null too.
         */
        var httpMethod: com.apollographql.apollo3.api.http.HttpMethod? = null
            private set
        /**
         * Unlike the options around it, this property has a public setter, so it can be assigned
         * directly as well as grown through addHttpHeader.
         */
        var httpHeaders: List<com.apollographql.apollo3.api.http.HttpHeader>? = null
        var sendApqExtensions: Boolean? = null
            private set
        var sendDocument: Boolean? = null
            private set
        var enableAutoPersistedQueries: Boolean? = null
            private set
        var canBeBatched: Boolean? = null
            private set

        fun <T> addCustomScalarAdapter(
            customScalarType: com.apollographql.apollo3.api.CustomScalarType,
            customScalarAdapter: com.apollographql.apollo3.api.Adapter<T>
        ): Builder {
            scalarTypeAdaptersBuilder.add(customScalarType, customScalarAdapter)
            return this
        }

        /**
         * Adds an HTTP header sent with every request.
         */
        override fun addHttpHeader(name: String, value: String): Builder {
            // Builds a new list on each call and starts from an empty one when no header exists
            // yet; e.g. two calls give a two-element list in call order, and duplicate names are
            // kept.
            httpHeaders = (httpHeaders ?: emptyList()) + com.apollographql.apollo3.api.http.HttpHeader(name, value)
            return this
        }

        /**
         * Adds an interceptor.
         * Registered interceptors run before the network interceptor.
         */
        fun addInterceptor(interceptor: com.apollographql.apollo3.interceptor.ApolloInterceptor): Builder {
            interceptors.add(interceptor)
            return this
        }

        /**
         * Adds an HTTP interceptor to the default HTTP network transport.
         * Not allowed when a network transport is already set.
         */
        fun addHttpInterceptor(httpInterceptor: com.apollographql.apollo3.network.http.HttpInterceptor): Builder {
            httpInterceptors.add(httpInterceptor)
            return this
        }

        /**
         * Configures the HTTP engine used by the default HTTP network transport to reach [serverUrl].
         * Not allowed when a network transport is already set.
         */
        fun httpEngine(httpEngine: com.apollographql.apollo3.network.http.HttpEngine) = apply {
            this.httpEngine = httpEngine
        }

        fun serverUrl(serverUrl: String) = apply {
            this.serverUrl = serverUrl
        }

        fun webSocketEngine(webSocketEngine: com.apollographql.apollo3.network.ws.WebSocketEngine) = apply {
            this.webSocketEngine = webSocketEngine
        }

        fun webSocketServerUrl(webSocketServerUrl: String) = apply {
            this.webSocketServerUrl = webSocketServerUrl
        }

        fun wsProtocolFactory(wsProtocolFactory: com.apollographql.apollo3.network.ws.WsProtocol.Factory) = apply {
            this.wsProtocolFactory = wsProtocolFactory
        }

        /**
         * Returns a new [ApolloClient].
         */
        fun build(): ApolloClient {
            // Either the supplied transport, which must come with no HTTP-only settings, or a
            // default HTTP transport built from serverUrl and those settings.
            val networkTransport =
                if (this.networkTransport != null) {
                    // Each check throws IllegalStateException with its message, so build fails at
                    // the first conflicting setting instead of ignoring it.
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
                    // This branch is taken only when the field is non-null, so the !! does not
                    // throw here.
                    this.networkTransport!!
                } else {
                    // serverUrl is required only on this path; when a networkTransport is supplied
                    // it must be absent instead.
                    check(serverUrl != null) {
                        "Apollo: 'serverUrl' is required"
                    }

                    val builder = com.apollographql.apollo3.network.http.HttpNetworkTransport.Builder()
                        .serverUrl(serverUrl!!)
                    // Optional settings are passed on only when set, so otherwise the
                    // HttpNetworkTransport builder keeps its own defaults.
                    httpEngine?.let { builder.httpEngine(it) }
                    httpExposeErrorBody?.let { builder.exposeErrorBody(it) }
                    builder.interceptors(httpInterceptors)
                        .build()
                }

            // Follows the HTTP side: a supplied subscription transport rules out every WebSocket
            // setting, and otherwise one is chosen or built below.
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
                    // webSocketServerUrl takes precedence, and otherwise the HTTP serverUrl is
                    // reused as it is; e.g. with only serverUrl set, the WebSocket transport
                    // targets that same URL.
                    val url = webSocketServerUrl ?: serverUrl
                    // url can be null only when a networkTransport was supplied, because the other
                    // path already required serverUrl.
                    if (url == null) {
                        // Without any server URL, subscriptions share the HTTP transport
                        networkTransport
                    } else {
                        val builder = com.apollographql.apollo3.network.ws.WebSocketNetworkTransport.Builder()
                            .serverUrl(url)
                        // As on the HTTP side, only the settings that were set are passed to the
                        // WebSocket builder.
                        webSocketEngine?.let { builder.webSocketEngine(it) }
                        webSocketIdleTimeoutMillis?.let { builder.idleTimeoutMillis(it) }
                        wsProtocolFactory?.let { builder.protocol(it) }
                        webSocketReopenWhen?.let { builder.reopenWhen(it) }
                        builder.build()
                    }
                }

            // Built once here, so it holds every adapter added before build.
            val scalarTypeAdapters: com.apollographql.apollo3.api.CustomScalarAdapters = scalarTypeAdaptersBuilder.build()

            // The client gets the resolved transports; the raw URLs, engines and WebSocket
            // settings stay in the builder.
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
