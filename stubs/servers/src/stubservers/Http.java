/*
 * Stand-in for the backends, shared part: HTTP plumbing (JDK com.sun.net.httpserver): start a loopback server,
 * read bodies, query strings and forms, send JSON or text answers, and log each call. Each server's port answers
 * plain HTTP and HTTPS both (the app asks one host over both: its calls over http, the https links built from
 * them); the TLS certificate, for 127.0.0.1 and localhost, is made when the first server starts (certificate()).
 */
package stubservers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

abstract class Http implements HttpHandler, AutoCloseable {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Logs each call on stderr when the stubservers.log system property is true. */
    static final boolean LOG = Boolean.getBoolean("stubservers.log");

    private HttpServer server;
    private ServerSocket front;
    private ExecutorService threads;

    /** Starts the server; port 0 picks a free port. */
    final Http start(String host, int port) throws IOException {
        threads = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, getClass().getSimpleName());
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.setExecutor(threads);
        server.start();
        Tls.CONTEXT.getClass(); // TLS is set up with the first server (Tls)
        front = new ServerSocket();
        front.bind(new InetSocketAddress(host, port));
        threads.execute(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    threads.execute(() -> pass(client));
                } catch (IOException e) {
                    // closed
                }
            }
        });
        return this;
    }

    /**
     * Hands one connection of the port to the HTTP server: one that starts with a TLS handshake record (0x16) is
     * answered over TLS, any other as plain HTTP.
     */
    private void pass(Socket client) {
        try (Socket plain = client; Socket http = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            // Each write goes out at once: no small-packet delay between the first byte and the rest.
            plain.setTcpNoDelay(true);
            http.setTcpNoDelay(true);
            int first = plain.getInputStream().read();
            if (first < 0) {
                return;
            }
            Socket from = plain;
            if (first == 0x16) {
                SSLSocket tls = (SSLSocket) Tls.CONTEXT.getSocketFactory().createSocket(plain,
                        new ByteArrayInputStream(new byte[] {(byte) first}), true);
                tls.setEnabledProtocols(new String[] {"TLSv1.2"});
                tls.setEnabledCipherSuites(new String[] {"TLS_RSA_WITH_AES_128_GCM_SHA256", "TLS_RSA_WITH_AES_256_GCM_SHA384"});
                from = tls;
            } else {
                http.getOutputStream().write(first);
            }
            InputStream in = from.getInputStream();
            threads.execute(() -> {
                try {
                    in.transferTo(http.getOutputStream());
                    http.shutdownOutput();
                } catch (IOException e) {
                    // either side closed
                }
            });
            http.getInputStream().transferTo(from.getOutputStream());
            from.close();
        } catch (IOException e) {
            // either side closed
        }
    }

    final int port() {
        return front.getLocalPort();
    }

    /** Base address of this server, without a trailing slash, e.g. http://127.0.0.1:8801 */
    final String baseUrl() {
        return "http://" + front.getInetAddress().getHostAddress() + ":" + port();
    }

    /** The servers' TLS certificate (PEM): what a device or a test runner trusts to reach them over https. */
    static Path certificate() {
        return Tls.CERT;
    }

    /**
     * A key pair and self-signed certificate for 127.0.0.1 and localhost, made by the JDK's keytool, and the JDK's TLS
     * (SunJSSE), set up when the first server starts. Its handshakes use RSA key exchange, so they need no EC or XDH
     * keys from whichever provider the JVM lists first (in the tests Conscrypt, which knows no binary curves; the
     * JDK's TLS tables are filled before it is listed).
     */
    private static final class Tls {
        static final Path CERT;
        static final SSLContext CONTEXT;

        static {
            try {
                Path dir = Files.createTempDirectory("stubservers-tls");
                dir.toFile().deleteOnExit();
                Path store = dir.resolve("stand-in.p12");
                CERT = dir.resolve("stand-in.pem");
                keytool("-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                        "-keystore", store.toString(), "-storepass", "stand-in", "-keypass", "stand-in");
                keytool("-exportcert", "-rfc", "-alias", "stand-in", "-keystore", store.toString(), "-storepass", "stand-in",
                        "-file", CERT.toString());
                store.toFile().deleteOnExit();
                CERT.toFile().deleteOnExit();
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(store)) {
                    keys.load(in, "stand-in".toCharArray());
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                kmf.init(keys, "stand-in".toCharArray());
                CONTEXT = SSLContext.getInstance("TLS", "SunJSSE");
                CONTEXT.init(kmf.getKeyManagers(), null, null);
                CONTEXT.createSSLEngine();
            } catch (Exception e) {
                throw new ExceptionInInitializerError(e);
            }
        }

        private static void keytool(String... args) throws IOException, InterruptedException {
            String[] command = new String[args.length + 1];
            command[0] = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
            System.arraycopy(args, 0, command, 1, args.length);
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) {
                throw new IOException("keytool: " + out);
            }
        }
    }

    @Override
    public void close() {
        if (server != null) {
            server.stop(0);
        }
        if (front != null) {
            try {
                front.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    @Override
    public final void handle(HttpExchange ex) throws IOException {
        try (ex) {
            if (LOG) {
                System.err.println(getClass().getSimpleName() + ": " + ex.getRequestMethod() + " " + ex.getRequestURI());
            }
            serve(ex);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendText(ex, 500, "Internal error: " + e);
        }
    }

    abstract void serve(HttpExchange ex) throws IOException;

    // ---- helpers ----

    static byte[] body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    static String bodyText(HttpExchange ex) throws IOException {
        return new String(body(ex), StandardCharsets.UTF_8);
    }

    static Map<String, String> query(HttpExchange ex) {
        return form(ex.getRequestURI().getRawQuery());
    }

    /** Decodes an application/x-www-form-urlencoded string (also a raw query string). */
    static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static void sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    static void sendText(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static void sendXml(HttpExchange ex, int status, String xml) throws IOException {
        send(ex, status, "application/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** Reads a JSON data set shipped beside the servers. */
    static JsonElement load(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }
}
