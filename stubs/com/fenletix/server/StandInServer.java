// Stand-in for the handbook and content services (handbookapi / guideapi), not the real service:
// a JDK HttpServer on 127.0.0.1 answering from stubs/server-data and its own in-memory state.
package com.fenletix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer {
    static final File DATA = new File("stubs/server-data");

    /** One line of keys.txt; left and used change as keys are redeemed and returned. */
    static class Key {
        String key, product, expires, type, institutional, licence, custom, username, password;
        int left, used;
    }

    private final HttpServer server;
    private final Map<String, Key> keys = new LinkedHashMap<>();
    private final Map<String, Long> purchaseTokens = new HashMap<>();
    private final List<Map<String, String>> transactions = new ArrayList<>();
    private final List<String> issuedKeys = new ArrayList<>();
    private String contentDate;

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    private StandInServer(int port) throws IOException {
        for (String line : Files.readAllLines(new File(DATA, "keys.txt").toPath())) {
            if (line.startsWith("#")) continue;
            String[] fields = line.split("\\|");
            Key k = new Key();
            k.key = fields[0]; k.product = fields[1]; k.left = Integer.parseInt(fields[2]); k.used = Integer.parseInt(fields[3]);
            k.expires = fields[4]; k.type = fields[5]; k.institutional = fields[6]; k.licence = fields[7]; k.custom = fields[8];
            k.username = fields[9]; k.password = fields[10];
            keys.put(k.key, k);
        }
        contentDate = read("bundle/currentVersion.txt").trim();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/handbookapi/services/index.php", this::handle);
        server.createContext("/guideapi/services/index.php", this::handle);
        server.createContext("/files/", this::handleFile);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addPurchaseToken(String token, long expiryTimeMillis) {
        purchaseTokens.put(token, expiryTimeMillis);
    }

    public synchronized void setContentDate(String date) {
        contentDate = date;
    }

    /** The recordTransaction calls received, each as its query parameters. */
    public synchronized List<Map<String, String>> transactions() {
        return new ArrayList<>(transactions);
    }

    /** Keys handed out by replenishKey, oldest first. */
    public synchronized List<String> issuedKeys() {
        return new ArrayList<>(issuedKeys);
    }

    public synchronized int activationsLeft(String key) {
        return keys.get(key).left;
    }

    public synchronized int activationsUsed(String key) {
        return keys.get(key).used;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        String rawQuery = ex.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) params.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String service = params.getOrDefault("service", "");
        if (params.containsKey("command")) {
            String file = "screens/" + params.get("screenGuid") + (params.get("command").equals("submenuViewController") ? ".json" : ".html");
            if (new File(DATA, file).isFile()) send(ex, 200, "text/html; charset=utf-8", serverText(read(file)));
            else send(ex, 404, "text/plain", "Unknown screen");
        } else if (service.equals("verifyKey")) {
            send(ex, 200, "application/json", verifyKey(params.get("product"), body));
        } else if (service.equals("replenishKey")) {
            send(ex, 200, "application/json", replenishKey(field(body, "access_key")));
        } else if (service.equals("getLatestVersionDt")) {
            send(ex, 200, "text/plain", contentDate);
        } else if (service.equals("doesNeedCompressedUpdate")) {
            send(ex, 200, "text/plain", String.valueOf(params.getOrDefault("currentVersion", "").compareTo(contentDate) < 0));
        } else if (service.equals("getChecksumForResource")) {
            send(ex, 200, "text/plain", md5(bundleZip()));
        } else if (service.equals("getCompressedResources")) {
            send(ex, 200, "application/zip", bundleZip());
        } else if (service.equals("getCustomZip") && keys.containsKey(params.get("accessKey"))) {
            String custom = keys.get(params.get("accessKey")).custom;
            send(ex, 200, "application/zip", zip(custom.equals("-") ? null : new File(DATA, "custom/" + custom), null));
        } else if (service.equals("verifySubsIABv3")) {
            Long expiry = purchaseTokens.get(params.get("purchaseToken"));
            send(ex, 200, "application/json", expiry == null ? json("error", "Unknown purchase token") : json("expiryTimeMillis", expiry));
        } else if (service.equals("recordTransaction")) {
            transactions.add(params);
            send(ex, 200, "application/json", json("status", 1));
        } else {
            send(ex, 404, "application/json", json("status", 0, "status_message", "Unknown request"));
        }
    }

    private void handleFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        File f = new File(DATA, "files/" + path.substring(path.lastIndexOf('/') + 1));
        if (!f.isFile()) {
            send(ex, 404, "text/plain", "Not found");
        } else if (f.getName().endsWith(".html")) {
            send(ex, 200, "text/html; charset=utf-8", serverText(read("files/" + f.getName())));
        } else {
            String name = f.getName();
            String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".doc") ? "application/msword" : "video/mp4";
            send(ex, 200, type, Files.readAllBytes(f.toPath()));
        }
    }

    private String verifyKey(String product, String body) throws IOException {
        String accessKey = field(body, "access_key"), username = field(body, "username"), password = field(body, "password");
        if ("verify".equals(field(body, "action"))) {
            Key k = keys.get(accessKey);
            if (k == null || k.used == 0 || (username != null && !username.isEmpty() && !(username.equals(k.username) && md5(k.password.getBytes(StandardCharsets.UTF_8)).equals(password))))
                return json("status", "CREDENTIALS_INVALID");
            if (expired(k)) return json("status", "EXPIRED");
            return json("status", "CREDENTIALS_OK", "subscriptionType", k.type);
        }
        Key k = keys.get(accessKey);
        if (accessKey == null) {
            k = null;
            for (Key user : keys.values()) {
                if (user.username.equals(username) && md5(user.password.getBytes(StandardCharsets.UTF_8)).equals(password)) k = user;
            }
            if (k == null) return json("status", 7, "status_message", "Username and password do not match");
        }
        if (k == null) return json("status", 0, "status_message", "Unknown access key");
        if (!k.product.equals(product)) return json("status", 2, "status_message", "Access key is for another product");
        if (expired(k)) return json("status", 4, "status_message", "Access key expired", "expiration_dt", k.expires);
        String licence = field(body, "physician_license_no");
        if (!k.licence.equals("-") && licence == null) {
            String message = Base64.getEncoder().encodeToString(read("validation-message.txt").getBytes(StandardCharsets.UTF_8));
            return "{\"status\":5,\"access_key\":" + quote(k.key) + ",\"validation_type\":" + json("validation_type_message_b64", message) + "}";
        }
        if (!k.licence.equals("-") && !k.licence.equals(licence)) return json("status", 6, "status_message", "Licence number not accepted");
        if (k.left == 0) return json("status", 3, "status_message", "No remaining activations");
        k.left--;
        k.used++;
        return json("status", 1, "access_key", k.key, "expiration_dt", k.expires, "remaining_installs", k.left,
                "is_institutional", Integer.parseInt(k.institutional));
    }

    /** Takes one activation back from the key and moves it to a newly issued key. */
    private String replenishKey(String accessKey) {
        Key old = keys.get(accessKey);
        if (old == null) return json("status", 0, "status_message", "Unknown access key");
        if (old.used == 0) return json("status", 0, "status_message", "No activation to return for this key");
        old.used--;
        Key k = new Key();
        k.key = "LAB-" + UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        k.product = old.product; k.expires = old.expires; k.type = old.type; k.institutional = old.institutional;
        k.licence = old.licence; k.custom = old.custom; k.username = "-"; k.password = "-";
        k.left = 1;
        keys.put(k.key, k);
        issuedKeys.add(k.key);
        return json("status", 1, "access_key", k.key, "status_message", "Activation returned");
    }

    private boolean expired(Key k) {
        return k.expires.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) < 0;
    }

    /** The content bundle as served now: its currentVersion.txt holds the server's content date. */
    private byte[] bundleZip() throws IOException {
        return zip(new File(DATA, "bundle"), contentDate);
    }

    /** Zips a folder's files (none for null) in name order with fixed times, so equal input gives equal bytes. */
    private byte[] zip(File dir, String version) throws IOException {
        Map<String, byte[]> files = new TreeMap<>();
        for (File f : dir == null ? new File[0] : dir.listFiles()) {
            boolean text = f.getName().endsWith(".html") || f.getName().endsWith(".txt");
            files.put(f.getName(), text ? serverText(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(f.toPath()));
        }
        if (version != null) files.put("currentVersion.txt", version.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> e : files.entrySet()) {
                ZipEntry entry = new ZipEntry(e.getKey());
                entry.setTime(946684800000L);
                out.putNextEntry(entry);
                out.write(e.getValue());
            }
        }
        return bytes.toByteArray();
    }

    /** Writes this server's address where the data says {server}. */
    private String serverText(String text) {
        return text.replace("{server}", url());
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
    }

    /** A string field of a flat JSON object, or null when absent. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : null;
    }

    private static String json(Object... pairs) {
        StringBuilder s = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            s.append(i > 0 ? "," : "").append(quote((String) pairs[i])).append(':');
            s.append(pairs[i + 1] instanceof String ? quote((String) pairs[i + 1]) : String.valueOf(pairs[i + 1]));
        }
        return s.append('}').toString();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
