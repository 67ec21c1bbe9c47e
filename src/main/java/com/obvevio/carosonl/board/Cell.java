package com.obvevio.carosonl.board;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obvevio.carosonl.R;
import com.obvevio.carosonl.board.StatusEnum.Status;

public class Cell extends ImageView {
	private Status status;
	private int row;
	private int col;
	public int highlighted = 0;
	
	private int cellWidth = 0;
	private int cellHeight = 0;

	//this method gets the height of a cell 
	public int getCellHeight() {
		return cellHeight;
	}

	//gets the width of a cell
	public int getCellWidth() {
		return cellWidth;
	}

	//gets the column that a cell is in
	public int getCol() {
		return col;
	}

	//this method gets the row that a cell is in
	public int getRow() {
		return row;
	}
        
	//gets the status of a cell, playerX for example
	public Status getStatus() {
		return status;
	}
     
	//this is the constructor for Cell class
	public Cell(Context context, AttributeSet attrs) {
		super(context, attrs);
		status = Status.empty;
	}

	//this is another constructor for the Cell class
	public Cell(Context context) {
		// This leaves status null. onDraw switches on it, so setStatus must be called before the
		// first draw, as createCells does.
		super(context);
	}

	@Override
	//overrides the onDraw method, this method sets the pictures of X and O depending on the status
	//the field picture is set for an empty cell
	//cal is shown on an empty cell marked by changeToCalculate
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The selected cell is skipped so the x_cur or o_cur picture from changeToCurrentSelect
		// stays.
		if (this != GameBoard.selectedCell) {
			switch (status) {
			case empty:	
				setBackgroundResource(R.drawable.field);
				// cal shows only while the cell is empty; once marked, the player's picture
				// replaces it.
				if(highlighted==1){
					setBackgroundResource(R.drawable.cal);
				}
				break;
			case playerX: {
				setBackgroundResource(R.drawable.x);
				break;
			}
			case playerXWin:
				setBackgroundResource(R.drawable.x_win);
				break;
			case playerO: {
				setBackgroundResource(R.drawable.o);
				break;
			}
			case playerOWin:
				setBackgroundResource(R.drawable.o_win);
				break;
			default: {
			}
			}
		}
	}

	//this method sets the column of a cell
	public void setCol(int col) {
		this.col = col;
	}

	//this method sets the row of a cell
	public void setRow(int row) {
		this.row = row;
	}

	//this method changes the status of a cell
	public void setStatus(Status status) {
		this.status = status;
	}
	
	
	//this method changes a cell to calculate status
	public void changeToCalculate() {
		setBackgroundResource(R.drawable.cal);
		
		// The flag keeps cal across redraws, which would otherwise reset an empty cell to field.
		highlighted=1;
	}
	
	public void changeToCurrentSelect(){
		Cell oldCell = GameBoard.selectedCell;
		
		// The selection moves before both invalidates, so the old cell redraws its normal picture
		// and this one is skipped.
		GameBoard.selectedCell = this;
		
		if(status==Status.playerX){
			setBackgroundResource(R.drawable.x_cur);
		}
		else if(status==Status.playerO){
			setBackgroundResource(R.drawable.o_cur);
		}
		
		invalidate();
		if(oldCell!=null){
			oldCell.invalidate();
		}
	}
}
