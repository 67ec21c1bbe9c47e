package com.obvevio.carosonl.board;

public class StatusEnum {

	public enum Status {
		//these are the game status
		empty(-3), playerX(-2), playerXWin(0), playerO(1), playerOWin(2);

		private int value;

		//this is the constructor for the enum Status
		Status(int value) {
			this.value = value;
		}
	    
		//this method returns the int value of Status
		public int getValue() {
			return value;
		}
	    
		//this method returns the Status with the given value, or empty if there is none
		public static Status fromInt(int pos) {
			for (Status p : Status.values()) {
				if (p.getValue() == pos)
					return p;
			}
			// Any unknown value, e.g. 5, maps to empty, so it cannot be told from a real empty.
			return Status.empty;
		}

	}
}
