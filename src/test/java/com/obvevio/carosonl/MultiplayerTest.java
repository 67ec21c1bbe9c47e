/*
 * Opens Multiplayer from the main menu and checks what its start button sends to Game, and what
 * its history dialog shows and clears.
 */
package com.obvevio.carosonl;

import static com.obvevio.carosonl.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;

import com.obvevio.carosonl.board.StatusEnum.Status;
import com.obvevio.carosonl.data.FileStorage;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {
	final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		sounds();
	}

	@Test
	public void startSendsDefaultNamesTheFirstMoverAndLevelZero() {
		Multiplayer screen = fromMenu(R.id.multiplayer, Multiplayer.class);
		RadioButton xFirst = screen.findViewById(R.id.xfirst), oFirst = screen.findViewById(R.id.ofirst);
		// Choosing O first sends first 0, and in the game that follows the first touch places an
		// O.
		oFirst.performClick();
		assertFalse(xFirst.isChecked());
		screen.findViewById(R.id.cmdok).performClick();
		Intent intent = shadowOf(screen).peekNextStartedActivity();
		assertEquals("multiplayer", intent.getStringExtra("type"));
		assertEquals(0, intent.getIntExtra("level", -1));
		assertEquals("Player1", intent.getStringExtra("playerXname"));
		assertEquals("Player2", intent.getStringExtra("playerOname"));
		assertEquals(0, intent.getIntExtra("first", -1));
		Game game = next(screen, Game.class);
		touch(game, 2, 2);
		assertEquals(Status.playerO, cell(2, 2).getStatus());
	}

	@Test
	public void historyListsTheRecordsAndKeepsNoHistoryAfterClear() {
		// One record in the stored format. Its row drops the b tags and the number after '$',
		// leaving the rank, the names with scores, and the date text.
		FileStorage.saveObject(context, "multiplayer.dat", "Ann <b>1</b> - <b>0</b> Bob$1@d1#");
		Multiplayer screen = fromMenu(R.id.multiplayer, Multiplayer.class);
		assertEquals(Collections.singletonList("1 Ann 1 - 0 Bobd1"), historyRows(screen));
		click(dialog(), R.id.clear);
		// Clear writes an empty string rather than deleting the file, and reopening the history
		// then shows the single row No history.
		assertEquals("", FileStorage.loadObject(context, "multiplayer.dat"));
		assertEquals(Collections.singletonList("No history"), historyRows(screen));
	}
}
