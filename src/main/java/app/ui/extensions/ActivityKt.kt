/*
 * Window helpers for activities: one hides the title and goes fullscreen, the other clears
 * translucent status and paints the status bar transparent; requestWindowFeature only takes effect
 * before content is set.
 */
package app.ui.extensions

import android.app.Activity
import android.view.Window
import android.view.WindowManager

fun Activity.setFullscreen() {
  requestWindowFeature(Window.FEATURE_NO_TITLE)
  window.setFlags(
      WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

fun Activity.makeStatusBarTransparent() {
  setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
  window.statusBarColor = android.graphics.Color.TRANSPARENT
}

/**
 * Sets bits with OR or clears them with AND-NOT, then reassigns attributes so the window applies
 * the change.
 */
private fun Activity.setWindowFlag(bits: Int, on: Boolean) {
  val win = window
  val winParams = win.attributes
  if (on) {
    winParams.flags = winParams.flags or bits
  } else {
    winParams.flags = winParams.flags and bits.inv()
  }
  win.attributes = winParams
}
