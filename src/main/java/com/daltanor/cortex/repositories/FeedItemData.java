/*
 * Immutable holder for one discover feed entry. It keeps the section the entry belongs to, its
 * position, its text and image fields, and an optional feature app, stream tile, CampaignMeta and
 * TapjoyMeta. Its main job is getDiscoverTile, which picks or builds the DiscoverTile to show from
 * whichever of these are present.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.models.api.campaign.CampaignMeta;
import com.daltanor.cortex.models.api.tapjoy.TapjoyMeta;
import com.daltanor.cortex.models.ui.DiscoverApp;
import com.daltanor.cortex.models.ui.DiscoverSection;
import com.daltanor.cortex.models.ui.DiscoverTile;
import com.daltanor.cortex.models.ui.GenericDiscoverImage;
import com.daltanor.cortex.models.ui.SectionType;
import com.daltanor.cortex.models.ui.StreamTile;
import com.daltanor.cortex.models.ui.TapjoyCard;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final class FeedItemData {
    private final CampaignMeta campaignMeta;
    private final String category;
    private final String imageUrl;
    private final DiscoverApp featureApp;
    private final int pos;
    private final DiscoverSection section;
    private final StreamTile streamTile;
    private final TapjoyMeta tapjoyMeta;
    private final String title;

    public FeedItemData(DiscoverSection section, int pos, String category, String title, String imageUrl, DiscoverApp featureApp, StreamTile streamTile, CampaignMeta campaignMeta, TapjoyMeta tapjoyMeta) {
        // Only section is null-checked. Every other reference may be null, and getDiscoverTile
        // relies on that to choose a tile.
        Intrinsics.checkNotNullParameter(section, "section");
        this.section = section;
        this.pos = pos;
        this.category = category;
        this.title = title;
        this.imageUrl = imageUrl;
        this.featureApp = featureApp;
        this.streamTile = streamTile;
        this.campaignMeta = campaignMeta;
        this.tapjoyMeta = tapjoyMeta;
    }

    public final CampaignMeta getCampaignMeta() {
        return this.campaignMeta;
    }

    public final String getCategory() {
        return this.category;
    }

    /**
     * A TAPJOY section always gets a new TapjoyCard, built from the section title and analytics
     * key plus this entry's title, image and TapjoyMeta, even when a stream tile or feature app is
     * set. Otherwise a stream tile wins over a feature app, and with neither a
     * GenericDiscoverImage is built. Cards are built anew on every call, so two calls return
     * different objects.
     */
    public final DiscoverTile getDiscoverTile() {
        DiscoverTile tile;
        if (this.section.getSectionType() == SectionType.TAPJOY) {
            tile = new TapjoyCard(this.section.getTitle(), this.section.getAnalyticsKey(), this.title, this.imageUrl, this.tapjoyMeta);
        } else {
            if (this.streamTile != null) {
                tile = this.streamTile;
            } else if (this.featureApp != null) {
                tile = this.featureApp;
            } else {
                // The id joins section title and position. For example, a section titled "Top" at
                // pos 3 gives "Top-3", so entries in one section stay distinct as long as their
                // positions differ.
                tile = new GenericDiscoverImage(this.section.getTitle() + '-' + this.pos, this.title, this.imageUrl);
            }
        }
        return tile;
    }

    public final DiscoverApp getFeatureApp() {
        return this.featureApp;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final int getPos() {
        return this.pos;
    }

    public final DiscoverSection getSection() {
        return this.section;
    }

    public final StreamTile getStreamTile() {
        return this.streamTile;
    }

    public final TapjoyMeta getTapjoyMeta() {
        return this.tapjoyMeta;
    }

    public final String getTitle() {
        return this.title;
    }

    // Set bits of defaultsMask replace the matching trailing arguments with null.
    public FeedItemData(DiscoverSection section, int pos, String category, String title, String imageUrl, DiscoverApp featureApp, StreamTile streamTile, CampaignMeta campaignMeta, TapjoyMeta tapjoyMeta, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 32 clears featureApp, 64 clears streamTile, 128 clears campaignMeta and 256 clears
        // tapjoyMeta. Lower bits change nothing, and marker is ignored. For example, a mask of 96
        // keeps campaignMeta and tapjoyMeta but passes null for featureApp and streamTile.
        this(section, pos, category, title, imageUrl, (defaultsMask & 32) != 0 ? null : featureApp, (defaultsMask & 64) != 0 ? null : streamTile, (defaultsMask & 128) != 0 ? null : campaignMeta, (defaultsMask & 256) != 0 ? null : tapjoyMeta);
    }
}
