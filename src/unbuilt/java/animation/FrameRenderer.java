/*
 * Draws animation frames into a caller's bitmap through a FrameCompositor that reads source frames
 * from a FrameStore via the callback, and reports render size from the current AnimatedBackend.
 */
package animation;

import android.graphics.Bitmap;
import android.graphics.Rect;

import backends.AnimatedBackend;

import bitmaps.BitmapRenderer;
import bitmaps.FrameStore;

import compositing.FrameCompositor;

import logging.Logger2;

import com.facebook.common.references.CloseableReference;

public class FrameRenderer implements BitmapRenderer {
  private final FrameStore backend;
  private AnimatedBackend frameInfo;
  private FrameCompositor renderer;

  /**
   * Feeds the compositor bitmaps straight from the FrameStore; finished frames are not recorded.
   */
  private final FrameCompositor.Callback listener =
      new FrameCompositor.Callback() {

        @Override
        public CloseableReference<Bitmap> getBitmapForFrame(int index) {
          return backend.getFrameBitmap(index);
        }

        @Override
        public void onFrameRendered(int index, Bitmap bitmap) {
          // no op
        }
      };

  private static final Class<?> TAG = FrameRenderer.class;

  public FrameRenderer(FrameStore backend, AnimatedBackend frameInfo) {
    this.backend = backend;
    this.frameInfo = frameInfo;
    renderer = new FrameCompositor(frameInfo, listener);
  }

  @Override
  public boolean renderFrame(int index, Bitmap bitmapToReuse) {
    // Only IllegalStateException becomes a false result; other exceptions from compose()
    // propagate.
    try {
      renderer.compose(index, bitmapToReuse);
    } catch (IllegalStateException e) {
      Logger2.tag(TAG).warn(e, "Rendering of frame unsuccessful. Frame number: %d", index);
      return false;
    }
    return true;
  }

  @Override
  public int getRenderHeight() {
    return frameInfo.getHeight();
  }

  @Override
  public void setRenderBounds(Rect bounds) {
    final AnimatedBackend info = frameInfo.withBounds(bounds);
    // withBounds() may return the same object. Rebuilding only on a new one keeps compositor and
    // backend in step, and later width and height reflect the new bounds.
    if (info != frameInfo) {
      frameInfo = info;
      renderer = new FrameCompositor(info, listener);
    }
  }

  @Override
  public int getRenderWidth() {
    return frameInfo.getWidth();
  }

}
