/*
 * Single-method long-click callback that takes a View, returns nothing and can be written as a
 * lambda.
 */
package ui.balloon;

import android.view.View;

public interface OnViewLongClickListener {
  void onLongClick(View view);
}
