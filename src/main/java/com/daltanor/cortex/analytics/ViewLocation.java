/*
 * Names the places where a view appears and records for each whether a P2P session may be started
 * from it, with lookup by exact constant name.
 */
package com.daltanor.cortex.analytics;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum ViewLocation {
    HeroBanner(true),
    FeatureTile(true),
    CategoryDetail(false),
    TopPlayed(false),
    Recents(false),
    Favorites(false),
    FilteredList(false),
    Analyzer(false);

  public static final Companion Companion = new Companion(null);
  /**
   * True only for HeroBanner and FeatureTile; every other constant passes false.
   */
  private final boolean isStartP2PSessionAllowed;

  ViewLocation(boolean isStartP2PSessionAllowed) {
    this.isStartP2PSessionAllowed = isStartP2PSessionAllowed;
  }

  public final boolean isStartP2PSessionAllowed() {
    return isStartP2PSessionAllowed;
  }

  public static final ViewLocation find(String find) {
    return Companion.find(find);
  }

  // Bit 0 of mask set means the argument was omitted and defaults to false
  ViewLocation(boolean isStartP2PSessionAllowed, int mask, DefaultConstructorMarker marker) {
    // For example, mask 1 yields false even if true is passed, while mask 0 keeps the passed
    // value.
    this((mask & 1) != 0 ? false : isStartP2PSessionAllowed);
  }

  public static final class Companion {

    private Companion() {
    }

    /**
     * Case-sensitive; unknown or null names return null rather than throwing.
     */
    public final ViewLocation find(String name) {
      for (ViewLocation viewLocation : ViewLocation.values()) {
        if (Intrinsics.areEqual(viewLocation.name(), name)) {
          return viewLocation;
        }
      }
      return null;
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
