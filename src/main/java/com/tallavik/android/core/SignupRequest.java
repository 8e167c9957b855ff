/*
 * Collects and validates sign-up details. Each setter checks its value and throws
 * RazerArgumentException tagged with one of the FIELD_ constants, so a caller can tell which input
 * failed. The constructors run the setters in the order email, phone, password, so the first
 * invalid field stops construction. Phone transfer defaults to true, and a social network can be
 * attached later.
 */
package com.tallavik.android.core;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignupRequest {
    /**
     * Field identifiers passed to RazerArgumentException, not text shown to users.
     */
    public static final String FIELD_EMAIL = "SignupRequest Email";
    public static final String FIELD_PASSWORD = "SignupRequest Password";
    public static final String FIELD_PHONE = "SignupRequest Phone";

    private String m_email;
    private String m_password;
    private String m_phone;
    private ISocialNetwork m_socialNetwork;
    private boolean m_transferPhone;


    public UserData UserProfile;

    public SignupRequest(String email, String phone, String password) throws RazerArgumentException {
        UserProfile = new UserData();

        SetEmail(email);
        SetPhone(phone);
        SetPassword(password);
        SetTransferPhone(true);

    }

    public SignupRequest(String razer_Id, String email, String phone, String password) throws RazerArgumentException {
        UserProfile = new UserData();

        // A null or empty id is left unset on the profile rather than rejected.
        if (!TextUtils.isEmpty(razer_Id))
            UserProfile.SetRazerId(razer_Id);
        SetEmail(email);
        SetPhone(phone);
        SetPassword(password);
        SetTransferPhone(true);

    }

    public void ClearSocialNetwork() {
        this.SetSocialNetwork(null);
    }

    public String GetEmail() {
        return this.m_email;
    }

    public String GetPassword() {
        return this.m_password;
    }

    public String GetPhone() {
        return this.m_phone;
    }

    public ISocialNetwork GetSocialNetwork() {
        return this.m_socialNetwork;
    }

    /**
     * Returns the flag set by SetTransferPhone, which is true after either constructor.
     */
    public boolean GetTrasnferPhone() {
        return this.m_transferPhone;
    }

    public boolean HasSocialNetwork() {
        return (this.m_socialNetwork != null);
    }

    public void SetEmail(String email) throws RazerArgumentException {
        if (TextUtils.isEmpty(email)) {
            throw new RazerArgumentException(SignupRequest.FIELD_EMAIL, "Email cannot be NULL or empty");
        }
        // The format check uses Android's built-in email address pattern.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            throw new RazerArgumentException(SignupRequest.FIELD_EMAIL, "Email address is not well-formed");
        }

        this.m_email = email;
    }

    public void SetPassword(String password) throws RazerArgumentException {
        if (TextUtils.isEmpty(password)) {
            throw new RazerArgumentException(SignupRequest.FIELD_PASSWORD, "Password cannot be NULL or empty");

        }

        // The length limits are inclusive: 8 and 200 characters pass, 7 and 201 fail.
        if (password.length() < 8 || password.length() > 200) {
            throw new RazerArgumentException(SignupRequest.FIELD_PASSWORD, "Password must be between 8 and 200 characters");
        }

        this.m_password = password;
    }

    public void SetPhone(String phone) throws RazerArgumentException {
        if (TextUtils.isEmpty(phone)) {
            throw new RazerArgumentException(SignupRequest.FIELD_PHONE, "Phone cannot be NULL or empty");
        }
        // Requires a leading plus and then 7 to 15 digits with nothing else: "+1234567" passes,
        // while "+123456" and "+1 234 5678" fail.
        String phoneNumberPattern = "^\\+(?:[0-9]){6,14}[0-9]$";
        Pattern p = Pattern.compile(phoneNumberPattern);
        Matcher m = p.matcher(phone);
        if (!m.matches()) {
            throw new RazerArgumentException(SignupRequest.FIELD_PHONE, "Phone number is not well-formed");
        }
        this.m_phone = phone;
    }

    public void SetSocialNetwork(ISocialNetwork socialNetwork) {
        // Stores the result of Clone rather than the object passed in; null clears the field,
        // which is what ClearSocialNetwork relies on.
        this.m_socialNetwork = (socialNetwork == null) ? null : socialNetwork.Clone();
    }

    public void SetTransferPhone(boolean trasnferPhone) {
        this.m_transferPhone = trasnferPhone;
    }

}
