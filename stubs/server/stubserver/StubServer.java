/*
 * Stand-in for the app's server (phoneMobile.do) on 127.0.0.1:8988, for the tests and the start command.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server (test scope): answers every phoneMobile.do act from an in-memory store loaded from
 * {@code <stub.data>/content.json} and serves the files under {@code <stub.data>/static/}. Listens on 127.0.0.1:8988;
 * the host names the app uses are pointed at this machine by a hosts file. The Host header is ignored.
 */
public class StubServer {
    public static final int PORT = 8988;
    private static HttpServer server;
    private static volatile Store store;

    /**
     * Starts the server once (later calls do nothing) and returns. Each Robolectric sandbox loads this
     * class anew: the running server is kept in the system properties, and a sandbox takes the port over.
     */
    public static synchronized void start() {
        Object running = System.getProperties().get(StubServer.class.getName());
        if (server != null && running == server) {
            return;
        }
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        if (store == null) {
            reset();
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.getProperties().put(StubServer.class.getName(), server);
        server.createContext("/", StubServer::handle);
        // the dispatcher thread inherits the daemon flag: started from a daemon thread it does not keep the JVM alive
        Thread t = new Thread(server::start);
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Reloads the store from the data file (drops every change and upload). */
    public static synchronized void reset() {
        Store s = new Store(dataDir());
        s.load();
        store = s;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server on http://127.0.0.1:" + PORT + " data " + dataDir().getAbsolutePath());
        Thread.currentThread().join();
    }

    static File dataDir() {
        return new File(System.getProperty("stub.data", "stubs/server-data"));
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<String, String>();
            Map<String, byte[]> files = new HashMap<String, byte[]>();
            if (path.startsWith("/static/")) {
                byte[] b = store.staticFile(path.substring("/static/".length()));
                if (b == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path, b), b);
                }
                return;
            }
            if (!path.equals("/phoneMobile.do")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
                if (m.find()) {
                    multipart(body, m.group(1), p, files);
                }
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            String act = p.get("act");
            if ("instructions".equals(act)) {
                send(ex, 200, "text/html;charset=utf-8", store.staticFile("instructions.html"));
                return;
            }
            JsonObject r;
            try {
                r = store.call(act == null ? "" : act, p, files);
            } catch (Store.Fail f) {
                r = new JsonObject();
                r.addProperty("errorCode", f.code);
                r.addProperty("errorInfo", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = new JsonObject();
                r.addProperty("errorCode", "500");
                r.addProperty("errorInfo", "服务器内部错误");
            }
            send(ex, 200, "application/json;charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }

    private static String contentType(String path, byte[] b) {
        String n = path.toLowerCase();
        if (n.endsWith(".html")) return "text/html;charset=utf-8";
        if (n.endsWith(".wav")) return "audio/wav";
        if (b.length > 1 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (n.endsWith(".png") || n.contains("/upload/") || n.startsWith("upload/")) return "image/png";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int hdrEnd = indexOf(body, blank, start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) {
                break;
            }
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            Matcher m = name.matcher(headers);
            if (m.find()) {
                if (headers.contains("filename=")) {
                    files.put(m.group(1), content);
                } else {
                    p.put(m.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] read(File f) {
        try {
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
