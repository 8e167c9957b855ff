/*
 * Contract to set up views, observe state and accept a possibly null error message.
 */
package com.daltanor.cortex.ui.base;

import androidx.annotation.Nullable;

public interface BaseView {
    void initView();

    void observeState();

    void onError(@Nullable String str);
}
