/*
 * Click listener for the search layout. It moves focus to the holder's edit text and asks the
 * input method to show the soft keyboard for that field.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import kotlin.jvm.internal.Intrinsics;

final class ShowKeyboardClickListener implements View.OnClickListener {
    /**
     * Holder captured at bind time. Each click reads the edit text through it.
     */
    final SearchEditTextItemModel.SearchEditTextViewHolder holder;

    ShowKeyboardClickListener(SearchEditTextItemModel.SearchEditTextViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        // Focus is requested before showSoftInput because the input method shows the keyboard for
        // the focused view.
        this.holder.getSearchEdit().requestFocus();
        Intrinsics.checkNotNullExpressionValue(it, "it");
        Context context = it.getContext();
        Object systemService = context == null ? null : context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a context or an InputMethodManager, the field still gains focus but no keyboard
        // is requested.
        if (systemService instanceof InputMethodManager) {
            InputMethodManager imm = (InputMethodManager) systemService;
            // SHOW_IMPLICIT marks the request as not coming directly from the user.
            imm.showSoftInput(this.holder.getSearchEdit(), InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
