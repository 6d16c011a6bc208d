package stubserver;

import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the payment gateway (the billing service's payment page that the app's
 * "payment.url" setting names), answering at /gateway/_payment. It checks the posted form's hash
 * with the salt of the merchant key's app user (data key "apps") and sends the browser to the failure address,
 * unpaid; a wrong hash gets an error page. It sends the browser to the success address only
 * while a test has set {@link #paid}.
 */
public class PaymentGatewayStub {

	/** Set by tests alone: while true the gateway pays. */
	public static boolean paid;

	static void register(ServiceStub stub) {
		stub.add("gateway/_payment", request -> {
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : String.valueOf(request.form).split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			String salt = salt(stub.data, form.get("key"));
			String expected = salt == null ? null : sha512(form.get("key") + "|" + form.get("txnid") + "|"
					+ form.get("amount") + "|" + form.get("productinfo") + "|" + form.get("firstname") + "|"
					+ form.get("email") + "|||||||||||" + salt);
			if (expected == null || !expected.equalsIgnoreCase(form.get("hash"))) {
				return new ServiceStub.Html(400, "<html><body>Error: the transaction's hash does not match</body></html>");
			}
			return new ServiceStub.Html(302, paid ? form.get("surl") : form.get("furl"));
		});
	}

	/** The salt of the app user whose merchant key this is, or null. */
	private static String salt(JSONObject data, String key) throws Exception {
		JSONArray apps = data.getJSONArray("apps");
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			if (app.getString("merchant_key").equals(key)) {
				return app.getString("salt_key");
			}
		}
		return null;
	}

	private static String sha512(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
