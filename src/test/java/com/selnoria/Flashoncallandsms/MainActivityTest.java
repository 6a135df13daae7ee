/*
 * Builds MainActivity and checks that camera is the first permission it requests. It then clicks
 * each button in order and checks that the next started intent targets CallDetectService, with a
 * data extra equal to the button's index plus one.
 */
package com.selnoria.Flashoncallandsms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void eachButtonStartsTheServiceWithItsCode() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		for (int data = 1; data <= 4; data++) {
			activity.findViewById(activity.buttons[data - 1]).performClick();
			Intent started = shadowOf(activity).getNextStartedService();
			assertEquals(CallDetectService.class.getName(), started.getComponent().getClassName());
			// The default of 0 makes a missing extra fail the check.
			assertEquals(data, started.getIntExtra("data", 0));
		}
	}
}
