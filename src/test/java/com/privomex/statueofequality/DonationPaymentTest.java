/*
 * Drives the donation and membership payment flows under Robolectric against a stubbed service and
 * gateway. donate walks from the Donation tile through the donor form to OnlinePaymentActivity.
 * pay fills in the payer, posts the WebView's generated form to the gateway stub itself and hands
 * the redirect back to the WebViewClient. The tests then check the screen shown and what the stub
 * recorded.
 */
package com.privomex.statueofequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppHost;
import stubserver.PaymentGatewayStub;

@RunWith(RobolectricTestRunner.class)
public class DonationPaymentTest {

	@Rule
	public ServiceStubRule rule = new ServiceStubRule();

	private static Activity donate(String amount) {
		// Pressing the "General fund" row opens its page, and its WebView text confirms the right
		// description loaded before donating.
		Activity page = MembershipTest.pressRow(MembershipTest.openTile("Donation"), R.id.donation_list,
				"General fund", R.id.donation);
		assertTrue(shadowOf((WebView) page.findViewById(R.id.donation_webview)).getLastLoadDataWithBaseURL().data
				.contains("Support the day to day work"));
		page.findViewById(R.id.donate).performClick();
		Activity details = AppHost.follow(page);
		// Submitting the donor form with a name and an amount opens the payment screen, which is
		// returned.
		return MembershipTest.submit(details, R.id.submit, R.id.name_edit, "Asha Rao",
				R.id.donation_amount_edit, amount);
	}

	/** Fills the payer, pays, and plays the browser: posts the WebView's form to the gateway. */
	private static Activity pay(Activity payment) throws Exception {
		MembershipTest.submit(payment, R.id.pay, R.id.name_edit, "Asha Rao", R.id.email_edit,
				"asha@example.org", R.id.phone_edit, "9000000009");
		WebView web = (WebView) payment.findViewById(R.id.payment_webview);
		String form = shadowOf(web).getLastLoadDataWithBaseURL().data;
		StringBuilder body = new StringBuilder();
		// Each hidden input's name and value are copied, in form order, into a form-encoded body,
		// with values URL-encoded for the post.
		Matcher input = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(form);
		while (input.find()) {
			body.append(input.group(1)).append('=').append(URLEncoder.encode(input.group(2), "UTF-8")).append('&');
		}
		Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(form);
		// find must succeed before group can be read; the form's single action is the gateway's
		// address.
		action.find();
		HttpURLConnection connection = (HttpURLConnection) new URL(action.group(1)).openConnection();
		// Redirects are not followed, so the 302 and its Location header can be read.
		connection.setInstanceFollowRedirects(false);
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		assertEquals(302, connection.getResponseCode());
		// Passing the Location to the WebViewClient does what the WebView would do, which starts
		// the status task.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, connection.getHeaderField("Location"));
		return AppHost.follow(payment);
	}

	@Test
	public void donationGoesThroughItsPageAndDonorDetailsToPayment() throws Exception {
		Activity payment = donate("250");
		assertTrue(payment instanceof OnlinePaymentActivity);
		assertTrue(AppHost.texts(payment.getWindow().getDecorView()).contains("Amount: 250"));
		assertEquals("Asha Rao", ServiceStubRule.stub().data.getJSONArray("doners").getJSONObject(0)
				.getString("doner_name"));
	}

	@Test
	public void unpaidPaymentIsRecordedAsFailure() throws Exception {
		// With PaymentGatewayStub.paid left false, the gateway redirects to the failure address,
		// so the recorded status is "fail".
		Activity result = pay(donate("250"));
		assertTrue(AppHost.texts(result.getWindow().getDecorView()).contains("Failure:"));
		JSONObject recorded = ServiceStubRule.stub().data.getJSONArray("payments").getJSONObject(0);
		assertEquals("fail", recorded.getString("status"));
		assertEquals(AppConstants.getInstance().getTxnId(), recorded.getString("txnid"));
		// The first donor the stub stores gets id "1".
		assertEquals("1", recorded.getString("doner_details_id"));
	}

	@Test
	public void paidMembershipShowsTheAmountAndIsApproved() throws Exception {
		// paid is static and outlives the test, so the finally block resets it for the tests that
		// follow.
		PaymentGatewayStub.paid = true;
		try {
			Activity result = pay(MembershipTest.register("Annual Member"));
			List<String> texts = AppHost.texts(result.getWindow().getDecorView());
			assertTrue(texts.contains("Congratualations!") && texts.contains("500"));
			JSONArray members = ServiceStubRule.stub().data.getJSONArray("members");
			// The member just registered is the last one in the stub's list.
			assertEquals("true", members.getJSONObject(members.length() - 1).getString("is_approved"));
		} finally {
			PaymentGatewayStub.paid = false;
		}
	}

	@Test
	public void donorAndPaymentFormsStopOnEmptyOrInvalidFields() {
		Activity details = Screens.open(DonerDetailsActivity.class);
		MembershipTest.submit(details, R.id.submit, R.id.name_edit, "Asha Rao");
		assertEquals("Please enter donation amount", ShadowToast.getTextOfLatestToast());
		Activity payment = Screens.open(OnlinePaymentActivity.class);
		MembershipTest.submit(payment, R.id.pay);
		assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
		MembershipTest.submit(payment, R.id.pay, R.id.name_edit, "Asha Rao", R.id.email_edit, "asha.example.org");
		assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast());
		// Validation stopped both forms before any request: no donor details reached the stub, and
		// no payment form was loaded into the WebView.
		assertFalse(ServiceStubRule.stub().seen().contains("donerdetails"));
		assertEquals(null, shadowOf((WebView) payment.findViewById(R.id.payment_webview)).getLastLoadDataWithBaseURL());
	}
}
