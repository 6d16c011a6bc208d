package stubserver;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field-work form calls of the web-service stand-in: dynamicform (the tasks and pages of a role
 * from data "tasks" and "pages") and dynamictabledata, which stores the rows of a page that
 * TasksFragment syncs (JSON body) in data "page_records", or a form that PagesFragment submits
 * (query) in data "form_submissions".
 */
class FormsCalls {

	static void register(ServiceStub stub) {
		stub.add("dynamicform", request -> {
			long since;
			try {
				since = StartChainCalls.time(request.get("syncdate"));
			} catch (ParseException | NullPointerException e) {
				return result("dynamicform", "Failure", "Invalid syncdate");
			}
			JSONArray tasks = new JSONArray(), pages = new JSONArray();
			JSONArray allTasks = stub.data.getJSONArray("tasks"), allPages = stub.data.getJSONArray("pages");
			for (int i = 0; i < allTasks.length(); i++) {
				JSONObject task = allTasks.getJSONObject(i);
				if (!String.valueOf(task.opt("_roleid")).equals(request.get("roleid"))) {
					continue;
				}
				if (StartChainCalls.time(task.getString("_created")) > since) {
					tasks.put(new JSONObject().put("task_id", task.get("task_id")).put("task_name", task.get("task_name")));
				}
				for (int j = 0; j < allPages.length(); j++) {
					JSONObject page = allPages.getJSONObject(j);
					if (page.get("task_id").equals(task.get("task_id"))
							&& StartChainCalls.time(page.getString("_created")) > since) {
						pages.put(new JSONObject().put("page_id", page.get("page_id"))
								.put("page_name", page.get("page_name"))
								// a text column in the app's table, so sent as text
								.put("page_json", page.get("page_json").toString())
								.put("task_id", page.get("task_id")));
					}
				}
			}
			JSONObject answer = result("dynamicform", "Success", "Success");
			answer.getJSONObject("dynamicformResult").put("last_sync_date", StartChainCalls.now())
					.put("tasks", new JSONObject().put("newrecords", tasks))
					.put("pages", new JSONObject().put("newrecords", pages));
			return answer;
		});
		stub.add("dynamictabledata", request -> {
			if (request.body != null) {
				return pageRows(stub, request.body.getJSONObject("dynamicjsondata"));
			}
			if (StartChainCalls.find(stub.data.getJSONArray("role_users"), "userid", request.get("memberid")) == null) {
				return result("dynamictabledata", "", "Unknown member");
			}
			// PagesFragment form-encodes frmdata, in which a '+' stands for a space
			stub.data.getJSONArray("form_submissions").put(new JSONObject()
					.put("member_id", request.get("memberid")).put("form_id", request.get("frmid"))
					.put("form_name", request.get("frmname"))
					.put("data", new JSONObject(request.get("frmdata").replace('+', ' '))));
			return result("dynamictabledata", "Success", "Form submitted successfully");
		});
	}

	/** Stores the rows (each a JSON text) of a page that a role user filled in. */
	private static JSONObject pageRows(ServiceStub stub, JSONObject in) throws JSONException {
		JSONArray rows = in.optJSONArray("json_dataList");
		if (StartChainCalls.find(stub.data.getJSONArray("role_users"), "userid", in.optString("user_id")) == null
				|| StartChainCalls.find(stub.data.getJSONArray("pages"), "page_id", in.optString("page_id")) == null) {
			return result("dynamictabledata", "Failure", "Unknown user or page");
		}
		if (rows == null || rows.length() == 0) {
			return result("dynamictabledata", "Failure", "No data to insert");
		}
		JSONArray records = stub.data.getJSONArray("page_records");
		for (int i = 0; i < rows.length(); i++) {
			records.put(new JSONObject().put("user_id", in.get("user_id")).put("page_id", in.get("page_id"))
					.put("page_name", in.get("page_name")).put("values", new JSONObject(rows.getString(i))));
		}
		return result("dynamictabledata", "Success", "Data Inserted Successfully");
	}

	private static JSONObject result(String call, String status, String message) throws JSONException {
		return new JSONObject().put(call + "Result", new JSONObject().put("status", status).put("message", message));
	}
}
