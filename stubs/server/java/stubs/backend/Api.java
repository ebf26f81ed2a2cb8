/*
 * Stand-in for the app's HTTP backend, business part: the state (accounts, SMS codes, tokens, owners,
 * repairs, complaints, search history, forum, circles) and one handler per reqType, over the seed data
 * in stubs/server/seed.json. Backend (same package) does the HTTP side and calls handle().
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;

final class Api {

	/** A failed request: the reply's status and errmsg. */
	static final class Fail extends Exception {
		private static final long serialVersionUID = 1L;
		final String status;
		Fail(String status, String msg) { super(msg); this.status = status; }
	}

	/** One request: business fields, the caller's token, whether it came as a "qz" call, the uploaded file. */
	final class Call {
		final JsonObject b; final String token; final boolean qz; final byte[] file;
		Call(JsonObject b, String token, boolean qz, byte[] file) { this.b = b; this.token = token; this.qz = qz; this.file = file; }
		String s(String key) { return str(b, key); }
		String need(String key) throws Fail {
			String v = s(key).trim();
			if (v.isEmpty()) throw new Fail("45", "参数错误: " + key);
			return v;
		}
		User userOrNull() { String p = token == null ? null : tokens.get(token); return p == null ? null : users.get(p); }
		User user() throws Fail {
			User u = userOrNull();
			if (u == null) throw new Fail("57", "未登录,请登录后操作");
			return u;
		}
		JsonObject page(List<JsonObject> rows) {
			int no = Math.max(1, num(s("pageno"), 1)), size = num(s("pagesize"), 10);
			if (size <= 0) size = 10;
			int from = Math.min(rows.size(), (no - 1) * size), to = Math.min(rows.size(), from + size);
			return list(rows.subList(from, to));
		}
	}

	interface Handler { JsonObject run(Call c) throws Fail; }

	static final class User {
		String phone, pwd, name, img;
		final LinkedHashSet<String> viewed = new LinkedHashSet<>(), collected = new LinkedHashSet<>(), praised = new LinkedHashSet<>();
		final List<String> floorSearches = new ArrayList<>(), topicSearches = new ArrayList<>();
	}

	static final class Topic {
		String code, seccode, phone, username, name, detail, time; boolean recommend; int zan;
		List<String> imgs = new ArrayList<>();
		final List<JsonObject> replies = new ArrayList<>();
	}

	static final class Circle {
		String code, name, img, username, time, remark; int people;
		final Set<String> members = new HashSet<>();
	}

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final long SMS_VALID_MS = 10 * 60 * 1000L;
	private static final String[] SIZES = {"一室", "二室", "三室", "四室", "五室以上"};

	private final Backend http;
	private final JsonObject seed;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Handler> table = new HashMap<>();
	private int seq;

	// seed indexes: code -> record, child code -> parent code
	private final Map<String, JsonObject> floors = new LinkedHashMap<>(), buildings = new LinkedHashMap<>(),
			units = new LinkedHashMap<>(), rooms = new LinkedHashMap<>();
	private final Map<String, String> parent = new HashMap<>();

	// state
	final Map<String, User> users = new HashMap<>();
	final Map<String, String> tokens = new HashMap<>();
	private final Map<String, String[]> sms = new HashMap<>(); // phone -> {code, sent millis}
	private final List<JsonObject> owners = new ArrayList<>(), repairs = new ArrayList<>(), complaints = new ArrayList<>();
	private final Map<String, Topic> topics = new LinkedHashMap<>();
	private final Map<String, Circle> circles = new LinkedHashMap<>();

	Api(Backend http, JsonObject seed) {
		this.http = http;
		this.seed = seed;
		for (JsonObject f : objs(seed, "floors")) {
			floors.put(str(f, "code"), f);
			for (JsonObject bd : objs(f, "buildings")) {
				index(buildings, bd, f);
				for (JsonObject u : objs(bd, "units")) {
					index(units, u, bd);
					for (JsonObject r : objs(u, "rooms")) index(rooms, r, u);
				}
			}
		}
		for (JsonObject a : objs(seed, "accounts")) {
			User u = newUser(str(a, "phone"), str(a, "pwd"));
			u.name = str(a, "name");
			for (JsonElement room : arr(a, "owners")) bindOwner(u, room.getAsString(), u.phone);
		}
		for (JsonObject c : objs(seed, "circles")) {
			Circle q = new Circle();
			q.code = str(c, "code"); q.name = str(c, "name"); q.img = str(c, "img"); q.username = str(c, "username");
			q.time = str(c, "time"); q.remark = str(c, "remark"); q.people = num(str(c, "numspeople"), 0);
			circles.put(q.code, q);
		}
		for (JsonObject t : objs(seed, "topics")) {
			Topic p = new Topic();
			p.code = "T" + (++seq); p.seccode = str(t, "seccode"); p.name = str(t, "name"); p.detail = str(t, "detail");
			p.time = str(t, "time"); p.recommend = t.has("recommend") && t.get("recommend").getAsBoolean();
			p.zan = num(str(t, "numszan"), 0); p.username = str(t, "username");
			p.phone = users.containsKey(str(t, "phone")) ? str(t, "phone") : null;
			for (JsonElement i : arr(t, "imgs")) p.imgs.add(i.getAsString());
			for (JsonObject r : objs(t, "replies")) p.replies.add(reply(null, str(r, "username"), str(r, "detail"), str(r, "time")));
			topics.put(p.code, p);
		}
		table();
	}

	private void index(Map<String, JsonObject> map, JsonObject rec, JsonObject up) {
		map.put(str(rec, "code"), rec);
		parent.put(str(rec, "code"), str(up, "code"));
	}

	synchronized JsonObject handle(String reqType, JsonObject business, String token, boolean qz, byte[] file) throws Fail {
		Handler h = table.get(reqType);
		if (h == null) throw new Fail("46", "接口不存在: " + reqType);
		JsonObject biz = h.run(new Call(business == null ? new JsonObject() : business, token, qz, file));
		JsonObject reply = new JsonObject();
		reply.addProperty("status", "99");
		reply.add("business", biz == null ? new JsonObject() : biz);
		return reply;
	}

	private void table() {
		// ---- accounts ----
		table.put("20", c -> { // SMS
			String tel = phone(c.s("tel"));
			String code = String.format("%06d", random.nextInt(1000000));
			sms.put(tel, new String[] {code, String.valueOf(System.currentTimeMillis())});
			Backend.smsSent(tel, code);
			return null;
		});
		table.put("02", c -> { // REGISTER
			String tel = phone(c.s("phone")), pwd = c.need("pwd");
			if (users.containsKey(tel)) throw new Fail("6402", "手机号码已存在");
			checkSms(tel, c.s("yzm"));
			return login(newUser(tel, pwd));
		});
		table.put("01", c -> { // LOGIN
			User u = users.get(c.need("name"));
			if (u == null) throw new Fail("41", "用户名不存在");
			if (!u.pwd.equals(c.s("pwd"))) throw new Fail("41", "密码错误,请重新输入");
			return login(u);
		});
		table.put("03", c -> { // FORGET
			String tel = phone(c.s("phone")), pwd = c.need("pwd");
			User u = users.get(tel);
			if (u == null) throw new Fail("6404", "用户名不存在");
			checkSms(tel, c.s("yzm"));
			u.pwd = pwd;
			tokens.values().removeIf(tel::equals);
			return null;
		});
		table.put("05", c -> { c.user(); tokens.remove(c.token); return null; }); // LOGOUT
		table.put("04", c -> { // PHOTO_EDIT
			User u = c.user();
			u.img = upload(c.file);
			return obj("img", http.url(u.img));
		});
		table.put("99", c -> { c.user(); return obj("img", http.url(upload(c.file))); }); // IMG_UPLOAD

		// ---- home, cities, floors ----
		table.put("10", c -> { // INDEX
			JsonArray ads = new JsonArray(), menus = new JsonArray();
			for (JsonObject a : objs(seed, "ads")) {
				String region = str(a, "region");
				if (region.isEmpty() || region.equals(c.s("regioncode")) || cityMatches(region, c.s("regionname")))
					ads.add(obj("url", http.url(str(a, "url")), "name", str(a, "name"), "desc", str(a, "desc"), "time", str(a, "time")));
			}
			// a city of the seed may have menus of its own instead of the common ones
			JsonArray types = arr(seed, "menus");
			for (JsonObject city : objs(seed, "cities"))
				if (city.has("menus") && (str(city, "code").equals(c.s("regioncode")) || cityMatches(str(city, "code"), c.s("regionname")))) types = arr(city, "menus");
			for (JsonElement m : types) menus.add(obj("type", m.getAsString()));
			JsonObject biz = new JsonObject();
			biz.add("ads", ads);
			biz.add("menus", menus);
			return biz;
		});
		Handler cities = c -> list(rows(objs(seed, "cities"), x -> true, "code", "name"));
		table.put("30", cities);
		table.put("93", cities); // CITYD
		table.put("94", c -> list(rows(floors.values(), f -> str(f, "regioncode").equals(c.s("custcode")), "code", "name"))); // FLOORD
		table.put("36", c -> list(children(buildings, c.s("custcode")))); // BUILDING of an estate
		table.put("34", c -> list(children(units, c.s("estateid")))); // UNIT of a building
		table.put("35", c -> list(children(rooms, c.s("unitcode")))); // ROOM of a unit
		table.put("31", this::floorList);
		table.put("38", c -> { // FLOOR_DETAIL
			JsonObject d = floor(c.need("floorcode")).getAsJsonObject("detail");
			return pick(d, "tel", "descbuilding", "descpropertyyear", "descdecoration", "descvolume", "descgreening", "descdoor", "descfloor",
					"descpropertymoney", "descpropertycompany", "desccar", "descsubmittime", "descschool", "descbus", "descSpeed", "flooraddress",
					"descdesc", "descbuy");
		});
		table.put("32", c -> { // FLOOR_INFO
			JsonObject f = floors.get(c.s("floorcode"));
			List<JsonObject> out = new ArrayList<>();
			if (f != null) for (JsonObject i : objs(f, "images")) {
				if (!c.s("fintype").isEmpty() && !c.s("fintype").equals(str(i, "fintype"))) continue;
				JsonObject row = pick(i, "code", "name", "img", "size", "tel", "legend", "detail", "look", "trait");
				row.addProperty("img", http.url(str(i, "img")));
				row.addProperty("type", str(i, "fintype")); // the picture's kind, as MenuFloor and the pagers read it
				if (str(i, "tel").isEmpty()) row.addProperty("tel", str(f.getAsJsonObject("detail"), "tel"));
				out.add(row);
			}
			return list(out);
		});
		table.put("33", c -> list(images(rows(objs(seed, "lore"), l -> str(l, "loretype").equals(c.s("loretype")), "code", "name", "img", "detail", "time"), "img")));
		table.put("37", c -> list(images(rows(objs(seed, "introductions"), i -> str(i, "tab").equals(c.s("regionCode")), "url", "name", "desc"), "url")));
		table.put("11", c -> { // FLOORMENU
			JsonObject f = floors.get(c.s("floorcode"));
			List<JsonObject> out = new ArrayList<>();
			if (f != null) for (JsonElement m : arr(f, "menus")) out.add(obj("code", m.getAsString()));
			return list(out);
		});
		table.put("39", c -> { // HISTORY
			List<JsonObject> out = new ArrayList<>();
			for (String k : history(c.user(), c.s("type"))) out.add(obj("name", k));
			return list(out);
		});
		table.put("40", c -> { history(c.user(), c.s("type")).clear(); return null; });

		// ---- owners and property services ----
		table.put("51", c -> { // OWNERCHECK
			User u = c.user();
			String room = c.need("roomcode"), tel = phone(c.s("phone"));
			if (!rooms.containsKey(room) || !c.s("unitcode").equals(parent.get(room)) || !c.s("buildingcode").equals(parent.get(c.s("unitcode")))
					|| !c.s("floorcode").equals(parent.get(c.s("buildingcode"))))
				throw new Fail("60", "房屋信息不存在,请重新选择");
			for (JsonObject o : owners) if (str(o, "user").equals(u.phone) && str(o, "roomcode").equals(room)) throw new Fail("60", "该房屋已验证");
			checkSms(tel, c.s("yzm"));
			bindOwner(u, room, tel);
			return null;
		});
		table.put("52", c -> { // OWNER
			User u = c.user();
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject o : owners)
				if (str(o, "user").equals(u.phone) && (c.s("floorcode").isEmpty() || c.s("floorcode").equals(str(o, "floorcode")))) {
					JsonObject row = o.deepCopy();
					row.remove("user");
					row.addProperty("floorimg", http.url(str(o, "floorimg")));
					if ("1".equals(str(o, "flagdef"))) out.add(0, row); else out.add(row);
				}
			return list(out);
		});
		table.put("53", c -> { // OWNERDEF
			User u = c.user();
			String code = c.need("owncode");
			if (owners.stream().noneMatch(o -> str(o, "code").equals(code) && str(o, "user").equals(u.phone))) throw new Fail("60", "业主信息不存在");
			for (JsonObject o : owners) if (str(o, "user").equals(u.phone)) o.addProperty("flagdef", str(o, "code").equals(code) ? "1" : "0");
			return null;
		});
		table.put("41", c -> list(rows(objs(seed, "complaintTypes"), x -> true, "code", "name")));
		table.put("44", c -> list(rows(objs(seed, "repairTypes"), x -> true, "code", "name")));
		table.put("42", c -> { // COMPLAINTSSUBMIT
			JsonObject t = type("complaintTypes", c.s("type"));
			JsonObject rec = pick(c.b, "roomcode", "title", "name", "phone", "context", "custid", "estateid");
			c.need("title"); c.need("context");
			rec.addProperty("code", "C" + (++seq)); rec.addProperty("type", str(t, "name")); rec.addProperty("time", now());
			complaints.add(0, rec);
			return null;
		});
		table.put("43", c -> list(rows(complaints, x -> mine(x, c), "code", "name=title", "time")));
		table.put("45", c -> { // REPAIRSUBMIT
			JsonObject t = type("repairTypes", c.s("type"));
			if (!c.s("areatype").equals("1") && !c.s("areatype").equals("2")) throw new Fail("45", "参数错误: areatype");
			String title = c.need("title");
			c.need("context"); c.need("pretime");
			JsonObject rec = pick(c.b, "roomcode", "name", "phone", "custid", "estateid", "areatype", "pretime");
			rec.addProperty("code", "RP" + (++seq)); rec.addProperty("title", title); rec.addProperty("remark", c.s("context"));
			rec.addProperty("type", str(t, "name")); rec.addProperty("linkname", c.s("name"));
			String addr = address(c.s("roomcode"));
			rec.addProperty("address", addr.isEmpty() ? title : addr + " " + title);
			rec.addProperty("time", now()); rec.addProperty("status", "待处理");
			repairs.add(0, rec);
			return null;
		});
		table.put("46", c -> list(rows(repairs, x -> mine(x, c) && str(x, "areatype").equals(c.s("type")), "code", "name=title", "time", "status")));
		table.put("50", c -> list(rows(repairs, x -> str(x, "code").equals(c.s("repaircode")), "name", "pretime", "remark", "linkname", "phone", "type", "address")));
		table.put("47", c -> list(rows(objs(seed, "placards"), p -> str(p, "estateid").equals(c.s("estateid")), "code", "name", "detail", "publishtime")));
		table.put("48", c -> list(rows(objs(seed, "satisfactionTypes"), x -> true, "code", "name")));
		table.put("49", c -> list(rows(objs(type("satisfactionTypes", c.s("typecode")), "items"), x -> true, "code", "name")));

		// ---- forum ----
		table.put("71", c -> c.page(images(rows(objs(seed, "sections"), x -> true, "code", "name", "img"), "img")));
		table.put("72", c -> { // TOPIC
			String sec = c.s("seccode"), key = c.s("key").trim();
			User u = c.userOrNull();
			if (u != null && !key.isEmpty()) remember(u.topicSearches, key);
			return c.page(topicRows(t -> (sec.isEmpty() ? !key.isEmpty() || !"1".equals(c.s("recommend")) || t.recommend : sec.equals(t.seccode))
					&& (key.isEmpty() || t.name.contains(key) || t.detail.contains(key)), false));
		});
		table.put("73", c -> { // TOPIC_SEND: a new topic, or with topiccode the edit of one's own
			User u = c.user();
			String code = c.s("topiccode");
			Topic t = code.isEmpty() ? new Topic() : topic(code);
			if (code.isEmpty()) { t.code = "T" + (++seq); t.phone = u.phone; t.time = now(); }
			else if (!u.phone.equals(t.phone)) throw new Fail("60", "只能编辑自己发的帖子");
			t.seccode = c.need("seccode"); t.name = c.need("title"); t.detail = c.s("context");
			t.imgs.clear();
			for (int i = 1; i <= 9; i++) if (!c.s("img" + i).isEmpty()) t.imgs.add(c.s("img" + i));
			topics.put(t.code, t);
			return null;
		});
		table.put("92", c -> { // TOPIC_DEL
			User u = c.user();
			Topic t = topic(c.s("topiccode"));
			if (!u.phone.equals(t.phone)) throw new Fail("60", "只能删除自己发的帖子");
			topics.remove(t.code);
			for (User x : users.values()) { x.viewed.remove(t.code); x.collected.remove(t.code); x.praised.remove(t.code); }
			return null;
		});
		table.put("80", c -> { // REPLY_SEND
			User u = c.user();
			Topic t = topic(c.s("topiccode"));
			t.replies.add(reply(u.phone, null, c.need("context"), now()));
			return null;
		});
		table.put("90", c -> { // REPLY
			Topic t = topic(c.s("topiccode"));
			viewed(c, t);
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject r : t.replies) {
				User w = users.get(str(r, "user"));
				out.add(obj("code", str(r, "code"), "time", str(r, "time"), "username", w != null ? w.name : str(r, "username"),
						"detail", str(r, "detail"), "img", w != null && w.img != null ? http.url(w.img) : ""));
			}
			return c.page(out);
		});
		table.put("78", c -> { // TOPIC_PRAISE_SAVE
			Topic t = topic(c.s("topiccode"));
			if (!c.user().praised.add(t.code)) throw new Fail("60", "您已经赞过了");
			t.zan++;
			return null;
		});
		table.put("82", c -> { // TOPIC_PRAISE_CANCEL
			Topic t = topic(c.s("topiccode"));
			if (!c.user().praised.remove(t.code)) throw new Fail("60", "您还没有赞过");
			t.zan = Math.max(0, t.zan - 1);
			return null;
		});
		table.put("91", c -> { // TOPIC_PRAISE: non-empty when the user praised this topic
			Topic t = topic(c.s("topiccode"));
			User u = c.user();
			viewed(c, t);
			return c.page(topicRows(x -> x == t && u.praised.contains(t.code), true));
		});
		table.put("79", c -> { // TOPIC_COLLECT_SAVE
			Topic t = topic(c.s("topiccode"));
			if (!c.user().collected.add(t.code)) throw new Fail("60", "您已经收藏过了");
			return null;
		});
		table.put("83", c -> { // TOPIC_COLLECT_CANCEL
			Topic t = topic(c.s("topiccode"));
			if (!c.user().collected.remove(t.code)) throw new Fail("60", "您还没有收藏");
			return null;
		});
		table.put("75", c -> { // TOPIC_COLLECT: mine, or the one topic when collected
			User u = c.user();
			String code = c.s("topiccode");
			return c.page(byCodes(u.collected, code.isEmpty() ? x -> true : x -> x.code.equals(code)));
		});
		table.put("74", c -> c.page(byCodes(c.user().viewed, x -> true))); // TOPIC_SEE
		table.put("77", c -> { User u = c.user(); return c.page(topicRows(t -> u.phone.equals(t.phone), true)); }); // TOPIC_SEND_LIST
		table.put("76", c -> { // TOPIC_REPLY_LIST
			User u = c.user();
			return c.page(topicRows(t -> t.replies.stream().anyMatch(r -> u.phone.equals(str(r, "user"))), true));
		});

		// ---- circles (main 81 type "1"; qz 81 type "2", 84, 85) ----
		table.put("81", c -> {
			boolean square = "2".equals(c.s("type"));
			List<JsonObject> out = new ArrayList<>();
			for (Circle q : circles.values()) out.add(square ? circleCard(q)
					: obj("code", q.code, "name", q.name, "img", http.url(q.img), "numspeople", String.valueOf(q.people)));
			return c.page(out);
		});
		table.put("84", c -> { // create a circle
			String name = c.s("name").trim();
			if (name.isEmpty()) throw new Fail("45", "请输入圈子名称");
			if (circles.values().stream().anyMatch(q -> q.name.equals(name))) throw new Fail("60", "圈子名称已存在");
			User u = c.userOrNull();
			Circle q = new Circle();
			q.code = "Q" + (++seq); q.name = name; q.remark = c.s("remark"); q.time = now();
			q.img = http.known(c.s("img")) ? c.s("img") : "circle_default.png";
			q.username = u != null ? u.name : "游客";
			if (u != null) q.members.add(u.phone);
			q.people = 1;
			circles.put(q.code, q);
			return circleCard(q);
		});
		table.put("85", c -> { // join a circle
			User u = c.user();
			Circle q = circles.get(c.s("seccode"));
			if (q == null) throw new Fail("60", "圈子不存在");
			if (q.members.add(u.phone)) q.people++;
			return null;
		});
	}

	/** The seed's cities for GetCityDetail. */
	List<JsonObject> cities() {
		return rows(objs(seed, "cities"), x -> true, "code", "name", "pinyin");
	}

	// ---- floors ----

	private JsonObject floorList(Call c) throws Fail {
		String region = c.s("regioncode");
		if (!c.b.has("pageno")) // A: the floors of a city
			return list(rows(floors.values(), f -> region.isEmpty() || region.equals(str(f, "regioncode")),
					"code", "name", "flagApartment", "flagSample", "flagReal", "flagSupporting", "flagBuy"));
		String key = c.s("key").trim(), size = any(c.s("size")), kind = any(c.s("descbuilding"));
		User u = c.userOrNull();
		if (u != null && !key.isEmpty()) remember(u.floorSearches, key);
		double pMin = dbl(c.s("pricestart"), 0), pMax = dbl(c.s("priceend"), Double.MAX_VALUE);
		double aMin = dbl(c.s("areastart"), 0), aMax = dbl(c.s("areaend"), Double.MAX_VALUE);
		boolean priced = !c.s("pricestart").isEmpty() || !c.s("priceend").isEmpty();
		List<JsonObject> hits = new ArrayList<>();
		for (JsonObject f : floors.values()) {
			if (!region.isEmpty() && !region.equals(str(f, "regioncode"))) continue;
			if (!key.isEmpty() && !str(f, "name").contains(key)) continue;
			if (!kind.isEmpty() && !kind.equals(str(f.getAsJsonObject("detail"), "descbuilding"))) continue;
			if (!size.isEmpty() && !hasLayout(f, size)) continue;
			JsonArray area = arr(f, "area");
			if (area.size() == 2 && (area.get(1).getAsDouble() < aMin || area.get(0).getAsDouble() > aMax)) continue;
			double price = dbl(str(f, "floorprice"), -1);
			if (priced && (price < 0 || price < pMin || price > pMax)) continue;
			JsonObject row = pick(f, "code", "name", "flagApartment", "flagSample", "flagReal", "flagSupporting", "flagBuy",
					"descsale", "floorprice", "floorimg", "label", "descopentime", "flagsale");
			row.addProperty("floorimg", http.url(str(f, "floorimg")));
			hits.add(row);
		}
		JsonObject biz = c.page(hits);
		biz.addProperty("count", String.valueOf(hits.size()));
		return biz;
	}

	private static boolean hasLayout(JsonObject f, String size) throws Fail {
		int n = Arrays.asList(SIZES).indexOf(size) + 1;
		if (n == 0) throw new Fail("45", "参数错误: size");
		for (JsonElement l : arr(f, "layouts")) if (n == 5 ? l.getAsInt() >= 5 : l.getAsInt() == n) return true;
		return false;
	}

	private JsonObject floor(String code) throws Fail {
		JsonObject f = floors.get(code);
		if (f == null) throw new Fail("60", "楼盘不存在");
		return f;
	}

	private boolean cityMatches(String cityCode, String name) {
		if (name.isEmpty()) return false;
		for (JsonObject c : objs(seed, "cities"))
			if (str(c, "code").equals(cityCode) && (name.startsWith(str(c, "name")) || str(c, "name").startsWith(name))) return true;
		return false;
	}

	private List<JsonObject> children(Map<String, JsonObject> map, String parentCode) {
		return rows(map.values(), x -> parentCode.equals(parent.get(str(x, "code"))), "code", "name");
	}

	private String address(String room) {
		if (!rooms.containsKey(room)) return "";
		String unit = parent.get(room), building = parent.get(unit), floor = parent.get(building);
		return str(floors.get(floor), "name") + " " + str(buildings.get(building), "name") + str(units.get(unit), "name") + str(rooms.get(room), "name");
	}

	// ---- accounts ----

	private User newUser(String phone, String pwd) {
		User u = new User();
		u.phone = phone; u.pwd = pwd; u.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
		users.put(phone, u);
		return u;
	}

	private JsonObject login(User u) {
		byte[] b = new byte[16];
		random.nextBytes(b);
		String token = HexFormat.of().formatHex(b);
		tokens.put(token, u.phone);
		return obj("token", token, "name", u.name, "img", u.img == null ? "null" : http.url(u.img));
	}

	private static String phone(String tel) throws Fail {
		tel = tel.trim();
		if (tel.isEmpty()) throw new Fail("51", "手机号码不能为空");
		if (!tel.matches("1\\d{10}")) throw new Fail("52", "手机号码不规范");
		return tel;
	}

	/** The last code sent to the phone, unexpired, must match; it is used up on success. */
	private void checkSms(String tel, String code) throws Fail {
		String[] sent = sms.get(tel);
		if (sent == null || !sent[0].equals(code.trim())) throw new Fail("54", "验证码错误");
		if (System.currentTimeMillis() - Long.parseLong(sent[1]) > SMS_VALID_MS) throw new Fail("55", "验证码已过期");
		sms.remove(tel);
	}

	private String upload(byte[] file) throws Fail {
		if (file == null || file.length == 0) throw new Fail("6407", "头像信息为空");
		String name = http.store(file);
		if (name == null) throw new Fail("6119", "头像参数不正确");
		return name;
	}

	private static List<String> history(User u, String type) throws Fail {
		if ("1".equals(type)) return u.floorSearches;
		if ("2".equals(type)) return u.topicSearches;
		throw new Fail("45", "参数错误: type");
	}

	private static void remember(List<String> hist, String key) {
		hist.remove(key);
		hist.add(0, key);
		if (hist.size() > 10) hist.remove(10);
	}

	private void bindOwner(User u, String roomCode, String phone) {
		if (!rooms.containsKey(roomCode)) return;
		String unit = parent.get(roomCode), building = parent.get(unit), floorCode = parent.get(building);
		JsonObject f = floors.get(floorCode);
		boolean first = owners.stream().noneMatch(o -> str(o, "user").equals(u.phone));
		JsonObject o = obj("code", "O" + (++seq), "name", address(roomCode), "flagdef", first ? "1" : "0", "createtime", now(),
				"floorcode", floorCode, "floorname", str(f, "name"), "floortel", str(f.getAsJsonObject("detail"), "tel"), "floorimg", str(f, "floorimg"),
				"buildingcode", building, "buildingname", str(buildings.get(building), "name"), "unitcode", unit, "unitname", str(units.get(unit), "name"),
				"roomcode", roomCode, "roomname", str(rooms.get(roomCode), "name"), "custcode", "C" + roomCode, "custname", u.name,
				"phone", phone, "estateid", str(f, "estateid"));
		o.addProperty("user", u.phone);
		owners.add(o);
	}

	private JsonObject type(String kind, String code) throws Fail {
		for (JsonObject t : objs(seed, kind)) if (str(t, "code").equals(code)) return t;
		throw new Fail("45", "参数错误: 类别");
	}

	private static boolean mine(JsonObject rec, Call c) {
		return str(rec, "custid").equals(c.s("custcode")) && str(rec, "estateid").equals(c.s("estateid"));
	}

	// ---- forum ----

	private Topic topic(String code) throws Fail {
		Topic t = topics.get(code);
		if (t == null) throw new Fail("60", "帖子不存在");
		return t;
	}

	/** A topic counts as viewed by a user once they open it: its replies or their praise state is asked for. */
	private void viewed(Call c, Topic t) {
		User u = c.userOrNull();
		if (u == null) return;
		u.viewed.remove(t.code);
		u.viewed.add(t.code);
	}

	private JsonObject reply(String userPhone, String username, String detail, String time) {
		JsonObject r = obj("code", "RE" + (++seq), "username", username == null ? "" : username, "detail", detail, "time", time);
		if (userPhone != null) r.addProperty("user", userPhone);
		return r;
	}

	/** Topics newest first. */
	private List<JsonObject> topicRows(Predicate<Topic> p, boolean withSec) {
		List<Topic> hits = new ArrayList<>();
		for (Topic t : topics.values()) if (p.test(t)) hits.add(t);
		hits.sort((a, b) -> b.time.compareTo(a.time));
		List<JsonObject> out = new ArrayList<>();
		for (Topic t : hits) out.add(topicRow(t, withSec));
		return out;
	}

	/** Topics in the order of a user's set, latest added first. */
	private List<JsonObject> byCodes(Collection<String> codes, Predicate<Topic> p) {
		List<JsonObject> out = new ArrayList<>();
		for (String code : codes) {
			Topic t = topics.get(code);
			if (t != null && p.test(t)) out.add(0, topicRow(t, true));
		}
		return out;
	}

	private JsonObject topicRow(Topic t, boolean withSec) {
		User poster = t.phone == null ? null : users.get(t.phone);
		JsonObject row = obj("code", t.code, "time", t.time, "username", poster != null ? poster.name : t.username, "name", t.name, "detail", t.detail);
		for (int i = 0; i < 9; i++) row.addProperty(i == 0 ? "img" : "img" + (i + 1), i < t.imgs.size() ? http.url(t.imgs.get(i)) : "");
		row.addProperty("numsreply", String.valueOf(t.replies.size()));
		row.addProperty("numszan", String.valueOf(t.zan));
		if (withSec) row.addProperty("seccode", t.seccode);
		return row;
	}

	private JsonObject circleCard(Circle q) {
		return obj("name", q.name, "img", http.url(q.img), "numspeople", String.valueOf(q.people), "username", q.username,
				"time", q.time, "remark", q.remark, "seccode", q.code);
	}

	// ---- JSON helpers ----

	static String now() { return LocalDateTime.now().format(TIME); }

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static JsonArray arr(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	static List<JsonObject> objs(JsonObject o, String key) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : arr(o, key)) out.add(e.getAsJsonObject());
		return out;
	}

	static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
		return o;
	}

	/** The given keys as strings ("" when absent); a key "a=b" reads b and writes a. */
	static JsonObject pick(JsonObject src, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			int eq = k.indexOf('=');
			o.addProperty(eq < 0 ? k : k.substring(0, eq), str(src, k.substring(eq + 1)));
		}
		return o;
	}

	/** Rows of the given keys (as pick) from the records that pass p. */
	static List<JsonObject> rows(Collection<JsonObject> src, Predicate<JsonObject> p, String... keys) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject s : src) if (p.test(s)) out.add(pick(s, keys));
		return out;
	}

	private List<JsonObject> images(List<JsonObject> rows, String key) {
		for (JsonObject r : rows) r.addProperty(key, http.url(str(r, key)));
		return rows;
	}

	static JsonObject list(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		rows.forEach(a::add);
		JsonObject o = new JsonObject();
		o.add("list", a);
		return o;
	}

	private static String any(String v) { return "不限".equals(v.trim()) ? "" : v.trim(); }

	static int num(String v, int dflt) {
		try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { return dflt; }
	}

	private static double dbl(String v, double dflt) {
		try { return Double.parseDouble(any(v)); } catch (NumberFormatException e) { return dflt; }
	}
}
