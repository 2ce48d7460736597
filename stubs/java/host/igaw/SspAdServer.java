// Stand-in for the IGAWorks SSP ad server: a loopback HTTP server on a free port. It answers the
// SDK's mediation request (GET /ssp/ad) from a small placement table, serves a generated creative
// image, and records every request (tracking hits included) for the caller to read. Point the SDK
// at it with the system property igaw.ssp.server.url (see start()).
package host.igaw;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Binds the loopback address on port 0 so the system picks a free port, then sends every path to
 * handle, which logs path and raw query under the object's lock before answering. /ssp/ad returns
 * a fixed JSON mediation list for the placement_id parameter, with an empty list when the id is
 * missing or unknown; /img/ paths get a 16x16 PNG whose colour is the low 24 bits of the path's
 * hash code; tracking, landing, disclaimer and video paths get "ok"; anything else gets 404 with
 * no body.
 */
public class SspAdServer {
    private final HttpServer server;
    private final List<String> requests = new ArrayList<String>();
    public final String baseUrl;

    private SspAdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts a server and sets igaw.ssp.server.url to it. */
    public static SspAdServer start() throws IOException {
        SspAdServer s = new SspAdServer();
        System.setProperty("igaw.ssp.server.url", s.baseUrl);
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** Path and query of each request so far, in arrival order. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    /** Requests whose path starts with the prefix. */
    public synchronized List<String> requests(String prefix) {
        List<String> hits = new ArrayList<String>();
        for (String r : requests)
            if (r.startsWith(prefix))
                hits.add(r);
        return hits;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        synchronized (this) {
            requests.add(query == null ? path : path + "?" + query);
        }
        byte[] body;
        String type = "text/plain";
        if (path.equals("/ssp/ad")) {
            body = mediation(param(query, "placement_id")).getBytes("UTF-8");
            type = "application/json";
        } else if (path.startsWith("/img/")) {
            body = png(path.hashCode());
            type = "image/png";
        } else if (path.startsWith("/track/") || path.equals("/landing") || path.equals("/disclaimer") || path.startsWith("/video/")) {
            body = "ok".getBytes("UTF-8");
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String param(String query, String name) throws IOException {
        if (query != null)
            for (String pair : query.split("&"))
                if (pair.startsWith(name + "="))
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
        return "";
    }

    /** The ordered networks for a placement: 1 IGAW, 2 Cauly, 3 Facebook, 4 Mezzo. */
    private String mediation(String p) {
        String entries;
        switch (p) {
            case "igaw-banner":
                entries = igaw(p, 0, "\"iconUrl\":\"" + baseUrl + "/img/icon.png\",\"adLabel\":\"" + baseUrl + "/img/label.png\","
                        + "\"items\":[{\"token\":\"" + p + "\",\"slot\":0,\"pageCount\":1}]");
                break;
            case "igaw-interstitial":
                entries = igaw(p, 0, null);
                break;
            case "igaw-video":
                entries = igaw(p, 1, null);
                break;
            case "mediation-banner":
                entries = network(3, p) + "," + network(4, p) + "," + network(2, p);
                break;
            case "cauly-interstitial":
                entries = network(2, p);
                break;
            default:
                entries = "";
        }
        return "{\"placement_id\":\"" + p + "\",\"mediation\":[" + entries + "]}";
    }

    private static String network(int adType, String p) {
        return "{\"adType\":" + adType + ",\"adUnitId\":\"" + p + "-" + adType + "\"}";
    }

    private String igaw(String p, int video, String extra) {
        String b = baseUrl;
        String images = "\"" + b + "/img/ad.png\"" + (extra != null ? ",\"" + b + "/img/ad2.png\"" : "");
        return "{\"adType\":1,\"adUnitId\":\"" + p + "\",\"ads\":[{\"imageUrls\":[" + images + "],"
                + "\"linkUrl\":\"" + b + "/landing\",\"impressionUrl\":\"" + b + "/track/imp?p=" + p + "\","
                + "\"clickUrls\":[\"" + b + "/track/click?p=" + p + "\"],\"trackingUrls\":[],"
                + "\"disclaimer\":\"" + b + "/disclaimer\",\"width\":0,\"height\":0,\"videoEnabled\":" + video + ","
                + "\"videoUrl\":\"" + (video != 0 ? b + "/video/ad.mp4" : "") + "\",\"rewardType\":\"coin\",\"rewardAmount\":10"
                + (extra != null ? "," + extra : "") + "}]}";
    }

    /** A 16x16 PNG of one solid colour chosen by the seed. */
    private static byte[] png(int seed) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(seed & 0xFFFFFF);
        for (int x = 0; x < 16; x++)
            for (int y = 0; y < 16; y++)
                img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
