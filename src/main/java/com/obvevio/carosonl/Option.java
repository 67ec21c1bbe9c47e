/*
 * Settings screen for two sound switches and the media stream volume. Each checkbox writes its
 * static flag the moment it changes, and SinglePlayer reads Option.moveMusic to decide whether to
 * click. OK keeps the changes by just finishing, Cancel puts back the values captured in onCreate,
 * and Default checks both boxes through their listeners. The seek bar drives STREAM_MUSIC through
 * AudioManager, and most controls play a click sound while moveMusic is on.
 */
package com.obvevio.carosonl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvevio.carosonl.audio.SoundPlayer;

public class Option extends Activity {

	/**
	 * Mirrors the current music stream volume, read at creation and again after every seek bar
	 * change.
	 */
	int volume;
	SoundPlayer soundPlayer;

	/**
	 * Static, so a value set here is still there when other activities read it later.
	 */
	public static boolean bgMusic = true;
	public static boolean moveMusic = true;

	protected void onResume() {
		super.onResume();

	}

	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);	

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		soundPlayer = new SoundPlayer(getApplicationContext(),
				R.raw.sound_click);

		setContentView(R.layout.option);

		final CheckBox bgMusicBox = (CheckBox) findViewById(R.id.optionbgmusic);
		final CheckBox moveMusicBox = (CheckBox) findViewById(R.id.optionmovemusic);
		// Set before the listeners are attached, so loading the current state neither rewrites the
		// flags nor clicks.
		bgMusicBox.setChecked(bgMusic);
		moveMusicBox.setChecked(moveMusic);
		// Cancel puts these back, so it leaves the settings as they were when the screen opened.
		final boolean oldBgMusic = bgMusic, oldMoveMusic = moveMusic;
		bgMusicBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				bgMusic = isChecked;

				// The click depends on moveMusic, not on this box, so toggling background music
				// still clicks while move sounds are on.
				if (moveMusic) {
					soundPlayer.play();
				}
			}
		});

		moveMusicBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				moveMusic = isChecked;

				// moveMusic was just assigned, so this clicks only when move sounds are being
				// switched on.
				if (moveMusic) {
					soundPlayer.play();
				}
			}
		});

		Button btnOK = (Button) findViewById(R.id.optionok);
		Button btnDefault = (Button) findViewById(R.id.optiondefault);
		Button btnCancel = (Button) findViewById(R.id.optioncancel);

		btnOK.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Nothing to save here: the listeners have already written both flags.
				finish();
			}
		});

		btnDefault.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// setChecked notifies only on a real change, so these fire the listeners and write
				// true just for boxes that were unchecked.
				bgMusicBox.setChecked(true);
				moveMusicBox.setChecked(true);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Restores the flags directly; the boxes are left as they are because the screen
				// closes next.
				bgMusic = oldBgMusic;
				moveMusic = oldMoveMusic;
				finish();
			}
		});

		SeekBar volumeBar = (SeekBar) findViewById(R.id.sb_volume);
		final AudioManager audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager

				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// The bar's range matches the stream's steps, so with a maximum of 15 progress runs 0 to
		// 15 and maps one to one onto volume.
		volumeBar.setMax(maxVolume);
		volumeBar.setProgress(volume);

		volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Flag 0 shows no system volume UI. fromUser is not checked, so programmatic
				// progress changes set the volume too.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, 0);

				// Read back from AudioManager rather than copied from progress.
				volume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);

				if (moveMusic) {
					soundPlayer.play();
				}
			}
		});

		(( TextView) findViewById(R.id.copyright)).setText("v"+getVersionName());
	}

	/**
	 * Returns the installed package's versionName, or "" if the lookup throws.
	 */
	private String getVersionName() {
		String versionName = "";
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			// do nothing
		}

		return versionName;
	}

}
