/*
 * Works out which backend and third-party service settings the app uses, reading them from
 * preferences and falling back to production. On construction it imports a one-off properties file
 * from the app's private files directory into preferences and then deletes it, so the getters see
 * the imported values. Every third-party getter other than the Contentful one reads from
 * serverEnvironment, which is rebuilt on each access from the stored environment name and an
 * optional base URL override.
 */
package com.daltanor.cortex.configuration

import android.util.Log
import app.config.GoldEnvironment
import app.config.TapjoyEnvironment
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.data.CortexPreferences
import java.io.File
import java.io.FileInputStream
import java.util.Properties
import okhttp3.internal.closeQuietly
import timber.log.Timber
import app.config.ContentfulEnvironment
import app.config.TournamentEnvironment as GoamaEnvironment
import app.config.AppIdEnvironment as FyberFairbidEnvironment
import app.config.AppIdVariant as FyberMarketplaceEnvironment
import app.config.RazerIdEnvironment as RazerIDEnvironment

/**
 * This class is a central point of accessing app's configuration
 */

class AppEnvironment(
    val app: CortexApplication,
    val pref: CortexPreferences
) {
    companion object {
        private const val RAZER_CONFIG_FILE = "razer_config.properties"
    }

    private val TAG = "AppConfig"

    /**
     * The import runs before any getter can be read, so values from the file are already in
     * preferences when serverEnvironment is first computed.
     */
    init {
        loadDeprecatedConfigFile()
    }

    val defaultServerEnvironment: ServerEnvironment
        get() = ServerEnvironment.PROD

    /**
     * An unset or unknown name falls back to PROD. A stored override replaces only
     * graphQLCortexUrl and keeps every other field of the matched environment.
     */
    val serverEnvironment: ServerEnvironment
        get() = ServerEnvironment.findByName(pref.serverEnvironment)
            ?.let { environment ->
                pref.serverBaseUrlOverride?.let { environment.copy(graphQLCortexUrl = it) } ?: environment
            } ?: defaultServerEnvironment

    val contentfulEnvironment: ContentfulEnvironment
        get() = ContentfulEnvironment.MASTER

    val goamaEnvironment: GoamaEnvironment?
        get() = serverEnvironment.goamaEnvironment

    /**
     * The four override preferences are passed positionally, so their order must match the first
     * four parameters of the copy.
     */
    val razerGoldEnvironment: GoldEnvironment?
        get() = serverEnvironment.razerGoldEnvironment?.copy(
            pref.getString(CortexPreferences.PREF_RAZER_GOLD_BASE_URL_OVERRIDE),
            pref.getString(CortexPreferences.PREF_RAZER_GOLD_BASE_API_URL_OVERRIDE),
            pref.getString(CortexPreferences.PREF_RAZER_GOLD_BASE_IMAGE_URL_OVERRIDE),
            pref.getString(CortexPreferences.PREF_RAZER_GOLD_BASE_PERMALINK_URL_OVERRIDE))

    val razerIDEnvironment: RazerIDEnvironment
        get() = serverEnvironment.razerIDEnvironment

    val fyberMarketplaceEnvironment: FyberMarketplaceEnvironment?
        get() = serverEnvironment.fyberMarketplaceEnvironment

    val fyberFairbidEnvironment: FyberFairbidEnvironment?
        get() = serverEnvironment.fyberFairbidEnvironment

    val tapjoyEnvironment: TapjoyEnvironment?
        get() = serverEnvironment.tapjoyEnvironment


    /**
     * Returns true only when the file existed, was loaded and was then deleted. A missing file,
     * any exception or a failed delete gives false.
     */
    @Suppress("NAME_SHADOWING")
    fun loadDeprecatedConfigFile(): Boolean {
        val filesDir = app.filesDir
        val file = File(filesDir.absolutePath, RAZER_CONFIG_FILE)

        try {
            if (file.exists().not()) {
                Log.v(TAG, "Local config file does not exist. ${file.absolutePath}")
                return false
            }

            val props = Properties()
            val inStream = FileInputStream(file)
            try {
                props.load(inStream)
            } finally {
                inStream.closeQuietly()
            }

            // No key is filtered out: every property in the file is written to preferences under
            // its own name.
            val keys = props.keys.map { key -> key.toString() }
            val configs = keys.mapNotNull { key ->
                props[key]?.let { it ->
                    key to it.toString()
                }
            }

            configs.forEach {
                Log.v(TAG, "Added pref. $it")
                pref.setString(it.first, it.second)
            }

            // Deleting makes the import one-shot. If the delete fails, the result is false and the
            // same file is imported again on the next construction.
            return file.delete()
        } catch (e: Exception) {
            // Exceptions are logged and swallowed. Preferences written before the failure stay
            // set.
            Timber.w(e)
        }
        return false
    }
}
