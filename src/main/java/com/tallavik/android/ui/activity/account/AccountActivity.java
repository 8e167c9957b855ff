/*
 * Base screen for viewing and editing the signed-in user's account. Subclasses fill a RecyclerView
 * of AccountItem rows in onCreateItems and render user data in onUserDataLoaded, while this class
 * loads that data, edits fields through dialogs and uploads a new profile picture. User data
 * arrives three ways: as the cached copy from CertAuthenticationModel, through LOADER_USER_DATA on
 * resume or swipe refresh, and through a background task when the profile listener reports a
 * change or the email is verified. A picture change runs a crop, swaps the avatar at once, then
 * uploads through LOADER_AVATAR_PROFILE_UPDATE, putting oldAvatarUrl back if the upload result is
 * an Exception. The flags fromProfileUpdate and recentChange are set before returning from another
 * screen and decide in onResume whether to skip loading or force a refresh.
 */
package com.tallavik.android.ui.activity.account;

import android.accounts.Account;
import android.app.DatePickerDialog;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;

import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.certificate.UserDataJWTV7Loader;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.Gender;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.ProfileBase;
import com.tallavik.android.ui.activity.account.databinding.AccountItem;
import com.tallavik.android.ui.activity.account.databinding.AccountItemEditable;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.components.CuxV2AccentedButtonV2;
import com.tallavik.android.ui.loaders.SetProfilePictureLoader;
import com.tallavik.android.ui.loaders.UserDataV7Loader;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.presenter.VerifyAccountPresenter;
import com.tallavik.android.ui.services.ProfilePubsubListener;
import com.tallavik.android.ui.utils.Constants;
import com.tallavik.android.ui.utils.ImageUtils;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.VerifyAccountView;
import com.tallavik.android.ui.widgets.navbar.AppBarStateChangeListener;

import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

import com.facebook.drawee.backends.pipeline.Fresco;

public abstract class AccountActivity extends ProfileBase implements LoaderManager.LoaderCallbacks, ProfilePubsubListener.IProfileChange, VerifyAccountView {
    /**
     * Fetches fresh user data off the main thread and applies it on the main thread.
     * doInBackground returns either a UserDataV7 or the caught exception as its result, so
     * onPostExecute tells the two apart by type.
     */
    private class UpdateProfileAndUiTastk extends AsyncTask<String, String, Object> {
        /**
         * Runs on the main thread. Only a UserDataV7 result updates mUserDataV7, the blurred
         * header and the subclass rows. Any exception result leaves the screen unchanged.
         */
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if(result != null && result instanceof UserDataV7) {
                mUserDataV7 = (UserDataV7) result;
                updatAvatar(mUserDataV7);
                onUserDataLoaded(mUserDataV7);
            }
            else {
                if(result instanceof InvalidTokenException) {
                }
            }
        }

        /**
         * Every failure is logged and returned rather than thrown. This keeps the task from
         * crashing and lets onPostExecute see exceptions as ordinary results. The four catch
         * blocks behave the same.
         */
        @Override
        protected Object doInBackground(String... params) {
            try {
                return CertAuthenticationModel.getInstance().getAndSaveLoggedInUserData();
            } catch (InvalidTokenException e) {
                android.util.Log.e(TAG, Log.getStackTraceString(e));

                Log.e("exceptionCaught", "exception:" + e.getMessage());

                return e;
            } catch (IOException e) {
                android.util.Log.e(TAG, Log.getStackTraceString(e));

                Log.e("exceptionCaught", "exception:" + e.getMessage());

                return e;
            } catch (CopException e) {
                android.util.Log.e(TAG, Log.getStackTraceString(e));

                Log.e("exceptionCaught", "exception:" + e.getMessage());

                return e;
            } catch (Exception e) {
                android.util.Log.e(TAG, Log.getStackTraceString(e));

                Log.e("exceptionCaught", "exception:" + e.getMessage());

                return e;
            }
        }
    }

    private static final String TAG = "AccountActivity";
    /**
     * Loader ids passed to LoaderManager; onCreateLoader and onLoadFinished switch on these same
     * values to tell the user-data fetch from the avatar upload.
     */
    protected static final int LOADER_USER_DATA = 600;
    protected static final int LOADER_AVATAR_PROFILE_UPDATE = 601;

    /**
     * Request codes matched in onActivityResult and onRequestPermissionsResult respectively.
     */
    private static final int REQ_SELECT_IMAGE = 1;
    private static final int REQ_SELECT_IMAGE_PERMISSION = 2;

    /**
     * Request code for the change-email screen; a RESULT_OK with a newEmail extra under this code
     * sets recentChange.
     */
    private static final int REQ_EMAIL_CHANGE = 3;

    /**
     * Bundle key carrying the down-scaled Bitmap from the image result handlers into
     * onCreateLoader for the avatar upload.
     */
    private static final String KEY_PROFILE_PICTURE = "profile_picture";
    private static final String KEY_BITMAP_URL = "bitmap";

    protected LoaderManager mLoaderManager;
    private SwipeRefreshLayout account_swipe_refresh;
    private RecyclerView account_recycler;
    private AccountAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SimpleDraweeView profile_nav_header_background;
    private SimpleDraweeView profile_nav_header_avatar;
    private ImageView profile_nav_progress_iv;
    /**
     * URL of the avatar before an optimistic swap in the crop callback; onLoadFinished writes it
     * back into the cached user data if the upload fails, then clears it to null.
     */
    private String oldAvatarUrl;
    /**
     * Pull-to-refresh restarts the user-data loader, which discards any previous result and
     * fetches again; the spinner is cleared in onLoadFinished.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mLoaderManager.restartLoader(LOADER_USER_DATA, null, AccountActivity.this);
        }
    };
    private View nav_header_avatar_wrapper;
    private CuxV2AccentedButtonV2 resendEmail;

    private Toolbar mToolbar;
    private VerifyAccountPresenter verifyAccountPresenter;
    private View resendUI;
    AppBarStateChangeListener mAppBarStateChangeListener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
        }
    };

    /**
     * Set after a successful email change so that the next onResume restarts the user-data loader
     * with FORCE_REFRESH instead of reusing the existing loader.
     */
    protected boolean recentChange = false;

    /**
     * Set by the crop callback just before the crop screen returns, so the onResume that follows
     * returns early once and does not overwrite the optimistic avatar with a reload.
     */
    boolean fromProfileUpdate = false;
    /**
     * Fires on the ProfilePubsubListener service broadcast and subscribes this activity for
     * profile changes, if the service instance exists by then.
     */
    BroadcastReceiver pubsubServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(ProfilePubsubListener.getInstance() != null) {
                ProfilePubsubListener.getInstance().addProfileChangeObserver(AccountActivity.this);
            }
        }
    };
    private UserDataV7 mUserDataV7;

    private Handler profileUpdateHandler = new Handler();


    /**
     * Adds this activity as an observer while the service is connected and removes it on
     * disconnect.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ProfilePubsubListener.getInstance().addProfileChangeObserver(AccountActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ProfilePubsubListener.getInstance().removeProfileChangeObserver(AccountActivity.this);
        }
    };
    /**
     * Re-renders from the cached user data without a network call; used after rows are added so
     * the new rows get filled. A NotLoggedInException is only logged.
     */
    private Runnable profileUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                UserDataV7 userDataV7 = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
                updatAvatar(userDataV7);
                onUserDataLoaded(userDataV7);
            } catch (NotLoggedInException e) {
                android.util.Log.e(TAG, Log.getStackTraceString(e));

                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }
        }
    };

    /**
     * Restarts the user-data loader; onDestroy removes it from delayGetUser so it cannot fire
     * after the activity is gone.
     */
    private Runnable deleyGetUserRunnable = new Runnable() {
        @Override
        public void run() {
            // A runnable posted earlier can still run while the activity is closing, so the loader
            // is not touched then.
            if (isDestroyed() || isFinishing()) {
                return;
            }

            mLoaderManager.restartLoader(LOADER_USER_DATA, null, AccountActivity.this);
        }
    };
    /**
     * Bound to the main looper, so deleyGetUserRunnable runs on the UI thread like the loader
     * callbacks.
     */
    private Handler delayGetUser = new Handler(Looper.getMainLooper());
    /**
     * Created in onCreate; holds the one-second observer retry posted in onResume, and onPause
     * clears everything on it.
     */
    private Handler delayedHandler;


    /**
     * Passes -1 as the position, leaving placement to the adapter's handling of that value.
     */
    protected void addItem(AccountItem Item) {
        addItemAt(Item, -1);
    }

    /**
     * Each call cancels any pending profileUpdateRunnable and reposts it 100 ms later. A burst of
     * additions in onCreateItems therefore causes a single re-render, 100 ms after the last
     * addition.
     */
    protected void addItemAt(AccountItem Item, int position) {
        mAdapter.addItem(Item, position);

        profileUpdateHandler.removeCallbacks(profileUpdateRunnable);
        profileUpdateHandler.postDelayed(profileUpdateRunnable, 100);

    }

    /**
     * Same as addItemAt(item, position) with the arguments swapped.
     */
    protected void addItemAt(int position, AccountItem item) {
        addItemAt(item, position);
    }

    /**
     * Opens a date picker starting at today. On confirm it sends a Date to the listener of the
     * AccountItemEditable at itemPosition.
     */
    protected void editDate(final int itemPosition) {
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                // The row is looked up again at save time by position, so a removed or shifted row
                // gets whatever now sits there; a null item is skipped.
                AccountItemEditable Item = (AccountItemEditable) mAdapter.getItemByPosition(itemPosition);
                if (Item != null) {
                    Calendar cld = Calendar.getInstance();
                    // Calendar.getInstance() starts at the current moment and set(y, m, d) changes
                    // only the date fields, so the saved Date keeps the current time of day.
                    cld.set(y, m, d);
                    if (Item.getListener() != null) {
                        Item.getListener().onEditSave(cld.getTime());
                    }
                }
            }
        }, year, month, day);

        // Caps the picker at today minus 13 years, so the latest date that can be picked is 13
        // years before today.
        calendar.add(Calendar.YEAR, -13);
        dialog.getDatePicker().setMaxDate(calendar.getTime().getTime());
        dialog.show();
    }

    /**
     * Single-choice gender dialog with nothing preselected (-1). The choice is read only when Save
     * is pressed and is passed to the row listener's onEditSave.
     */
    protected void editGender(final int itemPosition) {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.account_dialog_gender)
                .items(R.array.genders)
                .itemsCallbackSingleChoice(-1, new com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View itemView,
                                               int which, CharSequence text) {
                        // This does not have to do anything, as we want to decide what to do upon
                        // saving the dialog
                        return true;
                    }
                })
                .positiveText(R.string.account_dialog_save)
                .negativeText(R.string.account_dialog_cancel)
                .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        AccountItemEditable Item = (AccountItemEditable) mAdapter.getItemByPosition(itemPosition);
                        if (Item != null) {
                            Gender gender = null;
                            // Index 0 maps to male, 1 to female and 2 to human. Any other index,
                            // such as -1 when nothing was picked, leaves gender null, and null is
                            // passed to onEditSave.
                            int selected = dialog.getSelectedIndex();
                            switch (selected) {
                                case 0:
                                    gender = Gender.male;
                                    break;
                                case 1:
                                    gender = Gender.female;
                                    break;
                                case 2:
                                    gender = Gender.human;
                                    break;
                            }

                            if (Item.getListener() != null) {
                                Item.getListener().onEditSave(gender);
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * Short form with an empty hint and description and no prefilled text.
     */
    protected void editString(final String title, int maxLength) {
        editString(title,"","",maxLength);
    }

    /**
     * Prefills the input with subText and uses an empty hint and description.
     */
    protected void editString(String title, String subText, int maxLength) {
        editString(title, "", "", subText, maxLength);
    }

    /**
     * No prefilled text.
     */
    protected void editString(String title, String hint, String description, int maxLength) {
        editString(title,hint,description,"",maxLength);
    }


    /**
     * Single-line text dialog. The value passed as maxLength is stored as the dialog tag, and the
     * input callback reads that same tag back as the adapter position of the row to update.
     * Callers therefore pass the row position in that argument, and no length limit is applied
     * here.
     */
    protected void editString(final String title, String hint, String description, String subText, int maxLength) {
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(getString(R.string.account_dialog_set_title, title))
                .inputType(1)
                .input(hint, subText, new com.afollestad.materialdialogs.MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(com.afollestad.materialdialogs.MaterialDialog dialog, CharSequence input) {
                        /** Confirm input dialog, edit item and save data **/
                        if (dialog.getTag() instanceof Integer) {
                            // The tag check above means the callback does nothing unless an
                            // Integer tag was set.
                            int itemPosition = (Integer) dialog.getTag();
                            AccountItemEditable Item = (AccountItemEditable) mAdapter.getItemByPosition(itemPosition);
                            // The row text is updated at once so the list shows the new value
                            // before the listener saves it; any failure there is logged and the
                            // save still goes ahead.
                            try {
                                Item.setSubText(SpannableString.valueOf(input.toString()));
                            } catch (Exception ex) {
                                android.util.Log.e(TAG, Log.getStackTraceString(ex));
                            }
                            if (Item.getListener() != null) {
                                Item.getListener().onEditSave(input.toString());
                            }
                        }
                    }
                })
                .positiveText(R.string.account_dialog_save)
                .negativeText(R.string.account_dialog_cancel)
                .tag(maxLength);
        // The description line is shown only when it is non-null and non-empty.
        if (description != null && !description.isEmpty()) {
            builder.content(description);
        }
        builder.show();


    }

    /**
     * Uses the Login of the first primary email in the cached user data as the address for a new
     * verification mail; it returns null when nobody is logged in.
     */
    @Override
    public String emailToResend() {
        try {
            return CertAuthenticationModel.getInstance().getCachedLoggedInUserData().getFirstPrimaryEmail().Login;
        } catch (NotLoggedInException e) {
            android.util.Log.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Multi-line text dialog built from a custom layout. As in editString, the maxLength argument
     * becomes the tag that the Save callback reads as the row position.
     */
    protected void editLongString(final String title, int maxLength) {
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(getString(R.string.account_dialog_set_title, title))
                .inputType(1)
                .customView(R.layout.cux_multiline_edittext, true)
                .positiveText(R.string.account_dialog_save)
                .negativeText(R.string.account_dialog_cancel)
                .onPositive((new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        /** Confirm input dialog, edit item and save data **/
                        EditText et = (EditText) dialog.getCustomView()
                                .findViewById(R.id.cux_dialog_multiline_edittext);
                        // The custom view may lack the EditText, so the save is skipped when it is
                        // missing.
                        if (et != null)
                            if (dialog.getTag() instanceof Integer) {
                                int itemPosition = (Integer) dialog.getTag();
                                AccountItemEditable Item = (AccountItemEditable) mAdapter.getItemByPosition(itemPosition);
                                if (Item.getListener() != null) {
                                    Item.getListener().onEditSave(et.getText().toString());
                                }
                            }
                    }
                })).tag(maxLength);

        // The length filter is set on the EditText of the shown dialog. Its limit comes from the
        // account_about_me_max_length integer resource, not from the maxLength argument.
        EditText et = ((EditText) builder.show().getCustomView()
                .findViewById(R.id.cux_dialog_multiline_edittext));
        et.setFilters(
                new InputFilter[]{
                        new InputFilter.LengthFilter(getResources().getInteger(R.integer.account_about_me_max_length))
                });
    }

    /**
     * Delegates to the adapter; the result for an unknown id depends on AccountAdapter.
     */
    protected AccountItem getItemById(int itemId) {
        return mAdapter.getItemById(itemId);
    }

    /**
     * Returns null when the recycler is not found, the id has no position (-1), or the row at that
     * position has no bound view holder.
     */
    protected RecyclerView.ViewHolder getViewHolderByItemId(
            int itemId) {
        RecyclerView rv = (RecyclerView)
                findViewById(R.id.account_recycler);
        if (rv != null) {
            int pos = mAdapter.getItemPositionById(itemId);
            if (pos != -1) {
                return rv.findViewHolderForAdapterPosition(pos);
            }
        }
        return null;
    }

    /**
     * Returns null when the recycler is missing or no holder is bound at that position.
     */
    protected RecyclerView.ViewHolder getViewHolderByItemPosition(
            int position) {
        RecyclerView rv = (RecyclerView)
                findViewById(R.id.account_recycler);
        if (rv != null) {
            return rv.findViewHolderForAdapterPosition(position);
        }
        return null;
    }

    /**
     * Started for a result so onActivityResult can pick up the newEmail extra under
     * REQ_EMAIL_CHANGE.
     */
    protected void launchEmailUpdateScreen() {
        startActivityForResult(IntentFactory.createChangeEmailIntent(this,
                null, null), REQ_EMAIL_CHANGE);
    }

    protected void launchPasswordUpdateScreen() {
        startActivity(IntentFactory.createChangePasswordntent(this,
                null));
    }

    /**
     * Logout runs on its own thread while the splash screen starts at once. finish and
     * finishAffinity then close this activity and the ones below it in the same task.
     */
    @Override
    public void onAccountDeleted() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                CertAuthenticationModel.getInstance().logout();
            }
        }.start();
        startActivity(CertAuthenticationModel.getInstance().getApplicationSplashIntent());
        finish();
        finishAffinity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles an image picked the older way, without cropping. It shares the upload path with
        // the crop callback, but no oldAvatarUrl is recorded here, so a failed upload from this
        // path has nothing to restore.
        if (requestCode == REQ_SELECT_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The picked content Uri is turned into a string and parsed back before
                // down-scaling; a null Bitmap means nothing could be decoded, and then nothing is
                // uploaded.
                Bitmap map = ImageUtils.getDownScaledBitmap(this,
                        Uri.parse(data.getData().toString()));
                if (map == null) {
                    return;
                }

                Animation anim = AnimationUtils.loadAnimation(this, R.anim.cux_profile_image_anim);
                profile_nav_progress_iv.startAnimation(anim);

                // upload the down scaled picture
                Bundle b = new Bundle();
                // restartLoader, not initLoader, so each pick starts a new upload even if an
                // earlier upload loader still exists.
                b.putParcelable(KEY_PROFILE_PICTURE, map);
                mLoaderManager.restartLoader(LOADER_AVATAR_PROFILE_UPDATE, b, this);
            }
        }

        if (requestCode == REQ_EMAIL_CHANGE) {
            // Only a successful result that carries the newEmail extra counts. recentChange is set
            // here because onActivityResult runs before onResume, which then forces a refresh.
            if (resultCode == RESULT_OK && data != null && data.hasExtra("newEmail")) {
                String newEmail = data.getStringExtra("newEmail");
                recentChange = true;
                onEmailUpdated(newEmail);
            }
        }
    }

    /**
     * Called after the email change screen reports a new address; subclasses update their rows
     * with it.
     */
    protected abstract void onEmailUpdated(String newEmail);

    /**
     * While the web view is shown, Back hides it instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.GONE);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onAccountRemoved(Account account) {

    }

    /**
     * Views and the adapter are set up before onCreateItems, because subclasses add rows through
     * addItem, which needs mAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this activity both as context and as the VerifyAccountView that
        // receives resend results.
        verifyAccountPresenter =new VerifyAccountPresenter(this,this);
        setContentView(R.layout.cux_activity_account);
        // Created here on the main thread, so runnables posted to it run on the UI thread.
        delayedHandler = new Handler();

        //hook views
        account_recycler = (RecyclerView) findViewById(R.id.account_recycler);
        account_swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.account_swipe_refresh);

        profile_nav_header_background = (SimpleDraweeView) findViewById(
                R.id.profile_nav_header_background);
        profile_nav_progress_iv = (ImageView) findViewById(R.id.profile_nav_progress_iv);
        profile_nav_header_avatar = (SimpleDraweeView) findViewById(
                R.id.profile_nav_header_avatar);

        nav_header_avatar_wrapper = findViewById(R.id.nav_header_avatar_wrapper);
        nav_header_avatar_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditProfilePicture(view);
            }
        });

        // The adapter must exist before onCreateItems runs further down.
        mAdapter = new AccountAdapter();
        account_recycler.setAdapter(mAdapter);
        webView = (WebView) findViewById(R.id.webView);
        resendUI = findViewById(R.id.resendUI);
        resendEmail = (CuxV2AccentedButtonV2) findViewById(R.id.resendEmail);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.account_title);

        // Subclass hook that fills the list; each addition schedules the debounced re-render from
        // cached data.
        onCreateItems();

        // hide the nickname and razer id
        findViewById(R.id.profile_nav_header_nickname).setVisibility(View.GONE);
        findViewById(R.id.profile_nav_header_razer_id).setVisibility(View.INVISIBLE);

        // set the refresh listener
        account_swipe_refresh.setOnRefreshListener(onRefreshListener);
        account_swipe_refresh.setSize(SwipeRefreshLayout.LARGE);
        // set the refresh listener color scheme
        account_swipe_refresh.setColorSchemeResources(R.color.accent);

        // Vertical scrolling is switched off in the list's own layout manager.
        account_recycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        mLoaderManager = getLoaderManager();
        try {
            // Shows the resend-verification banner when the first primary email in the cache is
            // not verified; without a logged-in user it is only logged and the banner keeps its
            // layout state.
            UserDataV7 userDataV7 = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
            if (!userDataV7.getFirstPrimaryEmail().Verified) {
                resendUI.setVisibility(View.VISIBLE);
            }
        } catch (NotLoggedInException e) {
            android.util.Log.e(TAG, Log.getStackTraceString(e));

            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

        // The button calls the presenter, which reports back through showProgress,
        // verificationResent or verificationResendFailed.
        resendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyAccountPresenter.onResendEmail();

            }
        });
    }

    /**
     * Subclasses add their AccountItem rows here; it is called once from onCreate after the
     * adapter is attached.
     */
    protected abstract void onCreateItems();

    /**
     * For the avatar upload, the Bitmap comes from the bundle under KEY_PROFILE_PICTURE and is
     * null when no bundle was given. Unknown ids return null.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_USER_DATA:
                return new UserDataJWTV7Loader(this);
            case LOADER_AVATAR_PROFILE_UPDATE:
                Bitmap profilePicture = null;
                if (args != null) {
                    profilePicture = args.getParcelable(KEY_PROFILE_PICTURE);
                }
                return new SetProfilePictureLoader(this, profilePicture);
            default:
                return null;
        }
    }

    /**
     * Clears the refresh listener and spinner and drops the pending deleyGetUserRunnable and the
     * profile observer so none of them reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        account_swipe_refresh.setOnRefreshListener(null);
        account_swipe_refresh.setRefreshing(false);

        // The receiver may already be unregistered by onPause, and Android then throws, so the
        // call is wrapped and the error only logged.
        if (requiresProfilePubsub()) {
            try {
                unregisterReceiver(pubsubServiceReceiver);
            } catch (Exception e) {
                android.util.Log.e(TAG, Log.getStackTraceString(e));
            }
        }

        delayGetUser.removeCallbacks(deleyGetUserRunnable);

        if (ProfilePubsubListener.getInstance() != null) {
            ProfilePubsubListener.getInstance().removeProfileChangeObserver(this);
        }
    }

    /**
     * Opens the crop screen with guidelines on and a square 1:1 aspect ratio; the result arrives
     * in the cropImage callback. The view argument is not used, so null is allowed.
     */
    public void onEditProfilePicture(View view) {
        CropImageContractOptions cropOptions = new CropImageContractOptions(null, new CropImageOptions()).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1);
        cropImage.launch(cropOptions);
    }

    /**
     * Reloads user data in the background after verification and hides the resend banner at once.
     */
    @Override
    public void onEmailVerify() {
        injectNewCookies();
        new UpdateProfileAndUiTastk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        resendUI.setVisibility(View.GONE);
    }

    /**
     * Loader results can arrive while the activity is closing, so views are not touched then.
     */
    @Override
    public void onLoadFinished(Loader loader, Object o) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        switch (loader.getId()) {
            case LOADER_USER_DATA:
                if (!isFinishing() && !isDestroyed()) {
                    account_swipe_refresh.setRefreshing(false);
                }

                // A UserDataV7 result is cached, rendered and breaks out of the switch. Any other
                // result has no break and falls into the avatar case, which hides the progress
                // view and shows a snackbar if the result is an Exception.
                if (o != null && o instanceof UserDataV7) {
                    UserDataV7 accountData = (UserDataV7) o;
                    // Kept in Constants so the case 700 branch can re-render from it later.
                    Constants.cachedAccountData = accountData;
                    onUserDataLoaded(accountData);
                    updatAvatar(accountData);
                    //hide the resend notice once the email is verified
                    if (accountData.getFirstPrimaryEmail().Verified) {
                        // The banner is only hidden here, never shown, so an unverified email
                        // leaves it as onCreate set it.
                        resendUI.setVisibility(View.GONE);
                    }
                    break;
                }
            // Always stops the upload progress view and its animation, whatever the result.
            case LOADER_AVATAR_PROFILE_UPDATE: {
                if (profile_nav_progress_iv != null) {
                    profile_nav_progress_iv.setVisibility(View.GONE);
                    Animation anim = profile_nav_progress_iv.getAnimation();
                    if (anim != null) {
                        anim.cancel();
                    }
                }
                if (o instanceof Exception) {
                    // Only a failed avatar upload restores the old URL, so an exception that fell
                    // through from the user-data case does not. oldAvatarUrl is cleared so the
                    // same URL is not restored twice.
                    if (loader.getId() == LOADER_AVATAR_PROFILE_UPDATE && oldAvatarUrl != null) {
                        try {
                            UserDataV7 data = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
                            data.SetAvatarUrl(oldAvatarUrl);
                            oldAvatarUrl = null;
                            updatAvatar(data);
                            onUserDataLoaded(data);
                        } catch (NotLoggedInException e) {
                            android.util.Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                    // IOException results get the shared no-network snackbar; any other exception
                    // shows its own message.
                    if (o instanceof IOException) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UiUtils.createNoNetworkSnackbarAndShow(AccountActivity.this,
                                        findViewById(android.R.id.content));
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Snackbar s = Snackbar.make(findViewById(android.R.id.content),
                                        ((Exception) o).getMessage(), Snackbar.LENGTH_SHORT);
                                s.show();
                            }
                        });
                    }
                }

                break;
            }
            // For a non-OK status, the rows are re-rendered from Constants.cachedAccountData when
            // it is set; an OK status changes nothing.
            case 700: {
                if (o != null && o instanceof SynapseAuthenticationModel.Status) {
                    SynapseAuthenticationModel.Status status = (SynapseAuthenticationModel.Status) o;
                    if (status.code == SynapseAuthenticationModel.Code.OK) {
                        // nothing happens here
                    } else {
                        if (Constants.cachedAccountData != null) {
                            onUserDataLoaded(Constants.cachedAccountData);
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Closes the screen once logout is reported.
     */
    @Override
    protected void onLoggedOut() {
        System.out.print("");
        finish();
    }

    /**
     * The toolbar's home button goes through onBackPressed, so it also hides a visible web view
     * first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancels a pending debounced re-render and, when profile pubsub is used, undoes what onResume
     * set up. Each teardown call is wrapped because it may find nothing registered or bound.
     */
    @Override
    protected void onPause() {
        super.onPause();

        profileUpdateHandler.removeCallbacks(profileUpdateRunnable);
        if (requiresProfilePubsub()) {
            // Drops the one-second observer retry so it cannot re-add this activity after pause.
            delayedHandler.removeCallbacksAndMessages(null);
            try {
                unregisterReceiver(pubsubServiceReceiver);
            } catch (Exception e) {
                android.util.Log.e(TAG, Log.getStackTraceString(e));
            }
            if (ProfilePubsubListener.getInstance() != null) {
                ProfilePubsubListener.getInstance().removeProfileChangeObserver(this);
            }

            // Unbinding a connection that was never bound throws, so any failure is ignored.
            try {
                unbindService(mServiceConnection);
            }
            catch(Exception ex) {

            }
        }
    }

    /**
     * Called by ProfilePubsubListener when the profile changes; fetches fresh data in the
     * background, off the main thread.
     */
    @Override
    public void onProfileUpdate() {
        new UpdateProfileAndUiTastk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * On permission grant the picker opens again with a null view; a denial shows a long toast.
     * Only REQ_SELECT_IMAGE_PERMISSION is handled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_SELECT_IMAGE_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onEditProfilePicture(null);
            } else {
                Toast.makeText(this, R.string.profile_permission_request_toast, Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //dont make request here when coming from profile update, can just pull directly from cache
        if (fromProfileUpdate) {
            // The flag is used once and reset. The early return also skips the cached re-render
            // and the pubsub setup for this resume.
            fromProfileUpdate = false;
            return;
        }
        // After an email change the loader is restarted with FORCE_REFRESH under the behavior
        // bundle key, and the flag is reset.
        if (recentChange) {
            recentChange = false;
            Bundle bundle = new Bundle();
            UserDataV7Loader.UserDataLoaderBehavior forceRefresh = UserDataV7Loader.UserDataLoaderBehavior.FORCE_REFRESH;
            bundle.putSerializable("com.tallavik.cux.userdatav7loader.behavior",
                    forceRefresh);
            mLoaderManager.restartLoader(LOADER_USER_DATA, bundle,
                    this);
        } else {
            // initLoader reuses an existing loader and its last result if there is one, so a
            // normal resume does not always cause a new fetch.
            mLoaderManager.initLoader(LOADER_USER_DATA, null, this);
        }

        try {
            // Renders the cached copy at once so the rows are filled while the loader runs.
            mUserDataV7 = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
            if(mUserDataV7 != null) {
                onUserDataLoaded(mUserDataV7);
            }

            // setup profile listener
            if (requiresProfilePubsub()) {
                // startService is asynchronous, so the service instance may not exist yet. The
                // receiver subscribes when the service broadcasts on KEY_SERVICE_FILTER, and the
                // posted runnable tries again after 1000 ms.
                startService(new Intent(this, ProfilePubsubListener.class));
                registerReceiver(pubsubServiceReceiver, new IntentFilter(
                        ProfilePubsubListener.KEY_SERVICE_FILTER));

                // Any exception while adding the observer is swallowed, so this retry cannot crash
                // the screen.
                delayedHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(ProfilePubsubListener.getInstance() != null)
                                ProfilePubsubListener.getInstance().addProfileChangeObserver(AccountActivity.this);
                        }
                        catch(Exception ex) {
                            // just swallow this, no need to anything here
                        }
                    }
                }, 1000);

            }
        } catch (NotLoggedInException e) {
            android.util.Log.e(TAG, Log.getStackTraceString(e));

            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
    }

    /**
     * Sets both header images from the avatar URL and does nothing when the data is null or the
     * URL is empty. The background is requested at low priority, resized to 150 by 150 and passed
     * through BlurPostprocessor with the value 15.
     */
    private void updatAvatar(UserDataV7 accountData) {
        if (accountData == null || TextUtils.isEmpty(accountData.GetAvatarUrl())) {
            return;
        }
        /** Downsample and transform fresco image from network **/
        ImageRequestBuilder builder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(accountData.GetAvatarUrl()))
                .setRequestPriority(Priority.LOW);
        /** Downsample **/
        builder.setResizeOptions(new ResizeOptions(150,150));

        /** Postprocessor transform **/
        builder.setPostprocessor(new BlurPostprocessor(this, 15));
        // The request goes into a new Fresco controller on the background view, so each call
        // replaces the previous image request.
        ImageRequest request = builder.build();

        // Setup image controller with your request
        com.facebook.drawee.backends.pipeline.PipelineDraweeController controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .build();
        // Apply the controller to the SimpleDraweeView
        profile_nav_header_background.setController(controller);

        // The round avatar uses the same URL unblurred, loaded by SimpleDraweeView directly.
        profile_nav_header_avatar.setImageURI(accountData.GetAvatarUrl());
    }

    /**
     * An id with no position (-1) is ignored, so removing an absent row does nothing.
     */
    protected void removeItemById(int itemId) {
        int position = mAdapter.getItemPositionById(itemId);
        if (position == -1) {
            return;
        }
        mAdapter.removeItem(position);
    }

    /**
     * Receives user data from the cache, the loader, the background task and the avatar flow, so
     * it may run many times and must be safe to repeat.
     */
    protected abstract void onUserDataLoaded(UserDataV7 user);

    /**
     * The progress arguments are ignored; the resend button only switches to its busy state.
     */
    @Override
    public synchronized void showProgress(int progress, int max, boolean indeterminate) {
        resendEmail.showProgress();
    }

    /**
     * Always resets the button first. An IOException shows the no-network snackbar. The exact
     * message "User is already verified." shows the verified text when the default locale's
     * language code contains "en", and the generic error otherwise. Any other failure shows the
     * generic error.
     */
    @Override
    public void verificationResendFailed(Exception e) {
        resendEmail.reset();
        if (e instanceof IOException) {
            UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
        } else if (e.getMessage() != null && e.getMessage().equals("User is already verified.")) {
            String lang = java.util.Locale.getDefault().getLanguage().toLowerCase();
            if (java.util.Locale.getDefault().getLanguage().toLowerCase().contains("en")) {
                Snackbar.make(findViewById(android.R.id.content), R.string.email_has_bee_verified, Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(findViewById(android.R.id.content), R.string.cux_toast_text_error_send_activity_verify_account, Snackbar.LENGTH_SHORT).show();

            }
        } else {
            Snackbar.make(findViewById(android.R.id.content), R.string.cux_toast_text_error_send_activity_verify_account, Snackbar.LENGTH_SHORT).show();
        }




    }

    /**
     * Resets the button and confirms that the verification mail was sent.
     */
    @Override
    public void verificationResent() {
        resendEmail.reset();
        Snackbar.make(findViewById(android.R.id.content), R.string.cux_toast_text_sent_activity_verify_account, Snackbar.LENGTH_SHORT).show();

    }

    /**
     * Returns null, so this screen supplies no presenter through ProfileBase.
     */
    @Override
    protected Presenter getPresenter() {
        return null;
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started.
     */
    private final ActivityResultLauncher<CropImageContractOptions> cropImage = registerForActivityResult(
            new CropImageContract(),
            new ActivityResultCallback<CropImageView.CropResult>() {
                @Override
                public void onActivityResult(CropImageView.CropResult result) {
                    // A failed or cancelled crop does nothing.
                    if (result.isSuccessful()) {
                        // use the cropped image
                        Uri resultUri = result.getUriContent();
                        Bitmap map = ImageUtils.getDownScaledBitmap(AccountActivity.this, resultUri);
                        if (map == null) {
                            return;
                        }

                        Animation anim = AnimationUtils.loadAnimation(AccountActivity.this, R.anim.cux_profile_image_anim);
                        // Made visible here because onLoadFinished hides it when the upload ends.
                        profile_nav_progress_iv.setVisibility(View.VISIBLE);
                        profile_nav_progress_iv.startAnimation(anim);

                        // Set before the crop screen returns so the next onResume skips its
                        // reload, which would otherwise overwrite the local avatar shown below.
                        fromProfileUpdate = true;
                        try {
                            UserDataV7 data =
                                    CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
                            // Optimistic update: the previous URL is saved for rollback, then the
                            // cached user data gets the local crop Uri and the header and rows
                            // show it at once.
                            oldAvatarUrl = data.GetAvatarUrl();
                            data.SetAvatarUrl(resultUri.toString());
                            updatAvatar(data);
                            onUserDataLoaded(data);
                        } catch (NotLoggedInException e) {
                            android.util.Log.e(TAG, Log.getStackTraceString(e));

                            Log.e("exceptionCaught", "exception:" + e.getMessage());
                        }

                        // The down-scaled Bitmap goes to the upload loader, whose result in
                        // onLoadFinished either keeps the new avatar or restores oldAvatarUrl.
                        Bundle b = new Bundle();
                        b.putParcelable(KEY_PROFILE_PICTURE, map);
                        mLoaderManager.restartLoader(LOADER_AVATAR_PROFILE_UPDATE, b,
                                AccountActivity.this);

                    }
                }
            });
}
