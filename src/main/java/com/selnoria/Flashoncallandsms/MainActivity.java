/*
 * Builds the launcher screen. It requests the camera, phone-state, SMS and outgoing-call
 * permissions together under request code 1, then gives each id in buttons a listener that starts
 * the service.
 */
package com.selnoria.Flashoncallandsms;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher screen. Its four buttons start CallDetectService with the command codes 1 to 4.
 */
public class MainActivity extends Activity {
	int[] buttons = { R.id.flash_on_call, R.id.flash_on_sms, R.id.stop_flash_on_call, R.id.stop_flash_on_sms };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		requestPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.RECEIVE_SMS, Manifest.permission.PROCESS_OUTGOING_CALLS }, 1);
		for (int i = 0; i < buttons.length; i++) {
			// A fresh local on each pass is effectively final, so each lambda keeps its own code,
			// from 1 at index 0 to 4 at index 3.
			int data = i + 1; // the button's place is its command code
			findViewById(buttons[i]).setOnClickListener(
					v -> startService(new Intent(this, CallDetectService.class).putExtra("data", data)));
		}
	}
}
