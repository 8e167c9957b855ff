package com.daltanor.cortex.utils;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewUtilsKt {

    public static final void allowAssetFolderAccess(WebView $this$allowAssetFolderAccess) {
        Intrinsics.checkNotNullParameter($this$allowAssetFolderAccess, "$this$allowAssetFolderAccess");
        WebSettings settings = $this$allowAssetFolderAccess.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "this.settings");
        settings.setAllowFileAccessFromFileURLs(true);
        settings = $this$allowAssetFolderAccess.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "this.settings");
        settings.setAllowUniversalAccessFromFileURLs(true);
    }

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
                if (invoke instanceof PackageInfo) {
                    packageInfo = (PackageInfo) invoke;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packageInfo != null;
    }

    public static final void init(WebView $this$init) {
        Intrinsics.checkNotNullParameter($this$init, "$this$init");
        $this$init.clearCache(true);
        $this$init.clearHistory();
        WebSettings settings = $this$init.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "this.settings");
        settings.setJavaScriptEnabled(true);
        settings = $this$init.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "this.settings");
        settings.setDomStorageEnabled(true);
        settings = $this$init.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "this.settings");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings = $this$init.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "this.settings");
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        $this$init.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
}
