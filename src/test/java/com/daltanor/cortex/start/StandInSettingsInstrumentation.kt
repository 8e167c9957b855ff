package com.daltanor.cortex.start

import android.app.Application
import android.app.Instrumentation
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation
import java.io.File

/**
 * Host side of the start: right before Application.onCreate, puts the settings file for the
 * stand-in servers (stubs/servers/razer_config.properties, or -Dstart.settings=<file>) into the
 * app's files directory, where the app reads it at start (AppEnvironment), as an installed
 * settings file on a phone would be. Used through @Config(shadows = ...) by the start runner only.
 */
@Implements(Instrumentation::class)
class StandInSettingsInstrumentation : ShadowInstrumentation() {

    @Implementation
    fun callApplicationOnCreate(app: Application) {
        val source = File(System.getProperty("start.settings")?.takeIf { it.isNotBlank() }
            ?: "stubs/servers/razer_config.properties")
        if (source.isFile) {
            val target = File(app.filesDir, "razer_config.properties")
            source.copyTo(target, overwrite = true)
            println("start: settings ${source.path} -> ${target.path}")
        } else {
            println("start: no settings file at ${source.path}; the app keeps its own settings")
        }
        app.onCreate()
    }
}
