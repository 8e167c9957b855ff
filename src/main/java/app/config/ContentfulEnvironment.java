/*
 * Holds a CDA token, space ID and environment name for the Contentful content service for its one
 * MASTER constant, each read through a getter.
 */
package app.config;

public enum ContentfulEnvironment {

    /**
     * Arguments go in constructor order: token, then space ID, then environment name.
     */
    MASTER("YOUR_CDA_TOKEN", "YOUR_SPACE_ID", "master");

    private final String cdaToken;
    private final String spaceId;
    private final String environment;

    ContentfulEnvironment(String cdaToken, String spaceId, String environment) {
        this.cdaToken = cdaToken;
        this.spaceId = spaceId;
        this.environment = environment;
    }

    public final String getCdaToken() {
        return cdaToken;
    }

    public final String getEnvironment() {
        return environment;
    }

    public final String getSpaceId() {
        return spaceId;
    }
}
