/*
 * Lets a tester device push a small set of configuration values by dropping a properties file into
 * /data/local/tmp. Only when the tester-badge app is installed, setup renames a file with the
 * legacy name to the current name, starts a FileObserver on that file, and loads it once if it
 * exists. Each load is a Completable that applies only the keys in externalSupportedPref and then
 * records the file's modification time, so an unchanged file is not applied twice. Files last
 * modified more than 15 minutes ago are rejected.
 */
package com.daltanor.cortex.configuration

import android.os.FileObserver
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.utils.GameUtils
import app.util.addTo
import com.daltanor.cortex.utils.now
import com.daltanor.cortex.utils.toDebugTimeString
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.StringReader
import java.util.Properties
import org.threeten.bp.Duration
import timber.log.Timber

class OuyaDeviceConfig(val app: CortexApplication, val cortexPref: CortexPreferences) {
    private val TRANSIENT_CONFIG_PATH = "/data/local/tmp"

    private val OLD_CONFIG_FILE = "ouya_config.properties"
    private val RAZER_CONFIG_FILE = "razer_config.properties"
    private val PREF_LAST_LOCAL_CONFIG_FILE_MODIFIED = "PREF_LAST_LOCAL_CONFIG_FILE_MODIFIED"

    private val externalConfigFile: File
        get() = File(TRANSIENT_CONFIG_PATH, OLD_CONFIG_FILE)

    private val localConfigFile: File
        get() = File(TRANSIENT_CONFIG_PATH, RAZER_CONFIG_FILE)

    /**
     * Kept in a field so the observer stays referenced while it watches, because an unreferenced
     * FileObserver can be garbage-collected and stop delivering events.
     */
    private var localConfigObserver: FileObserver? = null


    /*
       If a pref key is not in here, the external config file will not be able to set it
      */
    val externalSupportedPref: Set<String> by lazy {
        // Keys from the file are trimmed before they are checked against this set.
        setOf(
            "ENVIRONMENT",
            "pref_server_base_url_override"
        )
    }

    private val disposable = CompositeDisposable()

    init {
        if (GameUtils.isTesterBadgeAppInstalled(app)) {
            setup()
        }
    }


    private fun loadLocalConfig(): Completable {
        return Completable.fromCallable {

            val lastModified = localConfigFile.lastModified()
            Timber.v("loadLocalConfig: ${lastModified.toDebugTimeString()}")
            // The times are compared in whole seconds. For example, 1700000000500 and
            // 1700000000999 both divide to 1700000000 and count as the same file. The default -1
            // divides to 0, so a file whose lastModified is 0 (as for a missing file) is also
            // treated as already read.
            if (lastModified / 1000 == cortexPref.getLong(PREF_LAST_LOCAL_CONFIG_FILE_MODIFIED, -1) / 1000) {
                // Throwing turns the Completable into an error. Subscribers only log it, and
                // nothing is applied or recorded.
                throw java.lang.Exception(localConfigFile.absolutePath + " already read. Config file last mod on "
                        + lastModified.toDebugTimeString())
            }

            // reject config files older than the allowed age
            val allowedAge = Duration.ofMinutes(15)
            // A file modified 20 minutes ago gives 1,200,000 ms, which is more than 900,000, so it
            // is rejected. Its time is not stored, so a later write can still be applied.
            if (now() - lastModified > allowedAge.toMillis()) {
                throw java.lang.Exception("Config file was created on " + lastModified.toDebugTimeString() + ". it is too old.")
            }

            val props = Properties()
            props.load(StringReader(localConfigFile.readText()))
            Timber.w("loadLocalConfig: Loading ${props.size} key(s)")
            props.forEach {
                val key = it.key
                if(key is String && externalSupportedPref.contains(key.trim())) {
                    // A value that is not a String becomes null and is passed to setString as
                    // null.
                    val value = (props[key] as? String)?.trim()
                    Timber.w("loadLocalConfig: applying $key=${value}")
                    cortexPref.setString(key.trim(), value?.trim())
                }
            }
            // This is stored even when no key matched the allow-list, so the same file is not read
            // again.
            cortexPref.setLong(PREF_LAST_LOCAL_CONFIG_FILE_MODIFIED, lastModified)

            if(props.size > 0)
                // The count is every property in the file, including the ones that were ignored.
                app.debugToast("${props.size} props applied ${localConfigFile.name}(mod=${lastModified.toDebugTimeString()})")
        }
    }


    private fun setup() {
        // Import external config file if found
        val externalConfigFile = this.externalConfigFile

        if (externalConfigFile.exists()) {
            Timber.i("External config file found. ${externalConfigFile.absolutePath}")
            // If the rename fails, the legacy file stays where it is, and only the current file
            // name is watched and loaded.
            if (!externalConfigFile.renameTo(localConfigFile)) {
                Timber.w("Failed to import external config file to ${localConfigFile.absolutePath}")
            } else Timber.w("External file moved to ${localConfigFile.absolutePath}")
        }

        try {
            localConfigObserver = object : FileObserver(localConfigFile.path) {
                override fun onEvent(event: Int, path: String?) {
                    Timber.v("File change detected in $localConfigFile. Event=$event")
                    when (event) {
                        // Only a completed write triggers a reload. Other events are only logged.
                        FileObserver.CLOSE_WRITE -> {
                            // observeOn moves only the completion callbacks. The callable itself
                            // runs on the thread that subscribes, here the observer's event
                            // thread.
                            loadLocalConfig().observeOn(Schedulers.computation()).subscribe({

                            }, {
                                Timber.w(it)
                            }).addTo(disposable)
                        }
                    }
                }
            }
            localConfigObserver?.startWatching()
        } catch (e: Throwable) {
            Timber.i(e)
        }

        if (localConfigFile.exists()) {
            Timber.v("Loading initial config. File ${localConfigFile.absolutePath} exists")
            // Without subscribeOn, this initial load runs synchronously inside the constructor's
            // thread, and its subscription is not added to disposable.
            loadLocalConfig().subscribe({

            }, {
                Timber.w(it)
            })
        }
    }

}
