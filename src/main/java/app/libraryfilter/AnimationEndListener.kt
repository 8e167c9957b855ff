/*
 * Wraps a callback so it runs when an animation ends; the library filter adapter passes it to
 * Animation.setAnimationListener.
 */
package app.libraryfilter

import android.view.animation.Animation
import app.dialog2.CareerStatusFormatter

class AnimationEndListener(private val onEnd: () -> Unit) : CareerStatusFormatter() {
    override fun onAnimationEnd(animation: Animation?) {
        onEnd()
    }
}
