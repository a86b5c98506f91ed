package stubserver;

import com.alibaba.fastjson.JSON;
import com.galrara.sdk.game.util.Const;
import com.galrara.sdk.game.util.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the platform's servers (not the real ones): auth (login with the FCQ/FCR headers), captcha (R and C
 * headers and a PNG), member (SMS codes, register, bind), security (account check, SMS, password reset), account
 * (mg.ashx: email query and bind) and pay (wireLess: balance, exchange, card charge, recharge order, bill list).
 * Requests are read and answers written with the app's own Utils cipher, in the shapes its JsonObject reads.
 * <p>
 * The state lives in maps kept in the system properties, so that every class loader (Robolectric's among them) sees
 * the state of the one running server. Billing answers unpaid: an account starts with no points and no card is
 * accepted; a test may add points ({@code account(name).put("points", n)}) or accept a card ({@link #CARDS}).
 */
public final class PlatformServer {
	/** Accounts by name: pd (password MD5, 32 digits), mb (mobile), email, points (Integer), bk, bills, captcha, pc. */
	public static final Map<String, Map<String, Object>> ACCOUNTS = shared("accounts");
	/** Guests by device id: bound (the account it was bound to). */
	public static final Map<String, Map<String, Object>> GUESTS = shared("guests");
	/** SMS codes issued, by phone (register) or account (password reset). */
	public static final Map<String, String> SMS = shared("sms");
	/** Captchas issued, by account: "code#id", just as a login sends it back. */
	public static final Map<String, String> CAPTCHAS = shared("captchas");
	/** Login tickets (lk) to the account, or the device id of a guest. */
	public static final Map<String, String> TICKETS = shared("tickets");
	/** Prepaid cards the server accepts, number to password (in capitals); a card is used up once. */
	public static final Map<String, String> CARDS = shared("cards");

	private static final int[] DIGITS = { 0b111_101_101_101_111, 0b010_110_010_010_111, 0b111_001_111_100_111,
			0b111_001_111_001_111, 0b101_101_111_001_001, 0b111_100_111_001_111, 0b111_100_111_101_111,
			0b111_001_001_001_001, 0b111_101_111_101_111, 0b111_101_111_001_111 };
	private static final Random RANDOM = new Random();

	private PlatformServer() {}

	@SuppressWarnings("unchecked")
	private static <V> Map<String, V> shared(String name) {
		return (Map<String, V>) System.getProperties().computeIfAbsent("stubserver.platform." + name,
				k -> new ConcurrentHashMap<String, V>());
	}

	public static void register(HttpServer server) {
		server.createContext("/client.ashx", e -> handle(e, PlatformServer::captcha));
		server.createContext("/platform/Login.ashx", e -> handle(e, PlatformServer::login));
		server.createContext("/mobile/member/", e -> handle(e, PlatformServer::member));
		server.createContext("/mobile/security/", e -> handle(e, PlatformServer::security));
		server.createContext("/mg.ashx", e -> handle(e, PlatformServer::account));
		server.createContext("/wireLess/", e -> handle(e, PlatformServer::pay));
	}

	/** The account of that name, or null. */
	public static Map<String, Object> account(String name) {
		return name == null ? null : ACCOUNTS.get(name.toLowerCase());
	}

	/** Makes an account with the given password (and mobile, when the name is a phone number). */
	public static Map<String, Object> addAccount(String name, String password) {
		Map<String, Object> a = newAccount(name, Utils.toMessageDigest(password, 32));
		if (Utils.checkPhone(name)) {
			a.put("mb", name);
		}
		return a;
	}

	/** Adds a bill to the account: money in yuan, date as yyyy-MM-dd HH:mm:ss, a successful one unless status given. */
	public static void addBill(String name, String product, double money, String bank, String status, String date) {
		Map<String, String> bill = new LinkedHashMap<String, String>();
		bill.put("TransID", "T" + System.nanoTime());
		bill.put("ProductName", product);
		bill.put("PayMoney", String.valueOf(money));
		bill.put("Money", String.valueOf(money));
		bill.put("BankName", bank);
		bill.put("Status", status == null ? "成功" : status);
		bill.put("TradeDT", date == null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : date);
		bills(account(name)).add(bill);
	}

	private interface Handler {
		void handle(HttpExchange e, Map<String, String> q) throws Exception;
	}

	private static void handle(HttpExchange e, Handler h) throws IOException {
		try {
			Map<String, String> q = StubServers.query(e);
			if (q.containsKey("p")) {
				q = parse(Utils.decrypt(q.get("p"), ""));
			}
			h.handle(e, q);
		} catch (Exception ex) {
			ex.printStackTrace();
			StubServers.reply(e, 500, new byte[0]);
		} finally {
			e.close();
		}
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				m.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return m;
	}

	// ---- auth and captcha

	/** fid, uid: R 0 when no captcha is due, R -1 for an unknown account, else R 1, C the captcha id and a PNG. */
	private static void captcha(HttpExchange e, Map<String, String> q) throws IOException {
		String uid = q.getOrDefault("uid", "").toLowerCase();
		Map<String, Object> a = account(uid);
		if (a == null || !Boolean.TRUE.equals(a.get("captcha"))) {
			e.getResponseHeaders().set("R", a == null ? "-1" : "0");
			StubServers.reply(e, 200, new byte[0]);
			return;
		}
		String code = digits(4), tid = digits(8);
		CAPTCHAS.put(uid, code + "#" + tid);
		e.getResponseHeaders().set("R", "1");
		e.getResponseHeaders().set("C", tid);
		e.getResponseHeaders().set("Content-Type", "image/png");
		StubServers.reply(e, 200, png(code));
	}

	/**
	 * Header FCQ: id, pw (MD5 16), sc, sn, im, lk, cp (code#captcha id), sr, lt (0 account, 5 guest). Answer in header
	 * FCR, encrypted with im: code 1 (19 for a guest) with lk, bk, mb, sign, signex; 12 when a captcha is due; else msg.
	 * A wrong password makes the next login need a captcha.
	 */
	private static void login(HttpExchange e, Map<String, String> unused) throws IOException {
		String fcq = e.getRequestHeaders().getFirst("FCQ");
		Map<String, String> q = parse(fcq == null ? "" : fcq);
		String id = q.getOrDefault("id", "").toLowerCase(), im = q.getOrDefault("im", "");
		Map<String, Object> answer;
		if ("5".equals(q.get("lt"))) {
			GUESTS.computeIfAbsent(im, k -> new ConcurrentHashMap<String, Object>());
			answer = ticket(null, im, q.get("sc"));
			answer.put("code", 19);
		} else {
			Map<String, Object> a = account(id);
			String cp = q.getOrDefault("cp", "#");
			if (a == null) {
				answer = message(2, "账号不存在");
			} else if (Boolean.TRUE.equals(a.get("captcha")) && "#".equals(cp)) {
				answer = message(12, "请输入验证码");
			} else if (Boolean.TRUE.equals(a.get("captcha")) && !cp.equals(CAPTCHAS.remove(id))) {
				answer = message(3, "验证码错误");
			} else if (!((String) a.get("pd")).substring(8, 24).equals(q.get("pw"))) {
				a.put("captcha", true);
				answer = message(2, "密码错误");
			} else {
				a.put("captcha", false);
				answer = ticket(a, id, q.get("sc"));
				answer.put("code", 1);
			}
		}
		// The JDK server writes header names as "Fcr" and the app reads "FCR" only; it writes each char as its low
		// byte, so a name spelt with U+0143 and U+0152 goes out as "FCR".
		e.getResponseHeaders().set("F\u0143\u0152", Utils.encrypt(json(answer), im));
		StubServers.reply(e, 200, new byte[0]);
	}

	// ---- member: SMS codes, register, bind

	private static void member(HttpExchange e, Map<String, String> q) throws IOException {
		String path = e.getRequestURI().getPath(), uid = q.getOrDefault("uid", "").toLowerCase();
		Map<String, Object> a = account(uid);
		if (path.endsWith("GetRegistSmsCatpchar")) {
			if (a != null) {
				resCommon(e, 0, "该手机号已注册", "");
			} else {
				SMS.put(uid, digits(6));
				resCommon(e, 1, "", "");
			}
		} else if (path.endsWith("UserBind")) {
			// A guest (cd) joins an existing account whose password (pd, MD5 32) is given.
			if (a == null || !a.get("pd").equals(q.get("pd"))) {
				resCommon(e, 0, a == null ? "账号不存在" : "密码错误", "");
			} else {
				bindGuest(q.get("cd"), uid);
				resCommon(e, 1, Utils.encrypt(json(ticket(a, uid, q.get("sc"))), q.get("im")), "");
			}
		} else if (path.endsWith("Register") || path.endsWith("UserBindByRegister")) {
			// uid (phone), pd (MD5 32), cp (the SMS code), im, cd (client or guest id), sc, src, at.
			if (a != null) {
				resCommon(e, 0, "该手机号已注册", "");
			} else if (q.get("cp") == null || !q.get("cp").equals(SMS.get(uid))) {
				resCommon(e, 0, "短信验证码错误", "");
			} else {
				SMS.remove(uid);
				a = newAccount(uid, q.get("pd"));
				a.put("mb", uid);
				if (path.endsWith("UserBindByRegister")) {
					bindGuest(q.get("cd"), uid);
				}
				resCommon(e, 1, Utils.encrypt(json(ticket(a, uid, q.get("sc"))), q.get("im")), "");
			}
		} else {
			StubServers.reply(e, 404, new byte[0]);
		}
	}

	// ---- security: fn 200 account check, 202 SMS code, 302 code check (pc) or new password (np with pc)

	private static void security(HttpExchange e, Map<String, String> q) throws IOException {
		String fn = q.getOrDefault("fn", ""), uid = q.getOrDefault("uid", "").toLowerCase();
		Map<String, Object> a = account(uid);
		if ("200".equals(fn)) {
			resCommon(e, 1, "", a == null ? "3" : a.containsKey("mb") ? "1" : "0");
		} else if (a == null) {
			resCommon(e, 0, "账号不存在", "");
		} else if ("202".equals(fn)) {
			if (!a.containsKey("mb")) {
				resCommon(e, 0, "账号未绑定手机", "");
			} else {
				SMS.put(uid, digits(6));
				resCommon(e, 1, "", "");
			}
		} else if ("302".equals(fn) && q.containsKey("np")) {
			if (a.get("pc") == null || !a.get("pc").equals(q.get("pc"))) {
				resCommon(e, 0, "请重新获取验证码", "");
			} else {
				a.remove("pc");
				a.put("pd", q.get("np"));
				resCommon(e, 1, "", "");
			}
		} else if ("302".equals(fn)) {
			if (q.get("code") == null || !q.get("code").equals(SMS.get(uid))) {
				resCommon(e, 0, "短信验证码错误", "");
			} else {
				SMS.remove(uid);
				String pc = digits(12);
				a.put("pc", pc);
				resCommon(e, 1, "", Utils.encrypt(pc, ""));
			}
		} else {
			resCommon(e, 0, "不支持的操作", "");
		}
	}

	// ---- account (mg.ashx): fn 100 email bound (code 1) or not (2); fn 101 binds the email

	private static void account(HttpExchange e, Map<String, String> q) throws IOException {
		String uid = q.getOrDefault("uid", "").toLowerCase();
		Map<String, Object> a = account(uid);
		Map<String, Object> answer;
		if (a == null || !uid.equals(TICKETS.get(q.getOrDefault("ticket", "")))) {
			answer = message(6111, "登录已失效，请重新登录");
		} else if ("100".equals(q.get("fn"))) {
			answer = message(a.containsKey("email") ? 1 : 2, "");
		} else if ("101".equals(q.get("fn")) && Utils.checkEmail(q.get("email"))) {
			a.put("email", q.get("email"));
			answer = message(1, "");
		} else {
			answer = message(0, "邮箱格式错误");
		}
		StubServers.reply(e, json(answer), "GBK");
	}

	// ---- pay (wireLess): version, userID, tk (lk), servicecode, serverNo, ..., sign

	private static void pay(HttpExchange e, Map<String, String> q) throws IOException {
		String raw = e.getRequestURI().getRawQuery(), path = e.getRequestURI().getPath();
		int s = raw == null ? -1 : raw.lastIndexOf("&sign=");
		String uid = q.getOrDefault("userID", "").toLowerCase();
		Map<String, Object> a = account(uid);
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		if (s < 0 || !Utils.toMessageDigest(raw.substring(0, s) + Const.TC_USER_BILL_KEY_VALUE, 32).equals(q.get("sign"))) {
			answer = ret("6105", "签名错误");
		} else if (a == null || !uid.equals(TICKETS.get(q.getOrDefault("tk", "")))) {
			answer = ret("6111", "登录已失效，请重新登录");
		} else if (path.endsWith("GetUserBalance.aspx")) {
			answer = ret("32000", String.valueOf(a.get("points")));
			answer.put("RetBk", a.get("bk"));
		} else if (path.endsWith("GameExchange.aspx")) {
			// Ten points to the yuan.
			double money = Double.parseDouble(q.getOrDefault("Money", "0"));
			int need = (int) Math.round(money * 10);
			synchronized (a) {
				int points = (Integer) a.get("points");
				if (points < need) {
					answer = ret("6503", "点数不足");
				} else {
					a.put("points", points - need);
					addBill(uid, q.get("ProductName"), money, "点数兑换", null, null);
					answer = ret("32000", "兑换成功");
				}
			}
			answer.put("RetBk", a.get("bk"));
		} else if (path.endsWith("CashChargeByCard.aspx")) {
			String pwd = CARDS.get(q.getOrDefault("CardNO", ""));
			if (pwd == null || !Utils.toMessageDigest(pwd, 16).equals(q.get("CardPWD"))
					|| CARDS.remove(q.get("CardNO")) == null) {
				answer = ret("6106", "卡号或密码错误");
			} else {
				addBill(uid, q.get("ProductName"), Double.parseDouble(q.getOrDefault("Money", "0")), "点卡", null, null);
				answer = ret("32000", "充值成功");
			}
		} else if (path.endsWith("UserRecharge.aspx")) {
			// The order waits for a payment that never comes (billing answers unpaid).
			String prepay = "wx" + digits(12);
			addBill(uid, q.get("ProductName"), Double.parseDouble(q.getOrDefault("PayMoney", "0")), "微信支付",
					"未支付", null);
			answer = ret("32000", "");
			answer.put("BankURL", "appid=wx_app_id&partnerid=1900000109&prepayid=" + prepay + "&noncestr="
					+ digits(8) + "&timestamp=" + System.currentTimeMillis() / 1000 + "&package=Sign%3DWXPay&sign="
					+ Utils.toMessageDigest(prepay, 32).toUpperCase());
		} else if (path.endsWith("GetUserBillList.aspx")) {
			answer = bills(a, q);
		} else {
			answer = ret("6503", "不支持的操作");
		}
		StubServers.reply(e, json(answer), "GBK");
	}

	/** The month's bills (beginDT to endDT, yyyy-M-d), newest first, from pageBegin (from 1), pageSize rows. */
	private static Map<String, Object> bills(Map<String, Object> a, Map<String, String> q) {
		String from = day(q.get("beginDT")), to = day(q.get("endDT"));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> bill : bills(a)) {
			String d = bill.get("TradeDT").substring(0, 10);
			if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) {
				rows.add(bill);
			}
		}
		rows.sort((x, y) -> y.get("TradeDT").compareTo(x.get("TradeDT")));
		int begin = Integer.parseInt(q.getOrDefault("pageBegin", "1")) - 1;
		int size = Integer.parseInt(q.getOrDefault("pageSize", "10"));
		if (rows.isEmpty()) {
			return ret("6111", "无记录");
		}
		if (begin >= rows.size()) {
			return ret("6110", "已是最后一页");
		}
		Map<String, Object> answer = ret("32000", "");
		answer.put("total", rows.size());
		answer.put("Rows", rows.subList(Math.max(begin, 0), Math.min(begin + size, rows.size())));
		return answer;
	}

	// ---- helpers

	private static Map<String, Object> newAccount(String name, String pd) {
		Map<String, Object> a = new ConcurrentHashMap<String, Object>();
		a.put("pd", pd);
		a.put("points", 0);
		a.put("bk", digits(16));
		a.put("bills", Collections.synchronizedList(new ArrayList<Map<String, String>>()));
		ACCOUNTS.put(name.toLowerCase(), a);
		return a;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, String>> bills(Map<String, Object> a) {
		return (List<Map<String, String>>) a.get("bills");
	}

	private static void bindGuest(String guest, String name) {
		GUESTS.computeIfAbsent(guest == null ? "" : guest, k -> new ConcurrentHashMap<String, Object>())
				.put("bound", name);
	}

	/** A new ticket for the account (or guest when a is null): lk, bk, mb, sign, signex. */
	private static Map<String, Object> ticket(Map<String, Object> a, String name, String sc) {
		String lk = digits(16) + digits(16);
		TICKETS.put(lk, name);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("msg", "");
		m.put("lk", lk);
		m.put("bk", a == null ? "" : a.get("bk"));
		m.put("mb", a == null ? "" : a.getOrDefault("mb", ""));
		m.put("sign", Utils.toMessageDigest(name + lk, 32));
		m.put("signex", Utils.toMessageDigest(name + lk + sc, 32));
		return m;
	}

	private static Map<String, Object> message(int code, String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put("msg", msg);
		return m;
	}

	private static Map<String, Object> ret(String code, String value) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("RetCode", code);
		m.put("RetValue", value);
		return m;
	}

	private static void resCommon(HttpExchange e, int ok, String string, String object) throws IOException {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("IsSuccess", ok);
		m.put("ReturnString", string);
		m.put("ReturnObject", object);
		StubServers.reply(e, json(m), "GBK");
	}

	/** yyyy-M-d as yyyy-MM-dd. */
	private static String day(String d) {
		String[] p = (d == null ? "0-0-0" : d).split("-");
		return String.format("%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
	}

	private static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	private static String json(Object o) {
		return JSON.toJSONString(o);
	}

	/** The code in digits of a 3x5 font, four times enlarged, black on white, as a PNG. */
	private static byte[] png(String code) throws IOException {
		BufferedImage image = new BufferedImage(code.length() * 16 + 4, 28, BufferedImage.TYPE_BYTE_GRAY);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int c = (x - 4) / 16, cx = (x - 4) % 16 / 4, cy = (y - 4) / 4;
				boolean ink = x >= 4 && y >= 4 && c < code.length() && cx < 3 && cy < 5
						&& (DIGITS[code.charAt(c) - '0'] >> (14 - cy * 3 - cx) & 1) == 1;
				image.setRGB(x, y, ink ? 0xff000000 : 0xffffffff);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
