/*
 * Shows a grid of Cell views sized from the screen and plays a five-in-a-row game on it, for two
 * people or for one person against an AiPlayer. A touch on an empty cell sets its status and
 * toggles turn, then checkAndMarkWin counts equal statuses outward from that cell in four
 * directions, marks any line of five or more, and reports the winner through finishListener. In
 * single-player mode a human move sets busy and posts a message to uiHandler, which asks the AI
 * for its move and puts it through the same marking and win check. The static selectedCell is
 * shared with Cell, which skips redrawing whichever cell it names.
 */
package com.obvevio.carosonl.board;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.obvevio.carosonl.R;
import com.obvevio.carosonl.ai.AiPlayer;
import com.obvevio.carosonl.board.StatusEnum.Status;
import com.obvevio.carosonl.engine.Point;
import com.obvevio.carosonl.callback.ActionListener;
import com.obvevio.carosonl.callback.StringListener;

import java.util.Calendar;

public class GameBoard extends TableLayout {
	//definitions of the game board
	private Context context;
	/**
	 * Set by the two-argument constructor, so it refers to the board built most recently.
	 */
	public static GameBoard instance;
	/**
	 * Last placed cell; Cell.onDraw leaves it out of its status drawing so its highlighted image
	 * stays, and the AI receives it as the opponent's latest move.
	 */
	public static Cell selectedCell;
	/**
	 * True from a human move until the AI has replied, and from the start of an AI opening move;
	 * while set, touches on empty cells are ignored.
	 */
	boolean busy = false;//for AI usage
	int depth = 1;
	int candidateCount = 3;
	AiPlayer ai;
	/**
	 * Flips between 0 and 1 after every move; on a human touch 0 places O and 1 places X.
	 */
	int turn = 0;
	public static int moveCount=0;
	String type = "singleplayer";
	StringListener finishListener;
	ActionListener musicListener;
    

	/**
	 * Indexed board[row][col], built once by createCells with rows times cols cells.
	 */
	public Cell[][] board = null;
	private int cols = 10;
	private int rows = 10;
	private int boardWidth;
	private int boardHeight;
	private int cellWidth;
	private int cellHeight;
	Boolean gameOver = false;
	String playerXName;
	String playerOName;	
	Boolean playerIsX = false;
	
	//timestamps used to throttle the user's touches on screen
	long clickTime = 0;
	long lastMoveTime = 0;
	
	//this is a constructor for the GameBoard class
	public GameBoard(Context context) {
		super(context);
	}

	//this is another constructor for the GameBoard class
	public GameBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		instance = this;
		Log.i("GameBoard", "create and assign GameBoard.instance");
		
		//Set board width and height using screen dimensions
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		boardWidth = display.getWidth();
		boardHeight = display.getHeight();
		
		//set the size of the cells depending on the board size
		if (boardWidth < 320) {
			cellWidth = 20;
		} else if (boardWidth < 480) {
			cellWidth = 26;
		} else if (boardWidth < 720) {
			cellWidth = 40;
		} else {
			cellWidth = 48;
		}
		cellHeight = cellWidth;
		Log.i("CellWidth", cellWidth + "");
		// Grid size comes from whole cells fitting the screen, e.g. a 720 by 1280 display gives
		// cellWidth 48, cols 15 and rows 26, with the leftover 32 pixels of height unused.
		cols = boardWidth / cellWidth;
		rows = boardHeight / cellHeight;

		// Returning false leaves each key event unhandled, so it passes on to the default
		// handling.
		this.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Log.i("ctrl","ctrl");
				return false;
			}
		
		});
		createCells();

	}
    
	//create cells for the board
	private void createCells() {
		// Each cell starts empty with the field image and knows its own row and column, which the
		// win check and the AI rely on.
		board = new Cell[rows][cols];
		for (int i = 0; i < rows; i++) {
			TableRow tr = new TableRow(getContext());
			for (int j = 0; j < cols; j++) {
				board[i][j] = new Cell(getContext());
				board[i][j].setMaxWidth(cellWidth);
				board[i][j].setMaxHeight(cellHeight);
				board[i][j].setMinimumHeight(cellHeight);
				board[i][j].setMinimumWidth(cellWidth);
				board[i][j].setStatus(Status.empty);
				board[i][j].setBackgroundResource(R.drawable.field);
				board[i][j].setRow(i);
				board[i][j].setCol(j);
				board[i][j].setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// After the game ends, any touch repeats the result callback instead of
						// placing a mark.
						if(gameOver){
							if(turn==0){
								finishListener.onResult(playerXName);
							}else{
								finishListener.onResult(playerOName);
							}
						}
						if(!gameOver){						
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:{
								Cell tempCell = (Cell) v;
								// A cell must be made clickable on ACTION_DOWN, otherwise the
								// ImageView does not take the gesture and ACTION_UP never reaches
								// this listener.
								if(type.equals("multiplayer")){
									tempCell.setClickable(true);
								}else if(type.equals("singleplayer")){
									Calendar calendar = Calendar.getInstance();
									clickTime = calendar.getTimeInMillis();
									// In single-player mode the cell is armed only if empty, the
									// AI is idle, and more than 50 ms have passed since the last
									// accepted touch or AI move.
									if(tempCell.getStatus() == Status.empty && !busy && clickTime > (lastMoveTime+50)){
										lastMoveTime = calendar.getTimeInMillis();
										
										tempCell.setClickable(true);
									}
								}
								break;
							}
							case MotionEvent.ACTION_UP:{								
								Cell _cell = (Cell) v;
								if (_cell.getStatus() == Status.empty && !busy) {
									// Disarming here forces the next gesture to pass the
									// ACTION_DOWN checks again.
									_cell.setClickable(false);
									if (turn == 0) {
										musicListener.onConfirm();
										_cell.setStatus(Status.playerO);

										turn = 1;
									} else {
										musicListener.onCancel();
										_cell.setStatus(Status.playerX);
										
										turn = 0;
									}
									_cell.invalidate();
									// Making this cell the selected one lets the AI read it as the
									// human's latest move and stops Cell.onDraw from replacing its
									// highlighted image.
									_cell.changeToCurrentSelect();
									checkAndMarkWin(_cell.getRow(),
											_cell.getCol());
									if (!gameOver && type.equals("singleplayer")) {
										// busy is set before the message is posted, so touches
										// that arrive before the AI answers are rejected.
										busy = true;
										(new Thread() {
											@Override
											public void run() {
												super.run();
												// The thread only posts an empty message; the AI
												// move itself runs in handleMessage on the thread
												// that created uiHandler.
												uiHandler.sendMessageDelayed(
														uiHandler.obtainMessage(),
														0);
											}
										}).start();
									}
									else busy = false;
								}
								break;
								}
							default:
								break;
							}
						}	
						return false;
					}

				});
				tr.addView(board[i][j]);
			}
			addView(tr);
		}
	}
	//plays the AI move on the UI thread
	final Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message that arrives after busy was cleared does nothing.
			if (busy) {
				Point AIMove = new Point();
					
					// In single-player the AI plays O when playerIsX is true and X otherwise; turn
					// only picks the branch.
					if(turn==0){
						//in single player mode the AI plays X unless the player is X
						if(type.equals("singleplayer") && !playerIsX){
							AIMove = ai.applyMove(selectedCell, 'x');
							musicListener.onCancel();
							board[AIMove.row][AIMove.col].setStatus(Status.playerX);
						}
						else{
							AIMove = ai.applyMove(selectedCell, 'o');
							musicListener.onConfirm();
							
							board[AIMove.row][AIMove.col].setStatus(Status.playerO);
						}
						turn = 1;
					}
					else{
						if(type.equals("singleplayer") && playerIsX){
							AIMove = ai.applyMove(selectedCell, 'o');
							musicListener.onConfirm();
							board[AIMove.row][AIMove.col].setStatus(Status.playerO);
						}
						else {
							AIMove = ai.applyMove(selectedCell, 'x');
							musicListener.onCancel();
							board[AIMove.row][AIMove.col].setStatus(Status.playerX);
						}
						turn = 0;
					}
					
					// The AI's cell goes through the same redraw, selection and win check as a
					// human move, so its wins are marked the same way.
					board[AIMove.row][AIMove.col].invalidate();
					board[AIMove.row][AIMove.col].changeToCurrentSelect();
					checkAndMarkWin(
							(board[AIMove.row][AIMove.col]).getRow(),
							(board[AIMove.row][AIMove.col]).getCol());
					busy = false;
					Calendar calendar = Calendar.getInstance();
					// Restarts the 50 ms touch guard from the moment the AI finished.
					lastMoveTime = calendar.getTimeInMillis();
				
			}
		}
	};
    
	//check if the same X or O string reaches at least 5 in a line through the cell
	//if yes, a player has won and the winning lines are marked
	final void checkAndMarkWin(int _row, int _column) {
		// Each direction is counted first by its check method and walked again here only if it
		// holds five or more, so a move that completes two lines at once marks both.
		int checkDiagonal1 = 0, checkDiagonal2 = 0, checkHor = 0, checkVer = 0;

		int k = 1;
		// horizontal
		if (checkHor(_row, _column)) {
			k = 1;
			checkHor = _column + k;
			while ((checkHor < cols)
					&& (board[_row][_column].getStatus() == board[_row][checkHor]
							.getStatus())) {

				// Marks each neighbour with the same status until a different status or the edge
				// stops the walk.
				markWinningCell(board[_row][checkHor]);
				++k;
				checkHor = _column + k;
			}

			k = 1;
			checkHor = _column - k;
			while ((checkHor >= 0)
					&& (board[_row][_column].getStatus() == board[_row][checkHor]
							.getStatus())) {
				markWinningCell(board[_row][checkHor]);
				++k;
				checkHor = _column - k;
			}
			// Any one direction reaching five ends the game, whichever direction it is.
			gameOver = true;
		}
        
		// vertical
		if (checkVer(_row, _column)) {
			k = 1;
			checkVer = _row + k;
			while ((checkVer < rows)
					&& (board[_row][_column].getStatus() == board[checkVer][_column]
							.getStatus())) {
				markWinningCell(board[checkVer][_column]);
				++k;
				checkVer = _row + k;
			}

			k = 1;
			checkVer = _row - k;
			while ((checkVer >= 0)
					&& (board[_row][_column].getStatus() == board[checkVer][_column]
							.getStatus())) {
				markWinningCell(board[checkVer][_column]);
				++k;
				checkVer = _row - k;
			}
			gameOver = true;
		}
        
		// main diagonal
		if (checkMainDiagonal(_row, _column)) {
			// Main diagonal goes down-right with row and column both rising, then up-left with
			// both falling.
			k = 1;
			checkDiagonal1 = _row + k;
			checkDiagonal2 = _column + k;
			while ((checkDiagonal1 < rows && checkDiagonal2 < cols)
					&& (board[_row][_column].getStatus() == board[checkDiagonal1][checkDiagonal2]
							.getStatus())) {
				markWinningCell(board[checkDiagonal1][checkDiagonal2]);
				++k;
				checkDiagonal1 = _row + k;
				checkDiagonal2 = _column + k;
			}

			k = 1;
			checkDiagonal1 = _row - k;
			checkDiagonal2 = _column - k;
			while ((checkDiagonal1 >= 0 && checkDiagonal2 >= 0)
					&& (board[_row][_column].getStatus() == board[checkDiagonal1][checkDiagonal2]
							.getStatus())) {
				markWinningCell(board[checkDiagonal1][checkDiagonal2]);
				++k;
				checkDiagonal1 = _row - k;
				checkDiagonal2 = _column - k;

			}
			gameOver = true;
		}
        
		// second diagonal
		if (checkSecondDiagonal(_row, _column)) {
			// Second diagonal goes down-left, row rising and column falling, then up-right.
			k = 1;
			checkDiagonal1 = _row + k;
			checkDiagonal2 = _column - k;
			while ((checkDiagonal1 < rows && checkDiagonal2 >= 0)
					&& (board[_row][_column].getStatus() == board[checkDiagonal1][checkDiagonal2]
							.getStatus())) {

				markWinningCell(board[checkDiagonal1][checkDiagonal2]);

				++k;
				checkDiagonal1 = _row + k;
				checkDiagonal2 = _column - k;

			}

			k = 1;
			checkDiagonal1 = _row - k;
			checkDiagonal2 = _column + k;
			while ((checkDiagonal1 >= 0 && checkDiagonal2 < cols)
					&& (board[_row][_column].getStatus() == board[checkDiagonal1][checkDiagonal2]
							.getStatus())) {
				markWinningCell(board[checkDiagonal1][checkDiagonal2]);
				++k;
				checkDiagonal1 = _row - k;
				checkDiagonal2 = _column + k;

			}
			gameOver = true;
		}

		if(gameOver){
			// Clearing selectedCell lets the last placed cell redraw with its win image instead of
			// keeping its highlight.
			setCurrentCellToNull();
			// The placed cell is marked last because every walk above compares neighbours against
			// its status; marking it first would change that status and stop every later walk at
			// its first step.
			markWinningCell(board[_row][_column]);
			// turn was already flipped by the move, so 1 means O just moved and 0 means X, and the
			// name reported is the player who completed the line.
			if(turn==0){
				finishListener.onResult(playerXName);
			}else{
				finishListener.onResult(playerOName);
			}
		}
	}
    
	//set the color of a winning cell
	private void markWinningCell(Cell cell) {
		// Only plain X and O change; a cell already in a win state keeps it, so a cell shared by
		// two winning lines is safe to mark twice.
		if(cell.getStatus()==Status.playerX){
			cell.setStatus(Status.playerXWin);
		}
		else if(cell.getStatus()==Status.playerO){
			cell.setStatus(Status.playerOWin);
		}
		cell.invalidate();
	}
	public static void setCurrentCellToNull(){
		selectedCell = null;
	}
	
	//check if there are at least 5 of the same string in a row, a column, or a diagonal line
	public boolean checkCount(int _count) {
		// Lines longer than five also count, e.g. a count of 6 returns true.
		if (_count >= 5) {
			return true;
		}
		return false;
	}
    
	//check for 5 of the same strings in regards to a horizontal line
	public Boolean checkHor(int _row, int _column) {
		// Starts at 1 for the cell itself; e.g. X at columns 3 to 7 and a move at 5 adds 6 and 7
		// on the right and 4 and 3 on the left, giving 5.
		int result = 1;
		int k = 1;
		int checkHor = _column + k;
		// Counting stops at the first cell whose status differs, so a gap or an opposing mark ends
		// that side.
		while ((checkHor < cols)
				&& (board[_row][_column].getStatus() == board[_row][checkHor]
						.getStatus())) {

			++result;
			++k;
			checkHor = _column + k;
		}

		k = 1;
		checkHor = _column - k;
		while ((checkHor >= 0)
				&& (board[_row][_column].getStatus() == board[_row][checkHor]
						.getStatus())) {

			++result;
			++k;
			checkHor = _column - k;

		}
		return checkCount(result);
	}
	
	
    
	//check for 5 of the same strings in regards to a diagonal line
	public Boolean checkMainDiagonal(int _row, int _column) {
		// Same count as checkHor along the down-right and up-left line through the cell.
		int result = 1;
		int k = 1;
		int checkDiagonal1 = _row + k;
		int checkDiagonal2 = _column + k;
		while ((checkDiagonal1 < rows && checkDiagonal2 < cols)
				&& (board[_row][_column].getStatus() == board[checkDiagonal1][checkDiagonal2]
						.getStatus())) {

			++result;
			++k;
			checkDiagonal1 = _row + k;
			checkDiagonal2 = _column + k;
		}

		k = 1;
		checkDiagonal1 = _row - k;
		checkDiagonal2 = _column - k;
		while ((checkDiagonal1 >= 0 && checkDiagonal2 >= 0)
				&& (board[_row][_column].getStatus() == board[checkDiagonal1][checkDiagonal2]
						.getStatus())) {

			++result;
			++k;
			checkDiagonal1 = _row - k;
			checkDiagonal2 = _column - k;

		}
		return checkCount(result);

	}

	//check for 5 of the same strings in regards to the second diagonal line
	public Boolean checkSecondDiagonal(int _row, int _column) {
		// Same count along the down-left and up-right line through the cell.
		int result = 1;
		int k = 1;
		int checkDiagonal1 = _row + k;
		int checkDiagonal2 = _column - k;
		while ((checkDiagonal1 < rows && checkDiagonal2 >= 0)
				&& (board[_row][_column].getStatus() == board[checkDiagonal1][checkDiagonal2]
						.getStatus())) {

			++result;
			++k;
			checkDiagonal1 = _row + k;
			checkDiagonal2 = _column - k;

		}

		k = 1;
		checkDiagonal1 = _row - k;
		checkDiagonal2 = _column + k;
		while ((checkDiagonal1 >= 0 && checkDiagonal2 < cols)
				&& (board[_row][_column].getStatus() == board[checkDiagonal1][checkDiagonal2]
						.getStatus())) {

			++result;
			++k;
			checkDiagonal1 = _row - k;
			checkDiagonal2 = _column + k;

		}
		return checkCount(result);
	}

	//check for 5 of the same strings in regards to a vertical line
	public Boolean checkVer(int _row, int _column) {
		// Same count along the cell's column, downward then upward.
		int result = 1;
		int k = 1;
		int checkVer = _row + k;

		// vertical
		while ((checkVer < rows)
				&& (board[_row][_column].getStatus() == board[checkVer][_column]
						.getStatus())) {

			++result;
			++k;
			checkVer = _row + k;
		}

		k = 1;
		checkVer = _row - k;
		while ((checkVer >= 0)
				&& (board[_row][_column].getStatus() == board[checkVer][_column]
						.getStatus())) {

			++result;
			++k;
			checkVer = _row - k;
		}

		return checkCount(result);
	}

	
	public Cell[][] getBoard() {
		return board;
	}

	public int getBoardHeight() {
		return boardHeight;
	}

	public int getBoardWidth() {
		return boardWidth;
	}

	public int getDepth() {
		return depth;
	}
    

	public String getPlayerOName() {
		return playerOName;
	}


	public String getPlayerXName() {
		return playerXName;
	}


	public int getTurn() {
		return turn;
	}

	public String getType() {
		return type;
	}
	public void initAiPlayer(){
		// The AI works on the board array itself, so the cells it reads are the ones on screen.
		ai = new AiPlayer(board,depth,candidateCount);	
		// The AI moves first when turn is 0 with playerIsX or 1 without. A 12 by 20 board starts
		// it at board[10][6].
		if ( type.equals("singleplayer")&& ((turn == 0 && playerIsX) || (turn == 1 && !playerIsX))){ 
			// With no human move yet, the centre cell, rows/2 by cols/2, is passed to the AI as
			// the latest move.
			selectedCell = board[rows/2][cols/2];
			busy = true;
			(new Thread() {
				@Override
				public void run() {
					super.run();
					uiHandler.sendMessageDelayed(
							uiHandler.obtainMessage(), 0);
				}
			}).start();
		} 
	}

	/**
	 * Clears only the highlighted flags; statuses and the background images already set stay until
	 * each cell is redrawn.
	 */
	public void resetAllCal(){
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				board[i][j].highlighted = 0;
			}
		}
	}
	public void resetBoard() {
		// Clears gameOver first so touches are accepted again once the grid is empty.
		gameOver = false;
		
		setCurrentCellToNull();
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				// Win statuses become empty as well, so the next onDraw of each cell shows the
				// field image.
				board[i][j].setStatus(Status.empty);
				board[i][j].invalidate();
			}
		}
		// Zero lets the first touch of the new game pass the 50 ms guard at once.
		lastMoveTime = 0;
		if ( type.equals("singleplayer")){ 
			// A new AiPlayer is built on the same cell array for each reset game.
			ai = new AiPlayer(board,depth,candidateCount);
			// Uses the current turn as the new starting side, so the AI opens again under the same
			// rule as in initAiPlayer.
			if ((turn == 0 && playerIsX) || (turn == 1 && !playerIsX)){ 			
				busy = true;
				selectedCell = board[rows/2][cols/2];
				
				(new Thread() {
					@Override
					public void run() {
						super.run();
						uiHandler.sendMessageDelayed(
								uiHandler.obtainMessage(), 0);
					}
				}).start();
			}	
			
		}
		
	}
	
	public void setBoardHeight(int boardHeight) {
		this.boardHeight = boardHeight;
	}

	public void setBoardWidth(int boardWidth) {
		this.boardWidth = boardWidth;
	}
    
	public void setDepth(int depth) {
		this.depth = depth;
	}
    

	public void setOnFinishListener(StringListener listener){
		this.finishListener = listener;
	}
	public void setOnMusicListener(ActionListener listener){
		this.musicListener = listener;
	}
	/**
	 * Names are passed back unchanged through finishListener when a game is won, so both must be
	 * set before play.
	 */
	public void setPlayerOName(String playerOName) {
		this.playerOName = playerOName;
	}
    
	public void setPlayerXName(String playerXName) {
		this.playerXName = playerXName;
	}
    
	/**
	 * Sets who moves next; read by initAiPlayer and resetBoard to decide whether the AI opens.
	 */
	public void setTurn(int turn) {
		this.turn = turn;
	}
	
	
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Picks the AI's mark in single-player mode, O when true and X when false, whichever value
	 * turn holds.
	 */
	public void setPlayerIsX(boolean playerIsX) {
		this.playerIsX = playerIsX;
		
	}
}
