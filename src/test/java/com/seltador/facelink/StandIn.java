package com.seltador.facelink;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Starts the stand-in server (stubs/server) once per test JVM, in a JVM of its own with the test
 * class path, on the ports the app calls (80, and 443 for the one https call). The hosts setting
 * (-Djdk.net.hosts.file=stubs/hosts) points the app's server names at it.
 */
public final class StandIn {
    public static final String TARGET = System.getProperty("standin.target", "target");
    public static final String KEYSTORE = TARGET + "/standin.jks";
    public static final String STOREPASS = "changeit";

    private StandIn() {
    }

    public static synchronized void start() throws Exception {
        if (listening(80)) {
            return;
        }
        if (!new File(KEYSTORE).exists()) {
            run(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-alias", "standin",
                    "-dname", "CN=api.example", "-ext", "SAN=dns:api.example,dns:localhost", "-validity", "3650",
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
}
