/*
 * Declares the calls a discover screen accepts to draw its content: a full tile list, single apps,
 * streams or OOBE cards placed in a section, display ads, Tapjoy card updates with a loading flag
 * or their dismissal, a full refresh, and showing or hiding an empty state.
 */
package com.daltanor.cortex.ui.discover;

import com.daltanor.cortex.models.DisplayAd;
import com.daltanor.cortex.models.ui.DiscoverApp;
import com.daltanor.cortex.models.ui.DiscoverSection;
import com.daltanor.cortex.models.ui.DiscoverTile;
import com.daltanor.cortex.models.ui.OOBECard;
import com.daltanor.cortex.models.ui.StreamTile;
import com.daltanor.cortex.models.ui.TapjoyCard;

import java.util.List;

public interface DiscoverView {
  void showTiles(List<? extends DiscoverTile> tiles);

  void showApp(DiscoverSection section, DiscoverApp app);

  void showOobeCard(DiscoverSection section, OOBECard oobe);

  void updateTapjoyCard(TapjoyCard card, boolean isLoading);

  void showDisplayAd(DisplayAd ad);

  void refresh();

  void dismissTapjoyCard(TapjoyCard card);

  void showEmpty();

  void hideEmpty();

  void showStream(DiscoverSection section, StreamTile stream);
}
