/*
 * Wraps one MediaPlayer built from a raw resource so callers can play, pause, stop, loop and
 * release it; pause, play and stop check the player for null, and most calls lock on this
 * instance.
 */
package com.obvevio.carosonl.audio;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public class SoundPlayer
    {
	private String resourceName;
	private MediaPlayer player;

	public SoundPlayer(Context context, int resourceId)
	    {
		this.resourceName = context.getResources().getResourceName(resourceId);
		player = MediaPlayer.create(context, resourceId);
	    }

	public void setLooping(boolean enable)
	    {
		synchronized(this)
		    {
			player.setLooping(enable);
		    }
	    }

	public boolean isPlaying()
	    {
		return player.isPlaying();
	    }

	public void pause()
	    {
		synchronized(this)
		    {
			if (player!=null && player.isPlaying())
				player.pause();
		    }
	    }

	public void play()
	    {
		synchronized(this)
		    {
			if (player!=null && ! player.isPlaying())
				player.start();
		    }
	    }

	public void stop()
	    {
		if (player!=null && player.isPlaying())
		    {
			// Only a playing sound is stopped and prepared again; a paused sound is left paused.
			player.stop();
			// A stopped player must be prepared again before play can start it.
			try
			    {
				player.prepare();
			    }
			catch (IOException e)
			    {
				e.printStackTrace();
			    }
		    }
	    }

	public void release()
	    {
		synchronized(this)
		    {
			if (player!=null)
				player.release();
			// Clearing the field after release makes later pause, play and stop calls do nothing.
			player = null;
		    }
	    }
    }
