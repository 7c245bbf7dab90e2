/*
 * Holds the whole server state in memory behind synchronized methods, and reset must run first,
 * since it clears that state, restarts every id counter at 1 and loads the categories, cities, hot
 * cities, version and apk from the seed directory. call turns the session into a user and answers
 * 400 for a login-only path (or own follow/fan list) without one. Otherwise it dispatches by path
 * to a handler that returns an Answer of code, msg and data. Counts and states are recounted on
 * each call from the "userId:postId" or "followerId:followedId" key sets. newSession and
 * endSession tell the caller to set or drop the cookie.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The work of the appserver: the state in memory (users, captcha codes, sessions, posts, comments
 * and replies, praise/collect/follow sets, notices, reports, places, uploaded files) and what each
 * path does with it. Counts and states are computed from what is stored. Seed data (categories,
 * cities, hot cities, the current app version and its apk) is read from the seed directory on reset.
 */
class Api {
    private static final int PAGE_SIZE = 10;
    /** The app's own default area (FragmentList.defaultAreaCode), for posts sent without one. */
    private static final String DEFAULT_AREA = "110000";
    private static final Set<String> LOGIN_PATHS = new HashSet<>(Arrays.asList("myHome", "person", "myTrends",
            "delArticle", "friends", "myCollect", "myNotice", "delNotice", "comment", "reply", "praise", "collect",
            "follow", "write", "files", "logout"));
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*\\ssrc=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE);
    /** First GB2312 code of each pinyin initial (level-1 hanzi are ordered by pinyin). */
    private static final int[] GB2312_STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1};
    private static final String GB2312_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    private final Random random = new Random();

    // seed
    private JsonArray categories;
    private JsonArray cityGroups;
    private JsonArray hotCities;
    private String version;
    private String versionContent;
    private Upload apk;

    // state
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final Map<Integer, Comment> comments = new LinkedHashMap<>();
    /** "userId:postId" */
    private final Set<String> praises = new LinkedHashSet<>();
    /** "userId:postId", in the order they were made */
    private final Set<String> collects = new LinkedHashSet<>();
    /** "followerId:followedId", in the order they were made */
    private final Set<String> follows = new LinkedHashSet<>();
    private final List<Notice> notices = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    /** Place ids by name: the seeded cities and the places stored since. */
    private final Map<String, String> placeIds = new HashMap<>();
    private final Map<String, Place> sessionPlaces = new HashMap<>();
    private Place lastPlace;
    private final Map<String, Upload> uploads = new HashMap<>();
    /** Ids count from 1 per kind: users, posts, comments, notices, files, new places. */
    private int nextUser, nextPost, nextComment, nextNotice, nextFile, nextPlace;

    static class Call {
        final String session;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();
        User me;

        Call(String session) {
            this.session = session;
        }

        String get(String key) {
            List<String> values = params.get(key);
            return values == null || values.isEmpty() ? "" : values.get(0);
        }

        int page() {
            return Math.max(1, num(get("page"), 1));
        }
    }

    static class Answer {
        final int code;
        final String msg;
        final Object data;
        String newSession;
        boolean endSession;

        Answer(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    static class Upload {
        final String name;
        final byte[] bytes;
        final String type;

        Upload(String name, byte[] bytes) {
            this(name, bytes, URLConnection.guessContentTypeFromName(name));
        }

        Upload(String name, byte[] bytes, String type) {
            this.name = name;
            this.bytes = bytes;
            this.type = type != null ? type : "application/octet-stream";
        }
    }

    static class User {
        int id;
        String mobile, password, username, avatar = "", describe = "", sex = "", birthday = "";
    }

    static class Post {
        int id, userId, type, classify, views;
        String title, content = "", mark, area;
        Double lng, lat;
        long time;
        final List<String> images = new ArrayList<>();
    }

    static class Comment {
        int id, postId, userId;
        String content;
        long time;
        final List<Reply> replies = new ArrayList<>();
    }

    static class Reply {
        int userId;
        String content;
        long time;
    }

    /** kind 1 comment, 2 collection, 3 follow, 4 system; fromId/postId 0 when there is none. */
    static class Notice {
        int id, userId, kind, fromId, postId;
        String content;
        long time;
        boolean read;
    }

    static class Place {
        String id;
        Double lng, lat;
    }

    static Answer ok(Object data) {
        return new Answer(200, "成功", data);
    }

    static Answer fail(int code, String msg) {
        return new Answer(code, msg, null);
    }

    synchronized void reset(String seedDir) {
        users.clear();
        captchas.clear();
        sessions.clear();
        posts.clear();
        comments.clear();
        praises.clear();
        collects.clear();
        follows.clear();
        notices.clear();
        reports.clear();
        placeIds.clear();
        sessionPlaces.clear();
        lastPlace = null;
        uploads.clear();
        nextUser = nextPost = nextComment = nextNotice = nextFile = nextPlace = 1;
        try {
            categories = JsonParser.parseString(read(seedDir, "categories.json")).getAsJsonArray();
            cityGroups = JsonParser.parseString(read(seedDir, "cities.json")).getAsJsonArray();
            hotCities = JsonParser.parseString(read(seedDir, "hot_cities.json")).getAsJsonArray();
            JsonObject current = JsonParser.parseString(read(seedDir, "version.json")).getAsJsonObject();
            version = current.get("version").getAsString();
            versionContent = current.get("content").getAsString();
            String apkName = current.get("apk").getAsString();
            apk = new Upload(apkName, Files.readAllBytes(Paths.get(seedDir, apkName)), "application/vnd.android.package-archive");
        } catch (IOException e) {
            throw new IllegalStateException("appserver seed not readable in " + seedDir, e);
        }
        for (JsonElement group : cityGroups) {
            for (JsonElement city : group.getAsJsonObject().getAsJsonArray("city")) {
                placeIds.put(str(city.getAsJsonObject(), "shortname"), str(city.getAsJsonObject(), "id"));
            }
        }
    }

    synchronized void setAppVersion(String version, String content) {
        this.version = version;
        this.versionContent = content;
    }

    synchronized Answer apkInfo() {
        return ok(obj("version", version, "content", versionContent, "apk_url", AppServer.HOST_URL + "apk/" + apk.name));
    }

    /** The unsigned GET resources: uploaded files, the apk, and the web pages of posts and users. */
    synchronized Upload resource(String path) {
        if (path.equals("apk/" + apk.name)) {
            return apk;
        }
        if (path.startsWith("upload/")) {
            return uploads.get(path);
        }
        String[] parts = path.split("/");
        if (parts.length != 3) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        if (parts[1].equals("post") && posts.containsKey(num(parts[2], 0))) {
            Post post = posts.get(num(parts[2], 0));
            body.append("<h3>").append(escape(post.title)).append("</h3>").append(post.content);
            if (post.type == 1) {
                for (String url : post.images) {
                    body.append("<p><img src=\"").append(escape(url)).append("\"></p>");
                }
            }
        } else if (parts[1].equals("user") && users.containsKey(num(parts[2], 0))) {
            User user = users.get(num(parts[2], 0));
            body.append("<p><img src=\"").append(escape(user.avatar)).append("\"></p><h3>").append(escape(user.username))
                    .append("</h3><p>").append(escape(user.describe)).append("</p>");
        } else {
            return null;
        }
        String html = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, "
                + "initial-scale=1.0\"><style>img{max-width: 100%; height:auto;}</style></head><body>" + body + "</body></html>";
        return new Upload(path, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    synchronized Answer call(String path, Call c) {
        Integer userId = c.session == null ? null : sessions.get(c.session);
        c.me = userId == null ? null : users.get(userId);
        boolean ownList = (path.equals("myFollow") || path.equals("myFans")) && c.get("id").isEmpty();
        if (c.me == null && (LOGIN_PATHS.contains(path) || ownList)) {
            return fail(400, "请先登录");
        }
        switch (path) {
            case "usedClassify":
                return ok(categories(true));
            case "allClassify":
                return ok(categories(false));
            case "hotCity":
                return ok(hotCities());
            case "cityList":
                return ok(cityGroups);
            case "cachePlace":
                return cachePlace(c);
            case "showRecommend":
                return showRecommend(c);
            case "articleDetail":
            case "imgDetail":
                return detail(c);
            case "commentList":
                return commentList(c);
            case "comDetail":
                return comDetail(c);
            case "comment":
                return comment(c);
            case "reply":
                return reply(c);
            case "praise":
                return praise(c);
            case "collect":
                return collect(c);
            case "follow":
                return follow(c);
            case "report":
                return report(c);
            case "mobile/captcha":
                return captcha(c);
            case "login":
                return login(c);
            case "register":
                return register(c);
            case "logout":
                sessions.remove(c.session);
                Answer answer = ok(null);
                answer.endSession = true;
                return answer;
            case "myHome":
                return ok(myHome(c.me));
            case "person":
                return person(c);
            case "files":
                return files(c);
            case "write":
                return write(c);
            case "myTrends":
                return myTrends(c);
            case "delArticle":
                return delArticle(c);
            case "userHome":
                return userHome(c);
            case "myFollow":
                return people(c, true);
            case "myFans":
                return people(c, false);
            case "friends":
                return ok(friends(c.me));
            case "myCollect":
                return myCollect(c);
            case "myNotice":
                return myNotice(c);
            case "delNotice":
                return delNotice(c);
            default:
                return fail(404, "没有这个接口：" + path);
        }
    }

    // ---- seed lists and places ----

    private List<Object> categories(boolean usedOnly) {
        List<Object> list = new ArrayList<>();
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            if (!usedOnly || category.get("used").getAsBoolean()) {
                list.add(obj("id", category.get("id").getAsInt(), "name", str(category, "name"), "pid", category.get("pid").getAsInt()));
            }
        }
        return list;
    }

    private List<Object> hotCities() {
        Map<String, String> names = new HashMap<>();
        for (Map.Entry<String, String> entry : placeIds.entrySet()) {
            names.put(entry.getValue(), entry.getKey());
        }
        List<Object> list = new ArrayList<>();
        for (JsonElement id : hotCities) {
            list.add(obj("id", id.getAsString(), "shortname", names.get(id.getAsString())));
        }
        return list;
    }

    /** place = {lng, lat, areaname}: answers the place's id (a city's, or a new one for a new name). */
    private Answer cachePlace(Call c) {
        JsonObject place = parseObject(c.get("place"));
        String name = str(place, "areaname");
        if (name.isEmpty()) {
            return fail(401, "没有地名");
        }
        String id = placeIds.get(name);
        if (id == null) {
            id = placeIds.get(name.replace("市", ""));
        }
        if (id == null) {
            id = String.valueOf(900000 + nextPlace++);
            placeIds.put(name, id);
        }
        Place here = new Place();
        here.id = id;
        here.lng = coordinate(place, "lng");
        here.lat = coordinate(place, "lat");
        if (c.session != null) {
            sessionPlaces.put(c.session, here);
        }
        lastPlace = here;
        return ok(obj("areaname", id));
    }

    private Place placeOf(Call c) {
        Place place = c.session == null ? null : sessionPlaces.get(c.session);
        return place != null ? place : lastPlace;
    }

    // ---- posts ----

    private Answer showRecommend(Call c) {
        String area = c.get("areaname");
        int classify = num(c.get("classify"), 0);
        boolean pictures = false;
        for (JsonElement category : categories) {
            if (category.getAsJsonObject().get("id").getAsInt() == classify) {
                pictures = str(category.getAsJsonObject(), "name").equals("图片");
            }
        }
        List<Post> found = new ArrayList<>();
        for (Post post : newestFirst(posts.values())) {
            if (post.area.equals(area) && (classify == 0 || post.classify == classify || pictures && post.type == 1)) {
                found.add(post);
            }
        }
        return ok(postList(page(found, c.page()), c));
    }

    private Answer detail(Call c) {
        Post post = posts.get(num(c.get("id"), 0));
        if (post == null) {
            return fail(400, "内容不存在");
        }
        post.views++;
        User author = users.get(post.userId);
        String page = AppServer.HOST_URL + "page/post/" + post.id;
        return ok(obj("id", post.id, "user_id", post.userId, "username", author.username, "avatar_url", author.avatar,
                "title", post.title, "create_time", time(post.time), "share_url", page, "shareweb_url", page,
                "count_comment", commentCount(post.id), "count_praise", count(praises, post.id),
                "count_follow", fans(author.id).size(), "praise_state", has(praises, c.me, post.id),
                "collect_state", has(collects, c.me, post.id), "follow_state", follows(c.me, author.id),
                "img_url", images(post.images)));
    }

    private Post newPost(Call c, int type) {
        Post post = new Post();
        post.id = nextPost++;
        post.userId = c.me.id;
        post.type = type;
        post.classify = num(c.get("classify_id"), 0);
        post.title = c.get("title");
        post.mark = c.get("mark");
        post.time = System.currentTimeMillis();
        JsonObject location = parseObject(c.get("location"));
        post.area = str(location, "areaname");
        if (post.area.isEmpty()) {
            post.area = placeOf(c) != null ? placeOf(c).id : DEFAULT_AREA;
        }
        post.lng = coordinate(location, "lng");
        post.lat = coordinate(location, "lat");
        posts.put(post.id, post);
        return post;
    }

    /** An article; its images are the ones its HTML shows. Answers the article's page. */
    private Answer write(Call c) {
        Post post = newPost(c, 0);
        post.content = c.get("content");
        Matcher img = IMG_SRC.matcher(post.content);
        while (img.find()) {
            post.images.add(img.group(1));
        }
        return ok(AppServer.HOST_URL + "page/post/" + post.id);
    }

    /** Stores the file and answers its URL: type 1 my avatar, 2 a picture of the post of that mark, 3 an article image. */
    private Answer files(Call c) {
        Upload file = c.files.get("file");
        if (file == null) {
            return fail(401, "没有文件");
        }
        int dot = file.name.lastIndexOf('.');
        String path = "upload/" + (nextFile++) + (dot >= 0 ? file.name.substring(dot) : "");
        uploads.put(path, new Upload(path, file.bytes, file.type));
        String url = AppServer.HOST_URL + path;
        String type = c.get("type");
        if (type.equals("1")) {
            c.me.avatar = url;
        } else if (type.equals("2")) {
            Post post = null;
            for (Post old : posts.values()) {
                if (old.type == 1 && old.userId == c.me.id && old.mark.equals(c.get("mark"))) {
                    post = old;
                }
            }
            if (post == null) {
                post = newPost(c, 1);
            }
            post.images.add(url);
        }
        return ok(url);
    }

    private Answer myTrends(Call c) {
        List<Post> mine = postsOf(c.me.id);
        if (mine.isEmpty()) {
            return fail(400, "还没有发布内容");
        }
        return ok(postList(page(mine, c.page()), c));
    }

    private Answer delArticle(Call c) {
        Post post = posts.get(num(c.get("id"), 0));
        if (post == null || post.userId != c.me.id) {
            return fail(400, "内容不存在");
        }
        posts.remove(post.id);
        comments.values().removeIf(comment -> comment.postId == post.id);
        praises.removeIf(key -> key.endsWith(":" + post.id));
        collects.removeIf(key -> key.endsWith(":" + post.id));
        notices.removeIf(notice -> notice.postId == post.id);
        return ok(null);
    }

    private Answer userHome(Call c) {
        User user = users.get(num(c.get("id"), 0));
        if (user == null) {
            return fail(400, "用户不存在");
        }
        return ok(obj("id", user.id, "username", user.username, "avatar_url", user.avatar, "describe", user.describe,
                "sharePerInfo", AppServer.HOST_URL + "page/user/" + user.id, "follow_state", follows(c.me, user.id),
                "follow_count", following(user.id).size(), "fans_count", fans(user.id).size(),
                "object", postList(page(postsOf(user.id), c.page()), c)));
    }

    private Answer myCollect(Call c) {
        List<Post> collected = new ArrayList<>();
        for (String key : reversed(collects)) {
            if (key.startsWith(c.me.id + ":")) {
                collected.add(posts.get(num(key.split(":")[1], 0)));
            }
        }
        if (collected.isEmpty()) {
            return fail(400, "还没有收藏");
        }
        return ok(postList(page(collected, c.page()), c));
    }

    private List<Post> postsOf(int userId) {
        List<Post> list = new ArrayList<>();
        for (Post post : newestFirst(posts.values())) {
            if (post.userId == userId) {
                list.add(post);
            }
        }
        return list;
    }

    /** One shape for every post list (feed, my posts, collections, a user's posts). */
    private List<Object> postList(List<Post> list, Call c) {
        List<Object> out = new ArrayList<>();
        Place here = placeOf(c);
        for (Post post : list) {
            User author = users.get(post.userId);
            out.add(obj("id", post.id, "user_id", post.userId, "type", post.type, "mark", post.images.size(),
                    "title", post.title, "username", author.username, "avatar_url", author.avatar,
                    "create_time", time(post.time), "distance", distance(here, post),
                    "count_comment", commentCount(post.id), "count_view", post.views, "count_img", post.images.size(),
                    "count_collect", count(collects, post.id), "praise_num", count(praises, post.id),
                    "praise_byMe", has(praises, c.me, post.id), "img_url", images(post.images)));
        }
        return out;
    }

    private static String distance(Place here, Post post) {
        if (here == null || here.lat == null || here.lng == null || post.lat == null || post.lng == null) {
            return "0";
        }
        double dLat = Math.toRadians(post.lat - here.lat);
        double dLng = Math.toRadians(post.lng - here.lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(here.lat)) * Math.cos(Math.toRadians(post.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return String.format(Locale.US, "%.1f", 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private static List<Object> images(List<String> urls) {
        List<Object> list = new ArrayList<>();
        for (String url : urls) {
            list.add(obj("url", url));
        }
        return list;
    }

    // ---- comments, praise, collect, follow, report ----

    private Answer commentList(Call c) {
        int postId = num(c.get("id"), 0);
        List<Comment> list = new ArrayList<>();
        for (Comment comment : comments.values()) {
            if (comment.postId == postId) {
                list.add(comment);
            }
        }
        // sort 1: by time, newest first; otherwise the most replied first.
        final boolean byTime = c.get("sort").equals("1");
        Collections.sort(list, new Comparator<Comment>() {
            @Override
            public int compare(Comment a, Comment b) {
                int byReplies = byTime ? 0 : b.replies.size() - a.replies.size();
                return byReplies != 0 ? byReplies : b.id - a.id;
            }
        });
        List<Object> out = new ArrayList<>();
        for (Comment comment : page(list, c.page())) {
            out.add(commentJson(comment, comment.replies.subList(0, Math.min(2, comment.replies.size()))));
        }
        return ok(out);
    }

    /** The comment with one page of its replies. */
    private Answer comDetail(Call c) {
        Comment comment = comments.get(num(c.get("id"), 0));
        if (comment == null) {
            return fail(400, "评论不存在");
        }
        return ok(Collections.singletonList(commentJson(comment, page(comment.replies, c.page()))));
    }

    private Map<String, Object> commentJson(Comment comment, List<Reply> replies) {
        List<Object> shown = new ArrayList<>();
        for (Reply reply : replies) {
            User user = users.get(reply.userId);
            shown.add(obj("user_id", user.id, "username", user.username, "avatar_url", user.avatar,
                    "op_time", time(reply.time), "content", reply.content));
        }
        User user = users.get(comment.userId);
        return obj("id", comment.id, "user_id", user.id, "username", user.username, "avatar_url", user.avatar,
                "op_time", time(comment.time), "content", comment.content, "reply_count", comment.replies.size(), "reply", shown);
    }

    private Answer comment(Call c) {
        Post post = posts.get(num(c.get("object_id"), 0));
        if (post == null) {
            return fail(400, "内容不存在");
        }
        Comment comment = new Comment();
        comment.id = nextComment++;
        comment.postId = post.id;
        comment.userId = c.me.id;
        comment.content = c.get("content");
        comment.time = System.currentTimeMillis();
        comments.put(comment.id, comment);
        notice(post.userId, 1, c.me.id, post.id, comment.content);
        return ok(obj("id", comment.id));
    }

    private Answer reply(Call c) {
        Comment comment = comments.get(num(c.get("comment_id"), 0));
        if (comment == null) {
            return fail(400, "评论不存在");
        }
        Reply reply = new Reply();
        reply.userId = c.me.id;
        reply.content = c.get("content");
        reply.time = System.currentTimeMillis();
        comment.replies.add(reply);
        notice(comment.userId, 1, c.me.id, comment.postId, reply.content);
        return ok(obj("reply_count", comment.replies.size()));
    }

    private Answer praise(Call c) {
        Post post = posts.get(num(c.get("object_id"), 0));
        if (post == null) {
            return fail(400, "内容不存在");
        }
        toggle(praises, c.me.id + ":" + post.id);
        return ok(obj("praise_state", has(praises, c.me, post.id), "count_praise", count(praises, post.id)));
    }

    private Answer collect(Call c) {
        Post post = posts.get(num(c.get("object_id"), 0));
        if (post == null) {
            return fail(400, "内容不存在");
        }
        if (toggle(collects, c.me.id + ":" + post.id)) {
            notice(post.userId, 2, c.me.id, post.id, null);
        }
        return ok(obj("collect_state", has(collects, c.me, post.id), "count_collect", count(collects, post.id)));
    }

    private Answer follow(Call c) {
        User user = users.get(num(c.get("follow_id"), 0));
        if (user == null) {
            return fail(400, "用户不存在");
        }
        if (user.id == c.me.id) {
            return fail(401, "不能关注自己");
        }
        if (toggle(follows, c.me.id + ":" + user.id)) {
            notice(user.id, 3, c.me.id, 0, null);
        }
        return ok(obj("follow_state", follows(c.me, user.id), "count_follow", fans(user.id).size()));
    }

    /** goal_type 0 article, 1 pictures, 3 a user (then no goal_id); id is the user concerned. */
    private Answer report(Call c) {
        reports.add(obj("content", c.get("content"), "goal_id", c.get("goal_id"), "id", c.get("id"),
                "goal_type", c.get("goal_type"), "reporter", c.me == null ? null : c.me.id, "time", time(System.currentTimeMillis())));
        if (c.me != null) {
            notice(c.me.id, 4, 0, 0, "你的举报已收到，我们会尽快处理");
        }
        return ok(null);
    }

    /** Adds a toggle key or removes it; true when it was added. */
    private static boolean toggle(Set<String> set, String key) {
        if (set.remove(key)) {
            return false;
        }
        set.add(key);
        return true;
    }

    private static int count(Set<String> set, int postId) {
        int n = 0;
        for (String key : set) {
            if (key.endsWith(":" + postId)) {
                n++;
            }
        }
        return n;
    }

    private static int has(Set<String> set, User me, int id) {
        return me != null && set.contains(me.id + ":" + id) ? 1 : 0;
    }

    private int follows(User me, int userId) {
        return has(follows, me, userId);
    }

    private int commentCount(int postId) {
        int n = 0;
        for (Comment comment : comments.values()) {
            if (comment.postId == postId) {
                n++;
            }
        }
        return n;
    }

    // ---- users ----

    private Answer captcha(Call c) {
        String mobile = c.get("mobile");
        if (mobile.isEmpty()) {
            return fail(401, "手机号不能为空");
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        captchas.put(mobile, code);
        return ok(code);
    }

    synchronized String sentCaptcha(String mobile) {
        return captchas.get(mobile);
    }

    /** login_type 1: mobile and password; 4: mobile and the captcha as password (a new number makes a user). */
    private Answer login(Call c) {
        String mobile = c.get("mobile");
        String password = c.get("password");
        User user = userByMobile(mobile);
        if (c.get("login_type").equals("4")) {
            if (!password.equals(captchas.get(mobile))) {
                return fail(401, "验证码错误");
            }
            captchas.remove(mobile);
            if (user == null) {
                user = newUser(mobile);
            }
        } else if (user == null) {
            return fail(401, "用户不存在");
        } else if (!password.equals(user.password)) {
            return fail(401, "密码错误");
        }
        return session(c, user);
    }

    /** jsonData = {mobile, password, captcha}: makes the user, or sets a new password. */
    private Answer register(Call c) {
        JsonObject data = parseObject(c.get("jsonData"));
        String mobile = str(data, "mobile");
        if (!str(data, "captcha").equals(captchas.get(mobile))) {
            return fail(401, "验证码错误");
        }
        captchas.remove(mobile);
        User user = userByMobile(mobile);
        if (user == null) {
            user = newUser(mobile);
        }
        user.password = str(data, "password");
        return session(c, user);
    }

    private Answer session(Call c, User user) {
        sessions.remove(c.session);
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, user.id);
        Answer answer = ok(obj("id", user.id, "username", user.username, "avatar_url", user.avatar,
                "describe", user.describe, "sex", user.sex, "birthday", user.birthday, "mobile", user.mobile));
        answer.newSession = session;
        return answer;
    }

    private User userByMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private User newUser(String mobile) {
        User user = new User();
        user.id = nextUser++;
        user.mobile = mobile;
        user.username = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        users.put(user.id, user);
        notice(user.id, 4, 0, 0, "欢迎来到本地资讯");
        return user;
    }

    private Map<String, Object> myHome(User me) {
        return obj("user_id", me.id, "username", me.username, "avatar_url", me.avatar, "describe", me.describe,
                "mobile", me.mobile, "sex", me.sex, "birthday", me.birthday, "follow_count", following(me.id).size(),
                "fans_count", fans(me.id).size(), "collect_count", myCount(collects, me.id), "trends_count", postsOf(me.id).size(),
                "unread_comment", unread(me.id, 1), "unread_collect", unread(me.id, 2),
                "unread_follow", unread(me.id, 3), "unread_system", unread(me.id, 4));
    }

    /** person = JSON with any of username, describe, sex, birthday. */
    private Answer person(Call c) {
        JsonObject person = parseObject(c.get("person"));
        if (person.has("username")) {
            c.me.username = str(person, "username");
        }
        if (person.has("describe")) {
            c.me.describe = str(person, "describe");
        }
        if (person.has("sex")) {
            c.me.sex = str(person, "sex");
        }
        if (person.has("birthday")) {
            c.me.birthday = str(person, "birthday");
        }
        return ok(myHome(c.me));
    }

    private static int myCount(Set<String> set, int userId) {
        int n = 0;
        for (String key : set) {
            if (key.startsWith(userId + ":")) {
                n++;
            }
        }
        return n;
    }

    /** Whom the user follows, newest first. */
    private List<User> following(int userId) {
        List<User> list = new ArrayList<>();
        for (String key : reversed(follows)) {
            if (key.startsWith(userId + ":")) {
                list.add(users.get(num(key.split(":")[1], 0)));
            }
        }
        return list;
    }

    /** Who follows the user, newest first. */
    private List<User> fans(int userId) {
        List<User> list = new ArrayList<>();
        for (String key : reversed(follows)) {
            if (key.endsWith(":" + userId)) {
                list.add(users.get(num(key.split(":")[0], 0)));
            }
        }
        return list;
    }

    /** myFollow / myFans: mine, or those of the user `id`; state = do I follow that person. */
    private Answer people(Call c, boolean followingList) {
        boolean own = c.get("id").isEmpty();
        User user = own ? c.me : users.get(num(c.get("id"), 0));
        if (user == null) {
            return fail(400, "用户不存在");
        }
        List<User> list = followingList ? following(user.id) : fans(user.id);
        if (own && list.isEmpty()) {
            return fail(400, followingList ? "还没有关注的人" : "还没有粉丝");
        }
        List<Object> out = new ArrayList<>();
        for (User person : list) {
            out.add(obj("user_id", person.id, "username", person.username, "avatar_url", person.avatar,
                    "describe", person.describe, "state", follows(c.me, person.id)));
        }
        return ok(out);
    }

    /** Those who follow each other with me, by the initial letter of their names: {"A": [...], ...}. */
    private Map<String, Object> friends(User me) {
        Map<String, Object> groups = new TreeMap<>();
        for (User user : following(me.id)) {
            if (follows.contains(user.id + ":" + me.id)) {
                String letter = initial(user.username);
                if (!groups.containsKey(letter)) {
                    groups.put(letter, new ArrayList<Object>());
                }
                ((List<Object>) groups.get(letter)).add(obj("user_id", user.id, "username", user.username,
                        "avatar_url", user.avatar, "describe", user.describe, "type", 1));
            }
        }
        return groups;
    }

    /** A Latin letter as it is; a hanzi by its pinyin initial; anything else under Z (the app lists A-Z only). */
    static String initial(String name) {
        char first = name.isEmpty() ? '#' : name.charAt(0);
        if (first < 128) {
            char upper = Character.toUpperCase(first);
            return upper >= 'A' && upper <= 'Z' ? String.valueOf(upper) : "Z";
        }
        byte[] bytes = String.valueOf(first).getBytes(Charset.forName("GB2312"));
        int code = bytes.length == 2 ? (bytes[0] & 0xff) << 8 | bytes[1] & 0xff : 0;
        for (int i = GB2312_STARTS.length - 1; i >= 0; i--) {
            if (code >= GB2312_STARTS[i] && code <= 0xD7F9) {
                return String.valueOf(GB2312_LETTERS.charAt(i));
            }
        }
        return "Z";
    }

    // ---- notices ----

    private void notice(int userId, int kind, int fromId, int postId, String content) {
        if (userId == fromId) {
            return;
        }
        Notice notice = new Notice();
        notice.id = nextNotice++;
        notice.userId = userId;
        notice.kind = kind;
        notice.fromId = fromId;
        notice.postId = postId;
        notice.content = content;
        notice.time = System.currentTimeMillis();
        notices.add(notice);
    }

    private int unread(int userId, int kind) {
        int n = 0;
        for (Notice notice : notices) {
            if (notice.userId == userId && notice.kind == kind && !notice.read) {
                n++;
            }
        }
        return n;
    }

    /** new_type 1 comments, 2 collections, 3 follows, 4 system; the page answered is then read. */
    private Answer myNotice(Call c) {
        int kind = num(c.get("new_type"), 1);
        List<Notice> mine = new ArrayList<>();
        for (Notice notice : reversed(notices)) {
            if (notice.userId == c.me.id && notice.kind == kind) {
                mine.add(notice);
            }
        }
        if (mine.isEmpty()) {
            return fail(400, "暂无消息");
        }
        List<Object> out = new ArrayList<>();
        for (Notice notice : page(mine, c.page())) {
            out.add(noticeJson(notice));
            notice.read = true;
        }
        return ok(out);
    }

    private Map<String, Object> noticeJson(Notice notice) {
        String read = notice.read ? "1" : "0";
        if (notice.kind == 4) {
            return obj("id", notice.id, "content", notice.content, "create_time", time(notice.time), "is_read", read);
        }
        User from = users.get(notice.fromId);
        Map<String, Object> who = obj("user_id", from.id, "username", from.username, "avatar_url", from.avatar,
                "sex", from.sex, "create_time", time(notice.time), "is_read", read);
        if (notice.kind == 3) {
            Map<String, Object> json = obj("id", notice.id);
            json.putAll(who);
            return json;
        }
        who.put("content", notice.content);
        Post post = posts.get(notice.postId);
        User author = users.get(post.userId);
        return obj("id", notice.id, "object_id", post.id, "object_type", post.type, "title", post.title,
                "user_name", author.username, "logo_url", author.avatar, "count_follow", commentCount(post.id), "reply", who);
    }

    /** ids = "1, 2, 3" */
    private Answer delNotice(Call c) {
        Set<Integer> ids = new HashSet<>();
        for (String id : c.get("ids").split(",")) {
            ids.add(num(id, 0));
        }
        Iterator<Notice> iterator = notices.iterator();
        while (iterator.hasNext()) {
            Notice notice = iterator.next();
            if (notice.userId == c.me.id && ids.contains(notice.id)) {
                iterator.remove();
            }
        }
        return ok(null);
    }

    // ---- helpers ----

    private static <T> List<T> page(List<T> list, int page) {
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    private static <T> List<T> reversed(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        for (T item : items) {
            list.add(item);
        }
        Collections.reverse(list);
        return list;
    }

    private static List<Post> newestFirst(Iterable<Post> items) {
        return reversed(items);
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static int num(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The app sends coordinates as strings; 0 means it had no fix yet. */
    private static Double coordinate(JsonObject object, String key) {
        try {
            double value = Double.parseDouble(str(object, key));
            return value == 0 ? null : value;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String read(String dir, String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get(dir, name)), StandardCharsets.UTF_8);
    }
}
