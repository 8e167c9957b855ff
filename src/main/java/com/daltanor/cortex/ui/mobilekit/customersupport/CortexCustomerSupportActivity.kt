/*
 * Subclasses the library's customer support screen only to paint the window background black after
 * the base setup, and provides an explicit intent for launching it.
 */
package com.daltanor.cortex.ui.mobilekit.customersupport

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.daltanor.cortex.R
import com.tallavik.android.ui.activity.CustomerSupportActivity

class CortexCustomerSupportActivity : CustomerSupportActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(R.color.black)
    }

    companion object {
        fun createIntent(context: Context) =
            Intent(context, CortexCustomerSupportActivity::class.java)
    }
}
