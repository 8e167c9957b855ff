/*
 * One-shot layout listener. On the first layout change it unregisters itself, snapshots the avatar
 * view into a bitmap and renders that with the game stats and mode. It then stores the result in
 * the shared bitmapRef and hides the avatar view. drawToBitmap needs a laid-out view, which is why
 * the work waits for this callback.
 */
package app.library

import android.graphics.Bitmap
import android.view.View
import androidx.core.view.drawToBitmap
import app.util.hide
import com.daltanor.cortex.models.GameStats
import com.daltanor.cortex.models.ui.AnalyzerMode
import com.daltanor.cortex.widget.AvatarShareRenderer
import com.daltanor.cortex.widget.StaticAvatarView
import kotlin.jvm.internal.Ref

class AvatarBitmapListener(
  private val bitmapRef: Ref.ObjectRef<Bitmap?>,
  private val renderer: AvatarShareRenderer,
  private val avatarView: StaticAvatarView,
  private val gameStats: GameStats,
  private val mode: AnalyzerMode
) : View.OnLayoutChangeListener {
  override fun onLayoutChange(
    v: View,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
    oldLeft: Int,
    oldTop: Int,
    oldRight: Int,
    oldBottom: Int
  ) {
    // Removed first so later layout passes don't render again.
    v.removeOnLayoutChangeListener(this)
    bitmapRef.element = renderer.render(avatarView.drawToBitmap(), gameStats, mode)
    avatarView.hide()
  }
}
