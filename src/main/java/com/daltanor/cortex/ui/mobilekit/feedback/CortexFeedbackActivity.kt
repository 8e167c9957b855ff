/*
 * Wraps the library's feedback screen with a black window background and builds its launch intent,
 * which carries a landing-page intent from IntentFactory under a fully spelled-out extra key, plus
 * an "index" extra of zero.
 */
package com.daltanor.cortex.ui.mobilekit.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.daltanor.cortex.R
import com.tallavik.android.ui.activity.CuxV2SendFeedback
import com.tallavik.android.ui.base.IntentFactory

class CortexFeedbackActivity : CuxV2SendFeedback() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(R.color.black)
    }

    companion object {
        fun createIntent(context: Context) =
            Intent(context, CortexFeedbackActivity::class.java).apply {
                putExtra(
                    "com.tallavik.cux.base.IntentFactory.LANDING_PAGE_INTENT_EXTRA",
                    IntentFactory.getLandingPageIntent(context)
                )
                putExtra("index", 0)
            }
    }
}
