/*
 * Holder for third-party sign-in settings that callers can only read. Instances come only from the
 * nested Builder, because the constructor is private. build copies each Builder value into a new
 * config and picks the SSI callback URL from the staging flag, so the callback cannot be set
 * directly. Builder fields that were never set leave the matching getters returning null, and
 * staging defaults to false.
 */
package com.tallavik.android.auth.base;

/**
 * Base configuration for third party oauth2 services, like Facebook, Google & Wechat
 */
public class BaseAuthConfig
{
    private boolean isStaging;
    /**
     * Derived in build from the staging flag and read through ssiRedirectUri.
     */
    private String ssiCallback;
    private String facebookid;
    private String googleid;
    private String twitchid;
    private String wechatid;
    private String wechatSecret;

    public boolean isStaging()
    {
        return isStaging;
    }

    public String ssiRedirectUri()
    {
        return ssiCallback;
    }

    public String getFacebookid()
    {
        return facebookid;
    }

    public String getTwitchid()
    {
        return twitchid;
    }

    public String getGoogleid()
    {
        return googleid;
    }

    public String getWechatid()
    {
        return wechatid;
    }

    public String getWechatSecret()
    {
        return wechatSecret;
    }

    /**
     * Private, so instances come only from Builder.build.
     */
    private BaseAuthConfig()
    {
        isStaging = false;
    }

    public static class Builder
    {
        private boolean bStaging;
        private String bFacebookId;
        private String bTwitchid;
        private String bGoogleId;
        private String wechatId;
        private String wechatSecret;

        public Builder setIsStaging(boolean staging)
        {
            bStaging = staging;
            return this;
        }

        public Builder setFacebookid(String facebookId)
        {
            bFacebookId = facebookId;
            return this;
        }

        public Builder setTwitchid(String twitchid)
        {
            bTwitchid = twitchid;
            return this;
        }

        /**
         * The id and secret are set together, and a later call replaces both.
         */
        public Builder setWechatId(String id, String secret)
        {
            wechatId = id;
            wechatSecret = secret;
            return this;
        }

        public Builder setGoogleid(String googleId)
        {
            bGoogleId = googleId;
            return this;
        }

        /**
         * Each call returns a new object, so one Builder can produce several configs, and later
         * changes to the Builder do not affect configs already built.
         */
        public BaseAuthConfig build()
        {
            BaseAuthConfig config = new BaseAuthConfig();
            config.isStaging = bStaging;
            // Staging selects the staging host; otherwise the production host is used.
            if (config.isStaging)
            {
                config.ssiCallback =
                    "https://oauth2-staging.vendor.example/thirdparty_callback"
                        .replace("exampleapi", "exampleapp");
            }
            else
            {
                config.ssiCallback =
                    "https://oauth2.vendor.example/thirdparty_callback";
            }
            config.facebookid = bFacebookId;
            config.googleid = bGoogleId;
            config.twitchid = bTwitchid;
            config.wechatid = wechatId;
            config.wechatSecret = wechatSecret;
            return config;
        }
    }
}
