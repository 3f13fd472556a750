// Stand-in for the app's content server, which can't be had: a small HTTP server on loopback that
// answers the app's endpoints (FCM.remote) and YouTube's playlistItems from the data file
// stubs/content-data.json (setting content.data), on port 8765 (setting content.port).
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentServer {
    private static final String[] LISTS = {"category", "subcategory", "channel", "playlist", "key"};

    public static void main(String[] args) throws Exception {
        start();
    }

    /** Starts the server unless one already listens on the port. */
    public static void start() throws IOException {
        int port = Integer.getInteger("content.port", 8765);
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        for (String list : LISTS) {
            server.createContext("/" + list, exchange -> answer(exchange,
                    () -> new JSONObject().put("data", data().getJSONArray(list))));
        }
        server.createContext("/video", exchange -> answer(exchange,
                () -> videos(form(exchange).get("playlist"))));
        // Only playlistId is read from the query; part, key and maxResults are ignored, whereas
        // YouTube's playlistItems requires part and an API key.
        server.createContext("/playlistItems", exchange -> answer(exchange,
                () -> playlistItems(query(exchange).get("playlistId"))));
        server.start();
    }

    private interface Answer {
        JSONObject make() throws IOException, JSONException;
    }

    private static JSONObject data() throws IOException, JSONException {
        String file = System.getProperty("content.data", "stubs/content-data.json");
        return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
    }

    private static JSONObject videos(String playlistId) throws IOException, JSONException {
        JSONObject videos = data().getJSONObject("videos");
        if (playlistId == null || !videos.has(playlistId)) {
            return new JSONObject().put("isfound", 0).put("data", new JSONArray());
        }
        return new JSONObject().put("isfound", 1).put("data", videos.getJSONArray(playlistId));
    }

    /** The playlist's videos in the shape of the YouTube Data API's playlistItems list. */
    private static JSONObject playlistItems(String playlistId) throws IOException, JSONException {
        JSONArray items = new JSONArray();
        // An unknown or missing playlistId gives an empty items list here, where YouTube answers
        // with a playlistNotFound error.
        JSONArray videos = videos(playlistId).getJSONArray("data");
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            // Here description and publishedAt are always empty strings, while YouTube fills them
            // from the video.
            JSONObject snippet = new JSONObject()
                    .put("title", video.getString("title"))
                    .put("description", "")
                    .put("publishedAt", "")
                    .put("thumbnails", new JSONObject().put("high",
                            new JSONObject().put("url", video.getString("thumbnails"))))
                    .put("resourceId", new JSONObject().put("kind", "youtube#video")
                            .put("videoId", video.getString("videoid")));
            items.put(new JSONObject().put("kind", "youtube#playlistItem").put("snippet", snippet));
        }
        // All items come in one response, with no nextPageToken or pageInfo, while YouTube pages
        // them at five per page by default.
        return new JSONObject().put("kind", "youtube#playlistItemListResponse").put("items", items);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        return decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        return decode(exchange.getRequestURI().getRawQuery());
    }

    private static Map<String, String> decode(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, Answer answer) throws IOException {
        byte[] bytes;
        try {
            bytes = answer.make().toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
