/*
 * Names three screen locations, with lookup by exact constant name.
 */
package com.daltanor.cortex.analytics;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum ScreenLocation {
    Feature,
    Library,
    Analyzer;

  public static final Companion Companion = new Companion(null);

  public static final ScreenLocation find(String find) {
    return Companion.find(find);
  }

  public static final class Companion {

    private Companion() {
    }

    /**
     * Compares with Intrinsics.areEqual, so a null name causes no exception and returns null, as
     * does any name that differs in case, such as "library".
     */
    public final ScreenLocation find(String name) {
      for (ScreenLocation screenLocation : ScreenLocation.values()) {
        if (Intrinsics.areEqual(screenLocation.name(), name)) {
          return screenLocation;
        }
      }
      return null;
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
