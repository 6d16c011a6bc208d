package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Login and registration calls of the web-service stand-in: userroleLogin (role users of data
 * "role_users"), membershipLogin (members of data "members", which setmembership adds to) and
 * memberregistration, which stores the registration in data "member_registrations".
 */
class AccountCalls {

	static void register(ServiceStub stub) {
		stub.add("userroleLogin", request -> {
			JSONObject user = StartChainCalls.find(stub.data.getJSONArray("role_users"), "username",
					request.get("username"));
			JSONObject result = new JSONObject().put("role_name", "").put("roleid", "")
					.put("user_name", "").put("userid", "");
			if (user == null) {
				result.put("status", "Failure").put("message", "Invalid username");
			} else if (!user.getString("password").equals(request.get("pwd"))) {
				result.put("status", "Failure").put("message", "Invalid password");
			} else {
				result.put("status", "Success").put("message", "Login Success")
						.put("role_name", user.get("role_name")).put("roleid", user.get("roleid"))
						.put("user_name", user.get("username")).put("userid", user.get("userid"));
			}
			return new JSONObject().put("userroleLoginResult", result);
		});
		stub.add("membershipLogin", request -> {
			JSONObject in = request.body.getJSONObject("jsonlogindata");
			JSONObject member = StartChainCalls.find(stub.data.getJSONArray("members"), "login_id",
					in.optString("login_id"));
			JSONObject result = new JSONObject().put("member_user_id", "").put("membership_type_id", "");
			if (member == null || !member.getString("password").equals(in.optString("password"))) {
				result.put("serviceStatus", "Failure").put("message", "Invalid login id or password");
			} else {
				result.put("serviceStatus", "Success").put("message", "Login Sccessfully!!!")
						.put("member_user_id", member.get("member_user_id"))
						.put("membership_type_id", member.get("membership_type_id"));
			}
			return new JSONObject().put("membershipLoginResult", result);
		});
		stub.add("memberregistration", request -> {
			if (!stub.data.has("member_registrations")) {
				stub.data.put("member_registrations", new JSONArray());
			}
			JSONArray registrations = stub.data.getJSONArray("member_registrations");
			JSONObject registration = new JSONObject(request.query).put("registration_id",
					registrations.length() + 1);
			registrations.put(registration);
			return new JSONObject().put("memberregistrationResult", new JSONObject()
					.put("serviceStatus", "Success")
					.put("message", "Registration received for " + request.get("membername")));
		});
	}
}
