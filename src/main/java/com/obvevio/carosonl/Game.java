/*
 * Game screen: it reads the player names, mode, level and first mover from the intent extras, sets
 * up the GameBoard view, and plays sounds from the board's callbacks when the Option flags allow.
 * When the board reports a winner, showWinDialog counts that round once and, in single-player,
 * adds the level to the score. Back opens showQuitDialog, which saves the score and adds a history
 * record before finishing. The wake lock and background music follow onResume and onPause, and all
 * four sounds are freed in onDestroy.
 */
package com.obvevio.carosonl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obvevio.carosonl.board.GameBoard;
import com.obvevio.carosonl.callback.ActionListener;
import com.obvevio.carosonl.callback.StringListener;
import com.obvevio.carosonl.audio.SoundPlayer;
import com.obvevio.carosonl.data.FileStorage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Game extends Activity{
	public PowerManager.WakeLock wakeLock;
	//Sound	
	SoundPlayer xSound;
	SoundPlayer oSound;
	SoundPlayer winSound;
	SoundPlayer bgMusic;

	/**
	 * Win counts for this screen's session, zeroed in onCreate and shown in both dialogs.
	 */
	int xWins;
	int oWins;
    String summary;
    /**
     * The level extra, also passed to the board as its depth and added to score for each
     * single-player win by the player's side.
     */
    int level;
    /**
     * Running single-player total: loaded from score.dat in onCreate, raised in showWinDialog and
     * written back on quit.
     */
    int score=0;
	String gameType,playerXName,playerOName;
    /**
     * scorePending is true while the current round's win is still uncounted, so a second
     * showWinDialog call before New game does not count it again; playerIsX tells which side the
     * player holds.
     */
    boolean scorePending,playerIsX;
    
    /**
     * Uses the application context, so the sounds do not hold a reference to this activity.
     */
    private SoundPlayer createSound(int resId) {
		return new SoundPlayer(getApplicationContext(), resId);
	}
    private void showWinDialog(final String winner)
    {
    	final Dialog dialog = new Dialog(Game.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog);
		
		TextView txtTitle = (TextView)dialog.findViewById(R.id.txtTitle);
		txtTitle.setText(winner+" WIN !!!");
		
		TextView txtSubTitle = (TextView)dialog.findViewById(R.id.txtInfo);
		// Example: level 3, playerIsX true, X wins and score is 5: xWins goes up by 1 and score
		// becomes 8; had O won, only oWins would change.
		if(scorePending)
		{
			if(winner.equals(playerXName))
			{
				xWins++;
				if(playerIsX)
				{
					score+=level;
				}
			}
			else
			{
				oWins++;
				if(!playerIsX)
				{
					score+=level;
				}
			}
			scorePending = false;
		}
		// Summary is HTML for Html.fromHtml, e.g. "Player1 <b>2</b> - <b>1</b> Player2", with the
		// score line added in single-player.
		summary = playerXName+" <b>"+xWins+"</b> - <b>"+oWins+"</b> "+playerOName;
		if(gameType.equals("singleplayer"))
		{
			Log.i("Game", "add score: "+score);
			summary+="<br><br> Your score: <b>"+score+"</b>";
		}
		txtSubTitle.setText(Html.fromHtml(summary));
		
		Button btnOK = (Button)dialog.findViewById(R.id.btnOK);
		Button btnCancel = (Button)dialog.findViewById(R.id.btnCancel);


		btnCancel.setText("Cancel");
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});

		btnOK.setText("New game");
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) 
			{
					// Re-arms counting first, then restores the first mover from the original
					// extras and clears the board through the static GameBoard.instance.
					scorePending = true;
					dialog.dismiss();
					
	                Bundle extras = getIntent().getExtras();
	                int player = extras.getInt("first");
					GameBoard.instance.setTurn(player);
					GameBoard.instance.resetBoard();
					reset();
			}
		});
		dialog.setCancelable(true);
		// Copies the window's current attributes and changes only the size; they are applied after
		// show().
		WindowManager.LayoutParams lpNew = new WindowManager.LayoutParams();
		lpNew.copyFrom(dialog.getWindow().getAttributes());
		lpNew.width = WindowManager.LayoutParams.MATCH_PARENT;
		lpNew.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.show();
		dialog.getWindow().setAttributes(lpNew);	
    }
    private void showQuitDialog()
    {
    	final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog);
		
		TextView txtTitle = (TextView)dialog.findViewById(R.id.txtTitle);
		txtTitle.setText(R.string.quit_game);
		
		TextView txtSubTitle = (TextView)dialog.findViewById(R.id.txtInfo);
		txtSubTitle.setText(R.string.confirm_quit);
		
		Button btnOK = (Button)dialog.findViewById(R.id.btnOK);
		Button btnCancel = (Button)dialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
		
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if(Option.bgMusic)
				{
					bgMusic.stop();
				}
				// Nothing is saved when no round was won in this session.
				if(xWins != 0 || oWins != 0)
				{
					if(gameType.equals("singleplayer"))
					{
						// The score is stored as a string, which onCreate parses back.
						FileStorage.saveObject(getApplicationContext(), "score.dat", String.valueOf(score));
						Log.i("Game", "save score: "+score);
					}
					// The pattern starts with a space, so the stored date text does too.
					SimpleDateFormat df = new SimpleDateFormat(" HH:mm:ss dd-MM-yyyy");
					String today = df.format(new Date());
					// Net result from the player's side in single-player (player is O, xWins 1,
					// oWins 3 gives 2); in multiplayer it is always X wins minus O wins.
					int tempscore = 0;
					if(gameType.equals("singleplayer"))
					{
						if(!playerIsX)
						{
							tempscore = oWins-xWins;
						}
						else
						{
							tempscore = xWins-oWins;
						}
					}
					else
					{
						tempscore = xWins-oWins;
					}
					summary = playerXName+" <b>"+xWins+"</b> - <b>"+oWins+"</b> "+playerOName;
					String temphis = "";
					try
					{
						// Record format is summary$net@date#, and the new record goes in front of
						// the saved text, so the newest comes first; if loading or saving throws
						// (e.g. no file yet), only the new record is written.
						temphis = (String)FileStorage.loadObject(getApplicationContext(), gameType+".dat");
						FileStorage.saveObject(getApplicationContext(), gameType+".dat", summary+"$"+tempscore+"@"+today+"#"+temphis);
					}
					catch(Exception e)
					{
						FileStorage.saveObject(getApplicationContext(), gameType+".dat", summary+"$"+tempscore+"@"+today+"#");
					}
				}
				// finish() runs before reset(); the screen closes whether or not anything was
				// saved.
				finish();
				reset();
			}
		});
		WindowManager.LayoutParams lpNew = new WindowManager.LayoutParams();
		lpNew.copyFrom(dialog.getWindow().getAttributes());
		lpNew.width = WindowManager.LayoutParams.MATCH_PARENT;
		lpNew.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.show();
		dialog.getWindow().setAttributes(lpNew);
    }
    public void reset()
    {
    	
    }
    /**
     * All extras are read before the board is set up; XorO defaults to true when absent.
     */
    @Override    
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maingame);

        xSound = createSound(R.raw.x);
		     oSound = createSound(R.raw.o);
		   winSound = createSound(R.raw.win);
 	     bgMusic = createSound(R.raw.bgmusic);

        Bundle extras = getIntent().getExtras();
        playerIsX = extras.getBoolean("XorO",true);
        GameBoard main_game = (GameBoard) findViewById(R.id.main_game);

             playerXName = extras.getString("playerXname");
             playerOName = extras.getString("playerOname");
            gameType = extras.getString("type");
            level = extras.getInt("level");
            
            main_game.setType(gameType);
            main_game.setPlayerXName(playerXName);
			main_game.setPlayerOName(playerOName);
			main_game.setDepth(level);
			main_game.setTurn(extras.getInt("first"));
			main_game.setPlayerIsX(playerIsX);
			
			main_game.setOnFinishListener(new StringListener() {
				
				@Override
				public void onResult(String message) {
					if(Option.moveMusic)
					{
						winSound.play();
					}
					showWinDialog(message);
				}
			});
			
			// The board's confirm callback plays the O sound and its cancel callback the X sound,
			// each only when Option.moveMusic is on.
			main_game.setOnMusicListener(new ActionListener() {
				
				@Override
				public void onConfirm() {
					if(Option.moveMusic)
					{
						oSound.play();
					}
				}
				
				@Override
				public void onCancel() {
					if(Option.moveMusic)
					{
						xSound.play();
					}
				}
			});
			if(Option.bgMusic)
			{
				bgMusic.setLooping(true);
				bgMusic.play();
			}
			// Called after the type, names, depth, first turn and side have been set on the board.
			main_game.initAiPlayer();	
			scorePending = true;
			oWins = 0;xWins = 0;
			final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// Created here but acquired in onResume and released in onPause, so it is held only
			// while the screen is in front.
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "LVGame");
			
			if(gameType.equals("singleplayer"))
			{
				try
				{
					// If score.dat is missing or cannot be parsed, the exception is logged and
					// score keeps its current value (0 from the field initializer on a fresh
					// start).
					score = Integer.parseInt((String)FileStorage.loadObject(getApplicationContext(), "score.dat"));
					Log.i("Game", "read score: "+score);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		menu.add("Option");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	//HANDLE THE KEY EVENT OF DEVICE
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			showQuitDialog();
			// Handled here, so the default Back handling does not close the game before the dialog
			// is answered.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Any menu item opens the Option screen; only one item, "Option", is added.
		startActivity(new Intent(this, Option.class));
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		wakeLock.release();
		// onResume starts the music again when Option.bgMusic is on.
		bgMusic.pause();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Frees all four players; none of them is used after this.
		xSound.release();
		oSound.release();
		winSound.release();
		bgMusic.release();
	}

	@Override
	protected void onResume() 
	{

		super.onResume();
		wakeLock.acquire();
		// Brings the music in line with Option.bgMusic, which may have changed on the Option
		// screen, starting it looped only if it is not already playing.
		if(!Option.bgMusic)
		{
			if (bgMusic.isPlaying())
			{
				bgMusic.pause();
			}
		}
		else
		{
			if(!bgMusic.isPlaying())
			{
				bgMusic.setLooping(true);
				bgMusic.play();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
	}
}
