/*
 * Shows an About screen whose content comes from launch Intent extras, with ConfigurationHelper
 * values as the fallback for the title and logo. onCreate inflates the layout, binds the views and
 * sets up the toolbar. It then reads extras such as "title", "version", "subtext", "showfeedback",
 * "showTnc", "softwareLicense" and "darkTheme" to fill in or hide parts of the screen. The
 * feedback button passes its clicks to an AboutPresenter created in onCreate, which is also what
 * getPresenter returns to the base class. Logging out replaces this screen with the app's start
 * screen.
 */
package com.tallavik.android.ui.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.components.CuxV2AccentedButtonV2;
import com.tallavik.android.ui.presenter.AboutPresenter;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.LoginUtils;
import com.tallavik.android.ui.view.AboutView;

public class AboutActivity extends BaseActivity implements AboutView, View.OnClickListener {
    private static final String TAG = AboutActivity.class.getSimpleName();

    private ImageView logo;
    private AppCompatTextView title;
    private AppCompatTextView subtext;
    private AppCompatTextView version;
    private AppCompatTextView softwareNotice;
    private AppCompatTextView privacyPolicy;
    private AppCompatTextView termsOfService;
    private CuxV2AccentedButtonV2 mSendFeedback;
    private AppCompatTextView toolbarTitle;
    private AboutPresenter mPresenter;
    private boolean darkTheme;
    private Toolbar toolbar;

    /**
     * Must run after onCreate has bound the toolbar field, because it installs that view as the
     * support action bar before setting the title text.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbarTitle = findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText(R.string.profile_about);


    }
    /**
     * Returns null until onCreate has created the presenter.
     */
    @Override
    protected Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutResource returns -1 here, so the bundled layout is used. A subclass that
        // returns a layout id of zero or more replaces it, but that layout must still contain
        // every view id looked up below.
        if (getLayoutResource() > -1) {
            setContentView(getLayoutResource());
        } else {
            setContentView(R.layout.cux_activity_about);
        }
        mPresenter = new AboutPresenter(this, this);

        mSendFeedback = findViewById(R.id.button_send_feedback);
        softwareNotice = (AppCompatTextView) findViewById(R.id.softwareNotice);
        privacyPolicy = (AppCompatTextView) findViewById(R.id.privacyPolicy);
        termsOfService = (AppCompatTextView) findViewById(R.id.termsOfService);
        title = findViewById(R.id.text_view_app_title);
        subtext = findViewById(R.id.about_subtext);
        logo = findViewById(R.id.imageView_splash_logo);
        version = findViewById(R.id.text_view_version);
        toolbar = findViewById(R.id.toolbar);

        // Runs before the null-intent check, so the toolbar is set up even when the screen closes
        // at once.
        setupToolbar();
        Intent intent = getIntent();

        // Without an intent there are no extras to show, so the screen closes, and the return
        // stops the view setup below from running.
        if (intent == null) {
            finish();

            return;
        }

        // Defaults to true when the extra is absent, and is passed on to the terms setup below.
        darkTheme = intent.getBooleanExtra("darkTheme", true);

        // An explicit "title" extra wins. Otherwise a configured string resource id is applied
        // only when it is positive, so a stored 0 keeps the layout's own title.
        if (intent.hasExtra("title")) {
            title.setText(intent.getStringExtra("title"));
        } else if (ConfigurationHelper.getInstance(this).getInt("KEY_INT_TITLE_RESOURCE") > 0) {
            title.setText(ConfigurationHelper.getInstance(this).getInt("KEY_INT_TITLE_RESOURCE"));
        }

        if (intent.hasExtra("version")) {
            version.setText(intent.getStringExtra("version"));
        }

        if (intent.hasExtra("subtext")) {
            subtext.setText(intent.getStringExtra("subtext"));
        }

        // The logo follows the same rule: a positive drawable id from configuration replaces the
        // layout's image, and any other value leaves it unchanged.
        if (ConfigurationHelper.getInstance(this).getInt("KEY_INT_APP_ICON") > 0) {
            logo.setImageResource(ConfigurationHelper.getInstance(this).getInt("KEY_INT_APP_ICON"));
        }

        // Both flags default to false, so the feedback button and the notice links stay hidden
        // unless the caller opts in. Hiding the parent of softwareNotice removes its whole
        // container, not just that one text view.
        if (!intent.getBooleanExtra("showfeedback", false)) {
            mSendFeedback.setVisibility(View.GONE);
        }
        if (!intent.getBooleanExtra("showTnc", false)) {
            ((View) softwareNotice.getParent()).setVisibility(View.GONE);
        } else {
            int[] textSizeAttr = new int[]{R.color.white};
            TypedValue typedValue = new TypedValue();
            TypedArray a = obtainStyledAttributes(typedValue.resourceId, textSizeAttr);
            // Result is not used
            a.getColor(0, Color.WHITE);
            a.recycle();

            // A transparent highlight color stops these text views from painting a colored block
            // when their links are tapped.
            termsOfService.setHighlightColor(Color.TRANSPARENT);
            privacyPolicy.setHighlightColor(Color.TRANSPARENT);
            softwareNotice.setHighlightColor(Color.TRANSPARENT);

            // Hands the three text views, a fixed text color, the "softwareLicense" extra (null if
            // absent) and the theme flag to LoginUtils, which builds the notice links.
            LoginUtils.setUpTermsAndCondition(this,
                    termsOfService,
                    privacyPolicy,
                    softwareNotice,
                    ContextCompat.getColor(this, R.color.color_fefefe),
                    intent.getStringExtra("softwareLicense"),
                    darkTheme
            );
        }
        // Feedback clicks go to the presenter along with the clicked view; the activity's own
        // onClick does nothing.
        mSendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mPresenter.onSendFeedbackClicked(v);
            }
        });

        showBackButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts the app's start screen and finishes this one, so Back does not return to the About
     * page after logout.
     */
    @Override
    protected void onLoggedOut() {
        startActivity(IntentFactory.createStartIntent(this));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up/home button behaves like the system Back button.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Hook for subclasses; -1 tells onCreate to use the default About layout.
     */
    public int getLayoutResource() {
        return -1;
    }
}
