package stubservers;

import static org.junit.Assert.assertEquals;

import app.config.ContentfulEnvironment;
import com.contentful.java.cda.CDAArray;
import com.contentful.java.cda.CDAClient;
import com.contentful.java.cda.CDAEntry;
import java.nio.file.Path;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Contentful client as ContentfulSource builds it (space, token and environment of
 * ContentfulEnvironment.MASTER), pointed at the CMS stand-in, reading OOBE cards the way
 * ContentfulSource.queryAll does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContentfulServerTest {

    @Test
    public void oobeCardsResolveTheirLocalizedTitles() throws Exception {
        try (ContentfulServer server = new ContentfulServer(Path.of("stubs/servers/data/contentful.json")).open("127.0.0.1", 0)) {
            ContentfulEnvironment env = ContentfulEnvironment.MASTER;
            CDAClient client = CDAClient.builder().setEnvironment(env.getEnvironment()).setToken(env.getCdaToken())
                    .setSpace(env.getSpaceId()).setEndpoint(server.baseUrl() + "/").build();
            CDAArray cards = client.observe(CDAEntry.class).withContentType("narrativeOobeCard").where("locale", "en-US")
                    .all().blockingFirst();
            CDAEntry card = (CDAEntry) cards.items().get(0);
            assertEquals("oobe_achievement", card.getField("cardId"));
            assertEquals("Achievements", ((CDAEntry) card.getField("title")).getField("en_rUS"));
        }
    }
}
