/*
 * Single-method callback receiving a View, so a lambda can implement it.
 */
package ui.balloon;

import android.view.View;

public interface OnViewClickListener {
  void onClick(View view);
}
