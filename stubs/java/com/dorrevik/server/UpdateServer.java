package com.dorrevik.server;

import com.dorrevik.util.CommonUtil;
import com.google.gson.Gson;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement for the SDK's update server, which can't be had here: on the JDK's HttpServer, on this machine's
 * loopback, it answers GET plugin/update for one app and serves that one plugin file under plugins/.
 */
public class UpdateServer {
    private final HttpServer server;

    public UpdateServer(int port, String appId, String appKey, File plugin, int version, int updateType) throws IOException {
        byte[] data = Files.readAllBytes(plugin.toPath());
        String checksum = CommonUtil.md5(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/plugin/update", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            Map<String, Object> body = new LinkedHashMap<>();
            String sign = CommonUtil.md5((appId + query.get("serverSeqNum") + appKey).getBytes(StandardCharsets.UTF_8));
            if (!sign.equals(query.get("sign"))) {
                body.put("code", 2001);
                body.put("msg", "sign error");
            } else {
                boolean newer = Integer.parseInt(query.getOrDefault("pluginVersion", "0")) < version;
                body.put("code", 2000);
                body.put("msg", "ok");
                body.put("status", newer ? 1 : 0);
                if (newer) {
                    body.put("version", version);
                    body.put("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/plugins/" + plugin.getName());
                    body.put("checksum", checksum);
                    body.put("updateType", updateType);
                }
            }
            send(exchange, 200, new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/plugins/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/plugins/" + plugin.getName());
            send(exchange, found ? 200 : 404, found ? data : new byte[0]);
        });
        server.start();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
