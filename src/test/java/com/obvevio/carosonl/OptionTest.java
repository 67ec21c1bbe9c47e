/*
 * Opens Option from the main menu and checks four things. Its check boxes write the static
 * settings Option.bgMusic and Option.moveMusic. Default turns both on. OK keeps the changes and
 * Cancel undoes them. The volume bar drives the music stream.
 */
package com.obvevio.carosonl;

import static com.obvevio.carosonl.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionTest {

	@Before
	public void setUp() {
		sounds();
		// Static settings outlive a test, so each test starts with both on.
		Option.bgMusic = true;
		Option.moveMusic = true;
	}

	@Test
	public void checkBoxesSetTheSettingsDefaultChecksBothAndOkCloses() {
		Option screen = fromMenu(R.id.option, Option.class);
		screen.findViewById(R.id.optionbgmusic).performClick();
		screen.findViewById(R.id.optionmovemusic).performClick();
		assertFalse(Option.bgMusic);
		assertFalse(Option.moveMusic);
		screen.findViewById(R.id.optiondefault).performClick();
		assertTrue(Option.bgMusic);
		assertTrue(Option.moveMusic);
		screen.findViewById(R.id.optionmovemusic).performClick();
		screen.findViewById(R.id.optionok).performClick();
		assertTrue(screen.isFinishing());
		assertFalse(Option.moveMusic);
	}

	@Test
	public void cancelLeavesTheSettingsAsTheyWereWhenOpened() {
		// Cancel restores the values the screen opened with, here music off and move sounds on,
		// even after both boxes were clicked.
		Option.bgMusic = false;
		Option screen = fromMenu(R.id.option, Option.class);
		screen.findViewById(R.id.optionbgmusic).performClick();
		screen.findViewById(R.id.optionmovemusic).performClick();
		screen.findViewById(R.id.optioncancel).performClick();
		assertTrue(screen.isFinishing());
		assertFalse(Option.bgMusic);
		assertTrue(Option.moveMusic);
	}

	@Test
	public void volumeBarSetsTheMusicVolumeAndTheLabelShowsTheVersion() {
		Option screen = fromMenu(R.id.option, Option.class);
		AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
		SeekBar bar = screen.findViewById(R.id.sb_volume);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
		// A progress value set from code moves the music stream volume too, so the screen applies
		// changes that do not come from the user.
		bar.setProgress(3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("v1.0", ((TextView) screen.findViewById(R.id.copyright)).getText().toString());
	}
}
