/*
 * Loads the silver catalogs from the gold API and tags each catalog with the configured
 * environment. getCatalogs checks the environment and the VPN state before calling the API. A QA
 * environment without a detected VPN fails, and a null environment yields an empty result.
 * Otherwise the response is rewritten in place and errors are logged.
 */
package app.config3

import ads.NetworkMonitor as NetworkManager
import app.config.GoldEnvironment
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.models.api.gold.Catalogs
import com.daltanor.cortex.network.RazerGoldApiInterface
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class GoldCatalogRepositoryImpl constructor(
    private val networkManager: NetworkManager,
    private val environment: GoldEnvironment?,
    private val razerGoldApi: RazerGoldApiInterface
) {

    fun getCatalogs(): Single<Catalogs> {
        val vpnEnabled = networkManager.isVpnDetected()

        // If QA environment is requested but VPN is not enabled, then return error
        if (environment == GoldEnvironment.QA && !vpnEnabled) {
            return Single.error(FeatureNotAvailableException("Silver Catalog on QA env needs VPN enabled"))
        }

        // If environment is not set, then return empty catalogs
        environment ?: run {
            Timber.w("RazerGoldEnvironment is null")
            return Single.just(Catalogs.EMPTY)
        }

        return razerGoldApi.getRazerSilverCatalogs()
            .map { it.applyEnvironment(environment) }
            .subscribeOn(Schedulers.io())
            .doOnError { Timber.w(it) }
    }

    /**
     * Mutates each catalog in place and returns the same instance; a null catalogs list is left
     * untouched.
     */
    private fun Catalogs.applyEnvironment(environment: GoldEnvironment): Catalogs {
        catalogs?.forEach { it.applyEnvironment(environment) }
        return this
    }
}
