package com.tallavik.android.auth.ws;

public class SubscribeMessage extends SocketMessage {
}
