/*
 * Splash screen that stores the screen width through Declare and fades the logo in over three
 * seconds. When the fade ends, it opens HomepageActivity and finishes itself.
 */
package com.britenor.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.britenor.util.Declare;

public class WelcomeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_welcome);
		TextView tv=(TextView)findViewById(R.id.welcome_textView);
		// 获得屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Passes the default display's width in pixels to setZoom, for example 1080 on a 1080 by
		// 1920 screen.
		Declare.getInstance().setZoom(dm.widthPixels);
		
		tv.setText("示例车企");
		
		ImageView logoImage = (ImageView) findViewById(R.id.img_logo);
		
		AlphaAnimation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeAnimation.setDuration(3000L);
		
		fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {				
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Starting the home page only when the fade ends makes the splash last exactly as
				// long as the animation. finish removes this screen so Back does not return to it.
				Intent intent = new Intent(WelcomeActivity.this, HomepageActivity.class);
				startActivity(intent);
				WelcomeActivity.this.finish();
			}
		});
		
		logoImage.setAnimation(fadeAnimation);
		fadeAnimation.start();
	}
}
