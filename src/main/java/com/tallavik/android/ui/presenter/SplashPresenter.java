package com.tallavik.android.ui.presenter;

import android.content.Context;

/**
 * The splash screen shown while the sign-in screen starts; it has no actions of its own.
 */
public class SplashPresenter extends Presenter<Object> {

    public SplashPresenter(Context context) {
        super(context, null);
    }
}
