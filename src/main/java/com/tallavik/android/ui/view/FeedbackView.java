/*
 * Callbacks that CustomerSupportPresenter drives: the send button's state, progress, a locked text
 * field, and the result dialog or no-network message.
 */
package com.tallavik.android.ui.view;

/**
 * Support and feedback forms.
 */
public interface FeedbackView {
    void enableSubmitButton();

    void disableSubmitButton();

    void disableEditText();

    void showProgressBar();

    void hideProgressBar();

    void onShowFeedbackAlertDialog();

    void noNetwork();
}
