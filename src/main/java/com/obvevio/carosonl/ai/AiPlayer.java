/*
 * Mirrors the game's cell grid as a character board of 'x', 'o' and ' ' and asks an alpha-beta
 * solver for replies. The constructor copies every cell once, and applyMove keeps that board
 * current: it either places a mark on an empty cell or, for an occupied one, copies the cell's
 * status and then places the square the solver chooses.
 */
package com.obvevio.carosonl.ai;

import com.obvevio.carosonl.engine.AlphaBetaSolver;
import com.obvevio.carosonl.engine.Board;
import com.obvevio.carosonl.engine.Point;
import com.obvevio.carosonl.board.Cell;
import com.obvevio.carosonl.board.StatusEnum.Status;

public class AiPlayer {

	AlphaBetaSolver	solver;
	Board			board;

	private int		rows, cols;
	private boolean	fullSearch;

	public AiPlayer() {
	}

	public AiPlayer(Cell[][] cells, int level, int candidateCount) {
		rows = cells.length;
		cols = cells[0].length;
		// createSolver reads rows and cols, so they are set first; fullSearch is still false at
		// this point.
		createSolver(level, candidateCount);
		board = new Board(cells.length, cells[0].length, false);
		for (int i = 0; i < cells.length; i++)
			for (int j = 0; j < cells[0].length; j++) {
				board.grid[i][j] = statusToChar(cells[i][j].getStatus());
			}
	}

	/**
	 * Chuyen StatusEnum.Status thanh ki tu
	 */
	public char statusToChar(Status stt) {
		// Any status other than the three listed also becomes ' '.
		char c = ' ';
		if (stt == Status.playerX) {
			c = 'x';
		} else if (stt == Status.playerO) {
			c = 'o';
		} else if (stt == Status.empty) {
			c = ' ';
		}
		return c;
	}

	/**
	 * Tim diem se danh
	 */
	public Point solveFor(char mark) {
		return solver.solve(board, mark);
	}

	/**
	 * ghi nuoc om vao ban co
	 */
	public Point applyMove(Cell cell, char mark) {
		int x = cell.getRow();
		int y = cell.getCol();
		Point p;
		if (cell.getStatus() == Status.empty) {
			p = new Point(x, y);
			board.grid[x][y] = mark;
		} else {
			board.grid[x][y] = statusToChar(cell.getStatus());
			p = solveFor(mark);
			board.grid[p.row][p.col] = mark;
		}
		return p;
	}

	/**
	 * Khoi tao engine
	 */
	public void createSolver(int level, int candidateCount) {
		solver = new AlphaBetaSolver(rows, cols, level, fullSearch, candidateCount);
	}
}
