/*
 * Signals that a login needs a second factor and carries what is needed to continue: transaction
 * and authenticator ids, the phone alias, remaining recovery codes and which backup methods exist.
 * One constructor copies these from an SSILoginResponse. Another parses a failure text: it first
 * unwraps a JSON "message" field if there is one, then reads the result as XML with JDOM. Each XML
 * lookup is wrapped, so a missing element leaves its field at the default. The class is Parcelable
 * so it can pass between Android components.
 */
package com.tallavik.android.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.tallavik.android.core.cop.SSILoginResponse;

import java.io.IOException;
import java.io.StringReader;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.json.JSONObject;

public class Requires2FaException extends Exception implements Parcelable {

    /**
     * Values for type: a phone-based code or an authenticator app.
     */
    public final static int TYPE_PHONE = 0;
    public final static int TYPE_AUTHENTICATOR = 1;


    public int type = 0;
    private long timestamp;
    private String message;

    private String transactionId;
    private String phoneGeneratedId;
    private String authGenerateId;
    private String phone;
    private int remainingCodes;

    private String authId;
    private String email;

    private boolean hasBackupTFAAUTH = false;
    private boolean hasBackupTFASMS = false;

    public Requires2FaException(SSILoginResponse ssiLoginResponse) {
        type = TYPE_PHONE;
        transactionId = ssiLoginResponse.transactionId;
        authId = ssiLoginResponse.authId;

        authGenerateId = ssiLoginResponse.getGeneratedAuthId();
        phoneGeneratedId = ssiLoginResponse.getGeneratedPhoneId();
        remainingCodes = ssiLoginResponse.getRemainingCodes();
        phone = ssiLoginResponse.phone;
        email = ssiLoginResponse.email;

        // Overrides the earlier value: a transaction id means the phone flow, otherwise the
        // authenticator flow.
        type = ssiLoginResponse.transactionId != null ? TYPE_PHONE : TYPE_AUTHENTICATOR;
        // A backup method counts as available exactly when its generated id is present.
        hasBackupTFASMS = phoneGeneratedId != null;
        hasBackupTFAAUTH = authGenerateId != null;
    }

    private String unicodeConverter(String str) {
        String[]x=str.split(" ");
        String unicode=x[0];
        String finalstr="";
        String[]aa=unicode.replace("\\","").split("u");
        for(int i=1;i<aa.length;i++)
            finalstr+=(char)Integer.parseInt(aa[i],16);

        return finalstr;
    }

    /**
     * The original failReason, before any JSON unwrapping, goes to super; getMessage is overridden
     * to return the parsed XML message instead.
     */
    public Requires2FaException(String failReason, String username) {
        super(failReason);
        type = TYPE_PHONE;
        
        try {
            // If failReason is JSON, its "message" string replaces failReason for the XML parsing
            // below; text that is not JSON is logged and parsed as it is.
            JSONObject jsonObject = new JSONObject(failReason);
            byte[] bytes = jsonObject.getString("message").getBytes("UTF8");
            failReason = new String(bytes);
        }
        catch (Exception e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

        email = username;

        Element root = null;
        SAXBuilder sxb = new SAXBuilder();
        try {
            // If the text is not well-formed XML, the constructor returns here, leaving every
            // field except type and email at its default.
            root = sxb.build(new StringReader(failReason)).getRootElement();
        } catch (JDOMException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
            return;
        } catch (IOException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
            return;
        }

        try {
            Element requestStatusElement = root.getChild("RequestStatus");
            timestamp = Long.parseLong(requestStatusElement.getChild("Timestamp").getText());
            message = requestStatusElement.getChild("Message").getText();

        } catch (Exception ex) {

        }

        Element authOptsElement = root.getChild("auth-opts");

        // If either the transaction id lookup or the tfa phone lookup fails, phone falls back to
        // the alias of the first tfa-methods/method element.
        try {
            transactionId = authOptsElement.getChild("transaction").getChild("id").getText();
            phone = authOptsElement.getChild("tfa").getChild("method").getChild("phone").getText();
        } catch (Exception e1) {
            try {
                phone = authOptsElement.getChild("tfa-methods").getChild("method").getChild("alias").getText();
            } catch (Exception e2) {

            }
        }

        try {
            remainingCodes = Integer.parseInt(authOptsElement.getChild("recovery").getChild("remaining_codes").getText());

        } catch (Exception e1) {

        }

        try {
            authId = authOptsElement.getChild("authenticator").getChild("auth_id").getText();
        } catch (Exception e1) {

        }

        // The type is chosen from the status message text: a message containing "authenticator"
        // gives TYPE_AUTHENTICATOR, and a missing message gives TYPE_PHONE.
        type = message != null && message.contains("authenticator") ? TYPE_AUTHENTICATOR : TYPE_PHONE;
        System.out.print("");

        try {
            Element authMethods = root.getChild("auth-opts").getChild("tfa-methods");
            // Each listed method sets the backup flags and ids; a phone method overwrites the
            // phone alias set above, and the last method of each type wins.
            for (Element method : authMethods.getChildren("method")) {
                String type = method.getChild("type").getText();
                if (type.equalsIgnoreCase("authenticator")) {
                    hasBackupTFAAUTH = true;
                    authGenerateId = method.getChild("id").getText();
                }
                if (type.equalsIgnoreCase("phone")) {
                    hasBackupTFASMS = true;
                    phone = method.getChild("alias").getText();
                    phoneGeneratedId = method.getChild("id").getText();
                }
            }
        } catch (Exception e2) {
            Log.e("exceptionCaught", "exception:" + e2.getMessage());
        }

    }

    public String getAuthGenerateId() {
        return authGenerateId;
    }

    public String getAuthId() {
        return authId;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the Message parsed from RequestStatus, not the text passed to super, and returns
     * null when that element was absent.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneGeneratedId() {
        return phoneGeneratedId;
    }

    public int getRemainingCodes() {
        return remainingCodes;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public boolean hasBackupTFAAUTH() {
        return hasBackupTFAAUTH;
    }

    public boolean hasBackupTFASMS() {
        return hasBackupTFASMS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly; a new
        // field must go at the same position in both.
        dest.writeInt(this.type);
        dest.writeInt(this.remainingCodes);
        dest.writeLong(this.timestamp);
        dest.writeString(this.message);
        dest.writeString(this.phoneGeneratedId);
        dest.writeString(this.authGenerateId);
        dest.writeString(this.phone);
        dest.writeString(this.transactionId);
        dest.writeString(this.authId);
        dest.writeString(this.email);
        // Each boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.hasBackupTFAAUTH ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasBackupTFASMS ? (byte) 1 : (byte) 0);
    }

    protected Requires2FaException(Parcel in) {
        this.type = in.readInt();
        this.remainingCodes = in.readInt();
        this.timestamp = in.readLong();
        this.message = in.readString();
        this.phoneGeneratedId = in.readString();
        this.authGenerateId = in.readString();
        this.phone = in.readString();
        this.transactionId = in.readString();
        this.authId = in.readString();
        this.email = in.readString();
        this.hasBackupTFAAUTH = in.readByte() != 0;
        this.hasBackupTFASMS = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Requires2FaException> CREATOR = new Parcelable.Creator<Requires2FaException>() {
        @Override
        public Requires2FaException createFromParcel(Parcel source) {
            return new Requires2FaException(source);
        }

        @Override
        public Requires2FaException[] newArray(int size) {
            return new Requires2FaException[size];
        }
    };
}
