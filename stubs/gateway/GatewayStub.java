/*
 * Calls must come in order: /api/token files an order under a fresh token, and /api/key_exchange
 * files the client's public key under a fresh KeyID. Search and order look up both, so a token or
 * KeyID the server never issued gives UNKNOWN_TOKEN or SIGNATURE_REJECTED. An order that needs 3-D
 * Secure waits under its RqID until /app_redirect approves it and removes it, so a second redirect
 * with the same RqID gives THREE_D_SECURE_FAILED.
 */
package gateway;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the payment gateway's proxy, which can't be had here: a small HTTPS server on
 * 127.0.0.1 that does the work the SDK's calls need, computed from what it is sent. Its port()
 * is a web proxy's front door: the SDK's OkHttp reaches it through the JVM proxy setting
 * (https.proxyHost/https.proxyPort) and asks it with CONNECT for a tunnel, which leads to the
 * HTTPS server. That server shows a certificate for the hosts of Endpoints, made by the JDK's
 * keytool; a host that trusts certificateFile() trusts the gateway.
 *
 * It keeps merchants (store name and their own AES key and iv), the orders it issued tokens for,
 * the client keys it exchanged (by KeyID) and the orders waiting for 3-D Secure (by RqID).
 * A merchant's token Data is its order as JSON {MerchantTradeNo, TotalAmount}, AES-encrypted
 * with its key. Its rules: a card passes when its number passes Luhn, its expiry is not past and
 * its CVV has 3 or 4 digits; an order of THREE_D_SECURE_AMOUNT or more asks for 3-D Secure.
 */
public final class GatewayStub implements AutoCloseable {
    public static final int OK = 1;
    public static final int UNKNOWN_MERCHANT = 10100001;
    public static final int UNREADABLE_DATA = 10100002;
    public static final int SIGNATURE_REJECTED = 123;
    public static final int UNKNOWN_TOKEN = 10200001;
    public static final int TRADE_NO_MISMATCH = 10300001;
    public static final int CARD_REFUSED = 10300002;
    public static final int THREE_D_SECURE_FAILED = 10400001;
    public static final int THREE_D_SECURE_AMOUNT = 10000;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();

    public static final String CERTIFICATE_PASSWORD = "gateway";

    final HttpsServer server;
    final ServerSocket front;
    final KeyPair serverKeys;
    final Map<String, String[]> merchants = new ConcurrentHashMap<>();
    final Map<String, Order> orders = new ConcurrentHashMap<>();
    final Map<String, PublicKey> clientKeys = new ConcurrentHashMap<>();
    final Map<String, Order> waitingFor3ds = new ConcurrentHashMap<>();
    final AtomicInteger tradeCount = new AtomicInteger();

    /** The key this gateway signs its answers with: its own, unless it was rotated. */
    public volatile PrivateKey signingKey;
    /** False plays a gateway whose signature check fails for every request. */
    public volatile boolean acceptSignatures = true;
    /** True gzips the signed answers for a client that accepts gzip, as a web server may. */
    public volatile boolean compress;

    static final class Order {
        String merchantId;
        String tradeNo;
        int amount;
        String threeDUrl;
        String cardNo;
    }

    public GatewayStub() throws IOException, GeneralSecurityException, InterruptedException {
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(2048);
        serverKeys = rsa.generateKeyPair();
        signingKey = serverKeys.getPrivate();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        server.start();
        front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    Thread tunnel = new Thread(() -> tunnel(client));
                    tunnel.setDaemon(true);
                    tunnel.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** The proxy's port, where a client asks for a tunnel to the gateway. */
    public int port() {
        return front.getLocalPort();
    }

    /**
     * A PKCS12 file with the gateway's key and certificate (password CERTIFICATE_PASSWORD), made
     * once for this JVM with keytool and named by the system property gateway.certificates.
     */
    public static synchronized String certificateFile() throws IOException, InterruptedException {
        String path = System.getProperty("gateway.certificates");
        if (path == null || !new File(path).exists()) {
            File file = File.createTempFile("gateway", ".p12");
            file.delete();
            file.deleteOnExit();
            String keytool = new File(new File(System.getProperty("java.home"), "bin"), "keytool").getPath();
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "gateway", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "7", "-dname", "CN=proxy-beta.gateway.example",
                    "-ext", "SAN=dns:proxy-beta.gateway.example,dns:proxy-stage.gateway.example,dns:proxy.gateway.example",
                    "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", CERTIFICATE_PASSWORD)
                    .redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
            path = file.getPath();
            System.setProperty("gateway.certificates", path);
        }
        return path;
    }

    static SSLContext tls() throws IOException, GeneralSecurityException, InterruptedException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(certificateFile())) {
            store.load(in, CERTIFICATE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, CERTIFICATE_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        return tls;
    }

    /** Answers a CONNECT, then passes bytes both ways between the client and the HTTPS server. */
    void tunnel(Socket client) {
        try (client; Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int next = in.read();
                if (next < 0) {
                    return;
                }
                head.write(next);
            }
            boolean connect = head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
            client.getOutputStream().write((connect ? "HTTP/1.1 200 Connection established\r\n\r\n"
                    : "HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            if (!connect) {
                return;
            }
            Thread back = new Thread(() -> {
                try {
                    target.getInputStream().transferTo(client.getOutputStream());
                } catch (IOException ignored) {
                    // either side closed
                } finally {
                    try {
                        client.shutdownOutput();
                    } catch (IOException ignored) {
                        // already closed
                    }
                }
            });
            back.setDaemon(true);
            back.start();
            in.transferTo(target.getOutputStream());
            target.shutdownOutput();
            back.join();
        } catch (IOException | InterruptedException ignored) {
            // either side closed
        }
    }

    public void addMerchant(String merchantId, String storeName, String aesKey, String aesIv) {
        merchants.put(merchantId, new String[] {storeName, aesKey, aesIv});
    }

    @Override
    public void close() {
        try {
            front.close();
        } catch (IOException ignored) {
            // already closed
        }
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        try {
            switch (path) {
                case "/api/token": token(exchange, body); break;
                case "/api/key_exchange": keyExchange(exchange, body); break;
                case "/api/search_sdk": signed(exchange, body, this::search); break;
                case "/api/order": signed(exchange, body, request -> order(exchange, request)); break;
                case "/app_redirect": appRedirect(exchange); break;
                default: send(exchange, 404, "text/plain", "not found".getBytes());
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes());
        }
    }

    void token(HttpExchange exchange, byte[] body) throws Exception {
        JsonObject request = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        String merchantId = request.get("MerchantID").getAsString();
        String[] merchant = merchants.get(merchantId);
        if (merchant == null) {
            reply(exchange, trans(UNKNOWN_MERCHANT, "Unknown merchant " + merchantId), null);
            return;
        }
        Order order = new Order();
        try {
            JsonObject data = GSON.fromJson(aesDecrypt(request.get("Data").getAsString(), merchant[1], merchant[2]), JsonObject.class);
            order.tradeNo = data.get("MerchantTradeNo").getAsString();
            order.amount = data.get("TotalAmount").getAsInt();
        } catch (Exception e) {
            reply(exchange, trans(UNREADABLE_DATA, "Data cannot be read"), null);
            return;
        }
        order.merchantId = merchantId;
        String token = UUID.randomUUID().toString().replace("-", "");
        orders.put(token, order);
        JsonObject answer = trans(OK, "Success");
        answer.addProperty("Data", aesEncrypt(token, merchant[1], merchant[2]));
        reply(exchange, answer, null);
    }

    void keyExchange(HttpExchange exchange, byte[] body) throws Exception {
        JsonObject request = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        PublicKey clientKey = publicKey(request.get("ClientPublicKey").getAsString());
        String keyId = UUID.randomUUID().toString();
        clientKeys.put(keyId, clientKey);
        JsonObject result = rtn(OK, "Success");
        result.addProperty("ServerPublicKey", Base64.getEncoder().encodeToString(serverKeys.getPublic().getEncoded()));
        result.addProperty("KeyID", keyId);
        String[] keyInfo = newKeyInfo();
        JsonObject answer = trans(OK, "Success");
        answer.addProperty("Data", aesEncrypt(GSON.toJson(result), keyInfo[0], keyInfo[1]));
        Map<String, String> headers = new HashMap<>();
        headers.put("KeyInfo", rsaEncrypt(clientKey, keyInfoJson(keyInfo)));
        reply(exchange, answer, headers);
    }

    /** Search and order: a client signature check, then AES both ways and a signed answer. */
    void signed(HttpExchange exchange, byte[] body, Function<JsonObject, JsonObject> work) throws Exception {
        PublicKey clientKey = clientKeys.get(String.valueOf(exchange.getRequestHeaders().getFirst("KeyID")));
        String signature = exchange.getRequestHeaders().getFirst("Signature");
        if (!acceptSignatures || clientKey == null || signature == null || !verify(clientKey, body, signature)) {
            reply(exchange, trans(SIGNATURE_REJECTED, "Signature verification failed"), null);
            return;
        }
        String data = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class).get("Data").getAsString();
        JsonObject request = open(exchange.getRequestHeaders().getFirst("KeyInfo"), data);
        JsonObject answer = encryptedFor(clientKey, work.apply(request));
        Map<String, String> headers = new HashMap<>();
        headers.put("KeyInfo", answer.remove("KeyInfo").getAsString());
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        headers.put("Signature", sign(signingKey, out));
        if (compress && String.valueOf(exchange.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip")) {
            headers.put("Content-Encoding", "gzip");
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream zip = new GZIPOutputStream(zipped)) {
                zip.write(out);
            }
            out = zipped.toByteArray();
        }
        reply(exchange, out, headers);
    }

    JsonObject search(JsonObject request) {
        Order order = orders.get(request.get("Token").getAsString());
        if (order == null) {
            return rtn(UNKNOWN_TOKEN, "Token not found");
        }
        JsonObject result = rtn(OK, "Success");
        result.addProperty("StoreName", merchants.get(order.merchantId)[0]);
        result.addProperty("TotalAmount", order.amount);
        return result;
    }

    JsonObject order(HttpExchange exchange, JsonObject request) {
        Order order = orders.get(request.get("Token").getAsString());
        if (order == null) {
            return rtn(UNKNOWN_TOKEN, "Token not found");
        }
        JsonObject card = request.getAsJsonObject("CardInfo");
        String tradeNo = request.getAsJsonObject("OrderInfo").get("MerchantTradeNo").getAsString();
        String refusal = !order.tradeNo.equals(tradeNo) ? "MerchantTradeNo does not match the order"
                : !luhn(card.get("CardNo").getAsString()) ? "Card number is not valid"
                : expired(card.get("CardValidMM").getAsString(), card.get("CardValidYY").getAsString()) ? "Card has expired"
                : !card.get("CardCVV2").getAsString().matches("[0-9]{3,4}") ? "CVV is not valid" : null;
        if (refusal != null) {
            JsonObject result = rtn(order.tradeNo.equals(tradeNo) ? CARD_REFUSED : TRADE_NO_MISMATCH, refusal);
            result.addProperty("MerchantID", order.merchantId);
            JsonObject orderInfo = new JsonObject();
            orderInfo.addProperty("MerchantTradeNo", tradeNo);
            result.add("OrderInfo", orderInfo);
            return result;
        }
        order.cardNo = card.get("CardNo").getAsString();
        if (order.amount >= THREE_D_SECURE_AMOUNT) {
            String rqId = UUID.randomUUID().toString().replace("-", "");
            order.threeDUrl = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/three_d_secure/" + rqId;
            waitingFor3ds.put(rqId, order);
            JsonObject result = rtn(OK, "Success");
            result.addProperty("ThreeDURL", order.threeDUrl);
            result.addProperty("RqID", rqId);
            return result;
        }
        return approved(order, 0);
    }

    /** The page the SDK opens for 3-D Secure; its script hands the finished order to JSContext. */
    void appRedirect(HttpExchange exchange) throws Exception {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], URLDecoder.decode(nameValue[1], "UTF-8"));
        }
        PublicKey clientKey = clientKeys.get(query.get("KeyID"));
        JsonObject callback;
        if (clientKey == null || !verify(clientKey, query.get("EncData").getBytes(StandardCharsets.UTF_8), query.get("Signature"))) {
            callback = trans(SIGNATURE_REJECTED, "Signature verification failed");
        } else {
            JsonObject info = open(query.get("KeyInfo"), query.get("EncData"));
            Order order = waitingFor3ds.get(query.get("Rq"));
            if (order == null || !order.threeDUrl.equals(info.get("URL").getAsString())) {
                callback = trans(THREE_D_SECURE_FAILED, "3-D Secure request not found");
            } else {
                waitingFor3ds.remove(query.get("Rq"));
                callback = encryptedFor(clientKey, approved(order, 5));
            }
        }
        String page = "<html><body><script>JSContext.callbackOrder(" + GSON.toJson(GSON.toJson(callback)) + ");</script></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    JsonObject approved(Order order, int eci) {
        Date now = new Date();
        JsonObject result = rtn(OK, "Success");
        result.addProperty("MerchantID", order.merchantId);
        JsonObject orderInfo = new JsonObject();
        orderInfo.addProperty("MerchantTradeNo", order.tradeNo);
        orderInfo.addProperty("TradeNo", new SimpleDateFormat("yyMMddHHmmss").format(now) + String.format("%04d", tradeCount.incrementAndGet()));
        orderInfo.addProperty("TradeDate", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(now));
        result.add("OrderInfo", orderInfo);
        JsonObject cardInfo = new JsonObject();
        cardInfo.addProperty("AuthCode", String.format("%06d", RANDOM.nextInt(1000000)));
        cardInfo.addProperty("Gwsr", tradeCount.get());
        cardInfo.addProperty("ProcessDate", orderInfo.get("TradeDate").getAsString());
        cardInfo.addProperty("Amount", order.amount);
        cardInfo.addProperty("Eci", eci);
        cardInfo.addProperty("Card6No", order.cardNo.substring(0, 6));
        cardInfo.addProperty("Card4No", order.cardNo.substring(order.cardNo.length() - 4));
        result.add("CardInfo", cardInfo);
        return result;
    }

    /** A client's AES-encrypted JSON, its key and iv RSA-wrapped for this gateway's key. */
    JsonObject open(String wrappedKeyInfo, String data) throws GeneralSecurityException {
        JsonObject keyInfo = GSON.fromJson(rsaDecrypt(serverKeys.getPrivate(), wrappedKeyInfo), JsonObject.class);
        return GSON.fromJson(aesDecrypt(data, keyInfo.get("key").getAsString(), keyInfo.get("iv").getAsString()), JsonObject.class);
    }

    /** TransCode 1 with the result URL-encoded and AES-encrypted, and its key wrapped for the client. */
    static JsonObject encryptedFor(PublicKey clientKey, JsonObject result) {
        try {
            String[] keyInfo = newKeyInfo();
            JsonObject answer = trans(OK, "Success");
            answer.addProperty("KeyInfo", rsaEncrypt(clientKey, keyInfoJson(keyInfo)));
            answer.addProperty("Data", aesEncrypt(URLEncoder.encode(GSON.toJson(result), "UTF-8"), keyInfo[0], keyInfo[1]));
            return answer;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean luhn(String number) {
        if (!number.matches("[0-9]{13,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    static boolean expired(String month, String year) {
        int mm = Integer.parseInt(month);
        return mm < 1 || mm > 12 || YearMonth.of(2000 + Integer.parseInt(year), mm).isBefore(YearMonth.now());
    }

    static JsonObject trans(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("TransCode", code);
        answer.addProperty("TransMsg", message);
        return answer;
    }

    static JsonObject rtn(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("RtnCode", code);
        result.addProperty("RtnMsg", message);
        return result;
    }

    void reply(HttpExchange exchange, JsonObject answer, Map<String, String> headers) throws IOException {
        reply(exchange, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), headers);
    }

    static void reply(HttpExchange exchange, byte[] body, Map<String, String> headers) throws IOException {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                exchange.getResponseHeaders().add(header.getKey(), header.getValue());
            }
        }
        send(exchange, 200, "application/json", body);
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- crypto, as ../shared/GATEWAY.md describes the SDK's conventions ----

    /** A key of 32 and an iv of 16 letters and digits, used as their text bytes. */
    static String[] newKeyInfo() {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 48; i++) {
            text.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        return new String[] {text.substring(0, 32), text.substring(32)};
    }

    static byte[] keyInfoJson(String[] keyInfo) {
        JsonObject json = new JsonObject();
        json.addProperty("key", keyInfo[0]);
        json.addProperty("iv", keyInfo[1]);
        return GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
    }

    public static String aesEncrypt(String text, String key, String iv) throws GeneralSecurityException {
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String aesDecrypt(String base64, String key, String iv) throws GeneralSecurityException {
        return new String(aes(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    static Cipher aes(int mode, String key, String iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    /** RSA/ECB/PKCS1Padding over 245-byte pieces, the 256-byte blocks joined, then Base64. */
    static String rsaEncrypt(PublicKey key, byte[] plain) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < plain.length; offset += 245) {
            out.writeBytes(cipher.doFinal(plain, offset, Math.min(245, plain.length - offset)));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    static String rsaDecrypt(PrivateKey key, String base64) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] blocks = Base64.getMimeDecoder().decode(base64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < blocks.length; offset += 256) {
            out.writeBytes(cipher.doFinal(blocks, offset, Math.min(256, blocks.length - offset)));
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    static String sign(PrivateKey key, byte[] data) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(data);
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    static boolean verify(PublicKey key, byte[] data, String base64) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(data);
            return signature.verify(Base64.getMimeDecoder().decode(base64));
        } catch (Exception e) {
            return false;
        }
    }

    static PublicKey publicKey(String base64) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(base64)));
    }
}
