/*
 * Turns the camera torch on for incoming calls and SMS. Mode 1 subscribes a phone-state listener
 * and an outgoing-call receiver; ringing opens the camera and lights the torch, and idle turns it
 * off and releases it. Mode 2 registers one receiver for SMS and screen-on broadcasts; an SMS
 * lights the torch and a timer task turns it off later, while screen-on posts a brief
 * notification. The listener, receiver and timer task share the camera, parameters, flashlight and
 * timer fields, and stop expects the matching start to have run on the same instance.
 */
package com.selnoria.Flashoncallandsms;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class CallHelper {
	private Context ctx;
	private TelephonyManager tm;
	private CallStateListener callStateListener;
	Flashlight flashlight;
	private Camera camera;
	Camera.Parameters  p ;
	NotificationManager notificationManager ; 
	String smsReceivedAction =  "android.provider.Telephony.SMS_RECEIVED";
	String screenOnAction = "android.intent.action.SCREEN_ON";
	Timer timer ; 
	MyTimerTask myTimerTask; 
	/**
	 * Counts timer runs since the latest SMS; it goes back to 0 whenever the timer is restarted.
	 */
	int stopflashcountonsms=0;
	int mode;

	/**
	 * The listener and both receivers are built here, so start and stop register and unregister
	 * the same objects.
	 */
	public CallHelper(Context ctx) {
		this.ctx = ctx;
		System.out.println("this is working constructor call helper");
		callStateListener = new CallStateListener(); 
		incomingReceiver = new IncomingReceiver();
		outgoingReceiver = new OutgoingReceiver();
		
	}

	public void start(int mode ) { // 1 starts listening for calls, 2 for incoming SMS
		this.mode = mode;
		if (mode == 1) {
			System.out.println("this is working call start1");
			tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			System.out.println("this is working call start2");
			tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			System.out.println("this is working call start3");
			ctx.registerReceiver(outgoingReceiver, new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));
			
		}

		if (mode == 2) {
			System.out.println("this is working sms start1");
			IntentFilter intentFilterin = new IntentFilter(smsReceivedAction);
			intentFilterin.addAction(screenOnAction);
			System.out.println("this is working sms start2");
			ctx.registerReceiver(incomingReceiver, intentFilterin);
			System.out.println("this is working sms start3");
			 

		}

	}
	
	/**
	 * Mode 3 undoes mode 1 and mode 4 undoes mode 2; tm is set only by start(1), so mode 3 needs
	 * that call first.
	 */
	public void stop( int mode ) {
		System.out.println("this is working stop call helper");
		if (mode == 3) { 
			tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			ctx.unregisterReceiver(outgoingReceiver);
		}
		if (mode == 4) { 
		
			ctx.unregisterReceiver(incomingReceiver);

		}
	}
	
	// turns the flash on when a call rings and off when it ends

	private class CallStateListener extends PhoneStateListener {
		
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) { 
			case TelephonyManager.CALL_STATE_IDLE: // idle mode
			// A Flashlight is rebuilt from the shared fields, and the torch is switched off only
			// if a camera and its parameters are present.
			flashlight = new Flashlight(ctx,camera,p);
				if(flashlight!=null && p!=null && camera!=null){
					try{
					flashlight.flashcode(2); // when call is cut
					
					}
					catch (Exception e) {
						System.out.println("error");
					}
					
					
					camera.release();
					
				}
				
				break;
			case TelephonyManager.CALL_STATE_RINGING: // the phone is ringing with an incoming call
				System.out.println("this is working call is comming");
				
				if(flashlight==null){
					System.out.println("this is working flash==null");
				}
					
				
				if(p==null){
					System.out.println("this is working p==null");
				}
					
				
				if(camera==null){
					System.out.println("this is working camra==null");
				}
					
				
				
					try{
						
						// The camera is opened afresh on each ringing state; if opening fails,
						// camera and p keep their previous values and the torch step below may be
						// skipped.
						camera = Camera.open(); 
						p  = camera.getParameters();
						
						}
						catch (Exception e) {
							System.out.println("error");
						}
					
				
				
				
				
					
				
				flashlight = new Flashlight(ctx,camera,p);
				if(flashlight!=null && p!=null && camera!=null){
					try{
					
					flashlight.flashcode(1);
					
					}
				
					catch (Exception e) {
						System.out.println("error");
						
					}
					
				}
					
			
					
		
				
				break;
			

			}
		}
		}
	public class IncomingReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
            Toast.makeText(context,"message comming",Toast.LENGTH_SHORT).show();

            try{
            
            // The camera is opened on every broadcast, screen-on ones included, before the action
            // is checked.
            camera = Camera.open(); 
			p  = camera.getParameters();
			
			}
			catch (Exception e) {
				System.out.println("error");
			}
          
            	// As for calls, the torch goes on only when both camera and parameters are present.
            	if(intent.getAction().equals(smsReceivedAction) && camera!=null && p!=null){
            		if(timer!=null){
            			timer.cancel(); // an SMS during a flash restarts its 5000 ms
            		}
            		timer = new Timer(); 
    				myTimerTask = new MyTimerTask(); 
    				flashlight = new Flashlight(ctx,camera,p);
    				flashlight.flashcode(1);
    				stopflashcountonsms=0;
    				// The first run is at 0 ms and later runs follow every 5000 ms.
    				timer.schedule(myTimerTask, 0,5000);
    			
            	}
                
            	
            	// Screen-on posts notification 2 with lights on 4000 ms and off 100 ms and cancels
            	// it at once, so it shows only briefly.
            	if(intent.getAction().endsWith(screenOnAction)){
                    
                    int notifyId = 2;
            		Notification  notf = new NotificationCompat.Builder(context).setAutoCancel(false).setLights(255, 4000, 100).build();
            		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            		notificationManager.notify(notifyId,notf);
            		notificationManager.cancel(notifyId);
            		
            		
            		Toast.makeText(context,"alarm",Toast.LENGTH_SHORT).show();
            		
            	}
            	
            	
           
	}
	

	}
	
	/**
	 * On the run where stopflashcountonsms equals exactly 2, it turns the torch off, releases and
	 * drops the camera and cancels the timer. It logs a timestamp on every run.
	 */
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// Example: the run at 0 ms makes the count 1 and does nothing; the run at 5000 ms
			// makes it 2, so the torch goes off, and cancelling the timer ends later runs.
			stopflashcountonsms++;
			
			if(stopflashcountonsms==2){
				flashlight = new Flashlight(ctx,camera,p);
				flashlight.flashcode(2);
				camera.release();
				camera = null;
				timer.cancel();
			}
			
				
			
			 Calendar calendar = Calendar.getInstance();
		     SimpleDateFormat mdformat = new SimpleDateFormat("dd:MMMM:yyyy HH:mm:ss a");

		     String strDate = mdformat.format(calendar.getTime());
		    System.out.println("cheak ti"+strDate);

		}

}
	
	
	public class OutgoingReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
            // Shows the dialed number from the outgoing-call broadcast as a toast; the flash is
            // not touched.
            String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            Toast.makeText(ctx,
                    "Outgoing: "+number,
                    Toast.LENGTH_LONG).show();
		}
	}
	private OutgoingReceiver outgoingReceiver;
	IncomingReceiver incomingReceiver;
}
