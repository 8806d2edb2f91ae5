/*
 * Stand-in for the platform server "hera", which cannot be had here (see README). It serves the
 * client's two calls on this machine over HTTPS, with a certificate for the code's host names that
 * keytool makes at start and that the JVM's HTTPS then trusts; the JVM's HTTPS proxy settings point
 * the code's URLs at its tunnel. It checks each signature with the app key of its settings and
 * answers JSON in UTF-8, with no charset in the Content-Type.
 */
package hera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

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
	private static HttpsServer server;
	private static ServerSocket tunnel;

	/** Starts it once on free loopback ports and points the JVM's HTTPS proxy at its tunnel. */
	public static synchronized void start() throws IOException {
		if (server == null) {
			SSLContext tls = tls();
			HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
			server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(tls));
			server.createContext("/", HeraServer::handle);
			server.start();
			tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
			Thread accept = new Thread(HeraServer::acceptTunnels, "hera tunnel");
			accept.setDaemon(true);
			accept.start();
		}
		System.setProperty("https.proxyHost", tunnel.getInetAddress().getHostAddress());
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
	}

	/** A key and certificate for the code's host names, made by the JDK's keytool. */
	private static SSLContext tls() throws IOException {
		File store = new File(Files.createTempDirectory("hera").toFile(), "hera.p12");
		char[] password = "hera-store".toCharArray();
		try {
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(password),
					"-alias", "hera", "-keyalg", "EC", "-validity", "2", "-dname", "CN=services.mobile.example",
					"-ext", "SAN=dns:services.mobile.example,dns:beta.services.mobile.example")
					.inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = Files.newInputStream(store.toPath())) {
				keys.load(in, password);
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, password);
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagers.init(keys);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
			return tls;
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException(e);
		}
	}

	/** The proxy's part: answers each CONNECT and joins the connection to the server. */
	private static void acceptTunnels() {
		while (true) {
			try {
				Socket client = tunnel.accept();
				InputStream in = client.getInputStream();
				for (int crlf = 0; crlf < 4; ) {
					int b = in.read();
					crlf = b < 0 ? 4 : b == (crlf % 2 == 0 ? '\r' : '\n') ? crlf + 1 : 0;
				}
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				Socket hera = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
				pump(in, hera);
				pump(hera.getInputStream(), client);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void pump(InputStream from, Socket to) {
		Thread thread = new Thread(() -> {
			try (Socket target = to) {
				from.transferTo(target.getOutputStream());
			} catch (IOException e) {
				// the other side closed
			}
		}, "hera tunnel");
		thread.setDaemon(true);
		thread.start();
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
