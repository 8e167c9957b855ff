package com.tallavik.android.ui.content_provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;

/**
 * Lets the host's companion apps ask for the signed-in user's token. A query returns one row
 * (uuid, jwt) when somebody is signed in. Otherwise the request is marked pending (pendingAuth);
 * the sign-in screen answers it after the next sign-in by notifying the queried URI.
 */
public class RazerContentTokenProvider extends ContentProvider {
    private static final String TAG = "RazerContentTokenProvider";
    public static final String[] COLUMNS = {"uuid", "jwt"};

    private static volatile RazerContentTokenProvider sInstance;

    /**
     * A token request is waiting for a sign-in.
     */
    public volatile boolean pendingAuth;
    private volatile Uri mPendingUri;

    public static RazerContentTokenProvider getProviderInstance() {
        return sInstance;
    }

    @Override
    public boolean onCreate() {
        sInstance = this;
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        CertAuthenticationModel model = CertAuthenticationModel.getInstance(getContext());
        if (model.isLoggedIn()) {
            try {
                cursor.addRow(new Object[]{model.getLoggedInUUid(), model.getLoggedInJWTToken()});
            } catch (Exception e) {
                Log.e(TAG, "No token", e);
            }
        } else {
            pendingAuth = true;
            mPendingUri = uri;
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * The sign-in screen finished: the waiting app is notified to query again.
     */
    public void onAuthFinished(boolean loggedIn) {
        pendingAuth = false;
        Uri uri = mPendingUri;
        mPendingUri = null;
        if (uri != null && getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.item/vnd.tallavik.token";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
