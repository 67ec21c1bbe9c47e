package com.obvevio.carosonl.engine;

public class Move {
	public Point position;
	public int score;

	//this is the constructor for the Move class
	public Move(Point p, int _score) {
		// Keeps its own copy, so later changes to p do not move this Move.
		position = new Point();
		position.row = p.row;
		position.col = p.col;
		score = _score;
	}
}
