package app.config;

import java.util.Collections;
import java.util.List;

/**
 * The Gold service (wallet website, REST API, catalog images and permalinks) of a server
 * environment. QA goes with the test backends, PROD with the production ones.
 */
public enum GoldEnvironment {

    QA("https://qa.gold.vendor.example",
            "https://qa-api.gold.vendor.example/",
            "https://qa-images.gold.vendor.example/",
            "https://qa.gold.vendor.example/"),
    PROD("https://gold.vendor.example",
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
