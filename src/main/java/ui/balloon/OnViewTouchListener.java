/*
 * Single-method callback receiving the View and its MotionEvent and returning nothing.
 */
package ui.balloon;

import android.view.MotionEvent;
import android.view.View;

public interface OnViewTouchListener {
  void onTouch(View view, MotionEvent event);
}
