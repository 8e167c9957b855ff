/*
 * Animates item changes for the daily banner RecyclerView. Added items fade in while widening from
 * their left edge, and removed items fade while narrowing toward their right edge. A change from
 * an awaiting-claim holder to a claimed holder gets its own sequence: animateChangeImpl sets
 * isPendingClaimChangeAnimation, which stretches getChangeDuration to 2700 ms, puts both holders
 * in the change-animation set, and runs the old-holder explosion and the new-holder fade side by
 * side. Each holder's end callback removes that holder from the set and calls
 * dispatchFinishedWhenDone. Any other change clears the flag and goes to the base class.
 */
package com.daltanor.cortex.ui.achieve;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.cortex.R;
import com.daltanor.cortex.utils.ViewUtilsKt;
import com.daltanor.cortex.widget.BaseItemAnimator;
import com.daltanor.cortex.widget.explosionfield.ExplosionField;

public class DailyBannerItemAnimator extends BaseItemAnimator {

    /**
     * Returned by getChangeDuration while a claim is pending, and also passed as the explosion
     * length for the old banner's poster.
     */
    public static final long CLAIM_ANIMATION_DURATION_MS = 2700L;
    private static final long CROSS_FADE_DURATION_MS = 600L;
    public static final Companion Companion = new Companion();
    /**
     * Becomes true when animateChangeImpl sees an awaiting-claim to claimed change, and is cleared
     * when the new holder's fade ends or when a non-claim change arrives.
     */
    private boolean isPendingClaimChangeAnimation;
    /**
     * Passed to ExplosionField.attach2Window each time a claim animation starts.
     */
    private final ViewGroup explosionViewGroup;
    /**
     * May be null; the old holder's start callback checks it before use.
     */
    DailyBannerAnimationListener dailyBannerAnimationListener;

    public interface DailyBannerAnimationListener {
        /**
         * Receives the poster's global visible bounds and a bitmap of the poster, both captured
         * before the explosion begins.
         */
        void onDailyBannerClaimAnimationStarted(Rect rect, Bitmap bitmap);
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Change animations are switched on here so that item updates reach animateChangeImpl.
     */
    public DailyBannerItemAnimator(ViewGroup explosionViewGroup, DailyBannerAnimationListener dailyBannerAnimationListener) {
        this.explosionViewGroup = explosionViewGroup;
        this.dailyBannerAnimationListener = dailyBannerAnimationListener;
        setSupportsChangeAnimations(true);
    }

    @Override
    public long getChangeDuration() {
        // During a claim this returns 2700 whatever the base value is, so anything reading the
        // change duration sees the full explosion length.
        return this.isPendingClaimChangeAnimation ? CLAIM_ANIMATION_DURATION_MS : super.getChangeDuration();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        view.setAlpha(0.0f);
        View scaledView = holder.itemView;
        scaledView.setScaleX(0.0f);
        View pivotXView = holder.itemView;
        pivotXView.setPivotX(0.0f);
        View pivotYView = holder.itemView;
        pivotYView.setPivotY(0.0f);
    }

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {
        // Returns alpha and scaleX to 1 from the state set in preAnimateAddImpl, using the base
        // class's add duration and per-holder delay.
        ViewPropertyAnimator animate = holder.itemView.animate();
        animate.alpha(1.0f).scaleX(1.0f);
        animate.setDuration(getAddDuration());
        TimeInterpolator interpolator = animate.getInterpolator();
        animate.setInterpolator(interpolator);
        animate.setListener(new DefaultAddAnimatorListener(holder));
        animate.setStartDelay(getAddDelay(holder));
        animate.start();
    }

    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        View widthSource = holder.itemView;
        // The pivot sits at the top-right corner, so the item collapses toward its right side; for
        // example, a 300 px wide item shrinks onto x = 300.
        view.setPivotX(widthSource.getWidth());
        View pivotYView = holder.itemView;
        pivotYView.setPivotY(0.0f);
        ViewPropertyAnimator animate = holder.itemView.animate();
        animate.alpha(0.0f).scaleX(0.0f);
        animate.setDuration(getRemoveDuration());
        TimeInterpolator interpolator = animate.getInterpolator();
        animate.setInterpolator(interpolator);
        animate.setListener(new DefaultRemoveAnimatorListener(holder));
        animate.setStartDelay(getRemoveDelay(holder));
        animate.start();
    }

    @Override
    protected void animateChangeImpl(ChangeInfo changeInfo) {
        RecyclerView.ViewHolder oldHolder = changeInfo.getOldHolder();
        View view = null;
        View oldItemView = oldHolder != null ? oldHolder.itemView : null;
        RecyclerView.ViewHolder newHolder = changeInfo.getNewHolder();
        if (newHolder != null) {
            view = newHolder.itemView;
        }
        // Claiming a daily banner: explode the old card and fade in the claimed one
        if ((changeInfo.getOldHolder() instanceof DailyBannerAdapter.AwaitingClaimViewHolder) && (changeInfo.getNewHolder() instanceof DailyBannerAdapter.ClaimedViewHolder)) {
            // Set before either animation starts, so getChangeDuration already reports 2700 ms for
            // this change.
            this.isPendingClaimChangeAnimation = true;
            if (oldItemView != null) {
                if (changeInfo.getOldHolder() != null) {
                    // Both holders enter the change set before their animations start. Each end
                    // callback removes its own holder, and dispatchFinishedWhenDone only sees the
                    // set empty after both have finished.
                    getChangeAnimations().add(changeInfo.getOldHolder());
                }
                animateChangeOldImpl(changeInfo.getOldHolder());
            }
            if (view != null) {
                if (changeInfo.getNewHolder() != null) {
                    getChangeAnimations().add(changeInfo.getNewHolder());
                }
                animateChangeNewImpl(changeInfo.getNewHolder());
                // Returning here skips super.animateChangeImpl, so the base class does not run its
                // own change animation on these holders as well.
                return;
            }
            return;
        }
        // Cleared so that an ordinary change after a claim reports the base duration.
        this.isPendingClaimChangeAnimation = false;
        super.animateChangeImpl(changeInfo);
    }

    /**
     * Handles the old holder's side of the claim. It hides the loading view and button group,
     * captures the poster bitmap and on-screen rectangle, and schedules a 2700 ms explosion 200 ms
     * later. It then runs a poster animation whose callbacks notify the listener and restore the
     * holder's views.
     */
    private final void animateChangeOldImpl(RecyclerView.ViewHolder holder) {
        View loadingView = holder.itemView.findViewById(R.id.loading_view);
        ViewUtilsKt.gone(loadingView);
        ExplosionField explosionField = ExplosionField.attach2Window(this.explosionViewGroup);
        ImageView poster = (ImageView) holder.itemView.findViewById(R.id.iv_banner_background);
        View greenButtonGroup = holder.itemView.findViewById(R.id.green_button_group);
        ViewUtilsKt.gone(greenButtonGroup);
        // The bitmap and rectangle are taken now, before the delayed explode runs 200 ms later, so
        // the listener gets the poster as it was at claim time.
        Bitmap bitmap = ExplosionField.createBitmapFromView(poster);
        Rect rect = new Rect();
        poster.getGlobalVisibleRect(rect);
        explosionField.postDelayed(() -> explosionField.explode(poster, CLAIM_ANIMATION_DURATION_MS), 200);
        ViewPropertyAnimator animate = poster.animate();
        animate.alpha(1.0f);
        animate.setDuration(600L);
        // The start callback fires at 1400 ms and the end callback at 1400 + 600 = 2000 ms, both
        // within the 2700 ms explosion.
        animate.setStartDelay(1400L);
        animate.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                DailyBannerAnimationListener dailyBannerAnimationListener = DailyBannerItemAnimator.this.dailyBannerAnimationListener;
                if (dailyBannerAnimationListener != null) {
                    dailyBannerAnimationListener.onDailyBannerClaimAnimationStarted(rect, bitmap);
                }
                // The true argument marks this as the old item for the base class's change
                // dispatch.
                dispatchChangeStarting(holder, true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores alpha, translation and the button group so the holder's views leave the
                // claim sequence in their normal visible state.
                poster.setAlpha(1.0f);
                poster.setTranslationX(0.0f);
                poster.setTranslationY(0.0f);
                View buttonGroup = holder.itemView.findViewById(R.id.green_button_group);
                ViewUtilsKt.visible(buttonGroup);
                // A ViewPropertyAnimator keeps its listener for later animations, so it is
                // detached to stop these callbacks firing again.
                animate.setListener(null);
                View view = holder.itemView;
                view.setAlpha(1.0f);
                dispatchChangeFinished(holder, true);
                if (holder != null) {
                    getChangeAnimations().remove(holder);
                }
                dispatchFinishedWhenDone();
            }
        });
        animate.start();
    }

    /**
     * Handles the new holder's side with the same 1400 ms delay and 600 ms fade as the poster, so
     * the claimed card comes in while the old poster's animation runs.
     */
    private final void animateChangeNewImpl(RecyclerView.ViewHolder holder) {
        ViewPropertyAnimator animate = holder.itemView.animate();
        animate.alpha(1.0f);
        animate.setDuration(600L);
        animate.setStartDelay(1400L);
        animate.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                dispatchChangeStarting(holder, false);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animate.setListener(null);
                View view = holder.itemView;
                view.setAlpha(1.0f);
                dispatchChangeFinished(holder, false);
                if (holder != null) {
                    getChangeAnimations().remove(holder);
                }
                dispatchFinishedWhenDone();
                // Cleared only after the new holder finishes, so getChangeDuration stays at 2700
                // ms for the whole claim.
                isPendingClaimChangeAnimation = false;
            }
        });
        animate.start();
    }
}
