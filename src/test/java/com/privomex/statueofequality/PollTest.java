/*
 * Tests the opinion-poll screens: the list of polls by language and by role, voting, and the pie
 * chart of a poll's results. questions reads each row's question from the adapter. openPoll taps
 * the Opinion Poll tile and then the row holding the given question. chart reads the values of the
 * one PieChart inside the poll's layout. The counts come from the stub's menu_opinionpoll table,
 * and a vote must change both the chart and that table.
 */
package com.privomex.statueofequality;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.privomex.statueofequality.db.ServiceHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppHost;

@RunWith(RobolectricTestRunner.class)
public class PollTest {
	@Rule
	public ServiceStubRule stub = new ServiceStubRule();

	private static List<String> questions(Activity pollList) {
		ListView list = (ListView) pollList.findViewById(R.id.pollListView);
		List<String> questions = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			questions.add(((TextView) row.findViewById(R.id.poll_nameText)).getText().toString());
		}
		return questions;
	}

	private static PollDetailsActivity openPoll(MainActivity main, String question) {
		Activity pollList = Screens.tapTile(main, "Opinion Poll");
		// A question missing from the list gives -1, which is passed to tapRow as it is.
		int row = questions(pollList).indexOf(question);
		return (PollDetailsActivity) Screens.tapRow(pollList, R.id.pollListView, row);
	}

	/** The counts the poll's one chart shows: accept, deny, can't say. */
	private static List<Float> chart(Activity poll) {
		ViewGroup pieLayout = (ViewGroup) poll.findViewById(R.id.layout);
		// Fails if the layout holds more than one child, for example a second chart added on
		// redraw.
		assertEquals(1, pieLayout.getChildCount());
		PieDataSet set = ((PieChart) pieLayout.getChildAt(0)).getData().getDataSet();
		List<Float> counts = new ArrayList<Float>();
		for (int i = 0; i < set.getEntryCount(); i++) {
			// Collects the y value of each entry in data-set order.
			counts.add(set.getYVals().get(i).getVal());
		}
		return counts;
	}

	@Test
	public void pollListShowsTheRolesPollsInTheChosenLanguage() {
		// Language "12" names the tile in Telugu. Logged out, the list shows three questions in
		// that language.
		Activity telugu = Screens.tapTile(Screens.start("12"), "అభిప్రాయ సేకరణ");
		assertEquals(Arrays.asList("విద్యార్థులకు సభ్యత్వ రుసుము మినహాయించాలా?",
				"వారాంతపు సంత నది ఒడ్డుకు మారాలా?", "పట్టణంలో మరిన్ని గ్రంథాలయాలు కావాలా?"), questions(telugu));

		MainActivity main = (MainActivity) Screens.login("1", "fieldworker", "field123");
		// The field worker also sees a fourth poll for the role, listed first.
		assertEquals(Arrays.asList("Should field teams report every week?",
				"Should membership fees be waived for students?",
				"Should the weekend market move to the riverside?",
				"Should the town add more public libraries?"), questions(Screens.tapTile(main, "Opinion Poll")));
	}

	@Test
	public void voteReachesTheServiceAndTheOneChartShowsTheNewCounts() throws Exception {
		PollDetailsActivity poll = openPoll(Screens.start("1"), "Should the town add more public libraries?");
		// Before the vote, the counts are 12, 3 and 2.
		assertEquals(Arrays.asList(12f, 3f, 2f), chart(poll));
		View buttons = poll.findViewById(R.id.pollbottomLayout);
		((ViewGroup) buttons).getChildAt(0).performClick();
		AppHost.settle();
		assertEquals("Thank you for your vote", ShadowToast.getTextOfLatestToast());
		// Once the vote is cast, the buttons are hidden.
		assertEquals(View.GONE, buttons.getVisibility());
		assertEquals(Arrays.asList(13f, 3f, 2f), chart(poll));
		assertEquals(13, stub.stub().data.getJSONObject("tables").getJSONArray("menu_opinionpoll")
				.getJSONObject(0).getInt("result_yes"));
	}

	@Test
	public void voteOfAnotherDeviceReachesThisOneWithTheNextSync() {
		Screens.start("1");
		// Sends a vote for poll 1 directly to the service, as another device would. Reopening
		// MainActivity syncs it, and the second count goes from 3 to 4.
		new ServiceHandler().makeServiceCall(AppConstants.OPINION_POLL_STATUS + "pollquesid=1&resultflg=2", 2);
		MainActivity synced = (MainActivity) Screens.open(MainActivity.class);
		PollDetailsActivity poll = openPoll(synced, "Should the town add more public libraries?");
		assertEquals(Arrays.asList(12f, 4f, 2f), chart(poll));
	}

	@Test
	public void pollWithPrivateResultsShowsThePlaceholderImage() {
		PollDetailsActivity poll = openPoll(Screens.start("1"), "Should membership fees be waived for students?");
		// A poll with private results hides the chart layout and shows the placeholder image
		// instead.
		assertEquals(View.GONE, poll.findViewById(R.id.layout).getVisibility());
		assertEquals(View.VISIBLE, poll.findViewById(R.id.dummy_image).getVisibility());
	}

	@Test
	public void closedPollShowsNoButtons() {
		PollDetailsActivity poll = openPoll(Screens.start("1"), "Should the weekend market move to the riverside?");
		// A closed poll hides both the buttons and the vote info, but still charts its counts of
		// 40, 25 and 5.
		assertEquals(View.GONE, poll.findViewById(R.id.pollbottomLayout).getVisibility());
		assertEquals(View.GONE, poll.findViewById(R.id.vote_info).getVisibility());
		assertEquals(Arrays.asList(40f, 25f, 5f), chart(poll));
	}
}
