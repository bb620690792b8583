/*
 * Shows the splash layout, waits two seconds on a background thread and then starts MainActivity.
 * It finishes itself on pause, so it does not stay on the back stack.
 */
package com.calrefen.activity;

import android.content.Intent;
import android.os.Bundle;

import app.core.SdkInitializer;

import com.palabs.oileffect.soft.R;
import com.renlenex.commonsui.activity.BaseActivity;

public class SplashScreen extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		
			Thread splashTread = new Thread() {
		        @Override
		        public void run() {
		            // Because startActivity sits in finally, MainActivity is started even if the
		            // sleep is interrupted.
		            try {
		                // Splash screen pause time
		                sleep(2000L);
		            } catch (InterruptedException e) {
		                e.printStackTrace();
		            } finally {
		            	Intent mainIntent=new Intent(SplashScreen.this,MainActivity.class);
		            	startActivity(mainIntent);
		            }
		        }
		    };
		    splashTread.start();
		  // This runs on the UI thread right after the wait thread starts, so SDK setup overlaps
		  // the two-second pause.
		  SdkInitializer.initDelayed(SplashScreen.this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Once MainActivity covers the splash, onPause finishes it, so pressing back never returns
		// to it.
		finish();
	}

	
}
