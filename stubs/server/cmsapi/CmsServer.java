// Stand-in for the app's web server in tests: in-memory comments, sign-in, action log and image files over HTTP.
package cmsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

public class CmsServer {
    public final List<JsonObject> actions = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, List<JsonObject>> mComments = new HashMap<>();
    private final Map<String, String> mSessions = new HashMap<>();
    private final File mFiles;
    private final HttpServer mServer;

    public CmsServer(File files) throws IOException {
        mFiles = files;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized void addComment(long articleId, String userName, String detail) {
        JsonObject c = new JsonObject();
        c.addProperty("userName", userName);
        c.addProperty("postDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        c.addProperty("detail", detail);
        mComments.computeIfAbsent(String.valueOf(articleId), k -> new ArrayList<>()).add(0, c);
    }

    private synchronized String answer(String path, JsonObject body) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        List<JsonObject> comments = mComments.getOrDefault(last, List.of());
        if (path.startsWith("/api/CommentApi/GetCommentsCount/")) {
            return String.valueOf(comments.size());
        } else if (path.startsWith("/api/CommentApi/GetComments/")) {
            int size = body.get("pageSize").getAsInt(), from = (body.get("page").getAsInt() - 1) * size;
            JsonObject result = new JsonObject();
            JsonArray data = new JsonArray();
            comments.subList(Math.min(from, comments.size()), Math.min(from + size, comments.size())).forEach(data::add);
            result.add("data", data);
            result.addProperty("allPage", (comments.size() + size - 1) / size);
            return result.toString();
        } else if (path.equals("/api/CommentApi/AddComment")) {
            String user = mSessions.get(body.get("sessionId").getAsString());
            if (user == null) {
                return null;
            }
            addComment(body.get("articleId").getAsLong(), user, body.get("detail").getAsString());
            return "true";
        } else if (path.equals("/api/UserApi/Login")) {
            String user = body.get("userName").getAsString();
            if (user.isEmpty() || body.get("password").getAsString().isEmpty()) {
                return null;
            }
            JsonObject result = new JsonObject();
            result.addProperty("sessionId", UUID.randomUUID().toString());
            result.addProperty("userId", Integer.toHexString(user.hashCode()));
            mSessions.put(result.get("sessionId").getAsString(), user);
            return result.toString();
        } else if (path.equals("/api/ActionApi/AddAction")) {
            actions.add(body);
            return "true";
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out = null;
        try {
            if (path.startsWith("/api/")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String answer = answer(path, JsonParser.parseString(body).getAsJsonObject());
                out = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
            } else {
                out = Files.readAllBytes(new File(mFiles, path.substring(path.lastIndexOf('/') + 1)).toPath());
            }
        } catch (IOException | RuntimeException e) {
            out = null;
        }
        exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            exchange.getResponseBody().write(out);
        }
        exchange.close();
    }
}
