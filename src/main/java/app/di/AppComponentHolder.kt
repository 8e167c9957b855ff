package app.di

import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.di.ApplicationComponent
import com.daltanor.cortex.di.DependencyInjector

/**
 * The app has one object graph, DaggerApplicationComponent, held by DependencyInjector. This holder hands out the
 * same graph under each name its callers use: component, component(), getComponent(), getAppComponent(),
 * appComponent, getInstance() and instance.
 */
object AppComponentHolder {
    val component: ApplicationComponent
        @JvmName("componentProperty") get() = getComponent()
    val appComponent: ApplicationComponent
        @JvmName("appComponentProperty") get() = getComponent()
    val instance: ApplicationComponent
        @JvmName("instanceProperty") get() = getComponent()

    fun component(): ApplicationComponent = getComponent()
    fun getAppComponent(): ApplicationComponent = getComponent()
    fun getInstance(): ApplicationComponent = getComponent()

    @JvmStatic
    fun getComponent(): ApplicationComponent {
        // Throws until init has run, so init must come before any access.
        return DependencyInjector.get()
    }

    @JvmStatic
    fun init(cortexApp: CortexApplication) {
        DependencyInjector.initialize(cortexApp)
    }
}
