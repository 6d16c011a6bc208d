package stubserver;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Like and rating calls of the web-service stand-in, in place of the service's setFeel, setRating
 * and getLikesRating for menu items (category type 1) and their event twins setEventFeel,
 * setEventRating and getEventLikesRating (type 2). Votes are kept per member and device (user_id)
 * in the data's "likes" and "ratings"; a member and device like an item once and keep one rating
 * of it, which a new rating replaces.
 */
class ContentCalls {

	static void register(ServiceStub stub) {
		stub.add("setFeel", request -> like(stub, "setFeelResult", 1, request.body.getJSONObject("jsonfeeldata")));
		stub.add("setEventFeel", request -> like(stub, "setEventFeelResult", 2,
				request.body.getJSONObject("jsoneventfeeldata")));
		stub.add("setRating", request -> rate(stub, "setRatingResult", 1, request.body.getJSONObject("jsonratingdata")));
		stub.add("setEventRating", request -> rate(stub, "setEventRatingResult", 2,
				request.body.getJSONObject("jsoneventratingdata")));
		stub.add("getLikesRating", request -> counts(stub, "getLikesRatingResult", 1, request,
				request.get("menu_catagory_id"), "menu_item", "menu_category_id", "menu_item_id"));
		stub.add("getEventLikesRating", request -> counts(stub, "getEventLikesRatingResult", 2, request,
				request.get("event_type_id"), "event_item", "event_type_id", "event_id"));
	}

	private static JSONObject like(ServiceStub stub, String call, int type, JSONObject in) throws Exception {
		JSONArray likes = stub.data.getJSONArray("likes");
		if (find(likes, type, in.getString("menu_item_id"), in.optString("member_id"), device(in)) != null) {
			return result(call, "Failure", "You already voted..!");
		}
		likes.put(vote(type, in));
		return result(call, "Success", "Thank you for your like");
	}

	private static JSONObject rate(ServiceStub stub, String call, int type, JSONObject in) throws Exception {
		JSONArray ratings = stub.data.getJSONArray("ratings");
		JSONObject rating = find(ratings, type, in.getString("menu_item_id"), in.optString("member_id"), device(in));
		if (rating == null) {
			rating = vote(type, in);
			ratings.put(rating);
		}
		rating.put("rating", in.getDouble("rating"));
		return result(call, "Success", "Thank you for rating");
	}

	/**
	 * Per item of the category (one entry for all its languages): the likes, the average rating,
	 * and whether the asking member and device rated and liked it.
	 */
	private static JSONObject counts(ServiceStub stub, String call, int type, ServiceStub.Request request,
			String category, String table, String categoryKey, String itemKey) throws Exception {
		String member = request.get("member_id");
		String device = request.get("device_id");
		JSONArray rows = stub.data.getJSONObject("tables").getJSONArray(table);
		Set<String> items = new LinkedHashSet<String>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (row.optString(categoryKey).equals(category) && !row.has("_deleted")) {
				items.add(row.optString(itemKey));
			}
		}
		JSONArray likes = stub.data.getJSONArray("likes");
		JSONArray ratings = stub.data.getJSONArray("ratings");
		JSONArray counts = new JSONArray();
		for (String item : items) {
			int likescount = 0;
			for (int i = 0; i < likes.length(); i++) {
				likescount += of(likes.getJSONObject(i), type, item) ? 1 : 0;
			}
			double sum = 0;
			int rated = 0;
			for (int i = 0; i < ratings.length(); i++) {
				if (of(ratings.getJSONObject(i), type, item)) {
					sum += ratings.getJSONObject(i).getDouble("rating");
					rated++;
				}
			}
			counts.put(new JSONObject().put("menu_catagory_id", category).put("menu_item_id", item)
					.put("member_id", member).put("likescount", likescount)
					.put("avg_rating", rated == 0 ? 0 : sum / rated)
					.put("israted", String.valueOf(find(ratings, type, item, member, device) != null))
					.put("isliked", String.valueOf(find(likes, type, item, member, device) != null)));
		}
		return new JSONObject().put(call, new JSONObject().put("servicestatus", "Success")
				.put("message", "Success").put("getcounts", counts));
	}

	/** The device as the app sends it: a null IMEI leaves user_id out of the body and sends "null". */
	private static String device(JSONObject in) {
		return String.valueOf(in.opt("user_id"));
	}

	private static JSONObject vote(int type, JSONObject in) throws Exception {
		return new JSONObject().put("category_type_id", type)
				.put("menu_category_id", in.opt("menu_category_id")).put("menu_item_id", in.get("menu_item_id"))
				.put("member_id", in.optString("member_id")).put("user_id", device(in));
	}

	private static boolean of(JSONObject vote, int type, String item) {
		return vote.optInt("category_type_id") == type && vote.optString("menu_item_id").equals(item);
	}

	private static JSONObject find(JSONArray votes, int type, String item, String member, String device)
			throws Exception {
		for (int i = 0; i < votes.length(); i++) {
			JSONObject vote = votes.getJSONObject(i);
			if (of(vote, type, item) && vote.optString("member_id").equals(member)
					&& vote.optString("user_id").equals(device)) {
				return vote;
			}
		}
		return null;
	}

	private static JSONObject result(String call, String status, String message) throws Exception {
		return new JSONObject().put(call, new JSONObject().put("serviceStatus", status).put("message", message));
	}
}
