/*
 * Helpers that configure a WebView and check whether a WebView provider package is present. The
 * configuring methods throw on a null WebView, and before setting each flag they read getSettings
 * again and check that it is not null.
 */
package com.daltanor.cortex.utils;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewUtilsKt {

    /**
     * Lets pages loaded from file URLs read other file URLs and, through the universal flag,
     * content from any origin.
     */
    public static final void allowAssetFolderAccess(WebView webView) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        WebSettings settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "this.settings");
        settings.setAllowFileAccessFromFileURLs(true);
        settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "this.settings");
        settings.setAllowUniversalAccessFromFileURLs(true);
    }

    /**
     * Below API 26 the public getCurrentWebViewPackage is unavailable, so the loaded package is
     * read by reflection through a hidden static method.
     */
    public static final boolean hasWebViewInstalled() {
        PackageInfo packageInfo = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            packageInfo = WebView.getCurrentWebViewPackage();
        } else {
            try {
                Class<?> webViewFactory = Class.forName("android.webkit.WebViewFactory");
                Method method = webViewFactory.getMethod("getLoadedPackageInfo");
                Intrinsics.checkNotNullExpressionValue(method, "webViewFactory.getMethod(\"getLoadedPackageInfo\")");
                Object invoke = method.invoke(null);
                // A null or non-PackageInfo result also counts as not installed.
                if (invoke instanceof PackageInfo) {
                    packageInfo = (PackageInfo) invoke;
                }
            } catch (Exception e) {
                // Any lookup or invocation failure is printed and leaves packageInfo null, so the
                // method returns false instead of throwing.
                e.printStackTrace();
            }
        }
        return packageInfo != null;
    }

    public static final void init(WebView webView) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        // Clears cached resources, including disk files, and the back history before the settings
        // are applied.
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "this.settings");
        settings.setJavaScriptEnabled(true);
        settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "this.settings");
        settings.setDomStorageEnabled(true);
        settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "this.settings");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "this.settings");
        // Compatibility mode lets some HTTP subresources load on HTTPS pages.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
}
