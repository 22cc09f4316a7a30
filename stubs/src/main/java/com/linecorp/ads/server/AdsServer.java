package com.linecorp.ads.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the ads SDK's server: a small HTTP server on loopback. Each form POST it receives
 * is recorded (path and fields, in order) and answered with a JSON object made from it: the
 * path, the fields, and how many reports that path has had.
 */
public class AdsServer {

    private final HttpServer server;
    private final BlockingQueue<Map<String, String>> received = new LinkedBlockingQueue<Map<String, String>>();
    private final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();

    /** Starts on 127.0.0.1 at port (0 picks a free one). */
    public AdsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /** The address to give the app as its ads server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The next report received (fields plus "path"), waiting up to five seconds; null if none came. */
    public Map<String, String> nextReport() throws InterruptedException {
        return received.poll(5, TimeUnit.SECONDS);
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> report = new LinkedHashMap<String, String>();
        report.put("path", path);
        for (String pair : read(exchange.getRequestBody()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                report.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        int count;
        synchronized (counts) {
            count = counts.containsKey(path) ? counts.get(path) + 1 : 1;
            counts.put(path, count);
        }
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> field : report.entrySet()) {
            json.append('"').append(escape(field.getKey())).append("\":\"").append(escape(field.getValue())).append("\",");
        }
        json.append("\"count\":").append(count).append('}');
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        received.add(report);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
