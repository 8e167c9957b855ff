/*
 * Stand-in for the backends, launcher: starts all stand-in servers on loopback with one command (stubs/servers/run.sh) and prints their
 * addresses and the app settings that point the app at them:
 *   8801 Cortex GraphQL backend   CortexGraphQlServer  (data/cortex.json)
 *   8802 Gold REST API and site   GoldServer           (data/gold.json)
 *   8803 account service          AccountServer        (data/accounts.json)
 *   8804 CMS (Contentful CDA)     ContentfulServer     (data/contentful.json)
 *   8805 big-data upload          BigDataServer        (data/bigdata.json)
 *   8806 Firebase Remote Config   RemoteConfigServer   (data/remoteconfig.json)
 * Options: --host 127.0.0.1, --port 8801 (first port; the others follow), --data <dir>,
 * --settings <file> (also write the settings there), --certificate <file> (also put the TLS certificate there). -Dstubservers.log=true logs every call. Each port answers
 * plain HTTP and HTTPS; the TLS certificate, made at start, is printed for the device to trust.
 */
package stubservers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class StubServers implements AutoCloseable {

    final Tokens tokens = new Tokens();
    final CortexGraphQlServer graphQl;
    final GoldServer gold;
    final AccountServer account;
    final ContentfulServer contentful;
    final BigDataServer bigData;
    final RemoteConfigServer remoteConfig;

    public StubServers(Path data, String host, int firstPort) throws IOException {
        graphQl = new CortexGraphQlServer(data.resolve("cortex.json"), tokens).open(host, firstPort == 0 ? 0 : firstPort);
        gold = new GoldServer(data.resolve("gold.json"), tokens, graphQl).open(host, firstPort == 0 ? 0 : firstPort + 1);
        account = new AccountServer(data.resolve("accounts.json"), tokens).open(host, firstPort == 0 ? 0 : firstPort + 2);
        contentful = new ContentfulServer(data.resolve("contentful.json")).open(host, firstPort == 0 ? 0 : firstPort + 3);
        bigData = new BigDataServer(data.resolve("bigdata.json")).open(host, firstPort == 0 ? 0 : firstPort + 4);
        remoteConfig = new RemoteConfigServer(data.resolve("remoteconfig.json")).open(host, firstPort == 0 ? 0 : firstPort + 5);
        gold.memberOf = account::memberOf;
        gold.walletCreated = graphQl::goldWalletCreated;
    }

    /**
     * The app's own settings that point it at these servers: files/razer_config.properties, which
     * AppEnvironment loads into CortexPreferences at start (ENVIRONMENT picks the environment whose
     * GraphQL address pref_server_base_url_override replaces; PROD keeps GraphQL subscriptions off;
     * the Gold, CMS and big-data keys replace those services' built-in addresses; the Remote Config stand-in
     * fetches from pref_firebase_remote_config_url_override).
     */
    public Map<String, String> appSettings() {
        Map<String, String> s = new LinkedHashMap<>();
        s.put("ENVIRONMENT", "PROD");
        s.put("pref_server_base_url_override", graphQl.baseUrl() + "/cortex/graphql");
        // The Gold site by this machine's name: the app's Gold web screens keep to their site's domain, and a host
        // without dots (localhost) passes that check as the real site's name does.
        s.put("pref_razer_gold_base_url_override", gold.baseUrl().replace("//127.0.0.1:", "//localhost:"));
        s.put("pref_razer_gold_base_api_url_override", gold.apiUrl());
        s.put("pref_razer_gold_base_image_url_override", gold.baseUrl() + "/images/");
        s.put("pref_razer_gold_base_permalink_url_override", gold.baseUrl().replace("//127.0.0.1:", "//localhost:") + "/");
        // Goama's tournament site (GoamaManager's launch address), served by the GraphQL stand-in, by name as the Gold site.
        s.put("pref_goama_launch_url_override", graphQl.baseUrl().replace("//127.0.0.1:", "//localhost:") + "/goama/tournament");
        s.put("pref_contentful_base_url_override", contentful.baseUrl() + "/");
        s.put("pref_big_data_base_url_override", bigData.baseUrl() + "/");
        s.put("pref_firebase_remote_config_url_override", remoteConfig.baseUrl() + "/");
        return s;
    }

    /** The account library's settings: shared preferences com.tallavik.cux.sharedprefs (SynapseSDK). */
    public Map<String, String> accountSettings() {
        Map<String, String> s = new LinkedHashMap<>();
        s.put("KEY_STRING_COP_URL", account.baseUrl());
        s.put("KEY_STRING_OAUTH_URL", account.baseUrl());
        s.put("KEY_STRING_ACCOUNT_API_URL", account.baseUrl());
        return s;
    }

    /** The servers' TLS certificate (PEM file): a device or test runner that trusts it reaches them over https too. */
    public Path certificate() {
        return Http.certificate();
    }

    /** For a test only: Play took payment for this purchase, so the GraphQL stand-in verifies it. */
    public void registerPurchase(String purchaseToken, String productId) {
        graphQl.registerPurchase(purchaseToken, productId);
    }

    @Override
    public void close() {
        graphQl.close();
        gold.close();
        account.close();
        contentful.close();
        bigData.close();
        remoteConfig.close();
    }

    public static void main(String[] args) throws Exception {
        String host = "127.0.0.1";
        int port = 8801;
        Path data = Path.of("stubs/servers/data");
        Path settingsFile = null;
        Path certificateFile = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--host" -> host = args[i + 1];
                case "--port" -> port = Integer.parseInt(args[i + 1]);
                case "--data" -> data = Path.of(args[i + 1]);
                case "--settings" -> settingsFile = Path.of(args[i + 1]);
                case "--certificate" -> certificateFile = Path.of(args[i + 1]);
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        StubServers servers = new StubServers(data, host, port);
        Runtime.getRuntime().addShutdownHook(new Thread(servers::close));
        System.out.println("Cortex GraphQL   " + servers.graphQl.baseUrl() + "/cortex/graphql");
        System.out.println("Gold API / site  " + servers.gold.apiUrl() + "  " + servers.gold.baseUrl());
        System.out.println("Account service  " + servers.account.baseUrl());
        System.out.println("Contentful CDA   " + servers.contentful.baseUrl());
        System.out.println("Big-data upload  " + servers.bigData.baseUrl());
        System.out.println("Remote Config    " + servers.remoteConfig.baseUrl());
        System.out.println("Each port answers https too; TLS certificate to trust: " + servers.certificate());
        StringBuilder props = new StringBuilder("# files/razer_config.properties: the app's settings for the stand-in servers (stubs/servers)\n");
        servers.appSettings().forEach((k, v) -> props.append(k).append('=').append(v).append('\n'));
        System.out.println();
        System.out.print(props);
        System.out.println("# shared preferences com.tallavik.cux.sharedprefs (account library, SynapseSDK):");
        servers.accountSettings().forEach((k, v) -> System.out.println(k + "=" + v));
        System.out.println("# Install: AppEnvironment reads razer_config.properties from the app's files directory when it starts");
        System.out.println("# (and deletes it), so put these settings there first (--settings <file> writes them; for the default ports");
        System.out.println("# they are stubs/servers/razer_config.properties), e.g. on a device:");
        System.out.println("#   adb push razer_config.properties /data/local/tmp/ && adb shell run-as com.daltanor.cortex cp /data/local/tmp/razer_config.properties files/");
        System.out.println("# under Robolectric: copy it to new File(context.getFilesDir(), \"razer_config.properties\") before the app graph is built.");
        if (settingsFile != null) {
            Files.writeString(settingsFile, props, StandardCharsets.UTF_8);
        }
        if (certificateFile != null) {
            Files.copy(servers.certificate(), certificateFile, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            System.out.println("# The certificate is also at " + certificateFile + " (the start, StartApp, trusts it from there).");
        }
        System.out.flush();
        new CountDownLatch(1).await();
    }
}
