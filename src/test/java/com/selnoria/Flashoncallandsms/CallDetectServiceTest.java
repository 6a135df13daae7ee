/*
 * Drives CallDetectService under Robolectric by sending the start codes MainActivity uses, then
 * faking call states and broadcasts. It checks toasts, and reads the service's callHelper and that
 * helper's camera to check the torch. One service is created per test instance, so every send in a
 * test reaches the same service, and codes sent earlier stay in force.
 */
package com.selnoria.Flashoncallandsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CallDetectServiceTest {
	Application app = RuntimeEnvironment.getApplication();
	ServiceController<CallDetectService> service = Robolectric.buildService(CallDetectService.class).create();

	@Before
	public void hasCamera() {
		// Set before every test so the service sees a device that has a camera.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
	}

	/** Sends a command as startService does (no "data" extra when null) and returns the service's helper. */
	CallHelper send(Integer data) {
		Intent intent = new Intent(app, CallDetectService.class);
		if (data != null) {
			intent.putExtra("data", data);
		}
		service.withIntent(intent).startCommand(0, 1);
		// Read by field name, so renaming callHelper or camera in the code under test breaks these
		// helpers.
		return ReflectionHelpers.getField(service.get(), "callHelper");
	}

	Camera camera(CallHelper helper) {
		return ReflectionHelpers.getField(helper, "camera");
	}

	void callState(int state) {
		// The shadow passes the new state to registered listeners, which is how a ring reaches the
		// service; the number is never checked.
		shadowOf(service.get().getSystemService(TelephonyManager.class)).setCallState(state, "5551234");
	}

	void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Idling the main looper delivers the broadcast to registered receivers before the test
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	Intent sms() {
		return new Intent("android.provider.Telephony.SMS_RECEIVED");
	}

	Intent outgoingCall() {
		return new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5550000");
	}

	@Test
	public void ringTurnsTorchOnAndIdleTurnsItOffAndReleases() {
		CallHelper helper = send(1);
		callState(TelephonyManager.CALL_STATE_RINGING);
		// Kept after the ring so that the same camera object can be checked as off and released
		// once the call goes idle.
		Camera camera = camera(helper);
		assertEquals(Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		callState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void noDataExtraWatchesCalls() {
		// With no extra at all, calls are still watched, just as with code 1.
		CallHelper helper = send(null);
		callState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(Parameters.FLASH_MODE_TORCH, camera(helper).getParameters().getFlashMode());
	}

	@Test
	public void outgoingCallShowsItsNumber() {
		send(1);
		broadcast(outgoingCall());
		assertEquals("Outgoing: 5550000", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stopOnCallIgnoresLaterRingsAndOutgoingCalls() {
		send(1);
		// Code 3 after code 1 must end call watching, so the later ring opens no camera and the
		// outgoing call shows no toast.
		CallHelper helper = send(3);
		callState(TelephonyManager.CALL_STATE_RINGING);
		broadcast(outgoingCall());
		assertNull(camera(helper));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void stopWithoutStartOnlyAsksToWait() {
		send(3);
		assertEquals("Wait For Refresh", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void everySmsFlashesForFiveSeconds() throws InterruptedException {
		CallHelper helper = send(2);
		// Two rounds check that a second SMS flashes again after the first flash has ended and
		// released its camera.
		for (int i = 0; i < 2; i++) {
			broadcast(sms());
			assertTrue(ShadowToast.showedToast("message comming"));
			Camera camera = camera(helper);
			assertEquals(Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
			// Waits a second past the five-second flash so the turn-off has run before the checks.
			Thread.sleep(6000);
			assertEquals(Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
			assertTrue(shadowOf(camera).isReleased());
		}
	}

	/** A camera that another app holds: opening it fails. */
	@Implements(Camera.class)
	public static class ShadowBusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			// Every Camera.open in a test with this config throws, so no camera can be obtained.
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = ShadowBusyCamera.class)
	public void smsWhenCameraCannotOpenOnlyShowsItsToast() {
		CallHelper helper = send(2);
		broadcast(sms());
		assertTrue(ShadowToast.showedToast("message comming"));
		// The toast still shows, and the failed open leaves the helper's camera field null.
		assertNull(camera(helper));
	}

	@Test
	public void stopOnSmsIgnoresLaterSms() {
		CallHelper helper = send(2);
		// Code 4 after code 2 ends SMS watching, so the next SMS opens no camera.
		send(4);
		broadcast(sms());
		assertNull(camera(helper));
	}

	@Test
	public void screenOnShowsAlarm() {
		send(2);
		// Under code 2, the screen turning on also brings up a toast.
		broadcast(new Intent(Intent.ACTION_SCREEN_ON));
		assertEquals("alarm", ShadowToast.getTextOfLatestToast());
	}
}
