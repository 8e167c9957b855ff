/*
 * Stand-in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging, not
 * served): a message: its campaign, kind and custom data.
 */
package com.google.firebase.inappmessaging.model;

import java.util.Collections;
import java.util.Map;

public abstract class InAppMessage {
    private final CampaignMetadata campaignMetadata;
    private final MessageType messageType;
    private final Map<String, String> data;

    InAppMessage(CampaignMetadata campaignMetadata, MessageType messageType, Map<String, String> data) {
        this.campaignMetadata = campaignMetadata;
        this.messageType = messageType;
        this.data = data == null ? Collections.<String, String>emptyMap() : data;
    }

    public CampaignMetadata getCampaignMetadata() {
        return campaignMetadata;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public Map<String, String> getData() {
        return data;
    }
}
