package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The poll call of the web-service stand-in: setpollresult adds a vote (resultflg 1 yes, 2 no,
 * 3 can't say) to the counts of the question's rows in data "tables" menu_opinionpoll (one per
 * language) and marks them changed, so the next sync of other devices sends the new counts.
 */
class PollCalls {

	private static final String[] COLUMNS = { "result_yes", "result_no", "result_cannotsay" };

	static void register(ServiceStub stub) {
		stub.add("setpollresult", request -> {
			JSONArray rows = stub.data.getJSONObject("tables").getJSONArray("menu_opinionpoll");
			String flag = request.get("resultflg");
			int column = "1".equals(flag) ? 0 : "2".equals(flag) ? 1 : "3".equals(flag) ? 2 : -1;
			String message = null;
			int found = 0;
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				if (!row.optString("poll_question_id").equals(request.get("pollquesid")) || row.has("_deleted")) {
					continue;
				}
				found++;
				if (!"true".equalsIgnoreCase(row.optString("ispollactive"))) {
					message = "This poll is closed";
				} else if (column < 0) {
					message = "Invalid result";
				} else {
					row.put(COLUMNS[column], row.getInt(COLUMNS[column]) + 1);
					StartChainCalls.touch(stub, "menu_opinionpoll", row);
				}
			}
			if (found == 0) {
				message = "Poll question not found";
			}
			return new JSONObject().put("setpollresultResult", new JSONObject()
					.put("status", message == null ? "Success" : "Failure")
					.put("message", message == null ? "Thank you for your vote" : message));
		});
	}
}
