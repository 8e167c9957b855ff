package stubservers

import app.config.GoldEnvironment
import app.util.createGson
import com.daltanor.cortex.network.RazerGoldApiInterface
import java.nio.file.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's RazerGoldApiInterface, built as NetworkModule.provideRetrofit builds it (base URL from the
 * GoldEnvironment with the API address overridden, as AppEnvironment does from its setting; async Rx
 * calls; the app's Gson), against the Gold stand-in, reading the Silver catalog into Catalogs.
 */
class GoldServerTest {

    @Test
    fun catalogsReadIntoTheAppModel() {
        GoldServer(Path.of("stubs/servers/data/gold.json")).open("127.0.0.1", 0).use { server ->
            val env = GoldEnvironment.PROD.copy(null, server.apiUrl(), null, null)
            val api = Retrofit.Builder()
                .baseUrl(env.apiUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .build()
                .create(RazerGoldApiInterface::class.java)
            val catalogs = api.razerSilverCatalogs.blockingGet()
            assertTrue(catalogs.cats!!.any { it.text == "Popular" })
            val first = catalogs.getSortedCatalogsByPosition()!!.first()
            assertEquals("cat-001", first.rawId)
            assertEquals("Starfall Tactics 500 Gems", first.title)
        }
    }
}
