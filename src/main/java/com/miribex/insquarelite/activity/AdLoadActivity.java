/*
 * Shows a fullscreen animated GIF loading screen that closes itself after a fixed timeout or when
 * Back is pressed. The finished flag is shared by the delayed runnable and the Back handler, so
 * whichever comes first closes the screen and the other does nothing.
 */
package com.miribex.insquarelite.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.miribex.instasquare.R;
import com.bumptech.glide.Glide;

public class AdLoadActivity extends Activity {

	private ImageView loadingView;
	Handler handler = new Handler();
	/**
	 * 15 * 1000 = 15000 ms, the delay before the screen closes itself.
	 */
	int timeoutMillis = 15*1000;
	boolean finished = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_adloading);
		loadingView = (ImageView) findViewById(R.id.ad_loading);
		// asGif() makes Glide decode the drawable as an animated GIF rather than a still frame.
		Glide.with(AdLoadActivity.this).asGif().load(R.drawable.trigger_loading).into(loadingView);
		// Close the screen automatically once the timeout has passed
		handler.postDelayed(new Runnable() {
        	@Override
        	public void run() {
        		if(!finished) {
        			finished = true;
        			finish();
        		}
        		
        	}
        }, timeoutMillis);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finished = true;
			// A null token removes every pending callback on this handler, including the timeout
			// runnable, so it cannot run after the activity is finishing.
			handler.removeCallbacksAndMessages(null);
			finish();
		}
		// Returns false for every key without calling the superclass, so no key is reported as
		// handled here.
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
