/*
 * Stand-in for the app's job server, which can't be had here: a small working replacement that
 * answers every call in api/Urls.java over plain HTTP on a loopback port. It starts from seed.json
 * beside it (companies, jobs, one registered user and that user's interview notices) and keeps
 * users, login sessions (JSESSIONID cookie), SMS codes, favourites, applications, resumes and
 * feedback in memory. Lists are paged, the recent list carries each job's distance from the
 * caller's position, and search matches a keyword in title, company or description regardless of
 * case. The SMS gateway is not rebuilt: a code that would be sent is written to the log instead,
 * and smsCode(phone) reads it back. The start and the tests start it with start(port).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class JobsBackend {

	private static final String[] RESUME_NUMBERS = { "id", "age", "salaryMin", "salaryMax", "comStart", "comEnd",
			"eduStart", "eduEnd" };

	private final HttpServer server;
	private final Map<Integer, JsonObject> companies = new LinkedHashMap<Integer, JsonObject>();
	private final Map<Integer, JsonObject> jobs = new LinkedHashMap<Integer, JsonObject>();
	private final Map<String, JsonObject> usersByPhone = new LinkedHashMap<String, JsonObject>();
	private JsonArray notices;
	private final Map<String, Integer> sessions = new HashMap<String, Integer>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<Integer, Set<Integer>> favourites = new HashMap<Integer, Set<Integer>>();
	private final Map<Integer, Set<Integer>> applications = new HashMap<Integer, Set<Integer>>();
	private final Map<Integer, Map<String, String>> resumes = new HashMap<Integer, Map<String, String>>();
	private final List<String> feedback = new ArrayList<String>();
	private final Random random = new Random();
	private int nextUserId = 1;
	private int nextResumeId = 1;

	private JobsBackend(int port) throws IOException {
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		// started from a daemon thread, so that its dispatcher is one too and ends with the JVM
		Thread starter = new Thread(server::start);
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Forgets all that it was told and starts again from seed.json. */
	public synchronized void reset() {
		JsonObject seed = JsonParser.parseReader(new InputStreamReader(
				JobsBackend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map<?, ?> map : List.of(companies, jobs, usersByPhone, sessions, smsCodes, favourites, applications, resumes)) {
			map.clear();
		}
		feedback.clear();
		for (JsonElement e : seed.getAsJsonArray("companies")) {
			companies.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
		}
		for (JsonElement e : seed.getAsJsonArray("jobs")) {
			jobs.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
		}
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject user = e.getAsJsonObject();
			usersByPhone.put(user.get("phone").getAsString(), user);
			nextUserId = Math.max(nextUserId, user.get("id").getAsInt() + 1);
		}
		notices = seed.getAsJsonArray("notices");
	}

	/** Starts a backend on 127.0.0.1 at the given port (0: any free one). */
	public static JobsBackend start(int port) throws IOException {
		return new JobsBackend(port);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The SMS code last sent to the phone, as the gateway's log shows it. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	public synchronized List<String> feedback() {
		return new ArrayList<String>(feedback);
	}

	/** The resume the user with this phone keeps, field by field as it was sent; null when none. */
	public synchronized Map<String, String> resume(String phone) {
		JsonObject user = usersByPhone.get(phone);
		return user == null ? null : resumes.get(user.get("id").getAsInt());
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = params(exchange);
		String session = cookie(exchange);
		if (session == null) {
			session = UUID.randomUUID().toString().replace("-", "");
			exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
		}
		Integer userId = sessions.get(session);
		Object answer;
		try {
			answer = answer(exchange.getRequestURI().getPath(), params, session, userId);
		} catch (RuntimeException e) {
			answer = null;
		}
		byte[] body = answer == null ? new byte[0] : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The answer to one call, or null for 404. */
	private Object answer(String path, Map<String, String> p, String session, Integer userId) {
		switch (path) {
		case "/clientLogin": {
			JsonObject user = usersByPhone.get(p.get("j_username"));
			if (user != null && user.get("pwd").getAsString().equals(p.get("j_password"))) {
				sessions.put(session, user.get("id").getAsInt());
				return envelope(true, 200, "success");
			}
			sessions.remove(session);
			return envelope(false, 201, "failed");
		}
		case "/user/info":
			return userId == null ? envelope(false, 201, "failed") : envelope(true, 200, userInfo(userId));
		case "/sms/send": {
			String phone = p.get("phone");
			if (phone == null || !phone.matches("1\\d{10}")) {
				return envelope(userId != null, 201, "failed");
			}
			if (usersByPhone.containsKey(phone)) {
				return envelope(userId != null, 203, "failed");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone, code);
			System.out.println("[sms] " + phone + " code " + code);
			return envelope(userId != null, 200, "success");
		}
		case "/register/client2": {
			String code = smsCodes.get(p.get("phone"));
			if (code == null || !code.equals(p.get("vcode"))) {
				return envelope(userId != null, 202, "failed");
			}
			if (!register(p.get("phone"), p.get("pwd"))) {
				return envelope(userId != null, 203, "failed");
			}
			smsCodes.remove(p.get("phone"));
			return envelope(userId != null, 200, "success");
		}
		case "/register/client":
			return envelope(userId != null, 200, register(p.get("phone"), p.get("pwd")) ? "success" : "failed");
		case "/recent/list": {
			List<JsonObject> list = new ArrayList<JsonObject>(jobs.values());
			list.sort(Comparator.comparing((JsonObject job) -> job.get("publishTime").getAsString())
					.thenComparing(job -> job.get("id").getAsInt()).reversed());
			double x = Double.parseDouble(p.getOrDefault("x", "0"));
			double y = Double.parseDouble(p.getOrDefault("y", "0"));
			JsonArray answer = new JsonArray();
			for (JsonObject job : page(list, p)) {
				JsonObject out = job(job, userId);
				JsonObject company = companies.get(job.get("cid").getAsInt());
				out.addProperty("distance", distanceKm(x, y, company.get("longitude").getAsDouble(),
						company.get("latitude").getAsDouble()));
				answer.add(out);
			}
			return answer;
		}
		case "/search": {
			String keyword = p.getOrDefault("keyword", "").toLowerCase();
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject job : jobs.values()) {
				String company = companies.get(job.get("cid").getAsInt()).get("name").getAsString();
				if (List.of(job.get("title").getAsString(), company, job.get("desc").getAsString()).stream()
						.anyMatch(text -> text.toLowerCase().contains(keyword))) {
					list.add(job);
				}
			}
			JsonArray answer = new JsonArray();
			for (JsonObject job : page(list, p)) {
				answer.add(job(job, userId));
			}
			return answer;
		}
		case "/job/detail": {
			JsonObject job = jobs.get(Integer.parseInt(p.get("jobID")));
			return job == null ? null : job(job, userId);
		}
		case "/company/detail":
			return companies.get(Integer.parseInt(p.get("comID")));
		case "/applicant/submit":
			return userId == null ? envelope(false, 201, "failed") : mark(applications, userId, p.get("jid"));
		case "/fav/job":
			return userId == null ? envelope(false, 201, "failed") : mark(favourites, userId, p.get("jobID"));
		case "/applicant/history":
			return userId == null ? envelope(false, 201, "failed") : history(applications, userId, p);
		case "/fav/history":
			return userId == null ? envelope(false, 201, "failed") : history(favourites, userId, p);
		case "/notice/list": {
			if (userId == null) {
				return envelope(false, 201, "failed");
			}
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement notice : notices) {
				if (notice.getAsJsonObject().get("userId").getAsInt() == userId) {
					list.add(notice.getAsJsonObject());
				}
			}
			return envelope(true, 200, array(page(list, p)));
		}
		case "/resume/query": {
			if (userId == null) {
				return envelope(false, 201, "failed");
			}
			Map<String, String> resume = resumes.get(userId);
			return resume == null ? envelope(true, 200, "failed") : envelope(true, 200, resumeJson(resume));
		}
		case "/resume/create": {
			if (userId == null) {
				return envelope(false, 201, "failed");
			}
			Map<String, String> resume = new LinkedHashMap<String, String>(p);
			resume.put("id", String.valueOf(nextResumeId++));
			resumes.put(userId, resume);
			return envelope(true, 200, "success");
		}
		case "/resume/update": {
			if (userId == null) {
				return envelope(false, 201, "failed");
			}
			Map<String, String> resume = resumes.get(userId);
			if (resume == null || !resume.get("id").equals(p.get("id"))) {
				return envelope(true, 201, "failed");
			}
			resume.putAll(p);
			return envelope(true, 200, "success");
		}
		case "/feedback": {
			JsonObject answer = new JsonObject();
			String content = p.getOrDefault("content", "").trim();
			if (!content.isEmpty()) {
				feedback.add(content);
			}
			answer.addProperty("msg", content.isEmpty() ? "failed" : "success");
			return answer;
		}
		default:
			return null;
		}
	}

	private boolean register(String phone, String pwd) {
		if (phone == null || pwd == null || usersByPhone.containsKey(phone)) {
			return false;
		}
		JsonObject user = new JsonObject();
		user.addProperty("id", nextUserId++);
		user.addProperty("phone", phone);
		user.addProperty("pwd", pwd);
		user.addProperty("nickName", phone);
		usersByPhone.put(phone, user);
		return true;
	}

	private JsonObject userInfo(int userId) {
		for (JsonObject user : usersByPhone.values()) {
			if (user.get("id").getAsInt() == userId) {
				JsonObject info = user.deepCopy();
				info.remove("pwd");
				return info;
			}
		}
		return null;
	}

	private JsonObject mark(Map<Integer, Set<Integer>> marks, int userId, String jobId) {
		JsonObject job = jobs.get(Integer.parseInt(jobId));
		Set<Integer> set = marks.computeIfAbsent(userId, k -> new LinkedHashSet<Integer>());
		boolean added = job != null && set.add(job.get("id").getAsInt());
		return envelope(true, 200, added ? "success" : "failed");
	}

	private JsonObject history(Map<Integer, Set<Integer>> marks, int userId, Map<String, String> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (int jobId : marks.getOrDefault(userId, new LinkedHashSet<Integer>())) {
			list.add(job(jobs.get(jobId), userId));
		}
		return envelope(true, 200, array(page(list, p)));
	}

	/** The job as the app reads it: its company's short name and type, and the user's marks. */
	private JsonObject job(JsonObject job, Integer userId) {
		JsonObject out = job.deepCopy();
		JsonObject company = companies.get(job.get("cid").getAsInt());
		out.addProperty("miniName", company.get("miniName").getAsString());
		out.addProperty("comType", company.get("type").getAsString());
		int id = job.get("id").getAsInt();
		out.addProperty("submited", userId != null && applications.getOrDefault(userId, Set.of()).contains(id));
		out.addProperty("fav", userId != null && favourites.getOrDefault(userId, Set.of()).contains(id));
		return out;
	}

	private static JsonObject resumeJson(Map<String, String> resume) {
		JsonObject out = new JsonObject();
		for (Map.Entry<String, String> field : resume.entrySet()) {
			if (List.of(RESUME_NUMBERS).contains(field.getKey())) {
				if (field.getValue().matches("-?\\d+")) {
					out.addProperty(field.getKey(), Long.parseLong(field.getValue()));
				}
			} else {
				out.addProperty(field.getKey(), field.getValue());
			}
		}
		return out;
	}

	/** pageNum 0 and 1 both mean the first page. */
	private static <T> List<T> page(List<T> list, Map<String, String> p) {
		int size = Integer.parseInt(p.getOrDefault("pageSize", "20"));
		int from = Math.max(0, Integer.parseInt(p.getOrDefault("pageNum", "1")) - 1) * size;
		return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
	}

	private static JsonArray array(List<JsonObject> list) {
		JsonArray array = new JsonArray();
		for (JsonObject o : list) {
			array.add(o);
		}
		return array;
	}

	private static JsonObject envelope(boolean login, int code, Object data) {
		JsonObject envelope = new JsonObject();
		envelope.addProperty("login", login);
		envelope.addProperty("error", code == 200 ? "" : "failed");
		envelope.addProperty("code", code);
		if (data instanceof JsonElement) {
			envelope.add("data", (JsonElement) data);
		} else {
			envelope.addProperty("data", (String) data);
		}
		return envelope;
	}

	/** Great-circle distance in km, to one decimal. */
	private static double distanceKm(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return Math.round(6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 10) / 10.0;
	}

	private static String cookie(HttpExchange exchange) {
		List<String> headers = exchange.getRequestHeaders().get("Cookie");
		if (headers != null) {
			for (String header : headers) {
				for (String part : header.split(";")) {
					String[] kv = part.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
						return kv[1];
					}
				}
			}
		}
		return null;
	}

	/** The query's parameters and, for a POST, the url-encoded form's. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		decode(exchange.getRequestURI().getRawQuery(), params);
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		decode(body.toString(StandardCharsets.UTF_8), params);
		return params;
	}

	private static void decode(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}
}
