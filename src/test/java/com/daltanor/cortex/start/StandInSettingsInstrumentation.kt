package com.daltanor.cortex.start

import android.app.Application
import android.app.Instrumentation
import android.content.Context
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation
import java.io.File
import java.util.Properties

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
        // The account library's server settings (-Dstart.accountSettings=<file>, default the stand-in
        // at its default port) go into its own preferences, where it reads them when the app sets it up (SynapseSDK).
        (System.getProperty("start.accountSettings") ?: "stubs/servers/account_settings.properties").let(::File).takeIf { it.isFile }?.let { file ->
            val settings = Properties().apply { file.inputStream().use(::load) }
            val prefs = app.getSharedPreferences("com.tallavik.cux.sharedprefs", Context.MODE_PRIVATE).edit()
            settings.forEach { (key, value) -> prefs.putString(key.toString(), value.toString()) }
            prefs.commit()
        }
        // A fresh process: the account library's process-wide objects made for an earlier test's
        // app go, and the device has its ANDROID_ID (Robolectric gives none), as a phone has: each
        // test's its own phone, so the device's guest (the account stand-in keys it by this id) is a
        // new one, as on a first start, whatever an earlier test's guest did (its welcome gift).
        for (name in listOf("com.tallavik.android.auth.certificate.CertAuthenticationModel", "com.tallavik.android.auth.model.ModelCache",
                "com.tallavik.android.auth.utils.ConfigurationHelper", "com.tallavik.android.core.SynapseSDK",
                "com.tallavik.android.core.Authentication")) {
            Class.forName(name).getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID,
            java.util.UUID.randomUUID().toString().replace("-", "").take(16))
        // Google Play as a phone has it: Play services and the Play Store, at the version the app's Play services
        // library needs and signed with Google's certificate, which that library checks (GoogleApiAvailability).
        val google = android.content.pm.Signature(java.util.Base64.getMimeDecoder().decode(javaClass.getResource("google-play.pem")!!
            .readText().substringAfter("-----BEGIN CERTIFICATE-----").substringBefore("-----END CERTIFICATE-----")))
        for (name in listOf("com.google.android.gms", "com.android.vending")) {
            org.robolectric.Shadows.shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply {
                packageName = name
                @Suppress("DEPRECATION")
                versionCode = com.google.android.gms.common.GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE
                @Suppress("DEPRECATION")
                signatures = arrayOf(google)
                applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = name; enabled = true }
            })
        }
        // Play services answer their advertising-ID service (IAdvertisingIdService: 1 the id, 2 whether ad tracking is limited).
        val adId = java.util.UUID.randomUUID().toString()
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            android.content.Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
            android.content.ComponentName("com.google.android.gms", "com.google.android.gms.ads.identifier.service.AdvertisingIdService"),
            object : android.os.Binder() {
                override fun onTransact(code: Int, data: android.os.Parcel, reply: android.os.Parcel?, flags: Int): Boolean {
                    if (code != 1 && code != 2) return super.onTransact(code, data, reply, flags)
                    data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                    reply?.writeNoException()
                    if (code == 1) reply?.writeString(adId) else reply?.writeInt(0)
                    return true
                }
            })
        // A phone has been up a while when the app starts (Robolectric's clock starts at boot, where
        // the app drops the first second's taps as too quick after the last one, at 0).
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(10))
        app.onCreate()
    }
}
