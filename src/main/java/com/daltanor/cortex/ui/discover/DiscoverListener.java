/*
 * Callbacks for discover-screen events: clicks on catalogs, featured apps, OOBE cards, stream
 * tiles, Tapjoy cards, display ads and the ticker, plus ticker swipes, timer ends and tiles
 * becoming visible. The catalog, featured-app, OOBE-card, stream-tile and view-more callbacks also
 * receive the DiscoverSection involved.
 */
package com.daltanor.cortex.ui.discover;

import com.daltanor.cortex.models.DisplayAd;
import com.daltanor.cortex.models.ui.DiscoverApp;
import com.daltanor.cortex.models.ui.DiscoverCatalog;
import com.daltanor.cortex.models.ui.DiscoverSection;
import com.daltanor.cortex.models.ui.DiscoverTile;
import com.daltanor.cortex.models.ui.OOBECard;
import com.daltanor.cortex.models.ui.StreamTile;
import com.daltanor.cortex.models.ui.TapjoyCard;

import java.util.List;

public interface DiscoverListener {
    void onCatalogClicked(DiscoverSection discoverSection, DiscoverCatalog discoverCatalog);

    /**
     * Declared as List<? extends DiscoverTile>, so a list of any tile subtype can be passed as is,
     * without copying into a List<DiscoverTile>.
     */
    void onDiscoverTilesVisible(List<? extends DiscoverTile> list);

    void onDisplayAdClicked(DisplayAd displayAd);

    void onFeatureAppClicked(DiscoverSection discoverSection, DiscoverApp discoverApp);

    void onOOBECardClicked(DiscoverSection discoverSection, OOBECard oobeCard);

    void onStreamTileClicked(DiscoverSection discoverSection, StreamTile streamTile);

    void onTapjoyCardClicked(TapjoyCard tapjoyCard, boolean flag);

    void onTapjoyTimerEnd(TapjoyCard tapjoyCard);

    void onTickerClicked();

    void onTickerSwiped();

    void onTimerEnd();

    void onViewMoreCatalogClicked(DiscoverSection discoverSection);
}
