/*
 * Stand-in for Leonids (com.plattysoft.leonids:LeonidsLib, not served): a one-shot burst of
 * particles. oneShot throws the given number of copies of the drawable out of the emitter
 * view's centre in random directions, each scaled at random within the scale range, drawn in
 * the parent view group (the activity's content view unless set) for the time to live, fading
 * out over the last fade-out milliseconds; the particles' view is removed at the end or on
 * cancel.
 */
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random = new Random();
    private ViewGroup parent;
    private float minScale = 1f;
    private float maxScale = 1f;
    private long fadeOutMillis;
    /**
     * Without setSpeedRange, particles here still move at 0.1 to 0.3 dp per millisecond, unlike
     * Leonids, where they stay still unless a speed range is set.
     */
    private float minSpeed = 0.1f;
    private float maxSpeed = 0.3f;
    private ValueAnimator animator;
    private ParticlesView view;

    public ParticleSystem(Activity activity, int maxParticles, Drawable drawable, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
        this.parent = activity.findViewById(android.R.id.content);
    }

    public ParticleSystem setParentViewGroup(ViewGroup viewGroup) {
        this.parent = viewGroup;
        return this;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    /** The particles' speed, in dp per millisecond, is picked at random in this range. */
    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.minSpeed = speedMin;
        this.maxSpeed = speedMax;
        return this;
    }

    public ParticleSystem setFadeOut(long millisecondsBeforeEnd) {
        this.fadeOutMillis = millisecondsBeforeEnd;
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
        cancel();
        int count = Math.min(numParticles, maxParticles);
        int[] parentLocation = new int[2];
        int[] emitterLocation = new int[2];
        parent.getLocationInWindow(parentLocation);
        emitter.getLocationInWindow(emitterLocation);
        float originX = emitterLocation[0] - parentLocation[0] + emitter.getWidth() / 2f;
        float originY = emitterLocation[1] - parentLocation[1] + emitter.getHeight() / 2f;
        float density = activity.getResources().getDisplayMetrics().density;
        float[][] particles = new float[count][4];
        for (float[] p : particles) {
            double angle = random.nextDouble() * 2 * Math.PI;
            float speed = (minSpeed + random.nextFloat() * (maxSpeed - minSpeed)) * density; // px per ms
            p[0] = (float) Math.cos(angle) * speed;
            p[1] = (float) Math.sin(angle) * speed;
            p[2] = minScale + random.nextFloat() * (maxScale - minScale);
            // Each particle gets a random rotation from 0 to 360 degrees, unlike Leonids, which
            // leaves particles unrotated unless an initial rotation range is set.
            p[3] = (float) (random.nextDouble() * 360);
        }
        view = new ParticlesView(activity, originX, originY, particles);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animator = ValueAnimator.ofFloat(0f, timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (view != null) {
                    view.elapsed = (Float) animation.getAnimatedValue();
                    view.invalidate();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView();
            }
        });
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        removeView();
    }

    private void removeView() {
        if (view != null) {
            parent.removeView(view);
            view = null;
        }
    }

    private final class ParticlesView extends View {
        private final float originX;
        private final float originY;
        private final float[][] particles;
        float elapsed;

        ParticlesView(Context context, float originX, float originY, float[][] particles) {
            super(context);
            this.originX = originX;
            this.originY = originY;
            this.particles = particles;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int alpha = 255;
            if (fadeOutMillis > 0 && elapsed > timeToLive - fadeOutMillis) {
                alpha = Math.max(0, (int) (255 * (timeToLive - elapsed) / fadeOutMillis));
            }
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 24;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 24;
            for (float[] p : particles) {
                float x = originX + p[0] * elapsed;
                float y = originY + p[1] * elapsed;
                int halfW = Math.round(w * p[2] / 2f);
                int halfH = Math.round(h * p[2] / 2f);
                canvas.save();
                canvas.rotate(p[3], x, y);
                drawable.setBounds(Math.round(x) - halfW, Math.round(y) - halfH, Math.round(x) + halfW, Math.round(y) + halfH);
                drawable.setAlpha(alpha);
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
