package app.di

import com.daltanor.cortex.CortexApplication

object AppComponentHolder {
    private var component: AppComponent? = null

    @JvmStatic
    fun getComponent(): AppComponent {
        // Throws until init has run, so init must come before any access.
        return component ?: throw AssertionError("Component should be set before access")
    }

    @JvmStatic
    fun init(cortexApp: CortexApplication) {
        component = DaggerAppComponent.factory()
            .create(cortexApp)
    }
}
