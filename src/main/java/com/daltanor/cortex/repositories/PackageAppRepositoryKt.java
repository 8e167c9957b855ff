package com.daltanor.cortex.repositories;

import com.daltanor.cortex.db.models.GameApp;
import com.daltanor.cortex.models.GameCategory;
import com.daltanor.cortex.models.ui.PackageApp;

public final class PackageAppRepositoryKt {
  /**
   * Produces one log line, for example "com.example.game, isEnabled=true, gameCategory=...". A
   * null field is appended as the text "null".
   */
  public static final String toDebugInfo(PackageApp $this$toDebugInfo) {
    StringBuilder sb = new StringBuilder();
    sb.append($this$toDebugInfo.getPackageName());
    sb.append(", isEnabled=");
    sb.append($this$toDebugInfo.isEnabled());
    sb.append(", gameCategory=");
    sb.append($this$toDebugInfo.getGameCategory());
    return sb.toString();
  }

  /**
   * Same format as the PackageApp overload, but the category is looked up from gameCategoryKey
   * rather than read directly.
   */
  public static final String toDebugInfo(GameApp $this$toDebugInfo) {
    StringBuilder sb = new StringBuilder();
    sb.append($this$toDebugInfo.getPackageName());
    sb.append(", isEnabled=");
    sb.append($this$toDebugInfo.getEnabled());
    sb.append(", gameCategory=");
    sb.append(GameCategory.Companion.findFromUniqueKey($this$toDebugInfo.gameCategoryKey));
    return sb.toString();
  }
}
