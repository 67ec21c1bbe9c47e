package com.obvevio.carosonl.engine;

/**
 * Board stores a grid of chars: a space for an empty cell, 'o' and 'x' for the players.
 */
public class Board {
	public boolean initialized;
	public char[][] grid;
	public int size;
	private int cols;
	private int rows;
	private int[] dirRow = new int[] { 0, 1, -1, 1, 0, -1, 1, -1 };
	private int[] dirCol = new int[] { 1, 0, 1, 1, -1, 0, -1, -1 };

	/**
	 * Both start at (-1, -1), a position that isInBounds rejects on any board.
	 */
	public Point lastStep = new Point(-1, -1);
	public Point bestStep = new Point(-1, -1);
	
	private boolean humanFirst;
	
	//gets the value of cols
	public int getCols() {
		return cols;
	}
    
	//gets the value of rows
	public int getRows() {
		return rows;
	}

	//this is a constructor for Board class	
	public Board() {
		this(14, 14, false);
	}
	
	//this is another constructor for Board class
	public Board(int n, int m, Boolean hf) {
		humanFirst = hf;
		initBoard(n, m);
	}
	
	//initializes the board
	private void initBoard(int n, int m) {
		initialized = true;
		size = n;
		rows = n;
		cols = m;
		grid = new char[rows][cols]; // init board
		for (int i = 0; i < n; ++i) {
			for (int j = 0; j < m; ++j) {
				grid[i][j] = ' '; // " " represents an empty space in the
									// board. "o" represents an O player and "x"
									// represents an X player.
			}
		}
	}
    
	//checks if a position is within the board
	public boolean isInBounds(int i, int j) {
		return i >= 0 && j >= 0 && i < size && j < cols;
	}
    
}
