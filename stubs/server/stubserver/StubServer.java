// Stand-in for the app's REST server and the pincode lookup service: a small local HTTP server
// on the loopback address, answering /api/..., /postal/pincode/{pincode} and /images/{file}.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.UploadContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small stand-in for the app's server and pincode service. Start it with {@link #start(int)} (port
 * 0 picks a free port) or from the command line with the system property stub.port (default
 * 8080); the data file is stubs/data/seed.json under the working directory unless the property
 * stub.data names another, and its images folder sits next to it.
 */
public final class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;
    private final File images;

    /** The fields (query, form and multipart text parts) and file parts of one request. */
    static class Req {
        final Map<String, List<String>> fields = new LinkedHashMap<>();
        final List<FileItem> files = new ArrayList<>();

        String get(String name) {
            List<String> values = fields.get(name);
            return values == null ? "" : values.get(0);
        }

        List<String> all(String name) {
            return fields.containsKey(name) ? fields.get(name) : Collections.<String>emptyList();
        }

        FileItem file() {
            return files.isEmpty() ? null : files.get(0);
        }

        void add(String name, String value) {
            if (!fields.containsKey(name)) fields.put(name, new ArrayList<String>());
            fields.get(name).add(value);
        }
    }

    private StubServer(int port) throws IOException {
        File data = new File(System.getProperty("stub.data", "stubs/data/seed.json"));
        backend = new Backend(data.toPath());
        images = new File(data.getAbsoluteFile().getParentFile(), "images");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        File[] uploaded = backend.uploads.listFiles();
        if (uploaded != null) for (File f : uploaded) f.delete();
        backend.uploads.delete();
    }

    /** The last OTP made for the number, or null. */
    public String otpFor(String mobile) {
        return backend.otpFor(mobile);
    }

    /** The referral code of the user with that number, or null. */
    public String referralCodeOf(String mobile) {
        Backend.User u = backend.byMobile(mobile);
        return u == null ? null : u.referralCode;
    }

    /** The user id of the user with that number, or null. */
    public String userIdOf(String mobile) {
        Backend.User u = backend.byMobile(mobile);
        return u == null ? null : u.userId;
    }

    /** The user's stored device token ("" when none or after logout), or null for an unknown user. */
    public String deviceTokenOf(String userId) {
        Backend.User u = backend.byId(userId);
        return u == null ? null : u.deviceToken;
    }

    public static void main(String[] args) {
        StubServer server = start(Integer.getInteger("stub.port", 8080));
        System.out.println("Stub server on http://localhost:" + server.getPort() + "/ ("
                + InetAddress.getLoopbackAddress().getHostAddress() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            System.out.println(method + " " + ex.getRequestURI());
            Map<String, Object> answer = null;
            if (path.startsWith("/images/") && method.equals("GET")) {
                String name = path.substring("/images/".length());
                File f = new File(backend.uploads, name);
                if (!f.isFile()) f = new File(images, name);
                if (name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*") && f.isFile()) {
                    send(ex, 200, name.endsWith(".png") ? "image/png" : name.matches(".*\\.jpe?g") ? "image/jpeg"
                            : "application/octet-stream", Files.readAllBytes(f.toPath()));
                    return;
                }
            } else if (path.startsWith("/postal/pincode/") && method.equals("GET")) {
                answer = backend.pincode(path.substring("/postal/pincode/".length()));
            } else if (path.startsWith("/api/")) {
                answer = backend.api(method, path.substring("/api/".length()), parse(ex));
            }
            if (answer == null) sendJson(ex, 404, Backend.fail("Not found: " + method + " " + path));
            else sendJson(ex, 200, answer);
        } catch (Throwable e) {
            e.printStackTrace();
            sendJson(ex, 500, Backend.fail(e.toString()));
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, int code, Map<String, Object> answer) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads the query string, a form-urlencoded body or a multipart body. */
    private static Req parse(final HttpExchange ex) throws Exception {
        Req r = new Req();
        addPairs(r, ex.getRequestURI().getRawQuery());
        final String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null) return r;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            addPairs(r, new String(IOUtils.toByteArray(ex.getRequestBody()), StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            String length = ex.getRequestHeaders().getFirst("Content-Length");
            final long contentLength = length == null ? -1 : Long.parseLong(length);
            UploadContext context = new UploadContext() {
                public String getCharacterEncoding() {
                    return "UTF-8";
                }

                public String getContentType() {
                    return type;
                }

                public int getContentLength() {
                    return (int) contentLength;
                }

                public long contentLength() {
                    return contentLength;
                }

                public InputStream getInputStream() {
                    return ex.getRequestBody();
                }
            };
            for (List<FileItem> items : new FileUpload(new DiskFileItemFactory()).parseParameterMap(context).values()) {
                for (FileItem item : items) {
                    if (!item.isFormField()) {
                        r.files.add(item);
                        continue;
                    }
                    // String parts come JSON-encoded by the app's Gson converter ("\"Asha\"").
                    String value = item.getString("UTF-8");
                    r.add(item.getFieldName(), value.startsWith("\"") ? GSON.fromJson(value, String.class) : value);
                }
            }
        }
        return r;
    }

    /** Adds name=value pairs; empty pieces, as in a query that starts with "&", are skipped. */
    private static void addPairs(Req r, String pairs) throws IOException {
        if (pairs == null) return;
        for (String pair : pairs.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            r.add(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }
}
