package app.config;

import java.util.Collections;
import java.util.List;

/**
 * The Gold service (wallet website, REST API, catalog images and permalinks) of a server
 * environment. QA goes with the test backends, PROD with the production ones; copy gives one with
 * other addresses (settings of the app, see AppEnvironment).
 */
public final class GoldEnvironment {

    public static final GoldEnvironment QA = new GoldEnvironment("https://qa.gold.vendor.example",
            "https://qa-api.gold.vendor.example/",
            "https://qa-images.gold.vendor.example/",
            "https://qa.gold.vendor.example/");
    public static final GoldEnvironment PROD = new GoldEnvironment("https://gold.vendor.example",
            "https://api.gold.vendor.example/",
            "https://images.gold.vendor.example/",
            "https://gold.vendor.example/");

    private final String baseUrl;
    private final String baseApiUrl;
    private final String baseImageUrl;
    private final String basePermalinkUrl;

    GoldEnvironment(String baseUrl, String baseApiUrl, String baseImageUrl, String basePermalinkUrl) {
        this.baseUrl = baseUrl;
        this.baseApiUrl = baseApiUrl;
        this.baseImageUrl = baseImageUrl;
        this.basePermalinkUrl = basePermalinkUrl;
    }

    /**
     * This environment with each non-null address in place of its own; with none, this environment.
     */
    public final GoldEnvironment copy(String baseUrl, String baseApiUrl, String baseImageUrl, String basePermalinkUrl) {
        if (baseUrl == null && baseApiUrl == null && baseImageUrl == null && basePermalinkUrl == null) {
            return this;
        }
        return new GoldEnvironment(baseUrl != null ? baseUrl : this.baseUrl, baseApiUrl != null ? baseApiUrl : this.baseApiUrl,
                baseImageUrl != null ? baseImageUrl : this.baseImageUrl, basePermalinkUrl != null ? basePermalinkUrl : this.basePermalinkUrl);
    }

    /**
     * The Gold website, where wallets are created and catalog items redeemed.
     */
    public final String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The REST API.
     */
    public final String getBaseApiUrl() {
        return baseApiUrl;
    }

    public final String getApiUrl() {
        return baseApiUrl;
    }

    /**
     * Catalog image names are appended to this.
     */
    public final String getBaseImageUrl() {
        return baseImageUrl;
    }

    /**
     * Catalog permalinks are appended to this.
     */
    public final String getBasePermalinkUrl() {
        return basePermalinkUrl;
    }

    /**
     * The user's transaction history page on the website.
     */
    public final String getTransactionsUrl() {
        return baseUrl + "/transactions";
    }

    /**
     * Website paths that mean a Silver redeem succeeded, used when remote config gives none. None
     * are built in, so without remote config no redeem is detected.
     */
    public static List<String> defaultSilverRedeemSuccessPaths() {
        return Collections.emptyList();
    }
}
