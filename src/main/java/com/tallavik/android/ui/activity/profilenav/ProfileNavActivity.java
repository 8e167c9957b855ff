/*
 * Base screen for a user's profile that picks one of two layouts at creation: with an
 * authenticated certificate it builds a collapsing header (blurred avatar background, avatar,
 * nickname), a RecyclerView of navigation items that subclasses add, and optional banners; without
 * one it shows a guest screen of sign-up and help links. User data arrives from the cache on
 * resume, from a loader restarted two seconds after creation, and from a background task started
 * by pubsub profile-change callbacks, and every path ends in setImage and/or the subclass hook
 * onUserDataLoaded. Swipe-to-dismiss from the top edge is switched on and off by app bar state,
 * the web view, fragments and the lifecycle, with lastDragEdge holding the edge to restore.
 * Subclasses must supply createNavItems, onUserDataLoaded and the two guest click hooks.
 */
package com.tallavik.android.ui.activity.profilenav;

import android.accounts.Account;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.certificate.UserDataJWTV7Loader;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.LoginData;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.UiCore;
import com.tallavik.android.ui.activity.ProfileBase;
import com.tallavik.android.ui.activity.WebLogin;
import com.tallavik.android.ui.activity.account.AccountActivity;
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItem;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.components.SwipeBackLayoutMod;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.services.ProfilePubsubListener;
import com.tallavik.android.ui.widgets.navbar.AppBarStateChangeListener;

import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;

import java.io.Serializable;

import org.json.JSONObject;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;

/**
 * Implements the raw LoaderCallbacks type, so onLoadFinished receives a plain Object and has to
 * check its runtime type itself.
 */
public abstract class ProfileNavActivity extends ProfileBase implements LoaderManager.LoaderCallbacks
        , ProfilePubsubListener.IProfileChange {
    private static final String TAG = "ProfileNavActivity";
    /**
     * Registered in onCreate only when okayToRunPubsub holds. On each broadcast matching the
     * service filter it subscribes this activity as a profile-change observer, but only once the
     * listener singleton exists.
     */
    BroadcastReceiver pubsubServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ProfilePubsubListener.getInstance() != null) {
                ProfilePubsubListener.getInstance().addProfileChangeObserver(ProfileNavActivity.this);
            }
        }
    };
    /**
     * The only id onCreateLoader knows; any other id gets a null loader.
     */
    private static final int LOADER_USER_DATA = 600;

    private View back;

    private RecyclerView profile_nav_recycler;
    private SimpleDraweeView profile_nav_header_background;
    private SimpleDraweeView profile_nav_header_avatar;
    private AppCompatTextView profile_nav_header_razer_id;
    private AppCompatTextView profile_nav_header_nickname;
    private View profile_nav_header_camera_button;

    private View banner;
    private View stickyBanner;
    private ImageView bannerClose;
    private ImageView stickyBannerClose;
    private AppCompatTextView bannerText;
    private AppCompatTextView stickyBannerText;
    private NestedScrollView nestedBanner;
    /**
     * True from showBanner until hideBanner; the collapse handler reads it to decide whether the
     * sticky banner copy may appear.
     */
    private boolean hasBanner;
    /**
     * Absolute app bar offset in pixels from the last offset callback. showBanner compares it with
     * the total scroll range to tell whether the header is fully collapsed.
     */
    private int lastScroll;

    int lastScrollState = 0;

    MenuItem home;
    /**
     * Taken from the intent extra, otherwise from UiCore; stays null if both are absent, and then
     * only an error is logged.
     */
    protected Class<? extends AccountActivity> mAccountClass;
    private UserDataV7 mUserData;

    private LoaderManager mLoaderManager;

    private SwipeBackLayoutMod mSwipeBackLayout;

    private View parentScroll;
    private View gotoRazerID;

    private ProfileNavAdapter mAdapter;

    private AppBarLayout mAppBarLayout;

    private AppCompatTextView mAppBarTitle;
    private ImageView mCloseButton;

    View.OnClickListener mCloseButtonOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ProfileNavActivity.this.onBackPressed();
        }
    };

    @Override
    public void onBackPressed() {
        // A visible web view takes the first back press: it is hidden and the saved drag edge is
        // restored. Only when no web view is showing does back close the screen, with a slide-down
        // exit.
        if(webView != null && webView.getVisibility() == View.VISIBLE){
            webView.setVisibility(View.GONE);
            mSwipeBackLayout.setDragEdge(lastDragEdge);
        }
        else{
            finish();
            overridePendingTransition(R.anim.cux_no_movement, R.anim.cux_slide_down_to_bottom);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the edge stops a swipe from dismissing the screen while it is paused. onResume
        // puts lastDragEdge back on every call after the first.
        mSwipeBackLayout.setDragEdge(null);

        // Cancels a pending item-refresh run so onUserDataLoaded is not called while paused.
        profileUpdateHandler.removeCallbacks(profileUpdateRunnable);
    }

    /**
     * Created during field initialisation, so this and the next handler post to the thread that
     * builds the activity, which for an Activity is the main thread.
     */
    private Handler listenToSwipeToDismis = new Handler();

    private Handler profileUpdateHandler = new Handler();
    /**
     * Re-reads the cached user data and hands it to onUserDataLoaded; addItem and addItemAt post
     * it 100 ms after changing the list so newly added items get filled with user data.
     */
    private Runnable profileUpdateRunnable = new Runnable() {
        @Override
        public void run() {
                try {
                    onUserDataLoaded(CertAuthenticationModel.getInstance().getCachedLoggedInUserData());
                } catch (NotLoggedInException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                    Log.e("exceptionCaught", "exception:" + e.getMessage());
                }

        }
    };

    /**
     * Fetches fresh user data off the main thread and saves it. Any exception logs the user out
     * and yields null, and for a null result onPostExecute leaves the UI as it is.
     */
    private class UpdateProfileAndUiTastk extends AsyncTask<String,String,UserDataV7>{
        @Override
        protected UserDataV7 doInBackground(String... v) {
            try{
                return CertAuthenticationModel.getInstance().getAndSaveLoggedInUserData();
            }
            catch (Exception ex){
                Log.e(TAG, Log.getStackTraceString(ex));
                Log.e("exceptionCaught", "exception:" + ex.getMessage());
                CertAuthenticationModel.getInstance().logout();
            }
            return null;
        }
        @Override
        protected void onPostExecute(UserDataV7 result) {
            super.onPostExecute(result);
            // Runs on the main thread, so updating the header and calling the subclass hook here
            // is allowed.
            if (result != null) {
                setImage(result);
                onUserDataLoaded(result);

            }
        }

    }

    /**
     * Posted 500 ms after the app bar returns to offset 0; it records TOP as the edge to restore
     * and switches swipe-to-dismiss back on.
     */
    private Runnable listenToSwipeToDisimissRunnable = new Runnable() {
        @Override
        public void run() {
            lastDragEdge = SwipeBackLayoutMod.DragEdge.TOP;
            mSwipeBackLayout.setDragEdge(lastDragEdge);
        }
    };

    private boolean isFirstcall = true;

    AppBarStateChangeListener mAppBarStateChangeListener = new AppBarStateChangeListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            super.onOffsetChanged(appBarLayout, verticalOffset);
            // Stored as a positive number: an offset of -300 becomes 300.
            lastScroll = Math.abs(verticalOffset);
        }

        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
            // Any state change first cancels a pending re-enable, so only the latest change
            // counts. Example: the header scrolls up to offset -40, so swipe is disabled at once;
            // it returns to 0 and swipe is enabled again after 500 ms, unless another state change
            // comes first.
            listenToSwipeToDismis.removeCallbacks(listenToSwipeToDisimissRunnable);
            if(verticalOffset == 0){
                listenToSwipeToDismis.postDelayed(listenToSwipeToDisimissRunnable,500);
            }
            else{
                lastDragEdge = null;
                mSwipeBackLayout.setDragEdge(null);
            }
            // Both branches below tint this same white arrow, so the close icon looks the same
            // collapsed or expanded. A state other than these two leaves the title and icon as
            // they were.
            Drawable mutated = getDrawable(R.drawable.ic_arrow_down_white);
            if (state == State.COLLAPSED) {
                mAppBarTitle.setVisibility(View.VISIBLE);
                Drawable wrapped = DrawableCompat.wrap(mutated);
                DrawableCompat.setTint(wrapped, Color.WHITE);
                mCloseButton.setImageDrawable(wrapped);

                // A collapsed header never allows swipe-close. The sticky banner copy is shown
                // only while a banner is active.
                disableSwipeClose();
                if(hasBanner){
                    if(stickyBanner != null) stickyBanner.setVisibility(View.VISIBLE);
                }
            } else if (state == State.EXPANDED) {
                if(stickyBanner != null) stickyBanner.setVisibility(View.GONE);
                mAppBarTitle.setVisibility(View.GONE);
                Drawable wrapped = DrawableCompat.wrap(mutated);
                DrawableCompat.setTint(wrapped, Color.WHITE);
                mCloseButton.setImageDrawable(wrapped);

                // Sets TOP directly without updating lastDragEdge; only the delayed runnable
                // records TOP for later restores.
                enableSwipeClose();
            }
        }
    };

    private void appBarLock() {
        // Collapses the app bar without animation and marks it not activated; appBarOpen below
        // does the reverse.
        mAppBarLayout.setExpanded(false,false);
        mAppBarLayout.setActivated(false);
        CoordinatorLayout.LayoutParams mParams = (CoordinatorLayout.LayoutParams)mAppBarLayout.getLayoutParams();
    }

    private void appBarOpen() {
        mAppBarLayout.setExpanded(true,false);
        mAppBarLayout.setActivated(true);
        CoordinatorLayout.LayoutParams mParams = (CoordinatorLayout.LayoutParams)mAppBarLayout.getLayoutParams();
    }

    protected void disableSwipeClose(){
        // A null edge means the swipe layout dismisses on no edge.
        mSwipeBackLayout.setDragEdge(null);
    }

    protected void enableSwipeClose(){
        mSwipeBackLayout.setDragEdge(SwipeBackLayoutMod.DragEdge.TOP);
    }

    /**
     * Called once from onCreate, on the authenticated path only, after the adapter and loader
     * manager exist, so implementations may call addItem.
     */
    protected abstract void createNavItems();

    private int expandedHeight = 0;

    private boolean hasBeenLoaded = false;

    /**
     * Posted with a delay, so it checks that the activity still lives before restarting the
     * user-data loader; onDestroy also removes it.
     */
    private Runnable deleyGetUserRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDestroyed() && !isFinishing()) {
                mLoaderManager.restartLoader(LOADER_USER_DATA,null, ProfileNavActivity.this);
            }
        }
    };
    private Handler delayGetUser = new Handler(Looper.getMainLooper());
    /**
     * Starts true and becomes false only in the guest branch of onCreate. Item and banner methods
     * then return early, and onResume skips loading user data.
     */
    private boolean isAuthenticateduser = true;

    /**
     * Edge restored by onResume and by hiding the web view; null until the first delayed re-enable
     * runs, and set back to null when the header scrolls away from 0.
     */
    private SwipeBackLayoutMod.DragEdge lastDragEdge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window background transparent, so only the layout's own views paint the
        // screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Chooses between the full profile layout and the guest layout; the views found in each
        // branch exist only for that layout.
        if (CertAuthenticationModel.getInstance().hasAuthenticatedCert()) {
            setContentView(R.layout.cux_activity_profile_nav);

            banner = findViewById(R.id.bannerHolder);
            gotoRazerID = findViewById(R.id.gotoRazerID);
            webView = (WebView)findViewById(R.id.webView);


            mAdapter = new ProfileNavAdapter();
            profile_nav_recycler = findViewById(R.id.profile_nav_recycler);
            profile_nav_recycler.setAdapter(mAdapter);

            profile_nav_header_background = findViewById(R.id.profile_nav_header_background);
            profile_nav_header_avatar = findViewById(R.id.profile_nav_header_avatar);
            profile_nav_header_camera_button = findViewById(R.id.profile_nav_header_camera_button);
            profile_nav_header_camera_button.setVisibility(View.GONE);

            // The list does no scrolling of its own and scrolls together with the enclosing scroll
            // container.
            profile_nav_recycler.setNestedScrollingEnabled(false);

            profile_nav_recycler.setLayoutManager(new LinearLayoutManager(this) {
            });

            stickyBanner = findViewById(R.id.stickyBanner);
            nestedBanner = findViewById(R.id.nestedBanner);
            // When the banner scroll view is back at the very top, the sticky banner copy is
            // hidden.
            nestedBanner.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY == 0) {
                        stickyBanner.setVisibility(View.GONE);
                    }
                }
            });
            profile_nav_recycler.setFocusable(false);

            profile_nav_header_nickname = findViewById(R.id.profile_nav_header_nickname);
            Serializable accountClass;
            if (getIntent().hasExtra("com.tallavik.cux.activity.profilenav.ACCOUNT_CLASS_EXTRA")) {
                accountClass = getIntent().getSerializableExtra("com.tallavik.cux.activity.profilenav.ACCOUNT_CLASS_EXTRA");
            } else {
                accountClass = UiCore.getAccountClass();
            }

            if (accountClass != null) {
                // An unchecked cast: an extra that is a Serializable but not a Class throws
                // ClassCastException here.
                mAccountClass = (Class<? extends AccountActivity>) accountClass;
            } else {
                Log.e(TAG, "ProfileNavActivity was launched without valid AccountActivity class!");
            }

            mLoaderManager = getLoaderManager();
            try {
                // Fills the nickname at once from the cache so the header is not blank until the
                // loader finishes; a not-logged-in state only logs, leaving the header empty.
                mUserData = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
                if (mUserData != null) {
                    LoginData loginData = mUserData.GetPrimaryEmail();
                    if (loginData != null) {
                        profile_nav_header_nickname.setText(loginData.Login);
                    }
                }
            } catch (NotLoggedInException e) {
                Log.e(TAG, Log.getStackTraceString(e));
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }

            // okayToRunPubsub is checked again in onDestroy, so registering and unregistering stay
            // paired.
            if (okayToRunPubsub()) {
                registerReceiver(pubsubServiceReceiver, new IntentFilter(ProfilePubsubListener.KEY_SERVICE_FILTER));
            }

            createNavItems();

            // Refresh the user data from the loader a little after startup
            try {
                // Two seconds after creation; onDestroy removes the runnable if the screen closes
                // first.
                delayGetUser.postDelayed(deleyGetUserRunnable, 2000);
            } catch (Exception ex) {
                Log.e(TAG, Log.getStackTraceString(ex));
            }
        }else {
            // Recorded before any other setup so that item and banner calls made later do nothing
            // on the guest screen.
            isAuthenticateduser = false;
            setContentView(R.layout.cux_activity_profile_guest);

            findViewById(R.id.connect).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upgradeGuest();
                }
            });
            findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(IntentFactory.CreateFeedbackIntent(ProfileNavActivity.this, null));
                }
            });
            findViewById(R.id.faq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guestFaqClicked();
                }
            });
            findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guestAboutClicked();
                }
            });
            findViewById(R.id.customerSupport).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(IntentFactory.createCustomerSupportIntent(ProfileNavActivity.this));
                }
            });

            AppCompatTextView explainGuest = findViewById(R.id.guestUpgradeReasonTextView);
            // Cleared here and filled with HTML text further down by append.
            explainGuest.setText("");
            AppCompatTextView mainDesc = findViewById(R.id.mainDesc);

            final String terms_of_service = getString(R.string.cux_terms_of_service);
            String wholeText = getString(R.string.you_re_using_a_guest_account_for_your_razer_software_n_nhere_are_the_exclusive_benefits_you_r_getting_when_signing_up,terms_of_service);
            // Finds the terms phrase inside the formatted text. Example: if it begins at index 40
            // and is 16 characters long, the link and gray color cover 40 to 56. With -1 no span
            // is added and the text is shown as plain text.
            final int termsStart = wholeText.indexOf(terms_of_service);
            SpannableString ss = new SpannableString(wholeText);
            if(termsStart > -1) {
                final int termsEnd = termsStart + terms_of_service.length();

                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(getString(R.string.cux_terms_of_service_2)));
                        startActivity(browserIntent);
                    }
                }, termsStart, termsEnd,0);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")),termsStart,termsEnd,0);
                // Without LinkMovementMethod the ClickableSpan would not receive taps.
                mainDesc.setMovementMethod(LinkMovementMethod.getInstance());
            }
            mainDesc.setText(ss);

            AppCompatTextView viewAllBenefits = findViewById(R.id.viewAllBenefits);
            String viewAllBenifits = getString(R.string.view_all_razer_benifits);
            SpannableString ss2 = new SpannableString(viewAllBenifits);

            // The whole "view all benefits" text is one link that opens the guest FAQ address in a
            // browser.
            ss2.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(getString(R.string.guest_faq)));
                    startActivity(browserIntent);
                }
            }, 0, viewAllBenifits.length(),0);
            ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")),0,viewAllBenifits.length(),0);
            viewAllBenefits.setMovementMethod(LinkMovementMethod.getInstance());
            viewAllBenefits.setText(ss2);

            // From Android N on, fromHtml takes a mode flag; older versions use the one-argument
            // form.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                explainGuest.append(Html.fromHtml(getString(R.string.guest_profile_upgrade_reason_html_format), Html.FROM_HTML_MODE_LEGACY));
            } else {
                explainGuest.append(Html.fromHtml(getString(R.string.guest_profile_upgrade_reason_html_format)));
            }

        }

        // WebView remote debugging is switched on only for debuggable builds on KitKat or later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Runs for both layouts. findViewById returns null for ids the inflated layout lacks, but
        // swipeBackLayout, parentScroll, profile_nav_appbar, profile_nav_appbar_title and
        // profile_nav_close are used right away, so both layouts must contain them.
        bannerClose = findViewById(R.id.bannerClose);
        stickyBannerClose = findViewById(R.id.stickyBannerClose);
        bannerText = findViewById(R.id.bannerText);
        stickyBannerText = findViewById(R.id.stickyBannerText);
        profile_nav_header_razer_id = findViewById(R.id.profile_nav_header_razer_id);

        mSwipeBackLayout = findViewById(R.id.swipeBackLayout);
        // Starts with swipe-down-to-close enabled, while lastDragEdge stays null; that is why the
        // first onResume does not restore it.
        mSwipeBackLayout.setDragEdge(SwipeBackLayoutMod.DragEdge.TOP);

        parentScroll = findViewById(R.id.parentScroll);
        mAppBarLayout = findViewById(R.id.profile_nav_appbar);
        mAppBarLayout.setNestedScrollingEnabled(true);
        mAppBarTitle = findViewById(R.id.profile_nav_appbar_title);

        mAppBarLayout.addOnOffsetChangedListener(mAppBarStateChangeListener);

        mCloseButton = findViewById(R.id.profile_nav_close);
        mCloseButton.setOnClickListener(mCloseButtonOnClick);

        // Gives the parent scroll view the first focus; the list was made non-focusable above, so
        // it cannot take initial focus.
        parentScroll.requestFocus();

        mAppBarTitle.setText(R.string.profile_section_title);
    }


    private boolean isOkayToInjectCookes(){
        // Always false, so onEmailVerify always skips injectNewCookies.
        return false;
    }

    private void injectToken(){
        // If a getter throws, the JSON keeps only the keys put before the failure, and the call is
        // still made.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", CertAuthenticationModel.getInstance().getLoggedInUUid());
            jsonObject.put("jwt", CertAuthenticationModel.getInstance().getLoggedInJWTToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Calls the page's callJSFromClient function with a SET_LOGIN_SUCCESS event and the
        // uuid/jwt object by loading a javascript: URL in the web view.
        String funcInvocation = "javascript:callJSFromClient('SET_LOGIN_SUCCESS'," + jsonObject.toString() + ");";
        webView.loadUrl(funcInvocation);
    }

    private boolean okayToRunPubsub() {
        return requiresProfilePubsub() && isAuthenticateduser;
    }

    private void setImage(UserDataV7 mUserData) {
        try {
            if (mUserData != null) {
                if (mUserData.GetAvatarUrl() != null) {
                    // Header background shows a small, blurred copy of the avatar
                    ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mUserData.GetAvatarUrl()))
                            .setRequestPriority(Priority.LOW);
                    // Decodes at about 150 by 150 pixels before blurring, which keeps the blur
                    // step small; the blur strength is 15.
                    builder.setResizeOptions(new ResizeOptions(150,150));
                    builder.setPostprocessor(new BlurPostprocessor(ProfileNavActivity.this, 15));

                    ImageRequest request = builder.build();

                    DraweeController controller = (DraweeController) Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request).build();
                    profile_nav_header_background.setController(controller);
                } else {
                    // Without an avatar URL the blurred background is cleared with an empty URI.
                    profile_nav_header_background.setImageURI("");
                }
                // The avatar view gets the URL even when it is null.
                profile_nav_header_avatar.setImageURI(mUserData.GetAvatarUrl());
                profile_nav_header_razer_id.setText(mUserData.GetRazerId());
            } else {
                // A null user clears the background, the avatar and the id text.
                profile_nav_header_background.setImageURI("");
                profile_nav_header_avatar.setImageURI("");
                profile_nav_header_razer_id.setText("");
            }
        } catch (Exception ex) {
            Log.e(TAG, Log.getStackTraceString(ex));
        }
    }

    /**
     * Guest-screen click hooks, wired to the about and FAQ buttons in onCreate.
     */
    protected abstract void guestAboutClicked();

    protected abstract void guestFaqClicked();

    /**
     * Adds an item to the navigation pane
     * @param item The item to add
     */
    protected void addItem(ProfileNavItem item) {
        if(!isAuthenticateduser) return;
        mAdapter.addItem(item);
        // Cancelling before reposting merges a burst of calls: five addItem calls in a row inside
        // createNavItems give one onUserDataLoaded run, 100 ms after the last.
        profileUpdateHandler.removeCallbacks(profileUpdateRunnable);
        profileUpdateHandler.postDelayed(profileUpdateRunnable,100);
    }

    /**
     * Adds an item to the navigation pane at a given position
     * @param position The position to insert at
     * @param item The item to add
     */
    protected void addItemAt(int position, ProfileNavItem item) {
        if(!isAuthenticateduser) return;
        mAdapter.addItemAt(position, item);
        // Does not cancel first, so each call here schedules its own refresh run.
        profileUpdateHandler.postDelayed(profileUpdateRunnable,100);
    }

    protected void launchWcri() {
        startActivity(new Intent(ProfileNavActivity.this, WebLogin.class));
    }

    /**
     * Removes an item based on its id
     * @param id The id of item to remove
     */
    protected void removeItemById(int id) {
        if(!isAuthenticateduser) return;
        int pos = mAdapter.getItemPositionById(id);
        // The adapter reports an unknown id as -1; such an id is ignored.
        if (pos == -1) {
            return;
        }
        mAdapter.removeItem(pos);
    }

    /**
     * Gets a certain item based on id
     * @param id The id of the item
     * @return The item with that id
     */
    protected ProfileNavItem getItemById(int id) {
        return mAdapter.getItemById(id);
    }

    protected RecyclerView.ViewHolder getViewHolderByItemId(int id) {
        // The view holder is null when the item is not bound on screen, for example when it is
        // scrolled away or not yet laid out.
        RecyclerView recyclerView = findViewById(R.id.profile_nav_recycler);
        RecyclerView.ViewHolder viewHolder = null;
        if (recyclerView != null) {
            int pos = mAdapter.getItemPositionById(id);
            if (pos != -1) {
                viewHolder = recyclerView.findViewHolderForAdapterPosition(pos);
            }
        }
        return viewHolder;
    }

    /**
     * Called on the main thread from onResume, the loader, the update task and the delayed item
     * refresh, possibly many times, so implementations should be repeatable.
     */
    protected abstract void onUserDataLoaded(UserDataV7 userData);

    @Override
    protected void onLoggedOut() {
        // Closing is the whole response to a logout reported by the base class.
        finish();
    }


    @Override
    protected void onAccountRemoved(Account account) {

    }

    @Override
    public void onEmailVerify() {
        if(isOkayToInjectCookes()){
            injectNewCookies();
        }
        // Both profile callbacks start a fresh update task on the thread pool, so several may run
        // at once.
        new UpdateProfileAndUiTastk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onProfileUpdate() {
        new UpdateProfileAndUiTastk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onAccountDeleted() {
        // Logout runs on its own thread while the splash screen starts at once; finishAffinity
        // also closes the activities below this one in the task.
        new Thread() {
            @Override
            public void run() {
                super.run();
                CertAuthenticationModel.getInstance().logout();
            };
        }.start();
        startActivity(CertAuthenticationModel.getInstance().getApplicationSplashIntent());
        finish();
        finishAffinity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isAuthenticateduser) {
            try {
                // If the user is not logged in, mUserData keeps its previous value and is shown
                // again.
                mUserData = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
            } catch (NotLoggedInException e) {
                e.printStackTrace();
            }

            if (mUserData != null) {
                setImage(mUserData);
                onUserDataLoaded(mUserData);
            }

            if (okayToRunPubsub()) {
                // Started on every resume; stopped only in onDestroy.
                startService(new Intent(this, ProfilePubsubListener.class));
            }
        }
        // The first resume follows onCreate, which already set TOP while lastDragEdge is still
        // null, so restoring then would switch swipe off.
        if (isFirstcall) {
            isFirstcall = false;
        } else {
            mSwipeBackLayout.setDragEdge(lastDragEdge);
        }

    }

    @Override
    protected Presenter getPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_USER_DATA:
                return new UserDataJWTV7Loader(this);
            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {

        switch (loader.getId()){
            case LOADER_USER_DATA:
                // A null result leaves the current header untouched.
                if(o==null)return;
                if(o!=null && o instanceof UserDataV7){
                    UserDataV7 mUserData = (UserDataV7)o;
                    setImage(mUserData);
                    LoginData loginData = mUserData.GetPrimaryEmail();
                    if (loginData != null) {
                        profile_nav_header_nickname.setText(loginData.Login);
                    }
                    onUserDataLoaded(mUserData);
                }
               else if(o!=null && o instanceof InvalidTokenException){
                    finish();
                }
                break;

        }

    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (okayToRunPubsub()) {
            try {
                // unregisterReceiver throws when the receiver is not registered, so the failure is
                // logged rather than crashing onDestroy.
                unregisterReceiver(pubsubServiceReceiver);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }

            stopService(new Intent(this,ProfilePubsubListener.class));
        }

        // Stops the two-second user-data refresh if it has not run yet.
        delayGetUser.removeCallbacks(deleyGetUserRunnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the request code used by upgradeGuest; a successful guest sign-in or sign-up is
        // passed back to this screen's caller and the screen closes.
        if(requestCode == 100 && resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK,data);
            finish();
        }

    }

    public boolean hasBanner(){
        return hasBanner;
    }

    public void setHasBanner(boolean anHasBanner){
        hasBanner = anHasBanner;
    }

    /**
     * Both banner copies get the same text, colors and listeners. The sticky copy appears only if
     * the header is fully collapsed. Example: a scroll range of 300 and lastScroll 300 show it,
     * while lastScroll 120 does not. With animate set, only the main banner fades in over 200 ms,
     * and the sticky copy appears without a fade.
     */
    protected void showBanner(SpannableString message, int bgColor, int closeColor, View.OnClickListener onBgClick, View.OnClickListener onCloseClcked,boolean animate) {
        if(!isAuthenticateduser) return;
        hasBanner = true;
        banner.setOnClickListener(onBgClick);
        stickyBanner.setOnClickListener(onBgClick);
        bannerText.setText(message);
        stickyBannerText.setText(message);
        banner.setBackgroundColor(bgColor);
        stickyBanner.setBackgroundColor(bgColor);

        bannerClose.setImageTintList(ColorStateList.valueOf(closeColor));
        stickyBannerClose.setImageTintList(ColorStateList.valueOf(closeColor));
        bannerClose.setOnClickListener(onCloseClcked);
        stickyBannerClose.setOnClickListener(onCloseClcked);
        if(!animate) {
            banner.setVisibility(View.VISIBLE);
            if(lastScroll == mAppBarLayout.getTotalScrollRange()){
                stickyBanner.setVisibility(View.VISIBLE);
            }
        }
        else{
            banner.setVisibility(View.VISIBLE);
            if(lastScroll == mAppBarLayout.getTotalScrollRange()){
                stickyBanner.setVisibility(View.VISIBLE);
            }

            AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnimation.setDuration(200);
            fadeInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            banner.startAnimation(fadeInAnimation);
        }
    }


    protected void hideBanner(boolean animate){
        if(!isAuthenticateduser) return;
        // Cleared at once, even when fading, so a collapse during the fade does not show the
        // sticky copy again.
        hasBanner = false;
        if(!animate){
            banner.setVisibility(View.GONE);
            stickyBanner.setVisibility(View.GONE);
        }
        else{
            // Only copies that are currently visible fade out over 200 ms; each is set GONE when
            // its fade ends.
            if(stickyBanner.getVisibility() == View.VISIBLE){
                AlphaAnimation fadeInAnimation = new AlphaAnimation(1.0f, 0f);
                fadeInAnimation.setDuration(200);
                fadeInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        stickyBanner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                stickyBanner.startAnimation(fadeInAnimation);
            }

            if(banner.getVisibility() == View.VISIBLE){
                AlphaAnimation fadeInAnimation = new AlphaAnimation(1.0f, 0f);
                fadeInAnimation.setDuration(200);
                fadeInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        banner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                banner.startAnimation(fadeInAnimation);
            }

        }

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Any attached fragment switches off swipe-to-dismiss. Fragments attached before the swipe
        // layout is found in onCreate are skipped.
        if(mSwipeBackLayout!=null)
            mSwipeBackLayout.setDragEdge(null);
    }

    private void upgradeGuest(){
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(IntentFactory.createAuthGuestSigninSignUpIntent(this),100);
    }

    private static final int FILECHOOSER_RESULTCODE = 1;

}
