/*
 * Pairs an optional security Provider with an optional SecureRandom; the no-argument constructor
 * leaves both null, and getProvider returns whatever was given.
 */
package app.security;

import java.security.Provider;
import java.security.SecureRandom;

public class SecureRandomConfig {
    private Provider provider;
    private SecureRandom random;

    public SecureRandomConfig() {
        this(null, null);
    }

    public SecureRandomConfig(Provider provider, SecureRandom random) {
        this.provider = provider;
        this.random = random;
    }

    public Provider getProvider() {
        return this.provider;
    }

    public SecureRandom getRandom() {
        // With no random supplied, every call builds and returns a separate SecureRandom instead
        // of storing one.
        if (this.random == null) {
            return new SecureRandom();
        }

        return this.random;
    }
}
