/*
 * Test helpers that drive screens as a user would. They start activities with the intents the app
 * itself sends, send touches to a cell's centre, and read the shared board GameBoard.instance and
 * the newest dialog. waitFor covers the gap between a touch and the AI's reply by running the main
 * looper until the expected marks appear.
 */
package com.obvevio.carosonl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvevio.carosonl.board.Cell;
import com.obvevio.carosonl.board.GameBoard;
import com.obvevio.carosonl.board.StatusEnum.Status;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Helpers that act as the user does: start screens, touch cells, read dialogs. */
public final class Play {

	/** Lets MediaPlayer prepare every raw sound, with a length that outlasts a test. */
	public static void sounds() {
		// 600000 ms of length and no preparation delay, so prepare succeeds at once and no sound
		// ends during a test.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	/** Builds the screen that {@code from} just started, after checking which one it is. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Checking the class first gives a clear failure when a button starts the wrong screen.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup() takes the new activity through create, start and resume, so its views are ready
		// to click.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens a screen as the user does, from its button on the main menu. */
	public static <T extends Activity> T fromMenu(int button, Class<T> screen) {
		Activity menu = MainMenuTest.launch().get();
		menu.findViewById(button).performClick();
		return next(menu, screen);
	}

	/** The history dialog's rows, each as its rank, record and date texts. */
	public static List<String> historyRows(Activity screen) {
		screen.findViewById(R.id.history).performClick();
		ListView list = (ListView) dialog().findViewById(R.id.List);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convert view makes the adapter build each row fresh. Only visible fields are
			// added, so hidden ones drop out of the text; for example, 1, You 2 and d2 join into 1
			// You 2d2.
			View row = list.getAdapter().getView(i, null, list);
			String text = "";
			for (int id : new int[] { R.id.txt_rank, R.id.txt_Name, R.id.txt_date })
				if (row.findViewById(id).getVisibility() == View.VISIBLE)
					text += ((TextView) row.findViewById(id)).getText();
			rows.add(text);
		}
		return rows;
	}

	/** A game started with the extras SinglePlayer and Multiplayer send. */
	public static Game game(String type, int level, boolean humanIsX, int first) {
		return start(type, level, humanIsX, first).get();
	}

	public static ActivityController<Game> start(String type, int level, boolean humanIsX, int first) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Game.class)
				.putExtra("type", type).putExtra("level", level).putExtra("XorO", humanIsX)
				.putExtra("first", first).putExtra("playerXname", humanIsX ? "You" : "Android")
				.putExtra("playerOname", humanIsX ? "Android" : "You");
		// The same keys are put again, so the later values replace You and Android in a two-player
		// game.
		if (type.equals("multiplayer"))
			intent.putExtra("playerXname", "Player1").putExtra("playerOname", "Player2");
		return Robolectric.buildActivity(Game.class, intent).setup();
	}

	public static Cell cell(int row, int col) {
		return GameBoard.instance.board[row][col];
	}

	/** A finger press and lift on the cell, sent through the screen as a touch screen sends it. */
	public static void touch(Activity screen, int row, int col) {
		touch(screen, row, col, MotionEvent.ACTION_UP);
	}

	/** A finger press on the cell that ends with {@code end}: a lift, or a cancel. */
	public static void touch(Activity screen, int row, int col, int end) {
		Cell cell = cell(row, col);
		int[] at = new int[2];
		cell.getLocationInWindow(at);
		// The window location is the cell's top-left corner; adding half the size aims at the
		// centre. For example, a corner at (100, 200) with size 40 gives (120, 220).
		float x = at[0] + cell.getWidth() / 2f, y = at[1] + cell.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Both events share the down time, and the second comes 10 ms later. Dispatching through
		// the activity lets the view tree find the cell by position.
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, end, x, y, 0));
	}

	public static int count(Status status) {
		int n = 0;
		for (Cell[] row : GameBoard.instance.board)
			for (Cell c : row)
				if (c.getStatus() == status)
					n++;
		return n;
	}

	/** Runs the main thread until the board holds marks of the status, as the AI's reply lands. */
	public static void waitFor(Status status, int marks) throws InterruptedException {
		// At most 1000 rounds of 5 ms, about five seconds. Each idle runs the tasks posted to the
		// main thread, and the sleep between idles gives other threads time to post theirs.
		for (int i = 0; i < 1000 && count(status) < marks; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails if the marks never came, or if more came than expected.
		assertEquals(marks, count(status));
		Thread.sleep(60); // the board takes a touch only 50 ms after the AI's move
	}

	/** Sets cells along a line from (row, col) in direction (dr, dc), at the given steps. */
	public static void put(Status status, int row, int col, int dr, int dc, int... steps) {
		for (int k : steps)
			cell(row + k * dr, col + k * dc).setStatus(status);
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	public static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	public static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
