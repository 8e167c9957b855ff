package com.daltanor.cortex.analytics;

import kotlin.a0.d.h_2;
import kotlin.a0.d.n;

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
     * Exact, case-sensitive match on constant name. For example "games" gives null, not Games.
     */
    public final LinkContent find(String name) {
      for (LinkContent linkContent : LinkContent.values()) {
        if (n.c(linkContent.name(), name)) {
          return linkContent;
        }
      }
      return null;
    }

    public Companion(h_2 marker) {
      this();
    }
  }
}
