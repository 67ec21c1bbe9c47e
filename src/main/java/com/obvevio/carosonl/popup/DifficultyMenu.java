/*
 * Shows a white popup that lists the added items' titles as black text rows, one row per item in
 * the order the items were added, and drops it down under an anchor view. A tap on a row calls the
 * selection listener with that row's index and the item's id, then dismisses the popup. show()
 * builds a new row list from the current items each time it runs.
 */
package com.obvevio.carosonl.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class DifficultyMenu extends BasePopup
    {
	private ArrayList<PopupMenuItem> items=new ArrayList<PopupMenuItem>();
	private SelectionListener selectionListener;

	public DifficultyMenu(Context context)
	    {
		super(context);
		background=new ColorDrawable(Color.WHITE);
	    }

	public void addItem(PopupMenuItem item)
	    {
		items.add(item);
	    }

	public void setSelectionListener(SelectionListener listener)
	    {
		selectionListener=listener;
	    }

	/**
	 * Lists the items' titles below the anchor. Choosing one reports its position and id, then
	 * closes the popup.
	 */
	public void show(View anchor)
	    {
		LinearLayout list=new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		for(int i=0;i<items.size();i++)
		    {
			// Copied to a final local so that each click listener keeps its own row index rather
			// than the loop variable.
			final int position=i;
			final PopupMenuItem item=items.get(i);
			TextView row=new TextView(context);
			row.setText(item.getTitle());
			row.setTextColor(Color.BLACK);
			row.setPadding(24,16,24,16);
			row.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v)
					    {
						selectionListener.onSelect(DifficultyMenu.this,position,item.getItemId());
						dismiss();
					    }
				    });
			list.addView(row);
		    }
		setContentView(list);
		show();
		popupWindow.showAsDropDown(anchor);
	    }
    }
