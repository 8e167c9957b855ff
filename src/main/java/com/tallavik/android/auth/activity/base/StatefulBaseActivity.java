/*
 * Base activity that passes its lifecycle callbacks and activity results on to the OOBEPresenter
 * array a subclass returns from getPresenters. Each lifecycle override calls super first and then
 * forwards the event. onDestroy is the exception: it forwards first, so presenters see onDestroy
 * before the activity's own teardown. getPresenters is called again for every event, and a null
 * array, an empty array and null entries are all skipped.
 */
package com.tallavik.android.auth.activity.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tallavik.android.auth.presenter.OOBEPresenter;

public abstract class StatefulBaseActivity extends AppCompatActivity
{
    /**
     * These are internal codes that only select a branch in the switch in sendState.
     */
    private static final int STATE_ON_CREATE = 0;
    private static final int STATE_ON_START = 1;
    private static final int STATE_ON_RESUME = 2;
    private static final int STATE_ON_PAUSE = 3;
    private static final int STATE_ON_STOP = 4;
    private static final int STATE_ON_DESTROY = 5;

    /**
     * Pass activity lifecycle states down to the presenters
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        sendState(STATE_ON_CREATE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        sendOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * A result with request code 115, when there is more than one presenter, goes to a single
     * presenter: the non-null one with the highest getLastSigninExecute. Because the comparison is
     * >=, the later presenter in the array wins a tie; for example, values 10, 30, 30 pick the
     * third. Every other result, and any result when there is a single presenter, goes to each
     * non-null presenter.
     */
    private void sendOnActivityResult(int requestCode, int resultCode, Intent data)
    {
        OOBEPresenter[] presenters = getPresenters();
        if (presenters == null) return;
        // The search starts at 0, so a presenter whose value is negative can never be picked.
        long lastExecuted = 0;
        OOBEPresenter currentPresenter = null;
        for (OOBEPresenter presenter : presenters)
        {
            if (presenter != null)
            {
                // with several presenters, request 115 only goes to the one that signed in last
                if (requestCode == 115 && presenters.length != 1)
                {
                    if (presenter.getLastSigninExecute() >= lastExecuted)
                    {
                        lastExecuted = presenter.getLastSigninExecute();
                        currentPresenter = presenter;
                    }
                }
                else
                {
                    presenter.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        // This stays null when no non-null presenter was compared or every value was below zero,
        // and the result then reaches no presenter.
        if (currentPresenter != null)
        {
            currentPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        sendState(STATE_ON_START);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        sendState(STATE_ON_RESUME);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        sendState(STATE_ON_PAUSE);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        sendState(STATE_ON_STOP);
    }

    @Override
    protected void onDestroy()
    {
        sendState(STATE_ON_DESTROY);
        super.onDestroy();
    }

    /**
     * Calls the matching callback on each non-null presenter in array order; an unknown state code
     * does nothing.
     */
    private void sendState(int state)
    {
        OOBEPresenter[] presenters = getPresenters();
        if (presenters == null || presenters.length == 0) return;
        for (OOBEPresenter presenter : presenters)
        {
            if (presenter != null)
            {
                switch (state)
                {
                    case STATE_ON_CREATE:
                        presenter.onCreate();
                        break;
                    case STATE_ON_START:
                        presenter.onStart();
                        break;
                    case STATE_ON_RESUME:
                        presenter.onResume();
                        break;
                    case STATE_ON_PAUSE:
                        presenter.onPause();
                        break;
                    case STATE_ON_STOP:
                        presenter.onStop();
                        break;
                    case STATE_ON_DESTROY:
                        presenter.onDestroy();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Called on every lifecycle event and every activity result; null and null entries are
     * tolerated.
     */
    public abstract OOBEPresenter[] getPresenters();
}
