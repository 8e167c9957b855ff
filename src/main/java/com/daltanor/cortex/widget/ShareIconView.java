package com.daltanor.cortex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltanor.cortex.R;

import org.jetbrains.annotations.NotNull;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Used to manage the share icon view that contains both the bare imageview and the animated
 *     imageview. Animates/rotates the view that needs to be animated and shows it over the bare
 *     share icon.
 */
public final class ShareIconView extends FrameLayout {
    /**
     * Views are looked up on first use, after the constructor has inflated the layout. Lazy then
     * keeps the first result.
     */
    private final Lazy<ImageView> shareIconBareLazy = LazyKt.lazy(new ShareIconBareFinder());
    private final Lazy<ImageView> colorWheelLazy = LazyKt.lazy(new ColorWheelFinder());
    private Animation rotateAnimation;

    final class ShareIconBareFinder extends Lambda<ImageView> implements Function0<ImageView> {

        ShareIconBareFinder() {
            super(0);
        }

        @Override
        public final ImageView invoke() {
            return findViewById(R.id.share_icon_bare);
        }
    }

    final class ColorWheelFinder extends Lambda<ImageView> implements Function0<ImageView> {

        ColorWheelFinder() {
            super(0);
        }

        @Override
        public final ImageView invoke() {
            return findViewById(R.id.color_wheel);
        }
    }

    /**
     * Constructor to handle view inflation
     *
     * @param context The associated context (reference) of this class
     * @param attrs Contains a set of attributes that associates with the layout/view
     * @param defStyleAttr Contains reference to a style that will be applied to the current view.
     *      It can either be an attribute resource or a resource identifier.
     */
    public ShareIconView(@NotNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before any getter, or findViewById finds nothing and that result stays cached.
        FrameLayout.inflate(context, R.layout.view_share_icon, this);
        // Loaded once and reused by every isAnimated call.
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_share_color_wheel);
    }

    public ShareIconView(Context context) {
        this(context, null, 0);
    }

    public ShareIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private ImageView getShareIconBare() {
        return shareIconBareLazy.getValue();
    }

    private ImageView getColorWheel() {
        return colorWheelLazy.getValue();
    }

    private void clearAnimator() {
        getColorWheel().clearAnimation();
    }

    /**
     * The rotation starts whether or not animated is set. With false the wheel is hidden and the
     * bare icon is shown instead.
     */
    public final void isAnimated(boolean animated) {
        getColorWheel().startAnimation(rotateAnimation);
        getColorWheel().setVisibility(animated ? VISIBLE : GONE);
        getShareIconBare().setVisibility(animated ? GONE : VISIBLE);
    }

    /**
     * Applies the share button's state from the gamer-DNA host: the colour-wheel effect and the
     * icon's scale.
     */
    public final void setViewData(com.daltanor.cortex.models.ui.ShareButtonViewData viewData) {
        isAnimated(viewData.getShowVfx());
        setScaleX(viewData.getIconScale());
        setScaleY(viewData.getIconScale());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the rotation on detach, so isAnimated must be called again after reattaching.
        clearAnimator();
    }
}
