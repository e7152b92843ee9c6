// Stands in for the app's two SOAP services, yuvaweb.php (CommonClass) and AppService.asmx (the
// blood group search), for tests and local runs. The rows live in memory, loaded from a plain
// seed file, and every reply is computed from them. Only the JDK is used.
// Run from /work/main: java stubs/server/StandInServer.java [port] [seedfile]
package com.bralevia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandInServer {
	static final String[] MEMBER = {"id", "family_id", "name", "nokh", "native", "reg_name", "reg_desc",
			"central_name", "council_name", "council_desc", "samaj_desc", "mobile", "password", "image_path",
			"address", "city", "region", "blood_group", "email", "dob", "dom", "ysk_no", "mission",
			"mission_post", "note", "year"};
	static final String[] EVENT = {"evt_id", "evt_title", "evt_description", "evt_creator", "evt_createdate",
			"evt_duedate", "evt_lastdate"};
	static final String[] MESSAGE = {"msg_id", "msg_description", "sender_id", "sender_name", "receiver_id",
			"msg_createdate"};
	static final String[] COMMENT = {"comment_id", "msg_id", "comment_sendermobile", "comment_sendername",
			"comment_data", "comment_createdate"};
	static final String[] FEEDBACK = {"id", "sender_name", "sender_mobile", "sender_email", "description", "reply",
			"createdate"};
	/** Each level's designation column: a member belongs to the level when it is not empty. */
	static final Map<String, String> LEVEL = Map.of("central", "central_name", "council", "council_desc",
			"region", "reg_desc", "samaj", "samaj_desc");
	static final Pattern RELATIVE = Pattern.compile("today([+-]\\d+)?|month([+-]\\d+)-(\\d+)");

	/** A row result: the rows and the fields to send, in order. Any other result is a scalar String. */
	record Rows(List<Map<String, String>> rows, String... fields) {
	}

	/** Request parameters by local name, trimmed; a missing one reads as "". */
	record Args(Map<String, String> m) {
		String get(String k) {
			return m.getOrDefault(k, "").trim();
		}
	}

	private final Map<String, List<Map<String, String>>> tables = new ConcurrentHashMap<>();
	/** For tests: every SOAP reply held back this long (a slow network). */
	public volatile int delayMillis;
	/** For tests: every SOAP call refused with an empty 503 (a failed network). */
	public volatile boolean failing;
	private HttpServer server;
	private byte[] png;

	/** Loads the seed, starts serving on 127.0.0.1:port (0 = any free port) and returns the server. */
	public static StandInServer start(int port, Path seed) throws IOException {
		StandInServer s = new StandInServer();
		s.load(seed);
		s.png = png();
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.createContext("/yuva/yuvaweb.php", ex -> s.soap(ex, true));
		s.server.createContext("/AppService.asmx", ex -> s.soap(ex, false));
		s.server.createContext("/photos/", s::photo);
		s.server.start();
		return s;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The live rows of a table (created empty when unknown); the handlers read these lists. */
	public List<Map<String, String>> table(String name) {
		return tables.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				Path.of(args.length > 1 ? args[1] : "stubs/server/seed.txt"));
		System.out.println("Stand-in services at " + s.baseUrl() + "/yuva/yuvaweb.php and " + s.baseUrl()
				+ "/AppService.asmx");
	}

	// ---- seed ----

	private void load(Path seed) throws IOException {
		String[] cols = null;
		List<Map<String, String>> rows = null;
		int n = 0;
		for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
			n++;
			line = line.strip();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[") && line.endsWith("]")) {
				rows = table(line.substring(1, line.length() - 1).trim());
				cols = null;
				continue;
			}
			String[] v = line.split("\\|", -1);
			if (rows == null) {
				throw new IOException(seed + ":" + n + ": row before any [table]");
			} else if (cols == null) {
				cols = Arrays.stream(v).map(String::trim).toArray(String[]::new);
			} else if (v.length != cols.length) {
				throw new IOException(seed + ":" + n + ": " + v.length + " values for " + cols.length + " columns");
			} else {
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < cols.length; i++) {
					row.put(cols[i], relative(v[i].trim()));
				}
				rows.add(row);
			}
		}
	}

	/** Seed dates relative to today: today, today-30, today+2, month+3-10 (day 10, three months on). */
	static String relative(String v) {
		Matcher m = RELATIVE.matcher(v);
		if (!m.matches()) {
			return v;
		}
		LocalDate t = LocalDate.now();
		if (v.startsWith("today")) {
			return t.plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1))).toString();
		}
		return t.withDayOfMonth(1).plusMonths(Integer.parseInt(m.group(2))).plusDays(Integer.parseInt(m.group(3)) - 1)
				.toString();
	}

	// ---- HTTP ----

	private void soap(HttpExchange ex, boolean yuva) throws IOException {
		try {
			try {
				Thread.sleep(delayMillis);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (failing) {
				send(ex, 503, "text/plain; charset=utf-8", new byte[0]);
				return;
			}
			if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 405, "text/plain; charset=utf-8", "POST a SOAP request".getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] in = ex.getRequestBody().readAllBytes();
			String op = "", reply;
			int code = 200;
			try {
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				f.setNamespaceAware(true);
				f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				Element body = (Element) f.newDocumentBuilder().parse(new ByteArrayInputStream(in))
						.getElementsByTagNameNS("*", "Body").item(0);
				Element call = body == null ? null : children(body).stream().findFirst().orElse(null);
				if (call == null) {
					throw new IllegalArgumentException("no operation in the SOAP Body");
				}
				op = call.getLocalName();
				Map<String, String> params = new LinkedHashMap<>();
				for (Element e : children(call)) {
					params.put(e.getLocalName(), e.getTextContent());
				}
				Object result;
				synchronized (this) {
					result = yuva ? yuvaweb(op, new Args(params)) : appService(op, new Args(params));
				}
				if (result == null) {
					code = 500;
					reply = fault("Client", "Unknown operation: " + op);
				} else {
					reply = yuva ? yuvaReply(op, result) : asmxReply(op, (Rows) result);
				}
			} catch (Exception e) {
				code = 500;
				reply = fault(op.isEmpty() ? "Client" : "Server", e.toString());
			}
			send(ex, code, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void photo(HttpExchange ex) throws IOException {
		try {
			boolean ok = "GET".equals(ex.getRequestMethod()) && ex.getRequestURI().getPath().matches("/photos/[^/]+\\.png");
			// Not image/png: for that type URL.getContent() on the JVM gives an AWT image source,
			// while the app casts the content to an InputStream.
			send(ex, ok ? 200 : 404, "application/octet-stream", ok ? png : new byte[0]);
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			ex.getResponseBody().write(body);
		}
	}

	private static List<Element> children(Node n) {
		List<Element> l = new ArrayList<>();
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element) {
				l.add((Element) c);
			}
		}
		return l;
	}

	private static byte[] png() throws IOException {
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 64; i++) {
			img.setRGB(i % 8, i / 8, i % 9 == 0 ? 0xFFFFFF : 0xE07020);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---- replies ----

	private String yuvaReply(String op, Object result) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope"
				+ " xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><SOAP-ENV:Body><ns1:" + op
				+ "Response xmlns:ns1=\"http://schemas.xmlsoap.org/soap/encoding/\">");
		if (result instanceof Rows r) {
			for (Map<String, String> row : r.rows()) {
				b.append("<item>");
				for (String f : r.fields()) {
					b.append('<').append(f).append(" xsi:type=\"xsd:string\">").append(esc(value(row, f))).append("</")
							.append(f).append('>');
				}
				b.append("</item>");
			}
		} else {
			b.append("<return xsi:type=\"xsd:string\">").append(esc(result.toString())).append("</return>");
		}
		return b.append("</ns1:").append(op).append("Response></SOAP-ENV:Body></SOAP-ENV:Envelope>").toString();
	}

	private String asmxReply(String op, Rows r) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
				+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + op
				+ "Response xmlns=\"http://tempuri.org/\"><" + op + "Result><diffgr:diffgram"
				+ " xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"><NewDataSet xmlns=\"\">");
		for (int i = 0; i < r.rows().size(); i++) {
			b.append("<Table diffgr:id=\"Table").append(i + 1).append("\">");
			for (String f : r.fields()) {
				b.append('<').append(f).append('>').append(esc(value(r.rows().get(i), f))).append("</").append(f).append('>');
			}
			b.append("</Table>");
		}
		return b.append("</NewDataSet></diffgr:diffgram></").append(op).append("Result></").append(op)
				.append("Response></soap:Body></soap:Envelope>").toString();
	}

	private static String fault(String code, String message) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><soap:Fault><faultcode>soap:" + code + "</faultcode><faultstring>" + esc(message)
				+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
	}

	/** A field's reply value; a relative image_path becomes a URL this server serves. */
	private String value(Map<String, String> row, String field) {
		String v = v(row, field);
		if (field.equals("image_path") && !v.isEmpty() && !v.startsWith("http")) {
			return baseUrl() + "/" + v.replaceFirst("^/+", "");
		}
		return v;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- operations ----

	private Object yuvaweb(String op, Args a) {
		String today = LocalDate.now().toString();
		return switch (op) {
			case "Userlogin" -> {
				List<Map<String, String>> l = where("members",
						r -> is(r, "mobile", a.get("Mobile")) && is(r, "password", a.get("password")));
				yield l.isEmpty() ? "0" : new Rows(List.of(row("full_name", v(l.get(0), "name"), "city",
						v(l.get(0), "city"), "email", v(l.get(0), "email"))), "full_name", "city", "email");
			}
			case "islogin" -> where("members", r -> is(r, "mobile", a.get("Mobile"))).isEmpty() ? "0" : "1";
			case "Forgotpassword" -> set("members", "mobile", a.get("Mobile"), "password", a.get("password"));
			case "getFullProfile", "getProfile" ->
				new Rows(where("members", r -> is(r, "mobile", a.get("mobile"))).stream().limit(1).toList(), MEMBER);
			case "getblooddetail" -> new Rows(where("members", r -> is(r, "blood_group", a.get("Bloodgroup"))), MEMBER);
			case "getAllcentrals" -> bearers(a, "central_name", "central_name");
			case "getAllsamajs" -> bearers(a, "samaj_desc", "samaj_desc");
			case "getAllcouncils" -> bearers(a, "council_desc", "council_name");
			case "getAllregions" -> bearers(a, "reg_desc", "reg_name");
			case "getAllCouncilMaster" -> new Rows(table("councils"), "name");
			case "getAllRegionMaster" -> new Rows(table("regions"), "name");
			case "birthdate" -> onToday("dob");
			case "MarrigeAnniversary" -> onToday("dom");
			case "news" -> new Rows(table("news"), "news");
			case "getAllEvents" -> events(a);
			case "addEvent" -> add("events", "evt_id", "evt_title", a.get("evt_title"), "evt_description",
					a.get("evt_description"), "evt_creator", a.get("evt_creator"), "evt_createdate",
					norm(a.get("evt_createdate")), "evt_duedate", norm(a.get("evt_duedate")), "evt_lastdate",
					norm(a.get("evt_lastdate")));
			case "getallid" -> ids(a.get("input").toLowerCase(), a.get("designation").toLowerCase());
			case "addmessage" -> add("messages", "msg_id", "msg_description", a.get("msg_description"), "sender_id",
					a.get("sender_id"), "sender_name", a.get("sender_name"), "receiver_id", a.get("receiver_id"),
					"msg_createdate", a.get("msg_createdate"));
			case "getmessage" -> new Rows(where("messages", r -> switch (a.get("type").toLowerCase()) {
				case "inbox" -> Arrays.asList(v(r, "receiver_id").split("_")).contains(a.get("mobile"));
				case "outbox" -> is(r, "sender_id", a.get("mobile"));
				default -> false;
			}), MESSAGE);
			case "getcomment" -> new Rows(where("comments", r -> is(r, "msg_id", a.get("msg_id"))), COMMENT);
			case "addcomment" -> add("comments", "comment_id", "msg_id", a.get("msg_id"), "comment_sendermobile",
					a.get("comment_sendermobile"), "comment_sendername", a.get("comment_sendername"), "comment_data",
					a.get("comment_data"), "comment_createdate", a.get("comment_createdate"));
			case "showfeedback" -> new Rows(where("feedback", r -> is(r, "flag", a.get("flag"))), FEEDBACK);
			case "addfeedback" -> add("feedback", "id", "sender_name", a.get("sender_name"), "sender_mobile",
					a.get("sender_mobile"), "sender_email", a.get("sender_email"), "description", a.get("description"),
					"reply", "", "createdate", today, "flag", "0");
			case "addfeedbackReply" -> set("feedback", "id", a.get("feedback_id"), "reply", a.get("feedback_reply"));
			case "updatefeedback" -> set("feedback", "id", a.get("id"), "flag", a.get("flag"));
			case "deletefeedback" -> table("feedback").removeIf(r -> is(r, "id", a.get("id"))) ? "1" : "0";
			case "getFeedbackAdmin" -> new Rows(table("feedback_admins"), "mobile");
			default -> null;
		};
	}

	private Rows appService(String op, Args a) {
		return switch (op) {
			case "sFillBlood" -> new Rows(table("blood_groups"), "BloodId", "BloodGroup");
			case "sFillState" -> new Rows(table("states"), "StateID", "StateVal");
			case "sFillCity" -> {
				List<Map<String, String>> l = where("cities", r -> is(r, "StateID", a.get("StateID")));
				yield new Rows(l.isEmpty() ? List.of(row("CityId", "0", "CityVal", "No City")) : l, "CityId", "CityVal");
			}
			case "sFillMember" -> new Rows(where("donors", r -> is(r, "StateID", a.get("StateID"))
					&& (a.get("CityID").isEmpty() || is(r, "CityId", a.get("CityID"))) && is(r, "BloodId", a.get("Bloodgroup"))),
					"Mobile", "NAME", "ADDRESS", "City", "AREA");
			default -> null;
		};
	}

	/** Office bearers of a level for a year; a non-empty name also filters on the level's name column. */
	private Rows bearers(Args a, String designation, String nameColumn) {
		return new Rows(where("members", r -> !v(r, designation).isEmpty()
				&& (a.get("year").isEmpty() || is(r, "year", a.get("year")))
				&& (a.get("name").isEmpty() || v(r, nameColumn).equalsIgnoreCase(a.get("name")))), MEMBER);
	}

	/** {name; mobile} of members whose date in that column has today's month and day. */
	private Rows onToday(String column) {
		String monthDay = LocalDate.now().toString().substring(4);
		return new Rows(distinct(where("members", r -> v(r, column).length() >= 10
				&& v(r, column).substring(4, 10).equals(monthDay)), "mobile"), "name", "mobile");
	}

	/** Events by due date: lastDate "0" is open-ended (Past: before dueDate, else after it). */
	private Rows events(Args a) {
		LocalDate from = day(a.get("dueDate")), to = a.get("lastDate").equals("0") ? null : day(a.get("lastDate"));
		if (from == null || (to == null && !a.get("lastDate").equals("0"))) {
			throw new IllegalArgumentException("bad dates: " + a.get("dueDate") + " / " + a.get("lastDate"));
		}
		boolean past = a.get("eventType").equalsIgnoreCase("Past");
		return new Rows(where("events", e -> {
			LocalDate d = day(v(e, "evt_duedate"));
			return d != null && (to == null ? (past ? d.isBefore(from) : d.isAfter(from)) : !d.isBefore(from) && !d.isAfter(to));
		}), EVENT);
	}

	/**
	 * {mobile} of members, distinct: input "all" or a level; designation "all", a level name, or a
	 * designation (president, secretary...) compared without case at that level or at any level.
	 */
	private Rows ids(String input, String designation) {
		List<String> columns = input.equals("all") ? List.copyOf(LEVEL.values())
				: LEVEL.containsKey(input) ? List.of(LEVEL.get(input)) : List.of();
		Predicate<Map<String, String>> f = designation.equals("all")
				? r -> input.equals("all") || columns.stream().anyMatch(c -> !v(r, c).isEmpty())
				: LEVEL.containsKey(designation) ? r -> !v(r, LEVEL.get(designation)).isEmpty()
				: r -> columns.stream().anyMatch(c -> v(r, c).equalsIgnoreCase(designation));
		return new Rows(distinct(where("members", f.and(r -> !v(r, "mobile").isEmpty())), "mobile"), "mobile");
	}

	// ---- helpers ----

	private List<Map<String, String>> where(String table, Predicate<Map<String, String>> f) {
		return table(table).stream().filter(f).toList();
	}

	/** Appends a row with the next numeric id, then the given column/value pairs; answers "1". */
	private String add(String table, String idColumn, String... pairs) {
		List<Map<String, String>> t = table(table);
		int next = t.stream().mapToInt(r -> v(r, idColumn).matches("\\d{1,9}") ? Integer.parseInt(v(r, idColumn)) : 0)
				.max().orElse(0) + 1;
		Map<String, String> r = row(idColumn, String.valueOf(next));
		r.putAll(row(pairs));
		t.add(r);
		return "1";
	}

	/** Sets column to value on every row whose key column equals key: "1", or "0" when there is none. */
	private String set(String table, String keyColumn, String key, String column, String value) {
		List<Map<String, String>> l = where(table, r -> is(r, keyColumn, key));
		l.forEach(r -> r.put(column, value));
		return l.isEmpty() ? "0" : "1";
	}

	private static List<Map<String, String>> distinct(List<Map<String, String>> rows, String key) {
		Map<String, Map<String, String>> m = new LinkedHashMap<>();
		rows.forEach(r -> m.putIfAbsent(v(r, key), r));
		return new ArrayList<>(m.values());
	}

	private static Map<String, String> row(String... pairs) {
		Map<String, String> r = new LinkedHashMap<>();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			r.put(pairs[i], pairs[i + 1]);
		}
		return r;
	}

	private static String v(Map<String, String> row, String key) {
		String s = row.get(key);
		return s == null ? "" : s;
	}

	private static boolean is(Map<String, String> row, String key, String value) {
		return v(row, key).equals(value);
	}

	/**
	 * y-m-d (no padding needed; trailing text ignored) read the way a lenient java.util.Calendar
	 * reads it: 2026-13-31 is 2027-01-31 and 2026-11-31 is 2026-12-01. null when unreadable.
	 */
	static LocalDate day(String s) {
		String[] f = s.trim().split("[^0-9]+");
		if (f.length < 3 || f[0].isEmpty() || f[0].length() > 4 || f[1].length() > 3 || f[2].length() > 3) {
			return null;
		}
		return LocalDate.of(Integer.parseInt(f[0]), 1, 1).plusMonths(Integer.parseInt(f[1]) - 1L)
				.plusDays(Integer.parseInt(f[2]) - 1L);
	}

	/** A date stored as yyyy-MM-dd when readable, else as sent (trimmed). */
	static String norm(String s) {
		LocalDate d = day(s);
		return d == null ? s.trim() : d.toString();
	}
}
