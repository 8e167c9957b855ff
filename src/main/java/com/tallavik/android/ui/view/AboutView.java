package com.tallavik.android.ui.view;

/**
 * The About screen, driven by AboutPresenter.
 */
public interface AboutView {
}
