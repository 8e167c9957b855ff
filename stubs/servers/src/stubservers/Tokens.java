/*
 * Stand-in for the backends' token authority, shared by the account stand-in (which issues) and the others
 * (which check), as the backends trust one issuer:
 * - HS256 JWTs signed with a key made at start (tokens the stand-ins hand out themselves);
 * - a certificate authority (P-256 key made at start) that signs the device certificate requests
 *   the account library sends (OAuth /certificate/sign and /certificate/anonymous), and checks the
 *   ES256 JWTs the app then signs with the device key and sends with the certificate in "x5c";
 * - who is who: the account stand-in records each user's id, user name and guest flag here.
 */
package stubservers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Tokens {

    private static final byte[] ECDSA_SHA256 = {0x06, 0x08, 0x2a, (byte) 0x86, 0x48, (byte) 0xce, 0x3d, 0x04, 0x03, 0x02};
    private static final byte[] CN = {0x06, 0x03, 0x55, 0x04, 0x03};

    private final byte[] key = new byte[32];
    private final KeyPair ca;
    private final Map<String, JsonObject> people = new ConcurrentHashMap<>();

    Tokens() {
        new SecureRandom().nextBytes(key);
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
            g.initialize(new ECGenParameterSpec("secp256r1"));
            ca = g.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- who is who ----

    /** Records (or updates) a user: uuid, razer_id, nickname, guest. */
    void person(String uuid, String razerId, String nickname, boolean guest) {
        JsonObject p = new JsonObject();
        p.addProperty("uuid", uuid);
        p.addProperty("razer_id", razerId);
        p.addProperty("nickname", nickname);
        p.addProperty("guest", guest);
        people.put(uuid, p);
    }

    JsonObject person(String uuid) {
        return uuid == null ? null : people.get(uuid);
    }

    // ---- HS256 ----

    /** Issues a JWT carrying the claims plus iat and exp (now + ttlSeconds). */
    String issue(JsonObject claims, long ttlSeconds) {
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        JsonObject payload = claims.deepCopy();
        long now = System.currentTimeMillis() / 1000;
        payload.addProperty("iat", now);
        payload.addProperty("exp", now + ttlSeconds);
        String unsigned = b64(header.toString()) + "." + b64(payload.toString());
        return unsigned + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(hmac(unsigned));
    }

    /**
     * The claims of a valid, unexpired JWT: one this authority signed (HS256), or one a device
     * signed (ES256) whose x5c certificate this authority issued and whose sub is that
     * certificate's subject. The claims get "uuid" (the subject) and what is known of the user.
     * Null for anything else.
     */
    JsonObject verify(String token) {
        if (token == null) {
            return null;
        }
        if (token.startsWith("Bearer ")) {
            token = token.substring(7);
        }
        String[] parts = token.trim().split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            Base64.Decoder d = Base64.getUrlDecoder();
            JsonObject header = JsonParser.parseString(new String(d.decode(parts[0]), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject claims = JsonParser.parseString(new String(d.decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            byte[] signature = d.decode(parts[2]);
            String input = parts[0] + "." + parts[1];
            String alg = header.has("alg") ? header.get("alg").getAsString() : "";
            if (alg.equals("HS256")) {
                if (!MessageDigest.isEqual(hmac(input), signature)) {
                    return null;
                }
            } else if (alg.equals("ES256") && header.has("x5c")) {
                X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                        new ByteArrayInputStream(Base64.getMimeDecoder().decode(header.getAsJsonArray("x5c").get(0).getAsString())));
                cert.verify(ca.getPublic());
                cert.checkValidity();
                Signature s = Signature.getInstance("SHA256withECDSA");
                s.initVerify(cert.getPublicKey());
                s.update(input.getBytes(StandardCharsets.UTF_8));
                if (signature.length != 64 || !s.verify(derSignature(signature))) {
                    return null;
                }
                String subject = commonName(cert);
                if (!claims.has("sub") || !subject.equals(claims.get("sub").getAsString())) {
                    return null;
                }
            } else {
                return null;
            }
            if (claims.has("exp") && claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000) {
                return null;
            }
            if (!claims.has("uuid") && claims.has("sub")) {
                claims.add("uuid", claims.get("sub"));
            }
            JsonObject p = person(claims.has("uuid") ? claims.get("uuid").getAsString() : null);
            if (p != null) {
                for (String k : new String[] {"razer_id", "nickname", "guest"}) {
                    if (!claims.has(k) && !p.get(k).isJsonNull()) {
                        claims.add(k, p.get(k));
                    }
                }
            }
            return claims;
        } catch (RuntimeException | GeneralSecurityException e) {
            return null;
        }
    }

    /** A random opaque token (refresh tokens, COP session tokens, one-time codes). */
    static String opaque(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    // ---- certificates ----

    /**
     * Signs a PKCS#10 request (PEM) after checking its own signature: an X.509 v3 certificate for
     * its public key with subject CN=commonName, valid for the given days. Returns PEM.
     */
    String signCertificate(String csrPem, String commonName, int days) throws GeneralSecurityException {
        byte[] csr = Base64.getMimeDecoder().decode(csrPem.replaceAll("-----[A-Z ]+-----", "").trim());
        int[] outer = tlv(csr, 0);
        int[] info = tlv(csr, outer[1]);               // CertificationRequestInfo
        byte[] infoBytes = Arrays.copyOfRange(csr, info[0], info[1] + info[2]);
        int[] version = tlv(csr, info[1]);
        int[] subject = tlv(csr, version[1] + version[2]);
        int[] spki = tlv(csr, subject[1] + subject[2]);
        byte[] spkiBytes = Arrays.copyOfRange(csr, spki[0], spki[1] + spki[2]);
        int[] alg = tlv(csr, info[1] + info[2]);
        int[] sig = tlv(csr, alg[1] + alg[2]);
        byte[] sigBytes = Arrays.copyOfRange(csr, sig[1] + 1, sig[1] + sig[2]); // skip unused-bits byte
        PublicKey requester = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(spkiBytes));
        Signature check = Signature.getInstance("SHA256withECDSA");
        check.initVerify(requester);
        check.update(infoBytes);
        if (!check.verify(sigBytes)) {
            throw new GeneralSecurityException("certificate request signature does not verify");
        }
        byte[] serial = new byte[16];
        new SecureRandom().nextBytes(serial);
        serial[0] = (byte) (serial[0] & 0x3f | 0x40); // positive, and no leading zero byte: a DER INTEGER in its minimal form
        DateTimeFormatter utc = DateTimeFormatter.ofPattern("yyMMddHHmmss'Z'").withZone(ZoneOffset.UTC);
        Instant now = Instant.now();
        byte[] tbs = der(0x30, cat(
                new byte[] {(byte) 0xa0, 0x03, 0x02, 0x01, 0x02},
                der(0x02, serial),
                der(0x30, ECDSA_SHA256),
                name("Cortex stand-in account CA"),
                der(0x30, cat(der(0x17, utc.format(now.minus(Duration.ofMinutes(5))).getBytes(StandardCharsets.US_ASCII)),
                        der(0x17, utc.format(now.plus(Duration.ofDays(days))).getBytes(StandardCharsets.US_ASCII)))),
                name(commonName),
                spkiBytes));
        Signature s = Signature.getInstance("SHA256withECDSA");
        s.initSign(ca.getPrivate());
        s.update(tbs);
        byte[] cert = der(0x30, cat(tbs, der(0x30, ECDSA_SHA256), der(0x03, cat(new byte[] {0}, s.sign()))));
        return "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(cert)
                + "\n-----END CERTIFICATE-----\n";
    }

    static String commonName(X509Certificate cert) {
        for (String part : cert.getSubjectX500Principal().getName().split(",")) {
            if (part.trim().startsWith("CN=")) {
                return part.trim().substring(3);
            }
        }
        return "";
    }

    private static byte[] name(String cn) {
        return der(0x30, der(0x31, der(0x30, cat(CN, der(0x0c, cn.getBytes(StandardCharsets.UTF_8))))));
    }

    /** {start, content start, content length} of the DER element at offset. */
    private static int[] tlv(byte[] b, int offset) {
        int len = b[offset + 1] & 0xff;
        int head = 2;
        if (len >= 0x80) {
            int n = len & 0x7f;
            len = 0;
            for (int i = 0; i < n; i++) {
                len = (len << 8) | (b[offset + 2 + i] & 0xff);
            }
            head += n;
        }
        return new int[] {offset, offset + head, len};
    }

    private static byte[] der(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int n = content.length;
        if (n < 0x80) {
            out.write(n);
        } else if (n < 0x100) {
            out.write(0x81);
            out.write(n);
        } else {
            out.write(0x82);
            out.write(n >> 8);
            out.write(n & 0xff);
        }
        out.writeBytes(content);
        return out.toByteArray();
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.writeBytes(p);
        }
        return out.toByteArray();
    }

    /** JWS ES256 signature (r || s) to the DER form Java checks. */
    private static byte[] derSignature(byte[] raw) {
        byte[] r = new BigInteger(1, Arrays.copyOfRange(raw, 0, 32)).toByteArray();
        byte[] s = new BigInteger(1, Arrays.copyOfRange(raw, 32, 64)).toByteArray();
        return der(0x30, cat(der(0x02, r), der(0x02, s)));
    }

    private static String b64(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
