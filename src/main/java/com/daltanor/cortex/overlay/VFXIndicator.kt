/*
 * Shows a VFX as a full-screen overlay window that apps underneath still receive input through,
 * and removes it once the animation ends. initView sets up the handler, window layout params,
 * WindowManager and inflated container once. showVFX and hideVFX add and remove that single
 * container, and re-post themselves to the main looper when called from another thread.
 */
package com.daltanor.cortex.overlay

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.VFX
import com.daltanor.cortex.utils.getScreenSizePx
import com.daltanor.cortex.utils.isMainThread
import com.daltanor.cortex.widget.vfxlayout.VFXContainer
import com.daltanor.cortex.widget.vfxlayout.VFXLayout
import app.chroma.BaseGlowView

/**
 * VFX Indicator to show VFXLayout using WindowManager
 */
class VFXIndicator(application: CortexApplication) :
    OverlayIndicator(application) {
    private lateinit var wm: WindowManager
    private lateinit var containerView: VFXContainer
    private lateinit var params: WindowManager.LayoutParams
    private lateinit var handler: Handler

    /**
     * True while containerView is attached to wm. This stops the view from being added or removed
     * twice.
     */
    private var isContainerActive = false
    /**
     * While this is false, showVFX and hideVFX do nothing on the main thread.
     */
    private var isFeatureEnabled = true

    init {
        initView()
    }

    /**
     * Initialize VFX overlay
     */
    fun initView() {
        handler = Handler(Looper.getMainLooper())
        params = WindowManager.LayoutParams().apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            type = if (isOverlayApiDeprecated()) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else WindowManager.LayoutParams.TYPE_TOAST
            // Because the window is not touchable or focusable, touches and keys reach the apps
            // below. The screen stays on while the overlay shows.
            flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            format = PixelFormat.TRANSLUCENT
            gravity = Gravity.FILL
        }

        wm = application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        containerView = LayoutInflater.from(application)
            .inflate(R.layout.layout_vfx_container, null, false) as VFXContainer
    }

    /**
     * Method to show VFX over the whole screen
     * @param vfx VFX to show
     * @param delayed to make overlay show after some delay
     */
    fun showVFX(vfx: VFX, delayed: Long = 1000): Unit = synchronized(this) {
        // A call off the main thread or with a positive delay re-posts itself with delay 0, so the
        // window is only added on the main thread. With the default of 1000, the overlay appears
        // about a second later.
        if (!isMainThread() || delayed > 0L) {
            handler.postDelayed({ showVFX(vfx, 0L) }, delayed)
        } else if (isFeatureEnabled && !isContainerActive) {
            wm.addView(containerView, params)

            val screenSize = wm.getScreenSizePx()
            // The rect spans the screen in pixels; a 1080x2340 screen gives RectF(0, 0, 1080,
            // 2340).
            val rect = RectF(0f, 0f, screenSize.width.toFloat(), screenSize.height.toFloat())

            containerView.showVfx(vfx, rect)
            containerView.getVFXLayout()?.vfxAnimationListener = object : BaseGlowView.VfxAnimationListener {
                override fun onAnimationStart() {}
                // The overlay is removed 500 ms after the animation finishes.
                override fun onAnimationEnd() {
                    handler.postDelayed({ hideVFX() }, 500)
                }
            }
            isContainerActive = true
        }
    }

    /**
     * Method used to dismiss VFX overlay
     */
    fun hideVFX(): Unit = synchronized(this) {
        when {
            !isMainThread() -> handler.post { hideVFX() }
            isFeatureEnabled && isContainerActive -> {
                // This runs only when the container is attached, so removeView never gets a
                // detached view.
                wm.removeView(containerView)
                isContainerActive = false
            }
            else -> {}
        }
    }
}
