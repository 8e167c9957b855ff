/*
 * Builds the subscribe frame for the pub/sub socket from a topic and an API key. The frame is
 * rebuilt as a new JSON string on each call.
 */
package com.tallavik.android.auth.ws;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subscribes the socket to the events of one user:
 * {"event":"subscribe","data":{"topic":razerId,"api_key":apiKey}}.
 */
public class SubscribeMessage extends SocketMessage {
    private final String mTopic;
    private final String mApiKey;

    public SubscribeMessage(String topic, String apiKey) {
        mTopic = topic;
        mApiKey = apiKey;
    }

    @Override
    public String getSocketPayload() {
        try {
            JSONObject data = new JSONObject();
            // org.json drops a key whose value is put as null, so JSONObject.NULL is used to keep
            // "topic" and "api_key" in the frame as explicit nulls.
            data.put("topic", mTopic == null ? JSONObject.NULL : mTopic);
            data.put("api_key", mApiKey == null ? JSONObject.NULL : mApiKey);
            JSONObject frame = new JSONObject();
            frame.put("event", "subscribe");
            frame.put("data", data);
            return frame.toString();
        } catch (JSONException e) {
            // put only throws for a null name or a non-finite number, and neither can happen here,
            // so the checked exception is turned into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
