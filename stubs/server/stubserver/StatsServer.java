package stubserver;

import cn.garrobex.net.DataClient;
import cn.garrobex.net.MD5;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the stats server (not the real one) that TSIDataSDK reports to at DataClient.url:
 * each report is a GET to url + "/api/v1/<report>", signed by NetHelper's rule with the app key.
 * It checks the sign, keeps the reports it accepts and answers {code, msg, data}; launch hands out
 * a token and the heartbeat minutes. Its state lives in the system properties so that every class
 * loader Robolectric uses sees the same.
 */
public final class StatsServer {
	/** The app key: the TSI_APPKEY meta-data value in the manifest. */
	public static final String APP_KEY = "tsi_app_key";
	public static final int HEARTBEAT_MINUTES = 5;
	/** Accepted reports in arrival order: the report's name (e.g. "launch") and its parameters. */
	@SuppressWarnings("unchecked")
	public static final List<Map.Entry<String, Map<String, String>>> received = (List<Map.Entry<String, Map<String, String>>>) System
			.getProperties().computeIfAbsent("stubserver.stats.received", k -> new CopyOnWriteArrayList<>());
	/** The code launch answers; 0 (success) unless a test sets another. */
	public static final AtomicInteger launchCode = (AtomicInteger) System.getProperties()
			.computeIfAbsent("stubserver.stats.launchCode", k -> new AtomicInteger());

	private static final String[] REPORTS = { "launch", "regist", "login", "createrole", "binding", "heartbeat",
			"offline", "step", "recharge" };

	private StatsServer() {}

	public static void register(HttpServer server) {
		String base = URI.create(DataClient.url).getPath() + "/api/v1/";
		for (String report : REPORTS) {
			server.createContext(base + report, exchange -> handle(exchange, report));
		}
	}

	private static void handle(HttpExchange exchange, String report) throws java.io.IOException {
		Map<String, String> params = StubServers.query(exchange);
		String body;
		if (!sign(params).equals(params.get("sign"))) {
			body = "{\"code\":1,\"msg\":\"sign error\",\"data\":{}}";
		} else {
			received.add(new AbstractMap.SimpleEntry<>(report, params));
			int code = report.equals("launch") ? launchCode.get() : 0;
			String data = code == 0 && report.equals("launch")
					? "{\"token\":\"" + UUID.randomUUID() + "\",\"heartbeat\":\"" + HEARTBEAT_MINUTES + "\"}"
					: "{}";
			body = "{\"code\":" + code + ",\"msg\":\"" + (code == 0 ? "ok" : "refused") + "\",\"data\":" + data + "}";
		}
		StubServers.reply(exchange, body, "UTF-8");
	}

	/** MD5 of the values other than sign, ordered by name, joined by "|", then "|" and the key. */
	private static String sign(Map<String, String> params) {
		List<String> names = new ArrayList<>(params.keySet());
		names.remove("sign");
		Collections.sort(names);
		StringBuilder seed = new StringBuilder();
		for (String name : names) {
			seed.append(params.get(name)).append('|');
		}
		seed.append(APP_KEY);
		return MD5.getMD5Str(seed.toString());
	}
}
