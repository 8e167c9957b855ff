/*
 * Stand-in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging, not
 * served): a banner message.
 */
package com.google.firebase.inappmessaging.model;

import java.util.Map;

/**
 * Unlike the Firebase class, this stub has no equals or hashCode, so banners with equal fields
 * compare unequal.
 */
public class BannerMessage extends InAppMessage {
    private final Text title;
    private final Text body;
    private final ImageData imageData;
    private final Action action;
    private final String backgroundHexColor;

    public BannerMessage(CampaignMetadata campaignMetadata, Text title, Text body, ImageData imageData,
                         Action action, String backgroundHexColor, Map<String, String> data) {
        super(campaignMetadata, MessageType.BANNER, data);
        this.title = title;
        this.body = body;
        this.imageData = imageData;
        this.action = action;
        this.backgroundHexColor = backgroundHexColor;
    }

    public Text getTitle() {
        return title;
    }

    public Text getBody() {
        return body;
    }

    public ImageData getImageData() {
        return imageData;
    }

    public Action getAction() {
        return action;
    }

    public String getBackgroundHexColor() {
        return backgroundHexColor;
    }
}
