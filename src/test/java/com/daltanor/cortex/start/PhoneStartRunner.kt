package com.daltanor.cortex.start

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Robolectric as a phone starts the app: the content providers the manifest declares (androidx
 * startup's InitializationProvider for WorkManager and the process lifecycle, the app's own) are
 * created before Application.onCreate. Plain Robolectric leaves them out. Each activity gets an
 * activity context of its own (associated with the display, so Context.getDisplay answers), as on
 * a phone; plain Robolectric gives activities the application's context.
 */
open class PhoneStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        System.setProperty("robolectric.createActivityContexts", "true")
        (sandbox as? AndroidSandbox)?.testEnvironment?.let { environment ->
            environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
                .invoke(environment, true)
        }
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    /** As the app's process ends after a phone's run: the activities the test started are destroyed. */
    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        runCatching {
            val starter = bootstrappedMethod.declaringClass.classLoader.loadClass("com.daltanor.cortex.start.AppStarter")
            starter.getMethod("endAll").invoke(starter.getField("INSTANCE").get(null))
        }.onFailure { println("start: the test's activities were not ended: $it") }
        super.afterTest(method, bootstrappedMethod)
    }
}
