package com.obvevio.carosonl.engine;

public class Point {
	public int row, col; // row and column

	//this is a constructor for Point class
	public Point() {
	}
	
	//this is another constructor for Point class
	public Point(int _row, int _col) {
		row = _row;
		col = _col;
	}

	//this method sets the values of row and col
	public void set(int _row, int _col) {
		row = _row;
		col = _col;
	}
	
	//this method copies row and col from another Point object
	public void copyFrom(Point p) {
		row = p.row;
		col = p.col;
	}
}
