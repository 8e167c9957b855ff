/*
 * Navigation destination type whose nested DefaultViewModelMarker subclass adds nothing to it.
 */
package achievement.ui;

import com.daltanor.cortex.ui.base.BaseViewModel;

public class AchievementViewModelMarker implements
    BaseViewModel.NavigationDestination {
  public static final class DefaultViewModelMarker extends
      AchievementViewModelMarker {
  }
}
