package util;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Test helper: serves a folder on 127.0.0.1 with the JDK's HttpServer. Files are sent as they
 * are, folders as an HTML page linking their entries, anything else as 404.
 */
public class LocalWebServer implements AutoCloseable {

    private final HttpServer server;

    public LocalWebServer(File root) throws IOException {
        this(root, 0);
    }

    /** Serves root on the given port, 0 for any free one. */
    public LocalWebServer(File root, int port) throws IOException {
        // Bound to loopback only. A backlog of 0 lets the system choose its default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One context on "/" handles every path.
        server.createContext("/", ex -> serve(root, ex));
        server.start();
    }

    /** @return "http://127.0.0.1:port" */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** @return a port on 127.0.0.1 that nothing listens on */
    public static int closedPort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static void serve(File root, HttpExchange ex) throws IOException {
        File f = new File(root, ex.getRequestURI().getPath());
        byte[] body;
        int status = 200;
        if (f.isFile()) {
            body = Files.readAllBytes(f.toPath());
            // Only .html files get a Content-Type; other files are sent without one.
            if (f.getName().endsWith(".html")) {
                ex.getResponseHeaders().add("Content-Type", "text/html");
            }
        } else if (f.isDirectory()) {
            StringBuilder page = new StringBuilder("<html><body>\n");
            // Entries come in File.list order, which is not sorted.
            for (String name : f.list()) {
                page.append("<a href=\"").append(name).append("\">").append(name).append("</a><br>\n");
            }
            body = page.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "text/html");
        } else {
            body = "not here".getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        ex.getResponseHeaders().add("X-Served-By", "LocalWebServer");
        // A length of 0, as for an empty file, makes HttpServer send a chunked body instead of a
        // fixed length.
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    public void close() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }
}
