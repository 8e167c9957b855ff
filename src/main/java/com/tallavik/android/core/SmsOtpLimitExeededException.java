package com.tallavik.android.core;

/**
 * Thrown when too many codes were requested by SMS or email (COP error 4320). seconds is the wait
 * before another may be requested, lastTransactionID the transaction of the last code sent.
 */
public class SmsOtpLimitExeededException extends Exception {
    public final int seconds;
    public final String lastTransactionID;

    public SmsOtpLimitExeededException(int seconds, String lastTransactionID) {
        super("OTP request limit exceeded, retry in " + seconds + " s");
        this.seconds = seconds;
        this.lastTransactionID = lastTransactionID;
    }
}
