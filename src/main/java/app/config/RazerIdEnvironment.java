package app.config;

/**
 * The Razer ID (account) environment a server environment signs in against; every
 * ServerEnvironment names PROD.
 */
public enum RazerIdEnvironment {
    PROD
}
