/*
 * Serves every path through one handler that records the request, merges query parameters with the
 * form or multipart body into one map, and then answers the token endpoint, refuses calls without
 * a known Bearer token, checks receivers and picks a canned JSON reply by exact path. Token,
 * friend, agreement and counter state lives in the instance and is only touched under its lock,
 * since handle, reset, addTokens and addFriend are all synchronized. The recorded list has its own
 * lock, so requests() hands out copies. Any exception while handling becomes a 500 reply, and each
 * exchange is closed afterwards.
 */
package com.kakao.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the Kakao game servers (auth, API, story, leaderboard) that the com.kakao.api SDK
 * talks to. It listens on 127.0.0.1 on a free port; the SDK finds it through the system property
 * "kakao.sandbox.url" (set by {@link #shared()}), under the paths /auth, /api, /story and /game.
 *
 * Every request is recorded (method, path, form or query parameters, multipart part names and
 * file names, Authorization) for the caller to read. Replies are built from what was sent:
 * the token endpoint issues a fresh token pair for an authorization code or a known refresh token;
 * API calls need a Bearer token the server issued or was given with {@link #addTokens}, and logout
 * and unregister revoke that token and its refresh token. Messages and invites go only to the
 * user's friends (app friends or friends); any other receiver is refused.
 */
public class KakaoStandInServer {

    /** One recorded request. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String authorization;

        Request(String method, String path, Map<String, String> params, String authorization) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.authorization = authorization;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    private static KakaoStandInServer shared;

    private final HttpServer server;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    /** Each valid access token with the refresh token issued beside it. */
    private final Map<String, String> accessTokens = new HashMap<String, String>();
    private final Set<String> refreshTokens = new HashSet<String>();
    private final JSONArray appFriends = new JSONArray();
    private final JSONArray friends = new JSONArray();
    private int issued;
    private int uploads;
    private boolean agreed;

    public KakaoStandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                reply(exchange, 500, "{\"status\":-500,\"message\":\"" + e + "\"}");
            } finally {
                exchange.close();
            }
        });
        server.start();
        reset();
    }

    /**
     * The server of this JVM, started on first use; points "kakao.sandbox.url" at it. The SDK reads
     * that property once, so everything in one JVM shares this server.
     */
    public static synchronized KakaoStandInServer shared() throws IOException {
        if (shared == null) {
            shared = new KakaoStandInServer();
            System.setProperty("kakao.sandbox.url", shared.baseUrl());
        }
        return shared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Forgets requests, tokens and the agreement, and restores the user's friends. */
    public synchronized void reset() {
        requests.clear();
        accessTokens.clear();
        refreshTokens.clear();
        agreed = false;
        while (appFriends.length() > 0) appFriends.remove(0);
        while (friends.length() > 0) friends.remove(0);
        addFriend(true, "2001", "b", 10);
        addFriend(false, "3001", "c", 0);
    }

    /** Accepts this token pair as already issued. */
    public synchronized void addTokens(String accessToken, String refreshToken) {
        accessTokens.put(accessToken, refreshToken);
        refreshTokens.add(refreshToken);
    }

    /** Adds a friend of the user: an app friend (with a leaderboard score) or a plain one. */
    public synchronized void addFriend(boolean appFriend, String userId, String nickname, int score) {
        try {
            JSONObject friend = new JSONObject().put("user_id", userId).put("nickname", nickname);
            if (appFriend) {
                appFriends.put(friend.put("score", score));
            } else {
                friends.put(friend.put("supported_device", true));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    /** The paths requested so far, in order. */
    public List<String> paths() {
        List<String> paths = new ArrayList<String>();
        for (Request request : requests()) paths.add(request.path);
        return paths;
    }

    /** The last request to the path, or null. */
    public Request last(String path) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) return all.get(i);
        }
        return null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException, JSONException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/")) {
            parseMultipart(new String(body, StandardCharsets.ISO_8859_1), params);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        requests.add(new Request(method, path, params, authorization));

        if (path.equals("/auth/oauth/token")) {
            token(exchange, params);
            return;
        }
        String token = (authorization != null && authorization.startsWith("Bearer ")) ? authorization.substring(7) : null;
        if (token == null || !accessTokens.containsKey(token)) {
            reply(exchange, 401, "{\"status\":-401,\"message\":\"invalid access token\"}");
            return;
        }
        if ((path.equals("/api/chats/link_v3.json") || path.startsWith("/game/messages_v3/")) && !isFriend(params.get("receiver_id"))) {
            reply(exchange, 400, "{\"status\":-31,\"message\":\"unknown receiver\"}");
            return;
        }
        JSONObject ok = new JSONObject().put("status", 0);
        switch (path) {
            // Every valid token gets the same user here, 1001 named "me" with an empty image URL,
            // where the Kakao API answers for the user the token belongs to.
            case "/api/users/me.json":
                ok.put("user_id", "1001").put("hashed_talk_user_id", "h1001").put("nickname", "me").put("profile_image_url", "");
                break;
            case "/api/friends.json":
                ok.put("app_friends_info", appFriends).put("friends_info", friends);
                break;
            case "/api/chats/link_v3.json":
                ok.put("receiver_id", params.get("receiver_id"));
                break;
            case "/api/upload/image.json":
                String fileName = params.get("file.filename");
                ok.put("access_key", "k" + (++uploads)).put("info", new JSONObject().put("original", new JSONObject().put("filename", fileName)));
                break;
            case "/api/agreement.json":
                if (method.equals("POST")) {
                    agreed = true;
                } else {
                    ok.put("agreementPopup", agreed ? "n" : "y").put("agreement", new JSONObject().put("terms", "required"));
                }
                break;
            case "/api/users/logout.json":
            case "/api/users/unregister.json":
                refreshTokens.remove(accessTokens.remove(token));
                break;
            case "/api/users/join.json":
            case "/story/story/profile.json":
                break;
            case "/story/story_feed.json":
                ok.put("story_feed", new JSONArray().put(new JSONObject().put("scrap", "scrap1").put("enabled", true).put("message", "feed message")));
                break;
            case "/story/story/post.json":
                ok.put("message", params.get("message")).put("scrap", params.get("scrap"));
                break;
            case "/game/user.json":
                ok.put("user_id", "1001").put("server_time", System.currentTimeMillis() / 1000);
                break;
            case "/game/friends.json":
                ok.put("app_friends", appFriends).put("friends", friends);
                break;
            case "/game/messages.json":
                ok.put("messages", new JSONArray());
                break;
            case "/game/messages_v3/game.json":
            case "/game/messages_v3/invite.json":
                ok.put("receiver_id", params.get("receiver_id")).put("message_sent_at", String.valueOf(System.currentTimeMillis() / 1000));
                break;
            default:
                reply(exchange, 404, "{\"status\":-404,\"message\":\"no such path\"}");
                return;
        }
        reply(exchange, 200, ok.toString());
    }

    private boolean isFriend(String userId) throws JSONException {
        for (JSONArray list : new JSONArray[] { appFriends, friends })
            for (int i = 0; i < list.length(); i++)
                if (list.getJSONObject(i).getString("user_id").equals(userId)) return true;
        return false;
    }

    private void token(HttpExchange exchange, Map<String, String> params) throws IOException, JSONException {
        String grant = params.get("grant_type");
        // Any non-empty code is accepted, as often as it is sent, and client_id and redirect_uri
        // are not checked, whereas an OAuth 2.0 server accepts only a code it issued, and only
        // once.
        boolean valid = ("authorization_code".equals(grant) && params.get("code") != null && !params.get("code").isEmpty())
                || ("refresh_token".equals(grant) && refreshTokens.remove(params.get("refresh_token")));
        if (!valid) {
            reply(exchange, 400, "{\"error\":\"invalid_grant\"}");
            return;
        }
        issued++;
        String accessToken = "AT" + issued;
        String refreshToken = "RT" + issued;
        accessTokens.put(accessToken, refreshToken);
        refreshTokens.add(refreshToken);
        reply(exchange, 200, new JSONObject().put("access_token", accessToken).put("refresh_token", refreshToken).toString());
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

    /** Text parts are recorded by name; a file part as "name.filename" and "name.size". */
    private static void parseMultipart(String body, Map<String, String> params) {
        for (String part : body.split("\r\n--")) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            Matcher m = PART_NAME.matcher(part.substring(0, headerEnd));
            if (!m.find()) continue;
            String content = part.substring(headerEnd + 4);
            if (m.group(2) != null) {
                params.put(m.group(1) + ".filename", m.group(2));
                params.put(m.group(1) + ".size", String.valueOf(content.length()));
            } else {
                params.put(m.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
