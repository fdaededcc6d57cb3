/*
 * STAND-IN for the vehicle monitoring server, which cannot be had here. A small HTTP server
 * (the JDK's com.sun.net.httpserver) answering the paths the library and the app call, from a
 * plain data file (stubs/monitoring-data.txt, or one a run gives).
 *
 * The data file is its database: at start it is copied to a working file, every request reads
 * the working file (unreadable: detail code 53, "database connection failed"; a record that does
 * not parse: 51, "data processing error") and writes back what it changes (passwords, recorded
 * commands). Lines are "kind<TAB>key=value<TAB>key=value...", '#' starts a comment.
 *
 * Run: java -cp stubs/target/classes stubs.server.MonitoringServer PORT [DATA_FILE]
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MonitoringServer {

	private static final String MOBILE = "/BWJACMobileServer/mobile/";
	private static final String DOWNLOAD = "/BWJACMobileServer/download/";
	private static final String SMS_CONTROL = "/MobileServer/mobile/smsctrl/v1/";
	private static final String SIM_QUERY = "/ExampleMobileServer/mobile/tbox/v1/static/";

	/** The report fields the latest / history results read, all required but uploadTime. */
	private static final String[] REPORT_FIELDS = { "infoId", "autoId", "uploadTime", "connectType",
			"autoKeyStatus", "chargingStep", "totalMileage", "vehicleSpeed", "currentSOC", "canMessageType",
			"timeSourceType", "tmSpeed", "longitude", "latitude", "gpsSpeed", "gpsLocate", "alarm", "bmsCopyright",
			"autoErrorCode", "bmsErrorCode1", "bmsErrorCode2", "bErrorCode1", "bErrorCode2", "airControllerStatus",
			"reminderMileage", "slowChargingTimeLeft", "fastChargingTimeLeft", "acONMileLeft", "acOFFMileLeft",
			"chargePluginStatus", "hotMrgModeState", "currentSOH" };

	private static final String[] VEHICLE_FIELDS = { "autoID", "autoLicense", "simCode", "terminalPID",
			"protocolName", "protocolCode" };

	private final HttpServer mServer;
	private final File mDatabase;
	private final File mFilesDir;

	public MonitoringServer(int port, File dataFile) throws IOException {
		mDatabase = File.createTempFile("monitoring-db", ".txt");
		mDatabase.deleteOnExit();
		Files.copy(dataFile.toPath(), mDatabase.toPath(), StandardCopyOption.REPLACE_EXISTING);
		mFilesDir = dataFile.getAbsoluteFile().getParentFile();
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public static void main(String[] args) throws IOException {
		File data = new File(args.length > 1 ? args[1] : "stubs/monitoring-data.txt");
		MonitoringServer server = new MonitoringServer(Integer.parseInt(args[0]), data);
		System.out.println("monitoring server on 127.0.0.1:" + server.getPort() + ", data " + data);
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	/** The working copy of the data file that requests read and change. */
	public File getDatabase() {
		return mDatabase;
	}

	public void stop() {
		mServer.stop(0);
		mDatabase.delete();
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] bytes = readAll(exchange.getRequestBody());
			if (path.startsWith(MOBILE) && path.endsWith(".do")) {
				Map<String, String> form = parseForm(exchange.getRequestHeaders().getFirst("Content-Type"), bytes);
				String reply = answer(path.substring(MOBILE.length(), path.length() - 3), form,
						cookieUser(exchange.getRequestHeaders().getFirst("Cookie")));
				send(exchange, 200, "application/json;charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith(SMS_CONTROL) || path.startsWith(SIM_QUERY)) {
				Map<String, String> body = parseJson(new String(bytes, StandardCharsets.UTF_8));
				String[] reply = path.startsWith(SIM_QUERY) ? simQuery(body) : control(path.substring(SMS_CONTROL.length()).split("/")[0], body);
				send(exchange, Integer.parseInt(reply[0]), "application/json;charset=UTF-8", reply[1].getBytes(StandardCharsets.UTF_8));
			} else {
				File file = new File(mFilesDir, path.substring(path.lastIndexOf('/') + 1));
				if (!path.startsWith(DOWNLOAD) || path.endsWith("/") || !file.isFile()) {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
				}
			}
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * A remote-control command sent through the server ({@code smsctrl/v1/COMMAND/USER/TIME}, a JSON
	 * body naming autoId): recorded for the vehicle's terminal, and the vehicle reports the new
	 * state at once. Returns the HTTP status and the reply.
	 */
	private String[] control(String command, Map<String, String> body) throws IOException {
		List<Map<String, String>> db = load();
		Map<String, String> vehicle = find(db, "vehicle", "autoID", body.get("autoId"));
		Map<String, String> latest = latest(db, vehicle);
		if (latest == null) {
			return new String[] { "404", json(status(404, 0, "车辆不存在")) };
		}
		Map<String, String> report = new LinkedHashMap<String, String>(latest);
		int infoId = 0;
		for (Map<String, String> other : records(db, "report")) {
			infoId = Math.max(infoId, Integer.parseInt(other.get("infoId")));
		}
		report.put("infoId", String.valueOf(infoId + 1));
		report.put("uploadTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		String delay = body.get("delaySeconds");
		switch (command) {
		case "chg":
			report.put("chargingStep", "1");
			break;
		case "dchg":
			report.put("chargingStep", "2");
			break;
		case "stpchg":
			report.put("chargingStep", "0");
			break;
		case "ac":
			report.put("airControllerStatus", "1");
			break;
		case "stpac":
			report.put("airControllerStatus", "0");
			break;
		case "bookheatmgr":
			report.put("hotMrgModeState", delay == null || Integer.parseInt(delay) == 0 ? "2" : "1");
			break;
		case "cancelheatmgr":
			report.put("hotMrgModeState", "0");
			break;
		case "query":
			break;
		default:
			return new String[] { "404", json(status(404, 0, "未知指令 " + command)) };
		}
		db.add(report);
		StringBuilder recorded = new StringBuilder(command);
		for (String key : new String[] { "temperature", "delaySeconds", "level" }) {
			if (body.containsKey(key)) {
				recorded.append(',').append(body.get(key));
			}
		}
		record(db, "", vehicle.get("terminalPID"), recorded.toString());
		return new String[] { "200", json(status(200, 1, "指令已下发")) };
	}

	/** The SIM real-name query: the ICCID of the vehicle a JSON body's autoId names. */
	private String[] simQuery(Map<String, String> body) throws IOException {
		Map<String, String> vehicle = find(load(), "vehicle", "autoID", body.get("autoId"));
		if (vehicle == null) {
			return new String[] { "200", json(status(404, 0, "车辆不存在")) };
		}
		String iccid = vehicle.get("iccid");
		Map<String, Object> reply = status(200, 1, iccid == null ? "未查询到该车辆的ICCID" : "查询成功");
		if (iccid != null) {
			reply.put("iccid", iccid);
		}
		return new String[] { "200", json(reply) };
	}

	private static Map<String, Object> status(int statusCode, int responseCode, String message) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("statusCode", statusCode);
		reply.put("responseCode", responseCode);
		reply.put("message", message);
		return reply;
	}

	/** The members of a flat JSON object, as text. */
	static Map<String, String> parseJson(String text) {
		Map<String, String> members = new HashMap<String, String>();
		Matcher m = Pattern.compile("\"([^\"]*)\"\\s*:\\s*(?:\"([^\"]*)\"|([^,}\\s]+))").matcher(text);
		while (m.find()) {
			members.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
		}
		return members;
	}

	/** The reply to one executor request: object type and typed object. */
	private String answer(String action, Map<String, String> form, String user) {
		int type = objectType(action);
		Map<String, Object> typed;
		List<Map<String, String>> db;
		try {
			db = load();
		} catch (IOException e) {
			return reply(type, codes(1, 53));
		}
		try {
			typed = typedObject(action, form, user, db);
		} catch (RuntimeException e) {
			return reply(type, codes(1, 51));
		}
		return reply(type, typed);
	}

	private static int objectType(String action) {
		if (action.equals("login") || action.equals("modifyUserPassword")) {
			return 1;
		} else if (action.startsWith("queryAutoSummaries")) {
			return 3;
		} else if (action.startsWith("queryAutoSummary")) {
			return 2;
		} else if (action.startsWith("queryLatestSummaryReport")) {
			return 4;
		} else if (action.startsWith("queryHistorySummariesReport")) {
			return 5;
		} else if (action.startsWith("queryUpgradeSoftware")) {
			return 10;
		} else if (action.startsWith("make")) {
			return 11;
		} else if (action.equals("remoteSMSControl")) {
			return 14;
		} else if (action.equals("sendRecallCommand")) {
			return 51;
		} else if (action.equals("getRemoteControlResponse")) {
			return 52;
		}
		throw new IllegalArgumentException("unknown request " + action);
	}

	private Map<String, Object> typedObject(String action, Map<String, String> form, String user,
			List<Map<String, String>> db) {
		switch (action) {
		case "login":
		case "modifyUserPassword": {
			Map<String, String> account = find(db, "user", "name", form.get("loginCtxtInfo.userName"));
			if (account == null || !account.get("password").equals(form.get("loginCtxtInfo.userPassword"))) {
				return codes(1, 5);
			}
			if (action.equals("modifyUserPassword")) {
				account.put("password", form.get("loginCtxtInfo.newUserPassword"));
				account.put("mustChangePassword", "false");
				save(db);
			}
			Map<String, Object> typed = codes(Boolean.parseBoolean(account.get("mustChangePassword")) ? 0 : 1, 4);
			typed.put("realName", account.get("realName"));
			typed.put("userId", Integer.parseInt(account.get("userId")));
			typed.put("mobileAutoId", Integer.parseInt(account.get("mobileAutoId")));
			return typed;
		}
		case "queryAutoSummaryById":
		case "queryAutoSummaryByLicense":
		case "queryAutoSummaryByTerminalPID": {
			Map<String, String> vehicle = vehicle(db, form);
			if (vehicle == null) {
				return codes(1, 5);
			}
			Map<String, Object> typed = codes(1, 4);
			typed.putAll(fields(vehicle, VEHICLE_FIELDS));
			return typed;
		}
		case "queryAutoSummariesLikeLicense":
		case "queryAutoSummariesLikeTerminalPID": {
			String key = action.endsWith("License") ? "autoLicense" : "terminalPID";
			String like = form.get("vehicleCtxtInfo." + key);
			List<Map<String, String>> matched = new ArrayList<Map<String, String>>();
			for (Map<String, String> vehicle : records(db, "vehicle")) {
				if ((user == null || user.equals(vehicle.get("owner")))
						&& (like == null || vehicle.get(key).contains(like))) {
					matched.add(vehicle);
				}
			}
			return page(matched, form, VEHICLE_FIELDS);
		}
		case "queryLatestSummaryReportByAutoId":
		case "queryLatestSummaryReportByAutoLicense":
		case "queryLatestSummaryReportByTerminalPID": {
			Map<String, String> vehicle = vehicle(db, form);
			Map<String, String> latest = latest(db, vehicle);
			if (latest == null) {
				return codes(1, 5);
			}
			Map<String, Object> typed = codes(1, 4);
			typed.putAll(fields(latest, REPORT_FIELDS));
			return typed;
		}
		case "queryHistorySummariesReportByAutoIdBetweenTime":
		case "queryHistorySummariesReportByAutoIdCANMessageTypeBetweenTime":
		case "queryHistorySummariesReportByAutoLicense":
		case "queryHistorySummariesReportByAutoLicenseCANMessageType":
		case "queryHistorySummariesReportByTerminalPID":
		case "queryHistorySummariesReportByTerminalPIDCANMessageType": {
			Map<String, String> vehicle = vehicle(db, form);
			String begin = form.get("vehicleCtxtInfo.beginTime");
			String end = form.get("vehicleCtxtInfo.endTime");
			String can = form.get("vehicleCtxtInfo.canMessageType");
			List<Map<String, String>> matched = new ArrayList<Map<String, String>>();
			for (Map<String, String> report : vehicle == null ? matched : reports(db, vehicle)) {
				String time = report.get("uploadTime");
				if ((begin == null || time.compareTo(begin) >= 0) && (end == null || time.compareTo(end) <= 0)
						&& (can == null || can.equals(report.get("canMessageType")))) {
					matched.add(report);
				}
			}
			matched.sort((a, b) -> b.get("uploadTime").compareTo(a.get("uploadTime")));
			return page(matched, form, REPORT_FIELDS);
		}
		case "queryUpgradeSoftwareByCurrentAppVersionCode": {
			Map<String, String> app = records(db, "app").get(0);
			boolean newer = compareVersions(app.get("appVersionCode"),
					form.get("mobileClientCtxtInfo.clientAppVersionCode")) > 0;
			Map<String, Object> typed = codes(1, newer ? 4 : 5);
			typed.put("softwareURL", newer ? DOWNLOAD.substring(1) + app.get("file") : "");
			typed.put("appDescription", newer ? app.get("appDescription") : "");
			typed.put("appVersionCode", app.get("appVersionCode"));
			typed.put("forcedUpgrade", newer && Boolean.parseBoolean(app.get("forcedUpgrade")));
			typed.put("releaseTime", app.get("releaseTime"));
			return typed;
		}
		case "remoteSMSControl": {
			String terminal = form.get("vehicleSMSContextInfo.devicePID");
			if (find(db, "vehicle", "terminalPID", terminal) == null) {
				return codes(1, 6);
			}
			record(db, form.get("vehicleSMSContextInfo.phoneNumber"), terminal,
					unmask(form.get("vehicleSMSContextInfo.smsContent")));
			return codes(1, 4);
		}
		case "sendRecallCommand": {
			String terminal = form.get("vehicleCommandContxtInfo.terminalPID");
			if (find(db, "vehicle", "terminalPID", terminal) == null) {
				return codes(1, 6);
			}
			record(db, "", terminal, "recall," + Integer.parseInt(form.get("vehicleCommandContxtInfo.recallTimes"))
					+ "," + Integer.parseInt(form.get("vehicleCommandContxtInfo.recallTimeSlice")));
			return codes(1, 4);
		}
		case "getRemoteControlResponse": {
			String phone = form.get("vehicleSMSContextInfo.phoneNumber");
			String terminal = form.get("vehicleSMSContextInfo.devicePID");
			List<Object> responses = new ArrayList<Object>();
			// the responses to this phone's SMS commands, whichever terminal they went to, and to
			// the commands sent to this terminal through the server
			for (Iterator<Map<String, String>> it = db.iterator(); it.hasNext();) {
				Map<String, String> command = it.next();
				if (command.get("").equals("command") && (command.get("phone").isEmpty()
						? command.get("terminalPID").equals(terminal) : command.get("phone").equals(phone))) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("terminalPID", command.get("terminalPID"));
					item.put("responseString", command.get("command") + ",ok");
					responses.add(item);
					it.remove();
				}
			}
			save(db);
			Map<String, Object> typed = codes(1, responses.isEmpty() ? 5 : 4);
			typed.put("pageNo", 1);
			typed.put("pageSize", responses.size());
			typed.put("itemCount", responses.size());
			typed.put("resultList", responses);
			return typed;
		}
		default: {
			// the masked SMS contents: the terminal's command, masked as the terminal reads it
			String terminal = form.get("vehicleSMSContextInfo.devicePID");
			if (find(db, "vehicle", "terminalPID", terminal) == null) {
				return codes(1, 6);
			}
			Map<String, Object> typed = codes(1, 4);
			typed.put("maskSMSContent", mask("bwr1050," + maskedCommand(action, form)));
			return typed;
		}
		}
	}

	private static String maskedCommand(String action, Map<String, String> form) {
		String delay = form.get("vehicleSMSContextInfo.delaySeconds");
		switch (action) {
		case "makeVehicleReportMasked":
			return "query";
		case "makeVehicleChargingMasked":
			return "chg";
		case "makeVehicleDelayChargeMasked":
			return "dchg," + Integer.parseInt(delay);
		case "makeVehicleChargeDoneMasked":
			return "stpchg";
		case "makeVehicleAirConditionTemperatureMasked":
			return "ac," + Integer.parseInt(form.get("vehicleSMSContextInfo.temperature"));
		case "makeVehicleAirConditionClosedMasked":
			return "stpac";
		case "makeVehicleHeatMrgdMasked":
			String level = form.get("vehicleSMSContextInfo.level");
			return "bookheatmgr," + (delay == null ? 0 : Integer.parseInt(delay)) + "," + (level == null ? "l" : level);
		case "makeCancelVehicleHeatMrgdMasked":
			return "cancelheatmgr";
		default:
			throw new IllegalArgumentException("unknown request " + action);
		}
	}

	/** Records a command sent to a terminal; the terminal's response is answered from it. */
	private void record(List<Map<String, String>> db, String phone, String terminal, String command) {
		Map<String, String> record = new LinkedHashMap<String, String>();
		record.put("", "command");
		record.put("phone", phone == null ? "" : phone);
		record.put("terminalPID", terminal);
		record.put("command", command.startsWith("bwr1050,") ? command.substring(8) : command);
		db.add(record);
		save(db);
	}

	// ---- the SMS mask: "A:" offset ":" masked time ":" masked content, two hex digits a character

	private static String mask(String text) {
		int offset = (int) (System.currentTimeMillis() % 10);
		return "A:" + offset + ":" + maskPart(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()), offset)
				+ ":" + maskPart(text.toLowerCase(Locale.US), offset);
	}

	private static String maskPart(String text, int offset) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			boolean digit = Character.isDigit(c) || c == ',';
			sb.append(Integer.toHexString((digit ? c : c & 0xFF) - (digit ? offset : 16)));
		}
		return sb.toString();
	}

	/** The content of a control SMS: unmasked when it is masked, else as it is. */
	static String unmask(String sms) {
		String[] parts = sms.split(":");
		if (parts.length != 4 || !parts[0].equals("A")) {
			return sms;
		}
		int offset = Integer.parseInt(parts[1]);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < parts[3].length(); i += 2) {
			int value = Integer.parseInt(parts[3].substring(i, i + 2), 16);
			char asDigit = (char) (value + offset);
			sb.append(Character.isDigit(asDigit) || asDigit == ',' ? asDigit : (char) (value + 16));
		}
		return sb.toString();
	}

	// ---- data

	private List<Map<String, String>> load() throws IOException {
		List<Map<String, String>> db = new ArrayList<Map<String, String>>();
		for (String line : Files.readAllLines(mDatabase.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split("\t");
			Map<String, String> record = new LinkedHashMap<String, String>();
			record.put("", cells[0]);
			for (int i = 1; i < cells.length; i++) {
				int eq = cells[i].indexOf('=');
				record.put(cells[i].substring(0, eq), cells[i].substring(eq + 1));
			}
			db.add(record);
		}
		return db;
	}

	private void save(List<Map<String, String>> db) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> record : db) {
			for (Map.Entry<String, String> cell : record.entrySet()) {
				sb.append(cell.getKey().isEmpty() ? cell.getValue() : "\t" + cell.getKey() + "=" + cell.getValue());
			}
			sb.append('\n');
		}
		try {
			Files.write(mDatabase.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<Map<String, String>> records(List<Map<String, String>> db, String kind) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> record : db) {
			if (record.get("").equals(kind)) {
				found.add(record);
			}
		}
		return found;
	}

	private static Map<String, String> find(List<Map<String, String>> db, String kind, String key, String value) {
		for (Map<String, String> record : records(db, kind)) {
			if (value != null && value.equals(record.get(key))) {
				return record;
			}
		}
		return null;
	}

	/** The vehicle a request names by auto id, licence or terminal PID. */
	private static Map<String, String> vehicle(List<Map<String, String>> db, Map<String, String> form) {
		for (String key : VEHICLE_FIELDS) {
			String value = form.get("vehicleCtxtInfo." + key);
			if (value != null) {
				return find(db, "vehicle", key, key.equals("autoID") ? String.valueOf(Long.parseLong(value)) : value);
			}
		}
		return null;
	}

	private static List<Map<String, String>> reports(List<Map<String, String>> db, Map<String, String> vehicle) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> report : records(db, "report")) {
			if (report.get("autoId").equals(vehicle.get("autoID"))) {
				found.add(report);
			}
		}
		return found;
	}

	/** The newest report of a vehicle, or null. */
	private static Map<String, String> latest(List<Map<String, String>> db, Map<String, String> vehicle) {
		Map<String, String> latest = null;
		for (Map<String, String> report : vehicle == null ? new ArrayList<Map<String, String>>() : reports(db, vehicle)) {
			if (latest == null || report.get("uploadTime").compareTo(latest.get("uploadTime")) > 0) {
				latest = report;
			}
		}
		return latest;
	}

	/** One page (numbered from 1) of the matched records, with the count when asked for. */
	private static Map<String, Object> page(List<Map<String, String>> matched, Map<String, String> form, String[] keys) {
		int pageNo = Integer.parseInt(form.get("vehicleCtxtInfo.pageArgument.pageNo"));
		int pageSize = Integer.parseInt(form.get("vehicleCtxtInfo.pageArgument.pageSize"));
		int from = (pageNo - 1) * pageSize;
		if (from >= matched.size()) {
			return codes(1, 5);
		}
		List<Object> items = new ArrayList<Object>();
		for (Map<String, String> record : matched.subList(from, Math.min(from + pageSize, matched.size()))) {
			items.add(fields(record, keys));
		}
		Map<String, Object> typed = codes(1, 4);
		typed.put("pageNo", pageNo);
		typed.put("pageSize", pageSize);
		typed.put("itemCount", Boolean.parseBoolean(form.get("vehicleCtxtInfo.pageArgument.isAutoCount")) ? matched.size() : -1);
		typed.put("resultList", items);
		return typed;
	}

	/** The given fields of a record; numbers and true / false as such, the rest as text. */
	private static Map<String, Object> fields(Map<String, String> record, String[] keys) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (String key : keys) {
			String value = record.get(key);
			if (value == null) {
				throw new IllegalStateException("record lacks " + key + ": " + record);
			}
			boolean text = key.equals("uploadTime") || key.equals("autoLicense") || !value.matches("-?\\d+(\\.\\d+)?|true|false");
			out.put(key, text ? value : new RawJson(value));
		}
		return out;
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = (b == null ? "0" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	// ---- HTTP

	private static String cookieUser(String cookie) {
		Matcher m = Pattern.compile("username=([^;]+)").matcher(cookie == null ? "" : cookie);
		return m.find() ? m.group(1) : null;
	}

	/** The fields of a multipart/form-data body, or of a url-encoded one. */
	static Map<String, String> parseForm(String contentType, byte[] body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String text = new String(body, StandardCharsets.UTF_8);
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			return form;
		}
		String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
		for (String part : text.split(Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (headEnd < 0 || !name.find() || name.start() > headEnd) {
				continue;
			}
			String value = part.substring(headEnd + 4);
			form.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
		}
		return form;
	}

	private static Map<String, Object> codes(int resultCode, int resultDetailsCode) {
		Map<String, Object> typed = new LinkedHashMap<String, Object>();
		typed.put("resultCode", resultCode);
		typed.put("resultDetailsCode", resultDetailsCode);
		return typed;
	}

	private static String reply(int objectType, Map<String, Object> typed) {
		Map<String, Object> typper = new LinkedHashMap<String, Object>();
		typper.put("objectType", objectType);
		typper.put("typedObject", typed);
		Map<String, Object> root = new LinkedHashMap<String, Object>();
		root.put("resultTypper", typper);
		return json(root);
	}

	/** A value written into JSON as it is. */
	private static final class RawJson {
		final String text;

		RawJson(String text) {
			this.text = text;
		}
	}

	static String json(Object value) {
		if (value instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				sb.append(sb.length() > 1 ? "," : "").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
			}
			return sb.append('}').toString();
		} else if (value instanceof List) {
			StringBuilder sb = new StringBuilder("[");
			for (Object item : (List<?>) value) {
				sb.append(sb.length() > 1 ? "," : "").append(json(item));
			}
			return sb.append(']').toString();
		} else if (value instanceof String) {
			StringBuilder sb = new StringBuilder("\"");
			for (char c : ((String) value).toCharArray()) {
				sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			}
			return sb.append('"').toString();
		}
		return value instanceof RawJson ? ((RawJson) value).text : String.valueOf(value);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
