/*
 * Stand-in for the app's backend (BuildConfig.HOST + "api2/<method>"), written for this project:
 * a small HTTP server on 127.0.0.1 that keeps its state in memory, loaded at start from seed.json,
 * and computes every answer from that state and the request. Each feature's calls live in a
 * *Calls class beside this one. Answers use the envelope that ApiResponse reads:
 * {"data": ...} or {"error": {"code": ..., "description": ...}}.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class Backend {

    /** The system property that BuildConfig.HOST reads. */
    public static final String HOST_PROPERTY = "zensatro.host";

    interface Call {
        Object answer(Request request);
    }

    /** An answer with an error envelope. */
    static class ApiException extends RuntimeException {
        final int code;

        ApiException(int code, String description) {
            super(description);
            this.code = code;
        }
    }

    /** An answer that is a web page rather than data. */
    static class Page {
        final String html;

        Page(String html) {
            this.html = html;
        }
    }

    static final int ERROR_PARAMS = 1;
    static final int ERROR_SESSION = 2;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    JsonObject db;
    final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Call> calls = new HashMap<>();
    private HttpServer server;

    public Backend() {
        db = loadSeed();
        EventCalls.register(this);
        PartnerCalls.register(this);
        MapCalls.register(this);
        InterviewCalls.register(this);
        QuestCalls.register(this);
        ChatCalls.register(this);
        ConsultationCalls.register(this);
        VendorCalls.register(this);
        SaleCalls.register(this);
        AdvertCalls.register(this);
        ReferenceCalls.register(this);
        TwitterCalls.register(this);
        ContactsCalls.register(this);
        SpeechCalls.register(this);
        AttendeeCalls.register(this);
        UserCalls.register(this);
    }

    private static JsonObject loadSeed() {
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            resolveDates(seed);
            return seed;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Goes back to the seed's state, with no one signed in. */
    public synchronized void reset() {
        db = loadSeed();
        sessions.clear();
    }

    /**
     * The seed gives dates relative to today, "@<days>d HH:mm" (e.g. "@-1d 09:30"), so that it
     * always holds past, current and coming events, or relative to now, "@<minutes>m", for a
     * meeting going on; they become "yyyy-MM-dd HH:mm:ss".
     */
    private static void resolveDates(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                String text = value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() ? value.getAsString() : "";
                if (text.matches("@-?\\d+d \\d\\d:\\d\\d")) {
                    String[] parts = text.substring(1).split("d ");
                    entry.setValue(new JsonPrimitive(LocalDate.now().plusDays(Integer.parseInt(parts[0]))
                            + " " + parts[1] + ":00"));
                } else if (text.matches("@-?\\d+m")) {
                    entry.setValue(new JsonPrimitive(LocalDateTime.now().plusMinutes(Integer.parseInt(text.substring(1, text.length() - 1)))
                            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
                } else {
                    resolveDates(value);
                }
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                resolveDates(item);
            }
        }
    }

    void on(String method, Call call) {
        calls.put(method, call);
    }

    /** Starts on a free port of 127.0.0.1 and points the app at it. */
    public Backend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api2/", this::serveCall);
        server.createContext("/files/", this::serveFile);
        server.start();
        System.setProperty(HOST_PROPERTY, getHost());
        return this;
    }

    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void serveCall(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/api2/".length());
        JsonObject envelope = new JsonObject();
        try {
            Call call = calls.get(method);
            if (call == null) {
                throw new ApiException(404, "Unknown method " + method);
            }
            Request request = new Request(this, parseQuery(exchange.getRequestURI().getRawQuery()),
                    exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
            Object data = call.answer(request);
            if (data instanceof Page) {
                send(exchange, 200, "text/html; charset=utf-8", ((Page) data).html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            envelope.add("data", data == null ? JsonNull.INSTANCE
                    : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        } catch (ApiException e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("description", e.getMessage());
            envelope.add("error", error);
        }
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    /** Uploaded files, and a plain placeholder picture for every other path the data names. */
    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] content = files.get(path);
        if (content == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            content = png.toByteArray();
        }
        send(exchange, 200, "image/png", content);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    // State helpers shared by the *Calls classes

    JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    JsonObject find(String table, String field, int value) {
        for (JsonElement row : table(table)) {
            JsonObject object = row.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsInt() == value) {
                return object;
            }
        }
        return null;
    }

    int nextId(String table) {
        int max = 0;
        for (JsonElement row : table(table)) {
            max = Math.max(max, row.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    String openSession(int userId) {
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, userId);
        return sessionId;
    }
}
