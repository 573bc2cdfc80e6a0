/* Stand-in for the pay/login server: a plain HTTP server on 127.0.0.1 that answers by path and keeps what arrived. */
package com.jallatro.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class PayServerStandIn {
	private static PayServerStandIn running;

	public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());
	public volatile int game = 1;
	public volatile int otherCharge = 0;
	public volatile int chinaMobile = 0;
	public volatile int buyType = 1;
	public volatile String cardStatus = "0";
	public volatile String swiftStatus = "0";

	private final Map<String, Integer> userCodes = new HashMap<>();
	private final Map<String, Boolean> cardOrders = Collections.synchronizedMap(new HashMap<>());

	public static synchronized PayServerStandIn start() {
		if (running != null)
			return running;
		try {
			PayServerStandIn server = new PayServerStandIn();
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
					Integer.getInteger("pay.server.port", 18080)), 0);
			http.createContext("/", server::handle);
			http.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "pay-server-stand-in");
				t.setDaemon(true);
				return t;
			}));
			// the dispatcher thread takes its daemon state from the thread that starts it
			Thread starter = new Thread(http::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			running = server;
			return server;
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException("pay server stand-in did not start", e);
		}
	}

	public void reset() {
		received.clear();
		cardOrders.clear();
		game = 1;
		otherCharge = 0;
		chinaMobile = 0;
		buyType = 1;
		cardStatus = "0";
		swiftStatus = "0";
	}

	public List<Map<String, String>> received(String pathEnd) {
		List<Map<String, String>> found = new ArrayList<>();
		synchronized (received) {
			for (Map<String, String> m : received)
				if (m.get("path").endsWith(pathEnd))
					found.add(m);
		}
		return found;
	}

	public Map<String, String> await(String pathEnd, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			List<Map<String, String>> found = received(pathEnd);
			if (!found.isEmpty())
				return found.get(found.size() - 1);
			if (System.currentTimeMillis() >= end)
				return null;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return null;
			}
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = new LinkedHashMap<>();
		p.put("path", path);
		parse(ex.getRequestURI().getRawQuery(), p);
		parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		received.add(p);
		byte[] body = answer(path, p).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private String answer(String path, Map<String, String> p) {
		if (path.endsWith("/GameServer/client/index.jsp")) {
			String mac = p.get("MAC");
			if (mac == null || mac.isEmpty())
				return "{\"status\":\"-1\"}";
			int code;
			synchronized (userCodes) {
				code = userCodes.computeIfAbsent(mac, k -> 10001 + userCodes.size());
			}
			return "{\"status\":\"0\",\"user\":\"{\\\"usercodeHEX\\\":\\\""
					+ Integer.toHexString(code).toUpperCase() + "\\\"}\"}";
		}
		if (path.endsWith("/app/changeRecharge")) {
			String ope = p.get("ope");
			return "{\"chinaMobile\":" + ("1".equals(ope) ? 1 : 0) + ",\"unicom\":" + ("2".equals(ope) ? 1 : 0)
					+ ",\"telicom\":" + ("3".equals(ope) ? 1 : 0) + ",\"otherChargeType\":" + otherCharge
					+ ",\"game\":" + game + "}";
		}
		if (path.endsWith("/PayServer/update/paySwitch.do"))
			return "{\"otherCharge\":" + otherCharge + ",\"chinaMobile\":" + chinaMobile + ",\"buyType\":" + buyType + "}";
		if (path.endsWith("/PayServer/yeecardpay/yeecardcharge.do")) {
			String no = p.get("cardno"), pwd = p.get("cardpwd"), money = p.get("money");
			if (no == null || no.isEmpty() || pwd == null || pwd.isEmpty() || money == null
					|| !money.matches("0*[1-9][0-9]*"))
				return "-1";
			cardOrders.put(String.valueOf(p.get("ordernum")), true);
			return "1";
		}
		if (path.endsWith("/PayServer/yeecardpay/yeecardquery.do"))
			return cardOrders.containsKey(String.valueOf(p.get("ordernum"))) ? cardStatus : "2";
		if (path.endsWith("/PayServer/swiftpay/swiftpay.do")) {
			String s = swiftStatus;
			String token = "0".equals(s) ? "<token_id>tk" + md5(p.getOrDefault("out_trade_no", "")) + "</token_id>" : "";
			return "<xml><status>" + s + "</status>" + token + "</xml>";
		}
		if (path.endsWith("/PayServer/NowWXpay/ipaynowSignService.do"))
			return "mhtSignType=MD5&mhtSignature=" + md5(p.getOrDefault("paydata", ""));
		return "0";
	}

	private static void parse(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
