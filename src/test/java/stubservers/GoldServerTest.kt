package stubservers

import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.network.RazerGoldApiInterface
import java.nio.file.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubservers.AppGraph.binding

/**
 * The app's RazerGoldApiInterface, as its object graph builds it (NetworkModule.providesRazerGoldRetrofit
 * on AppEnvironment.razerGoldEnvironment: its interceptors, app-wide error mapping and Gson), with the
 * pref_razer_gold_base_*_override settings pointing at the Gold stand-in; reads the Silver catalog
 * into the app's Catalogs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CortexApplication::class, shadows = [AppGraph.GraphOnly::class])
class GoldServerTest {

    @Test
    fun catalogsReadIntoTheAppModel() {
        GoldServer(Path.of("stubs/servers/data/gold.json"), Tokens(), null).open("127.0.0.1", 0).use { server ->
            val graph = AppGraph.start(mapOf("ENVIRONMENT" to "PROD",
                "pref_razer_gold_base_url_override" to server.baseUrl(),
                "pref_razer_gold_base_api_url_override" to server.apiUrl(),
                "pref_razer_gold_base_image_url_override" to server.baseUrl() + "/images/",
                "pref_razer_gold_base_permalink_url_override" to server.baseUrl() + "/"))
            val catalogs = graph.binding<RazerGoldApiInterface>("providesRazerGoldApiInterfaceProvider")
                .razerSilverCatalogs.blockingGet()
            assertTrue(catalogs.cats!!.any { it.text == "Popular" })
            val first = catalogs.getSortedCatalogsByPosition()!!.first()
            assertEquals("cat-001", first.rawId)
            assertEquals("Starfall Tactics 500 Gems", first.title)
        }
    }
}
