/*
 * Runs a feedback or customer-support request flow. It reads item, product and mode extras from
 * the launching intent, then opens either a feedback list or the opinion editor as the first
 * screen, and submits the request through CustomerSupportPresenter. Fragments call back through
 * listener interfaces: the list reports the chosen item, the email dialog supplies or skips an
 * address, and the opinion text feeds the presenter's validation, which toggles the send menu
 * item. The presenter reports progress, network failure and success through the FeedbackView
 * methods. A success dialog's confirm button returns the sent flag to the caller and finishes the
 * activity.
 */
package com.tallavik.android.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.core.CustomerSupport;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.custom.AlertMkitDialog;
import com.tallavik.android.ui.fragment.FragmentCuxPrimerEmail;
import com.tallavik.android.ui.fragment.FragmentCuxPrimerFeedbackList;
import com.tallavik.android.ui.fragment.FragmentCuxPrimerOpinion;
import com.tallavik.android.ui.fragment.FragmentCuxPrimerSendLogFiles;
import com.tallavik.android.ui.presenter.CustomerSupportPresenter;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.FeedbackView;

public class CuxPrimerCSFeedbackActivity extends BaseActivity implements FeedbackView,
        AlertMkitDialog.ButtonClickListener,
        FragmentCuxPrimerEmail.CuxPrimerEmailListener,
        FragmentCuxPrimerSendLogFiles.CuxPrimerSendLogFilesListener,
        FragmentCuxPrimerFeedbackList.CuxFeedbackListListener {
    /**
     * These keys serve both as launching-intent extras and as fragment argument keys, and
     * KEY_DEVICE_ID also keys the saved instance state.
     */
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_IS_CUSTOMER_SUPPORT = "isCustomerSupport";
    public static final String KEY_KNOWN_PRODUCTS = "knownProducts";
    public static final String KEY_PRODUCTS = "products";
    public static final String KEY_SHOW_THEME = "key_show_theme";
    public static final String KEY_SHOW_LIST = "showList";
    /**
     * Key of the boolean that onPositiveClick puts in the result intent.
     */
    public static final String KEY_IS_CS_FEEDBACK_SENT = "isCSFeedbackSent";
    public static final String KEY_MAX = "key_max";
    /**
     * Used only for saved instance state, because name and edition come from the list callback
     * rather than from the intent.
     */
    private static final String KEY_DEVICE_NAME = "deviceName";
    private static final String KEY_EDITION_NAME = "editionName";
    private static final String TAG = "CuxPrimerCSFActivity";

    private CustomerSupportPresenter mFeedbackPresenter;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private View progress;
    private AlertMkitDialog alertMkitDialog;
    private MenuItem sendMenuItem;
    /**
     * When true, getTheme returns the base theme untouched; when false, it applies the primary
     * material style.
     */
    private Boolean overideTheme = true;
    private FragmentCuxPrimerOpinion primerOpinionFragment;
    /**
     * Set by onSendLogFilesNext and only logged here; sendCSFeedback takes the log choice from the
     * opinion fragment instead.
     */
    private boolean isSendLogsChecked = false;
    private boolean hasConnectedDevice = false;
    /**
     * "0" means no item was chosen, and hasConnectedDevice is derived by comparing against it.
     */
    private String deviceId = "0";
    private boolean isCustomerSupport = false;
    private boolean showList = false;
    private String deviceName = "";
    private String editionName = "";

    /**
     * True from submitFeedback until noNetwork or the success dialog, and onBackPressed ignores
     * back presses while it is set.
     */
    private volatile boolean isSendingFeedback = false;
    private boolean isCSFeedbackSent = false;
    private String email, products, knownProducts;
    private Intent intent;
    /**
     * Defaults to 5 when the extra is absent, and only showFeedbackList forwards it to the list.
     */
    private int keyMax = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that any getTheme call made during base creation already
        // sees the caller's choice.
        overideTheme = getIntent().getBooleanExtra(KEY_SHOW_THEME, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_primer_customer_support);
        isCSFeedbackSent = false;

        // Each extra is read only when present, so the field defaults ("0", false, 5) hold
        // otherwise.
        if (getIntent() != null && getIntent().hasExtra(KEY_DEVICE_ID)) {
            deviceId = getIntent().getStringExtra(KEY_DEVICE_ID);
        }
        Log.i(TAG, "deviceId: " + deviceId);

        if (getIntent() != null && getIntent().hasExtra(KEY_IS_CUSTOMER_SUPPORT)) {
            isCustomerSupport = getIntent().getBooleanExtra(KEY_IS_CUSTOMER_SUPPORT, false);
        }
        Log.i(TAG, "is customer support: " + isCustomerSupport);

        if (getIntent() != null && getIntent().hasExtra(KEY_SHOW_LIST)) {
            showList = getIntent().getBooleanExtra(KEY_SHOW_LIST, false);
        }
        Log.i(TAG, "showList: " + showList);

        if (getIntent() != null && getIntent().hasExtra(KEY_MAX)) {
            keyMax = getIntent().getIntExtra(KEY_MAX, 5);
        }
        Log.i(TAG, "keyMax: " + keyMax);

        // setupToolbar picks its title from isCustomerSupport, so it must run after that extra has
        // been read.
        setupToolbar();
        getProductsFromAudio();
        // Taken from the intent value before any restored state can replace deviceId: an extra of
        // "12" gives true, while a missing extra leaves "0" and gives false.
        hasConnectedDevice = !deviceId.equals("0");
        Log.i(TAG, "hasConnectedDevice: " + hasConnectedDevice);
        // Built before any fragment exists, because the text watcher calls into this presenter on
        // the first edit.
        mFeedbackPresenter = new CustomerSupportPresenter(this, this);
        progress = findViewById(R.id.progress);
        showBackButton();
        // Pre-fills the address from the logged-in account. Any exception is logged and leaves
        // email unset, so pressing send will later open the email dialog.
        if (CertAuthenticationModel.getInstance().isLoggedIn()) {
            try {
                email = CertAuthenticationModel.getInstance().getCachedLoggedInUserData().GetPrimaryEmail().Login;
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
                e.printStackTrace();
            }
        }
        // The first screen is chosen only on a fresh start. With an item and showList, the list
        // gets the showList flag; with an item alone, the opinion editor opens; with no item, the
        // list gets keyMax. On recreation, the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            if (hasConnectedDevice) {
                if (showList) {
                    showReplaceFeedbackList();
                    Log.i(TAG, "showList: true");
                } else {
                    showFragmentCuxPrimerOpinion();
                    Log.i(TAG, "showList: false");
                }
            } else {
                showFeedbackList();
            }
        } else {
            // The restored editor is found by the class-name tag it was added with and is given
            // this instance's watcher, so typing validates through the new presenter.
            primerOpinionFragment = (FragmentCuxPrimerOpinion) getSupportFragmentManager()
                    .findFragmentByTag(FragmentCuxPrimerOpinion.class.getName());
            if (primerOpinionFragment != null) {
                primerOpinionFragment.setTextWatcher(mTextWatcher);
            }
            // Restored values take precedence over the intent's deviceId.
            deviceId = savedInstanceState.getString(KEY_DEVICE_ID, deviceId);
            deviceName = savedInstanceState.getString(KEY_DEVICE_NAME, "");
            editionName = savedInstanceState.getString(KEY_EDITION_NAME, "");
        }

        if (TextUtils.isEmpty(email)) {
        } else if (TextUtils.isEmpty(products)) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_DEVICE_ID, deviceId);
        outState.putString(KEY_DEVICE_NAME, deviceName);
        outState.putString(KEY_EDITION_NAME, editionName);
    }

    @Override
    protected void onLoggedOut() {

    }

    /**
     * A labelRes of 0 means the label was declared as a literal, so nonLocalizedLabel is used;
     * otherwise the localized resource is resolved.
     */
    private String getAppName() {
        ApplicationInfo applicationInfo = getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : getString(stringId);
    }

    /**
     * products and knownProducts stay null when their extras are absent and are passed as-is into
     * the list bundles.
     */
    private void getProductsFromAudio() {
        intent = getIntent();
        if(intent != null){
            if(intent.hasExtra(KEY_PRODUCTS)) products = intent.getStringExtra(KEY_PRODUCTS);
            if(intent.hasExtra(KEY_KNOWN_PRODUCTS)) knownProducts = intent.getStringExtra(KEY_KNOWN_PRODUCTS);
        }
        Log.i(TAG, "products: "+ products);
        Log.i(TAG, "knowProducts" + knownProducts);
    }

    /**
     * Each edit sends the full text to the presenter with 0 as the second argument, and the
     * presenter answers through enableSubmitButton or disableSubmitButton.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            mFeedbackPresenter.validateFeedback(s.toString(), 0);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * Requires primerOpinionFragment to be non-null, because the description and the send-logs
     * choice are read from it. The category follows the customer-support flag.
     */
    private void sendCSFeedback() {
        CustomerSupport.Category category = isCustomerSupport ? CustomerSupport.Category.CUSTOMER_SUPPORT : CustomerSupport.Category.GENERAL;
        String appName = getAppName();
        Log.i(TAG, "appName: " + appName);
        // With app name "App", item "D" and edition "E", this gives "[App] : D E". When nothing
        // came from the list, name and edition are "", giving "[App] :  ".
        String title = "[" + appName + "] : " + deviceName + " " + editionName;
        Log.i(TAG, "title: " + title);
        String desc = primerOpinionFragment.getDescription();
        boolean sendLogs = primerOpinionFragment.getSendLogsValue();

        // userId is null when no one is logged in.
        String userId = CertAuthenticationModel.getInstance().isLoggedIn() ?
                CertAuthenticationModel.getInstance().getLoggedInUUid() : null;
        mFeedbackPresenter.submitFeedback(
                category, userId,
                email, title,
                desc, sendLogs, deviceId);
        // Set after submitting, so back presses are ignored until the presenter reports an
        // outcome.
        isSendingFeedback = true;
    }

    private void sendCSFeedbackProcess() {
        // Locks the editor so the text cannot change during sending; noNetwork unlocks it.
        primerOpinionFragment.enableOpinionEditText(false);
        sendCSFeedback();
        primerOpinionFragment.hideSoftKeyboard();
    }

    private void setupStatusBarColor() {
        Window window = getWindow();
        // The status bar colour only takes effect once the translucent flag is cleared and the
        // window draws system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.cux_v2_color_background_black));
    }

    private void setupToolbar() {
        appBarLayout = findViewById(R.id.appbarlayout);
        // A null outline provider removes the elevation shadow under the app bar.
        appBarLayout.setOutlineProvider(null);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (isCustomerSupport) {
            getSupportActionBar().setTitle(getString(R.string.customer_support));
        } else {
            getSupportActionBar().setTitle(getString(R.string.cux_v2_feedback));
        }
    }

    /**
     * Adds the list over the container rather than replacing its content, and pushes the change
     * onto the back stack. Unlike showReplaceFeedbackList, it passes KEY_MAX and not
     * KEY_SHOW_LIST.
     */
    private void showFeedbackList() {
        Fragment fragment = new FragmentCuxPrimerFeedbackList();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PRODUCTS, products);
        bundle.putString(KEY_DEVICE_ID, deviceId);
        bundle.putBoolean(KEY_IS_CUSTOMER_SUPPORT, isCustomerSupport);
        bundle.putString(KEY_KNOWN_PRODUCTS, knownProducts);
        bundle.putInt(KEY_MAX, keyMax);
        fragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_cs_container, fragment, FragmentCuxPrimerFeedbackList.class.getName())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Matches showFeedbackList except that it passes KEY_SHOW_LIST and omits KEY_MAX.
     */
    private void showReplaceFeedbackList() {
        Fragment fragment = new FragmentCuxPrimerFeedbackList();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DEVICE_ID, deviceId);
        bundle.putString(KEY_PRODUCTS, products);
        bundle.putBoolean(KEY_IS_CUSTOMER_SUPPORT, isCustomerSupport);
        bundle.putString(KEY_KNOWN_PRODUCTS, knownProducts);
        bundle.putBoolean(KEY_SHOW_LIST, showList);
        fragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_cs_container, fragment, FragmentCuxPrimerFeedbackList.class.getName())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Builds a fresh editor with the watcher and adds it on top of any list already in the
     * container. The class-name tag lets onCreate find it after recreation and lets onBackPressed
     * recognise it.
     */
    private void showFragmentCuxPrimerOpinion() {
        primerOpinionFragment = null;
        primerOpinionFragment = FragmentCuxPrimerOpinion.newInstance(isCustomerSupport, mTextWatcher);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_cs_container, primerOpinionFragment, FragmentCuxPrimerOpinion.class.getName())
                .addToBackStack(null)
                .commit();
    }

    private void showPrimerSendLogFiles() {
        FragmentCuxPrimerSendLogFiles fragmentCuxPrimerSendLogFiles = new FragmentCuxPrimerSendLogFiles();
        // Shown as a dialog, outside the back stack; its answer arrives in onSendLogFilesNext.
        fragmentCuxPrimerSendLogFiles.show(getSupportFragmentManager(), fragmentCuxPrimerSendLogFiles.getTag());
    }

    /**
     * Answers arrive through onEmailSaved or onSkip, and dismissal arrives through onDismiss.
     */
    private void showPrimerEmail() {
        FragmentCuxPrimerEmail fragmentCuxPrimerEmail = new FragmentCuxPrimerEmail();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_CUSTOMER_SUPPORT, isCustomerSupport);
        fragmentCuxPrimerEmail.setArguments(bundle);
        fragmentCuxPrimerEmail.show(getSupportFragmentManager(), fragmentCuxPrimerEmail.getTag());
    }

    @Override
    public void hideProgressBar() {
        // This and the other FeedbackView callbacks use sendMenuItem, which is assigned only in
        // onCreateOptionsMenu, so they need the menu to exist.
        sendMenuItem.setEnabled(true);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void disableEditText() {

    }

    /**
     * Undoes the sending state: clears the flag, re-enables send, unlocks the editor and shows a
     * no-network snackbar.
     */
    @Override
    public void noNetwork() {
        isSendingFeedback = false;
        sendMenuItem.setEnabled(true);
        primerOpinionFragment.enableOpinionEditText(true);
        UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
    }

    @Override
    public void enableSubmitButton() {
        sendMenuItem.setEnabled(true);
    }

    @Override
    public void disableSubmitButton() {
        sendMenuItem.setEnabled(false);
    }

    @Override
    public void showProgressBar() {
        sendMenuItem.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    protected Presenter getPresenter() {
        return mFeedbackPresenter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cux_v2_send_primer_feedback, menu);
        // The send item starts disabled until validation enables it.
        sendMenuItem = menu.findItem(R.id.action_settings);
        String title = getString(R.string.cux_v2_send);
        // Capitalises only the first letter, so "sEND" becomes "Send"; substring(0, 1) needs a
        // non-empty string.
        title = title.substring(0, 1).toUpperCase() + title.substring(1).toLowerCase();

        sendMenuItem.setTitle(title);
        sendMenuItem.setEnabled(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_settings) {
            // Hides the send-logs option first. Without an address, the email dialog is shown and
            // sending continues from onEmailSaved or onSkip; otherwise the request is sent at
            // once.
            showSendLogs(false);
            if (TextUtils.isEmpty(email)) {
                showPrimerEmail();
            } else {
                sendCSFeedbackProcess();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPositiveClick() {
        if (alertMkitDialog != null) {
            alertMkitDialog.dismiss();
        }
        // isCSFeedbackSent is true only after onShowFeedbackAlertDialog has run.
        setResult(RESULT_OK, new Intent().putExtra(KEY_IS_CS_FEEDBACK_SENT, isCSFeedbackSent));
        Log.i(TAG, "isCSFeedbackSent: " + isCSFeedbackSent);
        finish();
    }

    @Override
    public void onNegativeClick() {

    }

    @Override
    public void onBackPressed() {
        // While a request is in flight, back does nothing, which keeps the screen alive until the
        // presenter reports an outcome.
        if (isSendingFeedback) {
            return;
        }
        if (primerOpinionFragment != null) {
            primerOpinionFragment.hideSoftKeyboard();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            // If the only fragment left is the list or the editor, the activity finishes rather
            // than popping, which would empty the container. For example, the first screen alone
            // gives one fragment and finishes, while the list with the editor on top gives two
            // fragments and pops back to the list.
            if (fragmentManager.getFragments().size() == 1) {
                Fragment fragment = fragmentManager.getFragments().get(0);
                String tag = fragment.getTag();
                if (tag.equals(FragmentCuxPrimerFeedbackList.class.getName())
                        || tag.equals(FragmentCuxPrimerOpinion.class.getName())) {
                    finish();
                    return;
                }
            }
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = super.getTheme();
        // When the override is true, the base theme is returned unchanged. Otherwise the primary
        // style is applied with force=true on every call.
        if (overideTheme) {
            return super.getTheme();
        }
        theme.applyStyle(R.style.cux_AppThemeMaterial_Primary, true);
        return theme;
    }

    @Override
    public void onSendLogFilesNext(boolean isChecked) {
        // Asks for the address next; the checkbox value is kept in isSendLogsChecked.
        showPrimerEmail();
        isSendLogsChecked = isChecked;
    }

    @Override
    public void onEmailSaved(String userEmail) {
        // The address is used for this request only and is not saved in instance state.
        email = userEmail;
        sendCSFeedbackProcess();
        Log.i(TAG, "onEmailSaved : isSendLogsChecked: " + isSendLogsChecked);
    }

    @Override
    public void onSkip() {
        // Skipping sends "" as the email, which differs from the null left when no account address
        // was found.
        email = "";
        sendCSFeedbackProcess();
        Log.i(TAG, "onSkip : isSendLogsChecked: " + isSendLogsChecked);
    }

    private void showSendLogs(boolean isChecked){
        if(primerOpinionFragment!=null){
            primerOpinionFragment.showSendLogs(isChecked);
        }

    }

    @Override
    public void onPrimaryFeedbackListNext(String id, String name, String edition) {
        // The editor is added before the chosen id, name and edition are stored; these are read
        // only when sending and are saved in onSaveInstanceState.
        showFragmentCuxPrimerOpinion();
        Log.i(TAG, "onPrimaryFeedbackListNext: isCustomerSupport: " + isCustomerSupport);
        deviceId = id;
        deviceName = name;
        editionName = edition;
        Log.i(TAG, "onFeedbackDeviceNext: deviceId: " + deviceId);
        Log.i(TAG, "onFeedbackDeviceNext: deviceName: " + deviceName);
        Log.i(TAG, "onFeedbackDeviceNext: editionName: " + editionName);
    }

    @Override
    public void onDismiss() {
        // In customer-support mode, the send-logs option hidden when send was pressed reappears
        // once the email dialog closes.
        if(isCustomerSupport){
            showSendLogs(true);
        }

    }

    @Override
    public void onShowFeedbackAlertDialog() {
        String title = getString(R.string.feedback_sent);
        String message = getString(R.string.thank_you_for_your_feedback);
        if (isCustomerSupport) {
            title = getString(R.string.support_request_sent);
            message = getString(R.string.we_will_contact_you);
        }

        // The dialog cannot be cancelled and shows only the Done button, so leaving it goes
        // through onPositiveClick.
        alertMkitDialog = AlertMkitDialog.newInstance(title, message);
        alertMkitDialog.setPositiveText(getString(R.string.done))
                .setPositiveTextColor(ContextCompat.getColor(this, R.color.skin_main_text_light))
                .setTitleTextColor(ContextCompat.getColor(this, R.color.skin_main_text_light))
                .setMessageTextColor(ContextCompat.getColor(this, R.color.skin_main_subtext_dark))
                .showNegativeButton(false)
                .showPositiveButton(true)
                .setCancelable(false);
        alertMkitDialog.show(getSupportFragmentManager(), "");

        // Clears the in-flight flag so back works again, and marks the request as sent for the
        // result.
        isSendingFeedback = false;
        isCSFeedbackSent = true;
    }
}
