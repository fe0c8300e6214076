/*
 * Stand-in for the das2 servers the programs name (http://HOST/das/das2Server?DATASET), which
 * cannot be had.  It serves each data set from the text file DATASET.txt under the folder it is
 * given, over a plain text protocol of its own (no das2 streams), on the loopback address.
 *
 * Request:  GET /das/das2Server?DATASET&start_time=T0&end_time=T1   (URL-encoded times)
 * Answer:   a first line "ok", then the file's header lines and its rows with T0 <= time < T1;
 *           "nodata TEXT" when no row is in the range;
 *           "error TEXT" (HTTP 404 for an unknown data set, 400 for a request it cannot read).
 *
 * A data file holds "#" comments, header lines "key=value" and rows "TIME VALUE...", in time
 * order.  The header says what the data set is, for the client (DataSetDescriptor.create):
 *   type=vector    y units yUnits; a row is the time, y, then one value per plane in planes
 *   type=table     y tags yTags (units yUnits), z units zUnits; a row is the time, then one z
 *                  value per y tag, then as many for each plane in planes (e.g. planes=peaks)
 *   xTagWidth=4 s  and any other key=value (e.g. label=R!dJ, PLANE.label=Long.) are properties.
 */
package das2server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.das2.datum.Datum;
import org.das2.datum.TimeUtil;

public class Das2Server {

    private final Path root;

    public Das2Server(Path root) {
        this.root = root.toAbsolutePath().normalize();
    }

    /** Serves the data sets under root on the loopback address; port 0 takes a free port. */
    public static HttpServer start(Path root, int port) throws IOException {
        Das2Server das2 = new Das2Server(root);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/das/das2Server", das2::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: das2server.Das2Server DATA_FOLDER [PORT]");
            System.exit(1);
        }
        HttpServer server = start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("das2 server stand-in: http://127.0.0.1:" + server.getAddress().getPort() + "/das/das2Server");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            body = answer(exchange.getRequestURI().getRawQuery());
        } catch (IllegalArgumentException | ParseException | IOException e) {
            status = 400;
            body = "error " + e.getMessage() + "\n";
        }
        if (status == 200 && body.startsWith("error")) status = 404;
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /** the answer to "DATASET&start_time=T0&end_time=T1" */
    String answer(String query) throws ParseException, IOException {
        if (query == null) throw new IllegalArgumentException("no data set named");
        String[] parts = query.split("&");
        String dataSet = URLDecoder.decode(parts[0], "UTF-8");
        Map<String, String> args = new HashMap<>();
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            if (eq > 0) args.put(parts[i].substring(0, eq), URLDecoder.decode(parts[i].substring(eq + 1), "UTF-8"));
        }
        if (!args.containsKey("start_time") || !args.containsKey("end_time")) {
            throw new IllegalArgumentException("start_time and end_time are needed");
        }
        Datum start = TimeUtil.create(args.get("start_time"));
        Datum end = TimeUtil.create(args.get("end_time"));
        Path file = root.resolve(dataSet + ".txt").normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) return "error unknown data set: " + dataSet + "\n";

        StringBuilder header = new StringBuilder("ok\n");
        StringBuilder rows = new StringBuilder();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String t = line.trim();
            if (t.isEmpty() || t.startsWith("#")) continue;
            if (t.contains("=")) {
                header.append(t).append('\n');
                continue;
            }
            Datum time = TimeUtil.create(t.split("\\s+", 2)[0]);
            if (time.ge(end)) break;
            if (time.ge(start)) rows.append(t).append('\n');
        }
        if (rows.length() == 0) return "nodata no data in " + start + " to " + end + " for " + dataSet + "\n";
        return header.append(rows).toString();
    }
}
