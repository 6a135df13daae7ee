/*
 * Drives the camera flash through a Camera and Parameters handed in by the caller, after checking
 * that the device reports a camera feature.
 */
package com.selnoria.Flashoncallandsms;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.util.Log;
import android.widget.Toast;

public class Flashlight {
	Context context;
	private Camera camera;
	Parameters p;
        PackageManager pm ; 
	/**
	 * The camera is stored, not opened, here, so flashcode can act only on a camera the caller has
	 * already opened.
	 */
	public Flashlight(Context ctx,Camera camera, Parameters p) {
		
		this.context=ctx;
		this.camera = camera; 
		 this.p=p;
		
		Log.d("Tamsin", "Oncreate");
		
		// first check if this phone has a camera
		pm = context.getPackageManager();
		if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			Log.e("err", "Device has no camera!");
			Toast.makeText(context, "Your device doesn't have camera!",Toast.LENGTH_SHORT).show();
			
			
		}

	}
	/**
	 * Code 1 sets torch mode; 2 turns the flash off and releases the camera; 3 also stops the
	 * preview, clears its callback and drops the reference. Other codes change nothing, and
	 * without a camera feature only a toast is shown.
	 */
	public void flashcode(int code){
		
		if (! pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			Toast.makeText(context, "Your device doesn't have camera!",Toast.LENGTH_SHORT).show();
			
			
		}
		else {
		if(code==1){
			Toast.makeText(context, "Your device doesn't have camera!",Toast.LENGTH_SHORT).show();
			p.setFlashMode(Parameters.FLASH_MODE_TORCH);
			camera.setParameters(p);
		}
		else if(code==2){
			p.setFlashMode(Parameters.FLASH_MODE_OFF);
			camera.setParameters(p);
			camera.release();
		}
		else if(code==3){
			p.setFlashMode(Parameters.FLASH_MODE_OFF);
	        camera.setParameters(p);
	        camera.stopPreview();
	        camera.setPreviewCallback(null);
	        camera.release();
	        camera = null;
		}
		
		}
		
	}
	
}
