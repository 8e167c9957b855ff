/*
 * Adapts an AnimatedBackend to the AnimationInfo interface by forwarding the frame count, loop
 * count and per-frame duration queries to it; nothing is cached, so each answer reflects the
 * delegate at the time of the call.
 */
package animation;

import playback.AnimationInfo;

import backends.AnimatedBackend;

public class ForwardingBackend implements AnimationInfo {

  private final AnimatedBackend delegate;

  public ForwardingBackend(AnimatedBackend delegate) {
    this.delegate = delegate;
  }

  @Override
  public int getFrameCount() {
    return this.delegate.frameCount();
  }

  @Override
  public int getLoopCount() {
    return this.delegate.loopCount();
  }

  @Override
  public int getFrameDurationMs(int frameNumber) {
    return this.delegate.frameDurationMs(frameNumber);
  }

}
