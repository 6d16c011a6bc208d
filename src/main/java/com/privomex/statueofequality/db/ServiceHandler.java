/*
 * Wraps the Apache HTTP client. makeServiceCall sends a GET or a form-encoded POST, and
 * makeServiceCallWithJson posts a JSON body. Both hand the request to execute, which reads the
 * response body as UTF-8 text. Any exception is printed and becomes null, and so does a response
 * with no body.
 */
package com.privomex.statueofequality.db;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import android.content.Context;

import com.privomex.statueofequality.AppConstants;

/**
 * Sends the app's requests to the web service and hands back the response body, or null when
 * the request fails.
 */
public class ServiceHandler {

	public final static int GET = 1;
	public final static int POST = 2;

	public String makeServiceCall(String url, int method) {
		return makeServiceCall(url, method, null);
	}

	public String makeServiceCall(String url, int method, List<NameValuePair> params) {
		try {
			HttpRequestBase request;
			// Any method value other than POST is treated as GET.
			if (method == POST) {
				HttpPost post = new HttpPost(url);
				if (params != null) {
					post.setEntity(new UrlEncodedFormEntity(params));
				}
				request = post;
			} else {
				if (params != null) {
					// GET parameters become a query string, joined with "&" when the URL already
					// has one: "x?a=1" with b=2 gives "x?a=1&b=2".
					url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "utf-8");
				}
				request = new HttpGet(url);
			}
			return execute(request);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String makeServiceCallWithJson(String url, int method, JSONObject json) {
		try {
			HttpPost post = new HttpPost(url);
			StringEntity body = new StringEntity(json.toString(), "UTF-8");
			body.setContentType("application/json");
			post.setEntity(body);
			return execute(post);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private String execute(HttpRequestBase request) throws Exception {
		// A new client is built for every request.
		HttpEntity entity = new DefaultHttpClient().execute(request).getEntity();
		return entity == null ? null : EntityUtils.toString(entity, "UTF-8");
	}

	public static boolean isConnectedToInternet(Context context) {
		return AppConstants.isConnectedToInternet(context);
	}
}
