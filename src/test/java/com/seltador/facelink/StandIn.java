package com.seltador.facelink;

import android.content.Context;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.CookieSyncManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.seltador.facelink.model.Login;
import com.seltador.facelink.util.LoginStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

import standin.android.MediaStoreProvider;

/**
 * Starts the stand-in server (stubs/server) once per test JVM, in a JVM of its own with the test
 * class path, on the ports the app calls (80, and 443 for its https calls). The hosts setting
 * (-Djdk.net.hosts.file=stubs/hosts) points the app's server names at it.
 */
public final class StandIn {
    public static final String TARGET = System.getProperty("standin.target", "target");
    public static final String KEYSTORE = TARGET + "/standin.jks";
    public static final String STOREPASS = "changeit";

    private StandIn() {
    }

    public static synchronized void start() throws Exception {
        // The app's face boxes pulse forever (FaceBoundaryView). Robolectric's own view animation
        // steps such an animation on every frame, so idling the main looper would never end; the
        // real view animation only runs when a view is drawn.
        ShadowView.setUseRealViewAnimations(true);
        // Android's media store, as the device has it (stubs/android).
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // A device's WebView, once created, allows CookieSyncManager.getInstance(); Robolectric's does not.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        if (listening(80)) {
            return;
        }
        if (!new File(KEYSTORE).exists()) {
            run(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-alias", "standin",
                    "-dname", "CN=api.example", "-ext", "SAN=dns:api.example,dns:server.example,dns:face-server.example,dns:app-server.example,dns:localhost", "-validity", "3650",
                    "-keystore", KEYSTORE, "-storepass", STOREPASS, "-keypass", STOREPASS);
        }
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "standin.server.StandInServer",
                "--http-port", "80", "--https-port", "443", "--keystore", KEYSTORE, "--storepass", STOREPASS,
                "--data", TARGET + "/standin-data");
        builder.redirectErrorStream(true);
        final Process process = builder.start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = out.readLine()) != null && !line.contains("STANDIN READY")) {
            System.out.println("[stand-in] " + line);
        }
        if (line == null) {
            throw new IllegalStateException("the stand-in server did not start");
        }
        Thread echo = new Thread(() -> {
            try {
                String l;
                while ((l = out.readLine()) != null) {
                    System.out.println("[stand-in] " + l);
                }
            } catch (Exception ignored) {
            }
        });
        echo.setDaemon(true);
        echo.start();
    }

    /** Debian's python3-skimage ships a photo with one face; taken from the package, not committed. */
    public static synchronized File facePhoto() throws Exception {
        File png = new File(TARGET + "/skimage/usr/lib/python3/dist-packages/skimage/data/astronaut.png");
        if (!png.exists()) {
            File dir = new File(TARGET + "/skimage");
            dir.mkdirs();
            run("bash", "-c", "cd " + dir.getAbsolutePath() + " && apt-get download -q python3-skimage"
                    + " && dpkg -x python3-skimage_*.deb .");
        }
        return png;
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 300);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("failed: " + String.join(" ", command));
        }
    }

    /** Form call to the stand-in as the given session (token may be null); answers the JSON reply. */
    public static JsonObject call(String url, String token, String... form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (token != null) {
            connection.setRequestProperty("X-CSRF-TOKEN", token);
        }
        if (form.length > 0) {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        boolean ok = connection.getResponseCode() < 400;
        try (java.io.InputStream in = ok ? connection.getInputStream() : connection.getErrorStream()) {
            return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Ends the session of token at the server, and drops the app's cookies of earlier sign-ins, which would stand in for it. */
    public static void endSession(String token) throws Exception {
        call("http://api.example/faceweb_new/user/logout", token);
        OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie();
    }

    /** E1: a new session of a seed user (alice/alice123, bob/bob123, carol/carol123). */
    public static JsonObject login(String user, String password) throws Exception {
        return call("http://face-server.example/faceweb_new/api/user/login", null, "username", user, "password", password);
    }

    /** Signs the app in as a seed user, as the login code does: stored login, token header, state 1. */
    public static Login signIn(Context context, String user, String password) throws Exception {
        return signIn(context, login(user, password));
    }

    /** Signs the app in as a new user that WeChat's sign-in code (a prefix of it) makes on the server. */
    public static Login signInNewUser(Context context, String codePrefix) throws Exception {
        return signIn(context, call("http://api.example/faceweb_new/csna/wechatplatform/callback?&a=facelink&code="
                + codePrefix + System.nanoTime(), null));
    }

    private static Login signIn(Context context, JsonObject reply) throws Exception {
        Login login = LoginStore.parseLogin(reply);
        LoginStore.saveLogin(login, context);
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-CSRF-TOKEN", login.getToken());
        OkGo.getInstance().addCommonHeaders(headers);
        InstaMaterialApplication.instance.setLoginState(1);
        return login;
    }

    /**
     * E15 then E19: publishes the face photo for the session of token; answers the upload reply
     * (nid, fid, facephoto). labels: "face_id,x,y,text;" or "".
     */
    public static JsonObject publishFacePhoto(String token, String title, String tagIds, String labels,
                                              String latitude, String longitude) throws Exception {
        JsonObject upload = uploadFacePhoto(token);
        publish(token, upload, title, tagIds, labels, latitude, longitude, "");
        return upload;
    }

    /** E15: uploads the one-face photo for the session of token; answers the reply (nid, fid, facephoto with face_id). */
    public static JsonObject uploadFacePhoto(String token) throws Exception {
        File photo = facePhoto();
        return call("http://api.example/faceweb_new/api/facelink/file_upload", token,
                "filename", "astronaut.png", "filepath", "public://field/image/astronaut.png",
                "file", Base64.getEncoder().encodeToString(Files.readAllBytes(photo.toPath())), "type", "release");
    }

    /**
     * E19: publishes an upload as the app does. labels: "face_id,x,y,text;" (face ids from the upload
     * reply) or ""; extra: Gson JSON of FacelinkExtra or "".
     */
    public static void publish(String token, JsonObject upload, String title, String tagIds, String labels,
                               String latitude, String longitude, String extra) throws Exception {
        JsonObject published = call("http://api.example/faceweb_new/api/facelink/addArticle", token,
                "title", title, "file_id", upload.get("fid").getAsString(), "app", "26", "related_nid", "",
                "nid", upload.get("nid").getAsString(), "similarity", "", "extra", extra, "tag_ids", tagIds,
                "device", "", "author_latitude", latitude, "author_longitude", longitude,
                "pic_latitude", latitude, "pic_longitude", longitude, "labels", labels);
        if (published.get("success").getAsInt() != 1) {
            throw new IllegalStateException("publish failed: " + published);
        }
    }

    /** Lets the clock and the main looper run until cond holds (the app's calls go over HTTP on other threads). */
    public static void await(java.util.concurrent.Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            if (cond.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting");
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
