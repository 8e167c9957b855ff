/*
 * Names the three link content kinds, with lookup by exact constant name.
 */
package com.daltanor.cortex.analytics;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum LinkContent {
    Default,
    Categories,
    Games;

  public static final Companion Companion = new Companion(null);

  public static final LinkContent find(String find) {
    return Companion.find(find);
  }

  public static final class Companion {

    private Companion() {
    }

    /**
     * Case-sensitive linear scan: "Games" matches, while "games", an unknown name or null returns
     * null.
     */
    public final LinkContent find(String name) {
      for (LinkContent linkContent : LinkContent.values()) {
        if (Intrinsics.areEqual(linkContent.name(), name)) {
          return linkContent;
        }
      }
      return null;
    }

    /**
     * The marker argument is unused; it only gives this constructor a separate signature.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
