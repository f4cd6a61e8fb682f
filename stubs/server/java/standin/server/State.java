// Stand-in for the FaceLink app's backend: the server's in-memory state (users, sessions, photos,
// faces, comments, likes, follows, tags, chat letters, app releases), first filled from /standin/seed.json on the class path.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class State {

    static class User {
        int uid;
        String name;
        String password;
        String head_pic;
        String wechatCode;
        String nick_name, sex, background;
        Integer city;
    }

    static class Session {
        String sessid;
        String token;
        int uid;
    }

    static class Photo {
        int nid;
        int fid;
        int uid;
        String file;
        boolean published;
        long created;
        String title = "";
        List<Integer> tagIds = new ArrayList<Integer>();
        String extra = "";
        String device = "";
        String app;
        Integer relatedNid;
        Integer similarity;
        Double authorLat, authorLng, picLat, picLng;
        int commentCount;
        Set<Integer> likes = new HashSet<Integer>();
        List<Integer> faceIds = new ArrayList<Integer>();
    }

    static class Face {
        int faceId;
        int nid;
        int xLeft, xRight, yTop, yBottom;
        double confidence;
        String label = "";
        int x, y;
        int number;
    }

    static class Release {
        String channel;
        int versionCode;
        String versionName;
        String file;
        String updateContent;
    }

    static class Comment {
        int cid;
        int nid;
        int uid;
        String text;
        long created;
    }

    /** A private letter; read once it has been given to its addressee. */
    static class Letter {
        int id;
        int sender;
        int addressee;
        String text;
        long created;
        boolean read;
    }

    final File dataDir;
    final String sessionName;
    final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    final Map<String, Session> sessions = new HashMap<String, Session>();
    final Map<Integer, Photo> photos = new LinkedHashMap<Integer, Photo>();
    final Map<Integer, Face> faces = new LinkedHashMap<Integer, Face>();
    final List<Comment> comments = new ArrayList<Comment>();
    final Map<Integer, Set<Integer>> follows = new HashMap<Integer, Set<Integer>>();
    final Map<Integer, String> tags = new LinkedHashMap<Integer, String>();
    final List<Release> releases = new ArrayList<Release>();
    final JsonArray provinces;
    final List<Letter> letters = new ArrayList<Letter>();
    int nextLetterId = 1;
    int nextUid = 1, nextNid = 1, nextFid = 1, nextFaceId = 1, nextCid = 1;
    private final SecureRandom random = new SecureRandom();

    State(File dataDir) throws Exception {
        this.dataDir = dataDir;
        this.sessionName = "SESS" + hex(16);
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                State.class.getResourceAsStream("/standin/seed.json"), "UTF-8")).getAsJsonObject();
        Gson gson = new Gson();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = gson.fromJson(e, User.class);
            users.put(u.uid, u);
            nextUid = Math.max(nextUid, u.uid + 1);
            avatar(u);
        }
        for (JsonElement e : seed.getAsJsonArray("tags")) {
            JsonObject t = e.getAsJsonObject();
            tags.put(t.get("tag_id").getAsInt(), t.get("tag_name").getAsString());
        }
        provinces = seed.getAsJsonArray("provinces");
        for (JsonElement e : seed.getAsJsonArray("releases")) {
            releases.add(gson.fromJson(e, Release.class));
        }
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    Session newSession(User u) {
        Session s = new Session();
        s.sessid = hex(16);
        s.token = hex(16);
        s.uid = u.uid;
        sessions.put(s.sessid, s);
        return s;
    }

    Session sessionByToken(String token) {
        for (Session s : sessions.values()) {
            if (s.token.equals(token)) {
                return s;
            }
        }
        return null;
    }

    User userByName(String name) {
        for (User u : users.values()) {
            if (u.name.equals(name)) {
                return u;
            }
        }
        return null;
    }

    User wechatUser(String code) {
        for (User u : users.values()) {
            if (code.equals(u.wechatCode)) {
                return u;
            }
        }
        User u = new User();
        u.uid = nextUid++;
        u.name = "微信用户" + u.uid;
        u.wechatCode = code;
        u.head_pic = "pictures/picture-" + u.uid + ".png";
        users.put(u.uid, u);
        avatar(u);
        return u;
    }

    private void avatar(User u) {
        File f = new File(dataDir, u.head_pic);
        if (!f.exists()) {
            f.getParentFile().mkdirs();
            Faces.drawAvatar(f, u.uid);
        }
    }

    Set<Integer> followees(int uid) {
        Set<Integer> s = follows.get(uid);
        if (s == null) {
            s = new HashSet<Integer>();
            follows.put(uid, s);
        }
        return s;
    }

    int followerCount(int uid) {
        int n = 0;
        for (Set<Integer> s : follows.values()) {
            if (s.contains(uid)) {
                n++;
            }
        }
        return n;
    }

    /** The newest release for a channel (releases without a channel are for every channel), or null. */
    Release newestRelease(String channel) {
        Release newest = null;
        for (Release r : releases) {
            if ((r.channel == null || r.channel.equals(channel)) && (newest == null || r.versionCode > newest.versionCode)) {
                newest = r;
            }
        }
        return newest;
    }

    String tagNames(Photo p) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : p.tagIds) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(tags.get(id));
        }
        return sb.toString();
    }
}
