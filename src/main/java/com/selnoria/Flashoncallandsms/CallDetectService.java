/*
 * Service whose starts carry an int "data" extra: 1 or 2 create a fresh CallHelper and start call
 * or SMS watching, and 3 or 4 stop the current helper; it offers no binding.
 */
package com.selnoria.Flashoncallandsms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

public class CallDetectService extends Service {
	private CallHelper callHelper;
	Flashlight flashlight;
	int dataValue ; 
	@Override
	public void onStart(Intent intent, int startId) {
		
		super.onStart(intent, startId);
		
	}
	
	
	@Override
	public int onStartCommand(Intent intent ,int flags,int startId) {
	int res;
	res= super.onStartCommand(intent, flags, startId);
	
	if(intent!=null){
		// A missing extra counts as 1, so a plain start watches calls; 0 and values above 4 do
		// nothing.
		dataValue = intent.getIntExtra("data", 1); // default
																// is call
																// checking
	
	if (dataValue != 0) {
		if (dataValue == 1 || dataValue == 2) {
			
			System.out.println("this is working onstartcommand  "+dataValue);
			callHelper = new CallHelper(CallDetectService.this);
			callHelper.start(dataValue);
			
			
			
		}
		 else if (dataValue == 3 || dataValue == 4) {
			try{
			
			// Each start replaces callHelper, so stop reaches only the latest one; with none yet,
			// the exception becomes the toast below.
			callHelper.stop(dataValue);
			
			
		}
		catch(Exception e){
			Toast.makeText(getApplicationContext(),"Wait For Refresh", Toast.LENGTH_SHORT).show();
		
		}
			
			
		}
		
		}
	}
	return res;
	
	
	
	
    
	}

	@Override
	public IBinder onBind(Intent arg0) {
		
		return null;
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		System.out.println("this is working ondestroy");
		
	}

}
