/*
 * Sets up the text views and buttons of the sign-in and About screens: links to the terms and
 * privacy pages, underlined labels, and a toggle that shows or hides the password. Each web link
 * opens its URL with an ACTION_VIEW intent through one helper, which ignores a failure to start
 * it. The software-notice link instead starts ActivitySoftwareLicenses. Each public setup method
 * returns without change for a null view.
 */
package com.tallavik.android.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.ActivitySoftwareLicenses;
import com.tallavik.android.ui.components.CuxV2AccentedButtonV2;

/**
 * Small set-ups shared by the sign-in screens.
 */
public class LoginUtils {

    private LoginUtils() {
    }

    /**
     * "By continuing you agree to the Terms of Service and Privacy Policy", with both names as
     * links in the given colour (e.g. "#44d62c").
     */
    public static void setUpTermsAndCondition(final Activity activity, AppCompatTextView textView, String linkColor) {
        if (textView == null) {
            return;
        }
        String terms = activity.getString(R.string.cux_terms_of_service);
        String privacy = activity.getString(R.string.cux_privacy_policy);
        String text = activity.getString(R.string.cux_by_continuing_you_agree_to, terms, privacy);
        SpannableString spannable = new SpannableString(text);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without the leading #.
        int color = Color.parseColor(linkColor);
        // Both names are formatted into the sentence and then found again with indexOf to place
        // the links; a name the sentence does not contain gives -1, and link leaves it plain.
        link(activity, spannable, text.indexOf(terms), terms.length(), activity.getString(R.string.cux_terms_of_service_2), color);
        link(activity, spannable, text.indexOf(privacy), privacy.length(), activity.getString(R.string.cux_privacy_policy_url), color);
        textView.setText(spannable);
        // The movement method makes the ClickableSpans respond to taps; the transparent highlight
        // hides the tap background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * The About screen's links: terms, privacy policy and the open-source notices (shown with
     * ActivitySoftwareLicenses, using softwareLicense as its text when given).
     */
    public static void setUpTermsAndCondition(final Activity activity, AppCompatTextView termsOfService,
                                              AppCompatTextView privacyPolicy, AppCompatTextView softwareNotice,
                                              int linkColor, final String softwareLicense, final boolean darkTheme) {
        // These three views act as plain clickable labels: each gets the colour, an underline and
        // its own click listener, not spans.
        underlineLink(termsOfService, linkColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(activity, activity.getString(R.string.cux_terms_of_service_2));
            }
        });
        underlineLink(privacyPolicy, linkColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(activity, activity.getString(R.string.cux_privacy_policy_url));
            }
        });
        underlineLink(softwareNotice, linkColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The licence text and the theme flag travel as extras named softwareLicense and
                // darkTheme; softwareLicense may be null.
                Intent intent = new Intent(activity, ActivitySoftwareLicenses.class);
                intent.putExtra("softwareLicense", softwareLicense);
                intent.putExtra("darkTheme", darkTheme);
                activity.startActivity(intent);
            }
        });
    }

    private static void underlineLink(TextView view, int color, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setTextColor(color);
        // ORs the underline flag into the existing paint flags, so the other flags stay set.
        view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        view.setOnClickListener(listener);
    }

    /**
     * Marks length characters from start as a link in the given colour; a start of -1 from indexOf
     * leaves the text unchanged. Example: in "agree to Terms" with the name "Terms", start is 9
     * and the span covers 9 to 14.
     */
    private static void link(final Activity activity, SpannableString spannable, int start, int length, final String url, final int color) {
        if (start < 0) {
            return;
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                open(activity, url);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                // The super call sets the link colour and underline; the colour is then replaced
                // by the given one, and the underline stays.
                super.updateDrawState(paint);
                paint.setColor(color);
            }
        }, start, start + length, 0);
    }

    private static void open(Activity activity, String url) {
        // Starting the intent throws when no activity can handle the URL; catching it means the
        // tap does nothing.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // no browser
        }
    }

    /**
     * Underlines the "continue as guest" link.
     */
    public static void setupContinueAsGuest(AppCompatTextView continueAsGuest) {
        if (continueAsGuest == null) {
            return;
        }
        CharSequence text = continueAsGuest.getText();
        SpannableString underlined = new SpannableString(text);
        // The span covers the whole current text, so the label's text must be set before this
        // call.
        underlined.setSpan(new UnderlineSpan(), 0, underlined.length(), 0);
        continueAsGuest.setText(underlined);
    }

    /**
     * The toggle shows or hides the password; the cursor stays at the end.
     */
    public static void setupShowHidePassword(final EditText password, ToggleButton toggle) {
        if (password == null || toggle == null) {
            return;
        }
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                password.setTransformationMethod(isChecked
                        ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Puts the cursor back at the end after the text is shown or hidden.
                password.setSelection(password.getText().length());
                buttonView.setBackgroundResource(isChecked ? R.drawable.ic_show_password_white : R.drawable.ic_show_password_off_white);
            }
        });
        // Applies the toggle's current state once, since the listener only fires on later changes;
        // checked means the password is visible.
        password.setTransformationMethod(toggle.isChecked()
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
    }

    /**
     * Text of the button that switches between signing in and signing up.
     */
    public static void setupSwitchScreen(CuxV2AccentedButtonV2 button, String text) {
        if (button == null) {
            return;
        }
        SpannableString underlined = new SpannableString(text);
        // The whole text is underlined, as in the continue-as-guest link.
        underlined.setSpan(new UnderlineSpan(), 0, underlined.length(), 0);
        button.setText(underlined);
    }
}
