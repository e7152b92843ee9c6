/*
 * Shows the splash image and, after a five-second sleep on a background thread, opens
 * news_show_continueActivity and closes itself.
 */
package com.bralevia.yuvasangh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.LinearLayout;

public class SplashScreenAnother extends Activity {
	/**
	 * The thread below uses this field as the intent's context, because inside the Thread subclass
	 * `this` refers to the thread.
	 */
	final SplashScreenAnother splashScreen = this;
	LinearLayout ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		
		Drawable drawable = getResources().getDrawable(R.drawable.splash);
		ll = (LinearLayout)findViewById(R.id.splashImage);
		ll.setBackgroundDrawable(drawable);
		
		
		
		
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				try {
					// If the sleep is interrupted, the stack trace is printed and the code falls
					// through, so the next screen opens early.
					sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// A splash the user has already left with Back is finishing and opens nothing.
				if (!isFinishing()) {
					Intent intent = new Intent();
					intent.setClass(splashScreen, news_show_continueActivity.class);
					
					startActivity(intent);
					finish();
				}
			}
		};
		
		
		splashTread.start();
	}
}
