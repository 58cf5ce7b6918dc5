/*
 * Robolectric tests that start DetailActivity against a test server and check the card it shows:
 * images and recommendations, the reports sent, the retry of an empty list, reload, a second card
 * and back, the introduction's expanding, the screenshot pager, share, help, and the install tip.
 * answer sets a path's reply; as the assertions read it, the list it returns holds the queries
 * received there. waitFor polls, since the network work runs off the main thread.
 */
package com.draterel.tuhpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.draterel.tuhpu.appdetail.Constants;
import com.draterel.tuhpu.model.ApiCodes;
import com.draterel.tuhpu.ui.AppCardView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class DetailActivityTest extends ServerTestBase {

	@Test
	public void showsTheCardWithItsImagesAndTheServersRecommendationsAndReportsThem() throws Exception {
		List<String> reports = answer("/report", "ok");
		DetailActivity activity = start(intentFor(app()));
		AppCardView card = card(activity);
		waitFor(() -> card.gridView.getVisibility() == View.VISIBLE && card.iconView.getDrawable() != null
				&& card.screenshot1.getDrawable() != null && card.screenshot2.getDrawable() != null);
		assertEquals("随手便签", ((TextView) card.findViewById(20010)).getText().toString());
		assertEquals("大小：2.0M", ((TextView) card.findViewById(20011)).getText().toString());
		assertEquals(3, card.gridView.getAdapter().getCount());
		assertNotNull(card.iconView.getDrawable());
		assertNotNull(card.screenshot2.getDrawable());
		// Reports go out on their own threads, so all three are awaited: the card's event 3 with
		// its tag, one list report with no ids and one with the three recommended ids.
		waitFor(() -> reports.size() == 3);
		assertTrue(reports.containsAll(List.of("event=3&appId=1&tag=detail", "appId=1&apps=", "appId=1&apps=2,3,4")));
	}

	@Test
	public void finishesWithoutAnApp() {
		// With no app extra the activity finishes at once.
		assertTrue(start(new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)).isFinishing());
	}

	@Test
	public void recommendationsComeFromTheIntentsIdsOfAppsSavedByAnEarlierList() throws Exception {
		ApiCodes.parseList(data("tasks.json"), true);
		List<String> requests = answer("/tasks", data("tasks.json"));
		// parseList with store saved each app under its id, so of the ids 3 and 99 only 3 is
		// found; with ids in the Intent no list is requested.
		AppCardView card = card(start(intentFor(app()).putExtra(Constants.keyAppIds(), new int[] { 3, 99 })));
		waitFor(() -> card.gridView.getAdapter().getCount() > 0);
		assertEquals(1, card.gridView.getAdapter().getCount());
		assertEquals(3, ((ApiCodes) card.gridView.getAdapter().getItem(0)).id);
		assertEquals(0, requests.size());
	}

	@Test
	public void anEmptyListIsAskedForAgainThreeTimesThreeSecondsApart() throws Exception {
		List<String> requests = answer("/tasks", "[]");
		start(intentFor(app()));
		waitFor(() -> requests.size() == 1);
		Thread.sleep(300);
		// 2900 ms on the main looper falls short of the three-second delay, so there is no second
		// request yet; the sleeps give the request threads time to answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(1, requests.size());
		waitFor(() -> requests.size() == 2);
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Thread.sleep(200);
		}
		// Ten more three-second steps bring only two more requests: one first try and three
		// retries in all.
		assertEquals(4, requests.size());
	}

	@Test
	public void theReloadIconFetchesTheListAgain() throws Exception {
		DetailActivity activity = start(intentFor(app()));
		AppCardView card = card(activity);
		waitFor(() -> card.gridView.getVisibility() == View.VISIBLE);
		List<String> requests = answer("/tasks", data("tasks.json"));
		card.recommendIcon.performClick();
		// The reload hides the grid and shows the loading bar before the answer arrives, then asks
		// for page 1.
		assertEquals(View.GONE, card.gridView.getVisibility());
		assertEquals(View.VISIBLE, card.loadingBar.getVisibility());
		waitFor(() -> card.gridView.getVisibility() == View.VISIBLE);
		assertEquals("[appId=1&page=1]", requests.toString());
		assertEquals(3, card.gridView.getAdapter().getCount());
	}

	@Test
	public void aRecommendedAppOpensInASecondCardThatBackLeaves() throws Exception {
		DetailActivity activity = start(intentFor(app()));
		AppCardView first = card(activity);
		waitFor(() -> first.gridView.getAdapter().getCount() == 3);
		first.gridView.performItemClick(null, 1, 1);
		AppCardView second = card(activity);
		assertEquals("计步助手", ((TextView) second.findViewById(20010)).getText().toString());
		assertEquals(View.GONE, second.findViewById(20024).getVisibility());
		activity.onBackPressed();// the slide has not ended yet
		assertEquals(second, card(activity));

		// After 500 ms the slide is over, so back now returns to the first card; one more back
		// finishes the activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		activity.onBackPressed();
		assertEquals(first, card(activity));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theIntroductionExpandsCollapsesAndCollapsesOnAConfigurationChange() throws Exception {
		ApiCodes app = app();
		DetailActivity activity = start(intentFor(app));
		AppCardView card = card(activity);
		card.arrowIcon.performClick();
		assertEquals(Boolean.TRUE, card.introText.getTag());
		assertEquals(6, card.introText.getMaxLines());
		card.introText.performClick();
		assertEquals(Boolean.FALSE, card.introText.getTag());
		assertEquals(3, card.introText.getMaxLines());
		card.introText.performClick();
		// The third click expanded the introduction again, so the unchanged configuration is what
		// collapses it to three lines.
		activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
		assertEquals(Boolean.FALSE, card.introText.getTag());
		assertEquals(3, card.introText.getMaxLines());
	}

	@Test
	public void aScreenshotOpensThePagerThatItsIconCloses() throws Exception {
		DetailActivity activity = start(intentFor(app()));
		card(activity).screenshot2.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The pager opens on the tapped second screenshot, with two radio buttons for the two
		// screenshots.
		assertEquals(1, ((Gallery) dialog.findViewById(50001)).getSelectedItemPosition());
		assertEquals(2, ((RadioGroup) dialog.findViewById(50002)).getChildCount());
		dialog.findViewById(50003).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void shareSendsTheNameAndTheDownloadAddress() throws Exception {
		ApiCodes app = app();
		DetailActivity activity = start(intentFor(app));
		card(activity).shareLayout.performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The text is the name, a space and the APK's address, urlPrefix joined to the APK name,
		// as createShareIntent builds it.
		assertEquals("随手便签 " + app.urlPrefix + "notes.apk", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void moreOpensTheHelpScreen() throws Exception {
		DetailActivity activity = start(intentFor(app()));
		card(activity).moreLayout.performClick();
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		HelpActivity screen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		// Building HelpActivity from the started Intent checks that the help screen itself comes
		// up.
		assertTrue(screen.getWindow().getDecorView().findViewById(android.R.id.content).isShown());
	}

	@Test
	public void theInstallTipShowsOnResumeUnlessItIsSetOff() throws Exception {
		start(intentFor(app()));
		assertEquals("应用将为您下载并安装", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		RuntimeEnvironment.getApplication().getSharedPreferences("tuhpu", 0).edit()
				.putBoolean("installTip", false).commit();
		start(intentFor(app()));
		assertNull(ShadowToast.getLatestToast());
	}
}
