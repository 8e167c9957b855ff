/*
 * Stand-in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging, not
 * served): a message that is only an image.
 */
package com.google.firebase.inappmessaging.model;

import java.util.Map;

public class ImageOnlyMessage extends InAppMessage {
    private final ImageData imageData;
    private final Action action;

    public ImageOnlyMessage(CampaignMetadata campaignMetadata, ImageData imageData, Action action,
                            Map<String, String> data) {
        super(campaignMetadata, MessageType.IMAGE_ONLY, data);
        this.imageData = imageData;
        this.action = action;
    }

    public ImageData getImageData() {
        return imageData;
    }

    public Action getAction() {
        return action;
    }
}
