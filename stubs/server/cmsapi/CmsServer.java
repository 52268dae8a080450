// Stand-in for the app's web server in tests: in-memory comments, sign-in, action log and image files over HTTP.
package cmsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

public class CmsServer {
    public final List<JsonObject> actions = Collections.synchronizedList(new ArrayList<>());
    private final Map<Long, List<Object[]>> mComments = new HashMap<>();
    private final Map<String, String> mSessions = new HashMap<>();
    private final Map<String, String> mUserIds = new HashMap<>();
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

    public void addComment(long articleId, String userName, String detail) {
        synchronized (mComments) {
            mComments.computeIfAbsent(articleId, k -> new ArrayList<>()).add(0, new Object[] {userName, new Date(), detail});
        }
    }

    private List<Object[]> comments(String path) {
        synchronized (mComments) {
            return new ArrayList<>(mComments.getOrDefault(Long.parseLong(path.substring(path.lastIndexOf('/') + 1)), List.of()));
        }
    }

    private static String str(JsonObject b, String k) {
        return b.has(k) && !b.get(k).isJsonNull() ? b.get(k).getAsString() : "";
    }

    private static int num(JsonObject b, String k, int def) {
        String s = str(b, k);
        return s.isEmpty() ? def : Integer.parseInt(s);
    }

    private void handle(HttpExchange x) throws IOException {
        String p = x.getRequestURI().getPath(), out = "true", type = "application/json; charset=utf-8";
        int code = 200;
        try {
            if (!p.startsWith("/api/")) {
                File f = new File(mFiles, p.substring(p.lastIndexOf('/') + 1));
                send(x, f.isFile() ? 200 : 404, "application/octet-stream", f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
                return;
            }
            JsonObject b = JsonParser.parseString(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (p.startsWith("/api/CommentApi/GetCommentsCount/")) {
                out = String.valueOf(comments(p).size());
                type = "text/plain; charset=utf-8";
            } else if (p.startsWith("/api/CommentApi/GetComments/")) {
                List<Object[]> all = comments(p);
                int size = Math.max(1, num(b, "pageSize", 10)), from = (Math.max(1, num(b, "page", 1)) - 1) * size;
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                JsonArray data = new JsonArray();
                for (int i = from; i < Math.min(all.size(), from + size); i++) {
                    JsonObject c = new JsonObject();
                    c.addProperty("userName", (String) all.get(i)[0]);
                    c.addProperty("postDate", fmt.format((Date) all.get(i)[1]));
                    c.addProperty("detail", (String) all.get(i)[2]);
                    data.add(c);
                }
                JsonObject r = new JsonObject();
                r.add("data", data);
                r.addProperty("allPage", (all.size() + size - 1) / size);
                out = r.toString();
            } else if (p.equals("/api/CommentApi/AddComment")) {
                String user;
                synchronized (mSessions) {
                    user = mSessions.get(str(b, "sessionId"));
                }
                if (user == null) code = 401;
                else addComment(Long.parseLong(str(b, "articleId")), user, str(b, "detail"));
            } else if (p.equals("/api/UserApi/Login")) {
                String user = str(b, "userName");
                if (user.isEmpty() || str(b, "password").isEmpty()) code = 401;
                else {
                    JsonObject r = new JsonObject();
                    r.addProperty("sessionId", UUID.randomUUID().toString());
                    synchronized (mSessions) {
                        mSessions.put(r.get("sessionId").getAsString(), user);
                        r.addProperty("userId", mUserIds.computeIfAbsent(user, k -> String.valueOf(mUserIds.size() + 1)));
                    }
                    out = r.toString();
                }
            } else if (p.equals("/api/ActionApi/AddAction")) {
                actions.add(b);
            } else code = 404;
        } catch (RuntimeException e) {
            code = 400;
        }
        send(x, code, type, code == 200 ? out.getBytes(StandardCharsets.UTF_8) : new byte[0]);
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(body);
        }
        x.close();
    }
}
