package com.britenor.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: the README's way to start the app as Android would (its Application, then the
 * launcher activity), with the monitoring server stand-in running and the address setting on it.
 * The splash runs on to the home page, whose update check reaches the server; each screen shown is
 * saved to target/screens/ (run with -Dtest=AppRun).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends AppTestSupport {

	@Test
	public void run() throws Exception {
		Activity welcome = follow(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		save(welcome.getWindow().getDecorView(), "1-welcome.png");

		Activity homepage = follow(nextStarted());
		runUntil(() -> ShadowToast.shownToastCount() >= 2 || ShadowAlertDialog.getLatestAlertDialog() != null);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		save(homepage.getWindow().getDecorView(), "2-homepage.png");
		Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			save(dialog.getWindow().getDecorView(), "3-upgrade-dialog.png");
		}
	}

	static void save(View root, String name) throws Exception {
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
