package com.tallavik.android.auth.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.tallavik.android.auth.view.OOBEView;

/**
 * Base of the sign-in presenters. StatefulBaseActivity forwards its lifecycle and activity results
 * here. Work runs in AsyncTasks; the one in flight is kept in lastTask and cancelled when the
 * screen is destroyed.
 *
 * @param <V> the view interface the presenter drives
 */
public abstract class OOBEPresenter<V> {
    protected Context mContext;
    protected OOBEView mView;
    protected AsyncTask lastTask;
    /**
     * When this presenter last started a sign-in (System.currentTimeMillis), 0 if never. With
     * several presenters on one screen, it picks the one that gets the shared request code 115.
     */
    protected volatile long lastSigninExecute = 0;

    public OOBEPresenter(Context context, OOBEView view) {
        mContext = context;
        mView = view;
    }

    @SuppressWarnings("unchecked")
    protected V getView() {
        return (V) mView;
    }

    public long getLastSigninExecute() {
        return lastSigninExecute;
    }

    /**
     * False once the hosting activity is finishing or destroyed, so results of background work are
     * dropped instead of touching a dead screen. A non-activity context always accepts.
     */
    protected boolean canActivityAcceptUIChanges() {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (lastTask != null) {
            lastTask.cancel(true);
            lastTask = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
