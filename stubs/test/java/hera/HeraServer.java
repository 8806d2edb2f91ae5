/*
 * Stand-in for the platform server "hera", which cannot be had here (see README). It serves the
 * client's two calls on this machine; the JVM's proxy settings point the code's URLs at it. It
 * checks each signature with the app key of its settings and answers JSON in UTF-8, with no
 * charset in the Content-Type.
 */
package hera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HeraServer {
	// Its settings: the one app it knows, the channel's ids for it, and the player it vouches for.
	public static final int APP_ID = 1001;
	public static final String APP_KEY = "hera-app-key";
	public static final int PLAT_APP_ID = 540123;
	public static final int CPID = 20087;
	public static final int SERVER_ID = 2901;
	public static final String UIN = "30001";
	public static final String NICK_NAME = "萌仙玩家";

	/** Host and path of each request it was sent. */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private static HttpServer server;

	/** Starts it once on a free loopback port and points the JVM's HTTP proxy at it. */
	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", HeraServer::handle);
			server.start();
		}
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private static void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		requests.add(exchange.getRequestHeaders().getFirst("Host") + uri.getPath());
		Map<String, String> query = new HashMap<>();
		for (String pair : uri.getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		String appId = query.get("appId");
		String platformId = query.get("platformId");
		JSONObject answer = new JSONObject();
		try {
			if (uri.getPath().endsWith("/app/get_plat_app_id_key_and_ext")) {
				if (signed(query, appId + "#" + APP_KEY + "#" + platformId)) {
					answer.put("resultCode", 0).put("platAppId", PLAT_APP_ID).put("cpid", CPID).put("serverid", SERVER_ID);
				} else {
					answer.put("resultCode", -4);
				}
			} else if (uri.getPath().endsWith("/app/get_login_info")) {
				if (signed(query, appId + "#" + query.get("sessionId") + "#" + platformId + "#" + APP_KEY)) {
					answer.put("status", 0).put("uin", UIN).put("nickName", NICK_NAME);
				} else {
					answer.put("status", -4);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static boolean signed(Map<String, String> query, String text) throws IOException {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.valueOf(APP_ID).equals(query.get("appId"))
					&& String.format("%032x", new BigInteger(1, digest)).equals(query.get("signature"));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
