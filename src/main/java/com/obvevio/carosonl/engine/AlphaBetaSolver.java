/*
 * Picks a move for one side in a five-in-a-row game by alpha-beta search over a character grid.
 * Two views of the position are kept in step. The grid is scanned by scoreBoard in five-cell
 * windows to rank empty squares as candidates. lineText is a flat string of every line that
 * evaluate matches against weighted patterns. solve copies the grid, ranks candidates, scores each
 * through alternating searchMin and searchMax, and picks at random among the best. lineText
 * changes only through writeMark and persists between solve calls.
 */
package com.obvevio.carosonl.engine;

import android.util.Log;

import com.obvevio.carosonl.board.GameBoard;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlphaBetaSolver {
	private int			rows, cols;
	private boolean		fullSearch;
	Random				random;

	public Point		currentMove, bestMove;
	/**
	 * Indexed by the number of stones (0 to 4) in a window: scoreBoard adds attackScores for
	 * windows of the side not moving and defendScores, the larger table, for windows of the side
	 * to move.
	 */
	int[]				attackScores	= new int[] { 0, 1, 9, 85, 769 };
	int[]				defendScores	= new int[] { 0, 4, 28, 256, 2308 };
	/**
	 * Holds one character per cell for every row, column and diagonal, each line closed by ';'.
	 */
	String				lineText		= "";
	char				myMark, oppMark;
	/**
	 * Pattern k has the same shape for each side and is weighted by patternWeights[k]; \s matches
	 * a blank cell, and since ';' is neither blank nor a mark, no match runs from one line into
	 * the next.
	 */
	private String[]	xPatterns		= new String[] { "\\sxx\\s", "\\sxxxo", "oxxx\\s", "\\sxxx\\s", "\\sxxxxo", "oxxxx\\s", "\\sxxxx\\s",
			"xxxxx"															};
	private String[]	oPatterns		= new String[] { "\\soo\\s", "\\sooox", "xooo\\s", "\\sooo\\s", "\\soooox", "xoooo\\s", "\\soooo\\s",
			"ooooo"															};
	/**
	 * An open four alone scores 3000 and five in a row scores 10000, so only a result beyond 3000,
	 * such as a five, ends a search early.
	 */
	private int[]		patternWeights	= new int[] { 6, 4, 4, 12, 30, 30, 3000, 10000 };
	/**
	 * scores is overwritten by every scoreBoard call, including the calls made at deeper search
	 * levels.
	 */
	int[][]				scores, scoresBackup;
	int					candidateCount, tag;
	private int			maxDepth;
	final int			infinity		= Integer.MAX_VALUE;
	Point				tmp				= new Point();

	public AlphaBetaSolver(int _rows, int _cols, int _maxDepth,
			Boolean _fullSearch, int _candidateCount) {
		rows = _rows;
		cols = _cols;
		fullSearch = _fullSearch;
		random = new Random();
		scores = new int[rows][cols];
		scoresBackup = new int[rows][cols];
		candidateCount = _candidateCount;
		maxDepth = _maxDepth;

		bestMove = new Point(-1, -1);
		currentMove = new Point(-1, -1);

		initLineText();
	}

	/**
	 * Returns the best evaluate score myMark can reach from here. Candidates are collected in full
	 * before any recursion, because deeper scoreBoard calls overwrite the shared scores array.
	 */
	private int searchMax(Board board, Move lastMove, int alpha, int beta,
			int depth) {
		int evalScore = evaluate();

		if (depth >= maxDepth || Math.abs(evalScore) > 3000)
			return evalScore;

		scoreBoard(board, myMark);

		ArrayList<Move> candidates = new ArrayList<Move>();
		for (int k = 0; k < candidateCount; k++) {
			candidates.add(pickCandidate());
			// Once the scored squares run out, pickCandidate returns a square scoring 0, which may
			// be occupied, so the list ends there.
			if (candidates.get(k).score == 0) {
				candidates.remove(k);
				break;
			}
			// Without fullSearch one urgent square is enough: a blank completing the mover's own
			// four gets at least 2308 * 2 = 4616 and ends the list, while a blank blocking a lone
			// opponent four reaches only 769 * 2 = 1538.
			if (!fullSearch && candidates.get(k).score > 1538)
				break;
		}

		int bScore = alpha;
		for (int i = 0; i < candidates.size(); i++) {
			// Each trial move goes into both the grid, read by scoreBoard, and lineText, read by
			// evaluate, and it is undone in both afterwards.
			board.grid[candidates.get(i).position.row][candidates.get(i).position.col] = myMark;
			writeMark(candidates.get(i).position, myMark);

			// Parent - Child quan he voi nhau
			int candScore = searchMin(board, candidates.get(i), bScore, beta,
					depth + 1);
			bScore = Math.max(bScore, candScore);
			board.grid[candidates.get(i).position.row][candidates.get(i).position.col] = ' ';
			writeMark(candidates.get(i).position, ' ');

			if (bScore > beta)
				return bScore;
		}
		return bScore;
	}

	/**
	 * Works like searchMax on oppMark's turn: it returns the lowest score the opponent can force,
	 * still judged from myMark's side, and passes the lowest score found so far down as beta.
	 */
	private int searchMin(Board board, Move lastMove, int alpha, int beta,
			int depth) {
		int evalScore = evaluate();
		if (depth >= maxDepth || Math.abs(evalScore) > 3000)
			return evalScore;

		scoreBoard(board, oppMark);

		ArrayList<Move> candidates = new ArrayList<Move>();
		for (int k = 0; k < candidateCount; k++) {
			candidates.add(pickCandidate());
			// Once the scored squares run out, pickCandidate returns a square scoring 0, which may
			// be occupied, so the list ends there.
			if (candidates.get(k).score == 0) {
				candidates.remove(k);
				break;
			}
			if (!fullSearch && candidates.get(k).score > 1538)
				break;
		}

		int bestScore = beta;
		for (int i = 0; i < candidates.size(); i++) {

			board.grid[candidates.get(i).position.row][candidates.get(i).position.col] = oppMark;
			writeMark(candidates.get(i).position, oppMark);

			// Max - min quan he voi nhau thong qua viec so sanh
			int candScore = searchMax(board, candidates.get(i), alpha,
					bestScore, depth + 1);

			bestScore = Math.min(bestScore, candScore);
			board.grid[candidates.get(i).position.row][candidates.get(i).position.col] = ' ';
			writeMark(candidates.get(i).position, ' ');

			if (alpha >= bestScore)
				return bestScore;
		}
		return bestScore;
	}

	/**
	 * Returns the highest-scoring square and zeroes it so that the next call finds the next best.
	 * Only a strictly higher score replaces the pick, so the list holds one entry, the first
	 * maximum in row-major order. Example: with 5 at (0,2) and 5 at (3,1), (0,2) comes first and
	 * (3,1) comes next.
	 */
	private Move pickCandidate() {
		int candScore = -infinity;
		Point p = new Point(0, 0);
		ArrayList<Move> bestCandidates = new ArrayList<Move>();
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++) {
				if (candScore < scores[i][j]) {
					candScore = scores[i][j];
					p.set(i, j);
					bestCandidates.clear();
					bestCandidates.add(new Move(p, candScore));
				}
			}
		for (int i = 0; i < bestCandidates.size(); i++)
			scores[bestCandidates.get(i).position.row][bestCandidates.get(i).position.col] = 0;

		return bestCandidates.get(random.nextInt(bestCandidates.size()));
	}

	/**
	 * Lays out lines of blanks in this order: rows, columns, down-right diagonals, then
	 * anti-diagonals, each closed by ';'. Only diagonals of five or more cells are included, and
	 * the bounds are written from cols - rows for boards with at least as many columns as rows.
	 * writeMark repeats these loops to find a cell's offsets.
	 */
	private void initLineText() {
		markTime("initEval-1-");
		String lt = "";
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++)
				lt += " ";
			lt += ";";
		}
		for (int i = 0; i < cols; i++) {
			for (int j = 0; j < rows; j++)
				lt += " ";
			lt += ";";
		}
		for (int i = cols - rows; i < cols - 4; i++) {
			for (int j = 0; j < rows - i + (cols - rows); j++)
				lt += " ";
			lt += ";";
		}
		for (int i = rows - 5; i > 0; i--) {
			for (int j = 0; j < rows - i; j++)
				lt += " ";
			lt += ";";
		}
		for (int i = 0; i < cols - rows; i++) {
			for (int j = 0; j < rows; j++)
				lt += " ";
			lt += ";";
		}
		for (int i = 4; i < rows; i++) {
			for (int j = 0; j <= i; j++)
				lt += " ";
			lt += ";";
		}
		for (int i = cols - 5; i > cols - rows; i--) {
			for (int j = rows - 1; j >= i - (cols - rows); j--)
				lt += " ";
			lt += ";";
		}
		for (int i = rows; i < cols; i++) {
			for (int j = 0; j < rows; j++)
				lt += " ";
			lt += ";";
		}
		markTime("initEval-2-");

		lineText = lt;
	}

	public int countMatches(String source, String pattern) {
		int result = 0;
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(source);
		while (m.find())
			result++;
		return result;
	}


	void clearScores() {
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++) {
				scores[i][j] = 0;
			}
	}

	/**
	 * Any mark other than 'x' makes the opponent 'x'.
	 */
	public void setMark(char mark) {
		if (mark == 'x')
			oppMark = 'o';
		else
			oppMark = 'x';
		myMark = mark;
	}

	/**
	 * Refills scores with a ranking of empty squares for sideToMove by visiting every five-cell
	 * window in rows, columns and both diagonal directions; rows and cols are reset from the
	 * board.
	 */
	public void scoreBoard(Board board, char sideToMove) {
		markTime("EvalueB-1-");
		rows = board.getRows();
		cols = board.getCols();

		int patternLength = 5;
		clearScores();
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols - (patternLength - 1); j++) {
				if (i == 1) {
					tag = 2;
				}
				int myCount = 0;
				int oppCount = 0;
				for (int k = 0; k < patternLength; k++) {
					if (board.grid[i][j + k] == myMark) {
						myCount++;
					}
					if (board.grid[i][j + k] == oppMark) {
						oppCount++;
					}
				}
				// bỏ qua những patern không có QUan trọng
				if (myCount * oppCount != 0 || myCount == oppCount) {
					continue;
				}

				for (int k = 0; k < patternLength; k++) {
					// neu o phai trong
					if (board.grid[i][j + k] != ' ') {
						continue;
					}
					// The blank found above keeps the count at 4 or less, inside both tables.
					// Example: with sideToMove == myMark and three opponent stones in the window,
					// each blank gets attackScores[3] = 85, while the mover's own three would give
					// defendScores[3] = 256.
					if (myCount == 0) {
						// tong diem~
						if (sideToMove == myMark)
							scores[i][j + k] += attackScores[oppCount];
						else
							scores[i][j + k] += defendScores[oppCount];
						/** không xếp quân vào sát thành */
						if (fullSearch
								&& board.isInBounds(i, j - 1)
								&& board.isInBounds(i, j + patternLength)
								&& board.grid[i][j - 1] == myMark
								&& board.grid[i][j + patternLength] == myMark) {
							// This zeroes the cell's whole running total, not just this window's
							// share.
							scores[i][j + k] = 0;
						}
					}
					if (oppCount == 0) {
						if (sideToMove == oppMark)
							scores[i][j + k] += attackScores[myCount];
						else
							scores[i][j + k] += defendScores[myCount];
						if (fullSearch
								&& board.isInBounds(i, j - 1)
								&& board.isInBounds(i, j + patternLength)
								&& board.grid[i][j - 1] == oppMark
								&& board.grid[i][j + patternLength] == oppMark) {
							scores[i][j + k] = 0;
						}
					}

					/**
					 * -------1-----|-------- khi 1 bên có 4 quân chơi trên 1 line
					 * 5 ô nhưng bị thành chắn một đầu, game vẫn kéo dài đc tiếp
					 * chỗ này nhơn 2 sẽ buộc thằng kia phải đánh chết để
					 * chặn.
					 */
					if (fullSearch
							&& (myCount == 4 || oppCount == 4)
							&& (board.isInBounds(i, j + k - 1)
									&& board.grid[i][j + k - 1] == ' ' || board
										.isInBounds(i, j + k + 1)
									&& board.grid[i][j + k + 1] == ' ')) {
						// Either branch doubles, so any blank in a window holding four stones of
						// one side has its running total doubled once for that window, for example
						// 2308 becoming 4616.
						scores[i][j + k] *= 2;
					} else if (myCount == 4 || oppCount == 4) {
						scores[i][j + k] *= 2;
					}
				}
			}
		}

		for (int i = 0; i < rows - (patternLength - 1); i++) {
			for (int j = 0; j < cols; j++) {
				int myCount = 0;
				int oppCount = 0;
				for (int k = 0; k < patternLength; k++) {
					if (board.grid[i + k][j] == myMark) {
						myCount++;
					}
					if (board.grid[i + k][j] == oppMark) {
						oppCount++;
					}
				}

				if (myCount * oppCount != 0 || myCount == oppCount) {
					continue;
				}

				for (int k = 0; k < patternLength; k++) {
					if (board.grid[i + k][j] != ' ') {
						continue;
					}
					if (myCount == 0) {
						if (sideToMove == myMark)
							scores[i + k][j] += attackScores[oppCount];
						else
							scores[i + k][j] += defendScores[oppCount];
						if (fullSearch
								&& board.isInBounds(i - 1, j)
								&& board.isInBounds(i + patternLength, j)
								&& board.grid[i - 1][j] == myMark
								&& board.grid[i + patternLength][j] == myMark) {
							scores[i + k][j] = 0;
						}
					}
					if (oppCount == 0) {
						if (sideToMove == oppMark)
							scores[i + k][j] += attackScores[myCount];
						else
							scores[i + k][j] += defendScores[myCount];
						if (fullSearch
								&& board.isInBounds(i - 1, j)
								&& board.isInBounds(i + patternLength, j)
								&& board.grid[i - 1][j] == oppMark
								&& board.grid[i + patternLength][j] == oppMark) {
							scores[i + k][j] = 0;
						}
					}

					if (fullSearch
							&& (myCount == 4 || oppCount == 4)
							&& (board.isInBounds(i + k - 1, j)
									&& board.grid[i + k - 1][j] == ' ' || board
										.isInBounds(i + k + 1, j)
									&& board.grid[i + k + 1][j] == ' ')) {
						scores[i + k][j] *= 2;
					} else if (myCount == 4 || oppCount == 4) {
						scores[i + k][j] *= 2;
					}
				}
			}
		}

		for (int i = 0; i < rows - (patternLength - 1); i++) {
			for (int j = 0; j < cols - (patternLength - 1); j++) {
				int myCount = 0;
				int oppCount = 0;
				for (int k = 0; k < patternLength; k++) {
					if (board.grid[i + k][j + k] == myMark) {
						myCount++;
					}
					if (board.grid[i + k][j + k] == oppMark) {
						oppCount++;
					}
				}

				if (myCount * oppCount != 0 || myCount == oppCount) {
					continue;
				}

				for (int k = 0; k < patternLength; k++) {
					if (board.grid[i + k][j + k] != ' ') {
						continue;
					}
					if (myCount == 0) {
						if (sideToMove == myMark)
							scores[i + k][j + k] += attackScores[oppCount];
						else
							scores[i + k][j + k] += defendScores[oppCount];
						if (fullSearch
								&& board.isInBounds(i - 1, j - 1)
								&& board.isInBounds(i + patternLength, j
										+ patternLength)
								&& board.grid[i - 1][j - 1] == myMark
								&& board.grid[i + patternLength][j
										+ patternLength] == myMark) {
							scores[i + k][j + k] = 0;
						}
					}
					if (oppCount == 0) {
						if (sideToMove == oppMark)
							scores[i + k][j + k] += attackScores[myCount];
						else
							scores[i + k][j + k] += defendScores[myCount];
						if (fullSearch
								&& board.isInBounds(i - 1, j - 1)
								&& board.isInBounds(i + patternLength, j
										+ patternLength)
								&& board.grid[i - 1][j - 1] == oppMark
								&& board.grid[i + patternLength][j
										+ patternLength] == oppMark) {
							scores[i + k][j + k] = 0;
						}
					}

					if (fullSearch
							&& (myCount == 4 || oppCount == 4)
							&& (board.isInBounds(i + k - 1, j + k - 1)
									&& board.grid[i + k - 1][j + k - 1] == ' ' || board
										.isInBounds(i + k + 1, j + k + 1)
									&& board.grid[i + k + 1][j + k + 1] == ' ')) {
						scores[i + k][j + k] *= 2;
					} else if (myCount == 4 || oppCount == 4) {
						scores[i + k][j + k] *= 2;
					}

				}
			}
		}

		// i starts at 4 so that a window stepping (-1, +1) from (i, j) stays on the board; its
		// flanks are (i + 1, j - 1) and (i - 5, j + 5).
		for (int i = patternLength - 1; i < rows; i++) {
			for (int j = 0; j < cols - (patternLength - 1); j++) {
				int myCount = 0, oppCount = 0;

				for (int k = 0; k < patternLength; k++) {
					if (board.grid[i - k][j + k] == myMark) {
						myCount++;
					}
					if (board.grid[i - k][j + k] == oppMark) {
						oppCount++;
					}
				}

				if (myCount * oppCount != 0 || myCount == oppCount) {
					continue;
				}

				for (int k = 0; k < patternLength; k++) {
					if (board.grid[i - k][j + k] != ' ') {
						continue;
					}
					if (myCount == 0) {
						if (sideToMove == myMark)
							scores[i - k][j + k] += attackScores[oppCount];
						else
							scores[i - k][j + k] += defendScores[oppCount];
						if (fullSearch
								&& board.isInBounds(i + 1, j - 1)
								&& board.isInBounds(i - patternLength, j
										+ patternLength)
								&& board.grid[i + 1][j - 1] == myMark
								&& board.grid[i - patternLength][j
										+ patternLength] == myMark) {
							scores[i - k][j + k] = 0;
						}
					}
					if (oppCount == 0) {
						if (sideToMove == oppMark)
							scores[i - k][j + k] += attackScores[myCount];
						else
							scores[i - k][j + k] += defendScores[myCount];

						if (fullSearch
								&& board.isInBounds(i + 1, j - 1)
								&& board.isInBounds(i - patternLength, j
										+ patternLength)
								&& board.grid[i + 1][j - 1] == oppMark
								&& board.grid[i - patternLength][j
										+ patternLength] == oppMark) {
							scores[i - k][j + k] = 0;
						}
					}

					if (fullSearch
							&& (myCount == 4 || oppCount == 4)
							&& (board.isInBounds(i - k + 1, j + k - 1)
									&& board.grid[i - k + 1][j + k - 1] == ' ' || board
										.isInBounds(i - k - 1, j + k + 1)
									&& board.grid[i - k - 1][j + k + 1] == ' ')) {
						scores[i - k][j + k] *= 2;
					} else if (myCount == 4 || oppCount == 4) {
						scores[i - k][j + k] *= 2;
					}
				}
			}
		}
		markTime("EvalueB-2-");

	}


	public void markTime(String str) {
		long currentTime = Calendar.getInstance().getTimeInMillis();
	}

	public void logTime(String str) {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		Log.i("AlphaBetaSolver", str + " " + currentTime);
	}

	/**
	 * Works on a copy of board, so the caller's grid is not written. It expects
	 * GameBoard.selectedCell to hold the opponent's last move.
	 */
	public Point solve(Board board, char mark) {
		logTime("BeginSolve-1-");
		currentMove.set(-1, -1);
		bestMove.set(-1, -1);
		Board bd = new Board(board.getRows(), board.getCols(), fullSearch);
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++) {
				bd.grid[i][j] = board.grid[i][j];
			}

		setMark(mark);

		// A failure while scoring is only logged, and candidates are then taken from whatever
		// scores holds.
		try {

			scoreBoard(bd, myMark);
		} catch (Exception e) {
			Log.i("play", e.toString());
		}

		ArrayList<Move> candidates = new ArrayList<Move>();
		for (int k = 0; k < candidateCount; k++) {
			candidates.add(pickCandidate());
			// Once the scored squares run out, pickCandidate returns a square scoring 0, which may
			// be occupied, so the list ends there; solve keeps its first pick.
			if (k > 0 && candidates.get(k).score == 0) {
				candidates.remove(k);
				break;
			}
			if (!fullSearch && candidates.get(k).score > 1538)
				break;
		}

		// The root never narrows alpha or beta, so each candidate is scored with the full window
		// and exact ties can be collected.
		int alpha = -infinity;
		int beta = infinity;

		// evaluate reads only lineText, so the opponent's latest move is written into it before
		// any search.
		writeMark(new Point(GameBoard.selectedCell.getRow(), GameBoard.selectedCell.getCol()), oppMark);
		ArrayList<Move> bestCandidates = new ArrayList<Move>();
		int bestScore = -infinity;
		for (int i = 0; i < candidates.size(); i++) {
			currentMove.copyFrom(candidates.get(i).position);

			bd.grid[candidates.get(i).position.row][candidates.get(i).position.col] = myMark;
			writeMark(candidates.get(i).position, myMark);

			// search for best move
			int candScore = 0;
			try {
				// The depth starts at a random value from 0 to maxDepth - 1, giving each candidate
				// between 1 and maxDepth further plies. maxDepth must be positive; otherwise
				// nextInt throws and the catch leaves candScore at 0.
				candScore = searchMin(bd, candidates.get(i), alpha, beta, random.nextInt(maxDepth));
			} catch (Exception e) {
				Log.i("play", "loi" + e.toString());
			}
			/**
			 * ---------------2--------------------- ->>> nước đánh nào đẻ min
			 * lớn nhất thì đánh
			 */
			if (bestScore < candScore) {
				bestCandidates.clear();
				bestCandidates.add(candidates.get(i));
				bestScore = candScore;
			} else if (bestScore == candScore) {
				bestCandidates.add(candidates.get(i));
			}
			bd.grid[candidates.get(i).position.row][candidates.get(i).position.col] = ' ';
			writeMark(candidates.get(i).position, ' ');
		}
		// Ties are broken at random; with candidateCount 0 the list stays empty and nextInt(0)
		// throws.
		int choice = random.nextInt(bestCandidates.size());
		// The chosen move stays in lineText for the next call, while bd is dropped.
		writeMark(bestCandidates.get(choice).position, myMark);
		logTime("BeginSolve-2-");
		return bestCandidates.get(choice).position;
	}

	/**
	 * Rebuilds lineText with mark at each offset of p, one offset per line through p. s counts
	 * characters including each ';', and left marks where the unchanged text resumes, so these
	 * loops must match initLineText's exactly. Example on a 10 x 10 board: p = (0, 2) is offset 2
	 * in the first row line and offset 10 * 11 + 2 * 11 = 132 in the column lines.
	 */
	private int writeMark(Point p, char mark) {
		markTime("Eval-1-");

		String lt = "";
		int left = 0, s = 0;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				if (i == p.row && j == p.col) {
					lt += lineText.substring(left, s) + mark;
					left = s + 1;
				}
				s++;
			}
			s++;
		}
		for (int i = 0; i < cols; i++) {
			for (int j = 0; j < rows; j++) {
				if (j == p.row && i == p.col) {
					lt += lineText.substring(left, s) + mark;
					left = s + 1;
				}
				s++;
			}
			s++;
		}
		for (int i = cols - rows; i < cols - 4; i++) {
			for (int j = 0; j < rows - i + (cols - rows); j++) {
				if (j == p.row && j + i == p.col) {
					lt += lineText.substring(left, s) + mark;
					left = s + 1;
				}
				s++;
			}
			s++;
		}
		for (int i = rows - 5; i > 0; i--) {
			for (int j = 0; j < rows - i; j++) {
				if (j + i == p.row && j == p.col) {
					lt += lineText.substring(left, s) + mark;
					left = s + 1;
				}
				s++;
			}
			s++;
		}
		for (int i = 0; i < cols - rows; i++) {
			for (int j = 0; j < rows; j++) {
				if (j == p.row && j + i == p.col) {
					lt += lineText.substring(left, s) + mark;
					left = s + 1;
				}
				s++;
			}
			s++;
		}
		for (int i = 4; i < rows; i++) {
			for (int j = 0; j <= i; j++) {
				if (i - j == p.row && j == p.col) {
					lt += lineText.substring(left, s) + mark;
					left = s + 1;
				}
				s++;
			}
			s++;
		}
		for (int i = cols - 5; i > cols - rows; i--) {
			for (int j = rows - 1; j >= i - (cols - rows); j--) {
				if (j == p.row && rows + i - j - 1 == p.col) {
					lt += lineText.substring(left, s) + mark;
					left = s + 1;
				}
				s++;
			}
			s++;
		}
		for (int i = rows; i < cols; i++) {
			for (int j = 0; j < rows; j++) {
				if (j == p.row && i - j == p.col) {
					lt += lineText.substring(left, s) + mark;
					left = s + 1;
				}
				s++;
			}
			s++;
		}
		lt += lineText.substring(left, s);

		lineText = lt;
		markTime("Eval-3-");
		return 0;
	}

	/**
	 * Scores lineText from myMark's side: for each pattern k, patternWeights[k] times the side's
	 * own matches minus the opponent's matches. Example for 'x': a single row reading ' xxx '
	 * gives 12, and an opponent open four elsewhere makes it 12 - 3000 = -2988.
	 */
	private int evaluate() {
		markTime("EvalToMark-1-");
		int evalScore = 0;
		for (int k = 0; k < xPatterns.length; k++) {
			if (myMark == 'o') {
				evalScore += (patternWeights[k] * countMatches(lineText,
						oPatterns[k])) - (patternWeights[k] * countMatches(lineText,
						xPatterns[k]));
			} else {
				evalScore += (patternWeights[k] * countMatches(lineText,
						xPatterns[k])) - (patternWeights[k] * countMatches(lineText,
						oPatterns[k]));
			}
		}
		markTime("EvalToMark-2-");
		return evalScore;
	}
}
