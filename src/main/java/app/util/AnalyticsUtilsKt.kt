/*
 * Extension properties giving any Context its FirebaseAnalytics and GoogleAnalytics instances
 * through each library's getInstance call.
 */
package app.util

import android.content.Context
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.firebase.analytics.FirebaseAnalytics

val Context.firebaseAnalytics: FirebaseAnalytics get() = FirebaseAnalytics.getInstance(this)

val Context.googleAnalytics: GoogleAnalytics get() = GoogleAnalytics.getInstance(this)
