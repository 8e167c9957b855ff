/*
 * Handles an incoming deep link by copying each query parameter of its URI into extras of an
 * intent for the main activity. It starts that activity, reports the link to analytics and then
 * finishes itself.
 */
package com.daltanor.cortex.ui.deeplink

import android.content.Intent
import android.os.Bundle
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackDeepLinkLaunched
import app.di.AppComponentHolder
import app.dialog2.BaseDialogActivity
import com.daltanor.cortex.ui.main.MainActivity
import logging.Logger2
import javax.inject.Inject

class LinkActivity : BaseDialogActivity() {
    @Inject lateinit var mAnalyticsManager: AnalyticsManager

    private fun startMainActivity(bundle: Map<String, String>) {
        val mainIntent = Intent(this, MainActivity::class.java)
        bundle.forEach { mainIntent.putExtra(it.key, it.value) }
        // A negative request code means no result is delivered back, so this acts like a plain
        // start.
        startActivityForResult(mainIntent, -1, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the analytics manager is set before any later
        // use.
        AppComponentHolder.getComponent().inject(this)
        super.onCreate(savedInstanceState)
        intent?.let { intentInfo ->
            // extract all deep link info and pass them on to the MainActivity input Bundle
            val deepLinkParams = mutableMapOf<String, String>()
            intentInfo.data?.let { intentUri ->
                Logger2.info("uri = $intentUri")
                // A name without a value maps to an empty string, so ?a=1&b gives a="1" and b="".
                intentUri.queryParameterNames?.map { paramName ->
                    deepLinkParams.put(paramName, intentUri.getQueryParameter(paramName).orEmpty())
                }
            }
            startMainActivity(deepLinkParams)
            // Track the Deep Link with Analytics
            intentInfo.data?.let { intentUri ->
                mAnalyticsManager.trackDeepLinkLaunched(intentUri.toString())
            }
        }
        // Reached even when there is no intent, so the activity never stays open.
        finish()
    }
}
