/*
 * Shows a formatted silver balance and a rotating chroma ring that marks a pending claim. The view
 * inflates its layout into itself, then starts with the ring invisible and its rotation animation
 * preloaded. The pending-claim flag separates a claim that exists from an animation that is
 * currently playing. hideAnimation stops the ring but keeps the flag, so maybeShowAnimation can
 * restart it later. hidePendingClaim clears the flag as well as stopping the ring.
 */
package com.daltanor.cortex.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daltanor.cortex.R;

import java.text.NumberFormat;

public class ToolbarIndicator extends RelativeLayout {
    public enum Style {
        HIDDEN, DARK, LIGHT
    }

    private TextView mBalanceText;
    private ImageView mChromaRingImage;
    private Animation mPendingClaimAnimation;
    /**
     * True between showPendingClaim and hidePendingClaim; only maybeShowAnimation reads it.
     */
    private boolean mHasPendingClaimAnimation;

    public ToolbarIndicator(Context context) {
        super(context);
        initView(context);
    }

    public ToolbarIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ToolbarIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ToolbarIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * All four constructors run this, so the child views exist before any public method is called.
     */
    private void initView(@NonNull Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_silver_balance, this, true);

        mBalanceText = findViewById(R.id.tv_silver_balance);
        mChromaRingImage = findViewById(R.id.iv_chromaring);
        // The ring stays hidden until a pending claim starts the animation.
        mChromaRingImage.setVisibility(INVISIBLE);

        // Loaded once and reused on every start, so toggling does not reload the resource.
        mPendingClaimAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_chroma_ring);
    }

    private void startAnimation() {
        mChromaRingImage.setVisibility(VISIBLE);
        mChromaRingImage.startAnimation(mPendingClaimAnimation);
    }

    private void stopAnimation() {
        mChromaRingImage.clearAnimation();
        mChromaRingImage.setVisibility(INVISIBLE);
    }

    /**
     * Unlike hidePendingClaim, the pending flag stays set, so a later maybeShowAnimation brings
     * the ring back.
     */
    public void hideAnimation() {
        stopAnimation();
    }

    public void hideBalance() {
        mBalanceText.setVisibility(INVISIBLE);
    }

    public void hidePendingClaim() {
        mHasPendingClaimAnimation = false;
        stopAnimation();
    }

    /**
     * Does nothing when there is no pending claim, so it can be called freely, for example when
     * the view becomes visible again.
     */
    public void maybeShowAnimation() {
        if (mHasPendingClaimAnimation) {
            startAnimation();
        }
    }

    public void setBalanceValue(long value) {
        // Uses the default locale's grouping, so 1234567 shows as "1,234,567" in a US locale and
        // as "1.234.567" in a German one.
        mBalanceText.setText(NumberFormat.getInstance().format(value));
    }

    public void setStyle(Style style) {
        // HIDDEN has no case here, so it leaves the current background as it is.
        switch (style) {
            case DARK: mBalanceText.setBackgroundResource(R.drawable.bg_black_rounded_rectangle); break;
            case LIGHT: mBalanceText.setBackgroundResource(R.drawable.bg_white_rounded_rectangle); break;
        }
    }

    public void showBalance() {
        mBalanceText.setVisibility(VISIBLE);
    }

    public void showPendingClaim() {
        mHasPendingClaimAnimation = true;
        startAnimation();
    }
}
