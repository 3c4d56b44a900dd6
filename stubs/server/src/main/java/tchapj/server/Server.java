/*
 * stubs/server: a small replacement for the app's API servers, written for this app. It answers, on
 * 127.0.0.1, the endpoints of com.application.tchapj.resource.HttpService under /whby/ and the AMap
 * weather path /v3/weather/weatherInfo, from state kept in memory and seeded at start from
 * stubs/server/data.json (system property tchapj.data). It serves uploaded pictures and the seed
 * pictures (small generated PNGs) under /whby/files/, and writes each SMS code it "sends" on stdout as
 * "SMS <mobile> <code>". Plain JDK HttpServer and Gson.
 *
 * Start: java -cp <gson-2.8.5.jar> stubs/server/src/main/java/tchapj/server/Server.java [port]
 * In-process (tests): HttpServer s = Server.start(0); s.getAddress().getPort(); s.stop(0).
 */
package tchapj.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Server implements HttpHandler {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String FILES = "/whby/files/";

    // State, seeded from the data file. Lists are in display order (new entries go first).
    final List<JsonObject> columns = new ArrayList<>();
    final List<JsonObject> members = new ArrayList<>();
    final List<JsonObject> resources = new ArrayList<>();
    final JsonObject categories;
    final List<JsonObject> news = new ArrayList<>();
    final List<JsonObject> comments = new ArrayList<>();
    final List<JsonObject> tasks = new ArrayList<>();
    final List<JsonObject> taskLogs = new ArrayList<>();
    final List<JsonObject> wallet = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    final List<JsonObject> activities = new ArrayList<>();
    final List<JsonObject> weather = new ArrayList<>();
    /** Records of a member: type 1 browsed, 2 commented (commentId), 3 collected. */
    final List<JsonObject> records = new ArrayList<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    final List<JsonObject> demands = new ArrayList<>();
    /** "1:<itemId>" or "2:<commentId>" to the members who like it. */
    final Map<String, Set<String>> likes = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final String taskImg;
    final Random random = new Random();
    int seq = 100000;

    Server(JsonObject data) {
        long now = System.currentTimeMillis();
        relativeTimes(data, now);
        taskImg = str(data, "taskImg");
        categories = data.getAsJsonObject("categories");
        addAll(columns, data, "columns");
        addAll(resources, data, "resources");
        addAll(news, data, "news");
        addAll(comments, data, "comments");
        addAll(tasks, data, "tasks");
        addAll(activities, data, "activities");
        addAll(weather, data, "weather");
        for (JsonElement e : data.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            String id = str(m, "memberId");
            for (String n : ids(m.remove("likes"))) {
                liker("1", n).add(id);
            }
            for (String n : ids(m.remove("browsed"))) {
                records.add(record(id, 1, n, null, now - records.size() * 3600_000L));
            }
            for (String n : ids(m.remove("collects"))) {
                records.add(record(id, 3, n, null, now - records.size() * 3600_000L));
            }
            copyWithMember(m.remove("wallet"), id, wallet);
            copyWithMember(m.remove("messages"), id, messages);
            copyWithMember(m.remove("taskLogs"), id, taskLogs);
            members.add(m);
        }
        for (JsonObject c : comments) {
            for (String mid : ids(c.remove("likedBy"))) {
                liker("2", str(c, "id")).add(mid);
            }
            records.add(record(str(c, "memberId"), 2, str(c, "newsId"), str(c, "id"), num(c, "createTime")));
        }
        records.sort((a, b) -> Long.compare(num(b, "time"), num(a, "time")));
        comments.sort((a, b) -> Long.compare(num(b, "createTime"), num(a, "createTime")));
        wallet.sort((a, b) -> Long.compare(num(b, "createTime"), num(a, "createTime")));
        messages.sort((a, b) -> Long.compare(num(b, "createTime"), num(a, "createTime")));
    }

    // ---------------------------------------------------------------- start

    public static HttpServer start(int port) throws IOException {
        String path = System.getProperty("tchapj.data", "stubs/server/data.json");
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        Server server = new Server(new JsonParser().parse(text).getAsJsonObject());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", server);
        http.start();
        return http;
    }

    public static void main(String[] args) throws IOException {
        HttpServer http = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("tchapj server listening on http://127.0.0.1:" + http.getAddress().getPort()
                + "/whby/ (weather: http://127.0.0.1:" + http.getAddress().getPort() + "/v3/weather/weatherInfo)");
    }

    // ---------------------------------------------------------------- routing

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith(FILES) && "GET".equals(method)) {
                file(ex, path.substring(FILES.length()));
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            // Answers the weather path whatever key or extensions parameters the request carries,
            // unlike the AMap weather service, which rejects a request without a valid key and
            // returns forecasts instead of lives when extensions is all.
            if ("/v3/weather/weatherInfo".equals(path)) {
                send(ex, 200, weather(q.get("city")), null);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            JsonObject answer;
            if (!path.startsWith("/whby/")) {
                answer = null;
            } else if ("POST".equals(method) && path.equals("/whby/upload/img")) {
                answer = upload(ex, body);
            } else {
                JsonObject b = new JsonObject();
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if ("POST".equals(method) && !text.isEmpty()) {
                    b = new JsonParser().parse(text).getAsJsonObject();
                }
                answer = route(method + " " + path.substring("/whby/".length()), q, b);
            }
            if (answer == null) {
                send(ex, 404, fail(404, "接口不存在"), null);
                return;
            }
            send(ex, 200, answer, "http://" + host(ex));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, fail(400, "请求参数错误"), null);
        }
    }

    JsonObject route(String call, Map<String, String> q, JsonObject b) {
        switch (call) {
            case "GET news/topColumn": return ok("成功", list(columns, c -> c));
            case "GET news/list": return newsList(q);
            case "GET news/celebrityDetails": return celebrityDetails(q);
            case "GET commentlog/firstStage": return firstStage(q);
            case "GET commentlog/secondReply": return secondReply(q);
            case "POST commentlog/publish": return publish(b);
            case "POST commentlog/delete": return deleteComment(b);
            case "POST operation-likes/operation": return like(b);
            case "POST collects/operation": return collect(b);
            case "GET discover/mainPage": return mainPage();
            case "GET discover/categoryLabels": return categoryLabels(q.get("discoverType"));
            case "GET discover/screen": return screen(q);
            case "GET discover/search": return search(q.get("searchName"));
            case "GET discover/resources-id": return contact(q.get("id"));
            case "POST login/smsCode": return smsCode(b);
            case "POST login/appMobileCode": return appMobileCode(b);
            case "POST login/appPassword": return appPassword(b);
            case "POST login/thirdpartyLogin": return thirdpartyLogin(b);
            case "POST login/thirdpartyBingMobile": return bindMobile(b);
            case "POST member-centre/update-password": return updatePassword(b);
            case "GET member-centre/mine": return mine(q.get("memberId"));
            case "POST member-centre/updateInfo": return updateInfo(b);
            case "GET alipay-binding/authorization": return authorization();
            case "POST alipay-binding/getInfo": return bindAlipay(b);
            case "GET member-centre/message": return messages(q);
            case "GET member-centre/browsing-history": return history(q);
            case "POST member-centre/history-delete": return deleteHistory(b);
            case "POST member-centre/feedback": return feedback(b);
            case "POST demand-log/submit": return popularize(b);
            case "GET activity/past-list": return pastActivities(q.get("memberId"));
            case "GET task/taskList": return taskList(q);
            case "GET task/taskById": return taskById(q);
            case "POST task-log/save": return takeTask(b);
            case "POST task-log/review": return review(b);
            case "GET task/myTaskList": return myTasks(q);
            case "GET member-centre/wallet": return walletBalance(q.get("memberId"));
            case "GET member-centre/wallet-detail": return walletDetail(q);
            case "POST redeem/v-money": return redeem(b);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- news

    JsonObject newsList(Map<String, String> q) {
        String column = q.get("newsTypeId");
        String keywords = q.get("searchKeywords");
        JsonObject col = find(columns, c -> str(c, "id").equals(column));
        boolean all = col != null && col.has("all") && col.get("all").getAsBoolean();
        List<JsonObject> found = filter(news, n -> {
            if (column != null && !column.isEmpty()) {
                boolean inColumn = all ? !"4".equals(str(n, "newsTypeId")) : column.equals(str(n, "newsTypeId"));
                if (!inColumn) {
                    return false;
                }
            }
            return keywords == null || keywords.isEmpty() || contains(str(n, "title"), keywords) || contains(str(n, "content"), keywords);
        });
        String mid = q.get("memberId");
        return ok("成功", list(page(found, q.get("pageNum"), null), n -> item(n, mid)));
    }

    JsonObject celebrityDetails(Map<String, String> q) {
        JsonObject r = byId(resources, q.get("resourcesId"));
        if (r == null) {
            return fail(404, "该资源不存在");
        }
        boolean videos = "2".equals(q.get("dataType"));
        List<JsonObject> found = filter(news, n -> str(r, "id").equals(str(n, "resourcesId"))
                && (videos == "4".equals(str(n, "newsTypeId"))) && num(n, "newsModel") != 7);
        String mid = q.get("memberId");
        JsonObject data = new JsonObject();
        data.add("Data", publicResource(r));
        data.add("list", list(page(found, q.get("pageNum"), q.get("pageSize")), n -> item(n, mid)).get("list"));
        return ok("成功", data);
    }

    /** A feed item as the app reads it, with this member's like and collect state and live counts. */
    JsonObject item(JsonObject n, String mid) {
        JsonObject o = n.deepCopy();
        JsonObject author = byId(resources, str(n, "resourcesId"));
        for (String k : new String[]{"nickName", "headUrl", "identityLable"}) {
            if (!o.has(k)) {
                o.addProperty(k, strOr(author, k, ""));
            }
        }
        String id = str(n, "id");
        o.addProperty("isLike", liker("1", id).contains(mid) ? 1 : 2);
        o.addProperty("likeTotal", num(n, "baseLikes") + liker("1", id).size());
        o.addProperty("commentTotal", filter(comments, c -> id.equals(str(c, "newsId")) && !c.has("parentId")).size());
        o.addProperty("isCollect", record(mid, 3, id) != null ? 1 : 2);
        if (n.has("videoIds")) {
            JsonArray strip = new JsonArray();
            for (String vid : ids(n.get("videoIds"))) {
                JsonObject v = byId(news, vid);
                if (v != null) {
                    strip.add(item(v, mid));
                }
            }
            o.add("list", strip);
        }
        return o;
    }

    // ---------------------------------------------------------------- comments

    JsonObject firstStage(Map<String, String> q) {
        String newsId = q.get("newsId");
        JsonObject n = byId(news, newsId);
        if (n == null) {
            return fail(404, "内容不存在");
        }
        String mid = q.get("memberId");
        if (member(mid) != null) {
            records.remove(record(mid, 1, newsId));
            records.add(0, record(mid, 1, newsId, null, System.currentTimeMillis()));
        }
        List<JsonObject> top = filter(comments, c -> newsId.equals(str(c, "newsId")) && !c.has("parentId"));
        List<JsonObject> others = filter(news, o -> !newsId.equals(str(o, "id")) && num(o, "newsModel") != 7
                && num(o, "newsModel") != 6 && !"4".equals(str(o, "newsTypeId")));
        others.sort((a, c) -> Boolean.compare(!str(a, "newsTypeId").equals(str(n, "newsTypeId")),
                !str(c, "newsTypeId").equals(str(n, "newsTypeId"))));
        JsonObject data = new JsonObject();
        data.add("commentlogList", list(page(top, q.get("pageNum"), q.get("pageSize")), c -> comment(c, mid)).get("list"));
        // short videos (column 4) show their comments in the pager's sheet, which has no header for these
        if (!"4".equals(str(n, "newsTypeId"))) {
            data.add("list", list(others.subList(0, Math.min(3, others.size())), o -> item(o, mid)).get("list"));
        }
        return ok("成功", data);
    }

    JsonObject secondReply(Map<String, String> q) {
        String id = q.get("commentLogId");
        if (byId(comments, id) == null) {
            return fail(404, "评论不存在");
        }
        String mid = q.get("memberId");
        List<JsonObject> replies = filter(comments, c -> id.equals(str(c, "parentId")));
        return ok("成功", list(page(replies, q.get("pageNum"), q.get("pageSize")), c -> comment(c, mid)));
    }

    JsonObject comment(JsonObject c, String mid) {
        JsonObject author = member(str(c, "memberId"));
        String id = str(c, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("memberId", str(c, "memberId"));
        o.addProperty("nickname", author == null ? "" : strOr(author, "nickname", ""));
        o.addProperty("headUrl", author == null ? "" : strOr(author, "headUrl", ""));
        o.addProperty("content", str(c, "content"));
        o.addProperty("createTime", num(c, "createTime"));
        o.addProperty("repliesNumber", filter(comments, r -> id.equals(str(r, "parentId"))).size());
        o.addProperty("isLike", liker("2", id).contains(mid) ? 1 : 2);
        o.addProperty("likes", num(c, "baseLikes") + liker("2", id).size());
        return o;
    }

    JsonObject publish(JsonObject b) {
        String mid = str(b, "memberId");
        if (member(mid) == null) {
            return fail(401, "请先登录");
        }
        String content = str(b, "content");
        if (content == null || content.trim().isEmpty()) {
            return fail(400, "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId());
        String target = str(b, "newsId");
        if ("2".equals(str(b, "type"))) {
            JsonObject parent = byId(comments, target);
            if (parent == null) {
                return fail(404, "评论不存在");
            }
            c.addProperty("newsId", str(parent, "newsId"));
            c.addProperty("parentId", target);
        } else {
            if (byId(news, target) == null) {
                return fail(404, "内容不存在");
            }
            c.addProperty("newsId", target);
        }
        c.addProperty("memberId", mid);
        c.addProperty("content", content);
        c.addProperty("createTime", System.currentTimeMillis());
        comments.add(0, c);
        records.add(0, record(mid, 2, str(c, "newsId"), str(c, "id"), num(c, "createTime")));
        JsonObject data = new JsonObject();
        data.addProperty("id", str(c, "id"));
        return ok("发布成功", data);
    }

    JsonObject deleteComment(JsonObject b) {
        JsonObject c = byId(comments, str(b, "commentLogId"));
        if (c == null) {
            return fail(404, "评论不存在");
        }
        if (!str(c, "memberId").equals(str(b, "memberId"))) {
            return fail(400, "只能删除自己的评论");
        }
        String id = str(c, "id");
        List<JsonObject> gone = filter(comments, r -> id.equals(str(r, "id")) || id.equals(str(r, "parentId")));
        for (JsonObject r : gone) {
            comments.remove(r);
            likes.remove("2:" + str(r, "id"));
            records.removeIf(h -> str(r, "id").equals(str(h, "commentId")));
        }
        return ok("删除成功", new JsonObject());
    }

    JsonObject like(JsonObject b) {
        String mid = str(b, "memberId");
        if (member(mid) == null) {
            return fail(401, "请先登录");
        }
        String kind = "2".equals(str(b, "likesPraiseType")) ? "2" : "1";
        String id = str(b, "id");
        if (byId("2".equals(kind) ? comments : news, id) == null) {
            return fail(404, "2".equals(kind) ? "评论不存在" : "内容不存在");
        }
        Set<String> set = liker(kind, id);
        String op = str(b, "operationType");
        boolean on = "1".equals(op);
        if (on) {
            set.add(mid);
        } else {
            set.remove(mid);
        }
        return ok(on ? "点赞成功" : "已取消点赞", new JsonObject());
    }

    JsonObject collect(JsonObject b) {
        String mid = str(b, "memberId");
        if (member(mid) == null) {
            return fail(401, "请先登录");
        }
        String id = str(b, "id");
        if (byId(news, id) == null) {
            return fail(404, "内容不存在");
        }
        JsonObject r = record(mid, 3, id);
        String op = str(b, "operationType");
        boolean on = "1".equals(op);
        if (on && r == null) {
            records.add(0, record(mid, 3, id, null, System.currentTimeMillis()));
        } else if (!on) {
            records.remove(r);
        }
        return ok(on ? "收藏成功" : "已取消收藏", new JsonObject());
    }

    // ---------------------------------------------------------------- discover

    JsonObject mainPage() {
        JsonObject data = new JsonObject();
        data.add("famousList", list(filter(resources, r -> "1".equals(str(r, "type"))), this::publicResource).get("list"));
        data.add("resourcesList", list(filter(resources, r -> "2".equals(str(r, "type"))), this::publicResource).get("list"));
        data.add("talentTypeList", categories.getAsJsonObject("3").get("list").deepCopy());
        return ok("成功", data);
    }

    JsonObject categoryLabels(String type) {
        JsonObject c = type == null ? null : categories.getAsJsonObject(type);
        if (c == null) {
            return fail(404, "该类型不存在");
        }
        return ok("成功", c.deepCopy());
    }

    JsonObject screen(Map<String, String> q) {
        String type = q.get("discoverType");
        String category = q.get("resourceType");
        List<String> services = split(q.get("serviceItem"));
        List<JsonObject> found = filter(resources, r -> (type == null || type.isEmpty() || type.equals(str(r, "type")))
                && (category == null || category.isEmpty() || split(str(r, "resourceTypeId")).contains(category))
                && split(str(r, "serviceLabel")).containsAll(services));
        return ok("成功", list(page(found, q.get("pageNum"), q.get("pageSize")), this::publicResource));
    }

    JsonObject search(String name) {
        if (name == null || name.trim().isEmpty()) {
            return fail(400, "请输入搜索条件");
        }
        return ok("成功", list(filter(resources, r -> contains(str(r, "nickName"), name.trim())), this::publicResource));
    }

    JsonObject contact(String id) {
        JsonObject r = byId(resources, id);
        if (r == null) {
            return fail(404, "该资源不存在");
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("mobile", strOr(r, "mobile", ""));
        customer.addProperty("wechat", strOr(r, "wechat", ""));
        JsonObject data = new JsonObject();
        data.add("customer", customer);
        return ok("成功", data);
    }

    JsonObject publicResource(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.remove("mobile");
        o.remove("wechat");
        return o;
    }

    // ---------------------------------------------------------------- login and profile

    JsonObject smsCode(JsonObject b) {
        String mobile = str(b, "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail(400, "请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("SMS " + mobile + " " + code);
        System.out.flush();
        return ok("验证码已发送", new JsonObject());
    }

    /** Takes the code sent to this number, once. */
    boolean takeCode(String mobile, String code) {
        if (mobile != null && code != null && code.equals(smsCodes.get(mobile))) {
            smsCodes.remove(mobile);
            return true;
        }
        return false;
    }

    JsonObject appMobileCode(JsonObject b) {
        String mobile = str(b, "mobile");
        if (mobile == null || mobile.isEmpty()) {
            return fail(400, "手机号不能为空");
        }
        if (!takeCode(mobile, str(b, "code"))) {
            return fail(400, "验证码错误");
        }
        JsonObject m = find(members, x -> mobile.equals(str(x, "mobile")));
        if (m == null) {
            m = newMember();
            m.addProperty("mobile", mobile);
            m.addProperty("nickname", "用户" + mobile.substring(mobile.length() - 4));
        }
        return ok("登录成功", login(m));
    }

    JsonObject appPassword(JsonObject b) {
        String mobile = str(b, "mobile");
        String password = str(b, "password");
        if (mobile == null || mobile.isEmpty() || password == null || password.isEmpty()) {
            return fail(400, "请输入手机号和密码");
        }
        JsonObject m = find(members, x -> mobile.equals(str(x, "mobile")));
        if (m == null || !password.equals(str(m, "password"))) {
            return fail(400, m != null && !m.has("password") ? "该账号未设置密码，请用验证码登录" : "手机号或密码错误");
        }
        return ok("登录成功", login(m));
    }

    JsonObject thirdpartyLogin(JsonObject b) {
        String code = str(b, "thirdPartyCode");
        String type = str(b, "thirdType");
        if (code == null || code.isEmpty() || type == null || type.isEmpty()) {
            return fail(400, "第三方登录信息不完整");
        }
        JsonObject m = find(members, x -> code.equals(str(x, "thirdPartyCode")) && type.equals(str(x, "thirdType")));
        if (m == null) {
            m = newMember();
            m.addProperty("thirdPartyCode", code);
            m.addProperty("thirdType", type);
            m.addProperty("nickname", strOr(b, "nickname", "用户" + str(m, "memberId")));
            if (str(b, "headUrl") != null && !str(b, "headUrl").isEmpty()) {
                m.addProperty("headUrl", str(b, "headUrl"));
            }
        }
        return ok("登录成功", login(m));
    }

    JsonObject bindMobile(JsonObject b) {
        String mobile = str(b, "mobile");
        JsonObject m = find(members, x -> strOr(b, "thirdPartyCode", "").equals(str(x, "thirdPartyCode"))
                && strOr(b, "thirdType", "").equals(str(x, "thirdType")));
        if (m == null) {
            return fail(404, "请先使用第三方账号登录");
        }
        if (!takeCode(mobile, str(b, "code"))) {
            return fail(400, "验证码错误");
        }
        JsonObject owner = find(members, x -> mobile.equals(str(x, "mobile")));
        if (owner != null && owner != m) {
            return fail(400, "该手机号已绑定其他账号");
        }
        m.addProperty("mobile", mobile);
        return ok("绑定成功", login(m));
    }

    JsonObject updatePassword(JsonObject b) {
        String mobile = str(b, "mobile");
        String password = str(b, "password");
        if (password == null || password.isEmpty()) {
            return fail(400, "请输入新密码");
        }
        JsonObject m = find(members, x -> mobile != null && mobile.equals(str(x, "mobile")));
        if (m == null) {
            return fail(404, "该手机号未注册");
        }
        if (!takeCode(mobile, str(b, "code"))) {
            return fail(400, "验证码错误");
        }
        m.addProperty("password", password);
        return ok("密码设置成功", new JsonObject());
    }

    JsonObject newMember() {
        JsonObject m = new JsonObject();
        m.addProperty("memberId", nextId());
        m.addProperty("mobile", "");
        m.addProperty("headUrl", FILES + "s-avatar.png");
        members.add(m);
        return m;
    }

    JsonObject login(JsonObject m) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"memberId", "nickname", "headUrl", "mobile"}) {
            o.addProperty(k, strOr(m, k, ""));
        }
        return o;
    }

    JsonObject mine(String mid) {
        JsonObject m = member(mid);
        JsonObject o = login(m == null ? new JsonObject() : m);
        o.addProperty("sex", m == null ? "" : strOr(m, "sex", ""));
        o.addProperty("birthday", m == null ? "" : strOr(m, "birthday", ""));
        o.addProperty("hadPassword", m != null && m.has("password") ? 1 : 0);
        o.addProperty("hadAiliPay", m != null && "1".equals(str(m, "alipay")) ? 1 : 0);
        o.addProperty("upReadMessage", filter(messages, x -> mid != null && mid.equals(str(x, "memberId"))
                && !(x.has("read") && x.get("read").getAsBoolean())).size());
        JsonObject answer = m == null ? fail(401, "请先登录") : ok("成功", null);
        answer.add("data", o);
        return answer;
    }

    JsonObject updateInfo(JsonObject b) {
        JsonObject m = member(str(b, "memberId"));
        if (m == null) {
            return fail(401, "请先登录");
        }
        for (String k : new String[]{"headUrl", "birthday", "sex", "nickname"}) {
            if (str(b, k) != null) {
                m.addProperty(k, str(b, k));
            }
        }
        return ok("修改成功", new JsonObject());
    }

    JsonObject authorization() {
        JsonObject data = new JsonObject();
        // The sign field is a fixed word, not an RSA2 signature over the other fields made with
        // the merchant's key as in a real Alipay auth string, and app_id and pid are fixed values,
        // so Alipay itself would not accept this string.
        data.addProperty("authInfo", "apiname=com.alipay.account.auth&app_id=2021000000000000&app_name=mc"
                + "&auth_type=AUTHACCOUNT&biz_type=openservice&method=alipay.open.auth.sdk.code.get"
                + "&pid=2088000000000000&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=" + nextId()
                + "&sign_type=RSA2&sign=local");
        return ok("成功", data);
    }

    JsonObject bindAlipay(JsonObject b) {
        JsonObject m = member(str(b, "memberId"));
        if (m == null) {
            return fail(401, "请先登录");
        }
        if (str(b, "code") == null || str(b, "code").isEmpty()) {
            return fail(400, "支付宝授权失败");
        }
        m.addProperty("alipay", "1");
        return ok("绑定成功", new JsonObject());
    }

    // ---------------------------------------------------------------- member centre

    JsonObject messages(Map<String, String> q) {
        String mid = q.get("memberId");
        if (member(mid) == null) {
            return fail(401, "请先登录");
        }
        List<JsonObject> shown = page(filter(messages, x -> mid.equals(str(x, "memberId"))), q.get("pageNum"), q.get("pageSize"));
        JsonObject answer = ok("成功", list(shown, JsonObject::deepCopy));
        for (JsonObject x : shown) {
            x.addProperty("read", true);
        }
        return answer;
    }

    void message(String mid, int type, String id, String content) {
        JsonObject x = new JsonObject();
        x.addProperty("id", id == null ? nextId() : id);
        x.addProperty("memberId", mid);
        x.addProperty("messageType", type);
        x.addProperty("content", content);
        x.addProperty("createTime", System.currentTimeMillis());
        messages.add(0, x);
    }

    JsonObject history(Map<String, String> q) {
        String mid = q.get("memberId");
        if (member(mid) == null) {
            return fail(401, "请先登录");
        }
        String type = q.get("historyType");
        // records run newest first; the comment tab lists each article once, with its latest comment,
        // since the app deletes a record by the article's id
        Set<String> seen = new HashSet<>();
        List<JsonObject> mine = filter(records, r -> mid.equals(str(r, "memberId")) && str(r, "type").equals(type)
                && byId(news, str(r, "newsId")) != null && (!"2".equals(type) || seen.add(str(r, "newsId"))));
        return ok("成功", list(page(mine, q.get("pageNum"), q.get("pageSize")), r -> {
            JsonObject o = item(byId(news, str(r, "newsId")), mid);
            JsonObject c = byId(comments, str(r, "commentId"));
            if (c != null) {
                o.addProperty("commentLogContent", str(c, "content"));
                o.addProperty("commentLogTime", num(c, "createTime"));
            }
            return o;
        }));
    }

    JsonObject deleteHistory(JsonObject b) {
        String mid = str(b, "memberId");
        if (member(mid) == null) {
            return fail(401, "请先登录");
        }
        String type = str(b, "historyType");
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            return fail(400, "记录类型错误");
        }
        String id = str(b, "historyId");
        boolean removed = records.removeIf(r -> mid.equals(str(r, "memberId")) && type.equals(str(r, "type"))
                && (id == null || id.isEmpty() || id.equals(str(r, "newsId"))));
        if (!removed && id != null && !id.isEmpty()) {
            return fail(404, "记录不存在");
        }
        return ok("删除成功", new JsonObject());
    }

    JsonObject feedback(JsonObject b) {
        String mid = str(b, "memberId");
        if (member(mid) == null) {
            return fail(401, "请先登录");
        }
        if (str(b, "content") == null || str(b, "content").trim().isEmpty()) {
            return fail(400, "请填写您的意见");
        }
        feedbacks.add(b);
        message(mid, 4, null, "感谢您的反馈，我们会尽快处理。");
        return ok("提交成功，感谢您的反馈", new JsonObject());
    }

    JsonObject popularize(JsonObject b) {
        if (member(str(b, "userId")) == null) {
            return fail(401, "请先登录");
        }
        if (str(b, "content") == null || str(b, "content").trim().isEmpty() || str(b, "phone") == null || str(b, "phone").trim().isEmpty()) {
            return fail(400, "请填写完整的推广需求和联系电话");
        }
        demands.add(b);
        return ok("提交成功，我们会尽快与您联系", new JsonObject());
    }

    JsonObject pastActivities(String mid) {
        if (member(mid) == null) {
            return fail(401, "请先登录");
        }
        return ok("成功", list(filter(activities, a -> ids(a.get("memberIds")).contains(mid)), JsonObject::deepCopy));
    }

    // ---------------------------------------------------------------- tasks

    JsonObject taskList(Map<String, String> q) {
        JsonObject data = list(page(tasks, q.get("pageNum"), q.get("pageSize")), t -> task(t, null));
        data.addProperty("taskImg", taskImg);
        return ok("成功", data);
    }

    int taskStatus(JsonObject t) {
        long now = System.currentTimeMillis();
        return now < num(t, "beginTime") ? 1 : now > num(t, "endingTime") ? 3 : 2;
    }

    JsonObject task(JsonObject t, JsonObject log) {
        JsonObject o = t.deepCopy();
        o.addProperty("taskStatus", taskStatus(t));
        if (log != null) {
            o.addProperty("taskLogId", str(log, "taskLogId"));
            o.add("taskLogStatus", log.get("taskLogStatus"));
            o.addProperty("taskLogImgUrl", strOr(log, "taskLogImgUrl", ""));
            o.addProperty("tlRefusalReasons", strOr(log, "tlRefusalReasons", ""));
        }
        return o;
    }

    JsonObject taskLog(String mid, String taskId) {
        return find(taskLogs, l -> str(l, "memberId").equals(mid) && str(l, "taskId").equals(taskId));
    }

    JsonObject taskById(Map<String, String> q) {
        JsonObject t = byId(tasks, q.get("id"));
        if (t == null) {
            return fail(404, "任务不存在");
        }
        JsonObject data = new JsonObject();
        data.add("task", task(t, taskLog(q.get("memberId"), str(t, "id"))));
        return ok("成功", data);
    }

    JsonObject takeTask(JsonObject b) {
        String mid = str(b, "memberId");
        if (member(mid) == null) {
            return fail(401, "请先登录");
        }
        JsonObject t = byId(tasks, str(b, "taskId"));
        if (t == null) {
            return fail(404, "任务不存在");
        }
        int status = taskStatus(t);
        if (status != 2) {
            return fail(400, status == 1 ? "任务尚未开始" : "任务已结束");
        }
        if (taskLog(mid, str(t, "id")) != null) {
            return fail(400, "您已领取过该任务");
        }
        JsonObject log = new JsonObject();
        log.addProperty("taskLogId", nextId());
        log.addProperty("taskId", str(t, "id"));
        log.addProperty("memberId", mid);
        log.addProperty("taskLogStatus", 1);
        taskLogs.add(0, log);
        message(mid, 3, str(t, "id"), "您已领取任务「" + str(t, "title") + "」，完成后请上传截图提交审核。");
        return ok("领取成功", new JsonObject());
    }

    JsonObject review(JsonObject b) {
        JsonObject log = find(taskLogs, l -> str(l, "taskLogId").equals(str(b, "id")));
        if (log == null) {
            return fail(404, "任务记录不存在");
        }
        if (str(b, "imgUrl") == null || str(b, "imgUrl").isEmpty()) {
            return fail(400, "请先上传任务截图");
        }
        if (num(log, "taskLogStatus") == 3) {
            return fail(400, "该任务已审核通过");
        }
        log.addProperty("taskLogStatus", 2);
        log.addProperty("taskLogImgUrl", str(b, "imgUrl"));
        log.remove("tlRefusalReasons");
        JsonObject t = byId(tasks, str(log, "taskId"));
        message(str(log, "memberId"), 3, str(log, "taskId"), "任务「" + (t == null ? "" : str(t, "title")) + "」的截图已提交，请等待审核。");
        return ok("提交成功，请等待审核", new JsonObject());
    }

    JsonObject myTasks(Map<String, String> q) {
        String mid = q.get("memberId");
        if (member(mid) == null) {
            return fail(401, "请先登录");
        }
        List<JsonObject> logs = filter(taskLogs, l -> mid.equals(str(l, "memberId")) && byId(tasks, str(l, "taskId")) != null);
        return ok("成功", list(page(logs, q.get("pageNum"), q.get("pageSize")), l -> task(byId(tasks, str(l, "taskId")), l)));
    }

    // ---------------------------------------------------------------- wallet

    BigDecimal balance(String mid) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject w : wallet) {
            if (mid.equals(str(w, "memberId"))) {
                sum = sum.add(new BigDecimal(str(w, "balance")));
            }
        }
        return sum;
    }

    JsonObject walletBalance(String mid) {
        if (member(mid) == null) {
            return fail(401, "请先登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("balance", balance(mid).stripTrailingZeros().toPlainString());
        return ok("成功", data);
    }

    JsonObject walletDetail(Map<String, String> q) {
        String mid = q.get("memberId");
        if (member(mid) == null) {
            return fail(401, "请先登录");
        }
        String sign = q.get("sign");
        List<JsonObject> found = filter(wallet, w -> mid.equals(str(w, "memberId"))
                && ("2".equals(sign) ? !str(w, "balance").startsWith("-") : !"3".equals(sign) || str(w, "balance").startsWith("-")));
        return ok("成功", list(page(found, q.get("pageNum"), q.get("pageSize")), JsonObject::deepCopy));
    }

    JsonObject redeem(JsonObject b) {
        String mid = str(b, "memberId");
        if (member(mid) == null) {
            return fail(401, "请先登录");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(strOr(b, "amount", "").trim());
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            return fail(400, "请输入正确的兑换数量");
        }
        if (amount.compareTo(balance(mid)) > 0) {
            return fail(400, "余额不足");
        }
        String text = amount.stripTrailingZeros().toPlainString();
        JsonObject w = new JsonObject();
        w.addProperty("memberId", mid);
        w.addProperty("title", "V币兑换");
        w.addProperty("balance", "-" + text);
        w.addProperty("createTime", System.currentTimeMillis());
        wallet.add(0, w);
        message(mid, 2, null, "您已申请兑换" + text + "V币，将在1-3个工作日内到账。");
        return ok("兑换申请已提交", new JsonObject());
    }

    // ---------------------------------------------------------------- files and weather

    JsonObject upload(HttpExchange ex, byte[] body) {
        JsonObject data = new JsonObject();
        data.addProperty("imgUrl", "");
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!bm.find()) {
            return with(fail(400, "请选择图片"), data);
        }
        byte[] delimiter = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        int at = indexOf(all, delimiter, 0);
        while (at >= 0) {
            int headStart = at + delimiter.length + 2;
            int headEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = headEnd < 0 ? -1 : indexOf(all, delimiter, headEnd + 4);
            if (next < 0) {
                break;
            }
            String head = new String(all, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (head.contains("name=\"img\"") || fm.find()) {
                String ext = fm.find(0) && fm.group(1).contains(".") ? fm.group(1).substring(fm.group(1).lastIndexOf('.')).toLowerCase() : ".jpg";
                String name = "u" + nextId() + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : ".jpg");
                byte[] bytes = new byte[next - headEnd - 4];
                System.arraycopy(all, headEnd + 4, bytes, 0, bytes.length);
                if (bytes.length == 0) {
                    break;
                }
                uploads.put(name, bytes);
                data.addProperty("imgUrl", "http://" + host(ex) + FILES + name);
                return ok("上传成功", data);
            }
            at = next;
        }
        return with(fail(400, "请选择图片"), data);
    }

    void file(HttpExchange ex, String name) throws IOException {
        byte[] bytes = uploads.get(name);
        if (bytes == null && name.matches("s-[\\w-]+\\.png")) {
            bytes = png(name);
        }
        if (bytes == null) {
            send(ex, 404, fail(404, "文件不存在"), null);
            return;
        }
        String lower = name.toLowerCase();
        ex.getResponseHeaders().set("Content-Type", lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".gif") ? "image/gif" : lower.endsWith(".webp") ? "image/webp" : "image/jpeg");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A small PNG whose colours follow the name, standing in for the seed pictures. */
    static byte[] png(String name) {
        int w = 160, h = 120, hash = name.hashCode();
        int r = 90 + (hash & 0x7f), g = 90 + ((hash >> 8) & 0x7f), bl = 90 + ((hash >> 16) & 0x7f);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int shade = (x + y) % 40 < 20 ? 0 : 30;
                        z.write(Math.min(255, r + shade));
                        z.write(Math.min(255, g + shade));
                        z.write(Math.min(255, bl + shade));
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream i = new DataOutputStream(ihdr);
            i.writeInt(w);
            i.writeInt(h);
            i.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    JsonObject weather(String city) {
        JsonObject live = find(weather, x -> str(x, "adcode").equals(city));
        JsonObject o = new JsonObject();
        JsonArray lives = new JsonArray();
        if (live != null) {
            lives.add(live.deepCopy());
        }
        // The answer holds only status and lives, while the AMap weather service also sends count,
        // info and infocode, so a reader of those fields finds them absent here.
        o.addProperty("status", live == null ? "0" : "1");
        o.add("lives", lives);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject ok(String description, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("description", description);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject fail(int code, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("description", description);
        o.add("data", new JsonObject());
        return o;
    }

    static JsonObject with(JsonObject answer, JsonObject data) {
        answer.add("data", data);
        return answer;
    }

    /** {"list": [...]} of the given rows. */
    static JsonObject list(List<JsonObject> rows, java.util.function.Function<JsonObject, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(f.apply(r));
        }
        JsonObject o = new JsonObject();
        o.add("list", a);
        return o;
    }

    /** pageNum from 1 ("0" or absent is the first page), pageSize as sent, 10 when absent. */
    static List<JsonObject> page(List<JsonObject> all, String pageNum, String pageSize) {
        int n = Math.max(1, parse(pageNum, 1));
        int size = parse(pageSize, 10);
        size = size < 1 ? 10 : size;
        long from = (long) (n - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static List<JsonObject> filter(List<JsonObject> all, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all) {
            if (p.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    static JsonObject find(List<JsonObject> all, Predicate<JsonObject> p) {
        for (JsonObject o : all) {
            if (p.test(o)) {
                return o;
            }
        }
        return null;
    }

    static JsonObject byId(List<JsonObject> all, String id) {
        return id == null ? null : find(all, o -> id.equals(str(o, "id")));
    }

    JsonObject member(String mid) {
        return mid == null || mid.isEmpty() ? null : find(members, m -> mid.equals(str(m, "memberId")));
    }

    Set<String> liker(String kind, String id) {
        return likes.computeIfAbsent(kind + ":" + id, k -> new HashSet<>());
    }

    JsonObject record(String mid, int type, String newsId) {
        return mid == null ? null : find(records, r -> mid.equals(str(r, "memberId")) && num(r, "type") == type
                && newsId.equals(str(r, "newsId")));
    }

    static JsonObject record(String mid, int type, String newsId, String commentId, long time) {
        JsonObject r = new JsonObject();
        r.addProperty("memberId", mid);
        r.addProperty("type", String.valueOf(type));
        r.addProperty("newsId", newsId);
        if (commentId != null) {
            r.addProperty("commentId", commentId);
        }
        r.addProperty("time", time);
        return r;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String strOr(JsonObject o, String k, String fallback) {
        String s = str(o, k);
        return s == null ? fallback : s;
    }

    static long num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static boolean contains(String text, String part) {
        return text != null && text.toLowerCase().contains(part.toLowerCase());
    }

    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        for (String p : (s == null ? "" : s).split(",")) {
            if (!p.trim().isEmpty()) {
                out.add(p.trim());
            }
        }
        return out;
    }

    static List<String> ids(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        }
        return out;
    }

    static void addAll(List<JsonObject> to, JsonObject data, String key) {
        if (data.has(key)) {
            for (JsonElement e : data.getAsJsonArray(key)) {
                to.add(e.getAsJsonObject());
            }
        }
    }

    static void copyWithMember(JsonElement rows, String mid, List<JsonObject> to) {
        if (rows != null) {
            for (JsonElement e : rows.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("memberId", mid);
                to.add(o);
            }
        }
    }

    /** Seed times under keys ending in "Time" may be written "-3d", "+10d", "-2h" or "-45m" (from now). */
    static void relativeTimes(JsonElement e, long now) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                Matcher m = Pattern.compile("([+-]\\d+)([dhm])").matcher(x.getValue().isJsonPrimitive() ? x.getValue().getAsString() : "");
                if (x.getKey().endsWith("Time") && m.matches()) {
                    long unit = "d".equals(m.group(2)) ? 86400_000L : "h".equals(m.group(2)) ? 3600_000L : 60_000L;
                    x.setValue(new JsonPrimitive(now + Long.parseLong(m.group(1)) * unit));
                } else {
                    relativeTimes(x.getValue(), now);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                relativeTimes(x, now);
            }
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return q;
    }

    static String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Writes the JSON answer; server paths of seed files become absolute URLs on this host. */
    static void send(HttpExchange ex, int status, JsonObject answer, String base) throws IOException {
        if (base != null) {
            absolute(answer, base);
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                JsonElement v = x.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith(FILES)) {
                    x.setValue(new JsonPrimitive(v.getAsString().replaceAll("(^|,)" + FILES, "$1" + base + FILES)));
                } else {
                    absolute(v, base);
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                absolute(a.get(i), base);
            }
        }
    }
}
