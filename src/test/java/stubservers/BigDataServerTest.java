package stubservers;

import static org.junit.Assert.assertEquals;

import com.daltanor.cortex.models.api.bigdata.PasswordRequest;
import com.daltanor.cortex.models.api.bigdata.UrlRequest;
import com.daltanor.cortex.network.BigDataInterface;
import java.nio.file.Path;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.Test;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app's BigDataInterface, built as NetworkModule builds it, against the big-data stand-in. */
public class BigDataServerTest {

    @Test
    public void passwordUrlAndUploadGoThrough() throws Exception {
        try (BigDataServer server = new BigDataServer(Path.of("stubs/servers/data/bigdata.json")).open("127.0.0.1", 0)) {
            BigDataInterface api = new Retrofit.Builder().baseUrl(server.baseUrl() + "/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                    .addConverterFactory(GsonConverterFactory.create()).build().create(BigDataInterface.class);
            String password = api.getPassword(new PasswordRequest("0650")).blockingGet();
            String url = api.getUrl(new UrlRequest(password)).blockingGet();
            api.uploadData(url, RequestBody.create(MediaType.parse("application/json"),
                    "{\"DataItemType\":\"BigDataAnalyticData\",\"DataItems\":{\"device_software\":{}}}")).blockingGet();
            assertEquals("BigDataAnalyticData", server.uploads().get(0).get("DataItemType").getAsString());
        }
    }
}
