package com.tallavik.android.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Base of the account screens' presenters: the context, the view it reports to and the
 * background task in flight, cancelled in onDestroy.
 *
 * @param <V> the view interface
 */
public abstract class Presenter<V> {
    protected final Context mContext;
    protected final V mView;
    protected AsyncTask mTask;

    protected Presenter(Context context, V view) {
        mContext = context;
        mView = view;
    }

    public V getView() {
        return mView;
    }

    /**
     * False once the activity is finishing or destroyed.
     */
    protected boolean canUpdateView() {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return mContext != null;
    }

    protected void run(AsyncTask<Void, Void, Object> task) {
        if (mTask != null) {
            mTask.cancel(true);
        }
        mTask = task;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onDestroy() {
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }
}
