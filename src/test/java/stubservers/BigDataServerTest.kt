package stubservers

import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.models.api.bigdata.PasswordRequest
import com.daltanor.cortex.models.api.bigdata.UploadRequest
import com.daltanor.cortex.models.api.bigdata.UrlRequest
import com.daltanor.cortex.network.BigDataInterface
import com.daltanor.cortex.utils.unquote
import com.google.gson.Gson
import java.nio.file.Path
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubservers.AppGraph.binding

/**
 * The app's BigDataInterface, as its object graph builds it (NetworkModule.providesBigDataRetrofit:
 * pref_big_data_base_url_override pointing at the big-data stand-in, the app's OkHttpClient and Gson),
 * making BigDataSource's three calls (password, url, upload of an UploadRequest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CortexApplication::class, shadows = [AppGraph.GraphOnly::class])
class BigDataServerTest {

    @Test
    fun passwordUrlAndUploadGoThrough() {
        BigDataServer(Path.of("stubs/servers/data/bigdata.json")).open("127.0.0.1", 0).use { server ->
            val graph = AppGraph.start(mapOf("pref_big_data_base_url_override" to server.baseUrl() + "/"))
            val api = graph.binding<BigDataInterface>("providesBigDataInterfaceProvider")
            val gson = graph.binding<Gson>("providesGsonProvider")
            val password = api.getPassword(PasswordRequest("0650")).blockingGet().unquote()
            val url = api.getUrl(UrlRequest(password)).blockingGet().unquote()
            val upload = UploadRequest("RZR_0100000000000001", false, "7.1.3049", "BigDataAnalyticData", "fid-0001", mapOf("device_software" to emptyMap<String, Any>()))
            api.uploadData(url, gson.toJson(upload).toRequestBody()).blockingGet()
            assertEquals("BigDataAnalyticData", server.uploads()[0].get("DataItemType").asString)
        }
    }
}
