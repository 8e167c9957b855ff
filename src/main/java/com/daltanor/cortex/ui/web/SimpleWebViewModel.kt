package com.daltanor.cortex.ui.web

import com.daltanor.cortex.ui.base.BaseViewModel
import logging.Logger2 as Logger
import io.reactivex.disposables.CompositeDisposable
import app.webview.ResultEvent

class SimpleWebViewModel : BaseViewModel() {
    private val cache = CompositeDisposable()

    fun onPageFinished(url: String) {
        Logger.i("onUrlFinishedLoading: url $url")
        // Plain substring check: any finished url that contains it triggers the result event
        // (WebViewFragment) and the Dismiss navigation (SimpleWebViewFragment and the catalog's).
        if (url.contains("facebook")) {
            navigateTo(ResultEvent(url))
            navigateTo(WebViewNavigation.Dismiss(url))
        }
    }

    override fun onCleared() {
        cache.clear()
        super.onCleared()
    }
}
