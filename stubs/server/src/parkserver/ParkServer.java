/*
 * Stands in for the park's web server: a small working replacement of its cnp/webservice.cnp service
 * (and custShowAction.cnp), called by the app through app.net.CnpApi, TokenInterceptor and HttpUtils uploads.
 * It keeps its records in memory, loaded at start from data.json, and answers HttpResult {state, message, data}.
 * Start: mvn -q -f stubs/server/pom.xml compile exec:java   (port: env PARK_SERVER_PORT, default 18080)
 */
package parkserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;

public class ParkServer {
    /**
     * One line per operation the app calls: the operation (action, or method under action=noToken), the verb,
     * the kind of record (an array in data.json) and how the answer wraps it: a key of the bean ("-": the bare
     * record or list; none: a plain message); set lines end in field=value changes.
     */
    static final String OPS = """
            isSuccess ok
            cust_register reg users
            cust_login login users
            cust_forgot_password forgot users
            send_verification send
            verification_verification_code check
            personal_information me users
            serviceDemandList list demands serviceDemandList
            serviceDemandDetail get demands -
            addServiceDemand add demands
            getMyApplyedServiceDemandList mine demands data_list
            """;

    /** Fields that are no part of a record: neither kept by an add nor matched by a list. */
    static final Set<String> SKIP = Set.of("action", "method", "data", "token", "sign", "noSign",
            "pageNum", "pageNumber", "pageSize", "deviceType", "verification_type", "verification_code");
    static final Map<String, String[]> ops = new HashMap<>();
    static final Map<String, JSONObject> tokens = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>();
    static final Random random = new Random();
    static JSONObject db;

    public static void main(String[] args) throws IOException {
        for (String line : OPS.split("\n")) {
            String[] w = line.trim().split("\\s+");
            if (!w[0].isEmpty()) ops.put(w[0], w);
        }
        db = JSON.parseObject(Files.readString(Paths.get(args.length > 0 ? args[0] : "data.json")), Feature.OrderedField);
        int port = Integer.parseInt(System.getenv().getOrDefault("PARK_SERVER_PORT", "18080"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ParkServer::handle);
        server.start();
        System.out.println("park server stand-in listening on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange ex) throws IOException {
        Object result;
        try {
            Map<String, String> p = params(ex);
            synchronized (ParkServer.class) {
                result = answer(ex.getRequestURI().getPath(), p, ex.getRequestHeaders().getFirst("token"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = fail("服务器错误: " + e);
        }
        byte[] out = JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static Object answer(String path, Map<String, String> p, String token) {
        if (path.endsWith("/stub/sms")) return ok(codes.get(p.get("username"))); // the stand-in's SMS outbox
        String action = p.get("action");
        String op = action == null || action.equals("noToken") ? p.get("method") : action;
        String[] w = ops.get(op);
        if (w == null) return fail("未知的操作: " + op);
        JSONObject user = token == null ? null : tokens.get(token);
        if (action != null && !action.equals("noToken") && user == null) return fail("token不正确");
        JSONArray rows = w.length > 2 ? db.getJSONArray(w[2]) : null;
        String key = w.length > 3 && !w[3].contains("=") ? w[3] : null;
        JSONObject r;
        switch (w[1]) {
            case "reg":
                if (!codeMatches(p)) return fail("验证码不正确");
                if (find(rows, "username", p.get("username")) != null) return fail("该手机号已注册");
                r = newRecord(rows, "custid", p, null);
                r.put("telphone", p.get("username"));
                r.put("nickname", p.get("username"));
                codes.remove(p.get("username"));
                return ok(login(r));
            case "login":
                r = find(rows, "username", p.get("username"));
                if (r == null || !r.getString("password").equals(p.get("password"))) return fail("用户名或密码错误");
                return ok(login(r));
            case "forgot":
                r = find(rows, "username", p.get("username"));
                if (r == null) return fail("该用户不存在");
                if (!codeMatches(p)) return fail("验证码不正确");
                r.put("password", p.get("password"));
                codes.remove(p.get("username"));
                return ok(open(r));
            case "send":
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(p.get("username"), code);
                System.out.println("verification code for " + p.get("username") + ": " + code);
                return ok(new JSONObject());
            case "check":
                return codeMatches(p) ? ok(new JSONObject()) : fail("验证码不正确");
            case "me":
                return ok(open(user));
            case "list":
            case "mine":
                List<Object> all = new ArrayList<>();
                for (Object o : rows) if (matches((JSONObject) o, p, w[1].equals("mine") ? user : null)) all.add(o);
                int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
                int from = (Integer.parseInt(p.getOrDefault("pageNum", p.getOrDefault("pageNumber", "1"))) - 1) * size;
                List<Object> page = all.subList(Math.min(Math.max(from, 0), all.size()), Math.min(from + size, all.size()));
                if ("-".equals(key)) return ok(page);
                JSONObject list = new JSONObject(true);
                list.put(key, page);
                list.put("countnum", all.size());
                list.put("datanum", all.size());
                return ok(list);
            case "get":
                r = byId(rows, p);
                return r == null ? fail("记录不存在") : ok(wrap(key, r));
            case "add":
                r = newRecord(rows, idField(rows), p, user);
                return ok(wrap(key, r));
            default:
                return ok("成功");
        }
    }

    /** Opens a new session for the user: one token per user, the last login's. */
    static JSONObject login(JSONObject user) {
        tokens.values().remove(user);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        user.put("token", token);
        return open(user);
    }

    static JSONObject open(JSONObject user) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(user);
        copy.remove("password");
        return copy;
    }

    static boolean codeMatches(Map<String, String> p) {
        String code = codes.get(p.get("username"));
        return code != null && code.equals(p.get("verification_code"));
    }

    static boolean matches(JSONObject r, Map<String, String> p, JSONObject mine) {
        if (mine != null && !Objects.equals(String.valueOf(r.get("custid")), mine.getString("custid"))) return false;
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (SKIP.contains(e.getKey()) || e.getKey().equals("park_id") || e.getValue().isEmpty() || !r.containsKey(e.getKey())) continue;
            if (!String.valueOf(r.get(e.getKey())).equals(e.getValue())) return false;
        }
        return true;
    }

    /** A kind's id is the first field of its records. */
    static String idField(JSONArray rows) {
        return rows.isEmpty() ? "id" : rows.getJSONObject(0).keySet().iterator().next();
    }

    static JSONObject byId(JSONArray rows, Map<String, String> p) {
        String f = idField(rows);
        return find(rows, f, p.getOrDefault(f, p.get("id")));
    }

    static JSONObject find(JSONArray rows, String field, String value) {
        for (Object o : rows) if (String.valueOf(((JSONObject) o).get(field)).equals(value)) return (JSONObject) o;
        return null;
    }

    /** A new record of the kind: the first record's fields as blanks or the user's, then what was sent, the owner and the time. */
    static JSONObject newRecord(JSONArray rows, String idField, Map<String, String> p, JSONObject user) {
        JSONObject r = new JSONObject(true);
        if (!rows.isEmpty()) rows.getJSONObject(0).forEach((k, v) ->
                r.put(k, user != null && user.containsKey(k) ? user.get(k) : v instanceof Number ? 0 : v instanceof String ? "" : null));
        int id = 0;
        for (Object o : rows) id = Math.max(id, ((JSONObject) o).getIntValue(idField));
        r.put(idField, id + 1);
        p.forEach((k, v) -> { if (!SKIP.contains(k)) r.put(k, v); });
        if (user != null) r.put("custid", user.get("custid"));
        r.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        rows.add(r);
        return r;
    }

    static Object wrap(String key, JSONObject r) {
        if (key == null) return "成功";
        if (key.equals("-")) return r;
        JSONObject o = new JSONObject(true);
        o.put(key, r);
        return o;
    }

    static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("state", true);
        o.put("message", "成功");
        o.put("data", data);
        return o;
    }

    static JSONObject fail(String message) {
        JSONObject o = new JSONObject(true);
        o.put("state", false);
        o.put("message", message);
        return o;
    }

    /** Query, form or multipart fields (the fixed query's action/method win), with a JSON "data" field spread out. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9), p);
        else decode(new String(body, StandardCharsets.UTF_8), p);
        String data = p.get("data");
        if (data != null && data.trim().startsWith("{"))
            JSON.parseObject(data).forEach((k, v) -> p.putIfAbsent(k, String.valueOf(v)));
        return p;
    }

    static void decode(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.putIfAbsent(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts become fields; a file part becomes its upload path. */
    static void multipart(byte[] body, String boundary, Map<String, String> p) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head), value = part.substring(head + 4).replaceAll("\r\n$", "");
            String name = attribute(headers, "name"), file = attribute(headers, "filename");
            if (name == null) continue;
            String text = file != null ? "upload/" + file : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (file != null) p.merge(name, text, (a, b) -> a + "," + b);
            else p.putIfAbsent(name, text);
        }
    }

    static String attribute(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) i = headers.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int from = i + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }
}
