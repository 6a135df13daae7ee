/*
 * Checks Flashlight directly, using a Robolectric camera opened for each test instance. Code 3
 * must turn the flash off, stop the preview and release the camera. On a device without the camera
 * feature, code 1 must only show a toast and leave the torch off.
 */
package com.selnoria.Flashoncallandsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlashlightTest {
	Application app = RuntimeEnvironment.getApplication();
	Camera camera = Camera.open();
	Parameters p = camera.getParameters();

	@Test
	public void code3TurnsOffStopsPreviewAndReleases() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		// The preview is started first so the test can see flashcode(3) stop it.
		camera.startPreview();
		new Flashlight(app, camera, p).flashcode(3);
		assertEquals(Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertFalse(shadowOf(camera).isPreviewing());
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void withoutCameraOnlyToasts() {
		// No camera feature is set in this test, so the device reports none.
		new Flashlight(app, camera, p).flashcode(1);
		assertEquals("Your device doesn't have camera!", ShadowToast.getTextOfLatestToast());
		assertNotEquals(Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
	}
}
