package com.daltanor.cortex.start

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.io.File
import java.lang.reflect.Method

/**
 * Robolectric as a phone starts the app: the content providers the manifest declares (androidx
 * startup's InitializationProvider for WorkManager and the process lifecycle, the app's own) are
 * created before Application.onCreate. Plain Robolectric leaves them out. Each activity gets an
 * activity context of its own (associated with the display, so Context.getDisplay answers), as on
 * a phone; plain Robolectric gives activities the application's context.
 */
open class PhoneStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    companion object {
        /**
         * The start trusts [certificate] (the stand-in servers'): the JVM's trust store becomes the JDK's CAs and it,
         * where the app's https clients look.
         */
        fun trust(certificate: File) {
            val trust = java.security.KeyStore.getInstance("PKCS12").apply { load(null, null) }
            val jdk = File(System.getProperty("javax.net.ssl.trustStore") ?: "${System.getProperty("java.home")}/lib/security/cacerts")
            val cas = java.security.KeyStore.getInstance(jdk, (System.getProperty("javax.net.ssl.trustStorePassword") ?: "changeit").toCharArray())
            cas.aliases().toList().forEach { trust.setCertificateEntry(it, cas.getCertificate(it)) }
            trust.setCertificateEntry("stand-in-servers", certificate.inputStream()
                .use { java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(it) })
            val store = File.createTempFile("truststore", ".p12")
            store.outputStream().use { trust.store(it, "changeit".toCharArray()) }
            store.deleteOnExit()
            System.setProperty("javax.net.ssl.trustStore", store.path)
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        }
    }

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
