/*
 * Stand-in for the app's REST backend and the push backend, which cannot be reached from here: a
 * small HTTP server on the loopback interface that computes every answer from its data file
 * (backend-data.json beside it on the classpath) and from the request, keeps the tracking
 * records, tracking devices, push devices and notification acks it is sent, and serves plain
 * placeholder images and banner pages. The paths are the ones the README's REST table lists.
 */
package de.teltanix.projects.customer.brieden.testbase.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class BackendServer {

    private final HttpServer mServer;
    private final JsonObject mData;
    private final List<JsonObject> mArticles = new ArrayList<>();

    private final List<JsonObject> mTrackings = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> mTrackingDevices = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> mPushDevices = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> mNotificationAcks = Collections.synchronizedList(new ArrayList<>());
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<>());

    private BackendServer(int port) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(BackendServer.class.getResourceAsStream("/backend-data.json"), StandardCharsets.UTF_8)) {
            mData = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement article : mData.getAsJsonArray("articles")) {
            mArticles.add(article.getAsJsonObject());
        }
        mArticles.sort(Comparator.comparingInt((JsonObject a) -> a.get("id").getAsInt()).reversed());

        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /**
     * Starts the server on the given port of 127.0.0.1; 0 takes a free one.
     */
    public static BackendServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        return new BackendServer(port);
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The server's root URL, ending with a slash.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public List<JsonObject> getTrackings() {
        return new ArrayList<>(mTrackings);
    }

    public List<JsonObject> getTrackingDevices() {
        return new ArrayList<>(mTrackingDevices);
    }

    public List<JsonObject> getPushDevices() {
        return new ArrayList<>(mPushDevices);
    }

    public List<JsonObject> getNotificationAcks() {
        return new ArrayList<>(mNotificationAcks);
    }

    /**
     * Every request as method, path and query, e.g. "GET /app/rest/initial?lang=de", in the order
     * they came.
     */
    public List<String> getRequests() {
        return new ArrayList<>(mRequests);
    }

    //===========================================================================
    // requests
    //===========================================================================

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String method = exchange.getRequestMethod();
            mRequests.add(method + " " + exchange.getRequestURI());

            if (path.startsWith("/app/rest/images/editor/")) {
                sendImage(exchange, 64, 64, path.hashCode());
            } else if (path.startsWith("/app/rest/images/")) {
                int id = Integer.parseInt(path.substring("/app/rest/images/".length()));
                sendImage(exchange, intParam(query, "width", 100), intParam(query, "height", 75), id);
            } else if (path.equals("/app/rest/articles")) {
                sendJson(exchange, 200, pageOfArticles(query));
            } else if (path.equals("/app/rest/articles/search")) {
                sendJson(exchange, 200, searchArticles(query));
            } else if (path.startsWith("/app/rest/articles/")) {
                JsonObject article = findArticle(Integer.parseInt(path.substring("/app/rest/articles/".length())));
                if (article == null) {
                    sendJson(exchange, 404, error("No such article"));
                } else {
                    sendJson(exchange, 200, toArticle(article));
                }
            } else if (path.equals("/app/rest/initial")) {
                sendJson(exchange, 200, initialData());
            } else if (path.equals("/app/rest/advertisement")) {
                sendJson(exchange, 200, advertisementConfig());
            } else if (path.equals("/app/rest/tracking/device") && method.equals("POST")) {
                sendJson(exchange, 200, registerTrackingDevice(readBody(exchange)));
            } else if (path.equals("/app/rest/tracking") && method.equals("POST")) {
                storeTracking(exchange, readBody(exchange));
            } else if (path.startsWith("/app/banner/")) {
                sendBytes(exchange, 200, "text/html; charset=utf-8",
                        ("<html><body><p>Advertisement " + path.substring("/app/banner/".length()) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/push/rest/device") && method.equals("POST")) {
                registerPushDevice(exchange);
            } else if (path.matches("/push/rest/notification/[^/]+/(received|viewed)") && method.equals("PUT")) {
                acknowledgeNotification(exchange, path.split("/"));
            } else {
                sendJson(exchange, 404, error("Unknown path " + path));
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 400, error(e.toString()));
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static int intParam(Map<String, String> query, String name, int defaultValue) {
        return query.containsKey(name) ? Integer.parseInt(query.get(name)) : defaultValue;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        sendBytes(exchange, status, "application/json; charset=utf-8", new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A plain PNG of the asked size in a colour that follows the image id.
     */
    private static void sendImage(HttpExchange exchange, int width, int height, int id) throws IOException {
        BufferedImage image = new BufferedImage(Math.max(1, Math.min(width, 2048)), Math.max(1, Math.min(height, 2048)), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((id * 0.137f) % 1f, 0.45f, 0.85f));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        sendBytes(exchange, 200, "image/png", png.toByteArray());
    }

    //===========================================================================
    // articles
    //===========================================================================

    private JsonObject findArticle(int id) {
        for (JsonObject article : mArticles) {
            if (article.get("id").getAsInt() == id) {
                return article;
            }
        }
        return null;
    }

    private static int id(JsonObject object) {
        return object.get("id").getAsInt();
    }

    /**
     * The filters of a list or search request: type "review" or "news" (any other for all),
     * categoryId, brandId.
     */
    private Predicate<JsonObject> filter(Map<String, String> query) {
        String type = query.getOrDefault("type", "all");
        int categoryId = intParam(query, "categoryId", -1);
        int brandId = intParam(query, "brandId", -1);
        return article -> (!(type.equals("review") || type.equals("news")) || type.equals(article.get("type").getAsString()))
                && (categoryId <= 0 || contains(article.getAsJsonArray("categoryIds"), categoryId))
                && (brandId <= 0 || brandIdsOf(article).contains(brandId));
    }

    private static boolean contains(JsonArray array, int value) {
        for (JsonElement element : array) {
            if (element.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    private static List<Integer> brandIdsOf(JsonObject article) {
        List<Integer> brandIds = new ArrayList<>();
        for (JsonElement product : article.getAsJsonArray("products")) {
            brandIds.add(product.getAsJsonObject().getAsJsonObject("product").get("brandId").getAsInt());
        }
        return brandIds;
    }

    /**
     * Newest first. A positive limit gives the next articles older than lastId (all when lastId is
     * 0), a negative one the articles just newer than lastId.
     */
    private JsonArray pageOfArticles(Map<String, String> query) {
        int limit = intParam(query, "limit", 50);
        int lastId = intParam(query, "lastId", 0);
        Predicate<JsonObject> filter = filter(query);
        List<JsonObject> page = new ArrayList<>();
        if (limit >= 0) {
            for (JsonObject article : mArticles) {
                if (page.size() < limit && filter.test(article) && (lastId == 0 || id(article) < lastId)) {
                    page.add(article);
                }
            }
        } else {
            for (int i = mArticles.size() - 1; i >= 0; i--) {
                JsonObject article = mArticles.get(i);
                if (page.size() < -limit && filter.test(article) && id(article) > lastId) {
                    page.add(0, article);
                }
            }
        }
        return toArticles(page);
    }

    /**
     * Articles whose heads or name contain the key, newest first, from offset on.
     */
    private JsonArray searchArticles(Map<String, String> query) {
        String key = query.getOrDefault("key", "").toLowerCase(Locale.ROOT);
        int limit = intParam(query, "limit", 50);
        int offset = intParam(query, "offset", 0);
        Predicate<JsonObject> filter = filter(query);
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject article : mArticles) {
            String text = (article.get("head1").getAsString() + " " + article.get("head2").getAsString() + " "
                    + article.get("name").getAsString()).toLowerCase(Locale.ROOT);
            if (filter.test(article) && text.contains(key)) {
                matches.add(article);
            }
        }
        return toArticles(matches.subList(Math.min(offset, matches.size()), Math.min(offset + limit, matches.size())));
    }

    private JsonArray toArticles(List<JsonObject> articles) {
        JsonArray result = new JsonArray();
        for (JsonObject article : articles) {
            result.add(toArticle(article));
        }
        return result;
    }

    /**
     * An article as the app reads it: its images, categories, products and, for a part of a multi
     * article, all parts of it, the top article first.
     */
    private JsonObject toArticle(JsonObject data) {
        JsonObject article = new JsonObject();
        for (String field : new String[] {"id", "head1", "head2", "name", "introduction", "text", "conclusion", "reviewTypeId", "editorId", "amazonCode"}) {
            if (data.has(field)) {
                article.add(field, data.get(field));
            }
        }

        JsonArray images = new JsonArray();
        JsonArray dataImages = data.getAsJsonArray("images");
        for (int i = 0; i < dataImages.size(); i++) {
            JsonObject image = dataImages.get(i).getAsJsonObject().deepCopy();
            image.addProperty("articleId", id(data));
            image.addProperty("fileName", "image_" + id(image) + ".jpg");
            image.addProperty("sortOrder", i);
            images.add(image);
        }
        article.add("images", images);
        if (images.size() > 0) {
            article.add("image", images.get(0));
        }

        JsonArray articleCategories = new JsonArray();
        for (JsonElement categoryId : data.getAsJsonArray("categoryIds")) {
            JsonObject articleCategory = new JsonObject();
            articleCategory.addProperty("articleId", id(data));
            articleCategory.add("categoryId", categoryId);
            articleCategories.add(articleCategory);
        }
        article.add("articleCategories", articleCategories);
        article.add("articleProducts", data.get("products"));

        int topId = data.has("multiArticleId") ? data.get("multiArticleId").getAsInt() : id(data);
        List<JsonObject> parts = new ArrayList<>();
        for (JsonObject other : mArticles) {
            if (other.has("multiArticleId") && other.get("multiArticleId").getAsInt() == topId) {
                parts.add(0, other);
            }
        }
        if (!parts.isEmpty()) {
            parts.add(0, findArticle(topId));
            JsonArray multiArticles = new JsonArray();
            for (JsonObject part : parts) {
                JsonObject summary = new JsonObject();
                summary.add("id", part.get("id"));
                summary.add("head1", part.get("head1"));
                summary.add("head2", part.get("head2"));
                JsonArray partImages = part.getAsJsonArray("images");
                if (partImages.size() > 0) {
                    summary.add("image", partImages.get(0));
                }
                multiArticles.add(summary);
            }
            article.add("multiArticles", multiArticles);
        }
        return article;
    }

    //===========================================================================
    // initial data and advertisement
    //===========================================================================

    /**
     * The lists the app keeps, the brands by name with the number of their articles.
     */
    private JsonObject initialData() {
        JsonObject initialData = new JsonObject();
        for (String field : new String[] {"categories", "reviewTypes", "editors", "ratingClasses", "deactivatedLanguages"}) {
            initialData.add(field, mData.get(field));
        }
        List<JsonObject> brands = new ArrayList<>();
        for (JsonElement element : mData.getAsJsonArray("brands")) {
            JsonObject brand = element.getAsJsonObject().deepCopy();
            int articleCount = 0;
            for (JsonObject article : mArticles) {
                if (brandIdsOf(article).contains(id(brand))) {
                    articleCount++;
                }
            }
            brand.addProperty("articleCount", articleCount);
            brands.add(brand);
        }
        brands.sort(Comparator.comparing(brand -> brand.get("name").getAsString()));
        JsonArray brandArray = new JsonArray();
        brands.forEach(brandArray::add);
        initialData.add("brands", brandArray);
        return initialData;
    }

    /**
     * The config of the data file, with the offline banners served here.
     */
    private JsonObject advertisementConfig() {
        JsonObject config = mData.getAsJsonObject("advertisement").deepCopy();
        String banners = getUrl() + "app/banner/";
        config.addProperty("smartphoneBannerOverview", banners + "overview");
        config.addProperty("smartphoneBannerOverviewGoogle", banners + "overview-banner");
        config.addProperty("tabletBannerOverviewGoogle", banners + "overview-banner-tablet");
        config.addProperty("tabletMedRectOverview", banners + "overview-tablet");
        config.addProperty("smartphoneMedRectArticle", banners + "article");
        config.addProperty("tabletMedArticle", banners + "article-tablet");
        return config;
    }

    //===========================================================================
    // tracking and push
    //===========================================================================

    /**
     * A device keeps its id when it registers again.
     */
    private JsonObject registerTrackingDevice(JsonObject deviceRegister) {
        synchronized (mTrackingDevices) {
            for (JsonObject device : mTrackingDevices) {
                if (device.get("deviceIdentifier").equals(deviceRegister.get("deviceIdentifier"))) {
                    return device;
                }
            }
            JsonObject device = new JsonObject();
            device.addProperty("id", mTrackingDevices.size() + 1);
            for (String field : new String[] {"osType", "osVersion", "deviceIdentifier", "deviceName", "resolutionWidth", "resolutionHeight"}) {
                device.add(field, deviceRegister.get(field));
            }
            mTrackingDevices.add(device);
            return device;
        }
    }

    /**
     * Only a registered device may send trackings.
     */
    private void storeTracking(HttpExchange exchange, JsonObject tracking) throws IOException {
        int deviceId = tracking.has("divisionDeviceId") ? tracking.get("divisionDeviceId").getAsInt() : 0;
        if (deviceId < 1 || deviceId > mTrackingDevices.size()) {
            sendJson(exchange, 400, error("Unknown device " + deviceId));
            return;
        }
        JsonObject answer = new JsonObject();
        synchronized (mTrackings) {
            mTrackings.add(tracking);
            answer.addProperty("id", mTrackings.size());
        }
        sendJson(exchange, 200, answer);
    }

    /**
     * Needs an Authorization header; a device token registered again replaces its record.
     */
    private void registerPushDevice(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || authorization.isEmpty()) {
            sendJson(exchange, 401, error("Missing Authorization"));
            return;
        }
        JsonObject device = readBody(exchange);
        device.addProperty("authorization", authorization);
        device.addProperty("from", exchange.getRequestHeaders().getFirst("From"));
        JsonObject answer = new JsonObject();
        synchronized (mPushDevices) {
            mPushDevices.removeIf(other -> other.get("deviceToken").equals(device.get("deviceToken")));
            mPushDevices.add(device);
            answer.addProperty("id", mPushDevices.size());
        }
        sendJson(exchange, 201, answer);
    }

    /**
     * Acks come from registered devices only.
     */
    private void acknowledgeNotification(HttpExchange exchange, String[] path) throws IOException {
        JsonObject body = readBody(exchange);
        boolean registered = false;
        for (JsonObject device : getPushDevices()) {
            registered |= device.get("deviceToken").equals(body.get("deviceToken"));
        }
        if (!registered) {
            sendJson(exchange, 404, error("Unknown device"));
            return;
        }
        JsonObject ack = new JsonObject();
        ack.addProperty("pushId", path[4]);
        ack.addProperty("state", path[5]);
        ack.add("deviceToken", body.get("deviceToken"));
        mNotificationAcks.add(ack);
        sendJson(exchange, 200, ack);
    }
}
