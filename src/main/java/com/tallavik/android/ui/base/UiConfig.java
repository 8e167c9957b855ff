/*
 * Holds the settings for the app's login and landing screens: landing intent, background slides or
 * video, splash logo and minimum show time, theme, guest and web view login options. An instance
 * can only be made through the nested Builder, because the constructor is private. The Builder
 * collects values through chained setters. build() then picks the background source, copying a raw
 * video resource into the cache directory if needed, and pushes each value into a fresh instance
 * through private setters. After that, callers read the values through getters, and only
 * setAppIcon and setWebView can still change them.
 */
package com.tallavik.android.ui.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UiConfig {
    /**
     * Dark mode choice for the web view login. AUTO is the default in both UiConfig and its
     * Builder.
     */
    public enum WEBVIEW_DARKMODE
    {
        AUTO, FORCE_DISABLE
    }

    private Intent landingPage;

    /**
     * build sets at most one of bgSlides and bgVideoUrl, because a usable video means the slides
     * are never copied in.
     */
    private String[] bgSlides;
    private String bgVideoUrl;
    private boolean bgVideoParallax = false;

    private int appTitle;
    private int appIcon;

    private int splashLogo = 0;
    private long splashMinShowTime = 1000;
    private long bgSlidesTransition = 300;

    private boolean darkTheme = false;
    private boolean enableGuest = false;
    private boolean goInDirectly = false;
    private boolean webView = false;
    /**
     * Ordinal of a WEBVIEW_DARKMODE constant, used as an index into values() by
     * getDarkSettingsMode. The value 0 is AUTO.
     */
    private int darkModeOrdinal = 0;

    private boolean clearTaskAfterLogin = false;

    private boolean muliptleAccount = false;

    private UiConfig() {
        appIcon = 0;
        darkModeOrdinal = WEBVIEW_DARKMODE.AUTO.ordinal();
    }

    public int getAppIcon() {
        return appIcon;
    }

    public int getAppTitle() {
        return appTitle;
    }

    public String[] getBgSlides() {
        return bgSlides;
    }

    public long getBgSlidesTransition() {
        return bgSlidesTransition;
    }

    public boolean isBgVideoParallax() {
        return bgVideoParallax;
    }

    public String getBgVideoUrl() {
        return bgVideoUrl;
    }

    /**
     * Maps the stored ordinal back to its constant, so ordinal 1 gives FORCE_DISABLE.
     */
    public WEBVIEW_DARKMODE getDarkSettingsMode() {
        return WEBVIEW_DARKMODE.values()[darkModeOrdinal];
    }

    public boolean isClearTaskAfterLogin() {
        return clearTaskAfterLogin;
    }

    public boolean isDarkTheme() {
        return darkTheme;
    }

    public Intent getLandingPage() {
        return landingPage;
    }

    /**
     * Returns null for every instance. The landing target is only available as an Intent from
     * getLandingPage.
     */
    public String getLandingString() {
        return null;
    }

    public boolean isEnableGuest() {
        return enableGuest;
    }

    public int getSplashLogo() {
        return splashLogo;
    }

    public long getSplashMinShowTime() {
        return splashMinShowTime;
    }

    public boolean isWebView() {
        return webView;
    }

    public boolean isMuliptleAccount() {
        return muliptleAccount;
    }

    /**
     * Going in directly only counts when guest access is on. For example, enableGuest false with
     * goInDirectly true returns false.
     */
    public boolean goInDirectlyWhenGuest() {
        return enableGuest ? goInDirectly : false;
    }

    /**
     * Its fields mirror UiConfig's with a B prefix, and their defaults match, so any setter left
     * uncalled leaves the UiConfig default in place. A background video can come from a raw
     * resource plus a version string, or from a URI string.
     */
    public static class Builder {
        private Context Bcontext;
        private Intent BlandingPage;
        private String[] BbgSlides;
        private long BbgSlidesTransition = 300;
        private String BBGVideoURI = null;
        private int BBGVideoRawResrouce = 0;
        /**
         * The cache file is named "bg" plus this value. Changing it makes build copy the video
         * into a new file instead of reusing the old one.
         */
        private String BBGVideoVersion = "";
        private boolean BbgVideoParallax = false;

        private int BappIcon;
        private int BappTitle;

        private int BsplashLogo = 0;
        private long BsplashMinShowTime = 1000;

        private boolean BdarkTheme = false;
        private boolean BenableGuest = false;
        private boolean BgoinDirectly = false;
        private boolean Bwebview = false;
        private boolean BclearTaskAfterLogin = false;

        private boolean BmuliptleAccount = false;

        /**
         * Records that setGoInDirectlyWhenGuest was called, so build can tell an explicit false
         * apart from a value never set.
         */
        private boolean setsGoInDirectlyWhenGuest = false;

        private WEBVIEW_DARKMODE BdarkModeOrdinal = WEBVIEW_DARKMODE.AUTO;

        public Builder(Context context) {
            this.Bcontext = context;
            BappIcon = 0;
        }

        public Builder setLandingPage(Intent intent) {
            this.BlandingPage = intent;
            return this;
        }

        public Builder setBgSlides(String[] bgslides, long transition) {
            this.BbgSlides = bgslides;
            this.BbgSlidesTransition = transition;
            return this;
        }

        /**
         * build uses the resource only if its id is above 0 and no URI was given through the other
         * overload.
         */
        public Builder setBgVideoRawResource(@RawRes int videoRes, String version, boolean parallax) {
            this.BBGVideoRawResrouce = videoRes;
            this.BBGVideoVersion = version;
            this.BbgVideoParallax = parallax;
            return this;
        }

        /**
         * This URI takes priority over a raw resource and is passed to bgVideoUrl unchanged.
         */
        public Builder setBgVideoRawResource(String uri, boolean parallax) {
            this.BBGVideoURI = uri;
            this.BbgVideoParallax = parallax;
            return this;
        }

        public Builder setAppInfo(int apptitle, int appIconRawResrouce) {
            this.BappTitle = apptitle;
            this.BappIcon = appIconRawResrouce;
            return this;
        }

        public Builder setDarkTheme(boolean darkTheme) {
            this.BdarkTheme = darkTheme;
            return this;
        }

        public Builder setEnableGuest(boolean enableGuest) {
            this.BenableGuest = enableGuest;
            return this;
        }

        /**
         * An explicit value here stops build from copying the enableGuest flag into goInDirectly.
         */
        public Builder setGoInDirectlyWhenGuest(boolean goinDirectly)
        {
            this.BgoinDirectly = goinDirectly;
            setsGoInDirectlyWhenGuest = true;
            return this;
        }

        public Builder setEnableMultipleAccount(boolean muliptleAccount)
        {
            this.BmuliptleAccount = muliptleAccount;
            return this;
        }

        public Builder setSplashInfo(@DrawableRes int logoRawRes, long mindisplaySec)

        {
            this.BsplashLogo = logoRawRes;
            this.BsplashMinShowTime = mindisplaySec;
            return this;
        }

        public Builder setWebViewLogin(boolean loginByWebView) {
            this.Bwebview = loginByWebView;
            return this;
        }

        public Builder setWebViewLoginForceDarkmode(WEBVIEW_DARKMODE darkmode) {
            this.BdarkModeOrdinal = darkmode;
            return this;
        }

        public Builder setBclearTaskAfterLogin(boolean bclearTaskAfterLogin) {
            this.BclearTaskAfterLogin = bclearTaskAfterLogin;
            return this;
        }

        /**
         * Chooses the background in this order: the given URI, then the cached raw resource, then
         * the slides. It then copies every other field. Disk I/O for the copy runs on the calling
         * thread.
         */
        public UiConfig build() {
            UiConfig config = new UiConfig();
            // A background video from either source wins over slides. Slides set together with a
            // video are dropped unless the video cannot be cached.
            if (BBGVideoRawResrouce > 0 || !TextUtils.isEmpty(BBGVideoURI)) {
                String uri = BBGVideoURI;
                if (BBGVideoRawResrouce > 0 && TextUtils.isEmpty(uri)) {
                    // Copy the raw video resource into the cache once so it can be played from a file URI
                    File vFile = new File(Bcontext.getCacheDir(), "bg" + BBGVideoVersion);
                    BufferedInputStream inputStream = null;
                    FileOutputStream fos = null;
                    boolean copyFailed = false;
                    try {
                        // An existing file is reused as it is, so the copy runs only once per
                        // version name.
                        if (!vFile.exists()) {
                            inputStream = new BufferedInputStream(Bcontext.getResources().openRawResource(BBGVideoRawResrouce));
                            fos = new FileOutputStream(vFile);
                            BufferedOutputStream os = new BufferedOutputStream(fos);
                            // The buffer holds 32 KB. The loop ends when read returns -1 at the
                            // end of the stream.
                            byte[] filebyte = new byte[32 * 1024];
                            int read;
                            while ((read = inputStream.read(filebyte)) > 0) {
                                os.write(filebyte, 0, read);
                            }

                            os.flush();
                            // Closing the buffered stream also closes fos. The close calls in
                            // finally cover the case where an exception skipped these lines.
                            os.close();
                            inputStream.close();
                            fos.close();
                        }


                    } catch (IOException ex) {
                        Log.e("exception", "exception" + ex.getMessage());
                        // The partly written file is deleted so a later build retries the copy.
                        // The flag keeps uri empty, so the slides are used if they were set.
                        copyFailed = true;
                        vFile.delete();
                    } finally {
                        // Close errors are only logged and do not mark the copy as failed.
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (IOException ex2) {
                            Log.e("exception", "exception" + ex2.getMessage());
                        }
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException ex2) {
                            Log.e("exception", "exception" + ex2.getMessage());
                        }
                    }
                    if (!copyFailed) {
                        uri = Uri.fromFile(vFile).toString();
                    }
                }
                // If the copy failed and no slides were set, the config gets neither a video nor
                // slides.
                if (!TextUtils.isEmpty(uri)) {
                    config.setBgVideoUrl(uri);
                    config.setBgVideoParallax(BbgVideoParallax);
                } else if (BbgSlides != null) {
                    // The video could not be cached, so the slides are used instead.
                    config.setBgSlides(BbgSlides);
                    config.setBgSlidesTransition(BbgSlidesTransition);
                }
            } else {
                // With no slides either, both background fields stay null and the transition keeps
                // its default of 300.
                if (BbgSlides != null) {
                    config.setBgSlides(BbgSlides);
                    config.setBgSlidesTransition(BbgSlidesTransition);
                }
            }

            config.setSplashMinShowTime(BsplashMinShowTime);
            config.setAppIcon(BappIcon);
            config.setAppTitle(BappTitle);
            config.setDarkTheme(BdarkTheme);
            config.setSplashLogo(BsplashLogo);
            config.setEnableGuest(BenableGuest);
            config.setLandingPage(BlandingPage);
            config.setMuliptleAccount(BmuliptleAccount);
            config.setWebView(Bwebview);
            config.setDarkMode(BdarkModeOrdinal);
            // When never set explicitly, going in directly follows enableGuest. So
            // setEnableGuest(true) alone makes goInDirectlyWhenGuest() return true.
            if(!setsGoInDirectlyWhenGuest)
                BgoinDirectly = BenableGuest;
            config.setGoInDirectly(BgoinDirectly);
            config.setClearTaskAfterLogin(BclearTaskAfterLogin);
            return config;
        }
    }

    private void setClearTaskAfterLogin(boolean bclearTaskAfterLogin)
    {
        this.clearTaskAfterLogin = bclearTaskAfterLogin;
    }

    private void setDarkMode(WEBVIEW_DARKMODE darkmode)
    {
       // A null mode passed to setWebViewLoginForceDarkmode makes this line throw a
       // NullPointerException during build.
       this.darkModeOrdinal = darkmode.ordinal();
    }


    private void setSplashMinShowTime(long splashMinShowTime) {
        this.splashMinShowTime = splashMinShowTime;
    }

    private void setSplashLogo(int splashLogo) {
        this.splashLogo = splashLogo;
    }

    /**
     * Public, unlike most setters here, so the icon can still change after build.
     */
    public void setAppIcon(int appIcon) {
        this.appIcon = appIcon;
    }

    private void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }

    private void setBgSlides(String[] bgslides) {
        this.bgSlides = bgslides;
    }

    private void setBgSlidesTransition(long bgSlidesTransition) {
        this.bgSlidesTransition = bgSlidesTransition;
    }

    private void setBgVideoUrl(String videoresource) {
        this.bgVideoUrl = videoresource;
    }

    private void setBgVideoParallax(boolean parallax) {
        this.bgVideoParallax = parallax;
    }

    private void setLandingPage(Intent intent) {
        this.landingPage = intent;
    }

    private void setAppTitle(int appTitle) {
        this.appTitle = appTitle;
    }

    private void setEnableGuest(boolean enableGuest) {
        this.enableGuest = enableGuest;
    }

    /**
     * Public, so the web view login flag can still change after build.
     */
    public void setWebView(boolean webview) {
        this.webView = webview;
    }

    private void setGoInDirectly(boolean b) {
        this.goInDirectly = b;
    }

    private void setMuliptleAccount(boolean b)
    {
        this.muliptleAccount = b;
    }
}
