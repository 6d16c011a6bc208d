package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls of the web-service stand-in that the app's start chain makes: userValidation,
 * registerDevice, getUpdatedMasterData (the sync of the content tables in data "tables"),
 * getMasterData, getlanguagedata and updatelangregisterDevice. Keys starting with "_" in the
 * data are the server's own and are never sent (see "_about" in the data file).
 */
public class StartChainCalls {

	/** The format of syncdate and of the rows' _created, _modified and _deleted times. */
	static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	private static long last;

	static void register(ServiceStub stub) {
		stub.add("userValidation", request -> {
			JSONObject app = find(stub.data.getJSONArray("apps"), "username", request.get("username"));
			if (app == null) {
				return wrap("userValidation", result("failure", "Invalid user name"));
			}
			return wrap("userValidation", result("success", "Login Success")
					.put("userid", app.getInt("userid"))
					.put("server_key", app.getString("server_key"))
					.put("merchant_key", app.getString("merchant_key"))
					.put("salt_key", app.getString("salt_key")));
		});
		stub.add("registerDevice", request -> {
			if (app(stub, request) == null) {
				return wrap("registerDevice", result("Failure", "Invalid user"));
			}
			JSONObject device = device(stub, request);
			device.put("devicetype", request.get("devicetype"));
			device.put("registrationkey", request.get("registrationkey"));
			return wrap("registerDevice", result("Success", "Device registered"));
		});
		stub.add("updatelangregisterDevice", request -> {
			if (app(stub, request) == null
					|| find(stub.data.getJSONArray("languages"), "lang_id", request.get("language_id")) == null) {
				return wrap("updatelangregisterDevice", result("Failure", "Invalid user or language"));
			}
			device(stub, request).put("language_id", request.get("language_id"));
			return wrap("updatelangregisterDevice", result("Success", "Language updated"));
		});
		stub.add("getlanguagedata", request -> wrap("getlanguagedata", result("Success", "Success")
				.put("get_all_language", stub.data.getJSONArray("languages"))));
		stub.add("getMasterData", request -> wrap("getMasterData", result("success", "Success")
				.put("galleryitemtypes", stub.data.getJSONArray("galleryitemtypes"))
				.put("contenttypes", stub.data.getJSONArray("contenttypes"))));
		stub.add("getUpdatedMasterData", request -> {
			if (app(stub, request) == null) {
				return wrap("getUpdatedMasterData", result("Failure", "Invalid user"));
			}
			long since;
			try {
				since = time(request.get("synceddate"));
			} catch (ParseException | NullPointerException e) {
				return wrap("getUpdatedMasterData", result("Failure", "Invalid synceddate"));
			}
			String syncdate = now();
			JSONObject syncdata = new JSONObject();
			JSONObject tables = stub.data.getJSONObject("tables");
			for (Iterator<String> names = tables.keys(); names.hasNext();) {
				String table = names.next();
				JSONArray rows = tables.getJSONArray(table);
				JSONArray added = new JSONArray(), updated = new JSONArray(), deleted = new JSONArray();
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					long created = time(row.getString("_created"));
					if (row.has("_deleted")) {
						if (created <= since && time(row.getString("_deleted")) > since) {
							deleted.put(key(table, columns(row)));
						}
					} else if (created > since) {
						added.put(columns(row));
					} else if (row.has("_modified") && time(row.getString("_modified")) > since) {
						updated.put(columns(row));
					}
				}
				syncdata.put(table, new JSONObject().put("newrecords", added)
						.put("updaterecords", updated).put("deleterecords", deleted));
			}
			JSONObject usersync = new JSONObject().put("syncdate", syncdate).put("syncdata", syncdata);
			JSONObject answer = wrap("getUpdatedMasterData", result("Success", "Success").put("usersync", usersync));
			return new JSONObject(answer.toString().replace("{root}", stub.rootUrl()));
		});
	}

	/**
	 * Marks a row of data "tables" as changed now, so that the next sync sends it as an update; a
	 * row not yet in the table is added to it as new.
	 */
	public static void touch(ServiceStub stub, String table, JSONObject row) throws JSONException {
		String time = now();
		JSONArray rows = stub.data.getJSONObject("tables").getJSONArray(table);
		boolean known = false;
		for (int i = 0; i < rows.length(); i++) {
			known |= rows.get(i) == row;
		}
		if (!known) {
			row.put("_created", time);
			rows.put(row);
		}
		row.put("_modified", time);
	}

	/** The current time in DATE_FORMAT, later than any it gave before. */
	public static synchronized String now() {
		last = Math.max(System.currentTimeMillis(), last + 1);
		return new SimpleDateFormat(DATE_FORMAT).format(new Date(last));
	}

	public static long time(String text) throws ParseException {
		return new SimpleDateFormat(DATE_FORMAT).parse(text).getTime();
	}

	/** The row of array whose key holds value (compared as text), or null. */
	static JSONObject find(JSONArray array, String key, String value) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			if (String.valueOf(array.getJSONObject(i).opt(key)).equals(value)) {
				return array.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject app(ServiceStub stub, ServiceStub.Request request) throws JSONException {
		return find(stub.data.getJSONArray("apps"), "userid", request.get("userid"));
	}

	/** The stored device of the request's deviceid and userid, added when new. */
	private static JSONObject device(ServiceStub stub, ServiceStub.Request request) throws JSONException {
		JSONArray devices = stub.data.getJSONArray("devices");
		JSONObject device = find(devices, "deviceid", request.get("deviceid"));
		if (device == null) {
			device = new JSONObject().put("deviceid", request.get("deviceid"));
			devices.put(device);
		}
		return device.put("userid", request.get("userid"));
	}

	/** The row without the server's own "_" keys. */
	private static JSONObject columns(JSONObject row) throws JSONException {
		JSONObject columns = new JSONObject();
		for (Iterator<String> keys = row.keys(); keys.hasNext();) {
			String key = keys.next();
			if (!key.startsWith("_")) {
				columns.put(key, row.get(key));
			}
		}
		return columns;
	}

	/** What GetSyncData deletes a row by: its first column (its id), for categories with the type. */
	private static JSONObject key(String table, JSONObject columns) throws JSONException {
		String id = columns.keys().next();
		JSONObject key = new JSONObject().put(id, columns.get(id));
		if (table.equals("menu_category_master")) {
			key.put("category_type_id", columns.get("category_type_id"));
		}
		return key;
	}

	private static JSONObject result(String status, String message) throws JSONException {
		return new JSONObject().put("status", status).put("message", message);
	}

	private static JSONObject wrap(String call, JSONObject result) throws JSONException {
		return new JSONObject().put(call + "Result", result);
	}
}
