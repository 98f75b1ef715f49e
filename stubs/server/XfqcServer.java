/*
 * XfqcServer: a small working stand-in for the courier platform's HTTP backend (the app's URLS,
 * https://HOST/xfqc_v2/phone/<name>.action), in-memory, with data seeded in code, for development
 * and tests. It is not the platform's server. One JDK HttpsServer bound to 127.0.0.1, with the
 * self-signed certificate for 127.0.0.1 in stubs/server/xfqc-stub.p12 (password xfqc-stub; the tests
 * trust it), run from the project's folder:
 *   java stubs/server/XfqcServer.java PORT
 * or in-process: XfqcServer.start(0) (a free port; returns the bound port), XfqcServer.reset()
 * (re-seeds all data), XfqcServer.setParam(key, value) (changes one common parameter, e.g.
 * sender_version). Requests: form-encoded UTF-8 params; images as Base64 request headers.
 * Replies: {"code":1|0,"desc":"...","data":...}; pages {"data":[...],"total_count":N,"total_page_count":P}.
 *
 * Seeded couriers (type 3, open 1):
 *   id 1  13800000001 / 123456  verified (status 3), balance 268.5, bank card id 1, withdrawal password 666666
 *   id 2  13800000002 / 123456  new (status 0), balance 0, no card, no withdrawal password
 * Goods orders: 101-112 wait for a courier (status 4); courier 1 has 113 (status 5, not arrived),
 *   114 (status 5, arrived), 115 (status 6) and 116 (status 7).
 * Take-away orders: 201-212 wait for a courier (status 4); courier 1 has 213 (status 4, not arrived),
 *   214 (status 4, arrived), 215 (status 5) and 216 (status 6).
 * Courier 1 has 15 balance lines and 15 history days (the first is today). Messages: 15 in each of
 * message types 1 and 2 (push types 1-10, then 1-5 again). Provinces "1"-"3" with their cities; banks 1-5.
 */
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class XfqcServer {
	private static final String PHONE = "/xfqc_v2/phone/", UPLOAD = "/xfqc_v2/upload/";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** Endpoints that act for a courier, and the param that names him. */
	private static final Map<String, String> COURIER_PARAM = new HashMap<String, String>();
	static {
		for (String s : ("sender_getSenderInfo=id sender_save=id sender_messConfirm=id sender_setPayPassword=id "
				+ "sender_updateNewPayPassword=id bankCard_save=userId bankCard_list=userId withdraw_save=userId "
				+ "balanceDetail_list=userId user_getUserMessage=userId feedBack_save=userId senderHis_list=senderId "
				+ "senderGood_listAcceptable=id senderFood_listAcceptable=id senderGood_accept=senderId "
				+ "goodOrder_operToOrder=senderId foodOrder_operate=senderId senderGood_accepted=senderId "
				+ "senderFood_accepted=senderId").split(" ")) {
			COURIER_PARAM.put(s.split("=")[0], s.split("=")[1]);
		}
	}

	private static HttpsServer server;
	private static final Map<String, Object> params = new LinkedHashMap<String, Object>();
	private static final Map<Integer, Map<String, Object>> users = new LinkedHashMap<Integer, Map<String, Object>>();
	private static final Map<Integer, Map<String, Object>> goodsOrders = new LinkedHashMap<Integer, Map<String, Object>>();
	private static final Map<Integer, Map<String, Object>> foodOrders = new LinkedHashMap<Integer, Map<String, Object>>();
	/** The bound bank card of each courier, by courier id. */
	private static final Map<Integer, Map<String, Object>> cards = new HashMap<Integer, Map<String, Object>>();
	/** Newest first: balance lines, history days, messages. */
	private static final List<Map<String, Object>> balanceLines = new ArrayList<Map<String, Object>>();
	private static final List<Map<String, Object>> history = new ArrayList<Map<String, Object>>();
	private static final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
	private static final List<Map<String, Object>> feedbacks = new ArrayList<Map<String, Object>>();
	private static final List<Object> provinces = new ArrayList<Object>();
	private static final Map<String, List<Object>> cities = new HashMap<String, List<Object>>();
	private static final List<Object> banks = new ArrayList<Object>();
	private static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private static int nextId;

	public static void main(String[] a) {
		int port = start(Integer.parseInt(a[0]));
		System.out.println("XfqcServer: https://127.0.0.1:" + port + "/xfqc_v2/phone/<name>.action");
	}

	public static synchronized int start(int port) {
		if (server == null) {
			// Avatars and verification photos travel Base64 in request headers: no header size limit (0).
			if (System.getProperty("sun.net.httpserver.maxReqHeaderSize") == null) {
				System.setProperty("sun.net.httpserver.maxReqHeaderSize", "0");
			}
			try (FileInputStream in = new FileInputStream("stubs/server/xfqc-stub.p12")) {
				KeyStore keys = KeyStore.getInstance("PKCS12");
				keys.load(in, "xfqc-stub".toCharArray());
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(keys, "xfqc-stub".toCharArray());
				SSLContext tls = SSLContext.getInstance("TLS");
				tls.init(kmf.getKeyManagers(), null, null);
				HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				s.setHttpsConfigurator(new HttpsConfigurator(tls));
				s.createContext("/", XfqcServer::serve);
				s.start();
				server = s;
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
			if (users.isEmpty()) {
				reset();
			}
		}
		return server.getAddress().getPort();
	}

	public static synchronized void setParam(String key, String value) {
		params.put(key, value);
	}

	public static synchronized void reset() {
		for (Collection<?> c : new Collection<?>[] {params.values(), users.values(), goodsOrders.values(),
				foodOrders.values(), cards.values(), balanceLines, history, messages, feedbacks, provinces,
				cities.values(), banks, uploads.values()}) {
			c.clear();
		}
		nextId = 1000;
		params.putAll(map("id", 1, "kefu_number", "400-800-1234", "peisong_fee", "5", "sender_version", "1",
				"sender_version_desc", "新版本：修复已知问题，提升抢单速度", "sender_url", UPLOAD + "sender.apk",
				"sender_register_protocol", "<h3>骑手服务协议</h3><p>一、骑手应按时、完整地将订单送达收货人。</p>"
						+ "<p>二、骑手应如实提交身份及交通工具信息，平台审核通过后方可接单。</p>"
						+ "<p>三、配送费按订单结算至账户余额，可申请提现至绑定的银行卡。</p>"));
		users.put(1, user(1, "13800000001", "李强", 3, 268.5, "666666"));
		users.put(2, user(2, "13800000002", null, 0, 0, null));
		Map<String, Object> u1 = users.get(1);
		u1.putAll(map("city_id", 101, "area_id", 101, "city_name", "杭州市", "id_card", "330102199001011234",
				"transfer_type", "电动车", "jinji_person", "李梅", "jinji_phone", "13900001111",
				"security_question", "我的出生地？", "answer", "杭州"));
		cards.put(1, map("id", 1, "bank_name", "中国工商银行", "open_branch", "杭州人民路支行", "name", "李强",
				"phone", "13800000001", "card_id", "6222020202020202020"));

		String[][] goodsItems = {{"东北大米5kg", "39.9", "5kg"}, {"花生油", "69", "1.8L"},
				{"纯牛奶", "49", "250ml*12"}, {"抽纸", "19.9", "3层*10包"}};
		for (int id = 101; id <= 116; id++) {
			int[] st = id <= 112 ? new int[] {4, 0, 0} : new int[][] {{5, 0, 1}, {5, 1, 1}, {6, 1, 1}, {7, 1, 1}}[id - 113];
			List<Object> lines = new ArrayList<Object>();
			double sum = id % 2 == 0 ? 6 : 0;
			int num = 0;
			for (int k = 0; k < 2; k++) {
				String[] g = goodsItems[(id + k) % 4];
				int n = 1 + (id + k) % 3;
				lines.add(map("icon", null, "name", g[0], "good_number", n, "good_price", Double.valueOf(g[1]),
						"good_standards", g[2]));
				sum += n * Double.parseDouble(g[1]);
				num += n;
			}
			Map<String, Object> o = map("id", id, "status", st[0], "is_arrived", st[1], "type", 1 + id % 3,
					"sender_fee", 5 + id % 3, "fetch_location", "人民路超市(" + (id % 3 + 1) + "号店)",
					"reciver_addr", "阳光小区" + (id % 5 + 1) + "栋" + (id % 4 + 1) + "单元" + id + "室",
					"order_number", "SP" + stamp(id), "create_time", time(LocalDateTime.now().minusHours(id - 100)),
					"descr", id % 3 == 0 ? "请放门口" : null, "good_num", num, "goods", lines, "sum", round2(sum),
					"wuliu_fee", id % 2 == 0 ? 6 : 0, "sender_id", 0, "sender_phone", null, "sender_name", null,
					"reciver_name", "王" + "一二三四五".charAt(id % 5) + "先生", "reciver_phone", "13900000" + id,
					"shop_phone", "0571-8800" + (1000 + id % 3));
			if (st[2] == 1) {
				o.putAll(map("sender_id", 1, "sender_phone", u1.get("phone"), "sender_name", u1.get("name")));
			}
			goodsOrders.put(id, o);
		}

		String[][] foodItems = {{"牛肉面", "18", "大碗"}, {"卤蛋", "2", ""}, {"酸梅汤", "6", "冰"}, {"炒饭", "15", "加辣"}};
		String[] shops = {"老王面馆", "小李炒饭", "好味快餐"};
		for (int id = 201; id <= 216; id++) {
			int[] st = id <= 212 ? new int[] {4, 0, 0} : new int[][] {{4, 0, 1}, {4, 1, 1}, {5, 1, 1}, {6, 1, 1}}[id - 213];
			List<Object> lines = new ArrayList<Object>();
			double food = 0;
			for (int k = 0; k < 3; k++) {
				String[] f = foodItems[(id + k) % 4];
				int n = 1 + (id + k) % 2;
				lines.add(map("standard", f[2], "name", f[0], "price", Double.valueOf(f[1]), "number", n));
				food += n * Double.parseDouble(f[1]);
			}
			double box = 1, ship = 5, cutFee = id % 2 == 0 ? 3 : 0, cut = id % 3 == 0 ? 2.5 : 0, card = id % 4 == 0 ? 5 : 0;
			double sum = food + box + ship - cutFee - cut - card; // the app shows sum as the total after discounts
			Map<String, Object> o = map("id", id, "status", st[0], "is_arrived", st[1], "ship_fee", ship, "box_fee", box,
					"cut_fee", cutFee, "cut", cut, "card_price", card, "sum", round2(sum),
					"pay_money", round2(sum), "shop_name", shops[id % 3],
					"fetch_location", shops[id % 3] + "(中山路" + (id % 50) + "号)",
					"address", "阳光小区" + (id % 5 + 1) + "栋" + id + "室", "code", "WM" + stamp(id),
					"name", "赵" + "一二三四五".charAt(id % 5) + "女士", "phone", "13700000" + id,
					"shop_phone", "0571-8700" + (1000 + id % 3), "send_time", id % 2 == 0 ? "立即送出" : "12:30",
					"piao_title", id % 3 == 0 ? "某某科技有限公司" : null, "is_piao", id % 3 == 0 ? "1" : "0",
					"pay_type", String.valueOf(1 + id % 3), "descr", id % 2 == 0 ? "少放辣" : null,
					"create_time", time(LocalDateTime.now().minusMinutes(10 * (id - 200))),
					"food_order_food_beans", lines, "sender_id", st[2]);
			foodOrders.put(id, o);
		}

		LocalDate today = LocalDate.now();
		for (int i = 0; i < 15; i++) {
			history.add(map("sender_id", 1, "time", time(today.minusDays(i).atTime(23, 59, 59)),
					"good_order_num", 1 + (i * 7) % 5, "food_order_num", 1 + (i * 3) % 4));
			balanceLines.add(map("user_id", 1, "create_time", time(LocalDateTime.now().minusHours(5 + 20 * i)),
					"money", i % 5 == 4 ? -100 : 5 + i % 3));
		}

		String[] texts = {"有新的商品订单可以抢", "商品订单113待送达", "有新的外卖订单可以抢", "外卖订单213待送达",
				"提现申请已提交", "提现已到账", "认证资料已提交，请等待审核", "认证未通过，请重新提交",
				"配送安排公告", "系统维护通知"};
		int[] items = {101, 113, 201, 213, 113, 113, 113, 113, 113, 113};
		for (int type = 1; type <= 2; type++) {
			for (int i = 0; i < 15; i++) {
				int push = i % 10 + 1;
				messages.add(map("message_type", type, "push_type", push, "item_id", items[push - 1],
						"content", (type == 1 ? "[平台] " : "[系统] ") + texts[push - 1],
						"create_time", time(LocalDateTime.now().minusMinutes(30 * (i + 1 + 20 * type))),
						"url", push == 9 ? UPLOAD + "notice.html" : null));
			}
		}
		uploads.put("notice.html", "<html><body><h3>配送安排公告</h3><p>节假日期间配送费上调1元。</p></body></html>"
				.getBytes(UTF_8));

		String[][] area = {{"1", "浙江省", "101", "杭州市", "102", "宁波市", "103", "温州市"},
				{"2", "江苏省", "201", "南京市", "202", "苏州市"}, {"3", "广东省", "301", "广州市", "302", "深圳市"}};
		for (String[] a : area) {
			provinces.add(map("id", a[0], "name", a[1]));
			List<Object> list = new ArrayList<Object>();
			for (int k = 2; k < a.length; k += 2) {
				list.add(map("id", a[k], "name", a[k + 1]));
			}
			cities.put(a[0], list);
		}
		String[] bankNames = {"中国银行", "中国工商银行", "中国建设银行", "中国农业银行", "招商银行"};
		for (int i = 0; i < bankNames.length; i++) {
			banks.add(map("id", i + 1, "name", bankNames[i]));
		}
	}

	private static Map<String, Object> user(int id, String phone, String name, int status, double balance, String payPwd) {
		return map("code", null, "id", id, "name", name, "phone", phone, "password", "123456", "header", null,
				"pei_number", 0, "balance", balance, "today_order_count", 0, "star", 4.8f, "login_state", false,
				"area_id", 0, "frozen_money", "0", "type", 3, "status", status, "shop_id", 0, "city_id", 0,
				"city_name", null, "open", 1, "id_card", null, "header_ban", null, "header_id_ban", null,
				"id_zheng", null, "id_fan", null, "transfer_type", null, "jinji_person", null, "jinji_phone", null,
				"total_star", 4.8f, "total_coment_num", 0, "reason", null, "pay_password", payPwd, "answer", null,
				"security_question", null);
	}

	private static void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
		byte[] out = null;
		String type = "application/json; charset=UTF-8";
		synchronized (XfqcServer.class) {
			if (path.startsWith(UPLOAD)) {
				out = uploads.get(path.substring(UPLOAD.length()));
				type = path.endsWith(".html") ? "text/html; charset=UTF-8" : "image/jpeg";
			} else if (path.startsWith(PHONE) && path.endsWith(".action")) {
				Map<String, String> p = form(ex.getRequestURI().getRawQuery());
				p.putAll(form(body));
				String host = ex.getRequestHeaders().getFirst("Host");
				Map<String, Object> reply;
				try {
					reply = handle(path.substring(PHONE.length(), path.length() - 7), p, ex.getRequestHeaders(),
							host != null ? host : "127.0.0.1:" + server.getAddress().getPort());
				} catch (RuntimeException e) {
					reply = fail("请求无效：" + e.getMessage());
				}
				out = reply == null ? null : json(new StringBuilder(), reply).toString().getBytes(UTF_8);
			}
		}
		if (out == null) {
			out = "not found".getBytes(UTF_8);
			type = "text/plain";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(type.startsWith("text/plain") ? 404 : 200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** One request; null for an unknown endpoint. */
	private static Map<String, Object> handle(String name, Map<String, String> p, Headers h, String host) {
		String key = COURIER_PARAM.get(name);
		Map<String, Object> u = key == null ? null : users.get(num(p.get(key), -1));
		if (key != null && u == null) {
			return fail("骑手不存在，请重新登录");
		}
		switch (name) {
		case "param_getParam": {
			Map<String, Object> r = new LinkedHashMap<String, Object>(params);
			r.put("sender_url", abs((String) r.get("sender_url"), host));
			return ok("获取成功", r);
		}
		case "sender_login": {
			Map<String, Object> found = null;
			for (Map<String, Object> c : users.values()) {
				if (c.get("phone").equals(p.get("phone")) && c.get("password").equals(p.get("password"))) {
					found = c;
				}
			}
			if (found == null) {
				return fail("手机号或密码错误");
			}
			return ((Number) found.get("open")).intValue() != 1 ? fail("账号已被停用") : ok("登录成功", courier(found));
		}
		case "sender_getSenderInfo":
			return ok("获取成功", courier(u));
		case "sender_save": {
			if (p.containsKey("name") && blank(p.get("name"))) {
				return fail("昵称不能为空");
			}
			if (p.containsKey("name")) {
				u.put("name", p.get("name"));
			}
			u.put("header", image(h.getFirst("header"), u.get("header"), host));
			return ok("保存成功", courier(u));
		}
		case "sender_changePwd": {
			for (Map<String, Object> c : users.values()) {
				if (c.get("phone").equals(p.get("phone"))) {
					if (!c.get("password").equals(p.get("password"))) {
						return fail("原密码错误");
					}
					if (blank(p.get("newPwd"))) {
						return fail("新密码不能为空");
					}
					c.put("password", p.get("newPwd"));
					return ok("密码修改成功", null);
				}
			}
			return fail("该手机号未注册");
		}
		case "sender_messConfirm": {
			String[] headers = {"headerBan", "headerIdBan", "idZheng", "idFan"};
			String[] fields = {"header_ban", "header_id_ban", "id_zheng", "id_fan"};
			String[] images = new String[4];
			for (int i = 0; i < 4; i++) {
				images[i] = image(h.getFirst(headers[i]), u.get(fields[i]), host);
				if (images[i] == null) {
					return fail("请上传完整的认证照片");
				}
			}
			if (blank(p.get("name")) || blank(p.get("idCard")) || blank(p.get("jinjiPhone"))) {
				return fail("请填写完整的认证资料");
			}
			for (int i = 0; i < 4; i++) {
				u.put(fields[i], images[i]);
			}
			u.putAll(map("city_id", num(p.get("cityId"), 0), "city_name", p.get("cityName"),
					"area_id", num(p.get("areaId"), 0), "name", p.get("name"), "id_card", p.get("idCard"),
					"transfer_type", p.get("transferType"), "jinji_phone", p.get("jinjiPhone"),
					"jinji_person", p.get("jinjiPerson"), "status", 1, "reason", null));
			return ok("认证资料已提交，请等待审核", null);
		}
		case "city_getArea":
			return ok("获取成功", "0".equals(p.get("parentId")) ? provinces
					: cities.getOrDefault(p.get("parentId"), new ArrayList<Object>()));
		case "bank_list":
			return ok("获取成功", banks);
		case "bankCard_save": {
			if (blank(p.get("bankName")) || blank(p.get("cardId")) || blank(p.get("name"))) {
				return fail("请填写完整的银行卡信息");
			}
			cards.put((Integer) u.get("id"), map("id", ++nextId, "bank_name", p.get("bankName"),
					"open_branch", p.get("openBranch"), "name", p.get("name"), "phone", p.get("phone"),
					"card_id", p.get("cardId")));
			return ok("银行卡绑定成功", null);
		}
		case "bankCard_list": {
			List<Object> l = new ArrayList<Object>();
			if (cards.containsKey(u.get("id"))) {
				l.add(cards.get(u.get("id")));
			}
			return ok("获取成功", l);
		}
		case "withdraw_save": {
			Map<String, Object> card = cards.get(u.get("id"));
			double money = round2(dbl(p.get("money"))), balance = ((Number) u.get("balance")).doubleValue();
			if (blank((String) u.get("pay_password"))) {
				return fail("请先设置提现密码");
			} else if (!u.get("pay_password").equals(p.get("payPassword"))) {
				return fail("提现密码错误");
			} else if (card == null || !card.get("id").equals(num(p.get("bankCardId"), -1))) {
				return fail("请先绑定银行卡");
			} else if (!(money > 0)) {
				return fail("请输入正确的提现金额");
			} else if (money > balance) {
				return fail("提现金额不能大于余额");
			}
			u.put("balance", round2(balance - money));
			balanceLines.add(0, map("user_id", u.get("id"), "create_time", time(LocalDateTime.now()),
					"money", -money));
			return ok("提现申请已提交", null);
		}
		case "sender_setPayPassword":
			if (blank(p.get("payPassword")) || blank(p.get("question")) || blank(p.get("answer"))) {
				return fail("请填写提现密码和安全问题");
			}
			u.putAll(map("pay_password", p.get("payPassword"), "security_question", p.get("question"),
					"answer", p.get("answer")));
			return ok("提现密码设置成功", null);
		case "sender_updateNewPayPassword":
			if (blank((String) u.get("pay_password")) || !u.get("pay_password").equals(p.get("oldPayPassword"))) {
				return fail("原提现密码错误");
			} else if (blank(p.get("payPassword"))) {
				return fail("新提现密码不能为空");
			}
			u.put("pay_password", p.get("payPassword"));
			return ok("提现密码修改成功", null);
		case "feedBack_save":
			if (blank(p.get("content"))) {
				return fail("反馈内容不能为空");
			}
			feedbacks.add(map("user_id", p.get("userId"), "content", p.get("content"), "name", p.get("name"),
					"phone", p.get("phone"), "create_time", time(LocalDateTime.now())));
			return ok("提交成功，感谢您的反馈", null);
		case "balanceDetail_list":
			return ok("获取成功", page(mine(balanceLines, "user_id", u), p));
		case "senderHis_list": {
			List<Map<String, Object>> days = mine(history, "sender_id", u);
			int goods = 0, food = 0;
			for (Map<String, Object> d : days) {
				goods += (Integer) d.get("good_order_num");
				food += (Integer) d.get("food_order_num");
			}
			String totals = json(new StringBuilder(), map("time", time(LocalDateTime.now()),
					"good_order_num", goods, "food_order_num", food)).toString();
			return ok(totals, page(days, p));
		}
		case "user_getUserMessage": {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> m : messages) {
				if (m.get("message_type").equals(num(p.get("messageType"), 1))) {
					Map<String, Object> c = new LinkedHashMap<String, Object>(m);
					c.put("url", abs((String) m.get("url"), host));
					l.add(c);
				}
			}
			return ok("获取成功", page(l, p));
		}
		case "senderGood_listAcceptable":
		case "senderFood_listAcceptable": {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> o : (name.startsWith("senderFood") ? foodOrders : goodsOrders).values()) {
				if (o.get("sender_id").equals(0) && o.get("status").equals(4)) {
					l.add(o);
				}
			}
			return ok("获取成功", page(l, p));
		}
		case "senderGood_accepted":
		case "senderFood_accepted": {
			boolean food = name.startsWith("senderFood"), finished = "1".equals(p.get("orderStatus"));
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> o : (food ? foodOrders : goodsOrders).values()) {
				// Unfinished: goods 5, take-away 4 (not yet confirmed by the customer); finished: later.
				if (o.get("sender_id").equals(u.get("id")) && ((Integer) o.get("status") > (food ? 4 : 5)) == finished) {
					l.add(o);
				}
			}
			return ok("获取成功", page(l, p));
		}
		case "senderGood_accept": {
			boolean food = "2".equals(p.get("orderType"));
			Map<String, Object> o = (food ? foodOrders : goodsOrders).get(num(p.get("id"), -1));
			if (o == null) {
				return fail("订单不存在");
			} else if (o.get("sender_id").equals(u.get("id"))) {
				return fail("您已抢到该订单");
			} else if (!o.get("sender_id").equals(0)) {
				return fail("该订单已被其他骑手抢走");
			} else if (!o.get("status").equals(4)) {
				return fail("该订单当前不可抢");
			}
			o.put("sender_id", u.get("id"));
			if (!food) {
				o.putAll(map("status", 5, "is_arrived", 0, "sender_name", u.get("name"), "sender_phone", u.get("phone")));
			}
			return ok("抢单成功", null);
		}
		case "goodOrder_operToOrder":
		case "foodOrder_operate": {
			boolean food = name.startsWith("food");
			Map<String, Object> o = (food ? foodOrders : goodsOrders).get(num(p.get("id"), -1));
			if (o == null) {
				return fail("订单不存在");
			} else if (!"4".equals(p.get("type"))) {
				return fail("不支持的操作");
			} else if (!o.get("sender_id").equals(u.get("id"))) {
				return fail("这不是您配送的订单");
			} else if (!o.get("status").equals(food ? 4 : 5) || !o.get("is_arrived").equals(0)) {
				return fail("订单状态已变更，不能确认送达");
			}
			o.put("is_arrived", 1);
			Map<String, Object> day = null;
			for (Map<String, Object> d : mine(history, "sender_id", u)) {
				day = day == null && isToday(d) ? d : day;
			}
			if (day == null) {
				day = map("sender_id", u.get("id"), "time", time(LocalDate.now().atTime(23, 59, 59)),
						"good_order_num", 0, "food_order_num", 0);
				history.add(0, day);
			}
			String count = food ? "food_order_num" : "good_order_num";
			day.put(count, (Integer) day.get(count) + 1);
			return ok("订单已送达", null);
		}
		case "goodOrder_getOrderInfo":
		case "foodOrder_get": {
			Map<String, Object> o = (name.startsWith("food") ? foodOrders : goodsOrders).get(num(p.get("id"), -1));
			return o == null ? fail("订单不存在") : ok("获取成功", o);
		}
		default:
			return null;
		}
	}

	/** The courier as the app reads him (UserBean), with his delivery counts. */
	private static Map<String, Object> courier(Map<String, Object> u) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(u);
		int total = 0, today = 0;
		for (Map<String, Object> d : mine(history, "sender_id", u)) {
			int n = (Integer) d.get("good_order_num") + (Integer) d.get("food_order_num");
			total += n;
			today += isToday(d) ? n : 0;
		}
		r.put("pei_number", total);
		r.put("today_order_count", today);
		return r;
	}

	/** Stores a Base64 image and returns its served URL; a URL is kept as is; nothing keeps the old value. */
	private static String image(String value, Object old, String host) {
		if (blank(value) || "null".equals(value)) {
			return (String) old;
		} else if (value.startsWith("http://") || value.startsWith("https://")) {
			return value;
		}
		byte[] bytes = Base64.getMimeDecoder().decode(value);
		if (bytes.length == 0) {
			throw new IllegalArgumentException("图片数据为空");
		}
		String name = "img" + (++nextId) + ".jpg";
		uploads.put(name, bytes);
		return "https://" + host + UPLOAD + name;
	}

	private static List<Map<String, Object>> mine(List<Map<String, Object>> all, String key, Map<String, Object> u) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : all) {
			if (m.get(key).equals(u.get("id"))) {
				l.add(m);
			}
		}
		return l;
	}

	private static Map<String, Object> page(List<?> all, Map<String, String> p) {
		int size = Math.max(1, num(p.get("pageSize"), 10)), no = Math.max(1, num(p.get("pageNo"), 1));
		int from = (int) Math.min(all.size(), (long) (no - 1) * size), to = Math.min(all.size(), from + size);
		return map("data", new ArrayList<Object>(all.subList(from, to)), "total_count", all.size(),
				"total_page_count", (all.size() + size - 1) / size);
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<String, String>();
		if (s != null && !s.isEmpty()) {
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
						i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
		}
		return m;
	}

	private static StringBuilder json(StringBuilder b, Object v) {
		if (v instanceof Map) {
			String sep = "{";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				json(b.append(sep), String.valueOf(e.getKey())).append(':');
				json(b, e.getValue());
				sep = ",";
			}
			b.append(sep.equals("{") ? "{}" : "}");
		} else if (v instanceof Collection) {
			String sep = "[";
			for (Object o : (Collection<?>) v) {
				json(b.append(sep), o);
				sep = ",";
			}
			b.append(sep.equals("[") ? "[]" : "]");
		} else if (v instanceof Double || v instanceof Float) {
			double d = ((Number) v).doubleValue();
			b.append(d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(v));
		} else if (v == null || v instanceof Number || v instanceof Boolean) {
			b.append(v);
		} else {
			b.append('"');
			for (char c : v.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					b.append('\\').append(c);
				} else if (c < 0x20) {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
			b.append('"');
		}
		return b;
	}

	private static Map<String, Object> ok(String desc, Object data) {
		return map("code", 1, "desc", desc, "data", data);
	}

	private static Map<String, Object> fail(String desc) {
		return map("code", 0, "desc", desc, "data", null);
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static String abs(String url, String host) {
		return url != null && url.startsWith("/") ? "https://" + host + url : url;
	}

	private static boolean isToday(Map<?, ?> day) {
		return ((String) day.get("time")).startsWith(LocalDate.now().toString());
	}

	private static String time(LocalDateTime t) {
		return t.format(TIME);
	}

	private static String stamp(int id) {
		return LocalDate.now().toString().replace("-", "") + id;
	}

	private static double round2(double d) {
		return Math.round(d * 100) / 100.0;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int num(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static double dbl(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}
}
