/*
 * Pairs STAGING and PROD with an app ID string that getAppId returns unchanged.
 */
package app.config;

public enum AppIdEnvironment {

    STAGING("YOUR_STAGING_APP_ID"),
    PROD("YOUR_PROD_APP_ID");

    private final String appId;

    AppIdEnvironment(String appId) {
        this.appId = appId;
    }

    public final String getAppId() {
        return appId;
    }
}
