/*
 * Checked-change listener for tab items that only stores the MainActivity it was created with, in
 * a public final field.
 */
package app.zenledor;

import com.daltanor.cortex.ui.main.MainActivity;
import com.daltanor.cortex.widget.TabNavItemView;

public final class ActivityCallbackAdapter implements
    TabNavItemView.OnCheckedChangeListener {
  public final MainActivity activity;

  public ActivityCallbackAdapter(MainActivity activity) {
    this.activity = activity;
  }
}
