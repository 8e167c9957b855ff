package stubservers

import androidx.test.core.app.ApplicationProvider
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.di.ApplicationComponent
import com.daltanor.cortex.di.DependencyInjector
import java.io.File
import java.util.Properties
import javax.inject.Provider
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation

/**
 * The app's own object graph, pointed at the stand-in servers by the app's own settings: writes
 * [settings] as files/razer_config.properties, where AppEnvironment reads them, then builds the graph
 * again as CortexApplication does (DependencyInjector.initialize), so its clients are made with them.
 */
object AppGraph {

    /**
     * Robolectric creates the real CortexApplication without running its onCreate, whose SDK start-up
     * stops under Robolectric (UiCore starts the Facebook SDK, and the manifest gives no client token);
     * [start] does onCreate's first step, the graph and AppEnvironment. Used through @Config(shadows = ...).
     */
    @Implements(android.app.Instrumentation::class)
    class GraphOnly : ShadowInstrumentation() {
        @Implementation
        fun callApplicationOnCreate(app: android.app.Application) = Unit
    }

    fun start(settings: Map<String, String>): ApplicationComponent {
        val app = ApplicationProvider.getApplicationContext<CortexApplication>()
        val props = Properties().apply { putAll(settings) }
        File(app.filesDir, "razer_config.properties").outputStream().use { props.store(it, null) }
        DependencyInjector.initialize(app)
        return DependencyInjector.get().also { it.appEnvironment() }
    }

    /**
     * The graph's binding [name] (a provider field of DaggerApplicationComponent): what the graph hands
     * the classes it injects. The component declares no getter for these clients.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> ApplicationComponent.binding(name: String): T =
        (javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as Provider<T>).get()
}
