// The stand-in for the publisher's server (stubs/server/README.md): it serves the data files in
// stubs/server/data and computes every answer from the request. Plain JDK 17, one source file, so
// `java stubs/server/standin/StandInServer.java` starts it; the tests call start(port, dataDir).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public final class StandInServer {

    /** The app's resource values: authtoken = error_message_string + ..._the_second, R.array.salts. */
    public String authToken = "epaper-app-local-token";
    /** NetworkUtils.theToken: web views send X-TOKEN = sha512(theToken + scheme and host). */
    public String appToken = "epaper-app-local-token";
    public String salt = "epaper-local-image-salt";
    /** Only a test sets it: then a purchase counts as paid and /auth/buy answers success. */
    public volatile boolean paid;

    private final Path data;
    private final Path state;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    private StandInServer(Path data, Path state) {
        this.data = data;
        this.state = state;
    }

    /** Listens on localhost:port; registrations, sessions' users and mail go to a fresh temporary state directory. */
    public static StandInServer start(int port, Path data) throws IOException {
        return start(port, data, Files.createTempDirectory("stand-in-state"));
    }

    /** A test that needs a paying user writes state/users/&lt;username&gt;.json (see README) before or while it runs. */
    public static StandInServer start(int port, Path data, Path state) throws IOException {
        StandInServer server = new StandInServer(data, state);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public Path stateDir() {
        return state;
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> o = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) o.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        int port = Integer.parseInt(o.getOrDefault("port", "8480"));
        StandInServer s = start(port, Path.of(o.getOrDefault("data", "stubs/server/data")),
                Path.of(o.getOrDefault("state", "target/stand-in-state")));
        s.authToken = o.getOrDefault("authtoken", s.authToken);
        s.appToken = o.getOrDefault("token", s.appToken);
        s.salt = o.getOrDefault("salt", s.salt);
        System.out.println("Stand-in server on http://localhost:" + port + "/ (state in " + s.state.toAbsolutePath() + ")");
    }

    // ---------------------------------------------------------------------------------- requests

    private static final class Req {
        String path, base;
        Map<String, String> params = new HashMap<>();
        com.sun.net.httpserver.Headers headers;

        String p(String key) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? null : v;
        }
    }

    private record Answer(int status, String type, byte[] body) {}

    private void handle(HttpExchange ex) throws IOException {
        Answer a;
        try {
            a = route(request(ex));
        } catch (Exception e) {
            a = text(500, e.toString());
        }
        ex.getResponseHeaders().set("Content-Type", a.type);
        ex.sendResponseHeaders(a.status, a.body.length == 0 ? -1 : a.body.length);
        ex.getResponseBody().write(a.body);
        ex.close();
    }

    /** Parameters come from the query, a form body, a JSON body and the JSON envelope of RequestObject ("data"). */
    private static Req request(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.headers = ex.getRequestHeaders();
        r.path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        r.base = "http://" + r.headers.getFirst("Host");
        form(ex.getRequestURI().getRawQuery(), r.params);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) envelope(body, r.params);
        else if (loginBody(body) != null) envelope(loginBody(body), r.params);
        else form(body, r.params);
        String data = r.params.get("data");
        if (data != null && data.startsWith("{")) envelope(data, r.params);
        return r;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The body of AsyncLoginTask (AppUtils.createLoginHash): Base64 of {username, password, hash} with a letter put in at index 5. */
    private static String loginBody(String body) {
        try {
            String json = new String(Base64.getDecoder().decode(body.substring(0, 5) + body.substring(6)), StandardCharsets.UTF_8);
            return json.startsWith("{") ? json : null;
        } catch (RuntimeException notLoginBody) {
            return null;
        }
    }

    private static void envelope(String json, Map<String, String> into) {
        try {
            fields(Json.parse(json), into);
        } catch (RuntimeException notJson) {
            // a body that only looks like JSON carries no parameters
        }
    }

    /** The scalar fields of a JSON object and of the object under its "data". */
    private static void fields(Object node, Map<String, String> into) {
        if (!(node instanceof Map<?, ?> m)) return;
        for (Map.Entry<?, ?> e : m.entrySet()) {
            if (e.getKey().equals("data")) fields(e.getValue(), into);
            else if (e.getValue() != null && !(e.getValue() instanceof Map || e.getValue() instanceof List))
                into.put((String) e.getKey(), String.valueOf(e.getValue()));
        }
    }

    private Answer route(Req r) throws IOException {
        String path = r.path;
        if (path.contains("..")) return text(404, "Not found");
        if (path.equals("/app/config")) return config(r);
        if (path.equals("/api/regions")) return json(200, load("regions.json", r));
        if (path.equals("/api/navigation")) return content(r, "navigation.json");
        if (path.equals("/api/settings")) return content(r, "settings.json");
        if (path.startsWith("/api/page/")) {
            String page = "pages/" + rest(path, "/api/page/") + ".json";
            return "webview".equals(r.p("output")) ? webview(r, page) : content(r, page);
        }
        if (path.startsWith("/api/layout/")) return content(r, "layouts/" + rest(path, "/api/layout/") + ".json");
        if (path.equals("/api/grid/search")) return search(r);
        if (path.startsWith("/api/grid/")) return content(r, "grid/" + rest(path, "/api/grid/") + ".json");
        if (path.equals("/api/kiosk")) return kiosk(r, null);
        if (path.startsWith("/api/kiosk/")) return kiosk(r, rest(path, "/api/kiosk/"));
        if (path.equals("/api/epaper")) return editions(r);
        if (path.startsWith("/api/epaper/")) return day(r, rest(path, "/api/epaper/"));
        if (path.startsWith("/epaper/")) return epaper(r, rest(path, "/epaper/"));
        if (path.startsWith("/article/")) return article(r, rest(path, "/article/"));
        if (path.startsWith("/img/")) return image(rest(path, "/img/"));
        if (path.startsWith("/media/")) return media(r, rest(path, "/media/"));
        if (path.startsWith("/svg/")) return file("svg/" + rest(path, "/svg/"), "image/svg+xml");
        if (path.startsWith("/auth/")) return auth(r, rest(path, "/auth/"));
        if (path.startsWith("/web/")) return web(r, rest(path, "/web/"));
        if (path.startsWith("/videos/")) return video(r, rest(path, "/videos/"));
        return text(404, "Not found");
    }

    /** Vimeo's API, where the app's R.string.vimeo_api_url points: a video of data/vimeo.json by its id, 404 for another. */
    private Answer video(Req r, String id) throws IOException {
        Object video = load("vimeo.json", r).get(id);
        return video == null ? json(404, obj("error", "The requested video couldn't be found.")) : json(200, video);
    }

    private static String rest(String path, String prefix) {
        return path.substring(prefix.length());
    }

    // --------------------------------------------------------------------------------- answers

    /** A JSON object that keeps its keys in order (JSONParser takes an object's first key as its type). */
    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < keysAndValues.length; k += 2) m.put((String) keysAndValues[k], keysAndValues[k + 1]);
        return m;
    }

    private static Answer text(int status, String text) {
        return new Answer(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Answer html(int status, String html) {
        return new Answer(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Answer json(int status, Object value) {
        return new Answer(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    private Answer file(String name, String type) throws IOException {
        Path f = data.resolve(name);
        return Files.isRegularFile(f) ? new Answer(200, type, Files.readAllBytes(f)) : text(404, "Not found");
    }

    /** A data file with ${BASE} and ${SALT} filled in and its "about" line dropped, or null when there is none. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> load(String name, Req r) throws IOException {
        Path f = data.resolve(name);
        if (!Files.isRegularFile(f)) return null;
        String text = Files.readString(f).replace("${BASE}", r.base).replace("${SALT}", salt);
        Map<String, Object> m = (Map<String, Object>) Json.parse(text);
        m.remove("about");
        return m;
    }

    /** Content JSON: header.checksum is the SHA-1 of "data"; a checksum request (response_type) gets the header only. */
    private static Answer contentAnswer(Req r, Object data) {
        return withHeader(r, "data", data);
    }

    private static Answer withHeader(Req r, String key, Object data) {
        Map<String, Object> out = obj("header", obj("app_version", "1", "checksum", hex("SHA-1", Json.write(data))));
        if (!"checksum".equals(r.p("response_type"))) out.put(key, data);
        return json(200, out);
    }

    private Answer content(Req r, String name) throws IOException {
        Map<String, Object> m = load(name, r);
        return m == null ? text(404, "Not found") : contentAnswer(r, m.get("data"));
    }

    /** A content page as a web view shows it (output=webview): its texts, each once, as HTML paragraphs. */
    private Answer webview(Req r, String name) throws IOException {
        Map<String, Object> m = load(name, r);
        if (m == null) return text(404, "Not found");
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        for (String t : new LinkedHashSet<>(texts(m.get("data")))) b.append("<p>").append(t).append("</p>");
        return html(200, b.append("</body></html>").toString());
    }

    @SuppressWarnings("unchecked")
    private Answer config(Req r) throws IOException {
        Map<String, Object> m = load("config.json", r);
        Map<String, Object> config = (Map<String, Object>) m.get("config");
        List<Object> media = new ArrayList<>();
        for (Map.Entry<String, Object> e : mediaList().entrySet()) {
            Path png = data.resolve("media/" + e.getKey() + ".png");
            media.add(obj("name", e.getKey(), "type", e.getValue(), "checksum", hex("SHA-1", Files.readAllBytes(png))));
        }
        config.put("media", media);
        return withHeader(r, "config", config);
    }

    // ------------------------------------------------------------------------------ grid search

    @SuppressWarnings("unchecked")
    private Answer search(Req r) throws IOException {
        String q = r.p("q") == null ? null : r.p("q").toLowerCase(Locale.GERMAN);
        List<Object> rows = new ArrayList<>();
        try (Stream<Path> files = Files.list(data.resolve("grid"))) {
            for (Path f : files.sorted().toList()) {
                Map<String, Object> grid = (Map<String, Object>) load("grid/" + f.getFileName(), r).get("data");
                for (Object row : (List<Object>) grid.get("rows")) {
                    if (q != null && texts(row).stream().anyMatch(t -> t.toLowerCase(Locale.GERMAN).contains(q))) rows.add(row);
                }
            }
        }
        return contentAnswer(r, obj("rows", rows));
    }

    /** Every content.text below a node. */
    private static List<String> texts(Object node) {
        List<String> out = new ArrayList<>();
        if (node instanceof Map<?, ?> m) {
            if (m.get("content") instanceof Map<?, ?> c && c.get("text") != null) out.add(String.valueOf(c.get("text")));
            for (Object v : m.values()) out.addAll(texts(v));
        } else if (node instanceof List<?> l) {
            for (Object v : l) out.addAll(texts(v));
        }
        return out;
    }

    // ------------------------------------------------------------------------------ kiosk, issues

    /** The issues, each with its edition object in place of the edition's name. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> issues(Req r) throws IOException {
        Map<String, Object> kiosk = load("issues.json", r);
        List<Map<String, Object>> issues = (List<Map<String, Object>>) kiosk.get("issues");
        for (Map<String, Object> is : issues) is.put("edition", ((Map<String, Object>) kiosk.get("editions")).get(is.get("edition")));
        return issues;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> edition(Map<String, Object> issue) {
        return (Map<String, Object>) issue.get("edition");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> pages(Map<String, Object> issue) {
        return (List<Map<String, Object>>) edition(issue).get("pages");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> articles(Map<String, Object> page) {
        return (List<Map<String, Object>>) page.get("articles");
    }

    private Map<String, Object> issue(Req r, String id) throws IOException {
        for (Map<String, Object> is : issues(r)) if (is.get("id").equals(id)) return is;
        return null;
    }

    private static LocalDate date(Map<String, Object> issue) {
        return LocalDate.now().minusDays(((Number) issue.get("days_ago")).longValue());
    }

    @SuppressWarnings("unchecked")
    private static List<String> strings(Object list) {
        return list == null ? List.of() : (List<String>) list;
    }

    /** One issue as the kiosk lists it; withPdf gives meta.url as the absolute PDF URL (edition lists, issue detail). */
    private Map<String, Object> issueObject(Req r, Map<String, Object> issue, boolean withPdf) {
        String id = (String) issue.get("id");
        String type = (String) issue.get("type");
        String date = date(issue) + "T05:00:00";
        boolean pdfOnly = withPdf || !type.equals("regular") && !type.equals("preview");
        Map<String, Object> meta = obj("id", id, "type", type,
                "url", pdfOnly ? (withPdf ? r.base : "") + "/epaper/" + id + "/issue.pdf" : "/epaper/" + id,
                // A preview's offline_pdf is absolute: the preview screen and its pages load it as it stands.
                "offline_url", "/epaper/" + id + "/offline",
                "offline_pdf", (type.equals("preview") ? r.base : "") + "/epaper/" + id + "/offline_pdf",
                "publication_date", date, "publication_timestamp", date, "region_ids", issue.get("region_ids"),
                "region_names", issue.get("region_names"), "access_groups", issue.get("access_groups"));
        String day = String.format(Locale.GERMAN, "%1$td.%1$tm.%1$tY", date(issue));
        List<Object> items = List.of(
                obj("overline", obj("content", obj("text", day))),
                obj("headline", obj("content", obj("text", issue.get("title")))),
                obj("media_item", obj("content", obj("url", edition(issue).get("cover")))));
        return obj("slot_box_item", obj("meta", meta, "items", items));
    }

    private Answer kiosk(Req r, String region) throws IOException {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> is : issues(r))
            if (region == null || strings(is.get("region_ids")).contains(region)) items.add(issueObject(r, is, false));
        return contentAnswer(r, obj("rows", List.of(obj("slot", obj("meta", obj("type", "kiosk"), "items", items)))));
    }

    /** The e-paper list of days: one entry per publication day, each leading to the issues of that day. */
    private Answer editions(Req r) throws IOException {
        Map<LocalDate, Object> days = new LinkedHashMap<>();
        for (Map<String, Object> is : issues(r)) {
            LocalDate d = date(is);
            days.putIfAbsent(d, obj("slot_box_item", obj("meta", obj("url", r.base + "/api/epaper/" + d,
                    "publication_date", d + "T05:00:00", "publication_timestamp", d + "T05:00:00"))));
        }
        return contentAnswer(r, obj("rows", List.of(obj("slot", obj("items", new ArrayList<>(days.values()))))));
    }

    private Answer day(Req r, String day) throws IOException {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> is : issues(r)) if (date(is).toString().equals(day)) rows.add(issueObject(r, is, true));
        return contentAnswer(r, obj("meta", obj("id", day), "rows", rows));
    }

    /** The issue's URLs; a geometry is asked for at {id}_geometry and, by the preview's page chooser, at its offline URL + _geometry. */
    private static final Pattern EPAPER = Pattern.compile("([\\w-]+?)(_geometry|/offline(?:_pdf)?(?:_geometry)?|/issue\\.pdf|/page-(\\d+)\\.pdf|/(\\d+))?");

    private Answer epaper(Req r, String rest) throws IOException {
        Matcher m = EPAPER.matcher(rest);
        Map<String, Object> issue = m.matches() ? issue(r, m.group(1)) : null;
        if (issue == null) return text(404, "Not found");
        String id = m.group(1), what = m.group(2) == null ? "" : m.group(2);
        List<Map<String, Object>> pages = pages(issue);
        if (what.isEmpty() && "app".equals(r.p("output"))) return contentAnswer(r, obj("meta", obj("id", id), "rows", List.of(issueObject(r, issue, true))));
        if (what.endsWith("_geometry")) return json(200, geometry(r, issue, pages));
        if (what.startsWith("/offline")) {
            List<Object> items = new ArrayList<>();
            for (int n = 1; n <= pages.size(); n++) {
                String url = "/epaper/" + id + "/page-" + n + ".pdf";
                items.add(obj("slot_box_item", obj("meta", obj("id", String.valueOf(n), "url", url), "items", List.of(
                        obj("headline", obj("content", obj("text", pages.get(n - 1).get("ressort")))),
                        obj("media_item", obj("content", obj("url", url)))))));
            }
            return contentAnswer(r, obj("rows", List.of(obj("slot", obj("meta", obj("id", id), "items", items)))));
        }
        if (what.endsWith(".pdf")) {
            if (!entitled(r, issue)) return text(403, "Diese Ausgabe gehört nicht zu Ihrem Abonnement.");
            int n = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
            if (n > pages.size()) return text(404, "Not found");
            return file(n == 0 ? (String) edition(issue).get("pdf") : (String) pages.get(n - 1).get("pdf"), "application/pdf");
        }
        // The reader (meta.url) lists every page; preview pages (offline_pdf less "offline_pdf", plus n) list one.
        int from = m.group(4) == null ? 1 : Integer.parseInt(m.group(4)), to = m.group(4) == null ? pages.size() : from;
        if (from < 1 || to > pages.size()) return text(404, "Not found");
        StringBuilder b = new StringBuilder("<html><body><h1>" + issue.get("title") + " vom " + date(issue) + "</h1>");
        for (int n = from; n <= to; n++) {
            b.append("<h2>Seite ").append(n).append("</h2><ul>");
            List<Map<String, Object>> articles = articles(pages.get(n - 1));
            for (int k = 1; k <= articles.size(); k++)
                b.append("<li><a href=\"/article/").append(id).append('-').append(n).append('-').append(k).append("\">")
                        .append(articles.get(k - 1).get("title")).append("</a></li>");
            b.append("</ul>");
        }
        return html(200, b.append("</body></html>").toString());
    }

    /**
     * The reader's geometry: per page, keyed by its number from 1, its PDF, image and size, per article its URL, title, boxes
     * (percent of the page) and, when entitled, its text.
     */
    private Map<String, Object> geometry(Req r, Map<String, Object> issue, List<Map<String, Object>> pages) throws IOException {
        Map<String, Object> out = new LinkedHashMap<>();
        String id = (String) issue.get("id");
        boolean withText = entitled(r, issue);
        for (int n = 1; n <= pages.size(); n++) {
            Map<String, Object> articles = new LinkedHashMap<>();
            List<Map<String, Object>> list = articles(pages.get(n - 1));
            for (int k = 1; k <= list.size(); k++) articles.put(String.valueOf(k - 1), articleGeometry(id + "-" + n + "-" + k, list.get(k - 1), withText));
            out.put(String.valueOf(n), obj("pageId", n, "pageUrl", "/epaper/" + id + "/page-" + n + ".pdf",
                    "pageImageUrl", pages.get(n - 1).get("image"), "pageImageSizeOriginal", obj("w", 595, "h", 842), "articles", articles));
        }
        return out;
    }

    private static Map<String, Object> articleGeometry(String articleId, Map<String, Object> a, boolean withText) {
        Map<String, Object> g = obj("url", "/article/" + articleId, "title", a.get("title"), "media_types", List.of(),
                "coordinates", List.of(obj("x", a.get("x"), "y", a.get("y"), "w", a.get("w"), "h", a.get("h"))));
        // The article as content JSON: the offline article views parse it as a response of their own.
        if (withText) g.put("content", obj("header", obj("app_version", "1"), "data", obj("slot", obj("meta", obj("id", articleId, "type", "article"),
                "items", List.of(obj("headline", obj("content", obj("text", a.get("title")))), obj("maintext", obj("content", obj("text", a.get("text")))))))));
        return g;
    }

    private static final Pattern ARTICLE = Pattern.compile("(.+)-(\\d+)-(\\d+)");

    /** Article pages: the full text for a web view with the right X-TOKEN, else the teaser; geometry when asked by header. */
    private Answer article(Req r, String articleId) throws IOException {
        Matcher m = ARTICLE.matcher(articleId);
        Map<String, Object> issue = m.matches() ? issue(r, m.group(1)) : null;
        if (issue == null) return text(404, "Not found");
        List<Map<String, Object>> pages = pages(issue);
        int n = Integer.parseInt(m.group(2)), k = Integer.parseInt(m.group(3));
        if (n < 1 || n > pages.size()) return text(404, "Not found");
        List<Map<String, Object>> articles = articles(pages.get(n - 1));
        if (k < 1 || k > articles.size()) return text(404, "Not found");
        Map<String, Object> a = articles.get(k - 1);
        if ("1".equals(r.headers.getFirst("app-article-geometry"))) return json(200, articleGeometry(articleId, a, entitled(r, issue)));
        String full = (String) a.get("text");
        boolean token = hex("SHA-512", appToken + r.base).equalsIgnoreCase(String.valueOf(r.headers.getFirst("X-TOKEN")));
        String body = token ? full : full.substring(0, full.indexOf('.') + 1) + "</p><p><a href=\"/web/abo\">Weiterlesen mit dem E-Paper-Abo</a>";
        return html(200, "<html><body><h1>" + a.get("title") + "</h1><p>" + body + "</p></body></html>");
    }

    // ----------------------------------------------------------------------------- images, media

    private static final Pattern TOKEN = Pattern.compile("(.*?)tok_([0-9a-f]{32})/((m|mb)_w(\\d+)_h(\\d+)_(?:x-?\\d+_y-?\\d+_)?(.+))");

    /** Signed URLs (AppUtils.buildUrlForImage): tok_md5(T + "_" + salt)/T, T = (m|mb)_w_h_x_y_file; m fills, mb fits W x H. */
    private Answer image(String rest) throws IOException {
        Matcher m = TOKEN.matcher(rest);
        if (!m.matches()) return file("images/" + rest, "image/png");
        if (!hex("MD5", m.group(3) + "_" + salt).equals(m.group(2))) return text(403, "Bad image token");
        Path f = data.resolve("images/" + m.group(1) + m.group(7));
        if (!Files.isRegularFile(f)) return text(404, "Not found");
        BufferedImage src = ImageIO.read(new ByteArrayInputStream(Files.readAllBytes(f)));
        // A side of 0 (the app asks so while no maximum texture size is stored) is the image's own.
        int w = Integer.parseInt(m.group(5)), h = Integer.parseInt(m.group(6));
        if (w == 0) w = src.getWidth();
        if (h == 0) h = src.getHeight();
        if (m.group(4).equals("mb")) {
            double s = Math.min((double) w / src.getWidth(), (double) h / src.getHeight());
            w = (int) Math.max(1, src.getWidth() * s);
            h = (int) Math.max(1, src.getHeight() * s);
        }
        BufferedImage out = new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_INT_ARGB);
        out.getGraphics().drawImage(src.getScaledInstance(out.getWidth(), out.getHeight(), Image.SCALE_SMOOTH), 0, 0, null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(out, "png", png);
        return new Answer(200, "image/png", png.toByteArray());
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> mediaList() throws IOException {
        return (Map<String, Object>) ((Map<String, Object>) Json.parse(Files.readString(data.resolve("media.json")))).get("media");
    }

    /** /media/{type}/{name} (the config's "media" template) names the PNGs of a badge or icon; /media/png/{file} serves them. */
    private Answer media(Req r, String rest) throws IOException {
        if (rest.startsWith("png/")) return file("media/" + rest.substring(4), "image/png");
        String[] parts = rest.split("/");
        if (parts.length != 2 || !parts[0].equals(mediaList().get(parts[1]))) return text(404, "Not found");
        String url = r.base + "/media/png/" + parts[1];
        if (parts[0].equals("badge")) return json(200, obj("badge", url));
        Map<String, Object> icon = obj("icon", url);
        if (Files.isRegularFile(data.resolve("media/" + parts[1] + "_selected.png"))) icon.put("icon_selected", url + "_selected");
        return json(200, icon);
    }

    private Answer web(Req r, String page) throws IOException {
        if (page.equals("restore-password") && r.p("username") != null) {
            Map<String, Object> u = user(r.p("username"));
            if (u != null) {
                String password = secret(6);
                u.put("password", hash(r.p("username"), password));
                save(u);
                mail(u, "Ihr neues Passwort: " + password);
            }
            return html(200, "<html><body><p>Falls zu " + r.p("username") + " ein Konto besteht, ist ein neues Passwort unterwegs.</p></body></html>");
        }
        return file("web/" + page + ".html", "text/html; charset=utf-8");
    }

    // ------------------------------------------------------------------------------------ users

    private static String hash(String username, String password) {
        return hex("SHA-256", username.toLowerCase(Locale.ROOT) + ":" + password);
    }

    private String secret(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    /** state/users/&lt;username&gt;.json holds an account, state/mail/&lt;username&gt;.txt its mailbox (one line per mail). */
    private Path stateFile(String kind, Map<String, Object> u) {
        String name = URLEncoder.encode(((String) u.get("username")).toLowerCase(Locale.ROOT), StandardCharsets.UTF_8);
        return state.resolve(kind.equals("mail") ? "mail/" + name + ".txt" : "users/" + name + ".json");
    }

    /** Users of the data, overridden by those in state/users (registrations, verifications, new passwords, tests). */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> users() throws IOException {
        Map<String, Map<String, Object>> all = new LinkedHashMap<>();
        for (Object u : (List<Object>) ((Map<String, Object>) Json.parse(Files.readString(data.resolve("users.json")))).get("users"))
            all.put(((String) ((Map<String, Object>) u).get("username")).toLowerCase(Locale.ROOT), (Map<String, Object>) u);
        Path dir = state.resolve("users");
        if (Files.isDirectory(dir)) try (Stream<Path> files = Files.list(dir)) {
            for (Path f : files.toList()) {
                Map<String, Object> u = (Map<String, Object>) Json.parse(Files.readString(f));
                all.put(((String) u.get("username")).toLowerCase(Locale.ROOT), u);
            }
        }
        return new ArrayList<>(all.values());
    }

    private Map<String, Object> userWhere(String key, String value) throws IOException {
        if (value == null) return null;
        for (Map<String, Object> u : users()) if (value.equalsIgnoreCase(String.valueOf(u.get(key)))) return u;
        return null;
    }

    private Map<String, Object> user(String username) throws IOException {
        return userWhere("username", username);
    }

    /** The caller: by session id, else plenigoid, else username. */
    private Map<String, Object> caller(Req r) throws IOException {
        String bySession = r.p("sessionid") == null ? null : sessions.get(r.p("sessionid"));
        if (bySession != null) return user(bySession);
        Map<String, Object> u = userWhere("plenigoid", r.p("plenigoid"));
        return u != null ? u : user(r.p("username"));
    }

    private void save(Map<String, Object> u) throws IOException {
        Path f = stateFile("users", u);
        Files.createDirectories(f.getParent());
        Files.writeString(f, Json.write(u));
    }

    private void mail(Map<String, Object> u, String line) throws IOException {
        Path f = stateFile("mail", u);
        Files.createDirectories(f.getParent());
        Files.writeString(f, line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** The access groups of the subscriptions still running today. */
    @SuppressWarnings("unchecked")
    private static List<String> permissions(Map<String, Object> u) {
        List<String> groups = new ArrayList<>();
        for (Object s : (List<Object>) u.getOrDefault("subscriptions", List.of())) {
            Map<String, Object> sub = (Map<String, Object>) s;
            if (!LocalDate.parse((String) sub.get("until")).isBefore(LocalDate.now())) groups.add((String) sub.get("group"));
        }
        return groups;
    }

    @SuppressWarnings("unchecked")
    private static long remainingDays(Map<String, Object> u) {
        long days = 0;
        for (Object s : (List<Object>) u.getOrDefault("subscriptions", List.of()))
            days = Math.max(days, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse((String) ((Map<String, Object>) s).get("until"))));
        return days;
    }

    /**
     * Free issues go to anyone; the others to a caller with one of their access groups, or to a request that names
     * no caller: the app checks the access group before it downloads and sends no user with its downloads.
     */
    private boolean entitled(Req r, Map<String, Object> issue) throws IOException {
        List<String> groups = strings(issue.get("access_groups"));
        if (groups.isEmpty() || r.p("sessionid") == null && r.p("plenigoid") == null && r.p("username") == null) return true;
        Map<String, Object> u = caller(r);
        return u != null && permissions(u).stream().anyMatch(groups::contains);
    }

    private Map<String, Object> account(Map<String, Object> u) {
        return obj("username", u.get("username"), "firstname", u.getOrDefault("firstname", ""),
                "lastname", u.getOrDefault("lastname", ""), "plenigoid", u.get("plenigoid"));
    }

    private static Map<String, Object> failure(String message) {
        return obj("success", false, "message", message);
    }

    private String newSession(Map<String, Object> u) {
        String id = secret(16);
        sessions.put(id, (String) u.get("username"));
        return id;
    }

    // ------------------------------------------------------------------------------------- auth

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private Answer auth(Req r, String what) throws IOException {
        String token = r.headers.getFirst("authtoken");
        if (token != null && !token.equals(authToken)) return json(401, failure("Unbekannte App."));
        Map<String, Object> u = caller(r);
        switch (what) {
            case "login" -> {
                String username = r.p("username"), password = r.p("password");
                if (username == null || password == null)
                    return json(200, obj("success", false, "message", "Bitte E-Mail-Adresse und Passwort angeben.", "error", "missing_credentials"));
                u = user(username);
                if (u == null || !hash(username, password).equals(u.get("password"))
                        || r.p("hash") != null && !r.p("hash").equals(hex("SHA-512", salt + username + password)))
                    return json(200, obj("success", false, "message", "E-Mail-Adresse oder Passwort ist falsch.", "error", "invalid_credentials"));
                if (!Boolean.TRUE.equals(u.get("verified")))
                    return json(200, obj("success", false, "message", "Bitte bestätigen Sie zuerst Ihre E-Mail-Adresse.", "error", "not_verified"));
                Map<String, Object> out = obj("success", true, "message", "Anmeldung erfolgreich.");
                out.putAll(account(u));
                out.put("permissions", permissions(u));
                out.put("access_groups", permissions(u));
                out.put("remaining_subscription_days", remainingDays(u));
                out.put("user_is_on_blacklist", Boolean.TRUE.equals(u.get("blacklisted")));
                out.put("sessionid", newSession(u));
                return json(200, out);
            }
            case "register" -> {
                String username = r.p("username");
                if (username == null || !EMAIL.matcher(username).matches()) return json(200, failure("Bitte geben Sie eine gültige E-Mail-Adresse an."));
                if (r.p("optin_privacy") != null && !r.p("optin_privacy").equals("true"))
                    return json(200, failure("Bitte stimmen Sie den Datenschutzbestimmungen zu."));
                String product = r.p("productshortcut");
                if (product != null && !regionPermissions(r).contains(product)) return json(200, failure("Unbekanntes Produkt: " + product));
                if (user(username) != null) return json(200, failure("Zu dieser E-Mail-Adresse besteht bereits ein Konto."));
                String password = r.p("password") == null ? secret(6) : r.p("password");
                u = obj("username", username, "password", hash(username, password), "firstname", r.params.getOrDefault("firstname", ""),
                        "lastname", r.params.getOrDefault("lastname", ""), "plenigoid", secret(8), "verified", false, "subscriptions", List.of());
                sendVerification(r, u, r.p("password") == null ? password : null);
                return json(200, obj("success", true, "message", "Registrierung erfolgreich. Bitte bestätigen Sie Ihre E-Mail-Adresse."));
            }
            case "register/resend" -> {
                if (u == null) return json(200, failure("Unbekanntes Konto."));
                if (Boolean.TRUE.equals(u.get("verified"))) return json(200, failure("Ihre E-Mail-Adresse ist bereits bestätigt."));
                sendVerification(r, u, null);
                return json(200, obj("success", true, "message", "Die E-Mail wurde erneut gesendet."));
            }
            case "verify" -> {
                u = userWhere("token", r.p("token"));
                if (u == null) return json(400, failure("Der Link ist ungültig oder wurde schon benutzt."));
                u.remove("token");
                u.put("verified", true);
                save(u);
                return json(200, obj("success", true, "sessionid", newSession(u), "user", account(u), "permissions", permissions(u)));
            }
            case "permissions" -> {
                if (u == null) return json(400, failure("Unbekanntes Konto, bitte melden Sie sich neu an."));
                return json(200, obj("permissions", permissions(u), "remaining_subscription_days", remainingDays(u)));
            }
            case "buy" -> {
                if (u == null) return json(200, failure("Unbekanntes Konto."));
                String product = r.p("productshortcut");
                if (product == null || !regionPermissions(r).contains(product) && !purchaseIds(r).contains(product))
                    return json(200, failure("Unbekanntes Produkt."));
                return json(200, paid ? obj("success", true) : failure("Der Kauf ist nicht abgeschlossen: es ist keine Zahlung eingegangen."));
            }
            case "logout" -> {
                boolean dropped = r.p("sessionid") != null && sessions.remove(r.p("sessionid")) != null;
                String username = u == null ? null : (String) u.get("username");
                if (username != null) dropped |= sessions.values().removeIf(username::equalsIgnoreCase);
                return json(200, dropped ? obj("success", true) : failure("Keine offene Sitzung."));
            }
            default -> {
                return text(404, "Not found");
            }
        }
    }

    private void sendVerification(Req r, Map<String, Object> u, String password) throws IOException {
        String token = secret(16);
        u.put("token", token);
        save(u);
        mail(u, "Bitte bestätigen Sie Ihre E-Mail-Adresse: " + r.base + "/auth/verify?token=" + token);
        if (password != null) mail(u, "Ihr Passwort: " + password);
    }

    @SuppressWarnings("unchecked")
    private List<String> regionPermissions(Req r) throws IOException {
        List<String> out = new ArrayList<>();
        for (Object entry : (List<Object>) load("regions.json", r).get("regions"))
            for (Object region : ((Map<String, Object>) entry).values()) out.addAll(strings(((Map<String, Object>) region).get("permissions")));
        return out;
    }

    @SuppressWarnings("unchecked")
    private List<String> purchaseIds(Req r) throws IOException {
        List<String> out = new ArrayList<>();
        for (Object p : (List<Object>) ((Map<String, Object>) load("config.json", r).get("config")).get("purchases"))
            out.add((String) ((Map<String, Object>) p).get("id"));
        return out;
    }

    // ------------------------------------------------------------------------------------ utils

    private static String hex(String algorithm, String text) {
        return hex(algorithm, text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(String algorithm, byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(bytes));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) b.append(String.format("%02x", x));
        return b.toString();
    }

    /** A small JSON reader and writer: objects are LinkedHashMaps, arrays Lists, numbers Long or Double. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.space();
            if (j.i != j.s.length()) throw new IllegalArgumentException("JSON ends at " + j.i);
            return v;
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') { i++; return m; }
                do {
                    space();
                    String k = string();
                    space();
                    expect(':');
                    m.put(k, value());
                    space();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') throw new IllegalArgumentException("} expected at " + i);
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') { i++; return l; }
                do {
                    l.add(value());
                    space();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') throw new IllegalArgumentException("] expected at " + i);
                return l;
            }
            if (c == '"') return string();
            for (String word : new String[] {"true", "false", "null"})
                if (s.startsWith(word, i)) { i += word.length(); return word.equals("null") ? null : Boolean.valueOf(word); }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw new IllegalArgumentException("Value expected at " + i);
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException(c + " expected at " + i);
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b');
                    case 'f' -> b.append('\f');
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    default -> b.append(e);
                }
            }
            return b.toString();
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v instanceof Map<?, ?> m) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (v instanceof List<?> l) {
                b.append('[');
                for (int k = 0; k < l.size(); k++) {
                    if (k > 0) b.append(',');
                    write(l.get(k), b);
                }
                b.append(']');
            } else if (v instanceof String str) {
                b.append('"');
                for (char c : str.toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else {
                b.append(v);
            }
        }
    }
}
