/*
 * Presenter for the About screen, whose only action opens feedback.
 */
package com.tallavik.android.ui.presenter;

import android.content.Context;
import android.view.View;

import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.view.AboutView;

/**
 * The About screen's actions.
 */
public class AboutPresenter extends Presenter<AboutView> {

    public AboutPresenter(Context context, AboutView view) {
        super(context, view);
    }

    /**
     * Opens the feedback form.
     */
    public void onSendFeedbackClicked(View view) {
        // Passing null gives a feedback intent with nothing preset, started from the presenter's
        // context.
        mContext.startActivity(IntentFactory.CreateFeedbackIntent(mContext, null));
    }
}
