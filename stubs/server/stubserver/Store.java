/*
 * Stand-in for the app's server (phoneMobile.do): the store behind every act, loaded from
 * stubs/server-data/content.json; writes change it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The stand-in server's data: content.json held as Gson objects, and one method per act computing the reply payload
 * from the request parameters and the data. Writes change the data in memory only.
 */
class Store {
    /** A rejected call: becomes {"errorCode":code,"errorInfo":message}. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final String UPLOAD_URL = "http://api.learnapp.example:8988/static/upload/";
    private final File dir;
    private JsonObject db;
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final Random random = new Random();
    private int seq = 1000;

    Store(File dir) {
        this.dir = dir;
    }

    void load() {
        try (Reader r = new InputStreamReader(new FileInputStream(new File(dir, "content.json")), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    synchronized byte[] staticFile(String path) {
        if (uploads.containsKey(path)) {
            return uploads.get(path);
        }
        if (path.contains("..")) {
            return null;
        }
        return StubServer.read(new File(new File(dir, "static"), path));
    }

    synchronized JsonObject call(String act, Map<String, String> p, Map<String, byte[]> files) {
        JsonObject r = new JsonObject();
        r.addProperty("errorCode", "0");
        r.addProperty("errorInfo", "");
        String uid = uid(p);
        switch (act) {
            // start-up, home, mall
            case "initProgram": {
                JsonObject d = find("devices", "imei", p.get("imei"));
                if (d == null) {
                    d = new JsonObject();
                    t("devices").add(d);
                }
                d.addProperty("imei", str(p.get("imei")));
                d.addProperty("imsi", str(p.get("imsi")));
                d.addProperty("version", str(p.get("version")));
                d.addProperty("phonetype", str(p.get("phonetype")));
                d.addProperty("time", now());
                r.add("dataInfo", db.get("version").deepCopy());
                break;
            }
            case "indexInfo": {
                String edu = "G".equals(p.get("uEducation")) ? "G" : "C";
                JsonObject h = new JsonObject();
                h.add("banners", t("banners").deepCopy());
                h.add("indexLeft", db.getAsJsonObject("home").get("indexLeft"));
                h.add("indexRight", db.getAsJsonObject("home").get("indexRight"));
                JsonArray sd = new JsonArray();
                for (JsonObject o : all("subjects", "grade", edu)) {
                    sd.add(strip(o, "grade"));
                }
                h.add("sdList", sd);
                r.add("dataInfo", h);
                break;
            }
            case "shopURL":
                r.add("shopURL", db.get("shopURL"));
                break;
            case "bookList":
                r.add("dataInfo", t("mall").deepCopy());
                break;
            // account
            case "getCode": {
                String phone = need(p, "phoneNum", "手机号不能为空");
                boolean known = find("users", "uMobilePhone", phone) != null;
                if ("0".equals(p.get("type")) && known) {
                    throw fail("该手机号已注册");
                }
                if ("1".equals(p.get("type")) && !known) {
                    throw fail("该手机号未注册");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(phone, code);
                JsonObject d = new JsonObject();
                d.addProperty("randomCode", code);
                r.add("dataInfo", d);
                break;
            }
            case "registerUser": {
                String phone = need(p, "mobilephone", "手机号不能为空");
                String pwd = need(p, "password", "密码不能为空");
                if (find("users", "uMobilePhone", phone) != null) {
                    throw fail("该手机号已注册");
                }
                JsonObject u = newUser("用户" + phone.substring(Math.max(0, phone.length() - 4)));
                u.addProperty("uMobilePhone", phone);
                u.addProperty("password", pwd);
                break;
            }
            case "login": {
                JsonObject u;
                String openId = p.get("openId");
                if (openId != null && !openId.isEmpty()) {
                    String type = str(p.get("loginType"));
                    u = null;
                    for (JsonObject o : all("users", "openId", openId)) {
                        if (type.equals(s(o, "loginType"))) {
                            u = o;
                        }
                    }
                    if (u == null) {
                        String nick = p.get("nickName");
                        u = newUser(nick != null ? nick : "1".equals(type) ? "QQ用户" : "2".equals(type) ? "微信用户" : "微博用户");
                        u.addProperty("openId", openId);
                        u.addProperty("loginType", type);
                        if (p.get("headUrl") != null) {
                            u.addProperty("uHeadPortrait", p.get("headUrl"));
                        }
                    }
                } else {
                    u = find("users", "uMobilePhone", need(p, "mobilephone", "用户名不能为空"));
                    if (u == null || !s(u, "password").equals(str(p.get("password")))) {
                        throw fail("用户名或密码错误");
                    }
                }
                r.add("dataInfo", pub(u));
                break;
            }
            case "userRetrievePassword": {
                String phone = need(p, "phoneNum", "手机号不能为空");
                JsonObject u = find("users", "uMobilePhone", phone);
                if (u == null) {
                    throw fail("该手机号未注册");
                }
                if (!str(p.get("code")).equals(codes.get(phone))) {
                    throw fail("验证码错误");
                }
                u.addProperty("password", need(p, "newPassword", "新密码不能为空"));
                codes.remove(phone);
                break;
            }
            case "updateUserInfo": {
                JsonObject u = user(p, "uId");
                String[][] keys = {{"gender", "uGender"}, {"schoolName", "uSchoolName"}, {"className", "uClassName"},
                        {"education", "uEducation"}, {"nickName", "uNickName"}, {"provinceId", "uProvinceId"},
                        {"provinceName", "uProvinceName"}, {"cityId", "uCityId"}, {"cityName", "uCityName"},
                        {"countyId", "uCountyId"}, {"countyName", "uCountyName"}};
                for (String[] k : keys) {
                    if (p.get(k[0]) != null && !(k[0].equals("education") && p.get(k[0]).isEmpty())) {
                        u.addProperty(k[1], p.get(k[0]));
                    }
                }
                if (p.get("age") != null) {
                    try {
                        u.addProperty("uAge", p.get("age").trim().isEmpty() ? 0 : Integer.parseInt(p.get("age").trim()));
                    } catch (NumberFormatException e) {
                        throw fail("年龄格式不正确");
                    }
                }
                r.add("dataInfo", pub(u));
                break;
            }
            case "updateUserIcon": {
                JsonObject u = user(p, "uId");
                byte[] img = files.get("fileImage");
                if (img == null || img.length == 0) {
                    throw fail("请选择图片");
                }
                String name = "upload/" + s(u, "id") + "-" + (++seq) + ".png";
                uploads.put(name, img);
                u.addProperty("uHeadPortrait", UPLOAD_URL + name.substring("upload/".length()));
                r.add("icon", u.get("uHeadPortrait"));
                break;
            }
            // catalogue and chapter lists
            case "getSubListByEditionId": {
                JsonArray a = new JsonArray();
                for (JsonObject b : all("books", "editionId", p.get("editionId"))) {
                    JsonObject o = pick(b, "id", "name");
                    JsonArray dyll = new JsonArray();
                    for (JsonObject c : all("chapters", "bookId", s(b, "id"))) {
                        JsonObject co = pick(c, "id", "name");
                        co.add("jll", arr(pickAll(all("sections", "chapterId", s(c, "id")), "id", "name")));
                        dyll.add(co);
                    }
                    o.add("dyll", dyll);
                    a.add(o);
                }
                r.add("dataInfo", a);
                break;
            }
            case "getSubListByJId": {
                JsonArray a = new JsonArray();
                for (JsonObject k : all("knowledge", "sectionId", p.get("zjId"))) {
                    a.add(knowOut(k, uid));
                }
                r.add("dataInfo", a);
                break;
            }
            case "getSubListByZId": {
                JsonArray a = new JsonArray();
                for (JsonObject sec : all("sections", "chapterId", p.get("zjId"))) {
                    for (JsonObject k : all("knowledge", "sectionId", s(sec, "id"))) {
                        a.add(knowOut(k, uid));
                    }
                }
                r.add("dataInfo", a);
                break;
            }
            case "getSubListByKId": {
                JsonArray a = new JsonArray();
                a.add(knowOut(found("knowledge", "id", p.get("KId"), "知识点不存在"), uid));
                r.add("dataInfo", a);
                break;
            }
            case "getSubListEnByEditionId": {
                JsonArray a = new JsonArray();
                for (JsonObject unit : all("enUnits", "editionId", p.get("editionId"))) {
                    JsonObject o = pick(unit, "id", "name");
                    o.add("dyll", arr(pickAll(all("enLessons", "unitId", s(unit, "id")), "id", "name")));
                    a.add(o);
                }
                r.add("dataInfo", a);
                break;
            }
            case "getEnDetail": {
                List<JsonObject> ws = all("words", "lessonId", p.get("id"));
                Collections.sort(ws, new Comparator<JsonObject>() {
                    public int compare(JsonObject a, JsonObject b) {
                        return num(a, "sort") - num(b, "sort");
                    }
                });
                JsonArray a = new JsonArray();
                for (JsonObject w : ws) {
                    a.add(wordOut(w, uid));
                }
                r.add("dataInfo", a);
                break;
            }
            case "getSubListByWord": {
                String w = str(p.get("word")).trim().toLowerCase();
                JsonArray a = new JsonArray();
                for (JsonElement e : t("words")) {
                    JsonObject o = e.getAsJsonObject();
                    if (!w.isEmpty() && (s(o, "name").toLowerCase().contains(w) || s(o, "intro").contains(w))) {
                        a.add(wordOut(o, uid));
                    }
                }
                r.add("dataInfo", a);
                break;
            }
            case "exercisesListByPointId": {
                JsonArray a = new JsonArray();
                for (JsonObject x : all("exercises", "chapterId", p.get("id"))) {
                    a.add(lianOut(x, uid));
                }
                r.add("dataInfo", a);
                break;
            }
            case "micrlListBySdId": {
                JsonArray a = new JsonArray();
                for (JsonObject k : all("kes", "chapterId", p.get("id"))) {
                    a.add(keOut(k, uid));
                }
                r.add("dataInfo", a);
                break;
            }
            case "myMicroClassList": {
                JsonArray a = new JsonArray();
                for (JsonObject f : newest(favs(uid, 2), "createtime")) {
                    JsonObject k = find("kes", "id", s(f, "itemId"));
                    if (k != null) {
                        a.add(keOut(k, uid));
                    }
                }
                r.add("dataInfo", a);
                break;
            }
            case "lBookListByPointId": {
                JsonArray a = new JsonArray();
                for (JsonObject o : all("tings", "chapterId", p.get("id"))) {
                    a.add(tingOut(o));
                }
                r.add("dataInfo", a);
                break;
            }
            case "getSubListByBId":
            case "getKnowByParam": {
                String word = str(p.get("title")).trim();
                String books = act.equals("getSubListByBId") ? str(p.get("bId")) : "";
                JsonArray a = new JsonArray();
                for (JsonElement e : t("knowledge")) {
                    JsonObject k = e.getAsJsonObject();
                    JsonObject o = knowOut(k, uid);
                    String book = s(chapter(s(find("sections", "id", s(k, "sectionId")), "chapterId")), "bookId");
                    if ((word.isEmpty() || s(k, "name").contains(word))
                            && (books.isEmpty() || ("," + books + ",").contains("," + book + ","))
                            && flag(p, "isN", o, "isNote") && flag(p, "isK", o, "isLearn")
                            && flag(p, "isP", o, "isQuestion") && flag(p, "isC", o, "isFav")) {
                        a.add(o);
                    }
                }
                r.add("dataInfo", a);
                break;
            }
            // knowledge detail actions
            case "writeNote": {
                JsonObject u = user(p, "uId");
                String kid = s(found("knowledge", "id", p.get("id"), "知识点不存在"), "id");
                JsonObject n = note(s(u, "id"), kid);
                if (n == null) {
                    n = new JsonObject();
                    n.addProperty("userId", s(u, "id"));
                    n.addProperty("knowledgeId", kid);
                    t("notes").add(n);
                }
                n.addProperty("content", str(p.get("content")));
                break;
            }
            case "noteDetail": {
                JsonObject n = note(s(user(p, "uId"), "id"), p.get("id"));
                JsonObject d = new JsonObject();
                d.addProperty("content", n == null ? "" : s(n, "content"));
                r.add("dataInfo", d);
                break;
            }
            case "signKnowledge": {
                String u = s(user(p, "uId"), "id");
                String kid = s(found("knowledge", "id", p.get("id"), "知识点不存在"), "id");
                JsonObject l = learned(u, kid);
                if (l != null) {
                    t("learned").remove(l);
                } else {
                    l = new JsonObject();
                    l.addProperty("userId", u);
                    l.addProperty("knowledgeId", kid);
                    t("learned").add(l);
                }
                break;
            }
            // favourites
            case "collectionExercises": {
                String u = s(user(p, "uId"), "id");
                int type = num(p.get("type"));
                String item = str(p.get("id"));
                if (find(type == 0 ? "exercises" : type == 1 ? "knowledge" : "kes", "id", item) == null) {
                    throw fail("收藏的内容不存在");
                }
                JsonObject f = fav(u, type, item);
                if (f == null) {
                    f = new JsonObject();
                    f.addProperty("favId", "f" + (++seq));
                    f.addProperty("userId", u);
                    f.addProperty("type", type);
                    f.addProperty("itemId", item);
                    f.addProperty("createtime", now());
                    t("favorites").add(f);
                }
                r.add("favId", f.get("favId"));
                break;
            }
            case "delMycollection":
                t("favorites").remove(found("favorites", "favId", p.get("id"), "收藏不存在"));
                break;
            case "mycollectionCatalog": {
                String u = s(user(p, "uId"), "id");
                r.add("dataInfo", catalog(favs(u, num(p.get("tp"))), "itemId", num(p.get("tp"))));
                break;
            }
            case "mycollectionList": {
                String u = s(user(p, "uId"), "id");
                int tp = num(p.get("tp"));
                JsonArray a = new JsonArray();
                for (JsonObject f : newest(favs(u, tp), "createtime")) {
                    String[] pl = place(tp, s(f, "itemId"));
                    JsonObject item = find(tp == 0 ? "exercises" : tp == 1 ? "knowledge" : "kes", "id", s(f, "itemId"));
                    if (item == null || !pl[0].equals(p.get("id"))) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.add("id", f.get("favId"));
                    o.add("favId", f.get("favId"));
                    o.addProperty("name", tp == 0 ? s(item, "title") : s(item, "name"));
                    o.add("createtime", f.get("createtime"));
                    o.addProperty("labels", pl[2] + ">");
                    if (tp == 0) {
                        o.add("emdetail", lianOut(item, u));
                    } else if (tp == 1) {
                        o.add("kmdetail", knowOut(item, u));
                    } else {
                        o.add("wkdetail", keOut(item, u));
                    }
                    a.add(o);
                }
                r.add("dataInfo", a);
                break;
            }
            // error book
            case "recordErrotExercises": {
                String u = s(user(p, "uId"), "id");
                String xid = s(found("exercises", "id", p.get("id"), "练习不存在"), "id");
                JsonObject e = null;
                for (JsonObject o : all("errors", "userId", u)) {
                    if (xid.equals(s(o, "exerciseId"))) {
                        e = o;
                    }
                }
                if ("1".equals(p.get("isDel"))) {
                    if (e != null) {
                        t("errors").remove(e);
                    }
                } else {
                    if (e == null) {
                        e = new JsonObject();
                        e.addProperty("userId", u);
                        e.addProperty("exerciseId", xid);
                        e.addProperty("num", 0);
                        t("errors").add(e);
                    }
                    e.addProperty("num", num(e, "num") + 1);
                    e.addProperty("createtime", now());
                    e.addProperty("answerId", str(p.get("answerId")));
                }
                break;
            }
            case "exercisesSDList":
                r.add("dataInfo", catalog(all("errors", "userId", s(user(p, "uId"), "id")), "exerciseId", 0));
                break;
            case "errotExercisesList": {
                String u = s(user(p, "uId"), "id");
                JsonArray a = new JsonArray();
                for (JsonObject e : newest(all("errors", "userId", u), "createtime")) {
                    String[] pl = place(0, s(e, "exerciseId"));
                    JsonObject x = find("exercises", "id", s(e, "exerciseId"));
                    if (x == null || !pl[0].equals(p.get("id"))) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.add("id", x.get("id"));
                    o.add("title", x.get("title"));
                    o.add("createtime", e.get("createtime"));
                    o.addProperty("mlcontent", pl[2]);
                    o.add("num", e.get("num"));
                    o.add("emdetail", lianOut(x, u));
                    a.add(o);
                }
                r.add("dataInfo", a);
                break;
            }
            // community
            case "writeQuestion": {
                JsonObject u = user(p, "uId");
                String content = need(p, "content", "内容不能为空");
                String parent = p.get("addedId");
                JsonObject pq = parent == null ? null : found("questions", "id", parent, "问题不存在");
                JsonObject q = new JsonObject();
                q.addProperty("id", "q" + (++seq));
                q.add("userId", u.get("id"));
                q.addProperty("type", num(p.get("type")));
                q.addProperty("targetId", pq == null ? str(p.get("id")) : s(pq, "targetId"));
                q.addProperty("createtime", now());
                q.addProperty("content", content);
                q.addProperty("lables", str(p.get("label")));
                q.addProperty("status", 0);
                q.addProperty("isSolve", 0);
                q.addProperty("parentId", pq == null ? "" : s(pq, "id"));
                t("questions").add(q);
                r.add("id", q.get("id"));
                break;
            }
            case "cancelProblemCommunity": {
                JsonObject u = user(p, "uId");
                JsonObject q = found("questions", "id", p.get("id"), "问题不存在");
                if (!s(q, "userId").equals(s(u, "id"))) {
                    throw fail("只能操作自己的问题");
                }
                q.addProperty("status", num(q, "status") == 1 ? 0 : 1);
                break;
            }
            case "problemCommunityList": {
                List<JsonObject> qs = new ArrayList<JsonObject>();
                for (JsonObject q : all("questions", "parentId", "")) {
                    if (uid == null || uid.equals(s(q, "userId"))) {
                        qs.add(questionOut(q));
                    }
                }
                page(r, newest(qs, "createtime"), p, 50);
                break;
            }
            case "getQuestionId":
                r.add("dataInfo", questionOut(found("questions", "id", p.get("id"), "问题不存在")));
                break;
            case "problemCommunityDetail": {
                List<JsonObject> as = new ArrayList<JsonObject>();
                for (JsonObject a : all("answers", "questionId", s(found("questions", "id", p.get("id"), "问题不存在"), "id"))) {
                    JsonObject o = a.deepCopy();
                    o.addProperty("userName", s(find("users", "id", s(a, "userId")), "uNickName"));
                    as.add(o);
                }
                page(r, as, p, 100);
                break;
            }
            case "answerQuestion": {
                JsonObject u = user(p, "uId");
                JsonObject q = found("questions", "id", p.get("id"), "问题不存在");
                if (num(q, "status") == 1) {
                    throw fail("该问题已关闭");
                }
                JsonObject a = new JsonObject();
                a.addProperty("id", "a" + (++seq));
                a.add("questionId", q.get("id"));
                a.add("userId", u.get("id"));
                a.addProperty("createtime", now());
                a.addProperty("content", need(p, "content", "答案不能为空"));
                a.addProperty("isBestAnswer", 0);
                a.addProperty("isLike", 0);
                t("answers").add(a);
                break;
            }
            case "takeTheBestAnswer": {
                JsonObject a = found("answers", "id", p.get("answerId"), "答案不存在");
                int best = num(a, "isBestAnswer") == 1 ? 0 : 1;
                for (JsonObject o : all("answers", "questionId", s(a, "questionId"))) {
                    o.addProperty("isBestAnswer", 0);
                }
                a.addProperty("isBestAnswer", best);
                find("questions", "id", s(a, "questionId")).addProperty("isSolve", best);
                break;
            }
            case "isLikeAnswer": {
                JsonObject a = found("answers", "id", p.get("id"), "答案不存在");
                a.addProperty("isLike", num(a, "isLike") == 1 ? 0 : 1);
                break;
            }
            // recommendations
            case "getTopRecommend":
                r.add("dataInfo", t("topRecommend").deepCopy());
                break;
            case "getRecommendList": {
                String type = str(p.get("type"));
                List<JsonObject> list = new ArrayList<JsonObject>();
                if (type.equals("4")) {
                    for (JsonObject n : newest(all("news", null, null), "publishTime")) {
                        list.add(newsBrief(n));
                    }
                } else {
                    String table = type.equals("1") ? "knowledge" : type.equals("2") ? "exercises" : type.equals("3") ? "tings" : null;
                    if (table == null) {
                        throw fail("推荐类型错误");
                    }
                    for (JsonObject o : all(table, null, null)) {
                        list.add(type.equals("1") ? knowOut(o, uid) : type.equals("2") ? lianOut(o, uid) : tingOut(o));
                    }
                }
                page(r, list, p, 10);
                break;
            }
            case "exercisesByPointId": {
                JsonArray a = new JsonArray();
                for (JsonElement e : t("exercises")) {
                    JsonObject x = e.getAsJsonObject();
                    if (s(x, "pointId").equals(p.get("id")) || s(x, "id").equals(p.get("id"))) {
                        a.add(lianOut(x, uid));
                    }
                }
                if (a.size() == 0) {
                    throw fail("暂无相关练习");
                }
                r.add("dataInfo", a);
                break;
            }
            case "lBookByPointId": {
                JsonArray a = new JsonArray();
                String id = str(p.get("id"));
                for (JsonElement e : t("tings")) {
                    JsonObject o = e.getAsJsonObject();
                    if (id.equals(s(o, "pointId")) || id.equals(s(o, "chapterId")) || id.equals(s(o, "id"))) {
                        a.add(tingOut(o));
                    }
                }
                r.add("dataInfo", a);
                break;
            }
            // news
            case "getNewsList": {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject n : newest(all("news", "type", str(p.get("type"))), "publishTime")) {
                    list.add(newsBrief(n));
                }
                page(r, list, p, 10);
                break;
            }
            case "getNewsDetail": {
                JsonObject n = found("news", "newsId", p.get("newsId"), "资讯不存在");
                JsonObject o = n.deepCopy();
                o.add("id", n.get("newsId"));
                JsonObject l = newsLike(uid, s(n, "newsId"));
                o.addProperty("isLike", l == null ? 0 : num(l, "isLike"));
                o.addProperty("noLike", l == null ? 0 : num(l, "noLike"));
                r.add("dataInfo", o);
                break;
            }
            case "getCommentList":
            case "commentList": {
                String news = s(found("news", "newsId", p.get("newsId"), "资讯不存在"), "newsId");
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject c : newest(all("comments", "newsId", news), "commentTime")) {
                    if (s(c, "parentId").equals("0")) {
                        list.add(commentOut(c, uid));
                    }
                }
                JsonObject d = new JsonObject();
                page(d, list, p, p.get("rowCountPerPage") == null ? Math.max(1, list.size()) : 10);
                d.add("comment", d.remove("dataInfo"));
                r.add("totalPage", d.get("totalPage"));
                r.add("dataInfo", d);
                break;
            }
            case "addNewsComment": {
                String u = s(user(p, "userId"), "id");
                String news = s(found("news", "newsId", p.get("newsId"), "资讯不存在"), "newsId");
                String parent = p.get("commentId") == null || p.get("commentId").isEmpty() ? "0" : p.get("commentId");
                if (!parent.equals("0")) {
                    found("comments", "commentId", parent, "评论不存在");
                }
                JsonObject c = new JsonObject();
                c.addProperty("commentId", "cm" + (++seq));
                c.addProperty("newsId", news);
                c.addProperty("parentId", parent);
                c.addProperty("userId", u);
                c.addProperty("content", need(p, "content", "评论内容不能为空"));
                c.addProperty("commentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                t("comments").add(c);
                break;
            }
            case "addLikes": {
                String u = s(user(p, "userId"), "id");
                String rel = str(p.get("relationId"));
                if ("2".equals(p.get("type"))) {
                    found("comments", "commentId", rel, "评论不存在");
                    JsonObject l = commentLike(u, rel);
                    if (l != null) {
                        t("commentLikes").remove(l);
                    } else {
                        l = new JsonObject();
                        l.addProperty("userId", u);
                        l.addProperty("commentId", rel);
                        t("commentLikes").add(l);
                    }
                } else {
                    found("news", "newsId", rel, "资讯不存在");
                    JsonObject l = newsLike(u, rel);
                    if (l == null) {
                        l = new JsonObject();
                        l.addProperty("userId", u);
                        l.addProperty("newsId", rel);
                        l.addProperty("isLike", 0);
                        l.addProperty("noLike", 0);
                        t("newsLikes").add(l);
                    }
                    String on = "0".equals(p.get("status")) ? "noLike" : "isLike";
                    String off = on.equals("isLike") ? "noLike" : "isLike";
                    l.addProperty(on, num(l, on) == 1 ? 0 : 1);
                    if (num(l, on) == 1) {
                        l.addProperty(off, 0);
                    }
                }
                break;
            }
            // misc
            case "getSubListByCode": {
                JsonObject c = found("scanCodes", "code", str(p.get("content")).trim(), "无法识别该二维码");
                int type = num(c, "type");
                JsonArray a = new JsonArray();
                if (type == 2 || type == 4) {
                    for (JsonElement e : c.getAsJsonArray("urls")) {
                        JsonObject o = new JsonObject();
                        o.add("url", e);
                        a.add(o);
                    }
                } else {
                    for (JsonElement e : c.getAsJsonArray("ids")) {
                        String id = e.getAsString();
                        a.add(type == 1 ? keOut(find("kes", "id", id), uid)
                                : type == 3 ? wordOut(find("words", "id", id), uid) : tingOut(find("tings", "id", id)));
                    }
                }
                r.addProperty("type", type);
                r.add("dataInfo", a);
                break;
            }
            case "addSysFeelBack": {
                JsonObject f = new JsonObject();
                f.addProperty("id", "fb" + (++seq));
                f.add("userId", user(p, "uId").get("id"));
                f.addProperty("content", need(p, "content", "内容不能为空"));
                f.addProperty("createtime", now());
                t("feedback").add(f);
                break;
            }
            case "newlist": {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject m : all("systemMessages", null, null)) {
                    if (s(m, "userId").isEmpty() || s(m, "userId").equals(uid)) {
                        list.add(m.deepCopy());
                    }
                }
                page(r, newest(list, "createtime"), p, 1000);
                break;
            }
            default:
                throw new Fail("404", "未知的请求：" + act);
        }
        return r;
    }

    // ---- output shapes

    private JsonObject knowOut(JsonObject k, String uid) {
        JsonObject o = strip(k, "sectionId", "related", "wk");
        String id = s(k, "id");
        o.addProperty("subject", place(1, id)[1]);
        o.addProperty("isLearn", learned(uid, id) != null ? 1 : 0);
        o.addProperty("isNote", note(uid, id) != null ? 1 : 0);
        int asked = 0;
        for (JsonObject q : all("questions", "targetId", id)) {
            if (s(q, "userId").equals(uid) && num(q, "type") == 0) {
                asked = 1;
            }
        }
        o.addProperty("isQuestion", asked);
        JsonObject f = fav(uid, 1, id);
        o.addProperty("isFav", f == null ? 0 : 1);
        o.addProperty("isFavId", s(f, "favId"));
        JsonArray zsd = new JsonArray();
        for (JsonElement e : k.getAsJsonArray("related")) {
            JsonObject rk = find("knowledge", "id", e.getAsString());
            if (rk != null) {
                zsd.add(pick(rk, "id", "name"));
            }
        }
        o.add("zsdList", zsd);
        JsonArray wk = new JsonArray();
        for (JsonElement e : k.getAsJsonArray("wk")) {
            JsonObject ke = find("kes", "id", e.getAsString());
            if (ke != null) {
                wk.add(keOut(ke, uid));
            }
        }
        o.add("wkList", wk);
        return o;
    }

    private JsonObject keOut(JsonObject k, String uid) {
        JsonObject o = strip(k, "chapterId");
        JsonObject f = fav(uid, 2, s(k, "id"));
        o.addProperty("isCollection", f == null ? 0 : 1);
        o.addProperty("isFavId", s(f, "favId"));
        o.addProperty("favorId", s(f, "favId"));
        return o;
    }

    private JsonObject lianOut(JsonObject x, String uid) {
        JsonObject o = strip(x, "chapterId", "pointId", "tl");
        o.addProperty("subject", place(0, s(x, "id"))[1]);
        JsonObject f = fav(uid, 0, s(x, "id"));
        o.addProperty("isFav", f == null ? 0 : 1);
        o.addProperty("isFavId", s(f, "favId"));
        JsonArray tl = new JsonArray();
        for (JsonElement e : x.getAsJsonArray("tl")) {
            tl.add(wordOut(find("words", "id", e.getAsString()), uid));
        }
        o.add("tlList", tl);
        return o;
    }

    private JsonObject wordOut(JsonObject w, String uid) {
        JsonObject o = strip(w, "lessonId", "wkId");
        JsonObject ke = find("kes", "id", s(w, "wkId"));
        if (ke != null) {
            o.add("wkInfo", keOut(ke, uid));
        }
        return o;
    }

    private JsonObject tingOut(JsonObject t) {
        JsonObject o = strip(t, "chapterId", "pointId");
        o.addProperty("subject", place(3, s(t, "id"))[1]);
        return o;
    }

    private JsonObject newsBrief(JsonObject n) {
        JsonObject o = pick(n, "newsId", "type", "title", "titleImgUrl", "source", "publishTime");
        o.add("id", n.get("newsId"));
        return o;
    }

    private JsonObject commentOut(JsonObject c, String uid) {
        JsonObject o = pick(c, "commentId", "content", "commentTime");
        JsonObject u = find("users", "id", s(c, "userId"));
        o.addProperty("nickName", s(u, "uNickName"));
        o.addProperty("headerImg", s(u, "uHeadPortrait"));
        o.addProperty("likes", all("commentLikes", "commentId", s(c, "commentId")).size());
        o.addProperty("isLike", commentLike(uid, s(c, "commentId")) == null ? 0 : 1);
        JsonArray sub = new JsonArray();
        for (JsonObject sc : all("comments", "parentId", s(c, "commentId"))) {
            JsonObject so = pick(sc, "commentId", "content", "commentTime");
            JsonObject su = find("users", "id", s(sc, "userId"));
            so.addProperty("nickName", s(su, "uNickName"));
            so.addProperty("headerImg", s(su, "uHeadPortrait"));
            sub.add(so);
        }
        o.add("subComment", sub);
        return o;
    }

    private JsonObject questionOut(JsonObject q) {
        JsonObject o = strip(q, "parentId");
        o.addProperty("userName", s(find("users", "id", s(q, "userId")), "uNickName"));
        JsonArray added = new JsonArray();
        for (JsonObject a : all("questions", "parentId", s(q, "id"))) {
            JsonObject ao = strip(a, "parentId");
            ao.addProperty("userName", s(find("users", "id", s(a, "userId")), "uNickName"));
            ao.add("addedLlist", new JsonArray());
            added.add(ao);
        }
        o.add("addedLlist", added);
        return o;
    }

    /** Folders of favourites or wrong exercises, one per subject: [{id, name, num}]. */
    private JsonArray catalog(List<JsonObject> rows, String itemKey, int type) {
        Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
        for (JsonObject row : rows) {
            String[] pl = place(type, s(row, itemKey));
            if (pl[0].isEmpty()) {
                continue;
            }
            JsonObject g = groups.get(pl[0]);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("id", pl[0]);
                g.addProperty("name", pl[1]);
                g.addProperty("num", 0);
                groups.put(pl[0], g);
            }
            g.addProperty("num", num(g, "num") + 1);
        }
        return arr(new ArrayList<JsonObject>(groups.values()));
    }

    // ---- where an item sits: {subject id, subject name, "book>chapter"}

    private String[] place(int type, String itemId) {
        String ch;
        if (type == 1) {
            ch = s(find("sections", "id", s(find("knowledge", "id", itemId), "sectionId")), "chapterId");
        } else {
            ch = s(find(type == 0 ? "exercises" : type == 2 ? "kes" : "tings", "id", itemId), "chapterId");
        }
        JsonObject c = chapter(ch);
        JsonObject b = find("books", "id", s(c, "bookId"));
        if (b == null) {
            b = find("enUnits", "id", s(c, "unitId"));
        }
        String edition = s(b, "editionId");
        for (JsonElement e : t("subjects")) {
            for (JsonElement ed : e.getAsJsonObject().getAsJsonArray("sublist")) {
                if (s(ed.getAsJsonObject(), "id").equals(edition)) {
                    JsonObject sub = e.getAsJsonObject();
                    return new String[] {s(sub, "id"), s(sub, "name"), s(b, "name") + ">" + s(c, "name")};
                }
            }
        }
        return new String[] {"", "", ""};
    }

    private JsonObject chapter(String id) {
        JsonObject c = find("chapters", "id", id);
        return c != null ? c : find("enLessons", "id", id);
    }

    // ---- per-user rows

    private JsonObject fav(String uid, int type, String item) {
        for (JsonObject f : favs(uid, type)) {
            if (s(f, "itemId").equals(item)) {
                return f;
            }
        }
        return null;
    }

    private List<JsonObject> favs(String uid, int type) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject f : all("favorites", "userId", uid)) {
            if (num(f, "type") == type) {
                l.add(f);
            }
        }
        return l;
    }

    private JsonObject note(String uid, String kid) {
        return row("notes", uid, "knowledgeId", kid);
    }

    private JsonObject learned(String uid, String kid) {
        return row("learned", uid, "knowledgeId", kid);
    }

    private JsonObject newsLike(String uid, String newsId) {
        return row("newsLikes", uid, "newsId", newsId);
    }

    private JsonObject commentLike(String uid, String commentId) {
        return row("commentLikes", uid, "commentId", commentId);
    }

    private JsonObject row(String table, String uid, String key, String value) {
        for (JsonObject o : all(table, "userId", uid)) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    // ---- users

    /** The requesting user's id (uId or userId) if it names a user, else null. */
    private String uid(Map<String, String> p) {
        String id = p.get("uId") != null ? p.get("uId") : p.get("userId");
        return find("users", "id", id) == null ? null : id;
    }

    private JsonObject user(Map<String, String> p, String key) {
        if (str(p.get(key)).isEmpty()) {
            throw fail("请先登录");
        }
        return found("users", "id", p.get(key), "用户不存在，请重新登录");
    }

    private JsonObject newUser(String nick) {
        JsonObject u = new JsonObject();
        u.addProperty("id", "u" + (++seq));
        for (String k : new String[] {"uMobilePhone", "uHeadPortrait", "uGender", "uSchoolName", "uClassName", "uSignature",
                "uProvinceId", "uProvinceName", "uCityId", "uCityName", "uCountyId", "uCountyName", "uQq", "uEmail", "uWb", "uWx"}) {
            u.addProperty(k, "");
        }
        u.addProperty("uNickName", nick);
        u.addProperty("uAge", 0);
        u.addProperty("uEducation", "C");
        u.addProperty("uCreatetime", now());
        t("users").add(u);
        return u;
    }

    private JsonObject pub(JsonObject u) {
        return strip(u, "password", "openId", "loginType");
    }

    // ---- small helpers

    private void page(JsonObject r, List<JsonObject> list, Map<String, String> p, int size) {
        int page = Math.max(1, num(p.get("currentPage")) == 0 ? 1 : num(p.get("currentPage")));
        if (p.get("rowCountPerPage") != null && num(p.get("rowCountPerPage")) > 0) {
            size = num(p.get("rowCountPerPage"));
        }
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            a.add(list.get(i));
        }
        r.add("dataInfo", a);
        r.addProperty("currentPage", page);
        r.addProperty("totalPage", (list.size() + size - 1) / size);
        r.addProperty("totalCount", list.size());
        r.addProperty("isNextPage", page * size < list.size());
        r.addProperty("hasNextPage", page * size < list.size());
    }

    /** Newest first by a time key; rows added later come first among equal times. */
    private List<JsonObject> newest(List<JsonObject> l, final String key) {
        List<JsonObject> r = new ArrayList<JsonObject>(l);
        Collections.reverse(r);
        Collections.sort(r, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return s(b, key).compareTo(s(a, key));
            }
        });
        return r;
    }

    private boolean flag(Map<String, String> p, String param, JsonObject k, String key) {
        return !"1".equals(p.get(param)) || num(k, key) == 1;
    }

    private JsonArray t(String table) {
        return db.getAsJsonArray(table);
    }

    /** Rows of a table whose key equals value (all rows when key is null). */
    private List<JsonObject> all(String table, String key, String value) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : t(table)) {
            if (key == null || s(e.getAsJsonObject(), key).equals(value)) {
                l.add(e.getAsJsonObject());
            }
        }
        return l;
    }

    private JsonObject find(String table, String key, String value) {
        if (value == null) {
            return null;
        }
        List<JsonObject> l = all(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    private JsonObject found(String table, String key, String value, String message) {
        JsonObject o = find(table, key, value);
        if (o == null) {
            throw fail(message);
        }
        return o;
    }

    private static String need(Map<String, String> p, String key, String message) {
        if (str(p.get(key)).trim().isEmpty()) {
            throw fail(message);
        }
        return p.get(key);
    }

    private static Fail fail(String message) {
        return new Fail("1", message);
    }

    private static JsonObject strip(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) {
            c.remove(k);
        }
        return c;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                c.add(k, o.get(k).deepCopy());
            }
        }
        return c;
    }

    private static List<JsonObject> pickAll(List<JsonObject> l, String... keys) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonObject o : l) {
            r.add(pick(o, keys));
        }
        return r;
    }

    private static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) {
            a.add(o.deepCopy());
        }
        return a;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        return num(s(o, key));
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(str(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(String v) {
        return v == null ? "" : v;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
