/*
 * Loads one URL from the intent in a full-screen WebView with JavaScript and DOM storage on. For a
 * signed-in user the web session cookie is injected first, and the page loads whichever way that
 * call ends; otherwise the page loads at once. Back steps through the page history before leaving,
 * and leaving opens the landing page intent when one was given.
 */
package com.tallavik.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.ui.base.IntentFactory;

/**
 * Shows a web page of the account service (FAQ, account website) in a WebView, with the signed-in
 * user's web session cookie set first. Closing it opens the landing page when one was given.
 */
public class WebLogin extends AppCompatActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getIntent().getStringExtra(IntentFactory.WEB_TITLE_EXTRA));
        }

        final String url = getIntent().getStringExtra(IntentFactory.WEB_URL_EXTRA);
        // Without a URL there is nothing to show, so the screen closes immediately.
        if (url == null) {
            finish();
            return;
        }
        CertAuthenticationModel model = CertAuthenticationModel.getInstance(this);
        if (model.isLoggedIn()) {
            // Both listener branches load the URL, so a failed cookie injection still shows the
            // page, just without the session.
            model.injectCookiesToWebview(mWebView, new SynapseAuthenticationModel.CompleteListener() {
                @Override
                public void onComplete(String result) {
                    mWebView.loadUrl(url);
                }

                @Override
                public void failed(Exception e) {
                    mWebView.loadUrl(url);
                }
            });
        } else {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Web history is used up first; only at its start does back leave the activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        // The landing page is started before super.onBackPressed finishes this screen.
        Intent landing = getIntent().getParcelableExtra(IntentFactory.LANDING_PAGE_INTENT_EXTRA);
        if (landing != null) {
            startActivity(landing);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves exactly like back, including the history and landing handling.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
