package ads;

import com.daltanor.cortex.CortexApplication;

import inject.Provider2;

import binding.Factory;

/**
 * Builds a new EventBus from the application alone on each get(). This EventBus is a separate type
 * from the EventBus2 made by SessionFactory.
 */
public final class ApplicationScopedFactory implements Factory<EventBus> {
    private final Provider2<CortexApplication> application;

    public ApplicationScopedFactory(Provider2<CortexApplication> application) {
        this.application = application;
    }

    @Override
    public EventBus get() {
        return newInstance(application.get());
    }

    public static ApplicationScopedFactory create(Provider2<CortexApplication> application) {
        return new ApplicationScopedFactory(application);
    }

    public static EventBus newInstance(CortexApplication application) {
        return new EventBus(application);
    }
}
