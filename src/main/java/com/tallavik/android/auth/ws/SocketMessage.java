package com.tallavik.android.auth.ws;

/**
 * A frame sent on the pub/sub socket.
 */
public abstract class SocketMessage {
    /**
     * The text sent on the socket.
     */
    public abstract String getSocketPayload();
}
