// Stand-in for the Dorratia platform server and the game's version host (a sign-in and billing
// backend that can't be had here): a JDK HTTP server on 127.0.0.1, answers computed from what is posted.
package com.renlatro.dzdmq;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class PlatformServer {
    /** The game's version on the version host; 0 is a failed answer. */
    public static int xver = 9;
    /** Set only by a test's own call. */
    public static boolean isGamePay = false;
    /** How many of the next params requests fail; set only by a test's own call. */
    public static int failParams = 0;

    private static HttpServer server;
    private static int orderNo = 1000;

    /** Starts the server once and points ComConst.HOST and the SDK's hosts at it. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", PlatformServer::handle);
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("dzdmq.host", host);
        System.setProperty("dorratia.host", host);
        System.setProperty("dorratia.host.test", host);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer = null;
        try {
            answer = answer(path, body.isEmpty() ? new JSONObject() : new JSONObject(body));
        } catch (Exception e) {
            System.out.println("platform: " + path + " " + e);
        }
        byte[] bytes = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 400 : 200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static synchronized JSONObject answer(String path, JSONObject in) throws Exception {
        String game = in.optString("gameId");
        switch (path) {
            case "/ver/get":
                return new JSONObject().put("xver", xver);
            case "/sdk/params":
                if (failParams > 0) {
                    failParams--;
                    return null;
                }
                return new JSONObject().put("ProductCode", "pc" + game + in.getString("tsKey"))
                        .put("ProductKey", md5(game + in.getString("zoneKey") + in.getString("snKey")));
            case "/sdk/login": {
                String uid = in.getString("uid");
                String channel = in.getString("channelId");
                String openId = md5(game + ":" + uid).substring(0, 16);
                String snOpenId = channel + "_" + uid;
                JSONObject user = new JSONObject().put("uid", uid).put("channelId", channel);
                return new JSONObject().put("openId", openId).put("snOpenId", snOpenId)
                        .put("sign", md5(openId + snOpenId + in.getString("token")))
                        .put("snUserInfoJson", user.toString());
            }
            case "/sdk/order": {
                int amount = in.getInt("amount");
                return new JSONObject().put("serverID", in.getString("areaId"))
                        .put("serverName", in.optString("areaName"))
                        .put("gameRoleName", in.optString("roleName"))
                        .put("gameRoleId", in.optString("roleId"))
                        .put("gameUserLevel", in.optString("roleLevel", "0"))
                        .put("vipLevel", in.optString("vipGrade", "0"))
                        .put("cpOrderID", "DZ" + (++orderNo))
                        .put("goodsName", in.getString("productName"))
                        .put("count", 1)
                        .put("amount", amount)
                        .put("goodsID", in.getString("productId"))
                        .put("goodsDesc", in.optString("productDescribe"))
                        .put("price", amount)
                        .put("extrasParams", in.optString("extension"));
            }
            case "/sdk/isGamePay":
                return new JSONObject().put("isPay", isGamePay);
            default:
                return null;
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
