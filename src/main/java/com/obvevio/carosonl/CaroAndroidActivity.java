/*
 * Main menu screen: it makes the window full screen with no title, sets the button panel's padding
 * and background by orientation, and starts the ad calls. Clicks reach onClick, which opens the
 * single-player, multiplayer or option screen, or calls exitApp; the Back key also goes to
 * exitApp.
 */
package com.obvevio.carosonl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.imads.gengine.control.ControlAllAds;
import com.imads.gengine.control.TJInterface;

public class CaroAndroidActivity extends Activity implements View.OnClickListener,TJInterface{
	private AlertDialog.Builder mDialog;
	LinearLayout llOption;
	/**
	 * Screen size in pixels, read in onCreate and again on each configuration change, and used
	 * only to compute the llOption padding.
	 */
	int width,height;
    /**
     * Creates the ControlAllAds instance with this activity, then makes the static calls that show
     * the banner at the bottom, the in-app popup and the shortcut, and start the ad service with
     * the application context.
     */
    public void setupAds()
    {
    	new ControlAllAds(this, CaroAndroidActivity.this);    	
    	ControlAllAds.showBanner();
    	ControlAllAds.setLayoutBanner("BOTTOM");
    	ControlAllAds.showPopupInApp();
    	ControlAllAds.showShortCut();
    	ControlAllAds.startServiceAds(getApplicationContext());
    }
    
	@Override
	public void onFail() 
	{
		
	}
	@Override
	public void onSuccess(int status) 
	{
		
	}
	/**
	 * Exit goes only through ControlAllAds.showExitApp; this method does not call finish itself.
	 */
	private void exitApp()
	{

    	ControlAllAds.showExitApp();
	}
	@Override
	public void onClick(View v) 
	{
        // Dispatches on the clicked view's id; each of the four buttons wired in onCreate maps to
        // one case, and any other id does nothing.
        switch(v.getId())
		{
		case R.id.singleplayer:
			       Intent intent1 = new Intent(this, SinglePlayer.class);
				   startActivity(intent1);
		           break;
		case R.id.multiplayer:
			   Intent intent2 = new Intent(this, Multiplayer.class);
			   startActivity(intent2);
	           break;
		case R.id.option:
			   Intent intent3 = new Intent(this, Option.class);
			   startActivity(intent3);
	           break;
		case R.id.exitgame: 
			   exitApp();
	           break; 
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    	        super.onConfigurationChanged(newConfig);
	    	        
	    	        // Checks the orientation of the screen
	    	        Display display = getWindowManager().getDefaultDisplay(); 
	    	        width = display.getWidth();  // deprecated
	    	        height = display.getHeight();  // deprecated   	        
	    	        
	    	        // Portrait example: width 720 and height 1280 give side padding 90 and top
	    	        // padding 213 (integer division); landscape with width 1280 gives side padding
	    	        // 320 and no top padding.
	    	        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) 
	    	        {
	    	            llOption.setPadding(width / 8,height/6, width/8,0);
	    	            llOption.setBackgroundResource(R.drawable.splash1);
	    	        }
	    	        else
	    	        {
	    	            llOption.setPadding(width / 4,0, width/4,0);
	    	            llOption.setBackgroundResource(R.drawable.splash2);
	    	        }
	}
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,                              
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Display display = getWindowManager().getDefaultDisplay(); 
        width = display.getWidth();  // deprecated
        height = display.getHeight();  // deprecated
        
       
        // setContentView must run before findViewById, which searches the inflated layout, and
        // llOption must be set before onConfigurationChanged uses it.
        setContentView(R.layout.main);
        setupAds();
        mDialog = new AlertDialog.Builder(CaroAndroidActivity.this);
        llOption = (LinearLayout)findViewById(R.id.llOption);
        
        // Applies the same padding and background rules as onConfigurationChanged, once, for the
        // orientation at start.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
        {
            llOption.setPadding(width / 8,height/6, width/8,0);
            llOption.setBackgroundResource(R.drawable.splash1);
        }
        else
        {
            llOption.setPadding(width / 4,0, width/4,0);
            llOption.setBackgroundResource(R.drawable.splash2);
        }      
        
        Button singleplayer = (Button) findViewById(R.id.singleplayer);
        Button multiplayer = (Button) findViewById(R.id.multiplayer);
        Button option = (Button) findViewById(R.id.option);
        Button exitgame = (Button) findViewById(R.id.exitgame);
        singleplayer.setOnClickListener(this);
        multiplayer.setOnClickListener(this);
        option.setOnClickListener(this);      
        exitgame.setOnClickListener(this); 
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        boolean handled = false;

            // Back is consumed and routed to exitApp; any other key falls through to the default
            // handling.
            if (keyCode == KeyEvent.KEYCODE_BACK ) 
        {
            exitApp();
            handled = true;
        }
                if(!handled) 
        {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    
    @Override
    protected void onPause() 
    {
        super.onPause();
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
        
    }
    
    @Override
    protected void onStart() 
    {
        super.onStart();
    }

    @Override
    protected void onStop() 
    {
        super.onStop();
    }
}
