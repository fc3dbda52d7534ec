/*
 * Stand-in for the app's server (www.service.example and the picture hosts), which can't be had here.
 * It speaks the protocol of common/AsyncRequestTask: POST /ServiceServlet with the JSON body
 * {"actionName": ..., "parameters": ...}, answered with the headers code (0 = success) and message
 * (Base64 of UTF-8 text) and the body {"data": ...}; POST /UploadFilesServlet with the file's bytes,
 * answered with {"file_id": ...}; GET of any other path serves an uploaded file or one of stubs/files.
 * State lives in memory in a Store seeded from stubs/data.json. Each area registers its actions.
 */
package com.ixlaren.clcw.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {

    /** An action's handler: gets the request's "parameters", returns the answer's "data". */
    public interface Action {
        Object handle(JsonElement parameters);
    }

    /** Thrown by an action to answer with a code other than 0 and a message. */
    public static class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }

        public Failure(String message) {
            this(1, message);
        }
    }

    /** An action's answer with a message beside its data, for the answers whose message the app shows. */
    public static class Answer {
        final Object data;
        final String message;

        public Answer(Object data, String message) {
            this.data = data;
            this.message = message;
        }
    }

    private static StandInServer running;

    public final Store store;
    private final Map<String, Action> actions = new HashMap<String, Action>();
    private final Path uploads;
    private final Path files;
    private final Gson gson = new Gson();

    public StandInServer(Path stubsDir) throws IOException {
        this.files = stubsDir.resolve("files");
        this.store = new Store(stubsDir.resolve("data.json"));
        this.uploads = Files.createTempDirectory("clcw-uploads");
        CoreActions.register(this);
        HomeActions.register(this);
        DetailActions.register(this);
        AccountActions.register(this);
        MineActions.register(this);
        ListActions.register(this);
        NavActions.register(this);
        PublishActions.register(this);
    }

    /** Registers the handler of an action, by the name after the package ("JokesAction$pageUpdate"); gives the one it replaces. */
    public Action on(String name, Action action) {
        return actions.put(name, action);
    }

    /** Starts one stand-in for this JVM on port 80 of the address the hosts file gives the app's hosts. */
    public static synchronized StandInServer ensureStarted() throws IOException {
        if (running == null) {
            StandInServer server = new StandInServer(Paths.get("stubs").toAbsolutePath());
            server.listen(80);
            running = server;
        }
        return running;
    }

    public void listen(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.service.example"), port), 50);
        http.createContext("/", this::serve);
        http.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/ServiceServlet")) {
                action(exchange);
            } else if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/UploadFilesServlet")) {
                upload(exchange);
            } else {
                download(exchange, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer(exchange, 500, e.toString(), "{}".getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void action(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(read(exchange.getRequestBody())).getAsJsonObject();
        String name = request.get("actionName").getAsString();
        name = name.substring(name.lastIndexOf('.') + 1);
        Action action = actions.get(name);
        JsonObject body = new JsonObject();
        int code = 0;
        String message = "";
        if (action == null) {
            code = 404;
            message = "未知的请求：" + name;
        } else {
            try {
                Object data;
                synchronized (store) {
                    data = action.handle(request.get("parameters"));
                }
                if (data instanceof Answer) {
                    message = ((Answer) data).message;
                    data = ((Answer) data).data;
                }
                body.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            } catch (Failure f) {
                code = f.code;
                message = f.getMessage();
            }
        }
        answer(exchange, code, message, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void upload(HttpExchange exchange) throws IOException {
        String name = new String(Base64.getDecoder().decode(exchange.getRequestHeaders().getFirst("fileName")),
                StandardCharsets.UTF_8);
        String folder = exchange.getRequestHeaders().getFirst("filePath");
        String extension = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
        String id;
        synchronized (store) {
            id = store.newId();
        }
        // Stored as the app's attachments are named: yyyyMMddHHmmss_N plus the extension, in a folder of its own.
        String stored = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_" + id.charAt(id.length() - 1) + extension;
        Path target = uploads.resolve("uploadFile").resolve(folder == null ? "" : folder).resolve(id).resolve(stored);
        Files.createDirectories(target.getParent());
        Files.write(target, exchange.getRequestBody().readAllBytes());
        JsonObject body = new JsonObject();
        body.addProperty("file_id", uploads.relativize(target).toString().replace(File.separatorChar, '/'));
        answer(exchange, 0, "上传成功", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange, String path) throws IOException {
        String relative = path.replaceAll("^/+", "");
        for (Path root : new Path[] {uploads, files}) {
            Path file = root.resolve(relative).normalize();
            if (!Files.exists(file) && file.getFileName().toString().startsWith("s_")) {
                // a thumbnail ("s_" + name) is served as the picture itself
                file = file.resolveSibling(file.getFileName().toString().substring(2));
            }
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                byte[] bytes = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                return;
            }
        }
        exchange.sendResponseHeaders(404, -1);
    }

    private void answer(HttpExchange exchange, int code, String message, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("code", String.valueOf(code));
        exchange.getResponseHeaders().add("message",
                Base64.getEncoder().encodeToString(message.getBytes(StandardCharsets.UTF_8)));
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
