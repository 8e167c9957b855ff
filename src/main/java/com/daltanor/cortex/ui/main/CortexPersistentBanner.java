/*
 * A main-screen persistent banner identified by a string id, with an optional PersistentBanner.
 * The one-argument constructors leave the banner null, and the PersistentBannerType constructor
 * uses the enum constant's name as the id.
 */
package com.daltanor.cortex.ui.main;

import com.daltanor.cortex.models.cms.PersistentBanner;

public final class CortexPersistentBanner implements MainPersistentBanner {
    private final String id;
    private final PersistentBanner persistentBanner;

    public CortexPersistentBanner(String id, PersistentBanner persistentBanner) {
        this.id = id;
        this.persistentBanner = persistentBanner;
    }

    public final String getId() {
        return id;
    }

    public CortexPersistentBanner(String id) {
        this(id, null);
    }

    public CortexPersistentBanner(PersistentBannerType persistentBannerType) {
        this(persistentBannerType.name());
    }

    public final PersistentBanner getPersistentBanner() {
        return persistentBanner;
    }
}
