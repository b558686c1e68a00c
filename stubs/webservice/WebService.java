// A stand-in for the app's web service, for running and testing the app here. It answers the
// app's envelopes (POST /webservice/ on every host name, http on 127.0.0.1:80 and https on
// 127.0.0.1:443 for the same host names) from the data set in data.xml, keeps the users' writes
// in memory, and draws the images its data names (GET /images/<name>.png).
// Run it alone from the project folder:
//   java -cp <classes> -Djdk.net.hosts.file=stubs/hosts webservice.WebService
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class WebService {

    /** Where its files are, relative to the project folder (the working directory). */
    static final String DIR = "stubs/webservice/";
    static final Pattern IMAGE = Pattern.compile("/images/([A-Za-z0-9_.-]+)\\.png");

    private static boolean started;
    private static Store store;
    private static final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private static final Map<String, String> schemes = new ConcurrentHashMap<>();

    private WebService() {
    }

    /** Starts the servers once per JVM and returns when they listen; later calls return at once. */
    public static synchronized void start() {
        if (started) return;
        try {
            store = new Store(new File(DIR + "data.xml"));
            InetAddress local = InetAddress.getByName("127.0.0.1");
            HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 50);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            for (HttpServer server : new HttpServer[] {http, https}) {
                server.createContext("/", WebService::handle);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            }
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("the web service did not start: " + e, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("web service listening on 127.0.0.1:80 (http) and 127.0.0.1:443 (https)");
        Thread.currentThread().join();
    }

    /** TLS with the key pair of webservice.p12 (every host name in stubs/hosts). */
    private static SSLContext tls() throws Exception {
        char[] pass = "webservice".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "webservice.p12")) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            Matcher m = IMAGE.matcher(path);
            int code = 200;
            String type = "text/xml; charset=UTF-8";
            byte[] body;
            if (method.equals("POST") && path.startsWith("/webservice")) {
                body = answer(ex.getRequestBody().readAllBytes(), ex instanceof HttpsExchange ? "https" : "http")
                        .getBytes(StandardCharsets.UTF_8);
            } else if ((method.equals("GET") || method.equals("HEAD")) && m.matches()) {
                body = images.computeIfAbsent(m.group(1), WebService::png);
                type = "image/png";
            } else {
                code = 404;
                type = "text/plain; charset=UTF-8";
                body = "Not found\n".getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, method.equals("HEAD") ? -1 : body.length);
            if (!method.equals("HEAD")) ex.getResponseBody().write(body);
        }
    }

    /** A small placeholder: one fill, its colour computed from the name. */
    private static byte[] png(String name) {
        int w = 160, h = 120, hash = name.hashCode();
        int rgb = Color.HSBtoRGB((hash & 0xffff) / 65536f, 0.35f + ((hash >>> 16) & 0xff) / 800f, 0.85f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, rgb);
        img.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The scheme that the last request of each ID came over. */
    public static String scheme(String id) {
        return schemes.get(id);
    }

    /** The reply to one envelope, from the children of its Request ("null" and "" mean no value). */
    static String answer(byte[] envelope, String scheme) {
        Map<String, String> q = new HashMap<>();
        X x = new X();
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Node request = f.newDocumentBuilder().parse(new ByteArrayInputStream(envelope))
                    .getElementsByTagName("Request").item(0);
            for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element)) continue;
                String v = Store.line(n.getTextContent());
                q.put(((Element) n).getTagName(), v.equals("null") ? "" : v);
            }
        } catch (Exception e) {
            return x.v("ErrorMessage", "Bad request").done();
        }
        schemes.put(q.getOrDefault("ID", ""), scheme);
        synchronized (store) {
            try {
                new Replies(store, q, x).reply();
            } catch (RuntimeException e) {
                e.printStackTrace();
                return new X().v("ErrorMessage", "Server error: " + e).done();
            }
        }
        return x.done();
    }

    /** Writes a reply: one line, text escaped, no CDATA. */
    static final class X {
        final StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response>");

        X open(String tag) {
            b.append('<').append(tag).append('>');
            return this;
        }

        X close(String tag) {
            b.append("</").append(tag).append('>');
            return this;
        }

        /** A space between two elements, where the app reads children by position. */
        X sp() {
            b.append(' ');
            return this;
        }

        X v(String tag, Object value) {
            open(tag).b.append(Store.htmlEscape(Store.line(String.valueOf(value))));
            return close(tag);
        }

        /** A record: its tag, then pairs of child tag and value. */
        X rec(String tag, Object... pairs) {
            open(tag);
            for (int i = 0; i < pairs.length; i += 2) v((String) pairs[i], pairs[i + 1]);
            return close(tag);
        }

        String done() {
            return b.append("</Response>").toString();
        }
    }
}
