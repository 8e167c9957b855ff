package com.tallavik.android.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.tallavik.android.auth.model.CredentialsModel;
import com.tallavik.android.auth.model.PasswordRuleModel;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.view.DoneActionFired;
import com.tallavik.android.ui.view.EmailPasswordFieldsValidation;
import com.tallavik.android.ui.view.EmailPasswordView;

/**
 * Fragment with the email and password fields. After every edit it tells the validation listener
 * whether both fields are currently acceptable.
 */
public class EmailPasswordFragment extends Fragment implements EmailPasswordView
{
    private static final String TAG = EmailPasswordFragment.class.getSimpleName();

    public EditText mEmail;
    public EditText mPassword;
    ImageView mEmailBlackBarImageView;
    ImageView mPassBlackBarImageView;
    ImageView mShowPasswordImageView;
    AppCompatTextView mEmailTextView;
    AppCompatTextView mPasswordTextView;
    EmailPasswordFieldsValidation mOnValidationListener;
    /**
     * Set from CredentialsModel.ValidatePassword on each password edit. The email flag only means
     * non-empty. Both start false, so the combined result is false until each field has been
     * edited.
     */
    private boolean mPasswordFilled;
    private boolean mEmailFilled;
    private PasswordRuleModel[] mPasswordRules;
    private DoneActionFired mDoneActionListener;

    @Override
    public String getEmail() {
        // Returns the text with surrounding whitespace removed.
        return mEmail.getText().toString().trim();
    }
    @Override
    public String getPassword() {
        return mPassword.getText().toString().trim();
    }
    @Override
    public String getTosFinalToken() {
        // This view never supplies terms-of-service tokens. Both getters always return null.
        return null;
    }
    @Override
    public String getToSReadToken() {
        return null;
    }

    private TextWatcher mPasswordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after){ }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onTextChanged also fires for text set from code, such as setText in
            // setEmailNonEditable, so the flags stay in step with it.
            onFieldUpdated(mPassword.getId(), s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    private TextWatcher mEmailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onFieldUpdated(mEmail.getId(), s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.cux_fragment_email_password, container, false);
        // Must run first, because the animations and listeners below use the fields it assigns.
        injectViews(view);

        Animation slideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.cux_slide_in_left);
        mEmailBlackBarImageView.startAnimation(slideAnim);

        Animation emailAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.cux_fade_in);
        mEmailTextView.startAnimation(emailAnim);

        slideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.cux_fade_in);
        mEmail.startAnimation(slideAnim);

        mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done and Go both count as submitting. Returning false leaves the event
                // unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    if (mDoneActionListener != null) {
                        mDoneActionListener.onDoneActionFired();
                    }
                }
                return false;
            }
        });

        slideAnim = AnimationUtils.loadAnimation(getActivity(),R.anim.cux_fade_in_delay);
        mShowPasswordImageView.startAnimation(slideAnim);

        emailAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.cux_fade_in);
        mPasswordTextView.startAnimation(emailAnim);

        slideAnim = AnimationUtils.loadAnimation(getActivity(),R.anim.cux_slide_in_left_delayed);
        mPassBlackBarImageView.startAnimation(slideAnim);

        mShowPasswordImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPasswordClicked();
            }
        });
        mPassword.addTextChangedListener(mPasswordTextWatcher);
        mEmail.addTextChangedListener(mEmailTextWatcher);
        return view;
    }

    private void injectViews(View view)
    {
        mEmail = (EditText)view.findViewById(R.id.email_et);
        mPassword = (EditText) view.findViewById(R.id.password_et);
        mEmailBlackBarImageView = (ImageView) view.findViewById(R.id.iv_email_black_bar);
        mPassBlackBarImageView = (ImageView) view.findViewById(R.id.iv_pass_black_bar);
        mShowPasswordImageView = (ImageButton) view.findViewById(R.id.ib_show_password);
        mEmailTextView = (AppCompatTextView) view.findViewById(R.id.iv_email_text);
        mPasswordTextView = (AppCompatTextView) view.findViewById(R.id.iv_password_text_view);
    }

    /**
     * The view id chooses which flag to refresh. The listener gets the combined result on every
     * change, even when the result did not change.
     */
    private void onFieldUpdated(@IdRes int view_id, String valueEntered)
    {
        if (view_id == R.id.password_et) {
            mPasswordFilled = CredentialsModel.ValidatePassword(valueEntered, mPasswordRules);

            // Update UI on password
            if (mOnValidationListener != null) {
                mOnValidationListener.onPasswordTextChanged(valueEntered);
            }
        } else if (view_id == R.id.email_et) {
            mEmailFilled = (valueEntered != null && !valueEntered.isEmpty());
        }

        if (mOnValidationListener != null) {
            mOnValidationListener.onValidationUpdated(mEmailFilled && mPasswordFilled);
        }
    }

    public void setOnValidationListener(EmailPasswordFieldsValidation callback) {
        mOnValidationListener = callback;
    }

    public void showPasswordClicked() {
        // setInputType can move the cursor. The selection is saved here and restored at the end so
        // toggling keeps the caret in place.
        int selectionStart = mPassword.getSelectionStart();
        int selectionEnd = mPassword.getSelectionEnd();
        // Equal only to the exact value set in the else branch. Any other input type, including
        // the layout's starting one, counts as hidden, so the first click reveals the password.
        if(mPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mShowPasswordImageView.setImageResource(R.drawable.ic_show_password_white);
        }
        else{
            mPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mShowPasswordImageView.setImageResource(R.drawable.ic_show_password_off_white);
        }
        mPassword.setSelection(selectionStart, selectionEnd);
    }

    public void setEmailNonEditable(String email) {
        // Setting the text before TYPE_NULL fires the email watcher, so the email is marked
        // filled. TYPE_NULL then blocks keyboard entry.
        mEmail.setText(email);
        mEmail.setInputType(InputType.TYPE_NULL);
        mEmail.setTextColor(Color.parseColor("#999999"));
        mPassword.requestFocusFromTouch();
        mPassword.requestFocus();
    }

    /* Method to bring back to EmailEnabled mode */
    public void resetToNormalMode() {
        mEmail.setTextColor(Color.parseColor("#FFFFFF"));
        // Restores colour and input type only. The text set by setEmailNonEditable stays.
        mEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    /* Call this method to set password rules for validating the password field */
    public void setPasswordRules(PasswordRuleModel[] passwordRules) {
        // New rules take effect at the next password edit. The current text is not re-validated
        // here.
        mPasswordRules = passwordRules;
    }

    /* Call it register with host activity for implementing IME_DONE action */
    public void setDoneActionListener(DoneActionFired callback) {
        mDoneActionListener = callback;
    }

    public boolean doesEmailHaveFocus() {
        return mEmail.hasFocus();
    }

    public boolean doesPasswordHaveFocus() {
        return mPassword.hasFocus();
    }
}
