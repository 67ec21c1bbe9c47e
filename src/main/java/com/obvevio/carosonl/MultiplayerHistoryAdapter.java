/*
 * Backs a ListView of multiplayer history with two parallel arrays, where row n shows rank n+1,
 * the name rendered as HTML, and the date, inflated from history_item through the Multiplayer
 * activity's inflater. When names is null or empty, getCount reports one row and getView turns it
 * into a black "No history" label with no rank, date or background. Each call fills views passed
 * back for reuse.
 */
package com.obvevio.carosonl;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class MultiplayerHistoryAdapter extends BaseAdapter {
	String[] names;
	String[] dates;
	final Multiplayer multiplayer;

	public MultiplayerHistoryAdapter(Multiplayer multiplayer, String[] names, String[] dates) {
		this.multiplayer = multiplayer;
		this.names = names;
		this.dates = dates;
	}

	@Override
	public int getCount() {
		 // With no record the list still has one row, the "No history" placeholder, never zero rows.
		 if(names == null || names.length == 0)
			 return 1;
		 
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = multiplayer.getLayoutInflater().inflate(R.layout.history_item, null);
		}
		TextView txt_rank = (TextView) view.findViewById(R.id.txt_rank);
		
		TextView txt_Name = (TextView) view.findViewById(R.id.txt_Name);
		TextView txt_Date = (TextView) view.findViewById(R.id.txt_date);
		
		if(names != null && names.length != 0){
			// A reused row may come from the placeholder branch, which hid the rank.
			txt_rank.setVisibility(View.VISIBLE);
			txt_Name.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.bg);
			txt_rank.setText((position+1)+" ");
			txt_Name.setText(Html.fromHtml(names[position]));
			
			// Read at the same index as names, so dates needs at least as many entries.
			txt_Date.setText(dates[position]);
			
		}else{
			txt_Name.setText("No history");
			txt_Name.setTextColor(Color.BLACK);
			txt_Date.setVisibility(View.GONE);
			txt_rank.setVisibility(View.GONE);
			view.setBackgroundDrawable(null);
			
		}
		return view;
	}

}
