/*
 * A grey framed button that inflates its layout into itself and sets up the inner text view from
 * the text, colour, size and caps attributes. Each constructor calls init, which reads attributes,
 * calls initView, and looks up the text view, progress bar and optional animated background; other
 * methods expect those fields filled. showProgress records the enabled flag, disables the button,
 * swaps the label for a spinner and clears the background, and reset restores the flag plus the
 * drawable saved in init.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CuxV2GreyButton14dp extends FrameLayout {
    private String mText;
    private int mTextColor = Color.WHITE;
    private float mTextSize = 0;
    /**
     * Points at this frame, because inflate with a non-null root returns the root.
     */
    ViewGroup parent;
    AppCompatTextView mTextView;
    MaterialProgressBar progress;
    View backgroundToAnimate;
    /**
     * First child's background, kept from init so reset can restore it after showProgress.
     */
    Drawable lastBgDrawable;

    public CuxV2GreyButton14dp(Context context) {
        super(context);

        init(null, 0);
    }

    public CuxV2GreyButton14dp(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs, 0);
    }

    public CuxV2GreyButton14dp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CuxV2AccentedButton, defStyle, 0);

        mText = a.getString(R.styleable.CuxV2AccentedButton_text);
        mTextColor = a.getColor(R.styleable.CuxV2AccentedButton_textColor, mTextColor);
        // Use getDimensionPixelSize or getDimensionPixelOffset when dealing with
        // values that should fall on pixel boundaries.
        mTextSize = a.getDimension(R.styleable.CuxV2AccentedButton_textSize, 0);

        // An absent or zero textSize becomes 16, applied in raw pixels; 14sp at scaled density 2
        // arrives here as 28.
        if (mTextSize == 0) {
            mTextSize = 16;
        }

        boolean bigCaps = a.getBoolean(R.styleable.CuxV2AccentedButton_textBigCaps, false);

        a.recycle();

        initView();
        // Can be null if the layout omits this view; the animate methods check before use.
        backgroundToAnimate = findViewById(R.id.backgroundToAnimate);
        progress = parent.findViewById(R.id.progress);
        mTextView = parent.findViewById(R.id.textView);

        // init never calls setEnabled, so a disabled start only gets the half alpha here.
        if (!isEnabled()) {
            setAlpha(0.5f);
        }

        mTextView.setAllCaps(bigCaps);
        mTextView.setText(mText);
        mTextView.setTextColor(mTextColor);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

        if (lastBgDrawable == null) {
            lastBgDrawable = parent.getChildAt(0).getBackground();
        }
    }

    public void animateGrowBackground(long duration, long startOffset) {
        if (backgroundToAnimate != null) {
            // Width animates from half to full around the centre with height fixed at 1, after
            // startOffset milliseconds.
            ScaleAnimation scale = new ScaleAnimation(((float) 0.5), 1, ((float) 1), 1, Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
            scale.setStartOffset(startOffset);
            scale.setDuration(duration);
            scale.setInterpolator(new AccelerateDecelerateInterpolator());
            backgroundToAnimate.startAnimation(scale);
        }
    }

    public void animateShrinkBackground(long duration, long startOffset) {
        if (backgroundToAnimate != null) {
            // fillAfter is not set, so the view is drawn at full width again after this shrink
            // ends.
            ScaleAnimation scale = new ScaleAnimation(((float) 1), 0.5f, ((float) 1), 1, Animation.RELATIVE_TO_SELF, ((float) 0.5), Animation.RELATIVE_TO_SELF, ((float) 0.5));
            scale.setStartOffset(startOffset);
            scale.setDuration(duration);
            scale.setInterpolator(new AccelerateDecelerateInterpolator());
            backgroundToAnimate.startAnimation(scale);
        }
    }

    public String getText() {
        return mText;
    }

    public void initView() {
        parent = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.cux_v2_cv_grey_button14dp, this);
    }

    public void reset() {
        // Uses the flag from the latest showProgress, true if none; a second showProgress in a row
        // saves false, so reset keeps the button disabled.
        setEnabled(previousEnabledStated);
        progress.setVisibility(GONE);
        mTextView.setVisibility(VISIBLE);
        parent.getChildAt(0).setBackground(lastBgDrawable);
    }

    private boolean previousEnabledStated = true;

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            setAlpha((float) 0.5);
        } else {
            setAlpha((float) 1);
        }
        // Requires init to have set mTextView.
        mTextView.setEnabled(enabled);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Once the text view exists, clicks are delivered by it rather than by this frame.
        if (mTextView == null) {
            super.setOnClickListener(l);
            return;
        }
        // A listener attached to the frame before init stays there and is not moved.
        mTextView.setOnClickListener(l);
    }

    public void setText(@StringRes int text) {
        mText = getContext().getString(text);
        if (mTextView != null) mTextView.setText(mText);
    }

    public void setTextColor(@ColorInt int mTextColor) {
        this.mTextColor = mTextColor;
        if (mTextView != null) mTextView.setTextColor(this.mTextColor);

    }

    public void setTextSize(float mTextSize) {
        this.mTextSize = mTextSize;
        // TextView.setTextSize with one argument reads sp, whereas init applied the stored size in
        // pixels.
        if (mTextView != null) mTextView.setTextSize(this.mTextSize);
    }

    public void showProgress() {
        previousEnabledStated = isEnabled();
        setEnabled(false);
        progress.setVisibility(VISIBLE);
        // INVISIBLE, unlike GONE, keeps the label in layout.
        mTextView.setVisibility(INVISIBLE);
        parent.getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
    }


    public void whiteProgress() {
        progress.setProgressTintList(ColorStateList.valueOf(Color.WHITE));
    }

    public void setText(SpannableString stringSpannable) {
        // Spans are not kept in the stored text, so getText returns plain text.
        mText = stringSpannable.toString();
        if (mTextView != null) mTextView.setText(stringSpannable);
    }

    public void setText(String text) {
        this.mText = text;
        if (mTextView != null) mTextView.setText(mText);
    }
}
