package stubservers

import app.util.ApolloOperationNameInterceptor
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.http.HttpRequest
import com.apollographql.apollo3.api.http.HttpResponse
import com.apollographql.apollo3.network.http.HttpInterceptor
import com.apollographql.apollo3.network.http.HttpInterceptorChain
import com.apollographql.apollo3.network.okHttpClient
import com.daltanor.cortex.models.graphql.ClaimCosmeticMutation
import com.daltanor.cortex.models.graphql.EliteRanksQuery
import com.daltanor.cortex.models.graphql.WelcomeCosmeticGiftClaimedQuery
import com.google.gson.JsonObject
import java.nio.file.Path
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app's Apollo 3 operations (models.graphql) through an ApolloClient built as
 * app.di2.NetworkModule.provideApolloClient builds it (its OkHttp timeouts and operation-name
 * interceptor, serverUrl = ServerEnvironment.graphQLCortexUrl, the JWT and request-id headers of its
 * GraphqlAuthInterceptor), against the GraphQL stand-in. NetworkModule itself is not built yet (its
 * adapters.DateTimeAdapter is missing), so the builder calls are repeated here without the DateTime
 * adapter; the operations used read no DateTime.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CortexGraphQlServerTest {

    private fun client(url: String, jwt: String?): ApolloClient {
        val okHttp = OkHttpClient.Builder()
            .addNetworkInterceptor(ApolloOperationNameInterceptor())
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
            .build()
        return ApolloClient.Builder()
            .okHttpClient(okHttp)
            .serverUrl(url)
            .addHttpInterceptor(object : HttpInterceptor {
                override suspend fun intercept(request: HttpRequest, chain: HttpInterceptorChain): HttpResponse {
                    val builder = request.newBuilder()
                    if (jwt != null) {
                        builder.addHeader("X-Razer-JWT", jwt)
                    }
                    builder.addHeader("X-Razer-Request-ID", UUID.randomUUID().toString())
                    return chain.proceed(builder.build())
                }
            })
            .build()
    }

    @Test
    fun eliteRanksReadIntoTheAppModel() = runBlocking {
        CortexGraphQlServer(Path.of("stubs/servers/data/cortex.json"), Tokens()).open("127.0.0.1", 0).use { server ->
            val response = client(server.baseUrl() + "/cortex/graphql", null).query(EliteRanksQuery()).execute()
            assertFalse(response.hasErrors())
            val ranks = response.data!!.publicEliteRanks!!.map { it!!.eliteRankFragment }
            assertEquals("Rookie", ranks[0].name)
            assertEquals(5, ranks[1].minLevelRequired)
        }
    }

    @Test
    fun claimingTheWelcomeGiftShowsOnTheNextQuery() = runBlocking {
        val tokens = Tokens()
        CortexGraphQlServer(Path.of("stubs/servers/data/cortex.json"), tokens).open("127.0.0.1", 0).use { server ->
            val claims = JsonObject()
            claims.addProperty("uuid", "RZR_0100000000000001")
            claims.addProperty("razer_id", "player_one")
            claims.addProperty("guest", false)
            val apollo = client(server.baseUrl() + "/cortex/graphql", tokens.issue(claims, 3600))
            assertEquals(false, apollo.query(WelcomeCosmeticGiftClaimedQuery()).execute().data!!.isCosmeticGiftClaimed!!.success)
            val claim = apollo.mutation(ClaimCosmeticMutation("cos-frame-welcome", null, null)).execute()
            assertFalse(claim.hasErrors())
            val cosmetic = claim.data!!.claimCosmetic!!.cosmeticFragment
            assertEquals("Welcome Frame", cosmetic.title)
            assertTrue(cosmetic.ownedAt != null)
            assertEquals(true, apollo.query(WelcomeCosmeticGiftClaimedQuery()).execute().data!!.isCosmeticGiftClaimed!!.success)
        }
    }
}
