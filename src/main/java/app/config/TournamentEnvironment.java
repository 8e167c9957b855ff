/*
 * Describes three tournament setups, two for staging and one for production. Each carries an app
 * ID, a handshake flag, a launch URL and an API base URL, all read through getters.
 */
package app.config;

public enum TournamentEnvironment {

    /**
     * The two staging constants share both URLs and differ only in app ID; every constant sets the
     * handshake flag to true.
     */
    STAGING_TEST("YOUR_TEST_APP_ID", true, "https://staging.go-games.gg/tournament", "https://api.staging.go-games.gg"),
    STAGING("YOUR_APP_ID", true, "https://staging.go-games.gg/tournament", "https://api.staging.go-games.gg"),
    PROD("YOUR_APP_ID", true, "https://go-games.gg/tournament", "https://api.go-games.gg");

    private final String appId;
    private final boolean isLaunchWithHandshake;
    private final String launchUrl;
    private final String apiUrl;

    TournamentEnvironment(String appId, boolean isLaunchWithHandshake, String launchUrl, String apiUrl) {
        this.appId = appId;
        this.isLaunchWithHandshake = isLaunchWithHandshake;
        this.launchUrl = launchUrl;
        this.apiUrl = apiUrl;
    }

    public final String getApiUrl() {
        return apiUrl;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getLaunchUrl() {
        return launchUrl;
    }

    public final boolean isLaunchWithHandshake() {
        return isLaunchWithHandshake;
    }
}
