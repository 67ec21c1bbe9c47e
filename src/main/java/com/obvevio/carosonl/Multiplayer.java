package com.obvevio.carosonl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obvevio.carosonl.audio.SoundPlayer;
import com.obvevio.carosonl.data.FileStorage;

/**
 * Two-player setup screen. It starts Game with type "multiplayer" and level 0, and shows the
 * multiplayer history.
 */
public class Multiplayer extends Activity {


	
	/* CREATE DIALOG FOR SHOWING HISTORY WITH ".dat" FILE
     * Dialog is to show the history of multiplayer mode*/
	final void showHistory()
	{
		final Dialog dialog = new Dialog(Multiplayer.this);// Init Dialog
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// No title
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.history_list);//set Layout resource
		
		TextView txtTitle = (TextView)dialog.findViewById(R.id.txtTitle);//get text view and set text
		txtTitle.setText("History");
		
		//List View show the history of multiplayer mode
		final ListView listView = (ListView)dialog.findViewById(R.id.List);
		String[] histories = null;//s trings of historys
		String[] dates = null;//string of dates
		try
		{
			// Records are stored as summary$score@date#, one after another.
			String data = (String)FileStorage.loadObject(getApplicationContext(), "multiplayer.dat");//get the data
			Log.i("data", data);
			int currentIndex = 0, nextIndex=0, times=0;// the current and next # index; times counts the items
			// The first pass counts the # separators to size the arrays. Data "s1$1@d1#s2$-1@d2#"
			// gives times 2, and an empty string gives 0. The search starts from index 1, so a #
			// at index 0 is not counted.
			while(currentIndex >= 0)// while index >= 0
			{
				currentIndex++;
				currentIndex = data.indexOf("#", currentIndex);//Đếm được số lượng time ---- index = vị trí current # đầu tiên 
				if(currentIndex>0)
				{
					times++;//tăng lượt lên 1 cho mỗi lần đếm được # trong file (note: time++)
				}
			}
			
			histories = new String[times];//khởi tạo một chuỗi gồm số lượng là times //And init history 
			dates = new String[times];// init dates with the same size
			int[] score = new int[times];
			int tempTime = 0;
			// items start at the beginning of the data
			currentIndex = 0;
			// The second pass cuts the data at each #. The example above yields "s1$1@d1" and
			// "s2$-1@d2". Each item is split at its first $ and first @.
			while(nextIndex >= 0)
			{
				nextIndex++;
				nextIndex = data.indexOf("#", nextIndex);//vị trí # tiếp theo vòng lặp sau
				if(nextIndex>0)
				{
					String item = data.substring(currentIndex, nextIndex);//item lấy từ vị trí index = current đén vị trí index = next
					Log.i("item", item);
					histories[tempTime] = item.substring(0, item.indexOf("$"));//lấy history trong item $
					Log.i("name", item.substring(0, item.indexOf("$")));// --> Lấy ra string lịch sử đấu
					Log.i("score", item.substring(item.indexOf("$")+1, item.indexOf("@")));
					// A non-numeric score field throws here and sends control to the catch below.
					score[tempTime] = Integer.parseInt(item.substring(item.indexOf("$")+1, item.indexOf("@")));//GET điểm số
							
					dates[tempTime] = item.substring(item.indexOf("@")+1);//GET date string from "@" to end of item
					Log.i("date", item.substring(item.indexOf("@")+1));
					// The next item begins just after the # that ended this one.
					currentIndex = nextIndex+1;
					tempTime++;
				}
			}
		}
		catch (Exception e) 
		{
			// Any failure while loading or parsing clears the stored history and shows an empty
			// list.
			FileStorage.saveObject(getApplicationContext(), "multiplayer.dat", "");
			histories = null;
			dates = null;
		}
	
		//Customize the list view which will be show on the screen
		final MultiplayerHistoryAdapter hisAdapter = new MultiplayerHistoryAdapter(this, histories, dates);
		listView.setAdapter(hisAdapter);
		Button btnClose = (Button)dialog.findViewById(R.id.close);
		Button btnClear = (Button)dialog.findViewById(R.id.clear);
		
		btnClose.setText("Close");//UI: text close
		btnClose.setOnClickListener(new View.OnClickListener() {//UI:action on close button
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		btnClear.setText("Clear");//UI: text clear
		btnClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing swaps in an adapter with no data and empties the stored file.
				MultiplayerHistoryAdapter hisAdapter2 = new MultiplayerHistoryAdapter(Multiplayer.this, null, null);//set history adapter and dates to null
				listView.setAdapter(hisAdapter2);
				FileStorage.saveObject(getApplicationContext(), "multiplayer.dat", "");
			}
		});
		
		//Format the layout for the dialog
		WindowManager.LayoutParams lpNew = new WindowManager.LayoutParams();
		lpNew.copyFrom(dialog.getWindow().getAttributes());
		lpNew.width = WindowManager.LayoutParams.MATCH_PARENT;
		lpNew.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.show();//Show the dialog up
		dialog.getWindow().setAttributes(lpNew);

	}
	SoundPlayer clickSound;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    	        super.onConfigurationChanged(newConfig);
	    	        
	}
	/* ON CREATE FUNCTION */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,                              
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
    	// Created before the listeners below, because they all play it.
    	clickSound = new SoundPlayer(getApplicationContext(), R.raw.sound_click);
        setContentView(R.layout.multiplayer);//set Layout CONTENT ---> layout/multiplayer.xml
        final EditText xNameInput = (EditText)findViewById(R.id.txtxname);
        final EditText oNameInput = (EditText)findViewById(R.id.txtoname);
        final RadioButton xFirstButton = (RadioButton)findViewById(R.id.xfirst);
        final RadioButton oFirstButton = (RadioButton)findViewById(R.id.ofirst);
        
        /* XFIRST RADIO BUTTON --> KHI chọn XFirsst ---> OFIRST = FALSE*/
        
        xFirstButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()	
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Each radio listener unchecks the other button, so at most one of the two stays
				// checked.
				if(isChecked)
				{
					oFirstButton.setChecked(false);//Neu Chon xfirst roi ---> Chon o = false
					if(Option.moveMusic)
					{
						clickSound.play();//chay nhac khi check out
					}
				}
			}
		});
        
        oFirstButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				if(isChecked)
				{
					xFirstButton.setChecked(false);//Neu chon o first roi ---> x = false
					if(Option.moveMusic)
					{
						clickSound.play();
					}
				}
			}
		});
        
        xNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					if(Option.moveMusic)
					{
						clickSound.play();
					}
				}
			}
		});
        
        oNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					if(Option.moveMusic)
					{
						clickSound.play();
					}
				}
			}
		});
        
        
        //Sau khi Nhap thong tin ---> START GAME ---> RUN THIS 
        Button btnStart = (Button)findViewById(R.id.cmdok);
		btnStart.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0) 
			{
				Intent intent = new Intent(Multiplayer.this, Game.class);	        
				intent.putExtra("level", 0);
				intent.putExtra("type", "multiplayer");
				// An empty name falls back to Player1 for X and Player2 for O. Game compares the
				// winner against these exact strings.
				if(xNameInput.getText().toString() != null && !xNameInput.getText().toString().equals(""))
				{
					intent.putExtra("playerXname", xNameInput.getText().toString());//Lấy tên player X 
				}
				else 
				{
					intent.putExtra("playerXname", "Player1");//không nhập tên player X ---> mặc định "Player1"
				}
				if(oNameInput.getText().toString() != null && !oNameInput.getText().toString().equals(""))
				{
					intent.putExtra("playerOname", oNameInput.getText().toString());//sau kho nhập OPlayer name ---> RUN this lay Oplayer name
				}
				else
				{
					intent.putExtra("playerOname", "Player2");
				}
				// Value 1 means X moves first. Any other state, including neither button checked,
				// sends 0.
				if(xFirstButton.isChecked())
				{ 
					intent.putExtra("first", 1);
				}
				else
				{
					intent.putExtra("first", 0);
				}
				
				startActivity(intent);//Run game with running information here
			}
		});
		
		/*CLICK THIS BUTTTON FOR SHOWING THE history of Multiplayer hang đôi --> run SHOWHISTORY function*/
		Button btnHistory = (Button)findViewById(R.id.history);
		btnHistory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showHistory();
			}
		});
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
