/*
 * Navigation event holding a result string; receiving one makes WebViewFragment finish its
 * activity.
 */
package app.webview

import com.daltanor.cortex.ui.base.BaseViewModel

class ResultEvent(private val result: String) : BaseViewModel.NavigationDestination
