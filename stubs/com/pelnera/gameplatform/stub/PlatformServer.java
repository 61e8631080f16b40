// Stand-in for the platform's servers, which can't be had here: a small local HTTP server for the
// login verify, create order and tracking calls. start() returns its base URL
// "http://127.0.0.1:PORT/"; the app's paths are joined to it. Each request is printed and kept.
package com.pelnera.gameplatform.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The server binds port 0 on loopback, so the system picks a free port, and getBaseUrl works only
 * between start and stop. Login verify accepts any non-empty openid and answers code 0, with
 * open_id set to "p_" plus the openid and token set to the MD5 hex of "token_" plus the openid.
 * Create order accepts any money above zero and sets order_sign to the MD5 hex of the raw request
 * body. Rejected requests get an errorReport object with error_no 1, and any other method and path
 * pair gets a 404.
 */
public class PlatformServer {

    public static final String LOGIN_VERIFY_PATH = "/uc/login/verify";
    public static final String CREATE_ORDER_PATH = "/uc/pay/create_order";
    public static final String TRACK_PATH = "/track";

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return getBaseUrl();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Each request received so far, as "METHOD URI BODY".
     */
    public List<String> getRequests() {
        return requests;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        requests.add(method + " " + exchange.getRequestURI() + " " + body);
        System.out.println("PlatformServer: " + method + " " + exchange.getRequestURI() + " " + body);

        if ("POST".equals(method) && LOGIN_VERIFY_PATH.equals(path)) {
            send(exchange, 200, "application/json", loginVerify(body).toString());
        } else if ("POST".equals(method) && CREATE_ORDER_PATH.equals(path)) {
            send(exchange, 200, "application/json", createOrder(body).toString());
        } else if ("GET".equals(method) && TRACK_PATH.equals(path)) {
            send(exchange, 200, "text/plain", "ok");
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    private JsonObject loginVerify(String body) {
        JsonElement openidElement = parse(body).get("openid");
        String openid = openidElement == null || openidElement.isJsonNull() ? "" : openidElement.getAsString();
        if (openid.isEmpty()) {
            return error("openid_missing");
        }
        JsonObject result = new JsonObject();
        result.addProperty("open_id", "p_" + openid);
        result.addProperty("channel_openid", openid);
        result.addProperty("token", md5("token_" + openid));
        result.addProperty("code", 0);
        result.addProperty("msg", "ok");
        return result;
    }

    /**
     * An order needs a positive amount.
     */
    private JsonObject createOrder(String body) {
        JsonElement money = parse(body).get("money");
        if (money == null || money.isJsonNull() || !(Double.parseDouble(money.getAsString()) > 0)) {
            return error("money_invalid");
        }
        JsonObject result = new JsonObject();
        result.addProperty("payplat_order_id", "po_" + UUID.randomUUID().toString().replace("-", ""));
        result.addProperty("order_sign", md5(body));
        return result;
    }

    private static JsonObject error(String code) {
        JsonObject report = new JsonObject();
        report.addProperty("error_msg", code);
        report.addProperty("protocol_id", 0);
        report.addProperty("error_no", 1);
        JsonObject result = new JsonObject();
        result.add("errorReport", report);
        return result;
    }

    private JsonObject parse(String body) {
        try {
            JsonElement element = JsonParser.parseString(body);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            System.out.println("PlatformServer: body is not JSON: " + e.getMessage());
        }
        return new JsonObject();
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
