/*
 * Stand-in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging, not
 * served): a card message, with a primary and a secondary action.
 */
package com.google.firebase.inappmessaging.model;

import java.util.Map;

/**
 * Unlike the Firebase class, this stub overrides neither equals nor hashCode, so two cards built
 * from the same fields compare unequal.
 */
public class CardMessage extends InAppMessage {
    private final Text title;
    private final Text body;
    private final ImageData portraitImageData;
    private final ImageData landscapeImageData;
    private final String backgroundHexColor;
    private final Action primaryAction;
    private final Action secondaryAction;

    public CardMessage(CampaignMetadata campaignMetadata, Text title, Text body, ImageData portraitImageData,
                       ImageData landscapeImageData, String backgroundHexColor, Action primaryAction,
                       Action secondaryAction, Map<String, String> data) {
        super(campaignMetadata, MessageType.CARD, data);
        this.title = title;
        this.body = body;
        this.portraitImageData = portraitImageData;
        this.landscapeImageData = landscapeImageData;
        this.backgroundHexColor = backgroundHexColor;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }

    public Text getTitle() {
        return title;
    }

    public Text getBody() {
        return body;
    }

    public ImageData getPortraitImageData() {
        return portraitImageData;
    }

    public ImageData getLandscapeImageData() {
        return landscapeImageData;
    }

    public String getBackgroundHexColor() {
        return backgroundHexColor;
    }

    public Action getPrimaryAction() {
        return primaryAction;
    }

    public Action getSecondaryAction() {
        return secondaryAction;
    }
}
