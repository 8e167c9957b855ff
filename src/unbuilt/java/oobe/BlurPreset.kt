/*
 * Defines blur animation presets. BlurPreset implements BlurEffectView.BlurDesign by passing its
 * constructor values straight through, exposing position, size, background and direction under the
 * interface's names. The companion holds three shared presets, top, right and left. They differ in
 * anchor point, offsets, circle radius, direction and duration. Each is 640 by 640, and by default
 * each repeats as ValueAnimator.INFINITE.
 */
package oobe

import android.animation.ValueAnimator
import android.graphics.Path
import android.graphics.PointF
import android.util.SizeF
import androidx.annotation.DrawableRes
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.BlurEffectView

class BlurPreset(
        val centerPosRelativeToView: PointF,
        val sizeDp: SizeF,
        @DrawableRes val startAngle: Int,
        override val durationMs: Long,
        override val offsetX: Int,
        override val offsetY: Int,
        override val circleRadius: Int,
        val motionDirection: Path.Direction,
        override val repeatCount: Int = ValueAnimator.INFINITE
) : BlurEffectView.BlurDesign {
        override val relativePosition: PointF get() = centerPosRelativeToView
        override val size: SizeF get() = sizeDp
        /**
         * The drawable resource passed as startAngle is what the interface receives as
         * backgroundId.
         */
        override val backgroundId: Int get() = startAngle
        override val pathDirection: Path.Direction get() = motionDirection

        /**
         * Each preset is a single shared instance, created when the class is first initialised.
         */
        companion object {
                /**
                 * Top anchors at 0.90 across and 0.40 down, is shifted by -100 and 30, and uses
                 * radius 10, moving clockwise over 3000 ms.
                 */
                val top =
                        BlurPreset(
                                centerPosRelativeToView = PointF(0.90F, 0.40F),
                                sizeDp = SizeF(640F, 640F),
                                startAngle = R.drawable.circular_gradient_top_blur,
                                offsetX = -100,
                                offsetY = 30,
                                circleRadius = 10,
                                motionDirection = Path.Direction.CW,
                                durationMs = 3000
                        )
                /**
                 * Right is the only preset that runs counter-clockwise. It lasts 5000 ms and has
                 * the largest vertical offset, 180.
                 */
                val right = BlurPreset(
                        centerPosRelativeToView = PointF(0.98f, 0.5f),
                        sizeDp = SizeF(640f, 640f),
                        startAngle = R.drawable.circular_gradient_right_blur,
                        offsetX = 0,
                        offsetY = 180,
                        circleRadius = 30,
                        motionDirection = Path.Direction.CCW,
                        durationMs = 5000
                )
                val left =
                        BlurPreset(
                                centerPosRelativeToView = PointF(0.0F, 0.5F),
                                sizeDp = SizeF(640F, 640F),
                                startAngle = R.drawable.circular_gradient_left_blur,
                                offsetX = 0,
                                offsetY = -20,
                                circleRadius = 60,
                                motionDirection = Path.Direction.CW,
                                durationMs = 4000
                        )

        }

}
