package app.util

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/** Opens web sockets with [client], so they share its interceptors, timeouts and connection pool. */
class ClientWebSocketFactory(private val client: OkHttpClient) : WebSocket.Factory {
    override fun newWebSocket(request: Request, listener: WebSocketListener): WebSocket =
        client.newWebSocket(request, listener)
}
