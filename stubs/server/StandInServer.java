/*
 * Stand-in for the program's servers, which can't be had: the material library
 * (s1/s3/s5.materials.example and s1.photomix.example: the home waterfall, the sticker, background,
 * frame, border, font, doodle and AI lists, and their zips and images), the ad server of the ad
 * layer (ads.zendanex.example: the app wall and banner lists) and the policy pages
 * (policy.example). A small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that
 * answers from the files under stubs/server/data; the setting instasquare.server
 * (util.ServerAddress) points the program at it. Requests are told apart by path and query alone:
 * the bodies that the program encrypts with the server's key are not read.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.UUID;

public class StandInServer {

    /** The data folder as seen from the project's root, where the build and the start run. */
    public static final String DATA_DIR = "stubs/server/data";

    private final File dataDir;
    private HttpServer http;

    public StandInServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Listens on 127.0.0.1 at port (0: any free one) and gives the port taken. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::answer);
        http.start();
        return http.getAddress().getPort();
    }

    /** The base to give the setting instasquare.server, e.g. "http://127.0.0.1:40123". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /**
     * A material list (data/lists/NAME.json for a path ending in NAME) in the form its client
     * reads: a GET, sent in the clear, gets {"status":1,"data":[groups]}; a POST, whose body is
     * encrypted, gets {"status":200,"data":"<5 characters><Base64 of [groups]>"}, the five
     * characters being skipped by the reader. A placement's ads (a path ending in /ads, the oid
     * in the query) come from data/ads/OID.json as {"ads":[...]}, a collage background asked for
     * by name (getBg?bg_name=NAME) from data/getBg/NAME. Any other path is a file under data/ (a
     * folder gives its index.html). In lists, a text value that starts with "/" is a
     * file of this server and is answered as a full URL.
     */
    private void answer(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            File list = new File(dataDir, "lists/" + name + ".json");
            if (!name.isEmpty() && list.isFile()) {
                String groups = withBase(read(list), exchange);
                if ("POST".equals(exchange.getRequestMethod())) {
                    String encoded = Base64.getEncoder().encodeToString(groups.getBytes(StandardCharsets.UTF_8));
                    String prefix = UUID.randomUUID().toString().substring(0, 5);
                    send(exchange, 200, "application/json", ("{\"status\":200,\"data\":\"" + prefix + encoded + "\"}").getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json", ("{\"status\":1,\"data\":" + groups + "}").getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (name.equals("ads")) {
                File ads = new File(dataDir, "ads/" + queryParameter(exchange, "oid") + ".json");
                String body = ads.isFile() && inData(ads) ? withBase(read(ads), exchange) : "[]";
                send(exchange, 200, "application/json", ("{\"ads\":" + body + "}").getBytes(StandardCharsets.UTF_8));
                return;
            }
            File file = name.equals("getBg") ? new File(dataDir, "getBg/" + queryParameter(exchange, "bg_name")) : new File(dataDir, path);
            if (file.isDirectory()) {
                file = new File(file, "index.html");
            }
            if (!file.isFile() || !inData(file)) {
                send(exchange, 404, "text/plain", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private boolean inData(File file) throws IOException {
        return file.getCanonicalPath().startsWith(dataDir.getCanonicalPath() + File.separator);
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
    }

    /** Text values that start with "/" become URLs on the host the request was sent to. */
    private String withBase(String json, HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = host == null ? getBaseUrl() : "http://" + host;
        return json.replace("\"/", "\"" + base + "/");
    }

    private static String queryParameter(HttpExchange exchange, String key) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(key)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return "";
    }

    private static String contentType(String fileName) {
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png":
                return "image/png";
            case "zip":
                return "application/zip";
            case "ttf":
                return "font/ttf";
            case "html":
                return "text/html; charset=utf-8";
            case "json":
                return "application/json";
            default:
                return "application/octet-stream";
        }
    }

    /** The whole body with its length, which the downloaders compare with what they read. */
    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Runs the server until the process is ended: args[0] the port (0 or none: any free one),
     * args[1] the data folder (else stubs/server/data). Prints the base URL on its first line.
     */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File(args.length > 1 ? args[1] : DATA_DIR));
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getBaseUrl());
    }
}
