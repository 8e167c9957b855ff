package stubservers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import androidx.test.core.app.ApplicationProvider;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.cop.LoginResponse;
import com.tallavik.android.core.cop.Token;
import com.tallavik.android.core.models.AuthData;
import com.tallavik.android.core.models.Data;
import java.nio.file.Path;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An email sign-in through the account library's own senders (SynapseAuthenticationModel.LoginWithEmail:
 * a CopRequest POST of /7/token/get, then TokenRequest's OAuth password grant, both through
 * HttpUtility), with SynapseSDK pointed at the account stand-in by the library's settings
 * (KEY_STRING_COP_URL, KEY_STRING_OAUTH_URL, KEY_STRING_ACCOUNT_API_URL). The OAuth client id, scope
 * and service code are application meta-data the host app's manifest would give; this test sets them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountServerTest {

    @Test
    public void emailSignInReadsIntoLoginResponse() throws Exception {
        try (AccountServer server = new AccountServer(Path.of("stubs/servers/data/accounts.json"), new Tokens()).open("127.0.0.1", 0)) {
            Application app = ApplicationProvider.getApplicationContext();
            app.getSharedPreferences(SynapseSDK.PREFERENCES_FILE, Context.MODE_PRIVATE).edit()
                    .putString(SynapseSDK.KEY_COP_URL, server.baseUrl())
                    .putString(SynapseSDK.KEY_OAUTH_URL, server.baseUrl())
                    .putString(SynapseSDK.KEY_ACCOUNT_API_URL, server.baseUrl()).commit();
            Bundle meta = new Bundle();
            meta.putString(SynapseSDK.META_CLIENT_ID, "cortex-android");
            meta.putString(SynapseSDK.META_SCOPE, "openid profile");
            meta.putString(SynapseSDK.META_SERVICE_CODE, "0060");
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;

            SynapseAuthenticationModel model = new SynapseAuthenticationModel(app) { };
            Pair<LoginResponse, Data> result = model.LoginWithEmail("player@example.com", "Cortex#2024", "device-0001", null, null);

            assertEquals("RZR_0100000000000001", result.first.GetServerId());
            assertFalse(result.first.GetToken().isEmpty());
            Token token = new Token(new JSONObject(((AuthData) result.second).getOAuthCredentials()));
            assertNotNull(token.accessToken);
            assertFalse(token.accessToken.isEmpty());
        }
    }
}
