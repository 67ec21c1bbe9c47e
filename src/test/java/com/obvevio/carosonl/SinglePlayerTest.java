/*
 * Opens SinglePlayer from the main menu and checks its setup choices: which side the human takes,
 * who moves first, the difficulty popup, the extras sent to Game, the history dialog, the
 * leaderboard button and rotation. SinglePlayer.level is static and kept across screens, so setUp
 * puts it back to 1 before each test.
 */
package com.obvevio.carosonl;

import static com.obvevio.carosonl.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obvevio.carosonl.board.StatusEnum.Status;
import com.obvevio.carosonl.data.FileStorage;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayerTest {
	final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		sounds();
		SinglePlayer.level = 1;
	}

	@Test
	public void focusPicksTheHumanSideAndTheFirstMoverRadiosStayExclusive() {
		SinglePlayer screen = fromMenu(R.id.singleplayer, SinglePlayer.class);
		EditText xName = screen.findViewById(R.id.txtxname), oName = screen.findViewById(R.id.txtoname);
		// Focusing a name field gives the human that side: the other field is filled with Android
		// and this one is cleared.
		oName.requestFocus();
		assertEquals("Android", xName.getText().toString());
		assertEquals("", oName.getText().toString());
		assertFalse(screen.playerIsX);
		xName.requestFocus();
		assertEquals("Android", oName.getText().toString());
		assertEquals("", xName.getText().toString());
		assertTrue(screen.playerIsX);
		RadioButton xFirst = screen.findViewById(R.id.xfirst), oFirst = screen.findViewById(R.id.ofirst);
		oFirst.performClick();
		assertFalse(xFirst.isChecked());
		xFirst.performClick();
		assertTrue(xFirst.isChecked());
		assertFalse(oFirst.isChecked());
	}

	@Test
	public void difficultyMenuSetsTheLevelItsLabelAndColourAndTheLevelStays() {
		SinglePlayer screen = fromMenu(R.id.singleplayer, SinglePlayer.class);
		screen.findViewById(R.id.btn_difficulty).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup items = (ViewGroup) popup.getContentView();
		// Three rows, one per level, each title starting with its level number.
		String[] titles = { "+1 Dễ", "+2 Trung bình", "+3 Khó" };
		for (int i = 0; i < 3; i++)
			assertEquals(titles[i], ((TextView) items.getChildAt(i)).getText().toString());
		// Choosing the third row sets level 3 and dismisses the popup.
		items.getChildAt(2).performClick();
		assertFalse(popup.isShowing());

		// A new screen must show level 3, since the level is static. Red marks level 3 and dark
		// green marks level 1.
		screen = fromMenu(R.id.singleplayer, SinglePlayer.class);
		Button level = screen.findViewById(R.id.btn_difficulty);
		assertEquals("+3 Khó", level.getText().toString());
		assertEquals(screen.getColor(R.color.red), level.getCurrentTextColor());
		screen.findViewById(R.id.cmdok).performClick();
		assertEquals(3, shadowOf(screen).getNextStartedActivity().getIntExtra("level", 0));

		level.performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) popup.getContentView()).getChildAt(0).performClick();
		assertEquals("+1 Dễ", level.getText().toString());
		assertEquals(screen.getColor(R.color.dark_green), level.getCurrentTextColor());
		assertEquals(1, SinglePlayer.level);
	}

	@Test
	public void startOpensTheGameWithTheChosenSetup() throws Exception {
		SinglePlayer screen = fromMenu(R.id.singleplayer, SinglePlayer.class);
		// Focusing the O field makes the human O, so XorO is false and Android plays X. With first
		// 1 from the default radio, X opens, and waitFor sees that as the AI's first mark.
		screen.findViewById(R.id.txtoname).requestFocus();
		screen.findViewById(R.id.cmdok).performClick();
		Intent intent = shadowOf(screen).peekNextStartedActivity();
		assertEquals("singleplayer", intent.getStringExtra("type"));
		assertEquals(1, intent.getIntExtra("level", 0));
		assertEquals("Android", intent.getStringExtra("playerXname"));
		assertEquals("You", intent.getStringExtra("playerOname"));
		assertFalse(intent.getBooleanExtra("XorO", true));
		assertEquals(1, intent.getIntExtra("first", 0));
		next(screen, Game.class);
		waitFor(Status.playerX, 1);
	}

	@Test
	public void historyListsTheRecordsInStoredOrderAndClearEmptiesListAndStore() {
		FileStorage.saveObject(context, "singleplayer.dat", "You <b>2</b>$2@d2#You <b>1</b>$-1@d1#");
		SinglePlayer screen = fromMenu(R.id.singleplayer, SinglePlayer.class);
		// Rows keep the stored order, not score order. The rank is the position, not the number
		// after '$', which may be negative.
		assertEquals(Arrays.asList("1 You 2d2", "2 You 1d1"), historyRows(screen));
		click(dialog(), R.id.clear);
		assertEquals("", FileStorage.loadObject(context, "singleplayer.dat"));
		// Close dismisses the dialog; opening the history again reads the now empty store.
		click(dialog(), R.id.close);
		assertFalse(dialog().isShowing());
		assertEquals(Collections.singletonList("No history"), historyRows(screen));
	}

	@Test
	public void badHistoryDataIsWipedAndShowsNoHistory() {
		SinglePlayer screen = fromMenu(R.id.singleplayer, SinglePlayer.class);
		// Three bad records: a non-numeric value after '$', a missing '$', and a missing '@'. Each
		// is erased and shows No history.
		for (String bad : new String[] { "You$x@d#", "You 3@d#", "You$3 d#" }) {
			FileStorage.saveObject(context, "singleplayer.dat", bad);
			assertEquals(Collections.singletonList("No history"), historyRows(screen));
			assertEquals("", FileStorage.loadObject(context, "singleplayer.dat"));
		}
	}

	@Test
	public void leaderboardAsksTheAdLibraryForMoreApps() {
		SinglePlayer screen = fromMenu(R.id.singleplayer, SinglePlayer.class);
		screen.findViewById(R.id.leaderboard).performClick();
		// The ad stub only logs each call under this tag, so the newest log for the tag names the
		// call made.
		List<ShadowLog.LogItem> calls = ShadowLog.getLogsForTag("ControlAllAds");
		assertEquals("showMoreApp", calls.get(calls.size() - 1).msg);
	}

	@Test
	public void rotationSwitchesTheButtonRowInPlace() {
		// Built directly, without the menu, since only the layout is checked.
		ActivityController<SinglePlayer> controller = Robolectric.buildActivity(SinglePlayer.class).setup();
		SinglePlayer screen = controller.get();
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(screen.getResources().getConfiguration());
		assertSame(screen, controller.get());
		// The button row ll lies horizontal in landscape and vertical again in portrait, on the
		// same instance.
		assertEquals(LinearLayout.HORIZONTAL, screen.ll.getOrientation());
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange(screen.getResources().getConfiguration());
		assertEquals(LinearLayout.VERTICAL, screen.ll.getOrientation());
	}
}
