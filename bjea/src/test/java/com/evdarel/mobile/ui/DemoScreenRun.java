/*
 * Builds whatever activity the package's launch intent names and draws its decor view into
 * target/screens/demo.png. It then clicks button1 and polls the main looper, printing each new
 * toast. Nothing is asserted; the output is the saved image and the printed lines.
 */
package com.evdarel.mobile.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: the README's way to start the demo screen from its manifest's launcher, press its
 * button, and save what it shows to target/screens/ (run with -Dtest=DemoScreenRun).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoScreenRun {

	@Test
	public void run() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class name comes from the manifest, so the run follows whichever activity is the
		// launcher; asSubclass throws if that class is not an Activity.
		Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
		save(activity, "demo.png");

		activity.findViewById(com.evdarel.mobile.R.id.button1).performClick();
		// 500 rounds of 20 ms allow about ten seconds. shown holds the toast count already
		// printed, so only the latest new toast is printed each round, and a second toast ends the
		// loop.
		for (int i = 0, shown = 0; i < 500 && shown < 2; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowToast.shownToastCount() > shown) {
				shown = ShadowToast.shownToastCount();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
	}

	private static void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view has a size only because setup() laid it out; in NATIVE graphics mode draw
		// renders real pixels into the bitmap.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + new File(dir, name).getAbsolutePath());
	}
}
