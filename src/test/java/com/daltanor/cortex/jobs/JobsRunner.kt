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
                // The phone trusts the servers' TLS certificate, as one with it installed does: the JVM's trust store
                // (the JDK's CAs and it), where the app's https clients look.
                val trust = java.security.KeyStore.getInstance("PKCS12").apply { load(null, null) }
                val jdk = File(System.getProperty("javax.net.ssl.trustStore") ?: "${System.getProperty("java.home")}/lib/security/cacerts")
                val cas = java.security.KeyStore.getInstance(jdk, (System.getProperty("javax.net.ssl.trustStorePassword") ?: "changeit").toCharArray())
                cas.aliases().toList().forEach { trust.setCertificateEntry(it, cas.getCertificate(it)) }
                trust.setCertificateEntry("stand-in-servers", servers.certificate().toFile().inputStream()
                    .use { java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(it) })
                val store = File.createTempFile("truststore", ".p12")
                store.outputStream().use { trust.store(it, "changeit".toCharArray()) }
                store.deleteOnExit()
                System.setProperty("javax.net.ssl.trustStore", store.path)
                System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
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
