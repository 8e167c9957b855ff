/*
 * Names the places where a badge can appear, with lookup by exact constant name.
 */
package com.daltanor.cortex.analytics;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum BadgeLocation {
    Tapjoy,
    P2p,
    SeldaRel,
    SeldaRelVFX,
    MyGames,
    Career,
    DiscoverTabBar,
    PlayTabBar,
    AchieveTabBar,
    InstantGamesTabBar,
    GameDnaInventory,
    Analyzer;

  public static final Companion Companion = new Companion(null);

  public static final BadgeLocation find(String find) {
    return Companion.find(find);
  }

  public static final class Companion {

    private Companion() {
    }

    /**
     * Case-sensitive scan over all constants: "Career" matches, while "career" or null returns
     * null, so callers must handle a missing value.
     */
    public final BadgeLocation find(String name) {
      for (BadgeLocation badgeLocation : BadgeLocation.values()) {
        if (Intrinsics.areEqual(badgeLocation.name(), name)) {
          return badgeLocation;
        }
      }
      return null;
    }

    /**
     * The marker is ignored; it only gives this constructor a distinct signature.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
