/*
 * Plays whole games on the Game screen under Robolectric through Play's helpers. Each test starts
 * Game with the extras the setup screens send and taps cells with touch events. It then reads the
 * shared board GameBoard.instance, the newest dialog, the sound players and what FileStorage kept.
 * The tests cover turn order, five-in-a-row detection, AI replies, the score and history records,
 * the quit dialog and the options menu. Option keeps its sound switches in static fields, so setUp
 * turns both on again before each test.
 */
package com.obvevio.carosonl;

import static com.obvevio.carosonl.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvevio.carosonl.ai.AiPlayer;
import com.obvevio.carosonl.board.Cell;

import com.obvevio.carosonl.board.GameBoard;
import com.obvevio.carosonl.board.StatusEnum.Status;
import com.obvevio.carosonl.data.FileStorage;
import com.obvevio.carosonl.engine.Board;
import com.obvevio.carosonl.engine.Point;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		sounds();
		Option.bgMusic = true;
		Option.moveMusic = true;
	}

	/** The Back key pressed and released, as the device sends it. */
	static void back(Game game) {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void twoPlayersTakeTurnsFromTheChosenSide() {
		// A first value of 0 lets O open, so the first touch places an O. The second touch on the
		// taken cell changes nothing, and the turn is still X's at (3, 3).
		Game game = game("multiplayer", 0, true, 0);
		touch(game, 2, 2);
		assertEquals(Status.playerO, cell(2, 2).getStatus());
		assertTrue(game.oSound.isPlaying());
		touch(game, 2, 2);
		touch(game, 3, 3);
		assertEquals(Status.playerO, cell(2, 2).getStatus());
		assertEquals(Status.playerX, cell(3, 3).getStatus());
		assertTrue(game.xSound.isPlaying());
	}

	@Test
	public void fiveOrMoreInAnyDirectionWinsAndMarksThatLine() {
		Game game = game("multiplayer", 0, true, 1);
		int[][] directions = { { 0, 1 }, { 1, 0 }, { 1, 1 }, { 1, -1 } };
		for (int[] d : directions) {
			// Marks steps 0, 1, 3 and 4 from (4, 5) and leaves step 2 for the touch, so the
			// winning move fills the middle. For (1, -1) that is (4, 5), (5, 4), (7, 2) and (8,
			// 1), then the touch at (6, 3).
			put(Status.playerX, 4, 5, d[0], d[1], 0, 1, 3, 4);
			touch(game, 4 + 2 * d[0], 5 + 2 * d[1]);
			assertEquals(5, count(Status.playerXWin));
			for (int k = 0; k < 5; k++)
				assertEquals(Status.playerXWin, cell(4 + k * d[0], 5 + k * d[1]).getStatus());
			assertEquals("Player1 WIN !!!", text(dialog(), R.id.txtTitle));
			assertTrue(game.winSound.isPlaying());
			click(dialog(), R.id.btnOK);
		}
		// Row 6 gets columns 0, 1, 2, 4 and 5, and the touch fills column 3: a line of six that
		// must be marked whole. It is the fifth win, hence 5 - 0.
		put(Status.playerX, 6, 0, 0, 1, 0, 1, 2, 4, 5);
		touch(game, 6, 3);
		assertEquals(6, count(Status.playerXWin));
		assertEquals("Player1 5 - 0 Player2", text(dialog(), R.id.txtInfo));
	}

	@Test
	public void fourOrALineBrokenByTheOtherMarkOrTheEdgeDoesNotWin() {
		Game game = game("multiplayer", 0, true, 1);
		int cols = GameBoard.instance.board[0].length;
		// In row 2, columns 0 to 5 hold X except column 2, which holds O, so the five X marks
		// never form one unbroken line. The touch at (12, 0) is O's move and hands the turn back
		// to X.
		put(Status.playerX, 2, 0, 0, 1, 0, 1, 3, 4);
		put(Status.playerO, 2, 2, 0, 1, 0);
		touch(game, 2, 5);
		touch(game, 12, 0);
		// Three X marks end one short of the right edge and the touch adds the last column: four
		// marks, with no room for a fifth.
		put(Status.playerX, 4, cols - 4, 0, 1, 0, 1, 2);
		touch(game, 4, cols - 1);
		touch(game, 12, 2);
		// A diagonal of four from (6, 3) to (9, 6), the last mark placed by the touch.
		put(Status.playerX, 6, 3, 1, 1, 0, 1, 2);
		touch(game, 9, 6);
		assertEquals(Status.playerX, cell(9, 6).getStatus());
		assertEquals(0, count(Status.playerXWin));
		assertNull(dialog());
	}

	@Test
	public void aiAnswersEachMoveOnAnEmptyCellAndIgnoresTouchesWhileThinking() throws Exception {
		// Level 2 with the human on X and first 1, so the human opens and the board starts with no
		// O.
		Game game = game("singleplayer", 2, true, 1);
		assertEquals(0, count(Status.playerO));
		// A press that ends in a cancel must place nothing; the later checks count only one X.
		touch(game, 7, 7, MotionEvent.ACTION_CANCEL);
		Thread.sleep(60);
		touch(game, 5, 5);
		// Sent while the AI is still answering the move at (5, 5), so it must be dropped.
		touch(game, 6, 6);
		assertEquals(Status.empty, cell(6, 6).getStatus());
		waitFor(Status.playerO, 1);
		assertEquals(1, count(Status.playerX));
		// The AI's reply may take (4, 4); in that case the human plays (6, 6), which is still free
		// because the touch there was ignored.
		int row = cell(4, 4).getStatus() == Status.empty ? 4 : 6;
		touch(game, row, row);
		waitFor(Status.playerO, 2);
		assertEquals(2, count(Status.playerX));
	}

	@Test
	public void aiPicksOnlyEmptySquaresWhenFewerThanItsCandidatesScore() {
		// Only (1, 1) and (2, 2) are empty squares in a window held by one side.
		Cell[][] cells = new Cell[5][5];
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++) {
				cells[i][j] = new Cell(context);
				cells[i][j].setRow(i);
				cells[i][j].setCol(j);
				cells[i][j].setStatus((i / 2 + j) % 2 == 0 ? Status.playerX : Status.playerO);
			}
		cells[1][1].setStatus(Status.empty);
		cells[2][2].setStatus(Status.empty);
		cells[4][4].changeToCurrentSelect();
		for (int n = 0; n < 30; n++) {
			Point p = new AiPlayer(cells, 2, 3).applyMove(cells[4][4], 'o');
			assertEquals(p.row, p.col);
			assertTrue(p.row == 1 || p.row == 2);
		}
		// Board(3, 6) accepts (2, 5) and Board(6, 3) rejects column 3, which pins the argument
		// order as rows, then columns.
		assertTrue(new Board(3, 6, false).isInBounds(2, 5));
		assertFalse(new Board(6, 3, false).isInBounds(5, 3));
	}

	@Test
	public void humanWinAddsTheLevelWhichScoreDatCarriesIntoTheNextGame() throws Exception {
		// Level 2 adds 2 for each human win, and score.dat carries the total into the next game: 2
		// after the first game, 4 after the second.
		for (int game = 1; game <= 2; game++) {
			Game screen = game("singleplayer", 2, true, 1);
			put(Status.playerX, 1, 0, 0, 1, 0, 1, 2, 3);
			touch(screen, 1, 4);
			assertEquals("You WIN !!!", text(dialog(), R.id.txtTitle));
			assertTrue(text(dialog(), R.id.txtInfo).endsWith("Your score: " + 2 * game));
			back(screen);
			click(dialog(), R.id.btnOK);
			assertEquals(String.valueOf(2 * game), FileStorage.loadObject(context, "score.dat"));
		}
	}

	@Test
	public void newGameLetsTheAiOpenAgainAndQuitStoresTheRecordFromTheHumanSide() throws Exception {
		FileStorage.saveObject(context, "singleplayer.dat", "old$0@d#");
		// The human is O and first is 1, so the AI opens as X at the board's centre in each new
		// round.
		Game game = game("singleplayer", 1, false, 1);
		int rows = GameBoard.instance.board.length, cols = GameBoard.instance.board[0].length;
		for (int round = 0; round < 2; round++) {
			waitFor(Status.playerX, 1);
			assertEquals(Status.playerX, cell(rows / 2, cols / 2).getStatus());
			put(Status.playerO, 1, 0, 0, 1, 0, 1, 2, 3);
			touch(game, 1, 4);
			assertEquals("You WIN !!!", text(dialog(), R.id.txtTitle));
			click(dialog(), R.id.btnOK);
		}
		waitFor(Status.playerX, 1);
		assertEquals(0, count(Status.playerO));
		back(game);
		click(dialog(), R.id.btnOK);
		String history = (String) FileStorage.loadObject(context, "singleplayer.dat");
		// The new record goes ahead of the old one, which keeps its '#' end; here the X side's
		// name, Android, comes first.
		assertTrue(history, history.startsWith("Android <b>0</b> - <b>2</b> You$2@ "));
		assertTrue(history, history.endsWith("#old$0@d#"));
		assertTrue(game.isFinishing());
	}

	@Test
	public void quitStoresNothingBeforeARoundEndsAndCancelKeepsPlaying() {
		Game game = game("multiplayer", 0, true, 1);
		back(game);
		click(dialog(), R.id.btnCancel);
		assertFalse(game.isFinishing());
		back(game);
		assertEquals(context.getString(R.string.confirm_quit), text(dialog(), R.id.txtInfo));
		click(dialog(), R.id.btnOK);
		assertTrue(game.isFinishing());
		assertFalse(context.getFileStreamPath("multiplayer.dat").exists());
	}

	@Test
	public void optionsMenuOpensOptionAndTheSoundsFollowIt() {
		ActivityController<Game> controller = start("multiplayer", 0, true, 1);
		Game game = controller.get();
		assertTrue(game.bgMusic.isPlaying());
		controller.pause();
		assertFalse(game.bgMusic.isPlaying());
		controller.resume();
		assertTrue(game.bgMusic.isPlaying());
		RoboMenu menu = new RoboMenu(game);
		game.onCreateOptionsMenu(menu);
		assertEquals("Option", menu.getItem(0).getTitle().toString());
		game.onOptionsItemSelected(menu.getItem(0));
		Option option = next(game, Option.class);
		option.findViewById(R.id.optionbgmusic).performClick();
		option.findViewById(R.id.optionmovemusic).performClick();
		option.findViewById(R.id.optionok).performClick();
		controller.pause().resume();
		assertFalse(game.bgMusic.isPlaying());
		touch(game, 2, 2);
		assertEquals(Status.playerX, cell(2, 2).getStatus());
		assertFalse(game.xSound.isPlaying());
	}
}
