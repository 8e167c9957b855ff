package com.daltanor.cortex.start

import android.os.SystemClock
import android.view.Choreographer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Accessor
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * A phone's render thread runs a RenderNodeAnimator (a circular reveal's) and ends it once its duration has passed,
 * telling its listeners; Robolectric's native graphics on SDK 35 has no render thread, so none ends. Here the main
 * thread's frames end it after its duration. Used through @Config(shadows = ...) by the job tests whose screens animate so.
 */
@Implements(className = "android.graphics.animation.RenderNodeAnimator", isInAndroidSdk = false, minSdk = 35, callNativeMethodsByDefault = true)
class RenderNodeAnimatorFrames {

    @RealObject
    private lateinit var realObject: Any

    @Implementation
    protected fun moveToRunningState() {
        reflector(RenderNodeAnimatorReflector::class.java, realObject).moveToRunningState()
        val started = SystemClock.uptimeMillis()
        Choreographer.getInstance().postFrameCallback(object : Choreographer.FrameCallback {
            override fun doFrame(frameTimeNanos: Long) {
                val animator = reflector(RenderNodeAnimatorReflector::class.java, realObject)
                if (animator.getState() == FINISHED) return
                if (SystemClock.uptimeMillis() - started < (realObject as android.animation.Animator).duration) {
                    Choreographer.getInstance().postFrameCallback(this)
                } else {
                    animator.onFinished()
                }
            }
        })
    }

    @ForType(className = "android.graphics.animation.RenderNodeAnimator")
    private interface RenderNodeAnimatorReflector {
        @Accessor("mState")
        fun getState(): Int

        @Direct
        fun moveToRunningState()

        fun onFinished()
    }

    private companion object {
        const val FINISHED = 3
    }
}
