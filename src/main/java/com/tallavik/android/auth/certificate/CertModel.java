/*
 * Holds one login certificate: a key pair, its CSR, the server-signed PEM certificate, and the
 * UUID and expiry read from that certificate. setSignedCert parses the PEM and fills in expiry,
 * uuid and emailVerifiedCert. toBundle turns the model into account user data, and the
 * AccountManager constructor rebuilds a model from those same keys. The model can also be passed
 * between components through Parcel, using a matching write and read order.
 */
package com.tallavik.android.auth.certificate;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;

import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CertModel implements Parcelable{
    private static final String TAG = "CertModel";

    private String mCsr;
    private String mSignedCert;
    private KeyPair mKeyPair;
    private String uuid;
    private boolean emailVerifiedCert = false;
    Date expiry;

    CertModel(KeyPair keyPair, String csr) {
        mKeyPair = keyPair;
        mCsr = csr;
    }

    /**
     * Base64 flag 0 is Base64.DEFAULT, which wraps lines; the same flag is used to decode these
     * strings in the AccountManager constructor.
     */
    String getBase64Privatekey() {
        if (mKeyPair == null) return null;
        byte[] privateKeyBytes = mKeyPair.getPrivate().getEncoded();
        String result = Base64.encodeToString(privateKeyBytes, 0);
        return result;
    }

    String getBase64PublicKey() {
        if (mKeyPair == null) return null;
        byte[] publicKeyBytes = mKeyPair.getPublic().getEncoded();
        String result = Base64.encodeToString(publicKeyBytes, 0);
        return result;
    }

    public String getCsr() {
        return mCsr;
    }

    public Date getExpiry() {
        return expiry;
    }

    public KeyPair getKeyPair() {
        return mKeyPair;
    }

    // certificate expiry moved 45 days earlier
    public long getPaddedExpiry(){
        Date actualExpiry = getExpiry();
        Calendar tempCal = Calendar.getInstance();
        tempCal.setTime(actualExpiry);
        tempCal.add(Calendar.DATE,-45);
        return tempCal.getTimeInMillis();
    }

    public PrivateKey getPrivateKey() {
        // Unlike the Base64 getters, this has no null check on mKeyPair.
        return mKeyPair.getPrivate();
    }

    public PublicKey getPublicKey() {
        return mKeyPair.getPublic();
    }

    public String getSignedCert() {
        return mSignedCert;
    }

    public String getUUid(){
        return uuid;
    }

    public boolean isEmailVerifiedCert() {
        return emailVerifiedCert;
    }

    /**
     * The PEM string is stored unchanged before parsing. A CertificateException is only logged,
     * which leaves expiry, uuid and emailVerifiedCert as they were.
     */
    public void setSignedCert(String serverCert) {
        this.mSignedCert = serverCert;
        serverCert = serverCert.replace("-----END CERTIFICATE-----", "").replace("-----BEGIN CERTIFICATE-----", "").replaceAll("\n", "");
        byte[] certFile = Base64.decode(serverCert, 0);
        try {
            InputStream in = new ByteArrayInputStream(certFile);
            CertificateFactory certFactory = CertificateFactory.getInstance("X509");
            java.security.cert.Certificate raw = certFactory.generateCertificate(in);
            X509Certificate registeredCert = (X509Certificate) raw;
            expiry = registeredCert.getNotAfter();
            // Any certificate that parses sets this flag; the certificate's contents are not
            // checked for it.
            emailVerifiedCert = true;
            String subject = registeredCert.getSubjectDN().toString();
            // The first comma-separated part that contains "CN=" supplies uuid, taken as
            // everything after its first '='. For example, "CN=abc, O=Org" gives "abc". If no part
            // matches, uuid keeps its old value.
            String[] commaSeparated = subject.split(",");
            for (String commaSeparatedE : commaSeparated) {
                commaSeparatedE = commaSeparatedE.trim();
                if (commaSeparatedE.contains("CN=")) {
                    uuid = commaSeparatedE.substring(commaSeparatedE.indexOf('=') + 1);
                    break;

                }
            }

        } catch (CertificateException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * The keys match those read by the AccountManager constructor, but the CSR is not written. The
     * expiry is stored as the padded time in milliseconds, so expiry must be non-null here.
     */
    Bundle toBundle() {
        Bundle bData = new Bundle();
        bData.putString("com.tallavik.account.uuid", uuid);
        bData.putString("com.tallavik.account.sso.cert.public_key", getBase64PublicKey());
        bData.putString("com.tallavik.account.sso.cert.private_key", getBase64Privatekey());
        bData.putString("com.tallavik.account.sso.cert.signedcert", getSignedCert());
        bData.putString("com.tallavik.cux.base.LONG_LAST_CERT_EXPIRY", String.valueOf(getPaddedExpiry()));

        return bData;
    }

    @Override
    public String toString() {
        SimpleDateFormat f = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance();
        return "UUID: " + uuid + "\n"
                + "client Padded expiry: " + f.format(expiry) + "\n"
                + "signedCert: " + mSignedCert + "\n";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match CertModel(Parcel).
        dest.writeString(mCsr);
        // KeyPair and Date go through Java serialization, and readSerializable in
        // CertModel(Parcel) casts them back in the same order.
        dest.writeSerializable(mKeyPair);
        dest.writeString(mSignedCert);
        dest.writeString(uuid);
        dest.writeSerializable(expiry);
        dest.writeInt(emailVerifiedCert ? 1 : 0);
    }

    public static final Creator<CertModel> CREATOR = new Creator<CertModel>() {
        @Override
        public CertModel createFromParcel(Parcel source) {
            return new CertModel(source);
        }

        @Override
        public CertModel[] newArray(int size) {
            return new CertModel[size];
        }
    };

    /**
     * A null account throws at once. Keys are decoded as EC, with the public key as X.509
     * SubjectPublicKeyInfo and the private key as PKCS#8, which are the formats getEncoded
     * produced for toBundle. Any decoding failure is logged and rethrown as
     * CustomRuntimeException.
     */
    public CertModel(AccountManager am, Account account){
        if (account == null) throw new CustomRuntimeException("come on...");
        String privateKeyBase64 = am.getUserData(account, "com.tallavik.account.sso.cert.private_key");
        String publicKeyBase64 = am.getUserData(account, "com.tallavik.account.sso.cert.public_key");
        try {
            KeyFactory fact = KeyFactory.getInstance("EC");
            byte[] publicKeyBytes = Base64.decode(publicKeyBase64, 0);
            byte[] privateKeyBytes = Base64.decode(privateKeyBase64, 0);
            PublicKey pub = fact.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
            PrivateKey privz = fact.generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
            mKeyPair = new KeyPair(pub, privz);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new CustomRuntimeException(e);
        }
        mCsr = am.getUserData(account, "com.tallavik.account.sso.cert.csr");
        // setSignedCert sets expiry from the certificate, but the next lines overwrite it with the
        // stored value. As a result, getExpiry on a reloaded model returns the padded time that
        // toBundle saved.
        setSignedCert(am.getUserData(account, "com.tallavik.account.sso.cert.signedcert"));
        String longLastCertExpiry = am.getUserData(account, "com.tallavik.cux.base.LONG_LAST_CERT_EXPIRY");
        // A missing or non-numeric stored value makes Long.parseLong throw NumberFormatException.
        expiry = new Date(Long.parseLong(longLastCertExpiry));
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them.
     */
    CertModel(Parcel source) {
        mCsr = source.readString();
        mKeyPair = (KeyPair) source.readSerializable();
        mSignedCert = source.readString();
        uuid = source.readString();
        expiry = (Date) source.readSerializable();
        emailVerifiedCert = source.readInt() != 0;
    }
}
