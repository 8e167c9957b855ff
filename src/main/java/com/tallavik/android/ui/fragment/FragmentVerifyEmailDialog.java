/*
 * Shows a dialog that asks the user to verify an email address before using one or more listed
 * features, and closes itself once that address is found verified. The features array and the
 * email travel in the arguments Bundle and are read in onCreateView, while the listener is only
 * stored in a field. Each onResume binds to ProfilePubsubListener and starts a background check
 * that refreshes the user data and dismisses the dialog on a verified match; onPause unbinds and
 * cancels that check. Tapping resend goes to VerifyAccountPresenter, which reports back through
 * the VerifyAccountView methods that swap the resend button, the sent label and the try-again
 * text.
 */
package com.tallavik.android.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.core.LoginData;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.components.CuxV2AccentedButtonV2;
import com.tallavik.android.ui.components.CuxV2AccentedStroke3Dp;
import com.tallavik.android.ui.presenter.VerifyAccountPresenter;
import com.tallavik.android.ui.services.ProfilePubsubListener;
import com.tallavik.android.ui.utils.Constants;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.VerifyAccountView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Implements VerifyAccountView so the presenter can drive the resend UI, and IProfileChange so it
 * can be registered as a ProfilePubsubListener observer.
 */
public class FragmentVerifyEmailDialog extends DialogFragment implements VerifyAccountView, ProfilePubsubListener.IProfileChange {

    /**
     * onOkay fires from the okay button and receives this dialog; onEmailVerified fires when
     * verification is detected; onDismiss is forwarded from the dialog's own onDismiss.
     */
    public interface OnConfirmListener {
        void onOkay(DialogFragment dialog);

        void onEmailVerified();

        void onDismiss();
    }

    /**
     * Read from the arguments in onCreateView; it is returned to the presenter by emailToResend
     * and passed as strings[0] to the resume check.
     */
    private String email;
    private CuxV2AccentedButtonV2 okay;
    private AppCompatTextView title;
    private AppCompatTextView body;
    private AppCompatTextView sent;
    private AppCompatTextView tryAgain;
    private CuxV2AccentedButtonV2 okayButton;
    private CuxV2AccentedStroke3Dp resendButton;
    private CuxV2AccentedButtonV2 cancel;
    private RecyclerView recycler;
    /**
     * Kept only in this field and not in the arguments, so an instance the system recreates has no
     * listener until setOnConfirmListener is called again.
     */
    private OnConfirmListener mListener;
    private int type;
    private VerifyAccountPresenter presenter;
    private View parent;
    private static final int TYPE_CONFIRM = 0;
    private static final int TYPE_ERROR = 1;
    /**
     * Starts as the model cache's cached user data in onResume and is replaced by the background
     * refresh; its UUID is needed by both refresh paths.
     */
    UserDataV7 dataV7;
    /**
     * Holds the check started in the latest onResume so that onPause can cancel it.
     */
    private AsyncTask lastTask;

    /**
     * Parcelable so that an array of these can be stored in the arguments Bundle.
     */
    public static class FeatureItem implements Parcelable {
        private String title;
        private String description;

        public FeatureItem(String title, String description) {
            this.title = title;
            this.description = description;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(description);
        }

        /**
         * Must read the fields in the same order writeToParcel writes them, title then
         * description, or the two values swap.
         */
        public FeatureItem(Parcel in) {
            title = in.readString();
            description = in.readString();
        }

        public static final Creator CREATOR = new Creator() {
            @Override
            public Object createFromParcel(Parcel source) {
                return new FeatureItem(source);
            }

            @Override
            public Object[] newArray(int size) {
                return new FeatureItem[size];
            }
        };
    }

    /**
     * A null features array throws here. A null email is accepted, but then the resume check can
     * never match a login and reports not verified.
     */
    public static FragmentVerifyEmailDialog createInstance(FeatureItem[] features, String email, OnConfirmListener listener) {
        if (features == null) {
            throw new RuntimeException("features cant be null");
        }
        Bundle b = new Bundle();
        FragmentVerifyEmailDialog error = new FragmentVerifyEmailDialog();
        // The listener is set on the instance rather than in the Bundle, because a callback object
        // cannot be stored as an argument.
        error.setOnConfirmListener(listener);
        b.putParcelableArray("features", features);
        b.putString("email", email);
        error.setArguments(b);
        return error;
    }

    /**
     * Returns this so the call can be chained.
     */
    public FragmentVerifyEmailDialog setOnConfirmListener(OnConfirmListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    public String emailToResend() {
        return email;
    }

    @Override
    public void showProgress(int pin, int totalPins,boolean ispinentry) {
    }

    /**
     * Puts the resend button back into its idle state when the presenter finishes a request.
     */
    @Override
    public void hideProgress() {
        resendButton.reset();
    }


    @Override
    public void verificationResendFailed(Exception error) {
        // The message test runs before the IOException test, so an IOException carrying exactly
        // this message still gets the toast. The toast chosen depends on whether the default
        // locale's language code contains "en".
        if (error.getMessage() != null && error.getMessage().equals("User is already verified.")) {
            String currentLang = Locale.getDefault().getLanguage().toLowerCase();
            currentLang = Locale.getDefault().getLanguage().toLowerCase();
            if (currentLang.contains("en"))
                Toast.makeText(getActivity(), R.string.email_has_bee_verified, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getActivity(), R.string.cux_toast_text_error_send_activity_verify_account, Toast.LENGTH_SHORT).show();
        } else if (error instanceof IOException)
            UiUtils.createNoNetworkSnackbarAndShow(getActivity(), parent);
        else
            Toast.makeText(getActivity(), R.string.cux_toast_text_error_send_activity_verify_account, Toast.LENGTH_SHORT).show();

        // After any failure, the try-again text stays visible for 3000 ms. Then the resend button
        // is reset and the text is hidden. Any exception thrown by that delayed reset is
        // swallowed.
        tryAgain.setVisibility(View.VISIBLE);
        // The no-argument Handler uses the calling thread's Looper, so the delayed reset runs on
        // that same thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    resendButton.reset();
                    tryAgain.setVisibility(View.GONE);
                } catch (Exception ex) {

                }
            }
        }, 3000);//3.0 sec

    }

    @Override
    public void verificationResent() {
        // Resets the button and then swaps it for the sent label, so a further resend is not
        // offered.
        resendButton.setEnabled(true);
        resendButton.reset();
        sent.setVisibility(View.VISIBLE);
        resendButton.setVisibility(View.GONE);
    }

    @Override
    public void close() {
    }

    @Override
    public void onEmailVerify() {

        // Refreshes the token and fetches user data on a separate thread. The listener call and
        // dismiss below do not wait for it.
        Thread th = new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    // The token refresh must come first because the user-data fetch takes the
                    // fresh token. Failures are only logged.
                    String token = ModelCache.getInstance(getActivity()).getAuthenticationModel().refreshAndGetCopSessionToken();
                    UserDataV7 userData = ModelCache.getInstance(getActivity()).getAuthenticationModel().getUserDataV7(dataV7.getUUID(), token);

                    System.out.print("");
                } catch (Exception ex) {
                    Log.e("exceptionCaught", "exception:" + ex.getMessage());
                }

            }
        };
        th.start();
        // The dialog closes here only when a listener is set; without one it stays open.
        if (mListener != null) {
            mListener.onEmailVerified();
            dismiss();
        }
    }

    /**
     * Profile-change callbacks follow the service binding: the observer is added on connect and
     * removed on disconnect or pause.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ProfilePubsubListener.getInstance().addProfileChangeObserver(FragmentVerifyEmailDialog.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ProfilePubsubListener.getInstance().removeProfileChangeObserver(FragmentVerifyEmailDialog.this);
        }
    };
    @Override
    public void onAccountDeleted() {
    }

    @Override
    public void onProfileUpdate() {
    }

    /**
     * Undoes what onResume set up, so each resume/pause cycle binds once and unbinds once.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unbindService(mServiceConnection);
        if (ProfilePubsubListener.getInstance() != null)
            ProfilePubsubListener.getInstance().removeProfileChangeObserver(this);
        // Only a task in the RUNNING state is cancelled. Per AsyncTask, a cancelled task gets
        // onCancelled instead of onPostExecute, so it cannot dismiss the dialog after the pause.
        if(lastTask!=null&&lastTask.getStatus().equals(AsyncTask.Status.RUNNING))
        {
            lastTask.cancel(true);
        }

    }

    @Override
    public void onResume() {

        // Must be loaded before the task below, which reads its UUID.
        dataV7 = ModelCache.getInstance(getActivity()).getAuthenticationModel().getCachedUserData();

        final WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        WindowManager wm = getActivity().getWindowManager();
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);

        // screen width minus a 32dp margin on each side
        int padding = UiUtils.dpToPixel(32) * 2;
        // For example, if the screen is 1080 px wide and dpToPixel(32) returns 96, the width is
        // 1080 - 192 = 888 px.
        params.width = point.x - padding;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
        // BIND_AUTO_CREATE starts the service if it is not already running. Observer registration
        // then happens in onServiceConnected.
        getActivity().bindService(new Intent(getActivity(), ProfilePubsubListener.class), mServiceConnection,
                Service.BIND_AUTO_CREATE);

        // Runs on THREAD_POOL_EXECUTOR, so it is not queued behind other AsyncTasks as it would be
        // on the default serial executor.
        lastTask = new AsyncTask<String, String, Boolean>() {


            @Override
            protected Boolean doInBackground(String... strings) {
                try {
                    String token = ModelCache.getInstance(getActivity()).getAuthenticationModel().refreshAndGetCopSessionToken();
                    // Updates both this dialog's copy and Constants.cachedAccountData. If the
                    // refresh throws, the exception is logged and the check continues on the
                    // previously cached dataV7.
                    dataV7 = ModelCache.getInstance(getActivity()).getAuthenticationModel().getUserDataV7(dataV7.getUUID(), token);
                    Constants.cachedAccountData = dataV7;
                    System.out.print("");
                } catch (Exception ex) {
                    try {
                        Log.e("exceptionCaught", "exception:" + ex.getMessage());
                    } catch (Exception exx) {
                        return false;

                    }
                }
                try {
                    if (dataV7 == null)
                        return false;
                    int count = dataV7.GetEmailLoginCount();

                    for (int i = 0; i < count; i++) {
                        LoginData data = dataV7.GetEmailLogin(i);
                        if (strings[0].equalsIgnoreCase(data.Login)) {
                            if (data.Verified)
                                return true;
                        }
                    }
                } catch (Exception ex) {

                }
                return false;

            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // Runs on the main thread. On true it notifies the listener and dismisses; on
                // false the dialog simply stays open until the next resume check.
                if (aBoolean) {

                    if (mListener != null) {
                        mListener.onEmailVerified();
                    }
                    dismiss();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, email);
    }

    /**
     * Also runs for the dismiss calls in this class, so after a detected verification the listener
     * sees onEmailVerified and then onDismiss.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background lets the inflated layout's own shape show. The title is
        // cleared so no title bar is drawn.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setTitle(null);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Assumes the instance came from createInstance; without arguments, b is null and the next
        // line throws.
        Bundle b = getArguments();
        email = b.getString("email");
        // Inflated without a parent, so the layout's root layout params are not applied; the
        // window width is set in onResume instead.
        parent = inflater.inflate(R.layout.cux_dialog_verify_email, null);

        title = parent.findViewById(R.id.title);
        body = parent.findViewById(R.id.body);
        sent = parent.findViewById(R.id.sent);
        tryAgain = parent.findViewById(R.id.tryAgain);
        okayButton = parent.findViewById(R.id.okayButton);
        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onOkay(FragmentVerifyEmailDialog.this);
            }
        });
        resendButton = parent.findViewById(R.id.resendButton);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // presenter is assigned later in this same method, before the view is returned, so
                // it exists before any click can arrive.
                presenter.onResendEmail();
            }


        });
        recycler = parent.findViewById(R.id.recycler);

        // Starts as an empty array so the list can still be built. A missing array (NPE) or an
        // element that is not a FeatureItem (ArrayStoreException) is caught and leaves it empty.
        FeatureItem[] items = new FeatureItem[0];
        try {
            Parcelable[] raw = b.getParcelableArray("features");
            // Converts the untyped Parcelable[] from the Bundle into a FeatureItem[] so it can be
            // wrapped as a List<FeatureItem>.
            items = Arrays.copyOf(raw, raw.length, FeatureItem[].class);
        } catch (Exception e) {
        }

        // More than one item selects the plural wording. Zero or one item selects the
        // single-feature wording.
        body.setText(items.length > 1 ?
                R.string.email_verification_is_required_if_you_want_to_use_the_following_features : R.string.this_feature_requires_email_verification);

        presenter = new VerifyAccountPresenter(getActivity(), this);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(new FeatureRecycler(Arrays.asList(items)));


        return parent;
    }

    /**
     * The row layout and the numbering both depend on the total item count, not on the position.
     */
    private class FeatureRecycler extends RecyclerView.Adapter<FeatureItemVeiwHolder> {
        private List<FeatureItem> items;

        public FeatureRecycler(List<FeatureItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(FeatureItemVeiwHolder holder, int position) {
            // With 3 items, positions 0, 1 and 2 are labelled "1", "2" and "3". With a single
            // item, null is passed and the number view is left untouched.
            holder.bind(items.get(position), items.size() > 1 ? position + 1 : null);
        }

        @Override
        public FeatureItemVeiwHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A list of exactly one item uses the single-item layout; every other size uses the
            // numbered layout.
            View view = LayoutInflater.from(getActivity()).inflate(items.size() == 1 ?
                    R.layout.cux_dialog_verify_email_feature_item_single : R.layout.cux_dialog_verify_email_feature_item, null);
            return new FeatureItemVeiwHolder(view);
        }
    }

    private class FeatureItemVeiwHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView itemNumber;
        public AppCompatTextView itemTitle;
        public AppCompatTextView itemDescription;

        public FeatureItemVeiwHolder(View itemView) {
            super(itemView);
            itemNumber = itemView.findViewById(R.id.itemNumber);
            itemTitle = itemView.findViewById(R.id.itemTitle);
            itemDescription = itemView.findViewById(R.id.itemDescription);
        }

        public void bind(FeatureItem featureItem, Integer pos) {
            itemTitle.setText(featureItem.title);
            itemDescription.setText(featureItem.description);
            if (pos != null) {
                itemNumber.setText(pos.toString());
            }
        }
    }
}
