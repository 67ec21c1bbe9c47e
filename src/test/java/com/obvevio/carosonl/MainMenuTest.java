package com.obvevio.carosonl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/** Starts the app as a launcher does: the manifest's launcher activity. */
	static CaroAndroidActivity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.obvevio.carosonl");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		assertEquals(CaroAndroidActivity.class.getName(), info.activityInfo.name);
		return Robolectric.buildActivity(CaroAndroidActivity.class, main).setup().get();
	}

	@Test
	public void startsFullScreenAndOpensEachScreen() {
		CaroAndroidActivity menu = launch();
		assertTrue((menu.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(menu.width / 8, menu.llOption.getPaddingLeft());
		assertEquals(menu.height / 6, menu.llOption.getPaddingTop());
		int[][] buttons = { { R.id.singleplayer }, { R.id.multiplayer }, { R.id.option } };
		Class<?>[] screens = { SinglePlayer.class, Multiplayer.class, Option.class };
		for (int i = 0; i < screens.length; i++) {
			menu.findViewById(buttons[i][0]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
