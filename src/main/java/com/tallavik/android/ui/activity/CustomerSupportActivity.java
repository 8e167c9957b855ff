/*
 * Runs the screen where a user writes and sends a support request. A one-page ViewPager hosts a
 * PlaceholderFragment that is given this activity's text watcher, and every edit is passed to the
 * presenter for validation. The presenter drives the view callbacks that enable or disable the
 * send menu item, toggle the progress view and show the confirmation alert. The contact email is
 * resolved in onCreate, from configuration for guests or from the cached user for logged-in users;
 * if it is empty, a guest email dialog asks for one. The send item is assigned only in
 * onCreateOptionsMenu, so callbacks that touch it rely on the menu already existing.
 */
package com.tallavik.android.ui.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.core.CustomerSupport;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.custom.AlertMkitDialog;
import com.tallavik.android.ui.fragment.FragmentGuestCustomerSupportEmail;
import com.tallavik.android.ui.fragment.PlaceholderFragment;
import com.tallavik.android.ui.presenter.CustomerSupportPresenter;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.FeedbackView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Contains the logic for user feedback and bug reporting to customer support
 *
 */
public class CustomerSupportActivity extends BaseActivity implements FeedbackView, FragmentGuestCustomerSupportEmail.GuestSupportEmailInterface, AlertMkitDialog.ButtonClickListener {

    /**
     * Log tag used by the error paths that catch exceptions.
     */
    private static final String TAG = "CustomerSupport";
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    /**
     * Keeps weak references to the page fragments so the activity can read the description, hide
     * keyboards and disable input.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * Assigned only in onCreateOptionsMenu and starts disabled; after that, only the presenter
     * callbacks and noNetwork change its enabled state.
     */
    private MenuItem send;

    /**
     * Shown while a submission is running and hidden afterwards, alongside toggling the send item.
     */
    private View progress;

    /**
     * Alert Dialog shown once the support request has been sent
     */
    private AlertMkitDialog alertMkitDialog;


    /**
     * If user choose to send attached Log files to the support team
     */
    private AppCompatCheckBox sendLogsCheckbox;

    private View helpDevelopers;

    /**
     * Contact address passed to submitFeedback; set in onCreate or by onEmailSaved, and it stays
     * null if neither supplies one.
     */
    String email;

    /**
     * Device id passed in through the intent, if any
     */
    String deviceId = "0";

    /**
     * Created in onCreate before the layout is inflated, so it exists before any page fragment can
     * trigger the text watcher.
     */
    private CustomerSupportPresenter mFeedbackPresenter;

    /**
     * Handed to each page fragment the adapter creates; only afterTextChanged does any work.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Sends the whole current text with a second argument of 0 after every edit, leaving
            // the validation result to the presenter.
            mFeedbackPresenter.validateFeedback(s.toString(), 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            if (getIntent().hasExtra("deviceId"))
                deviceId = getIntent().getStringExtra("deviceId");
        }
        // The activity is passed twice, presumably once as the view and once as the context.
        mFeedbackPresenter = new CustomerSupportPresenter(this, this);
        setContentView(R.layout.cux_customer_support_activity);
        /** inflate views */
        helpDevelopers = findViewById(R.id.helpDevelopers);
        sendLogsCheckbox = findViewById(R.id.sendLogsCheckbox);
        // The tint follows the checked state: the accent colour when checked and grey #555555 when
        // unchecked. API 23 and above read the colour through Context.getColor, while older
        // versions use Resources.getColor.
        sendLogsCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        buttonView.setButtonTintList(ColorStateList.valueOf(getColor(R.color.accent)));
                    } else {
                        buttonView.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.accent)));
                    }
                } else {
                    buttonView.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#555555")));
                }
            }
        });
        // Progress indicator toggled by showProgressBar and hideProgressBar.
        progress = findViewById(R.id.progress);
        /** setup viewpager and its adapter */
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.container);
        // The adapter reports a single page, so page 0 is the only section.
        mViewPager.setAdapter(mSectionsPagerAdapter);

        showBackButton();

        mViewPager.setCurrentItem(0);

        // Guests use the configured supportEmail. For logged-in users, any exception while reading
        // the cached primary email is logged and leaves email null.
        if (!CertAuthenticationModel.getInstance().isLoggedIn()) {
            ConfigurationHelper helper = ConfigurationHelper.getInstance(this);
            email = helper.getString("supportEmail");
        } else {
            try {
                email = CertAuthenticationModel.getInstance().getCachedLoggedInUserData().GetPrimaryEmail().Login;
            } catch (Exception exception) {
                Log.e(TAG, Log.getStackTraceString(exception));
                exception.printStackTrace();
            }
        }
        // When no address was resolved, the guest dialog asks for one and delivers it through
        // onEmailSaved.
        if (TextUtils.isEmpty(email)) {
            new FragmentGuestCustomerSupportEmail().show(getSupportFragmentManager(), "email");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cux_v2_send_feedback, menu);
        send = menu.findItem(R.id.action_settings);
        // Stays disabled until a validation callback enables it.
        send.setEnabled(false);
        return true;
    }

    @Override
    public void onEmailSaved(String email) {
        // Replaces the empty or null address, so the next submission uses it.
        this.email = email;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (id == R.id.action_settings) {
            CustomerSupport.Category category = CustomerSupport.Category.CUSTOMER_SUPPORT;
            // Keyboards are hidden before the input is read and sent.
            mSectionsPagerAdapter.hideAllSoftKeyboard();

            // Reading page 0 needs a reference recorded by the adapter for that page. The title is
            // then cut from the description: 120 characters give characters 0 to 49, 30 characters
            // give the whole text, and an empty or null description gives a null title.
            final String description = mSectionsPagerAdapter.getFragmentByPosition(0).getDescription();

            // the title is the first 50 characters of the description
            String title = (!TextUtils.isEmpty(description)) ?
                    description.substring(0, description.length() < 50 ? description.length() : 50)
                    : null;
            // Guests send a null uuid; only a logged-in user's id is attached.
            String uuid = null;
            if (CertAuthenticationModel.getInstance().isLoggedIn()) {
                uuid = CertAuthenticationModel.getInstance().getLoggedInUUid();
            }
            // Category is always CUSTOMER_SUPPORT here; the checkbox decides whether logs are
            // attached.
            mFeedbackPresenter.submitFeedback(category,
                    uuid,
                    email,
                    title,
                    description, sendLogsCheckbox.isChecked(), deviceId);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPositiveClick() {
        // Closes the confirmation alert before the activity finishes, so the screen ends once the
        // request has been sent.
        DialogFragment dialog = alertMkitDialog;
        if (dialog != null) dialog.dismiss();
        finish();
    }

    @Override
    public void onNegativeClick() {
    }

    @Override
    public void onShowFeedbackAlertDialog() {
        // The alert cannot be cancelled and shows only the positive button, so onPositiveClick is
        // the way out of it.
        alertMkitDialog = AlertMkitDialog.newInstance(getString(R.string.support_request_sent), getString(R.string.we_will_contact_you));
        alertMkitDialog.setPositiveText(getString(R.string.done))
                .setPositiveTextColor(ContextCompat.getColor(this, R.color.skin_main_text_light))
                .setTitleTextColor(ContextCompat.getColor(this, R.color.skin_main_text_light))
                .setMessageTextColor(ContextCompat.getColor(this, R.color.skin_main_subtext_dark))
                .showNegativeButton(false)
                .showPositiveButton(true)
                .setCancelable(false);
        alertMkitDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void showProgressBar() {
        // Disabling send during submission keeps repeated taps from sending the request again.
        send.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideProgressBar() {
        // Send becomes usable again once the presenter reports that work has ended.
        send.setEnabled(true);
        progress.setVisibility(View.GONE);
    }

    /**
     * Pages are created lazily by FragmentPagerAdapter; each instance is recorded by position
     * through a weak reference, so the map does not keep fragments alive.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public final HashMap<Integer, WeakReference<PlaceholderFragment>> references = new HashMap<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns null if the fragment was collected, and throws NullPointerException if no entry
         * exists for the position.
         */
        public PlaceholderFragment getFragmentByPosition(int position) {
            return references.get(position).get();
        }

        @Override
        public Fragment getItem(int position) {

            // getItem is called to instantiate the fragment for the given page.

            PlaceholderFragment placeholderFragment = PlaceholderFragment.newInstance(2, mTextWatcher);
            // Records the new page so getFragmentByPosition can reach it later.
            references.put(position, new WeakReference<>(placeholderFragment));
            return placeholderFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Restored fragments are returned here without getItem, so they are recorded too.
            Object item = super.instantiateItem(container, position);
            if (item instanceof PlaceholderFragment) {
                references.put(position, new WeakReference<>((PlaceholderFragment) item));
            }
            return item;
        }

        @Override
        public int getCount() {
            // A single page, so only position 0 is ever created.
            return 1;
        }

        public void hideAllSoftKeyboard() {
            try {
                // An exception on any entry, such as a cleared reference, ends the loop; it is
                // logged and the remaining pages are skipped.
                for (Integer integer : references.keySet()) {
                    references.get(integer).get().hideSoftKeyboard();
                }
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    @Override
    protected void onLoggedOut() {
    }

    @Override
    protected Presenter getPresenter() {
        // Exposes the presenter to BaseActivity.
        return mFeedbackPresenter;
    }

    @Override
    public boolean isEmailOptional() {
        // The feedback view requires an email.
        return false;
    }

    @Override
    public void disableSubmitButton() {
        send.setEnabled(false);
    }

    @Override
    public void enableSubmitButton() {
        send.setEnabled(true);
    }

    @Override
    public void noNetwork() {
        // Re-enables send so the user can retry, and shows the no-network snackbar on the content
        // root.
        this.send.setEnabled(true);
        UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
    }

    @Override
    public void onCancel() {
        // Closes the screen.
        finish();
    }

    @Override
    public void disableEditText() {
        // Each index 0 to 2 is tried in its own try block, so an absent page at one index is
        // printed and the loop moves on to the next.
        for (int i = 0; i < 3; i++) {
            try {
                mSectionsPagerAdapter.getFragmentByPosition(i).disableText();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
