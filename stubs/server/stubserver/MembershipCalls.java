package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Membership and donation calls of the web-service stand-in (the service's setmembership,
 * donerdetails, membershippayment and donation): stores members, memberships and donors in the
 * data and records payment outcomes, approving a membership once it is paid.
 */
class MembershipCalls {

	static void register(ServiceStub stub) {
		stub.add("setmembership", request -> {
			JSONObject in = request.body.getJSONObject("jsonmembershipdata");
			JSONArray members = list(stub.data, "members");
			int id = 1;
			for (int i = 0; i < members.length(); i++) {
				id = Math.max(id, members.getJSONObject(i).getInt("member_user_id") + 1);
			}
			int typeId = in.getInt("membership_type_id");
			String approved = String.valueOf(!feeDue(stub.data, typeId));
			// The member logs in (membershipLogin) with the email as login id.
			members.put(new JSONObject().put("member_user_id", id).put("login_id", in.getString("email"))
					.put("password", in.getString("password")).put("membership_type_id", typeId)
					.put("member_name", in.getString("member_name")).put("mobile_no", in.getString("mobile"))
					.put("email", in.getString("email")).put("is_approved", approved)
					.put("registration_id", "REG" + id).put("user_id", in.optString("user_id")));
			return new JSONObject().put("setmembershipResult", new JSONObject()
					.put("serviceStatus", "Success")
					.put("message", "true".equals(approved) ? "Membership approved" : "Membership registered, pending payment")
					.put("membership_user_id", id).put("registration_id", "REG" + id)
					.put("is_approved", approved));
		});
		stub.add("donerdetails", request -> {
			JSONArray doners = list(stub.data, "doners");
			int id = doners.length() + 1;
			doners.put(new JSONObject(request.body.getJSONObject("jsondonerdata").toString()).put("doner_details_id", id));
			return new JSONObject().put("donerdetailsResult", new JSONObject()
					.put("message", "Details saved").put("serviceStatus", "Success").put("doner_details_id", id));
		});
		stub.add("membershippayment", request -> {
			JSONObject in = request.body.getJSONObject("jsonmembershippaymentdata");
			list(stub.data, "payments").put(in);
			JSONArray members = list(stub.data, "members");
			for (int i = 0; i < members.length(); i++) {
				JSONObject member = members.getJSONObject(i);
				if ("success".equals(in.optString("status"))
						&& member.getString("member_user_id").equals(in.optString("membership_user_id"))) {
					member.put("is_approved", "true");
				}
			}
			return paymentResult("membershippaymentResult", in);
		});
		stub.add("donation", request -> {
			JSONObject in = request.body.getJSONObject("jsondonationdata");
			list(stub.data, "payments").put(in);
			return paymentResult("donationResult", in);
		});
	}

	private static JSONObject paymentResult(String name, JSONObject in) throws Exception {
		return new JSONObject().put(name, new JSONObject().put("serviceStatus", "Success")
				.put("message", "Payment " + in.optString("status") + " recorded for " + in.optString("txnid")));
	}

	/** The data's list of that name, made when missing. */
	private static JSONArray list(JSONObject data, String name) throws Exception {
		if (!data.has(name)) {
			data.put(name, new JSONArray());
		}
		return data.getJSONArray(name);
	}

	/** Whether the membership type asks a fee, after the data's membership_item rows. */
	private static boolean feeDue(JSONObject data, int typeId) throws Exception {
		JSONArray types = data.getJSONObject("tables").getJSONArray("membership_item");
		for (int i = 0; i < types.length(); i++) {
			JSONObject type = types.getJSONObject(i);
			if (type.getInt("membership_type_id") == typeId) {
				return "true".equalsIgnoreCase(type.getString("is_payment_required"));
			}
		}
		return false;
	}
}
