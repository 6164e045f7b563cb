package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Replacement for the inspection server, which can't be had here: JDK HTTP server and Gson, its data
 * read from inspect-data.json beside this class and kept in memory. Replies are {code, msg, ...} with
 * code 200 for success. Start: {@code java server.InspectServer [port]} (127.0.0.1, port 9002 by default).
 */
public final class InspectServer {
    private static final int[][] SEGMENTS = {{0, 0, 20, 4}, {16, 0, 4, 20}, {16, 16, 4, 20}, {0, 32, 20, 4},
            {0, 16, 4, 20}, {0, 0, 4, 20}, {0, 16, 20, 4}};
    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final JsonObject db;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JsonObject> records = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer http;

    private InspectServer() throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                InspectServer.class.getResourceAsStream("inspect-data.json"), UTF_8)) {
            db = gson.fromJson(in, JsonObject.class);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9002;
        start(port);
        System.out.println("inspection server replacement on http://127.0.0.1:" + port);
    }

    public static InspectServer start(int port) throws IOException {
        InspectServer server = new InspectServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        String type = "application/json;charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (files.containsKey(path)) {
                reply = files.get(path);
                type = "image/jpeg";
            } else {
                reply = gson.toJson(answer(exchange, path, body)).getBytes(UTF_8);
            }
        } catch (Exception e) {
            reply = gson.toJson(result(500, e.toString())).getBytes(UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    private JsonObject answer(HttpExchange exchange, String path, byte[] body) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String versionCode = exchange.getRequestHeaders().getFirst("version_code");
        if (path.equals("/captchaImage")) return captcha();
        if (path.equals("/appLogin")) return login(gson.fromJson(new String(body, UTF_8), JsonObject.class));
        if (path.equals("/") && versionCode != null) return upgrade(Integer.parseInt(versionCode));
        if (path.equals("/")) return register(form(new String(body, UTF_8)));
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth == null ? null : auth.replaceFirst("^Bearer ", "");
        String user = token == null ? null : tokens.get(token);
        if (user == null) return result(401, "认证失败，无法访问系统资源");
        switch (path) {
            case "/logout":
                tokens.remove(token);
                return result(200, "退出成功");
            case "/task/task/list":
            case "/task/task/recordList":
            case "/task/task/dueList":
                return taskList(query.get("taskStatus"));
            case "/task/task/itemList":
                return rows(items(query.get("taskEquId")));
            case "/task/task/subInsItem":
                return submit(user, exchange.getRequestHeaders().getFirst("Content-Type"), body);
            case "/task/task/itemDetail":
                JsonObject record = records.get(query.get("taskEquId"));
                return record == null ? result(500, "暂无巡检记录") : data(record);
            default:
                JsonObject task = task(path.replaceFirst("^/task/task/", ""));
                return task == null ? result(404, "任务不存在") : data(detail(task));
        }
    }

    private JsonObject captcha() throws IOException {
        BufferedImage image = new BufferedImage(110, 44, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 110, 44);
        g.setColor(java.awt.Color.DARK_GRAY);
        for (int d = 0; d < 4; d++) {
            int digit = DIGITS[random.nextInt(10)];
            for (int s = 0; s < 7; s++) {
                int[] r = SEGMENTS[s];
                if ((digit >> s & 1) == 1) g.fillRect(6 + d * 26 + r[0], 4 + r[1], r[2], r[3]);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        JsonObject reply = result(200, "操作成功");
        reply.addProperty("uuid", UUID.randomUUID().toString());
        reply.addProperty("img", Base64.getEncoder().encodeToString(png.toByteArray()));
        return reply;
    }

    private JsonObject login(JsonObject request) {
        JsonObject user = user(request.get("username").getAsString());
        if (user == null || !user.get("password").getAsString().equals(request.get("password").getAsString())) {
            return result(500, "用户不存在/密码错误");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("userName").getAsString());
        JsonObject reply = result(200, "操作成功");
        reply.addProperty("token", token);
        return reply;
    }

    private JsonObject register(Map<String, String> fields) {
        String name = fields.getOrDefault("username", "");
        String password = fields.getOrDefault("password", "");
        if (name.isEmpty() || password.isEmpty()) return result(500, "用户名和密码不能为空");
        if (user(name) != null) return result(500, "保存用户'" + name + "'失败，注册账号已存在");
        JsonArray users = db.getAsJsonArray("users");
        JsonObject user = new JsonObject();
        user.addProperty("userId", users.size() + 1);
        user.addProperty("userName", name);
        user.addProperty("password", password);
        user.addProperty("nickName", name);
        user.addProperty("sex", "2");
        user.addProperty("phonenumber", "");
        user.addProperty("email", "");
        user.addProperty("admin", false);
        users.add(user);
        return result(200, "注册成功");
    }

    private JsonObject upgrade(int versionCode) {
        JsonObject upgrade = new JsonObject();
        boolean newer = versionCode < db.get("latestVersion").getAsInt();
        upgrade.addProperty("isUpdate", newer ? 1 : 0);
        upgrade.addProperty("url", newer ? db.get("downloadUrl").getAsString() : "");
        return data(upgrade);
    }

    private JsonObject taskList(String status) {
        JsonArray rows = new JsonArray();
        for (JsonElement task : db.getAsJsonArray("tasks")) {
            JsonObject insTask = task.getAsJsonObject().getAsJsonObject("insTask");
            if (insTask.get("taskStatus").getAsString().equals(status)) rows.add(insTask);
        }
        return rows(rows);
    }

    private JsonObject detail(JsonObject task) {
        JsonArray users = new JsonArray();
        for (JsonElement id : task.getAsJsonArray("userIds")) {
            for (JsonElement user : db.getAsJsonArray("users")) {
                if (user.getAsJsonObject().get("userId").equals(id)) {
                    JsonObject shown = user.getAsJsonObject().deepCopy();
                    shown.remove("password");
                    users.add(shown);
                }
            }
        }
        JsonObject detail = new JsonObject();
        detail.add("insTask", task.get("insTask"));
        detail.add("equipmentVO", task.get("equipment"));
        detail.add("user", users);
        return detail;
    }

    /** Stores the answers, remark and pictures of one task equipment and marks it inspected. */
    private JsonObject submit(String user, String contentType, byte[] body) {
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> pictures = new LinkedHashMap<>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(ISO_8859_1);
            if (head.contains("filename=\"")) {
                pictures.put(pictures.size() + "_" + between(head, "filename=\""), content);
            } else {
                fields.put(between(head, "; name=\""), new String(content, UTF_8));
            }
        }
        JsonObject task = task(fields.get("taskId"));
        JsonObject equipment = null;
        for (JsonElement e : task == null ? new JsonArray() : task.getAsJsonArray("equipment")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(fields.get("equId"))) equipment = e.getAsJsonObject();
        }
        if (equipment == null) return result(500, "巡检设备不存在");
        String taskEquId = equipment.get("taskEquId").getAsString();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonArray itemList = items(taskEquId);
        for (JsonElement item : itemList) {
            String answer = null;
            for (int i = 0; fields.containsKey("itemList[" + i + "].id"); i++) {
                if (fields.get("itemList[" + i + "].id").equals(item.getAsJsonObject().get("id").getAsString())) {
                    answer = fields.get("itemList[" + i + "].isAbnormal");
                }
            }
            if (!"0".equals(answer) && !"1".equals(answer)) return result(500, "还有点检项未提交");
            item.getAsJsonObject().addProperty("isAbnormal", answer);
            item.getAsJsonObject().addProperty("createBy", user);
            item.getAsJsonObject().addProperty("createTime", now);
        }
        JsonArray fileList = new JsonArray();
        for (Map.Entry<String, byte[]> picture : pictures.entrySet()) {
            String path = "/profile/upload/" + taskEquId + "/" + now.replaceAll("\\D", "") + picture.getKey();
            files.put(path, picture.getValue());
            JsonObject file = new JsonObject();
            file.addProperty("id", String.valueOf(files.size()));
            file.addProperty("fileName", picture.getKey());
            file.addProperty("filePath", path);
            file.addProperty("equId", fields.get("equId"));
            file.addProperty("taskEquId", taskEquId);
            file.addProperty("taskId", fields.get("taskId"));
            file.addProperty("createBy", user);
            file.addProperty("createTime", now);
            fileList.add(file);
        }
        JsonObject record = new JsonObject();
        record.add("itemList", itemList);
        record.add("fileList", fileList);
        record.addProperty("remark", fields.getOrDefault("remark", ""));
        records.put(taskEquId, record);
        equipment.addProperty("useStatus", "1");
        boolean allDone = true;
        for (JsonElement e : task.getAsJsonArray("equipment")) {
            allDone &= e.getAsJsonObject().get("useStatus").getAsString().equals("1");
        }
        if (allDone) task.getAsJsonObject("insTask").addProperty("taskStatus", "2");
        return result(200, "提交成功");
    }

    private JsonArray items(String taskEquId) {
        JsonArray items = new JsonArray();
        for (JsonElement item : db.getAsJsonArray("items")) {
            JsonObject copy = item.getAsJsonObject().deepCopy();
            if (copy.get("taskEquId").getAsString().equals(taskEquId)) {
                copy.addProperty("isAbnormal", "");
                copy.addProperty("treatMeasures", "");
                items.add(copy);
            }
        }
        return items;
    }

    private JsonObject task(String id) {
        for (JsonElement task : db.getAsJsonArray("tasks")) {
            if (task.getAsJsonObject().getAsJsonObject("insTask").get("id").getAsString().equals(id)) {
                return task.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject user(String name) {
        for (JsonElement user : db.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userName").getAsString().equals(name)) return user.getAsJsonObject();
        }
        return null;
    }

    private static String between(String text, String start) {
        int from = text.indexOf(start) + start.length();
        return text.substring(from, text.indexOf('"', from));
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return fields;
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        return fields;
    }

    private static JsonObject result(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject reply = result(200, "操作成功");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject rows(JsonArray rows) {
        JsonObject reply = result(200, "查询成功");
        reply.add("rows", rows);
        reply.addProperty("total", rows.size());
        return reply;
    }
}
