/*
 * Holds one popup menu entry: an id, a title and an optional icon, all set through the
 * three-argument constructor that the shorter ones call with null. DifficultyMenu reads the id and
 * the title when it builds a row and when the row is tapped.
 */
package com.obvevio.carosonl.popup;

import android.graphics.drawable.Drawable;

public class PopupMenuItem
    {
	/**
	 * -1 means the item has no id. The no-argument constructor uses it.
	 */
	private int itemId=-1;
	private String title;
	private Drawable icon;
	private boolean checked;

	public PopupMenuItem()
	    {
		this(-1,null,null);
	    }

	public PopupMenuItem(int id,String title)
	    {
		this(id,title,null);
	    }

	/**
	 * Title and icon may be null.
	 */
	public PopupMenuItem(int id,String title,Drawable icon)
	    {
		this.title=title;
		this.icon=icon;
		this.itemId=id;
	    }

	public int getItemId()
	    {
		return itemId;
	    }

	public String getTitle()
	    {
		return title;
	    }

	public boolean isChecked()
	    {
		return checked;
	    }
    }
