package ads;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.managers.RewardManager;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a new EventBus over the RewardManager's subjects on each get(). This EventBus is a
 * separate type from the AppEventBus made by SessionFactory.
 */
public final class ApplicationScopedFactory implements Factory<EventBus> {
    private final Provider<CortexApplication> application;

    private final Provider<RewardManager> rewardManager;

    public ApplicationScopedFactory(Provider<CortexApplication> application, Provider<RewardManager> rewardManager) {
        this.application = application;
        this.rewardManager = rewardManager;
    }

    @Override
    public EventBus get() {
        return newInstance(application.get(), rewardManager.get());
    }

    public static ApplicationScopedFactory create(Provider<CortexApplication> application, Provider<RewardManager> rewardManager) {
        return new ApplicationScopedFactory(application, rewardManager);
    }

    public static EventBus newInstance(CortexApplication application, RewardManager rewardManager) {
        return new EventBus(application, rewardManager);
    }
}
