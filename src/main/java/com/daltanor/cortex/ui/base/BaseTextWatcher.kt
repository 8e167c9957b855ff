package com.daltanor.cortex.ui.base

import android.text.Editable
import android.text.TextWatcher

/**
 * A text watcher that does nothing; subclasses override only the callbacks they need.
 */
abstract class BaseTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
