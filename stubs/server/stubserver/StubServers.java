package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app talks to (not the real ones): one plain HTTP server on port 80
 * and one HTTPS server on port 443, both on the address in -Dstub.address (127.0.0.1 by default),
 * which stubs/hosts maps every host name of the code to. The platform's servers (PlatformServer)
 * and the stats server (StatsServer) answer on HTTPS alone, as the app reaches them; the game's
 * resource files (FileServer) on both. The HTTPS certificate is the self-signed stub.p12 beside
 * this file, valid for every host name of the code (localhost aside), which the test JVM also trusts
 * (-Djavax.net.ssl.trustStore).
 */
public final class StubServers {
	public static final String KEYSTORE_PASSWORD = "stubpass";
	private static HttpServer http;
	private static HttpsServer https;

	private StubServers() {}

	/** Starts both servers once per JVM; later calls do nothing. */
	public static synchronized void start() {
		// Robolectric may load this class in more than one class loader: the marker keeps one pair.
		if (System.getProperties().put("stubserver.started", "yes") != null) {
			return;
		}
		try {
			String address = System.getProperty("stub.address", "127.0.0.1");
			http = HttpServer.create(new InetSocketAddress(address, 80), 50);
			https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			PlatformServer.register(https);
			StatsServer.register(https);
			for (HttpServer server : new HttpServer[] { http, https }) {
				FileServer.register(server);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stub-server");
					t.setDaemon(true);
					return t;
				}));
				server.start();
			}
		} catch (Exception e) {
			throw new IllegalStateException("stand-in servers could not start", e);
		}
	}

	private static SSLContext sslContext() throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore",
				"stubs/server/stubserver/stub.p12"))) {
			store.load(in, KEYSTORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, KEYSTORE_PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	/** The query string's parameters, URL-decoded as UTF-8; the last of a repeated name wins. */
	public static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw == null) {
			return params;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(name), decode(value));
		}
		return params;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** Sends status 200 with the body in the given charset (the platform's clients read GBK). */
	public static void reply(HttpExchange exchange, String body, String charset) throws IOException {
		reply(exchange, 200, body.getBytes(Charset.forName(charset)));
	}

	public static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
