package stubservers

import app.config3.EliteRankLoader
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.network.ApiGraphQL
import java.nio.file.Path
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubservers.AppGraph.binding

/**
 * The app's ApiGraphQL, as its object graph builds it (NetworkModule.providesApolloClient: OkHttp
 * interceptors, DateTime adapter, auth interceptor of CortexUserManager), with ENVIRONMENT and
 * pref_server_base_url_override pointing at the GraphQL stand-in; EliteRankLoader reads the
 * answer into the app's EliteRank model.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CortexApplication::class, shadows = [AppGraph.GraphOnly::class])
class CortexGraphQlServerTest {

    @Test
    fun eliteRanksReadIntoTheAppModel() {
        CortexGraphQlServer(Path.of("stubs/servers/data/cortex.json"), Tokens()).open("127.0.0.1", 0).use { server ->
            val graph = AppGraph.start(mapOf("ENVIRONMENT" to "PROD",
                "pref_server_base_url_override" to server.baseUrl() + "/cortex/graphql"))
            val ranks = EliteRankLoader(graph.binding<ApiGraphQL>("apiGraphQLProvider")).fetchEliteRanks().blockingGet()
            assertEquals("Rookie", ranks[0].rankName)
            assertEquals(5, ranks[1].minLevelReqInc)
        }
    }
}
