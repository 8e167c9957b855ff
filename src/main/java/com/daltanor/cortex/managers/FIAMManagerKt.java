/*
 * Derives the campaign label used in every In-App Messaging analytics event.
 */
package com.daltanor.cortex.managers;

import com.google.firebase.inappmessaging.model.CampaignMetadata;
import com.google.firebase.inappmessaging.model.InAppMessage;

import kotlin.jvm.internal.Intrinsics;

public final class FIAMManagerKt {
    public static final String analyticsCampaignName(InAppMessage inAppMessage) {
        Intrinsics.checkNotNullParameter(inAppMessage, "inAppMessage");
        String name;
        CampaignMetadata metadata = inAppMessage.getCampaignMetadata();
        // Returns "none" when the metadata or its campaign name is null, so analytics calls never
        // get null.
        return (metadata == null || (name = metadata.getCampaignName()) == null) ? "none" : name;
    }
}
