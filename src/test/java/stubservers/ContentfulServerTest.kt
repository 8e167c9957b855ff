package stubservers

import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.sources.ContentfulSource
import java.nio.file.Path
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubservers.AppGraph.binding

/**
 * The app's ContentfulSource, as its object graph builds it (its CDAClient on ContentfulEnvironment
 * with pref_contentful_base_url_override pointing at the CMS stand-in), reading the OOBE cards into
 * the app's NarrativeOOBECard model.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CortexApplication::class, shadows = [AppGraph.GraphOnly::class])
class ContentfulServerTest {

    @Test
    fun oobeCardsReadIntoTheAppModel() {
        ContentfulServer(Path.of("stubs/servers/data/contentful.json")).open("127.0.0.1", 0).use { server ->
            val graph = AppGraph.start(mapOf("pref_contentful_base_url_override" to server.baseUrl() + "/"))
            val cards = graph.binding<ContentfulSource>("contentfulSourceProvider").queryOOBECards().blockingGet()
            val card = cards.first { it.cardId == "achievement_card" }
            assertEquals("Achievements", card.title)
        }
    }
}
