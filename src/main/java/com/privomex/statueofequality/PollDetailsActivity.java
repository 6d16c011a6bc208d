/*
 * Shows one opinion poll with its dates, lets the user vote once, and draws the answer counts as a
 * pie chart. showPieChart reads the poll from SqlDbHelper for the stored language and sets which
 * views show from the poll's active, voted and public-result flags. A vote button stores the
 * answer code, the new count and the column name in fields, and then OpinionTask posts the vote.
 * On a Success reply the task writes the vote status and the count to the database and calls
 * showPieChart again, so the screen is rebuilt from stored data.
 */
package com.privomex.statueofequality;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.privomex.statueofequality.db.ServiceHandler;
import com.privomex.statueofequality.db.SqlDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PollDetailsActivity extends Activity {

	private TextView nameText, descText, errorMsg, headerText;
	private TextView namelabel, desclabel, vote_info;
	private PieChart mChart;
	private RelativeLayout pieLayout;
	private LinearLayout imageLayout;
	private ImageView backImg, dummy_image;
	private HashMap<String, String> pollItemList = new HashMap<String, String>();
	float values[] = { 700f, 400f, 650f };

	/**
	 * Stored count for each answer, parsed in showPieChart; a vote button adds one to the chosen
	 * count.
	 */
	private float yes, no, cannot_say;
	/**
	 * Answer code sent to the server: 1 for accept, 2 for deny, 3 for can't say.
	 */
	private int resultFlag;
	private String poll_ques_id, columnName;
	private String poll_vote_status, poll_active_status, is_result_visible_to_public,
			selectedlng;
	/**
	 * New count for the chosen answer; for example, a stored no of 4 gives 5 when deny is tapped,
	 * and that 5 is written to columnName after a Success reply.
	 */
	private float changeCount;
	private RelativeLayout header_background;
	private AppConstants appConstants;
	private SqlDbHelper sqlDbHelper;
	private boolean isConnectedToInternet;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.poll_details_layout);

		pieLayout = (RelativeLayout) findViewById(R.id.layout);

		namelabel = (TextView) findViewById(R.id.pollNameLabel);
		nameText = (TextView) findViewById(R.id.pollnameValue);

		desclabel = (TextView) findViewById(R.id.pollcloseLabel);
		descText = (TextView) findViewById(R.id.pollcloseText);
		imageLayout = (LinearLayout) findViewById(R.id.pollbottomLayout);

		backImg = (ImageView) findViewById(R.id.backArrow);

		headerText = (TextView) findViewById(R.id.headerText);
		header_background = (RelativeLayout) findViewById(R.id.header_layout_back);

		errorMsg = (TextView) findViewById(R.id.pollerrorMsg);

		dummy_image = (ImageView) findViewById(R.id.dummy_image);
		vote_info = (TextView) findViewById(R.id.vote_info);

		headerText.setVisibility(View.VISIBLE);
		header_background = (RelativeLayout) findViewById(R.id.header_layout_back);
		header_background.setBackgroundColor(getResources().getColor(
				R.color.header_back_color));

		appConstants = AppConstants.getInstance();

		backImg.setVisibility(View.VISIBLE);
		backImg.setBackgroundResource(R.drawable.left_arrow);

		sqlDbHelper = SqlDbHelper.getDBHelper(this);

		/*
		 * reset the notification entry in the shared preference
		 */

		SharedPreferences shared = getSharedPreferences("Politician",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();

		// Only the alert key is reset here, whereas the list screen clears the whole file.
		editor.putString(AppConstants.notifiaction_alert, "no value");
		editor.commit();
		AppConstants.setNotificationPending(false);

		String cattypeName = sqlDbHelper.getcatTypeName(appConstants.getCategoryTypeId());
		headerText.setText(cattypeName);
		desclabel.setText("Question will be closed on");
		// The chart, buttons and back-arrow listener are all set up in showPieChart, so a
		// successful vote can rebuild them by calling it again.
		showPieChart();
	} 

	/**
	 * Pairs yData[i] with the label xData[i] and with the i-th colour by index, so all three must
	 * stay in the order accept, deny, can't say. In percent mode, counts of 3, 1 and 0 draw as
	 * slices of 75, 25 and 0 percent.
	 */
	private void addData(float[] yData, String[] xData) {
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();

		for (int i = 0; i < yData.length; i++)
			yVals1.add(new Entry(yData[i], i));

		ArrayList<String> xVals = new ArrayList<String>();

		for (int i = 0; i < xData.length; i++)
			xVals.add(xData[i]);

		// create a dataset
		PieDataSet dataSet = new PieDataSet(yVals1, "");
		// Leaves a gap between slices and pushes a selected slice outward.
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);

		// one color per answer: accept, deny, can't say

		ArrayList<Integer> colors = new ArrayList<Integer>();

		colors.add(getResources().getColor(R.color.green));
		colors.add(getResources().getColor(R.color.deny));
		colors.add(getResources().getColor(R.color.blue));

		dataSet.setColors(colors);

		PieData data = new PieData(xVals, dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(12f);
		data.setValueTextColor(Color.BLACK);
		mChart.setData(data);

		// undo all highlights
		mChart.highlightValues(null);

		mChart.invalidate();
	}

	/**
	 * Uses the View-argument form that android:onClick needs. The fields must be set before
	 * execute(), because the task reads them when it builds the URL and after the reply.
	 */
	public void accept(View v) {

		resultFlag = 1;
		changeCount = yes + 1;
		columnName = "result_yes";
		new OpinionTask().execute();
	}

	/**
	 * Same as accept, with code 2 and the result_no column.
	 */
	public void deny(View v) {

		resultFlag = 2;
		changeCount = no + 1;
		columnName = "result_no";
		new OpinionTask().execute();
	}

	/**
	 * Same as accept, with code 3 and the result_cannotsay column.
	 */
	public void cannotSay(View v) {
		resultFlag = 3;
		changeCount = cannot_say + 1;
		columnName = "result_cannotsay";
		new OpinionTask().execute();

	}

	public void showPieChart() {
		SharedPreferences appnameshared = getSharedPreferences(
				AppConstants.APPNAME, MODE_PRIVATE);
		selectedlng = appnameshared.getString(AppConstants.language, "no value");

		// Reads a single poll as a map of keys to text values.
		pollItemList = sqlDbHelper.getPollItemsList(selectedlng);

		System.out.println("pollItemDATA" + pollItemList);
		namelabel.setText("Question raised on "
				+ pollItemList.get("poll_created_time"));
		nameText.setText(pollItemList.get("poll_question"));
		descText.setText(pollItemList.get("poll_closed_time"));
		poll_ques_id = pollItemList.get("poll_question_id");
		poll_vote_status = pollItemList.get("poll_vote_status");
		poll_active_status = pollItemList.get("ispollactive");
		is_result_visible_to_public = pollItemList
				.get("is_result_visible_to_public");
		// The buttons show only for an active poll whose vote status is "false"; an active poll
		// already voted on shows vote_info instead, and a closed poll hides the buttons.
		if (poll_active_status.equalsIgnoreCase("true")) {
			if (poll_vote_status.equalsIgnoreCase("false")) {
				imageLayout.setVisibility(View.VISIBLE);
			} else {
				imageLayout.setVisibility(View.GONE);
				vote_info.setVisibility(View.VISIBLE);
			}
		} else {
			imageLayout.setVisibility(View.GONE);
		}

		// When results are not public, the chart area is hidden and dummy_image is shown; the
		// chart is still built below.
		if (is_result_visible_to_public.equalsIgnoreCase("true")) {
			pieLayout.setVisibility(View.VISIBLE);
		} else {
			pieLayout.setVisibility(View.GONE);
			dummy_image.setVisibility(View.VISIBLE);
		}
		// Checked at load, and again before each vote is sent.
		isConnectedToInternet = ServiceHandler.isConnectedToInternet(this);

		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.anim_slide_in_right,
						R.anim.anim_slide_out_right);
			}
		});

		// Counts are stored as text; Float.parseFloat throws if one is missing or not a number,
		// and the chart is then not built.
		yes = Float.parseFloat(pollItemList.get("result_yes"));
		no = Float.parseFloat(pollItemList.get("result_no"));
		cannot_say = Float.parseFloat(pollItemList.get("result_cannotsay"));

		// A fresh chart replaces the previous one on every call, including after a vote, so
		// pieLayout holds only the current chart.
		mChart = new PieChart(this);
		pieLayout.removeAllViews();
		// The chart is added to pieLayout at a size of 400 by 400 pixels.
		pieLayout.addView(mChart, 400, 400);

		// Percent mode draws each slice as its share of the total rather than as the raw count.
		mChart.setUsePercentValues(true);

		mChart.setDescription("OPINION POLL");

		mChart.setDrawHoleEnabled(true);

		mChart.setHoleRadius(7);
		mChart.setTransparentCircleRadius(100);

		mChart.setRotationAngle(0);
		// enable rotation of the chart by touch
		mChart.setRotationEnabled(true);

		mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

			}

			@Override
			public void onNothingSelected() {

			}
		});
		String display_names[] = { "ACCEPT", "DENY", "CAN'T SAY" };
		float display_values[] = { yes, no, cannot_say };
		addData(display_values, display_names);

		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(3f);
		l.setFormSize(10f);
		l.setFormToTextSpace(7f);
	}


	@Override
	public void onBackPressed() {
		finish();

		overridePendingTransition(R.anim.anim_slide_in_right,
				R.anim.anim_slide_out_right);

	};

	class OpinionTask extends AsyncTask<String, String, String> {

		/**
		 * Shown in onPreExecute and dismissed at the end of onPostExecute, on both the normal path
		 * and the JSON-error path.
		 */
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			isConnectedToInternet = ServiceHandler.isConnectedToInternet(PollDetailsActivity.this);
			progressDialog = new ProgressDialog(PollDetailsActivity.this);
			progressDialog.setMessage(AppConstants.please_wait);
			// Because the dialog cannot be cancelled, the vote buttons cannot be tapped again
			// while a vote is in flight.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			// The id and vote code are appended as query parameters.
			String postUrl = AppConstants.OPINION_POLL_STATUS +"pollquesid="+poll_ques_id+"&resultflg="+resultFlag;

			// For example, poll_ques_id 12 with resultFlag 2 makes the URL end in
			// pollquesid=12&resultflg=2.
			System.out.println("opinion url : " + postUrl);

			ServiceHandler serviceClient = new ServiceHandler();

			return serviceClient.makeServiceCall(postUrl,
					ServiceHandler.POST);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			System.out.println("result :" + result);
			try {
				// The inner null check repeats the outer one. The connection is the one checked
				// when the vote was sent.
				if (isConnectedToInternet && result != null) {
					if (result != null) {

						// Expects a top-level setpollresultResult object holding message and
						// status strings; if either key is missing, a JSONException is thrown and
						// handled in the catch block.
						JSONObject json = new JSONObject(result);

						JSONObject jsonObj = json
								.getJSONObject("setpollresultResult");
						String message = jsonObj.getString("message");
						String status = jsonObj.getString("status");
						// Only a status of Success, in any case, saves the vote locally; any other
						// status just shows the server's message.
						if (status != null && status.equalsIgnoreCase("Success")) {
							Toast.makeText(getApplicationContext(), message, 500)
									.show();
							// The database is updated before showPieChart runs because that method
							// reads the vote flag and counts again; in the reverse order, the
							// buttons would reappear and the old counts would be drawn.
							String update_poll_status = sqlDbHelper
									.updatePollVoteStatus();
							System.out.println("update_poll_status in activity: "
									+ update_poll_status);
							// Hides the buttons at once; showPieChart then keeps them hidden from
							// the updated vote flag.
							imageLayout.setVisibility(View.GONE);
							sqlDbHelper.updatePollChangeCount(columnName,
									changeCount);
							showPieChart();
						} else {
							Toast.makeText(getApplicationContext(), message, 500)
									.show();
						}

					}
				} else {
					Toast.makeText(
							getApplicationContext(),
							"Unable to connect server.Please try again..",
							500).show();
				}

			} catch (JSONException e) {

				// On bad JSON the user is told that the vote did not go through. The dialog is
				// still dismissed below.
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.server_error), 500).show();
			}
			progressDialog.dismiss();
		}

	}

}
