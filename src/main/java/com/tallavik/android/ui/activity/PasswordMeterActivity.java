/*
 * Base for activities that show how strong a typed password is. Subclasses set passwordMeter and
 * mStrengthMeterTv. passwordCheck scores the password, picks a colour and label from the score,
 * draws the meter when it is a ProgressBar and returns the score. resetPasswordMeter clears both
 * views.
 */
package com.tallavik.android.ui.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nulabinc.zxcvbn.Zxcvbn;
import com.tallavik.android.ui.R;

/**
 * Screens with a password strength meter. passwordCheck rates the password with zxcvbn (score 0
 * to 4) and shows the rating on the meter and in the label.
 */
public abstract class PasswordMeterActivity extends BgCustomizableActivity {
    protected View passwordMeter;
    protected TextView mStrengthMeterTv;
    /**
     * Created on first use in passwordCheck and reused afterwards.
     */
    protected Zxcvbn passwordChecker;
    protected int mStrengthMeterColorOrange = Color.rgb(0xff, 0x99, 0x00);
    protected int mStrengthMeterColorGreen = Color.rgb(0x44, 0xd6, 0x2c);
    protected int mStrengthMeterColorRed = Color.rgb(0xe5, 0x39, 0x35);

    /**
     * Rates password and updates the meter; an empty password resets it.
     */
    protected int passwordCheck(String password) {
        // Null or empty input resets the meter and returns 0 without calling the checker.
        if (password == null || password.isEmpty()) {
            resetPasswordMeter();
            return 0;
        }
        if (passwordChecker == null) {
            passwordChecker = new Zxcvbn();
        }
        int score = passwordChecker.measure(password).getScore();
        int color;
        int label;
        // Scores 0 and 1 are weak (red), 2 is medium (orange), and 3 and 4 are strong (green).
        if (score <= 1) {
            color = mStrengthMeterColorRed;
            label = R.string.cux_password_strength_weak;
        } else if (score == 2) {
            color = mStrengthMeterColorOrange;
            label = R.string.cux_password_strength_medium;
        } else {
            color = mStrengthMeterColorGreen;
            label = R.string.cux_password_strength_strong;
        }
        if (passwordMeter instanceof ProgressBar) {
            ProgressBar bar = (ProgressBar) passwordMeter;
            bar.setMax(100);
            // Progress is (score + 1) * 20 out of 100, so score 0 shows 20 and score 4 fills the
            // bar. Even a weak password shows some fill.
            bar.setProgress((score + 1) * 20);
            bar.setProgressTintList(ColorStateList.valueOf(color));
        }
        // Any non-null meter view is made visible, even one that is not a ProgressBar.
        if (passwordMeter != null) {
            passwordMeter.setVisibility(View.VISIBLE);
        }
        if (mStrengthMeterTv != null) {
            mStrengthMeterTv.setText(label);
            mStrengthMeterTv.setTextColor(color);
            mStrengthMeterTv.setVisibility(View.VISIBLE);
        }
        return score;
    }

    protected void resetPasswordMeter() {
        // Only the progress and the label text are cleared; visibility and colours stay as last
        // set.
        if (passwordMeter instanceof ProgressBar) {
            ((ProgressBar) passwordMeter).setProgress(0);
        }
        if (mStrengthMeterTv != null) {
            mStrengthMeterTv.setText("");
        }
    }
}
