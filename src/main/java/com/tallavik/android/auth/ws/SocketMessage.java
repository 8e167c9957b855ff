package com.tallavik.android.auth.ws;

public abstract class SocketMessage {
}
