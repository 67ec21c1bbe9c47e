/*
 * Checks the main menu, CaroAndroidActivity, as the launcher opens it: full screen, paddings and
 * background picked by orientation, one button per screen, and the two ways to leave. Rotation is
 * applied to the running activity, which must keep the same instance and switch its layout values.
 */
package com.obvevio.carosonl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/** Starts the app as a launcher does: the manifest's launcher activity. */
	static ActivityController<CaroAndroidActivity> launch() {
		// Asks the package manager which activity answers a launcher intent, so a wrong manifest
		// entry fails here before any screen is checked.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.obvevio.carosonl");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		assertEquals(CaroAndroidActivity.class.getName(), info.activityInfo.name);
		return Robolectric.buildActivity(CaroAndroidActivity.class, main).setup();
	}

	static int background(CaroAndroidActivity menu) {
		// The shadow reports which drawable resource the background was loaded from, which is how
		// the two splash images are told apart.
		return shadowOf(menu.llOption.getBackground()).getCreatedFromResId();
	}

	@Test
	public void startsFullScreenAndOpensEachScreen() {
		CaroAndroidActivity menu = launch().get();
		assertTrue((menu.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Portrait values: the left padding is an eighth of the width and the top padding a sixth
		// of the height; landscape uses a quarter and zero.
		assertEquals(menu.width / 8, menu.llOption.getPaddingLeft());
		assertEquals(menu.height / 6, menu.llOption.getPaddingTop());
		assertEquals(R.drawable.splash1, background(menu));
		int[] buttons = { R.id.singleplayer, R.id.multiplayer, R.id.option };
		Class<?>[] screens = { SinglePlayer.class, Multiplayer.class, Option.class };
		for (int i = 0; i < screens.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void exitButtonAndBackKeyLeaveTheApp() {
		CaroAndroidActivity menu = launch().get();
		menu.findViewById(R.id.exitgame).performClick();
		assertTrue(menu.isFinishing());
		menu = launch().get();
		// onKeyDown must report the Back key as handled and finish the menu.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void rotationIsHandledInPlace() {
		ActivityController<CaroAndroidActivity> controller = launch();
		CaroAndroidActivity menu = controller.get();
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(menu.getResources().getConfiguration());
		// assertSame shows the change was handled in place; a recreated activity would be a new
		// instance.
		assertSame(menu, controller.get());
		assertFalse(menu.isFinishing());
		assertEquals(menu.width / 4, menu.llOption.getPaddingLeft());
		assertEquals(0, menu.llOption.getPaddingTop());
		assertEquals(R.drawable.splash2, background(menu));
	}
}
