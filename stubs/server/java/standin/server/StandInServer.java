// Stand-in for the FaceLink app's backend: an HTTP (and optionally HTTPS) server on the JDK's
// com.sun.net.httpserver serving the /faceweb_new/ endpoints the app calls, answered from State,
// plus the uploaded images and face crops. Main class.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.opencv.core.Mat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer implements HttpHandler {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String FILES = "/faceweb_new/sites/default/files/";
    private static final int PAGE = 10;
    private static final Pattern NEARBY = Pattern.compile("/api/nearby-article-list/([-0-9.eE]+),([-0-9.eE]+)");
    private static final Pattern DETAIL = Pattern.compile("/api/article-list/(\\d+)");
    private static final Pattern COMMENTS = Pattern.compile("/api/article-comment/(\\d+)(/0--|/--(\\d+))?");
    private static final Pattern CHAT = Pattern.compile(
            "/api/facelink/(get_self_private_letter_list|get_letter_detail_with_uid|get_new_letter|send_chat)");
    private static final Pattern USER_PHOTOS = Pattern.compile("/api/user-article-list/(\\d+)(/page)?");

    private final State state;

    StandInServer(State state) {
        this.state = state;
    }

    public static void main(String[] args) throws Exception {
        int httpPort = 80;
        int httpsPort = -1;
        String keystore = null;
        String storepass = null;
        String data = "target/standin-data";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--http-port")) {
                httpPort = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--https-port")) {
                httpsPort = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--keystore")) {
                keystore = args[i + 1];
            } else if (args[i].equals("--storepass")) {
                storepass = args[i + 1];
            } else if (args[i].equals("--data")) {
                data = args[i + 1];
            } else {
                throw new IllegalArgumentException("unknown argument " + args[i]);
            }
        }
        Faces.init();
        File dataDir = new File(data);
        dataDir.mkdirs();
        StandInServer handler = new StandInServer(new State(dataDir));
        List<HttpServer> servers = new ArrayList<HttpServer>();
        servers.add(HttpServer.create(new InetSocketAddress(httpPort), 0));
        if (httpsPort >= 0) {
            char[] pass = storepass.toCharArray();
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            InputStream in = new FileInputStream(keystore);
            ks.load(in, pass);
            in.close();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(httpsPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            servers.add(https);
        }
        for (HttpServer s : servers) {
            s.createContext("/", handler);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("STANDIN READY");
        System.out.flush();
        while (System.in.read() != -1) {
            // runs until the parent closes stdin
        }
        System.exit(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (state) {
                route(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, map("success", 0, "code", 500, "msg", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        boolean post = ex.getRequestMethod().equals("POST");
        String r = path.startsWith("/faceweb_new/") ? path.substring("/faceweb_new".length()) : "";
        Map<String, String> p = params(ex);
        State.Session session = session(ex);
        State.User me = session == null ? null : state.users.get(session.uid);
        String base = (ex instanceof HttpsExchange ? "https://" : "http://")
                + (ex.getRequestHeaders().getFirst("Host") == null ? "localhost" : ex.getRequestHeaders().getFirst("Host"));
        boolean write = post && (r.equals("/api/comment") || r.equals("/api/facelink/like") || r.equals("/api/facelink/follow")
                || r.equals("/api/facelink/file_upload") || r.equals("/api/facelink/addArticle")
                || r.equals("/api/facelink/get_face_information_with_add") || r.startsWith("/api/facelink/set_user_"));
        boolean mine = r.equals("/api/facelink/get_follow_user") || r.equals("/api/facelink/get_fans")
                || r.equals("/api/my-liked-list/page") || r.equals("/api/facelink/set_user_details")
                || r.equals("/api/facelink/addFeedback") || CHAT.matcher(r).matches();
        Matcher m;
        if ((write || mine) && me == null) {
            send(ex, 403, map("success", 0, "code", 403, "msg", "请先登录"));
        } else if (r.startsWith("/sites/default/files/")) {
            file(ex, new File(state.dataDir, r.substring("/sites/default/files/".length())));
        } else if (post && r.equals("/api/user/login")) {
            State.User u = state.userByName(str(p.get("username")));
            if (u == null || u.password == null || !u.password.equals(p.get("password"))) {
                send(ex, 401, map("success", 0, "msg", "用户名或密码错误"));
            } else {
                send(ex, 200, login(ex, u));
            }
        } else if (r.equals("/csna/wechatplatform/callback")) {
            if (str(p.get("code")).isEmpty()) {
                send(ex, 400, map("success", 0, "msg", "缺少code"));
            } else {
                send(ex, 200, login(ex, state.wechatUser(p.get("code"))));
            }
        } else if (r.equals("/user/logout")) {
            if (session != null) {
                state.sessions.remove(session.sessid);
            }
            ex.getResponseHeaders().add("Set-Cookie", state.sessionName + "=deleted; Path=/; Max-Age=0");
            send(ex, 200, map("success", 1, "code", 0, "msg", "已退出"));
        } else if (post && (m = CHAT.matcher(r)).matches()) {
            chat(ex, m.group(1), p, me, base);
        } else if (r.equals("/api/get-tags")) {
            List<Object> list = new ArrayList<Object>();
            for (Map.Entry<Integer, String> t : state.tags.entrySet()) {
                list.add(map("tag_id", t.getKey(), "tag_name", t.getValue()));
            }
            send(ex, 200, ok("", list));
        } else if (r.equals("/api/hot/dynamic-list/page") || r.equals("/api/article-list")) {
            final boolean hot = r.startsWith("/api/hot");
            List<State.Photo> list = published();
            Collections.sort(list, new Comparator<State.Photo>() {
                @Override
                public int compare(State.Photo a, State.Photo b) {
                    if (hot && a.likes.size() != b.likes.size()) {
                        return b.likes.size() - a.likes.size();
                    }
                    return a.created != b.created ? Long.compare(b.created, a.created) : b.nid - a.nid;
                }
            });
            send(ex, 200, ok("", items(page(list, p), me, base)));
        } else if ((m = NEARBY.matcher(r)).matches()) {
            final double lat = Double.parseDouble(m.group(1));
            final double lng = Double.parseDouble(m.group(2));
            List<State.Photo> list = published();
            Collections.sort(list, new Comparator<State.Photo>() {
                @Override
                public int compare(State.Photo a, State.Photo b) {
                    return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
                }
            });
            send(ex, 200, ok("", items(page(list, p), me, base)));
        } else if ((m = DETAIL.matcher(r)).matches()) {
            State.Photo ph = state.photos.get(Integer.parseInt(m.group(1)));
            if (ph == null || !ph.published) {
                send(ex, 200, fail("图片不存在", new ArrayList<Object>()));
            } else {
                send(ex, 200, ok("", items(Collections.singletonList(ph), me, base)));
            }
        } else if ((m = COMMENTS.matcher(r)).matches()) {
            int nid = Integer.parseInt(m.group(1));
            int cursor = m.group(3) == null ? Integer.MAX_VALUE : Integer.parseInt(m.group(3));
            List<Object> list = new ArrayList<Object>();
            for (int i = state.comments.size() - 1; i >= 0 && list.size() < PAGE; i--) {
                State.Comment c = state.comments.get(i);
                if (c.nid == nid && c.cid <= cursor) {
                    State.User a = state.users.get(c.uid);
                    list.add(map("comment_id", c.cid, "comment", c.text, "created_time", time(c.created),
                            "author_name", a.name, "author_pic", base + FILES + a.head_pic));
                }
            }
            send(ex, 200, ok("", list));
        } else if (post && r.equals("/api/facelink/face_swiping_order")) {
            List<State.Face> list = new ArrayList<State.Face>();
            for (State.Face f : state.faces.values()) {
                if (f.number > 0 || state.photos.get(f.nid).published) {
                    list.add(f);
                }
            }
            Collections.sort(list, new Comparator<State.Face>() {
                @Override
                public int compare(State.Face a, State.Face b) {
                    return a.number != b.number ? b.number - a.number : b.faceId - a.faceId;
                }
            });
            List<Object> out = new ArrayList<Object>();
            for (State.Face f : list) {
                out.add(map("face_id", f.faceId, "number", f.number, "name", f.label.isEmpty() ? null : f.label,
                        "group_id", f.faceId));
            }
            send(ex, 200, ok("", out));
        } else if (post && r.equals("/api/comment")) {
            State.Photo ph = photo(p.get("nid"));
            if (ph == null) {
                send(ex, 404, map("success", 0, "msg", "图片不存在"));
            } else {
                State.Comment c = new State.Comment();
                c.cid = state.nextCid++;
                c.nid = ph.nid;
                c.uid = me.uid;
                c.text = str(p.get("subject"));
                c.created = System.currentTimeMillis();
                state.comments.add(c);
                ph.commentCount++;
                send(ex, 200, map("cid", c.cid));
            }
        } else if (post && r.equals("/api/facelink/like")) {
            State.Photo ph = photo(p.get("like_nid"));
            if (ph == null) {
                send(ex, 404, map("success", 0, "msg", "图片不存在"));
            } else {
                boolean liked = ph.likes.remove(me.uid) ? false : ph.likes.add(me.uid);
                send(ex, 200, map("like", liked ? 1 : 0, "like_nid", ph.nid));
            }
        } else if (post && r.equals("/api/facelink/follow")) {
            Integer uid = toInt(p.get("follow_uid"));
            if (uid == null || !state.users.containsKey(uid)) {
                send(ex, 404, map("success", 0, "msg", "用户不存在"));
            } else {
                boolean following = state.followees(me.uid).remove(uid) ? false : state.followees(me.uid).add(uid);
                send(ex, 200, map("follow", following ? 1 : 0, "follow_nid", uid));
            }
        } else if (post && r.equals("/api/facelink/file_upload")) {
            upload(ex, p, me);
        } else if (post && (r.equals("/api/facelink/set_user_background") || r.equals("/api/facelink/set_user_headpic"))) {
            byte[] bytes = Base64.getMimeDecoder().decode(str(p.get("file")));
            String file = "pictures/" + me.uid + "-" + new File(str(p.get("filename"))).getName();
            if (Faces.decode(bytes).empty()) {
                send(ex, 400, map("success", 0, "msg", "无法读取图片"));
            } else {
                Files.write(new File(state.dataDir, file).toPath(), bytes);
                if (r.endsWith("background")) {
                    me.background = file;
                } else {
                    me.head_pic = file;
                }
                send(ex, 200, map("success", 1, "msg", "上传成功"));
            }
        } else if (post && r.equals("/api/facelink/addArticle")) {
            State.Photo ph = publish(p, me);
            if (ph == null) {
                send(ex, 200, fail("图片不存在", null));
            } else {
                send(ex, 200, ok("发布成功", map("nid", ph.nid)));
            }
        } else if (post && r.equals("/api/facelink/get_face_information_with_add")) {
            State.Photo ph = publish(p, me);
            State.Face f = state.faces.get(toInt(p.get("face_id")));
            if (ph == null) {
                send(ex, 200, fail("图片不存在", null));
            } else if (f == null) {
                send(ex, 200, fail("人脸不存在", null));
            } else {
                send(ex, 200, ok("发布成功", search(f, base)));
            }
        } else if (post && r.equals("/api/facelink/get_face_information")) {
            State.Face f = state.faces.get(toInt(p.get("face_id")));
            if (f == null) {
                send(ex, 200, fail("人脸不存在", null));
            } else {
                send(ex, 200, ok("", search(f, base)));
            }
        } else if (post && r.equals("/api/facelink/check_update")) {
            Integer version = toInt(p.get("version"));
            State.Release newest = state.newestRelease(p.get("channel"));
            if (version == null) {
                send(ex, 400, map("success", 0, "msg", "缺少version"));
            } else if (newest == null || newest.versionCode <= version) {
                send(ex, 200, ok("", map("hasUpdate", 0)));
            } else {
                send(ex, 200, ok("", map("hasUpdate", 1, "versionCode", newest.versionCode, "versionName", newest.versionName,
                        "url", base + FILES + "apk/" + newest.file, "updateContent", newest.updateContent)));
            }
        } else if (post && r.equals("/api/facelink/get_my_infomation")) {
            State.User u = state.users.get(toInt(p.get("uid")));
            if (u == null) {
                send(ex, 200, fail("用户不存在", null));
            } else {
                send(ex, 200, ok("", personal(u, me, base)));
            }
        } else if (post && (r.equals("/api/facelink/get_follow_user") || r.equals("/api/facelink/get_fans"))) {
            List<Object> list = new ArrayList<Object>();
            for (State.User u : state.users.values()) {
                boolean following = state.followees(me.uid).contains(u.uid);
                if (r.endsWith("/get_fans") ? state.followees(u.uid).contains(me.uid) : following) {
                    list.add(map("uid", u.uid, "head_pic", base + FILES + u.head_pic, "nick_name", nick(u), "sex", u.sex,
                            "is_flag", following ? 1 : 0, "follow_user_num", state.followerCount(u.uid),
                            "user_follow_num", state.followees(u.uid).size(), "node_num", photos(u.uid, null).size()));
                }
            }
            send(ex, 200, ok("", list));
        } else if (post && r.equals("/api/facelink/get_user_add_face")) {
            List<Object> list = new ArrayList<Object>();
            for (State.Face f : faces(toInt(p.get("uid")))) {
                list.add(0, map("face_id", f.faceId, "label", f.label.isEmpty() ? null : f.label, "number", f.number));
            }
            send(ex, 200, ok("", list));
        } else if ((m = USER_PHOTOS.matcher(r)).matches() || r.equals("/api/my-liked-list/page")) {
            boolean liked = r.equals("/api/my-liked-list/page");
            List<Object> list = new ArrayList<Object>();
            for (State.Photo ph : page(liked ? photos(null, me.uid) : photos(Integer.parseInt(m.group(1)), null), p)) {
                State.User a = state.users.get(ph.uid);
                Map<String, Object> item = map("facelink_id", ph.nid, "facelink_title", ph.title,
                        "facelink_img", map("src", base + FILES + "field/image/" + ph.file), "facelink_extra", ph.extra,
                        "like_counter", ph.likes.size(), "collection_counter", ph.likes.size());
                if (liked) {
                    item.putAll(map("author_uid", a.uid, "author_name", nick(a), "author_pic", base + FILES + a.head_pic));
                }
                list.add(item);
            }
            send(ex, 200, ok("", list));
        } else if (post && r.equals("/api/facelink/get_address")) {
            send(ex, 200, ok("", state.provinces));
        } else if (post && r.equals("/api/facelink/set_user_details")) {
            me.nick_name = str(p.get("nick_name")).trim().isEmpty() ? me.nick_name : p.get("nick_name").trim();
            me.sex = p.containsKey("sex") ? p.get("sex") : me.sex;
            me.city = province(toInt(p.get("address"))) == null ? me.city : toInt(p.get("address"));
            send(ex, 200, map("success", 1, "msg", "修改成功"));
        } else if (post && r.equals("/api/facelink/addFeedback")) {
            if (str(p.get("title")).trim().isEmpty()) {
                send(ex, 200, fail("请输入信息", null));
            } else {
                Files.write(new File(state.dataDir, "feedback.jsonl").toPath(), (GSON.toJson(map("uid", me.uid,
                        "text", p.get("title"), "created", time(System.currentTimeMillis()))) + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                send(ex, 200, ok("提交成功", ""));
            }
        } else if (path.equals("/webapp/")) {
            page(ex, me);
        } else {
            send(ex, 404, map("success", 0, "code", 404, "msg", "no such path: " + ex.getRequestMethod() + " " + path));
        }
    }

    /**
     * get_self_private_letter_list (my conversations, each as its newest letter, newest first),
     * get_letter_detail_with_uid (the letters with sender, newest first, a page below max_id),
     * get_new_letter (sender's letters not given to me yet) and send_chat (send). The letters from
     * sender become read once get_letter_detail_with_uid or get_new_letter has given them.
     */
    private void chat(HttpExchange ex, String call, Map<String, String> p, State.User me, String base) throws IOException {
        Integer other = toInt(p.get(call.equals("send_chat") ? "addressee" : "sender"));
        if (call.equals("send_chat")) {
            if (other == null || !state.users.containsKey(other) || str(p.get("message")).isEmpty()) {
                send(ex, 200, fail("发送失败", null));
                return;
            }
            State.Letter l = new State.Letter();
            l.id = state.nextLetterId++;
            l.sender = me.uid;
            l.addressee = other;
            l.text = p.get("message");
            l.created = System.currentTimeMillis();
            state.letters.add(l);
            send(ex, 200, ok("发送成功", letter(l, me, base)));
            return;
        }
        Integer max = toInt(p.get("max_id"));
        Set<Integer> shown = new HashSet<Integer>();
        List<Object> list = new ArrayList<Object>();
        for (int i = state.letters.size() - 1; i >= 0; i--) {
            State.Letter l = state.letters.get(i);
            boolean from = other != null && l.sender == other && l.addressee == me.uid;
            if (call.equals("get_self_private_letter_list")) {
                int o = l.sender == me.uid ? l.addressee : l.sender;
                if ((l.sender == me.uid || l.addressee == me.uid) && shown.add(o)) {
                    Map<String, Object> row = letter(l, state.users.get(o), base);
                    row.put("is_read", l.addressee == me.uid && !l.read ? 0 : 1);
                    list.add(row);
                }
            } else if (call.equals("get_new_letter") ? from && !l.read
                    : (from || other != null && l.sender == me.uid && l.addressee == other)
                    && (max == null || l.id < max) && list.size() < PAGE) {
                list.add(letter(l, state.users.get(l.sender), base));
            }
            if (from) {
                l.read = true;
            }
        }
        send(ex, 200, ok("", list));
    }

    /** DialogItemModel of a letter, with the name and picture of user. */
    private Map<String, Object> letter(State.Letter l, State.User user, String base) {
        return map("private_letter_id", l.id, "sender_uid", l.sender, "addressee", l.addressee, "message", l.text,
                "is_read", l.read ? 1 : 0, "nick_name", user.name, "head_pic", base + FILES + user.head_pic,
                "send_timestamp", l.created / 1000);
    }

    /** Personal (get_my_infomation): the user u as the caller me sees it. */
    private Map<String, Object> personal(State.User u, State.User me, String base) {
        int searched = 0;
        for (State.Face f : faces(u.uid)) {
            searched += f.number;
        }
        JsonObject province = province(u.city);
        return map("username", nick(u), "head_pic", base + FILES + u.head_pic,
                "is_flag", me != null && state.followees(me.uid).contains(u.uid) ? 1 : 0,
                "follow_num", state.followees(u.uid).size(), "follow_me_num", state.followerCount(u.uid),
                "common_num", photos(u.uid, null).size(), "face_swiping_number", searched,
                "background_pic", u.background == null ? "" : base + FILES + u.background, "sex", u.sex,
                "address", province == null ? null : map("province_id", province.get("addr_id").getAsInt(), "city_id", u.city));
    }

    /** Published photos, newest first: those of the user uid, or else those the user liker liked. */
    private List<State.Photo> photos(Integer uid, Integer liker) {
        List<State.Photo> list = new ArrayList<State.Photo>();
        for (State.Photo ph : published()) {
            if (uid != null ? ph.uid == uid : ph.likes.contains(liker)) {
                list.add(0, ph);
            }
        }
        return list;
    }

    /** The faces in the published photos of the user uid. */
    private List<State.Face> faces(Integer uid) {
        List<State.Face> list = new ArrayList<State.Face>();
        for (State.Face f : state.faces.values()) {
            State.Photo ph = state.photos.get(f.nid);
            if (ph.published && uid != null && ph.uid == uid) {
                list.add(f);
            }
        }
        return list;
    }

    /** The seed province that holds the city id, or null. */
    private JsonObject province(Integer city) {
        for (JsonElement province : state.provinces) {
            for (JsonElement c : province.getAsJsonObject().getAsJsonArray("child")) {
                if (city != null && c.getAsJsonObject().get("addr_id").getAsInt() == city) {
                    return province.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String nick(State.User u) {
        return u.nick_name == null ? u.name : u.nick_name;
    }

    private Map<String, Object> login(HttpExchange ex, State.User u) {
        State.Session s = state.newSession(u);
        ex.getResponseHeaders().add("Set-Cookie", state.sessionName + "=" + s.sessid + "; Path=/");
        return map("sessid", s.sessid, "session_name", state.sessionName, "token", s.token,
                "user", map("uid", u.uid, "name", u.name));
    }

    private void upload(HttpExchange ex, Map<String, String> p, State.User me) throws IOException {
        byte[] bytes = Base64.getMimeDecoder().decode(str(p.get("file")));
        Mat img = Faces.decode(bytes);
        if (img.empty()) {
            send(ex, 400, map("success", 0, "msg", "无法读取图片"));
            return;
        }
        State.Photo ph = new State.Photo();
        ph.nid = state.nextNid++;
        ph.fid = state.nextFid++;
        ph.uid = me.uid;
        ph.created = System.currentTimeMillis();
        ph.file = new File(str(p.get("filename"))).getName();
        if (ph.file.isEmpty()) {
            ph.file = "upload.jpg";
        }
        ph.file = ph.fid + "_" + ph.file; // each upload keeps a file of its own, as client file names repeat
        File f = new File(state.dataDir, "field/image/" + ph.file);
        f.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(f);
        out.write(bytes);
        out.close();
        state.photos.put(ph.nid, ph);
        for (double[] d : Faces.detect(img)) {
            State.Face face = new State.Face();
            face.faceId = state.nextFaceId++;
            face.nid = ph.nid;
            face.xLeft = (int) d[0];
            face.yTop = (int) d[1];
            face.xRight = (int) (d[0] + d[2]);
            face.yBottom = (int) (d[1] + d[3]);
            face.confidence = Math.round(d[4] * 1000) / 1000.0;
            face.x = face.xLeft;
            face.y = face.yBottom;
            Faces.saveCrop(img, (int) d[0], (int) d[1], (int) d[2], (int) d[3], crop(face.faceId));
            state.faces.put(face.faceId, face);
            ph.faceIds.add(face.faceId);
        }
        send(ex, 200, map("nid", ph.nid, "fid", ph.fid, "success", 1, "msg", "上传成功", "facephoto", faceList(ph)));
    }

    /** Publishes the uploaded photo named by nid (or file_id) for the user, with the form's fields. */
    private State.Photo publish(Map<String, String> p, State.User me) {
        State.Photo ph = state.photos.get(toInt(p.get("nid")));
        Integer fid = toInt(p.get("file_id"));
        if (ph == null && fid != null) {
            for (State.Photo x : state.photos.values()) {
                if (x.fid == fid) {
                    ph = x;
                }
            }
        }
        if (ph == null) {
            return null;
        }
        ph.uid = me.uid;
        ph.published = true;
        ph.created = System.currentTimeMillis();
        ph.title = str(p.get("title"));
        ph.tagIds.clear();
        for (String t : str(p.get("tag_ids")).split(",")) {
            Integer id = toInt(t.trim());
            if (id != null && state.tags.containsKey(id)) {
                ph.tagIds.add(id);
            }
        }
        ph.extra = str(p.get("extra"));
        ph.device = str(p.get("device"));
        ph.app = str(p.get("app")).isEmpty() ? null : p.get("app");
        ph.relatedNid = toInt(p.get("related_nid"));
        Double similarity = toDouble(p.get("similarity"));
        ph.similarity = similarity == null ? null : (int) Math.round(similarity);
        ph.authorLat = toDouble(p.get("author_latitude"));
        ph.authorLng = toDouble(p.get("author_longitude"));
        ph.picLat = toDouble(p.get("pic_latitude"));
        ph.picLng = toDouble(p.get("pic_longitude"));
        for (String label : str(p.get("labels")).split(";")) {
            String[] f = label.split(",", 4);
            State.Face face = f.length == 4 ? state.faces.get(toInt(f[0])) : null;
            if (face != null && face.nid == ph.nid && toInt(f[1]) != null && toInt(f[2]) != null) {
                face.x = toInt(f[1]);
                face.y = toInt(f[2]);
                face.label = f[3];
            }
        }
        return ph;
    }

    /** FindFaceResult for a face: the published faces most like it, and what is known of it. Counts the search. */
    private Map<String, Object> search(State.Face f, String base) {
        f.number++;
        final Map<Object, Integer> scores = new IdentityHashMap<Object, Integer>();
        List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
        for (State.Face o : state.faces.values()) {
            State.Photo op = state.photos.get(o.nid);
            if (o == f || !op.published) {
                continue;
            }
            int similarity = Faces.similarity(crop(f.faceId), crop(o.faceId));
            Map<String, Object> item = map("facelink_id", op.nid, "face_id", o.faceId, "similarity", similarity + "%",
                    "facelink_extra", op.extra, "facelink_img", base + FILES + "field/image/" + op.file,
                    "bounding_box", map("x_left", o.xLeft, "x_right", o.xRight, "y_bottom", o.yBottom, "y_top", o.yTop,
                            "confidence", o.confidence));
            scores.put(item, similarity);
            results.add(item);
        }
        Collections.sort(results, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int d = scores.get(b) - scores.get(a);
                return d != 0 ? d : (Integer) b.get("facelink_id") - (Integer) a.get("facelink_id"); // newer first among equals
            }
        });
        State.Photo ph = state.photos.get(f.nid);
        State.User a = state.users.get(ph.uid);
        boolean pic = ph.picLat != null && ph.picLng != null;
        Map<String, Object> info = map("face_id", f.faceId, "label", f.label,
                "lon", pic ? ph.picLng : ph.authorLng, "lat", pic ? ph.picLat : ph.authorLat,
                "author_name", a.name, "extra", ph.extra, "create_time", time(ph.created), "number", f.number,
                "author_uid", a.uid, "tag", state.tagNames(ph));
        return map("search_result", results.subList(0, Math.min(PAGE, results.size())), "search_face_info", info);
    }

    private List<State.Photo> published() {
        List<State.Photo> list = new ArrayList<State.Photo>();
        for (State.Photo ph : state.photos.values()) {
            if (ph.published) {
                list.add(ph);
            }
        }
        return list;
    }

    private static <T> List<T> page(List<T> list, Map<String, String> p) {
        Integer page = toInt(p.get("page"));
        int from = Math.min(list.size(), (page == null ? 0 : page) * PAGE);
        return list.subList(from, Math.min(list.size(), from + PAGE));
    }

    private static double distance(State.Photo ph, double lat, double lng) {
        if (ph.authorLat == null || ph.authorLng == null) {
            return Double.MAX_VALUE;
        }
        double dx = (ph.authorLng - lng) * Math.cos(Math.toRadians(lat));
        double dy = ph.authorLat - lat;
        return dx * dx + dy * dy;
    }

    /** FaceLinkPictureModel items as the viewer me sees them. */
    private List<Object> items(List<State.Photo> photos, State.User me, String base) {
        List<Object> list = new ArrayList<Object>();
        for (State.Photo ph : photos) {
            State.User a = state.users.get(ph.uid);
            Map<String, Object> m = map("facelink_id", ph.nid, "facelink_title", ph.title,
                    "facelink_img", map("src", base + FILES + "field/image/" + ph.file),
                    "author_uid", a.uid, "author_name", a.name, "author_pic", base + FILES + a.head_pic,
                    "created_time", time(ph.created), "comment_count", ph.commentCount,
                    "like_counter", ph.likes.size(), "is_like", me != null && ph.likes.contains(me.uid) ? 1 : 0,
                    "is_follow", me != null && state.followees(me.uid).contains(a.uid) ? 1 : 0,
                    "follow_counter", state.followerCount(a.uid));
            m.put("facelink_related_nid", ph.relatedNid);
            m.put("facelink_similarity", ph.similarity);
            m.put("facelink_app", ph.app);
            m.put("facelink_tags", state.tagNames(ph));
            m.put("facelink_extra", ph.extra);
            m.put("facephoto", GSON.toJson(faceList(ph)));
            m.put("user_position", ph.authorLat == null || ph.authorLng == null ? "" : ph.authorLng + "," + ph.authorLat);
            m.put("pic_position", ph.picLat == null || ph.picLng == null ? "" : ph.picLng + "," + ph.picLat);
            list.add(m);
        }
        return list;
    }

    /** The photo's faces as FaceData. */
    private List<Object> faceList(State.Photo ph) {
        List<Object> list = new ArrayList<Object>();
        for (Integer id : ph.faceIds) {
            State.Face f = state.faces.get(id);
            list.add(map("face_id", f.faceId, "x_left", f.xLeft, "x_right", f.xRight, "y_top", f.yTop,
                    "y_bottom", f.yBottom, "confidence", f.confidence, "label", f.label, "x", f.x, "y", f.y));
        }
        return list;
    }

    private State.Photo photo(String nid) {
        State.Photo ph = state.photos.get(toInt(nid));
        return ph != null && ph.published ? ph : null;
    }

    private File crop(int faceId) {
        return new File(state.dataDir, "field/image/face/" + faceId + ".jpg");
    }

    private State.Session session(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("X-CSRF-TOKEN");
        State.Session s = token == null ? null : state.sessionByToken(token);
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (s == null && cookies != null) {
            for (String header : cookies) {
                for (String c : header.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(state.sessionName) && state.sessions.containsKey(kv[1])) {
                        s = state.sessions.get(kv[1]);
                    }
                }
            }
        }
        return s;
    }

    /** Query string and form body (url-encoded, multipart or a JSON object) fields. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        form(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[65536];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(body.toByteArray(), StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
                if (m.find()) {
                    String v = part.substring(head + 4);
                    v = v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v;
                    p.put(m.group(1), new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else if (type != null && type.startsWith("application/json")) {
            p.putAll(GSON.<Map<String, String>>fromJson(new String(body.toByteArray(), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() { }.getType()));
        } else {
            form(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
    }

    private static void file(HttpExchange ex, File f) throws IOException {
        if (!f.isFile()) {
            send(ex, 404, map("success", 0, "code", 404, "msg", "no such file"));
            return;
        }
        byte[] b = Files.readAllBytes(f.toPath());
        ex.getResponseHeaders().set("Content-Type", f.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
    }

    /** The web app's page (standin/webapp.html), naming the user of the session cookie. */
    private static void page(HttpExchange ex, State.User me) throws IOException {
        String html = new java.util.Scanner(StandInServer.class.getResourceAsStream("/standin/webapp.html"), "UTF-8")
                .useDelimiter("\\A").next();
        byte[] b = html.replace("{user}", me == null ? "未登录" : "已登录: " + me.name).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
    }

    private static void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] b = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }

    /** DrupalResponse envelopes. */
    private static Map<String, Object> ok(String msg, Object data) {
        return map("success", 1, "code", 0, "msg", msg, "data", data);
    }

    private static Map<String, Object> fail(String msg, Object data) {
        return map("success", 0, "code", 1, "msg", msg, "data", data);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static Integer toInt(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Double toDouble(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
