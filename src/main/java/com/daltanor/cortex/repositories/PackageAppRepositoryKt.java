/*
 * Formats short debug strings for a PackageApp and a GameApp, giving the package name, enabled
 * flag and game category separated by commas.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.db.models.GameApp;
import com.daltanor.cortex.models.GameCategory;
import com.daltanor.cortex.models.ui.PackageApp;

public final class PackageAppRepositoryKt {
  public static final String toDebugInfo(PackageApp packageApp) {
    StringBuilder sb = new StringBuilder();
    sb.append(packageApp.getPackageName());
    sb.append(", isEnabled=");
    sb.append(packageApp.isEnabled());
    sb.append(", gameCategory=");
    sb.append(packageApp.getGameCategory());
    return sb.toString();
  }

  /**
   * The category is looked up from the stored key through findFromUniqueKey instead of being read
   * directly. If that lookup returns null, StringBuilder appends the text "null".
   */
  public static final String toDebugInfo(GameApp gameApp) {
    StringBuilder sb = new StringBuilder();
    sb.append(gameApp.getPackageName());
    sb.append(", isEnabled=");
    sb.append(gameApp.getEnabled());
    sb.append(", gameCategory=");
    sb.append(GameCategory.Companion.findFromUniqueKey(gameApp.gameCategoryKey));
    return sb.toString();
  }
}
