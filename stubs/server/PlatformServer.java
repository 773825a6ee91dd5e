/*
 * Stand-in for the platform's and the recommendations' web services, which can't be reached from
 * here: a small HTTP server on 127.0.0.1 port 80 (stubs/hosts points the code's host names at it).
 * It answers down.json from the client version and APK that it holds, serves that APK, and answers
 * advert for the channels that it holds (404 for others).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PlatformServer {
    public static final String CLIENT_PATH = "/download/client.apk";

    private final HttpServer server;

    /** clientApk null: the platform has no client, and down.json answers a non-zero code. */
    public PlatformServer(int clientVersion, byte[] clientApk, Map<String, String> adverts) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/api/v2/tv/sdk/down.json", exchange -> {
            String host = exchange.getRequestHeaders().getFirst("Host");
            String body = clientApk == null ? "{\"code\":1}"
                    : "{\"code\":0,\"ext\":{\"new_version\":" + clientVersion
                    + ",\"download_url\":\"http://" + host + CLIENT_PATH + "\"}}";
            send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext(CLIENT_PATH, exchange -> send(exchange, clientApk == null ? 404 : 200, clientApk));
        server.createContext("/api1/tvgame/advert", exchange -> {
            String advert = null;
            String query = exchange.getRequestURI().getQuery();
            for (String param : query == null ? new String[0] : query.split("&")) {
                if (param.startsWith("channel=")) {
                    advert = adverts.get(param.substring("channel=".length()));
                }
            }
            send(exchange, advert == null ? 404 : 200, advert == null ? null : advert.getBytes(StandardCharsets.UTF_8));
        });
        server.start();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public void stop() {
        server.stop(0);
    }
}
