package com.daltanor.cortex.jobs

import com.daltanor.cortex.start.PhoneStartRunner
import org.junit.runners.model.FrameworkMethod
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import stubservers.StubServers
import java.io.File
import java.nio.file.Path

/**
 * The start runner with the stand-in servers: once per test JVM, starts them all on free loopback
 * ports and points start.settings (the settings file StandInSettingsInstrumentation puts into the
 * app's files directory before Application.onCreate) and start.accountSettings (the account
 * library's preferences, put in place at the same moment) at their addresses; the JVM's trust store
 * takes their TLS certificate. A test that reads [servers] gets these same servers (the runner and
 * the servers' classes are not loaded again in the test's sandbox).
 */
class JobsRunner(testClass: Class<*>) : PhoneStartRunner(testClass) {

    companion object {
        val servers: StubServers by lazy {
            StubServers(Path.of("stubs/servers/data"), "127.0.0.1", 0).also { servers ->
                val file = File.createTempFile("razer_config", ".properties")
                file.writeText(servers.appSettings().entries.joinToString("\n", postfix = "\n") { "${it.key}=${it.value}" })
                file.deleteOnExit()
                System.setProperty("start.settings", file.path)
                val account = File.createTempFile("account_settings", ".properties")
                account.writeText(servers.accountSettings().entries.joinToString("\n", postfix = "\n") { "${it.key}=${it.value}" })
                account.deleteOnExit()
                System.setProperty("start.accountSettings", account.path)
                // The start trusts the servers' TLS certificate.
                PhoneStartRunner.trust(servers.certificate().toFile())
            }
        }
    }

    init {
        servers
    }

    /**
     * The runner and the servers stay outside the test's sandbox: a test that reads [servers] gets
     * the servers started here (a copy of this class loaded in the sandbox would start others).
     */
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass(JobsRunner::class.java.name).doNotAcquireClass(Companion::class.java.name)
            .doNotAcquirePackage("stubservers.")
            .build()
}
