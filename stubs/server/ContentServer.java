// Stand-in for the app's own content server (poster, sticker and font catalogues, asset files, ads
// settings) and for the Unsplash API, which cannot be reached here. JDK only, on 127.0.0.1. Every
// answer is computed from the request and the data files under the data folder (default
// stubs/server/data, relative to the working directory):
//   POST /api/content  form serviceName=getCategoryDetail (type=3: poster categories; type=1, catId=all|id:
//                      sticker categories), getPosterCatDetail (poster_id, cat_id), getFontDetails
//   POST /api/ads      form pkg_name: the ads settings of that package
//   GET  /files/<path> the files under data/files (thumbnails, backgrounds, stickers, fonts, photos)
//   GET  /unsplash/photos, search/photos, collections/{id}, collections/{id}/photos, search/collections
//                      (page, per_page up to 30, query)
// The app finds these addresses through stubs/remote_config.properties.
// Run: java stubs/server/ContentServer.java [port [data folder]]; tests: ContentServer.ensureStarted().
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Serves JSON and files through the JDK HTTP server on the loopback address, and reads the JSON
 * data files again from the data folder on every request. start registers three JSON routes that
 * go through answer. answer merges the query and form parameters, calls the route and writes its
 * result with the nested Json class. A Fault becomes its own status, and any other runtime
 * exception becomes a 400 with status 0. /files/ is served by file directly. Each started port is
 * recorded in a system property, so a later start on that port returns at once.
 */
public final class ContentServer {

    public static final int DEFAULT_PORT = 8383;
    public static final String DEFAULT_DATA = "stubs/server/data";
    private static final int PAGE = 30;
    private static final List<String> POSTER_KEYS = Arrays.asList("post_id", "cat_id", "post_thumb", "isPremium", "edit_ratio", "poster_wh");
    private static final List<String> SUBCAT_KEYS = Arrays.asList("post_id", "cat_id", "ratio", "post_thumb", "back_image", "sticker_info", "text_info");
    private static final List<String> STICKER_KEYS = Arrays.asList("id", "thumb", "isPremium");

    private final Path dataDir;

    private ContentServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA));
        System.out.println("ContentServer on http://127.0.0.1:" + port + "/");
        // The server's threads are daemons; this keeps the process up until it is killed.
        Thread.currentThread().join();
    }

    /** Starts the server unless one already answers on the port (e.g. one started from the command line). */
    public static void ensureStarted() {
        try {
            start(DEFAULT_PORT);
        } catch (java.net.BindException e) {
            // The port is taken: the server that holds it serves the tests.
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void start(int port) throws IOException {
        start(port, Paths.get(DEFAULT_DATA));
    }

    /**
     * Idempotent per JVM: the flag is a system property, because Robolectric loads a fresh copy of
     * this class (with fresh statics) in each sandbox.
     */
    public static synchronized void start(int port, Path data) throws IOException {
        String flag = ContentServer.class.getName() + ".port" + port;
        if (System.getProperty(flag) != null) {
            return;
        }
        ContentServer server = new ContentServer(data);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/content", exchange -> server.answer(exchange, server::content));
        http.createContext("/api/ads", exchange -> server.answer(exchange, server::ads));
        http.createContext("/unsplash/", exchange -> server.answer(exchange, server::unsplash));
        http.createContext("/files/", server::file);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "content-server");
            thread.setDaemon(true);
            return thread;
        }));
        // Started from a daemon thread, so that the dispatcher thread is a daemon too and an
        // in-process server never keeps a test JVM alive.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.setProperty(flag, data.toAbsolutePath().toString());
    }

    private interface Route {
        Object answer(HttpExchange exchange, Map<String, String> params) throws IOException;
    }

    /** An answer other than HTTP_OK, with its JSON body. */
    private static final class Fault extends RuntimeException {
        final int code;
        final Object body;

        Fault(int code, Object body) {
            super(String.valueOf(body));
            this.code = code;
            this.body = body;
        }
    }

    private void answer(HttpExchange exchange, Route route) throws IOException {
        int code = HttpURLConnection.HTTP_OK;
        Object body;
        try {
            body = route.answer(exchange, params(exchange));
        } catch (Fault fault) {
            code = fault.code;
            body = fault.body;
        } catch (RuntimeException e) {
            code = HttpURLConnection.HTTP_BAD_REQUEST;
            body = map("status", 0, "message", String.valueOf(e));
        }
        StringBuilder out = new StringBuilder();
        Json.write(out, body);
        send(exchange, code, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Query parameters, then form fields of the body (application/x-www-form-urlencoded). */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), params);
        decodeForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        return params;
    }

    private static void decodeForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---- content API ------------------------------------------------------------------------

    private Object content(HttpExchange exchange, Map<String, String> p) throws IOException {
        String service = p.getOrDefault("serviceName", "");
        switch (service) {
            case "getCategoryDetail":
                return map("data", categories(p.getOrDefault("type", ""), p.getOrDefault("catId", "all")));
            case "getPosterCatDetail":
                return map("data", posterDetail(p.getOrDefault("poster_id", ""), p.getOrDefault("cat_id", "")));
            case "getFontDetails":
                return map("data", fonts());
            default:
                throw new Fault(HttpURLConnection.HTTP_BAD_REQUEST, map("status", 0, "message", "Unknown serviceName: " + service));
        }
    }

    /** Categories of the type (3 posters, 1 stickers) in index order, each with its items. */
    private List<Object> categories(String type, String catId) throws IOException {
        boolean posters = "3".equals(type);
        List<Map<String, Object>> items = objects(posters ? "posters.json" : "stickers.json");
        List<Map<String, Object>> cats = new ArrayList<>();
        for (Map<String, Object> cat : objects("categories.json")) {
            if (type.equals(str(cat.get("type"))) && ("all".equalsIgnoreCase(catId) || catId.equals(str(cat.get("cat_id"))))) {
                cats.add(cat);
            }
        }
        cats.sort(Comparator.comparingDouble(cat -> num(cat.get("index"))));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> cat : cats) {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> item : items) {
                if (str(cat.get("cat_id")).equals(str(item.get("cat_id")))) {
                    list.add(pick(item, posters ? POSTER_KEYS : STICKER_KEYS));
                }
            }
            Map<String, Object> out = map("cat_id", cat.get("cat_id"), "cat_name", cat.get("cat_name"));
            if (posters) {
                out.put("poster_list", list);
            } else {
                out.put("index", cat.get("index"));
                out.put("category_list", list);
            }
            data.add(out);
        }
        return data;
    }

    private List<Object> posterDetail(String posterId, String catId) throws IOException {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> poster : objects("posters.json")) {
            if (posterId.equals(str(poster.get("post_id"))) && catId.equals(str(poster.get("cat_id")))) {
                data.add(pick(poster, SUBCAT_KEYS));
            }
        }
        return data;
    }

    /** Font families in index order, each with the faces that name it. */
    private List<Object> fonts() throws IOException {
        Map<String, Object> fonts = object(read("fonts.json"));
        List<Map<String, Object>> families = objects(fonts.get("families"));
        families.sort(Comparator.comparingDouble(family -> num(family.get("index"))));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> family : families) {
            List<Object> faces = new ArrayList<>();
            for (Map<String, Object> face : objects(fonts.get("faces"))) {
                if (str(family.get("font_id")).equals(str(face.get("fontId")))) {
                    faces.add(face);
                }
            }
            Map<String, Object> out = new LinkedHashMap<>(family);
            out.put("font_list", faces);
            data.add(out);
        }
        return data;
    }

    // ---- ads settings -----------------------------------------------------------------------

    private Object ads(HttpExchange exchange, Map<String, String> p) throws IOException {
        String pkg = p.getOrDefault("pkg_name", "");
        for (Map<String, Object> entry : objects("ads.json")) {
            if (pkg.equals(str(entry.get("package_name")))) {
                Map<String, Object> out = map("status", 1, "message", "Success");
                out.putAll(entry);
                return out;
            }
        }
        return map("status", 0, "message", "No ads settings for " + pkg);
    }

    // ---- Unsplash API -----------------------------------------------------------------------

    private Object unsplash(HttpExchange exchange, Map<String, String> p) throws IOException {
        // No Authorization header is checked here, unlike Unsplash, which refuses requests that
        // carry no access key.
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        String[] path = exchange.getRequestURI().getPath().substring("/unsplash/".length()).split("/");
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int perPage = Math.min(PAGE, Math.max(1, Integer.parseInt(p.getOrDefault("per_page", String.valueOf(PAGE)))));
        String route = String.join("/", path);
        if (route.equals("photos")) {
            // Photos come in the data file's order; an order_by parameter is ignored here, unlike
            // Unsplash, which sorts the list by it.
            return photos(objects("unsplash_photos.json"), page, perPage, base);
        }
        if (route.equals("search/photos")) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> photo : objects("unsplash_photos.json")) {
                List<Object> words = new ArrayList<>(Arrays.asList(photo.get("description"), photo.get("alt_description")));
                for (Map<String, Object> tag : objects(photo.get("tags"))) {
                    words.add(tag.get("title"));
                }
                if (matches(p.get("query"), words)) {
                    found.add(photo);
                }
            }
            return searchResult(found.size(), perPage, photos(found, page, perPage, base));
        }
        if (route.equals("search/collections")) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> collection : objects("unsplash_collections.json")) {
                if (matches(p.get("query"), Arrays.asList(collection.get("title")))) {
                    found.add(collection);
                }
            }
            List<Object> results = new ArrayList<>();
            for (Map<String, Object> collection : slice(found, page, perPage)) {
                results.add(collection(collection, base));
            }
            return searchResult(found.size(), perPage, results);
        }
        if (path.length >= 2 && path.length <= 3 && path[0].equals("collections")) {
            for (Map<String, Object> collection : objects("unsplash_collections.json")) {
                if (path[1].equals(str(collection.get("id")))) {
                    if (path.length == 2) {
                        return collection(collection, base);
                    }
                    if (path[2].equals("photos")) {
                        return photos(collectionPhotos(collection), page, perPage, base);
                    }
                }
            }
            throw new Fault(HttpURLConnection.HTTP_NOT_FOUND, map("errors", Arrays.asList("Couldn't find Collection")));
        }
        throw new Fault(HttpURLConnection.HTTP_NOT_FOUND, map("errors", Arrays.asList("Not found: " + route)));
    }

    /** True when every word of the query occurs (ignoring case) in one of the texts. */
    private static boolean matches(String query, List<Object> texts) {
        String[] words = query == null ? new String[0] : query.trim().toLowerCase(Locale.ROOT).split("\\s+");
        if (words[0].isEmpty()) {
            return false;
        }
        StringBuilder all = new StringBuilder();
        for (Object text : texts) {
            if (text != null) {
                all.append(text.toString().toLowerCase(Locale.ROOT)).append(' ');
            }
        }
        for (String word : words) {
            if (all.indexOf(word) < 0) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, Object> searchResult(int total, int perPage, List<Object> results) {
        return map("total", total, "total_pages", (total + perPage - 1) / perPage, "results", results);
    }

    private static <T> List<T> slice(List<T> all, int page, int perPage) {
        long from = (long) (page - 1) * perPage;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return all.subList((int) from, (int) Math.min(all.size(), from + perPage));
    }

    private static List<Object> photos(List<Map<String, Object>> all, int page, int perPage, String base) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> photo : slice(all, page, perPage)) {
            out.add(photo(photo, base));
        }
        return out;
    }

    /** A photo as Unsplash gives it, its urls pointing at this server's copy of the image. */
    private static Map<String, Object> photo(Map<String, Object> photo, String base) {
        Map<String, Object> out = new LinkedHashMap<>(photo);
        String image = base + "files/" + out.remove("image");
        // file() uses only the request path, so the q and w parameters are dropped and every size
        // serves the same bytes. Unsplash's own regular, small and thumb urls serve images resized
        // to those widths.
        out.put("urls", map("raw", image, "full", image + "?q=85", "regular", image + "?w=1080",
                "small", image + "?w=400", "thumb", image + "?w=200"));
        out.put("links", map("download", image));
        return out;
    }

    private List<Map<String, Object>> collectionPhotos(Map<String, Object> collection) throws IOException {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> photos = objects("unsplash_photos.json");
        for (Object id : (List<?>) collection.get("photo_ids")) {
            for (Map<String, Object> photo : photos) {
                if (str(id).equals(str(photo.get("id")))) {
                    out.add(photo);
                }
            }
        }
        return out;
    }

    private Map<String, Object> collection(Map<String, Object> collection, String base) throws IOException {
        List<Map<String, Object>> photos = collectionPhotos(collection);
        Map<String, Object> out = map("id", collection.get("id"), "title", collection.get("title"),
                "description", collection.get("description"), "total_photos", photos.size());
        out.put("cover_photo", photos.isEmpty() ? null : photo(photos.get(0), base));
        out.put("user", collection.get("user"));
        String self = base + "unsplash/collections/" + collection.get("id");
        out.put("links", map("self", self, "photos", self + "/photos"));
        return out;
    }

    // ---- files ------------------------------------------------------------------------------

    private void file(HttpExchange exchange) throws IOException {
        Path root = dataDir.resolve("files").toAbsolutePath().normalize();
        Path path = root.resolve(exchange.getRequestURI().getPath().substring("/files/".length())).normalize();
        if (!path.startsWith(root) || !Files.isRegularFile(path)) {
            send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain; charset=utf-8", ("Not found: " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = path.getFileName().toString().toLowerCase(Locale.ROOT);
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".ttf") ? "font/ttf" : name.endsWith(".json") ? "application/json" : "application/octet-stream";
        send(exchange, HttpURLConnection.HTTP_OK, type, Files.readAllBytes(path));
    }

    // ---- data helpers -----------------------------------------------------------------------

    private Object read(String name) throws IOException {
        return Json.parse(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8));
    }

    private List<Map<String, Object>> objects(String file) throws IOException {
        return objects(read(file));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> objects(Object list) {
        return list == null ? new ArrayList<>() : new ArrayList<>((List<Map<String, Object>>) list);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> object(Object value) {
        return (Map<String, Object>) value;
    }

    private static Map<String, Object> pick(Map<String, Object> from, List<String> keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : keys) {
            if (from.containsKey(key)) {
                out.put(key, from.get(key));
            }
        }
        return out;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            out.put((String) pairs[i], pairs[i + 1]);
        }
        return out;
    }

    private static String str(Object value) {
        return value == null ? "" : value instanceof Double && (Double) value % 1 == 0
                ? String.valueOf(((Double) value).longValue()) : value.toString();
    }

    private static double num(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(str(value));
    }

    /** Minimal JSON reader and writer: objects, arrays, strings, numbers, true, false, null. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.space();
            if (json.i != text.length()) {
                throw json.error();
            }
            return value;
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private IllegalArgumentException error() {
            return new IllegalArgumentException("Bad JSON at " + i);
        }

        private Object value() {
            space();
            if (i >= s.length()) {
                throw error();
            }
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') {
                    i++;
                    return map;
                }
                while (true) {
                    space();
                    String key = string();
                    space();
                    expect(':');
                    map.put(key, value());
                    space();
                    if (s.charAt(i++) == '}') {
                        return map;
                    }
                    if (s.charAt(i - 1) != ',') {
                        throw error();
                    }
                }
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                while (true) {
                    list.add(value());
                    space();
                    if (s.charAt(i++) == ']') {
                        return list;
                    }
                    if (s.charAt(i - 1) != ',') {
                        throw error();
                    }
                }
            }
            if (c == '"') {
                return string();
            }
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String number = s.substring(start, i);
            if (number.isEmpty()) {
                throw error();
            }
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
        }

        private void expect(char c) {
            if (i >= s.length() || s.charAt(i) != c) {
                throw error();
            }
            i++;
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') {
                    return out.toString();
                }
                if (c != '\\') {
                    out.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': out.append('\n'); break;
                    case 't': out.append('\t'); break;
                    case 'r': out.append('\r'); break;
                    case 'b': out.append('\b'); break;
                    case 'f': out.append('\f'); break;
                    case 'u': out.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: out.append(e);
                }
            }
        }

        static void write(StringBuilder out, Object value) {
            if (value instanceof Map) {
                out.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    if (!first) {
                        out.append(',');
                    }
                    first = false;
                    write(out, String.valueOf(entry.getKey()));
                    out.append(':');
                    write(out, entry.getValue());
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                boolean first = true;
                for (Object item : (List<?>) value) {
                    if (!first) {
                        out.append(',');
                    }
                    first = false;
                    write(out, item);
                }
                out.append(']');
            } else if (value instanceof String) {
                out.append('"');
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        out.append('\\').append(c);
                    } else if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
                }
                out.append('"');
            } else {
                out.append(value);
            }
        }
    }
}
