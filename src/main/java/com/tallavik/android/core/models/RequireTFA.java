/*
 * Carries the details of a two-factor login challenge, copied from a Requires2FaException, in a
 * form Android can pass between components as a Parcelable. One constructor reads the exception's
 * getters and its type field; writeToParcel and the Parcel constructor save and restore the same
 * ten fields. Those two methods must keep the fields in the same order, because a Parcel is read
 * back strictly in sequence.
 */
package com.tallavik.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallavik.android.core.Requires2FaException;

public class RequireTFA implements Data, Parcelable {
    public static final int TYPE_PHONE = 0;
    public static final int TYPE_AUTHENTICATOR = 1;

    private String authId;

    private String transactionId;

    private String email;

    private int remainingCodes;

    private boolean hasTFASMSBackup;

    private String phoneNumber;

    private boolean hasTFAAuthBackup;

    /**
     * Starts at -1, which matches neither TYPE constant; both constructors overwrite it.
     */
    private int type = -1;

    private String phoneGeneratedId;
    private String authGenerateId;

    /**
     * The type is read straight from the exception's field, while every other value comes from a
     * getter.
     */
    public RequireTFA(Requires2FaException requiresTfaException) {
        this.type = requiresTfaException.type;
        this.authId = requiresTfaException.getAuthId();
        this.email = requiresTfaException.getEmail();
        this.phoneNumber = requiresTfaException.getPhone();
        this.remainingCodes = requiresTfaException.getRemainingCodes();
        this.hasTFASMSBackup = requiresTfaException.hasBackupTFASMS();
        this.transactionId = requiresTfaException.getTransactionId();
        this.hasTFAAuthBackup = requiresTfaException.hasBackupTFAAUTH();
        this.phoneGeneratedId = requiresTfaException.getPhoneGeneratedId();
        this.authGenerateId = requiresTfaException.getAuthGenerateId();
        System.out.print("");
    }

    public String getAuthGenerateId() {
        return authGenerateId;
    }

    public String getAuthId() {
        return this.authId;
    }

    public String getEmail() {
        return this.email;
    }

    public String getPhoneGeneratedId() {
        return this.phoneGeneratedId;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public int getRemainingCodes() {
        return this.remainingCodes;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public int getType() {
        return this.type;
    }

    public boolean hasTFAAuthBackup() {
        return this.hasTFAAuthBackup;
    }

    public boolean hasTFASMSBackup() {
        return this.hasTFASMSBackup;
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as ints, 1 for true and 0 for false, and the order must match the
     * Parcel constructor exactly.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.authId);
        parcel.writeString(this.transactionId);
        parcel.writeString(this.email);
        parcel.writeInt(this.remainingCodes);
        parcel.writeInt(this.hasTFASMSBackup ? 1 : 0);
        parcel.writeString(this.phoneNumber);
        parcel.writeInt(this.hasTFAAuthBackup ? 1 : 0);
        parcel.writeInt(this.type);
        parcel.writeString(this.phoneGeneratedId);
        parcel.writeString(this.authGenerateId);
    }

    /**
     * Android finds the Parcelable factory through this static field named CREATOR, so the name
     * must not change.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        public RequireTFA createFromParcel(Parcel parcel) {
            return new RequireTFA(parcel);
        }

        public RequireTFA[] newArray(int size) {
            return new RequireTFA[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel wrote them; any int above zero becomes true, so a
     * stored 1 gives true and 0 gives false.
     */
    public RequireTFA(Parcel parcel) {
        this.authId = parcel.readString();
        this.transactionId = parcel.readString();
        this.email = parcel.readString();
        this.remainingCodes = parcel.readInt();
        this.hasTFASMSBackup = parcel.readInt() > 0;
        this.phoneNumber = parcel.readString();
        this.hasTFAAuthBackup = parcel.readInt() > 0;
        this.type = parcel.readInt();
        this.phoneGeneratedId = parcel.readString();
        this.authGenerateId = parcel.readString();
    }
}
