// Stand-in for the app's update server (http://updates.example/AppUpdate.php, not reachable here):
// answers GET /AppUpdate.php with {"status": 1, "<package>": {"redirect": 0, "update_version": N}}
// for each package name and newest version code in a properties file.
// Start: java -cp target/classes example.updates.UpdateServer PORT stubs/example/updates/versions.properties
package example.updates;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class UpdateServer implements HttpHandler {
    public final Properties versions = new Properties();

    public UpdateServer(String versionsFile) throws IOException {
        try (InputStream in = Files.newInputStream(Paths.get(versionsFile))) {
            versions.load(in);
        }
    }

    /** Starts serving on the loopback address; port 0 takes a free port. */
    public static HttpServer start(int port, String versionsFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/AppUpdate.php", new UpdateServer(versionsFile));
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StringBuilder json = new StringBuilder("{\"status\": 1");
        for (String packageName : versions.stringPropertyNames()) {
            json.append(", \"").append(packageName).append("\": {\"redirect\": 0, \"update_version\": ")
                    .append(Integer.parseInt(versions.getProperty(packageName).trim())).append('}');
        }
        byte[] body = json.append('}').toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("update server on http://127.0.0.1:" + server.getAddress().getPort() + "/AppUpdate.php");
    }
}
