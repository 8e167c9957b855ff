package ads;

import com.daltanor.cortex.CortexApplication;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a new EventBus from the application alone on each get(). This EventBus is a separate type
 * from the EventBus2 made by SessionFactory.
 */
public final class ApplicationScopedFactory implements Factory<EventBus> {
    private final Provider<CortexApplication> application;

    public ApplicationScopedFactory(Provider<CortexApplication> application) {
        this.application = application;
    }

    @Override
    public EventBus get() {
        return newInstance(application.get());
    }

    public static ApplicationScopedFactory create(Provider<CortexApplication> application) {
        return new ApplicationScopedFactory(application);
    }

    public static EventBus newInstance(CortexApplication application) {
        return new EventBus(application);
    }
}
