/*
 * Fetches silver catalogs and keeps the latest successful result in a BehaviorSubject. When a
 * later fetch fails, it can fall back to that cached copy.
 */
package achievement

import app.config3.GoldCatalogRepositoryImpl as GoldCatalogRepository
import com.daltanor.cortex.models.api.gold.Catalogs
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

class SilverCatalogCache(
    private val silverCatalogSource: GoldCatalogRepository
) {

    /**
     * Catalog subject.
     */
    private val catalogsSubject = BehaviorSubject.create<Catalogs>()
    private val catalogsLazy = lazy { catalogsSubject }

    fun fetchCatalogs(useCache: Boolean = true): Single<Catalogs> {
        return silverCatalogSource.getCatalogs()
                .doOnSuccess(catalogsSubject::onNext)
                .onErrorResumeNext { error ->
                    val catalogs = catalogsSubject.value
                    // Example: a failed fetch with useCache true and a cached non-empty catalog
                    // list returns the cache. With no cache, a null or empty list, or useCache
                    // false, the original error passes through.
                    val shouldUseCache = useCache && catalogs != null && catalogs.catalogs?.isNotEmpty() == true
                    if (shouldUseCache) Single.just(catalogs) else Single.error(error)
                }
    }

    val catalogs by catalogsLazy
}
