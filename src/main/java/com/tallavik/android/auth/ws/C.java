/*
 * Holds two static helpers: bytesToHex writes each byte as two uppercase hex digits, and sha1Hash
 * encodes a string as UTF-8, takes its SHA-1 digest and returns that digest in hex.
 */
package com.tallavik.android.auth.ws;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class C {
    protected final static char[] hexArray = "0123456789ABCDEF".toCharArray();
    private static final String TAG = "C";

    public static String bytesToHex(byte[] bytes) {
        // The output has two chars per byte, so a 20-byte SHA-1 digest becomes a 40-char string.
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns a signed byte such as -1 into 255, so the shift and mask
            // below pick indexes 15 and 15 and produce "FF" rather than using a negative index.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static String sha1Hash(String toHash) {
        // The result stays null if either checked exception is caught, so callers get null instead
        // of an exception.
        String hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = toHash.getBytes("UTF-8");
            digest.update(bytes, 0, bytes.length);
            bytes = digest.digest();

            hash = bytesToHex(bytes);
        }
        catch (NoSuchAlgorithmException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        catch (UnsupportedEncodingException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return hash;

    }

}
