/*
 * Describes fixed animated blur shapes for the onboarding screens as immutable values implementing
 * BlurEffectView.BlurDesign. Each design holds its center relative to the view, its size in dp,
 * its drawable and its motion settings: duration, center offsets, radius, direction and repeat
 * count. The blur view reads these through the interface getters. Pixel positions are not worked
 * out here; getCenterPx and getPositionPx hand this design to the interface's default
 * implementation. The three shared designs are reached through the Companion getters.
 */
package com.daltanor.cortex.ui.oobe;

import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.SizeF;

import com.daltanor.cortex.R;
import com.daltanor.cortex.widget.BlurEffectView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OOBEBlurDesign implements BlurEffectView.BlurDesign {

    /**
     * Initialized before the three designs in static order, but its getters read the static fields
     * only when called, so by then they return the built instances.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() { }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Instance of the top right blur design
         * @return the blur design
         */
        public final OOBEBlurDesign getTopRight() {
            return topRight;
        }

        /**
         * Instance of the bottom right blur design
         * @return the blur design
         */
        public final OOBEBlurDesign getBottomRight() {
            return bottomRight;
        }

        /**
         * Instance of the left blur design
         * @return the blur design
         */
        public final OOBEBlurDesign getLeft() {
            return left;
        }
    }

    /**
     * Traced through the constructor's parameter order: 3000 is the duration in ms, -100 the X
     * delta, 30 the Y delta, 10 the radius, clockwise, and a repeat count of -1.
     */
    public static final OOBEBlurDesign topRight = new OOBEBlurDesign(
            new PointF(0.9f, 0.4f),
            new SizeF(640, 640),
            R.drawable.circular_gradient_top_blur,
            3000,
            -100,
            30,
            10,
            Path.Direction.CW,
            -1
    );

    /**
     * Duration 5000 ms, X delta 0, Y delta 180, radius 30, counter-clockwise; the only design here
     * that turns CCW.
     */
    public static final OOBEBlurDesign bottomRight = new OOBEBlurDesign(
            new PointF(0.98f, 0.5f),
            new SizeF(640, 640),
            R.drawable.circular_gradient_right_blur,
            5000,
            0,
            180,
            30,
            Path.Direction.CCW,
            -1
    );

    /**
     * Center x of 0f puts this design at the left edge; duration 4000 ms, Y delta -20, radius 60,
     * clockwise.
     */
    public static final OOBEBlurDesign left = new OOBEBlurDesign(
            new PointF(0f, 0.5f),
            new SizeF(640, 640),
            R.drawable.circular_gradient_left_blur,
            4000,
            0,
            -20,
            60,
            Path.Direction.CW,
            -1
    );

    /**
     * Stored as given; the shared designs use fractions between 0 and 1, for example 0.9f and
     * 0.4f.
     */
    private final PointF centerPosRelativeToView;
    private final SizeF sizeDp;
    private final int drawableRes;
    private final long motionDurationMs;
    /**
     * Fields are declared radius, Y, X, but the constructor takes X delta, Y delta, then radius,
     * so match arguments against the constructor and not against this list.
     */
    private final int motionRadiusDp;
    private final int motionDeltaCenterYDp;
    private final int motionDeltaCenterXDp;
    private final Path.Direction motionDirection;
    private final int repeatCount;

    /**
     * Stores every argument unchanged with no validation, so null center, size or direction values
     * are kept.
     */
    public OOBEBlurDesign(
            PointF centerPosRelativeToView,
            SizeF sizeDp,
            int drawableRes,
            long motionDurationMs,
            int motionDeltaCenterXDp,
            int motionDeltaCenterYDp,
            int motionRadiusDp,
            Path.Direction motionDirection,
            int repeatCount
    ) {
        this.centerPosRelativeToView = centerPosRelativeToView;
        this.sizeDp = sizeDp;
        this.drawableRes = drawableRes;
        this.motionDurationMs = motionDurationMs;
        this.motionDeltaCenterXDp = motionDeltaCenterXDp;
        this.motionDeltaCenterYDp = motionDeltaCenterYDp;
        this.motionRadiusDp = motionRadiusDp;
        this.motionDirection = motionDirection;
        this.repeatCount = repeatCount;
    }

    // repeatCount falls back to -1 when bit 0x100 of the mask is set
    public OOBEBlurDesign(
            PointF centerPosRelativeToView,
            SizeF sizeDp,
            int drawableRes,
            long motionDurationMs,
            int motionDeltaCenterXDp,
            int motionDeltaCenterYDp,
            int motionRadiusDp,
            Path.Direction motionDirection,
            int repeatCount,
            int defaultsMask,
            DefaultConstructorMarker marker
    ) {
        // Only bit 0x100 (256) is tested. Mask 0x100 yields -1 whatever repeatCount was passed,
        // while mask 0xFF keeps the passed value because 0xFF & 0x100 is 0; every other parameter
        // always passes through.
        this(centerPosRelativeToView, sizeDp, drawableRes, motionDurationMs, motionDeltaCenterXDp,
                motionDeltaCenterYDp, motionRadiusDp, motionDirection,
                (defaultsMask & 0x100) != 0 ? -1 : repeatCount);
    }

    /**
     * Get center position relative to view
     * @return PointF
     */
    @Override
    public PointF getCenterPosRelativeToView() {
        return centerPosRelativeToView;
    }

    @Override
    public PointF getCenterPx(int viewWidth, int viewHeight) {
        // The result comes entirely from the interface's default implementation, applied to this
        // design's stored values.
        return BlurEffectView.BlurDesign.DefaultImpls.getCenterPx(this, viewWidth, viewHeight);
    }

    @Override
    public PointF getPositionPx(Resources resources, int viewWidth, int viewHeight) {
        // Also delegates to the default implementation, passing the given Resources along with the
        // view size.
        return BlurEffectView.BlurDesign.DefaultImpls.getPositionPx(this, resources, viewWidth, viewHeight);
    }

    /**
     * Get size in dp
     * @return SizeF
     */
    @Override
    public SizeF getSizeDp() {
        return sizeDp;
    }

    /**
     * Get drawable resource to be used
     * @return the drawable resource
     */
    @Override
    public int getDrawableRes() {
        return drawableRes;
    }

    /**
     * Get duration of the motion path
     */
    @Override
    public long getMotionDurationMs() {
        return motionDurationMs;
    }

    /**
     * Get horizontal deviation
     * @return deviation
     */
    @Override
    public int getMotionDeltaCenterXDp() {
        return motionDeltaCenterXDp;
    }

    /**
     * Get vertical deviation
     */
    @Override
    public int getMotionDeltaCenterYDp() {
        return motionDeltaCenterYDp;
    }

    /**
     * Get the radius
     */
    @Override
    public int getMotionRadiusDp() {
        return motionRadiusDp;
    }

    /**
     * Get the rotation direction
     */
    @Override
    public Path.Direction getMotionDirection() {
        return motionDirection;
    }

    /**
     * Get the number of repeats
     */
    @Override
    public int getRepeatCount() {
        return repeatCount;
    }
}
