/*
 * Replacement for the SDK server behind InfoBean.getSdkUrl(), which can't be had here: a small
 * working server on 127.0.0.1 for the two calls the app makes, "init" and "crash".
 * Run alone: java com.soldetix.sdkserver.SdkServer <port> [crash report file]
 */
package com.soldetix.sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SdkServer {

    /** Device values to the did given for them. */
    private final Map<String, String> dids = new HashMap<>();

    private final File crashFile;

    private SdkServer(File crashFile) {
        this.crashFile = crashFile;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "crash-reports.txt"));
    }

    public static HttpServer start(int port, File crashFile) throws IOException {
        final SdkServer sdkServer = new SdkServer(crashFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/init", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, sdkServer.init(readForm(exchange)));
            }
        });
        server.createContext("/crash", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, sdkServer.crash(readForm(exchange)));
            }
        });
        server.start();
        System.out.println("SDK server on http://127.0.0.1:" + port + "/, crash reports in " + crashFile.getAbsolutePath());
        return server;
    }

    /**
     * One did for each device: a did given before stands for its device, other values get the did
     * their device values had, or a new one.
     */
    private synchronized String init(Map<String, String> form) {
        if (isMissing(form.get("gameId")) || isMissing(form.get("channelId"))) {
            return "{\"code\":0,\"msg\":\"gameId or channelId missing\"}";
        }
        String imei = value(form, "imei");
        String did;
        if (dids.containsValue(imei)) {
            did = imei;
        } else {
            String device = imei + "|" + value(form, "oaid") + "|" + value(form, "androidId") + "|" + value(form, "mac");
            did = dids.get(device);
            if (did == null) {
                did = UUID.randomUUID().toString().replace("-", "");
                dids.put(device, did);
            }
        }
        return "{\"code\":1,\"result\":{\"did\":\"" + did + "\"}}";
    }

    private synchronized String crash(Map<String, String> form) throws IOException {
        String crashInfo = form.get("crashInfo");
        if (isMissing(crashInfo)) {
            return "{\"code\":0,\"msg\":\"crashInfo missing\"}";
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(crashFile, true), StandardCharsets.UTF_8)) {
            writer.write("----- crash, gameId " + value(form, "gameId") + "\n" + crashInfo + "\n");
        }
        return "{\"code\":1}";
    }

    private static boolean isMissing(String value) {
        return value == null || value.isEmpty() || "0".equals(value);
    }

    private static String value(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
