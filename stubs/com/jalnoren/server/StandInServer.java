package com.jalnoren.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ralbetec.jalnoren.network.encrypt.XXTEA;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the app's servers, which can't be had: listens on 127.0.0.1 and answers from a data
 * folder it is given, in the app's protocol. {@code /files/<path>} serves {@code <data>/files/<path>}
 * as a plain download; more endpoints are added with {@link #handle}.
 *
 * <p>API answers are the envelope {@code {"ResultCode","ResultMessage","Data"}}, code "0" for
 * success. A request that carries EncryptType is checked (it must be 1, XXTEA; ProductID must match;
 * ClientHeaderInfo, when sent, must decrypt with the key and name the AppID), its body decrypted
 * (gzip undone first) and its answer XXTEA-encrypted, Base64; a failed check is answered in plain. The game, config and error-log
 * endpoints take only such requests; the media-data endpoints also answer plain requests plainly.
 *
 * <p>Data folder:
 * <pre>
 * server.json                 {"appId","productId","securedServerKey"}: the app's meta-data values
 * files/...                   plain downloads; game packages and media files live here
 * games/&lt;ProgramID&gt;.json      a game's package info (PackageBean fields) and "package": its file
 *                             under files/; "policy": its price policy (MiniProgram/Policy/Get)
 * config/&lt;Code&gt;.json          Data of MiniProgram/Config/Get?Code=; a "package" field becomes "url"
 * media/album/&lt;AlbumID&gt;.json  {"albumInfo","albumPriceInfo","albumMediaData":[...]}
 * media/collect/&lt;collectID&gt;.json  a JSON array of albums (PageData/CollectData)
 * media/ott/&lt;id&gt;.json       a JSON array of OTT videos {"id","name","img","standby_url"}
 *                             (Ott/GetAlbumVideoList); a "package" field under files/ becomes "standby_url"
 * media/category/&lt;AppKey&gt;_&lt;Category&gt;.json  a JSON array of materials {"id","fieldData","markTag"}
 *                             (MaterialInfo/GetCategoryMaterials)
 * files/media/&lt;MediaID&gt;.*     the media file MediaInfo/GetPlayUrl answers with
 * </pre>
 *
 * <p>Start it with {@code java -cp target/classes:<class path> com.jalnoren.server.StandInServer <data folder> [port]}
 * (port 8765 by default, the one the manifest's BB_NETWORK_SERVER_HOST names).
 */
public class StandInServer {

    private final File dataDir;
    private HttpServer server;

    public StandInServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public File getDataDir() {
        return dataDir;
    }

    /** Starts on the given port (0: any free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/files/", this::serveFile);
        server.createContext("/", this::api);
        server.start();
        return server.getAddress().getPort();
    }

    public int start() throws IOException {
        return start(0);
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** http://127.0.0.1:port/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void handle(String pathPrefix, HttpHandler handler) {
        server.createContext(pathPrefix, handler);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String rel = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/files/".length()), "UTF-8");
        File root = new File(dataDir, "files").getCanonicalFile();
        File file = new File(root, rel).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, file.length());
        try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private JsonObject json(String rel) throws IOException {
        File file = new File(dataDir, rel);
        if (!file.isFile()) {
            return null;
        }
        return GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonElement.class)
                .getAsJsonObject();
    }

    private static JsonArray array(File file) throws IOException {
        return GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonArray.class);
    }

    private static String encrypt(String key, String plain) {
        return Base64.getEncoder().encodeToString(XXTEA.encrypt(plain.getBytes(StandardCharsets.UTF_8), key.getBytes(StandardCharsets.UTF_8)));
    }

    private static String decrypt(String key, String cipher) {
        try {
            byte[] out = XXTEA.decrypt(Base64.getDecoder().decode(cipher.trim()), key.getBytes(StandardCharsets.UTF_8));
            return out == null ? null : new String(out, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static JsonObject envelope(String code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ResultCode", code);
        answer.addProperty("ResultMessage", message);
        answer.add("Data", data);
        return answer;
    }

    private void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        if (raw.length > 1 && raw[0] == (byte) 0x1f && raw[1] == (byte) 0x8b) {
            raw = new GZIPInputStream(new ByteArrayInputStream(raw)).readAllBytes();
        }
        String body = new String(raw, StandardCharsets.UTF_8);
        JsonObject config = json("server.json");
        String key = config.get("securedServerKey").getAsString();
        String headerInfo = exchange.getRequestHeaders().getFirst("ClientHeaderInfo");
        boolean secured = exchange.getRequestHeaders().getFirst("EncryptType") != null;
        JsonObject answer = null;
        if (secured) {
            String info = headerInfo == null ? "AppID=" + config.get("appId").getAsString() : decrypt(key, headerInfo);
            if (!"1".equals(exchange.getRequestHeaders().getFirst("EncryptType")) || info == null
                    || !("&" + info + "&").contains("&AppID=" + config.get("appId").getAsString() + "&")
                    || !config.get("productId").getAsString().equals(exchange.getRequestHeaders().getFirst("ProductID"))) {
                answer = envelope("401", "client header check failed", null);
            } else if (!body.isEmpty() && (body = decrypt(key, body)) == null) {
                answer = envelope("400", "body does not decrypt", null);
            }
        } else if (!path.startsWith("/MediaInfo/") && !path.startsWith("/AlbumInfo/") && !path.startsWith("/PageData/")
                && !path.startsWith("/Ott/") && !path.startsWith("/MaterialInfo/")) {
            answer = envelope("401", "EncryptType missing", null);
        }
        if (answer != null) {
            send(exchange, 200, "text/plain; charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject params = new JsonObject();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean form = type != null && type.startsWith("application/x-www-form-urlencoded");
        for (String pairs : new String[] {exchange.getRequestURI().getRawQuery(), form ? body : null}) {
            for (String pair : pairs == null ? new String[0] : pairs.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8").toLowerCase(Locale.ROOT),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        JsonElement bodyJson = null;
        try {
            bodyJson = body.isEmpty() || form ? null : GSON.fromJson(body, JsonElement.class);
        } catch (RuntimeException e) {
            answer = envelope("400", "body is not JSON", null);
        }
        if (bodyJson != null && bodyJson.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : bodyJson.getAsJsonObject().entrySet()) {
                params.add(entry.getKey().toLowerCase(Locale.ROOT), entry.getValue());
            }
        }
        if (answer == null) {
            answer = answer(path, params, bodyJson);
        }
        if (answer == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String text = GSON.toJson(answer);
        send(exchange, 200, "text/plain; charset=UTF-8", (secured ? encrypt(key, text) : text).getBytes(StandardCharsets.UTF_8));
    }

    private static String param(JsonObject params, String name) {
        JsonElement value = params.get(name.toLowerCase(Locale.ROOT));
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The answer of an endpoint, or null for a path that is none. */
    private JsonObject answer(String path, JsonObject params, JsonElement body) throws IOException {
        switch (path) {
            case "/MiniProgram/Product/GetPackage4MotivateAd":
                if (param(params, "motivateAdToken").isEmpty()) {
                    return envelope("403", "motivateAdToken missing", null);
                }
                // fall through: a token opens the same package
            case "/MiniProgram/Product/GetPackage": {
                String id = param(params, "ProgramID");
                JsonObject game = id.matches("[\\w-]+") ? json("games/" + id + ".json") : null;
                File file = game == null || !game.has("package") ? null : new File(dataDir, "files/" + game.get("package").getAsString());
                if (file == null || !file.isFile()) {
                    return envelope("404", "program " + id + " not found", null);
                }
                JsonObject info = game.deepCopy();
                info.remove("package");
                info.remove("policy");
                info.addProperty("url", baseUrl() + "files/" + game.get("package").getAsString());
                info.addProperty("packageSize", file.length() / 1048576.0);
                return envelope("0", "success", info);
            }
            case "/MiniProgram/Policy/Get": {
                JsonArray policies = new JsonArray();
                for (String id : param(params, "ProgramID").split(",")) {
                    JsonObject game = id.matches("[\\w-]+") ? json("games/" + id + ".json") : null;
                    if (game != null && game.has("policy")) {
                        JsonObject policy = game.getAsJsonObject("policy").deepCopy();
                        policy.addProperty("programID", id);
                        policies.add(policy);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("policyList", policies);
                return envelope("0", "success", data);
            }
            case "/Bug/ErrorData":
                if (body == null || !body.isJsonArray()) {
                    return envelope("400", "a list of errors expected", null);
                }
                return envelope("0", "success", new JsonPrimitive(body.getAsJsonArray().size()));
            case "/MiniProgram/Config/Get": {
                String code = param(params, "Code");
                File file = new File(dataDir, "config/" + code + ".json");
                if (!code.matches("\\w+") || !file.isFile()) {
                    return envelope("404", "config " + code + " not found", null);
                }
                JsonElement data = GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonElement.class);
                if (data.isJsonObject() && data.getAsJsonObject().has("package")) {
                    data.getAsJsonObject().addProperty("url", baseUrl() + "files/" + data.getAsJsonObject().remove("package").getAsString());
                }
                return envelope("0", "success", data);
            }
            case "/MediaInfo/GetPlayUrl": {
                String id = param(params, "MediaID");
                File[] files = new File(dataDir, "files/media").listFiles((dir, name) -> name.startsWith(id + "."));
                if (id.isEmpty() || files == null || files.length == 0) {
                    return envelope("404", "media " + id + " not found", null);
                }
                JsonObject data = new JsonObject();
                JsonArray urls = new JsonArray();
                urls.add(baseUrl() + "files/media/" + files[0].getName());
                data.add("urlList", urls);
                data.addProperty("fileLength", files[0].length());
                data.addProperty("fileSize", String.valueOf(files[0].length()));
                data.addProperty("level", param(params, "level"));
                data.addProperty("lang", param(params, "lang"));
                data.addProperty("canRetry", 0);
                return envelope("0", "success", data);
            }
            case "/AlbumInfo/GetAlbumInfo":
            case "/AlbumInfo/GetAlbumMediaInfoPage": {
                String id = param(params, "AlbumID");
                JsonObject album = id.matches("[\\w-]+") ? json("media/album/" + id + ".json") : null;
                if (album == null) {
                    return envelope("404", "album " + id + " not found", null);
                }
                if (path.endsWith("GetAlbumInfo")) {
                    album.remove("albumMediaData");
                    return envelope("0", "success", album);
                }
                JsonObject page = page(album.getAsJsonArray("albumMediaData"), params, "PageIndex", "PageSize");
                page.add("albumMediaData", page.remove("data"));
                return envelope("0", "success", page);
            }
            case "/Ott/GetAlbumVideoList": {
                String id = param(params, "id");
                File file = new File(dataDir, "media/ott/" + id + ".json");
                if (!id.matches("[\\w-]+") || !file.isFile()) {
                    return envelope("404", "ott album " + id + " not found", null);
                }
                JsonArray videos = array(file);
                for (JsonElement video : videos) {
                    if (video.getAsJsonObject().has("package")) {
                        video.getAsJsonObject().addProperty("standby_url", baseUrl() + "files/" + video.getAsJsonObject().remove("package").getAsString());
                    }
                }
                return envelope("0", "success", videos);
            }
            case "/MaterialInfo/GetCategoryMaterials": {
                String id = param(params, "AppKey") + "_" + param(params, "Category");
                File file = new File(dataDir, "media/category/" + id + ".json");
                if (!id.matches("[\\w-]+_[\\w-]+") || !file.isFile()) {
                    return envelope("404", "category " + id + " not found", null);
                }
                JsonArray materials = array(file);
                JsonObject page = page(materials, params, "PageIndex", "PageSize");
                page.add("materialsData", page.remove("data"));
                return envelope("0", "success", page);
            }
            case "/PageData/CollectData": {
                String id = param(params, "collectID");
                File file = new File(dataDir, "media/collect/" + id + ".json");
                if (!id.matches("[\\w-]+") || !file.isFile()) {
                    return envelope("404", "collect " + id + " not found", null);
                }
                JsonArray albums = array(file);
                return envelope("0", "success", page(albums, params, "pageIndex", "pageSize"));
            }
            default:
                return null;
        }
    }

    /** {"pageIndex","pageSize","pageCount","data"}: the items of the 0-based page asked for. */
    private static JsonObject page(JsonArray items, JsonObject params, String indexName, String sizeName) {
        int index = param(params, indexName).matches("\\d+") ? Integer.parseInt(param(params, indexName)) : 0;
        int size = param(params, sizeName).matches("\\d+") ? Math.max(1, Integer.parseInt(param(params, sizeName))) : 20;
        JsonArray data = new JsonArray();
        for (int i = index * size; i < Math.min(items.size(), (index + 1) * size); i++) {
            data.add(items.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageIndex", index);
        page.addProperty("pageSize", size);
        page.addProperty("pageCount", String.valueOf((items.size() + size - 1) / size));
        page.add("data", data);
        return page;
    }

    public static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.exit(2);
        }
        StandInServer s = new StandInServer(new File(args[0]));
        int port = s.start(args.length > 1 ? Integer.parseInt(args[1]) : 8765);
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/ serving " + args[0]);
    }
}
