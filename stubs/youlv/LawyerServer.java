/*
 * Stand-in for the app's backend server (the service under /youlv that every task of the app
 * calls; the real one can't be had here). Plain Java on the JDK's com.sun.net.httpserver with its
 * state in memory, seeded from seed.json beside this file. It serves the 39 endpoints of
 * /app/user/..., the two article pages, placeholder images, uploaded avatars, the update package
 * under /download/ that /app/user/version names (a zip naming the version), the two payment
 * notify paths (/alipay, /alipayedProduct) and the lawyers' side under /lawyer/... (a lawyer
 * opens a record for a user, asks a user to choose a lawyer, finishes a record or product order),
 * which answers with the push extras the app would get.
 *
 * Start: mvn -q compile exec:java [-Dexec.args=PORT] (port 8081 unless told another), or
 * LawyerServer.start(0) in a test.
 */
package youlv;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import youlv.Model.Anecdote;
import youlv.Model.Case;
import youlv.Model.Consult;
import youlv.Model.Feedback;
import youlv.Model.Item;
import youlv.Model.Lawyer;
import youlv.Model.Praise;
import youlv.Model.Product;
import youlv.Model.ProductComment;
import youlv.Model.ProductOrder;
import youlv.Model.Record;
import youlv.Model.Require;
import youlv.Model.Seed;
import youlv.Model.Specialty;
import youlv.Model.User;

public class LawyerServer {
	static final String CONTEXT = "/youlv";
	static final int PAGE = 10;
	static final int SIGN_POINTS = 5;

	/** A refused request: its message is the reply's message (success=false). */
	public static class Refused extends RuntimeException {
		public Refused(String message) {
			super(message);
		}
	}

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Gson gson = new GsonBuilder().serializeNulls().setExclusionStrategies(new ExclusionStrategy() {
		public boolean shouldSkipField(FieldAttributes f) {
			return f.getName().equals("password");
		}

		public boolean shouldSkipClass(Class<?> c) {
			return false;
		}
	}).create();
	private final SecureRandom random = new SecureRandom();
	private int seq = 1000;

	private final Seed db;
	private final List<Consult> consults = new ArrayList<Consult>();
	private final List<Record> records = new ArrayList<Record>();
	private final List<ProductOrder> productOrders = new ArrayList<ProductOrder>();
	private final List<Feedback> feedbacks = new ArrayList<Feedback>();
	private final Map<String, Integer> sessions = new HashMap<String, Integer>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();

	private LawyerServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		InputStream in = LawyerServer.class.getResourceAsStream("seed.json");
		if (in == null) {
			throw new IOException("seed.json is not on the class path");
		}
		try {
			db = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
		} finally {
			in.close();
		}
		for (User u : db.users) {
			u.thumb = abs(u.thumb);
			u.largerthumb = abs(u.largerthumb);
		}
		for (Lawyer l : db.lawyers) {
			l.thumb = abs(l.thumb);
			StringBuilder names = new StringBuilder();
			for (Integer sid : l.specialtyIds) {
				Specialty s = find(db.specialties, sid);
				l.specialtys.add(s);
				names.append(names.length() == 0 ? "" : "、").append(s.specialtyName);
			}
			l.specialty = names.toString();
			updatePraise(l);
		}
		for (Case c : db.cases) {
			c.thumb = abs(c.thumb);
		}
		for (Anecdote a : db.anecdotes) {
			a.thumb = abs(a.thumb);
		}
		for (Product p : all(db.products, db.producers)) {
			p.thumb = abs(p.thumb);
			p.serverthumb = abs(p.serverthumb);
		}
		db.version.updateurl = abs(db.version.updateurl);
		http.createContext(CONTEXT, new com.sun.net.httpserver.HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		http.setExecutor(pool);
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port). */
	public static LawyerServer start(int port) throws IOException {
		LawyerServer s = new LawyerServer(port);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** http://127.0.0.1:PORT/youlv, the value for the app's lawyer.server setting. */
	public String base() {
		return "http://127.0.0.1:" + port() + CONTEXT;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Sets the current app version that /app/user/version reports. */
	public synchronized void setVersion(String uversion, String updateurl) {
		db.version.uversion = uversion;
		db.version.updateurl = abs(updateurl);
	}

	public static void main(String[] args) throws Exception {
		LawyerServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println("LawyerServer listening on " + s.base());
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- lawyers' side

	/**
	 * A lawyer opens a record for the user with that phone: type 1 a writ offer (kind = wsType,
	 * with plaintiff, defendant and requirements), type 3 a phone consultation (kind = zxType).
	 * Returns the push extras: {type: wsRecord | record, recordId}.
	 */
	public synchronized Map<String, String> openRecord(String userPhone, int lawyerId, int type, double price,
			String kind, String yuangao, String beigao, List<String> requires) {
		User u = userByPhone(userPhone, true);
		Lawyer l = lawyer(lawyerId);
		if (type != 1 && type != 3) {
			throw new Refused("订单类型只能是1(文书)或3(咨询)");
		}
		if (price < 0) {
			throw new Refused("价格不能为负");
		}
		Record r = newRecord(u, type);
		r.lawyerId = l.id;
		r.price = price;
		if (type == 1) {
			r.wsType = kind;
			r.yuangao = yuangao;
			r.beigao = beigao;
			if (requires != null) {
				for (String text : requires) {
					if (text == null || text.trim().isEmpty()) {
						continue;
					}
					Require q = new Require();
					q.id = ++seq;
					q.requireContext = text.trim();
					r.requires.add(q);
				}
			}
		} else {
			r.zxType = kind;
		}
		Map<String, String> push = new LinkedHashMap<String, String>();
		push.put("type", type == 1 ? "wsRecord" : "record");
		push.put("recordId", r.id + "");
		return push;
	}

	/**
	 * Asks the user with that phone to choose among the lawyers of a specialty for a phone
	 * consultation (consultId null: the user's latest open consultation, or -1). Opens the record
	 * the choice is attached to. Returns the push extras {type: choiceLawyer, specialtyId,
	 * consultId, recordId}.
	 */
	public synchronized Map<String, String> askToChoose(String userPhone, int specialtyId, Integer consultId) {
		User u = userByPhone(userPhone, true);
		Specialty s = find(db.specialties, specialtyId);
		if (s == null) {
			throw new Refused("专业领域不存在");
		}
		Consult c = null;
		if (consultId != null) {
			c = find(consults, consultId);
			if (c == null || !c.userId.equals(u.id)) {
				throw new Refused("会话不存在");
			}
		} else {
			for (Consult k : consults) {
				if (k.userId.equals(u.id) && k.open) {
					c = k;
				}
			}
		}
		Record r = newRecord(u, 3);
		r.zxType = s.specialtyName;
		r.price = 0.0;
		r.specialtyId = s.id;
		r.consultId = c == null ? null : c.id;
		Map<String, String> push = new LinkedHashMap<String, String>();
		push.put("type", "choiceLawyer");
		push.put("specialtyId", s.id + "");
		push.put("consultId", c == null ? "-1" : c.id + "");
		push.put("recordId", r.id + "");
		return push;
	}

	/** The lawyer has done the work of a record: it becomes isSuccess (can then be rated). */
	public synchronized void finishRecord(int recordId) {
		Record r = find(records, recordId);
		if (r == null) {
			throw new Refused("订单不存在");
		}
		if (r.lawyerId == null) {
			throw new Refused("该订单尚未选择律师");
		}
		r.isSuccess = true;
	}

	/** The producer has done a paid product order: status 3 (can then be commented). */
	public synchronized void finishProductOrder(String orderNum) {
		ProductOrder o = orderByNum(orderNum);
		if (o == null) {
			throw new Refused("订单不存在");
		}
		if (o.status == 0) {
			throw new Refused("该订单尚未支付");
		}
		o.status = 3;
		o.completeAt = now();
	}

	// ---------------------------------------------------------------- HTTP

	private static final class Req {
		HttpExchange ex;
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		byte[] body;
		String sid;
		User user;

		String p(String name) {
			List<String> v = params.get(name);
			if (v == null || v.isEmpty()) {
				return null;
			}
			String s = v.get(0).trim();
			return s.isEmpty() || s.equals("null") ? null : s;
		}

		Integer i(String name) {
			try {
				return p(name) == null ? null : Integer.valueOf(p(name));
			} catch (NumberFormatException e) {
				return null;
			}
		}

		Double d(String name) {
			try {
				return p(name) == null ? null : Double.valueOf(p(name));
			} catch (NumberFormatException e) {
				return null;
			}
		}
	}

	/** A non-JSON reply. */
	private static final class Raw {
		final int code;
		final String type;
		final byte[] bytes;

		Raw(int code, String type, byte[] bytes) {
			this.code = code;
			this.type = type;
			this.bytes = bytes;
		}

		static Raw text(int code, String type, String text) {
			return new Raw(code, type + ";charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			Req r = new Req();
			r.ex = ex;
			r.body = readAll(ex.getRequestBody());
			parseForm(ex.getRequestURI().getRawQuery(), r.params);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type == null || !type.startsWith("multipart/")) {
				parseForm(new String(r.body, StandardCharsets.UTF_8), r.params);
			}
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			Matcher m = cookie == null ? null : Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(cookie);
			if (m != null && m.find()) {
				r.sid = m.group(1);
			}
			String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
			Object out;
			synchronized (this) {
				Integer uid = r.sid == null ? null : sessions.get(r.sid);
				r.user = uid == null ? null : find(db.users, uid);
				try {
					out = route(path, r, type);
				} catch (Refused e) {
					out = reply(false, e.getMessage(), null);
				}
			}
			Raw raw = out instanceof Raw ? (Raw) out
					: Raw.text(200, "application/json", gson.toJson((JsonObject) out));
			ex.getResponseHeaders().set("Content-Type", raw.type);
			ex.sendResponseHeaders(raw.code, raw.bytes.length == 0 ? -1 : raw.bytes.length);
			OutputStream os = ex.getResponseBody();
			os.write(raw.bytes);
			os.close();
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private Object route(String path, Req r, String contentType) {
		Matcher m = Pattern.compile("/app/user/(\\d+)/(producters|producterInfo)").matcher(path);
		if (m.matches()) {
			Integer id = Integer.valueOf(m.group(1));
			return m.group(2).equals("producters") ? producters(r, id) : producterInfo(id);
		}
		if (path.startsWith("/img/")) {
			return new Raw(200, "image/png", placeholder(path.substring(5)));
		}
		if (path.startsWith("/download/")) {
			return new Raw(200, "application/vnd.android.package-archive", updatePackage());
		}
		if (path.startsWith("/upload/")) {
			byte[] b = uploads.get(path.substring(8));
			return b == null ? Raw.text(404, "text/plain", "not found") : new Raw(200, "image/jpeg", b);
		}
		switch (path) {
		case "/app/user/login":
			return login(r);
		case "/app/user/tourist":
			return tourist(r);
		case "/app/user/register":
			return register(r);
		case "/app/user/newPassword":
			return newPassword(r);
		case "/app/user/updataPassword":
			return updataPassword(r);
		case "/app/user/logout":
			return logout(r);
		case "/app/user/info":
			return r.user == null ? reply(false, "请先登录", null) : reply(true, "获取用户信息成功", r.user);
		case "/app/user/edit":
			return edit(r);
		case "/app/user/thumb":
			return thumb(r, contentType);
		case "/app/user/feedback":
			return feedback(r);
		case "/app/user/issigned":
			return issigned(r);
		case "/app/user/sign":
			return sign(r);
		case "/app/user/version": {
			JsonObject o = reply(true, "获取版本信息成功", null);
			o.add("entitys", gson.toJsonTree(db.version));
			return o;
		}
		case "/app/user/connLawyer":
			return connLawyer(r);
		case "/app/user/choiceLawyerById":
			return choiceLawyerById(r);
		case "/app/user/outConsultAndClose":
			return outConsultAndClose(r);
		case "/app/user/lawyerSort":
			return lawyerSort(r);
		case "/app/user/lawyerInfo":
			return reply(true, "获取律师信息成功", lawyer(r.i("lawyerId")));
		case "/app/user/choiceLawyerToSpecialtyId":
			return choiceLawyerToSpecialtyId(r);
		case "/app/user/lookUpPraise":
			return lookUpPraise(r);
		case "/app/user/userCreateRecord":
			return userCreateRecord(r);
		case "/app/user/record/all":
			return recordAll(r);
		case "/app/user/record/info":
			return reply(true, "获取订单成功", myRecord(r));
		case "/app/user/choiceWSUnLinePay":
			return choiceWSUnLinePay(r);
		case "/app/user/praise/edit":
			return praiseEdit(r);
		case "/app/user/praise/info":
			return praiseInfo(r);
		case "/app/user/classicCases/all":
			return classicCases(r);
		case "/app/user/anecdote/all": {
			List<Anecdote> list = page(db.anecdotes, r.p("pageIndex"), PAGE);
			return reply(true, list.isEmpty() ? "没有更多趣闻了" : "获取趣闻成功", list);
		}
		case "/app/user/products/company":
		case "/app/user/products/personal": {
			List<Product> list = new ArrayList<Product>();
			for (Product p : db.products) {
				if (Boolean.TRUE.equals(p.company) == path.endsWith("company")) {
					list.add(p);
				}
			}
			return reply(true, "获取产品成功", list);
		}
		case "/app/user/productmeet": {
			Product p = find(db.products, r.i("pmid"));
			if (p == null || !p.ismeet) {
				throw new Refused("产品不存在");
			}
			return reply(true, "获取产品成功", p);
		}
		case "/app/user/productcomment":
			return productComment(r);
		case "/app/user/createPro":
			return createPro(r);
		case "/app/user/productorders":
			return productOrders(r);
		case "/app/user/productorderinfo": {
			ProductOrder o = myOrder(r, "proid");
			JsonObject reply = reply(true, "获取订单成功", o);
			reply.add("entity2", gson.toJsonTree(detail(o.productId)));
			return reply;
		}
		case "/app/user/newproductcomment":
			return newProductComment(r);
		case "/app/user/cancleproductorder": {
			ProductOrder o = myOrder(r, "proid");
			if (o.status != 0) {
				throw new Refused("订单已支付，不能取消");
			}
			productOrders.remove(o);
			return reply(true, "订单已取消", null);
		}
		case "/app/user/web/classicCase/info": {
			Case c = find(db.cases, r.i("classicCaseId"));
			if (c == null) {
				return page404("案例不存在");
			}
			c.lookCount++;
			Lawyer l = find(db.lawyers, c.lawyerId);
			return article(c.title, (l == null ? "" : "代理律师：" + l.firstName + l.lastName + "　") + "浏览："
					+ c.lookCount + "　" + c.createAt, c.content);
		}
		case "/app/user/web/anecdote/info": {
			Anecdote a = find(db.anecdotes, r.i("anecdoteId"));
			return a == null ? page404("趣闻不存在") : article(a.title, a.createAt, a.content);
		}
		case "/alipay":
			return alipay(r, false);
		case "/alipayedProduct":
			return alipay(r, true);
		case "/lawyer/record": {
			int type = need(r.i("type"), "订单类型只能是1(文书)或3(咨询)");
			Map<String, String> push = openRecord(r.p("userPhone"), need(r.i("lawyerId"), "律师不存在"), type,
					r.d("price") == null ? 0 : r.d("price"), r.p(type == 1 ? "wsType" : "zxType"), r.p("yuangao"),
					r.p("beigao"), r.params.get("require"));
			return lawyerReply("订单已发送给用户", r.p("userPhone"), push);
		}
		case "/lawyer/choice":
			return lawyerReply("已请用户选择律师", r.p("userPhone"),
					askToChoose(r.p("userPhone"), need(r.i("specialtyId"), "专业领域不存在"), r.i("consultId")));
		case "/lawyer/finish":
			if (r.p("orderNum") != null) {
				finishProductOrder(r.p("orderNum"));
			} else {
				finishRecord(need(r.i("recordId"), "订单不存在"));
			}
			return reply(true, "订单已完成", null);
		default:
			return Raw.text(404, "application/json", gson.toJson(reply(false, "接口不存在", null)));
		}
	}

	// ---------------------------------------------------------------- account

	private JsonObject login(Req r) {
		User u = userByPhone(r.p("phone"), false);
		if (u == null || u.password == null) {
			throw new Refused("该手机号尚未注册");
		}
		if (!u.password.equals(r.p("password"))) {
			throw new Refused("密码错误");
		}
		bind(r, u);
		return reply(true, "登录成功", u);
	}

	private JsonObject tourist(Req r) {
		User u = find(db.users, r.i("userId"));
		if (u == null || !Boolean.TRUE.equals(u.visitor)) {
			u = new User();
			u.id = ++seq;
			u.visitor = true;
			u.phone = String.format("100%08d", u.id);
			u.integral = 0;
			db.users.add(u);
		}
		bind(r, u);
		return reply(true, "游客登录成功", u);
	}

	private JsonObject register(Req r) {
		String phone = r.p("phone");
		String password = r.p("password");
		if (phone == null || password == null) {
			throw new Refused("手机号和密码不能为空");
		}
		if (userByPhone(phone, false) != null) {
			throw new Refused("该手机号已被注册");
		}
		User u = new User();
		u.id = ++seq;
		u.phone = phone;
		u.password = password;
		u.visitor = false;
		u.integral = 0;
		u.isEnterprise = false;
		db.users.add(u);
		return reply(true, "注册成功", null);
	}

	private JsonObject newPassword(Req r) {
		User u = userByPhone(r.p("phone"), false);
		if (u == null || u.password == null) {
			throw new Refused("该手机号尚未注册");
		}
		if (r.p("password") == null) {
			throw new Refused("新密码不能为空");
		}
		u.password = r.p("password");
		return reply(true, "密码重置成功", null);
	}

	private JsonObject updataPassword(Req r) {
		User u = me(r);
		if (u.password == null || !u.password.equals(r.p("oldPassword"))) {
			throw new Refused("原密码错误");
		}
		if (r.p("newPassword") == null) {
			throw new Refused("新密码不能为空");
		}
		u.password = r.p("newPassword");
		return reply(true, "密码修改成功", null);
	}

	private JsonObject logout(Req r) {
		if (r.sid == null || sessions.remove(r.sid) == null) {
			throw new Refused("您尚未登录");
		}
		return reply(true, "退出登录成功", null);
	}

	private JsonObject edit(Req r) {
		User u = me(r);
		if (r.p("name") != null) {
			u.name = r.p("name");
		}
		if (r.p("address") != null) {
			u.address = r.p("address");
		}
		if (r.p("qq") != null) {
			u.qq = r.p("qq");
		}
		return reply(true, "修改成功", u);
	}

	private JsonObject thumb(Req r, String contentType) {
		User u = me(r);
		byte[] jpeg = filePart(r.body, contentType, "file");
		if (jpeg == null || jpeg.length == 0) {
			throw new Refused("上传失败，没有收到图片");
		}
		String key = "u" + u.id + "-" + (++seq) + ".jpg";
		uploads.put(key, jpeg);
		u.thumb = base() + "/upload/" + key;
		return reply(true, "上传成功", u.thumb);
	}

	private JsonObject feedback(Req r) {
		if (r.p("content") == null) {
			throw new Refused("反馈内容不能为空");
		}
		Feedback f = new Feedback();
		f.userId = r.user == null ? null : r.user.id;
		f.content = r.p("content");
		f.terminal = r.p("terminal");
		f.createAt = now();
		feedbacks.add(f);
		return reply(true, "感谢您的反馈，我们会尽快处理", null);
	}

	private JsonObject issigned(Req r) {
		JsonObject o;
		if (r.user == null) {
			o = reply(false, "请先登录", "0");
			o.addProperty("status", "-1");
		} else {
			boolean signed = today().equals(r.user.lastSign);
			o = reply(true, signed ? "今天已签到" : "今天还未签到", points(r.user));
			o.addProperty("status", signed ? "0" : "1");
		}
		return o;
	}

	private JsonObject sign(Req r) {
		User u = r.user;
		if (u == null) {
			return reply(false, "请先登录", "0");
		}
		if (today().equals(u.lastSign)) {
			return reply(false, "今天已经签到过了，明天再来吧", points(u));
		}
		u.integral = (u.integral == null ? 0 : u.integral) + SIGN_POINTS;
		u.lastSign = today();
		return reply(true, "签到成功，积分+" + SIGN_POINTS, points(u));
	}

	// ---------------------------------------------------------------- consultations, lawyers

	private JsonObject connLawyer(Req r) {
		User u = me(r);
		Lawyer partner = find(db.lawyers, r.i("asrId"));
		if (partner == null) {
			// The least busy assistant, else the least busy lawyer.
			int best = Integer.MAX_VALUE;
			for (Lawyer l : db.lawyers) {
				int load = openConsults(l.id) + (l.level ? 1000 : 0);
				if (load < best) {
					best = load;
					partner = l;
				}
			}
		}
		if (partner == null) {
			throw new Refused("暂时没有律师在线，请稍后再试");
		}
		return consultReply(u, partner, partner, "已为您接通" + partner.firstName + partner.lastName);
	}

	private JsonObject choiceLawyerById(Req r) {
		User u = me(r);
		Lawyer chosen = lawyer(r.i("lawyerId"));
		Lawyer asr = find(db.lawyers, r.i("asrId"));
		return consultReply(u, asr == null ? chosen : asr, chosen, "已为您接通" + chosen.firstName + "律师");
	}

	private JsonObject consultReply(User u, Lawyer partner, Lawyer chosen, String message) {
		Consult c = new Consult();
		c.id = ++seq;
		c.userId = u.id;
		c.partnerId = partner.id;
		c.lawyerId = chosen.id;
		c.open = true;
		c.createAt = now();
		consults.add(c);
		JsonObject o = reply(true, message, partner);
		o.addProperty("status", c.id);
		return o;
	}

	private JsonObject outConsultAndClose(Req r) {
		User u = me(r);
		Consult c = find(consults, r.i("consultId"));
		if (c == null || !c.userId.equals(u.id)) {
			throw new Refused("会话不存在");
		}
		if (!c.open) {
			throw new Refused("会话已经结束");
		}
		c.open = false;
		return reply(true, "会话已结束", null);
	}

	private JsonObject lawyerSort(Req r) {
		List<Lawyer> list = new ArrayList<Lawyer>(db.lawyers);
		if ("true".equals(r.p("sortType"))) {
			// By ability: lawyers before assistants, then years of practice.
			Collections.sort(list, new Comparator<Lawyer>() {
				public int compare(Lawyer a, Lawyer b) {
					return !a.level.equals(b.level) ? (a.level ? -1 : 1) : b.workLife - a.workLife;
				}
			});
		} else {
			Collections.sort(list, new Comparator<Lawyer>() {
				public int compare(Lawyer a, Lawyer b) {
					int c = Double.compare(b.avgPraise, a.avgPraise);
					return c != 0 ? c : b.countPraise - a.countPraise;
				}
			});
		}
		List<Lawyer> page = page(list, r.p("pageIndex"), r.i("maxResult") == null ? PAGE : r.i("maxResult"));
		return reply(true, page.isEmpty() ? "没有更多律师了" : "获取律师排名成功", page);
	}

	private JsonObject choiceLawyerToSpecialtyId(Req r) {
		Integer sid = r.i("specialtyId");
		if (find(db.specialties, sid) == null) {
			throw new Refused("专业领域不存在");
		}
		int n = r.i("n") == null ? PAGE : r.i("n");
		List<Lawyer> list = new ArrayList<Lawyer>();
		for (Lawyer l : db.lawyers) {
			if (l.level && l.specialtyIds.contains(sid) && list.size() < n) {
				list.add(l);
			}
		}
		if (list.isEmpty()) {
			throw new Refused("暂无擅长该领域的律师");
		}
		return reply(true, "获取律师成功", list);
	}

	private JsonObject lookUpPraise(Req r) {
		Lawyer l = lawyer(r.i("lawyerId"));
		List<Praise> list = new ArrayList<Praise>();
		for (Praise p : db.praises) {
			if (l.id.equals(p.lawyerId)) {
				list.add(0, p);
			}
		}
		List<Praise> page = page(list, r.p("pageIndex"), PAGE);
		return reply(true, page.isEmpty() ? "暂无评价" : "获取评价成功", page);
	}

	// ---------------------------------------------------------------- records

	private JsonObject userCreateRecord(Req r) {
		Record rec = myRecord(r);
		Lawyer l = lawyer(r.i("lawyerId"));
		if (rec.lawyerId != null) {
			throw new Refused("该订单已选择律师");
		}
		rec.lawyerId = l.id;
		Consult c = find(consults, r.i("consultId"));
		if (c != null && c.userId.equals(rec.userId)) {
			c.lawyerId = l.id;
		}
		return reply(true, "您已选择" + l.firstName + l.lastName + "律师，请保持电话畅通", null);
	}

	private JsonObject recordAll(Req r) {
		User u = me(r);
		Integer type = r.i("type");
		List<Record> list = new ArrayList<Record>();
		for (Record rec : records) {
			// a record is the user's order once a lawyer is attached (a choice pending has none)
			if (rec.userId.equals(u.id) && rec.lawyerId != null && (type == null || type.equals(rec.type))) {
				list.add(0, rec);
			}
		}
		List<Record> page = page(list, r.p("pageIndex"), PAGE);
		return reply(true, page.isEmpty() ? "没有更多订单了" : "获取订单成功", page);
	}

	private JsonObject choiceWSUnLinePay(Req r) {
		Record rec = myRecord(r);
		if (rec.payed) {
			throw new Refused("该订单已支付");
		}
		rec.linePay = true;
		return reply(true, "您已选择线下支付，律师会尽快与您联系", null);
	}

	private JsonObject praiseEdit(Req r) {
		User u = me(r);
		Record rec = myRecord(r);
		if (rec.isPraise) {
			throw new Refused("该订单已评价，不能重复评价");
		}
		Lawyer l = lawyer(rec.lawyerId != null ? rec.lawyerId : r.i("lawyerId"));
		Double service = r.d("lServiceScore");
		Double attitude = r.d("lAttitudeScore");
		if (service == null || attitude == null || service < 0 || service > 5 || attitude < 0 || attitude > 5) {
			throw new Refused("请为律师评分");
		}
		Praise p = new Praise();
		p.id = ++seq;
		p.lServiceScore = service;
		p.lAttitudeScore = attitude;
		p.isSolve = "true".equals(r.p("isSolve"));
		p.userId = u.id;
		p.lawyerId = l.id;
		p.uCreateAt = now();
		p.userToLawyerContent = r.p("userToLawyerContent");
		p.recordId = rec.id;
		p.userName = u.name != null ? u.name : u.phone.substring(0, 3) + "****" + u.phone.substring(u.phone.length() - 4);
		db.praises.add(p);
		rec.isPraise = true;
		rec.lawyerId = l.id;
		updatePraise(l);
		return reply(true, "评价成功", null);
	}

	private JsonObject praiseInfo(Req r) {
		Record rec = myRecord(r);
		for (Praise p : db.praises) {
			if (rec.id.equals(p.recordId)) {
				return reply(true, "获取评价成功", p);
			}
		}
		throw new Refused("该订单暂无评价");
	}

	// ---------------------------------------------------------------- cases, products

	private JsonObject classicCases(Req r) {
		Integer lawyerId = r.i("lawyerId");
		Integer type = r.i("type");
		List<Case> list = new ArrayList<Case>();
		for (Case c : db.cases) {
			if ((lawyerId == null || lawyerId.equals(c.lawyerId)) && (type == null || type.equals(c.type))) {
				list.add(c);
			}
		}
		List<Case> page = page(list, r.p("pageIndex"), PAGE);
		return reply(true, page.isEmpty() ? "没有更多案例了" : "获取案例成功", page);
	}

	private JsonObject producters(Req r, Integer productId) {
		Product p = find(db.products, productId);
		if (p == null || p.ismeet) {
			throw new Refused("产品不存在");
		}
		List<Product> list = new ArrayList<Product>();
		for (Product q : db.producers) {
			if (productId.equals(q.productId)) {
				list.add(q);
			}
		}
		List<Product> page = page(list, r.p("pageIndex"), PAGE);
		return reply(true, page.isEmpty() ? "没有更多产品了" : "获取产品成功", page);
	}

	private JsonObject producterInfo(Integer id) {
		Product p = find(db.producers, id);
		if (p == null) {
			throw new Refused("产品不存在");
		}
		return reply(true, "获取产品成功", p);
	}

	private JsonObject productComment(Req r) {
		Integer productId = r.i("productId");
		if (detail(productId) == null) {
			throw new Refused("产品不存在");
		}
		List<ProductComment> list = new ArrayList<ProductComment>();
		for (ProductComment c : db.productComments) {
			if (productId.equals(c.productId)) {
				list.add(0, c);
			}
		}
		List<ProductComment> page = page(list, r.p("pageIndex"), PAGE);
		// The app shows its empty view only for success=false.
		return page.isEmpty() ? reply(false, list.isEmpty() ? "暂无评价" : "没有更多评价了", page)
				: reply(true, "获取评价成功", page);
	}

	private JsonObject createPro(Req r) {
		User u = me(r);
		if (Boolean.TRUE.equals(u.visitor)) {
			throw new Refused("请先登录");
		}
		boolean ismeet = "true".equals(r.p("ismeet"));
		Product p = find(ismeet ? db.products : db.producers, r.i("productId"));
		if (p == null || (ismeet && !p.ismeet)) {
			throw new Refused("产品不存在");
		}
		if (r.p("phone") == null) {
			throw new Refused("请填写联系电话");
		}
		boolean myself = "true".equals(r.p("myself"));
		Lawyer l = find(db.lawyers, p.lawyerId);
		String address = myself && l != null ? l.officeName + " " + l.officeAddress : r.p("address");
		if (!ismeet && address == null) {
			throw new Refused("请填写邮寄地址");
		}
		ProductOrder o = new ProductOrder();
		o.id = ++seq;
		o.orderNum = "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
		o.userId = u.id;
		o.productId = p.id;
		o.lawyerId = p.lawyerId;
		o.name = p.name;
		o.thumb = p.thumb;
		o.current = p.current;
		o.phone = r.p("phone");
		o.address = address;
		o.meettime = r.p("meettime");
		o.myself = myself;
		o.ismeet = ismeet;
		o.status = 0;
		o.isComment = false;
		o.createAt = now();
		productOrders.add(o);
		return reply(true, "下单成功", Collections.singletonMap("orderNum", o.orderNum));
	}

	private JsonObject productOrders(Req r) {
		User u = me(r);
		Integer status = r.i("status");
		List<ProductOrder> list = new ArrayList<ProductOrder>();
		for (ProductOrder o : productOrders) {
			if (o.userId.equals(u.id) && (status == null || status.equals(o.status))) {
				list.add(0, o);
			}
		}
		List<ProductOrder> page = page(list, r.p("pageIndex"), PAGE);
		// The app shows its empty view only for success=false.
		return page.isEmpty() ? reply(false, list.isEmpty() ? "暂无订单" : "没有更多记录", page)
				: reply(true, "获取订单成功", page);
	}

	private JsonObject newProductComment(Req r) {
		User u = me(r);
		ProductOrder o = myOrder(r, "orderId");
		if (o.status != 3) {
			throw new Refused("产品必须完成后才能评价");
		}
		if (o.isComment) {
			throw new Refused("该订单已评价，不能重复评价");
		}
		Double level = r.d("level");
		if (level == null || level < 0 || level > 5) {
			throw new Refused("请选择评分");
		}
		if (r.p("content") == null) {
			throw new Refused("评价内容不完整");
		}
		ProductComment c = new ProductComment();
		c.id = ++seq;
		c.productId = o.productId;
		c.orderId = o.id;
		c.userId = u.id;
		c.username = r.p("username") != null ? r.p("username") : u.phone;
		c.createAt = now();
		c.level = level;
		c.content = r.p("content");
		db.productComments.add(c);
		o.isComment = true;
		return reply(true, "评价成功", null);
	}

	// ---------------------------------------------------------------- payment notify, pages

	/** The payment service's notice: out_trade_no, trade_status, total_fee. Answers success/fail. */
	private Raw alipay(Req r, boolean product) {
		String no = r.p("out_trade_no");
		String status = r.p("trade_status");
		Double fee = r.d("total_fee");
		boolean paid = "TRADE_SUCCESS".equals(status) || "TRADE_FINISHED".equals(status);
		boolean ok = false;
		if (product) {
			ProductOrder o = orderByNum(no);
			ok = o != null && (fee == null || Math.abs(fee - o.current) < 0.001);
			if (ok && paid && o.status == 0) {
				o.status = 1;
			}
		} else {
			for (Record rec : records) {
				if (rec.recordNo.equals(no)) {
					ok = fee == null || Math.abs(fee - rec.price) < 0.001;
					if (ok && paid && !rec.payed) {
						rec.payed = true;
						rec.payAt = now();
						rec.payTrande_no = r.p("trade_no");
					}
				}
			}
		}
		return Raw.text(200, "text/plain", ok ? "success" : "fail");
	}

	private Raw article(String title, String info, String content) {
		return Raw.text(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + html(title)
				+ "</title></head><body><h2>" + html(title) + "</h2><p>" + html(info) + "</p><p>"
				+ html(content).replace("\n", "</p><p>") + "</p></body></html>");
	}

	private Raw page404(String text) {
		return Raw.text(404, "text/html", "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body><p>"
				+ html(text) + "</p></body></html>");
	}

	private JsonObject lawyerReply(String message, String phone, Map<String, String> push) {
		JsonObject o = reply(true, message, push);
		o.addProperty("alias", phone);
		return o;
	}

	/** A plain square PNG in one colour picked from the name. */
	private byte[] placeholder(String name) {
		byte[] png = images.get(name);
		if (png == null) {
			BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			Color c = Color.getHSBColor((name.hashCode() & 0xff) / 256f, 0.45f, 0.8f);
			for (int y = 0; y < 96; y++) {
				for (int x = 0; x < 96; x++) {
					img.setRGB(x, y, c.getRGB());
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, "png", out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			png = out.toByteArray();
			images.put(name, png);
		}
		return png;
	}

	/** The update package: a zip whose one entry, version.txt, names the version being offered. */
	private byte[] updatePackage() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
			zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
			zip.write(db.version.uversion.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- helpers

	private JsonObject reply(boolean success, String message, Object entity) {
		JsonObject o = new JsonObject();
		o.addProperty("success", success);
		o.addProperty("message", message);
		o.add("entity", gson.toJsonTree(entity));
		return o;
	}

	private void bind(Req r, User u) {
		if (r.sid != null) {
			sessions.remove(r.sid);
		}
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sid = new StringBuilder();
		for (byte x : b) {
			sid.append(String.format("%02X", x));
		}
		sessions.put(sid.toString(), u.id);
		r.ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
	}

	private User me(Req r) {
		if (r.user == null) {
			throw new Refused("请先登录");
		}
		return r.user;
	}

	/** A user by phone; visitors only when asked for. */
	private User userByPhone(String phone, boolean visitors) {
		for (User u : db.users) {
			if (u.phone.equals(phone) && (visitors || !Boolean.TRUE.equals(u.visitor))) {
				return u;
			}
		}
		if (visitors) {
			throw new Refused("用户不存在");
		}
		return null;
	}

	private Lawyer lawyer(Integer id) {
		Lawyer l = find(db.lawyers, id);
		if (l == null) {
			throw new Refused("律师不存在");
		}
		return l;
	}

	private Record myRecord(Req r) {
		User u = me(r);
		Record rec = find(records, r.i("recordId"));
		if (rec == null || !rec.userId.equals(u.id)) {
			throw new Refused("订单不存在");
		}
		return rec;
	}

	private ProductOrder myOrder(Req r, String param) {
		User u = me(r);
		ProductOrder o = find(productOrders, r.i(param));
		if (o == null || !o.userId.equals(u.id)) {
			throw new Refused("订单不存在");
		}
		return o;
	}

	private ProductOrder orderByNum(String orderNum) {
		for (ProductOrder o : productOrders) {
			if (o.orderNum.equals(orderNum)) {
				return o;
			}
		}
		return null;
	}

	/** What a product detail id names: a producer's offer or a face-to-face product. */
	private Product detail(Integer id) {
		Product p = find(db.producers, id);
		Product meet = find(db.products, id);
		return p != null ? p : meet != null && meet.ismeet ? meet : null;
	}

	private Record newRecord(User u, int type) {
		Record r = new Record();
		r.id = ++seq;
		r.type = type;
		r.userId = u.id;
		r.createAt = now();
		r.recordNo = "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + r.id;
		records.add(r);
		return r;
	}

	private int openConsults(Integer partnerId) {
		int n = 0;
		for (Consult c : consults) {
			if (c.open && partnerId.equals(c.partnerId)) {
				n++;
			}
		}
		return n;
	}

	/** Average score (service and attitude) and count of the lawyer's praises. */
	private void updatePraise(Lawyer l) {
		double sum = 0;
		int n = 0;
		for (Praise p : db.praises) {
			if (l.id.equals(p.lawyerId)) {
				sum += (p.lServiceScore + p.lAttitudeScore) / 2;
				n++;
			}
		}
		l.countPraise = n;
		l.avgPraise = n == 0 ? 0.0 : Math.round(sum / n * 10) / 10.0;
	}

	private static String points(User u) {
		return (u.integral == null ? 0 : u.integral) + "";
	}

	private static int need(Integer value, String message) {
		if (value == null) {
			throw new Refused(message);
		}
		return value;
	}

	private static <T extends Item> T find(List<T> list, Integer id) {
		for (T t : list) {
			if (id != null && id.equals(t.id)) {
				return t;
			}
		}
		return null;
	}

	@SafeVarargs
	private static <T> List<T> all(List<T>... lists) {
		List<T> out = new ArrayList<T>();
		for (List<T> l : lists) {
			out.addAll(l);
		}
		return out;
	}

	/** Page pageIndex (1 when absent) of the list. */
	private static <T> List<T> page(List<T> list, String pageIndex, int size) {
		int index;
		try {
			index = pageIndex == null ? 1 : Math.max(1, Integer.parseInt(pageIndex));
		} catch (NumberFormatException e) {
			index = 1;
		}
		int from = Math.min(list.size(), (index - 1) * size);
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
	}

	private String abs(String url) {
		return url == null || url.startsWith("http") ? url : base() + url;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String form, Map<String, List<String>> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			try {
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				if (!into.containsKey(key)) {
					into.put(key, new ArrayList<String>());
				}
				into.get(key).add(value);
			} catch (IOException | IllegalArgumentException e) {
				// a malformed pair is left out
			}
		}
	}

	/** The bytes of the multipart/form-data part with that field name. */
	private static byte[] filePart(byte[] body, String contentType, String field) {
		Matcher m = contentType == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
		if (m == null || !m.find()) {
			return null;
		}
		byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int headEnd = indexOf(body, crlf2, at);
			int next = indexOf(body, ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1), at + 1);
			if (headEnd < 0 || next < 0) {
				return null;
			}
			String head = new String(body, at, headEnd - at, StandardCharsets.ISO_8859_1);
			if (head.contains("name=\"" + field + "\"")) {
				return Arrays.copyOfRange(body, headEnd + 4, next);
			}
			at = next + 2;
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
