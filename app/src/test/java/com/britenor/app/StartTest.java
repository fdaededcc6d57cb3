/*
 * Robolectric tests with native graphics for the startup flow: the launcher intent through the
 * splash's fade-in to the home page, the home page's upgrade check in its three outcomes (latest,
 * optional, forced), chosen by editing the stub server's data, and the home page buttons.
 * homepage() builds the home page and waits for the upgrade check's visible outcome before a test
 * inspects toasts or dialogs.
 */
package com.britenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.britenor.util.Declare;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Splash, upgrade check, home page buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestSupport {

	private HomepageActivity homepage() throws Exception {
		HomepageActivity homepage = Robolectric.buildActivity(HomepageActivity.class).setup().get();
		// The check has finished once at least two toasts have shown or an alert dialog exists.
		runUntil(() -> ShadowToast.shownToastCount() >= 2 || ShadowAlertDialog.getLatestAlertDialog() != null);
		return homepage;
	}

	@Test
	public void splashFadesInThenOpensHomePage() throws Exception {
		// Takes the launch intent from the package manager, so the activity under test is the one
		// the manifest marks as launcher.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.britenor.app");
		WelcomeActivity welcome = follow(launcher);
		assertEquals("示例车企", ((TextView) welcome.findViewById(R.id.welcome_textView)).getText().toString());
		// drawn frames run the 3 s fade-in; its end opens the home page
		assertTrue(SystemClock.uptimeMillis() >= 3000);
		assertTrue(welcome.isFinishing());
		assertEquals(HomepageActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void latestVersionIsToasted() throws Exception {
		// Setting the server's version to 1.0 makes the app the latest, so only a toast appears.
		editData("appVersionCode=1.1", "appVersionCode=1.0");
		homepage();
		assertEquals("当前为最新版本！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void optionalUpgradeDownloadsAndInstalls() throws Exception {
		homepage();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog shown = shadowOf(dialog);
		assertTrue(shown.getMessage().toString().startsWith("发现更新，是否开始升级程序？"));
		assertTrue(shown.isCancelable());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until the download ends by starting the install activity.
		runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

		assertTrue(ShadowToast.showedToast("初始化完成，开始下载，请稍候... "));
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The progress dialog reached 100 and was dismissed before the install started.
		assertEquals(100, progress.getProgress());
		assertFalse(progress.isShowing());
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file has the same length as the stub upgrade package.
		assertEquals(new File("../stubs/app-upgrade-1.1.apk").length(), new File(install.getData().getPath()).length());
	}

	@Test
	public void forcedUpgradeCannotBeRefused() throws Exception {
		editData("forcedUpgrade=false", "forcedUpgrade=true");
		homepage();
		ShadowAlertDialog shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(shown.getMessage().toString().startsWith("发现强制更新，请点击确定！"));
		assertFalse(shown.isCancelable());
		// A forced upgrade hides its refuse button as well as being not cancelable.
		assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
				.getVisibility());
	}

	@Test
	public void homePageButtonsOpenAboutLoginAndDemo() throws Exception {
		HomepageActivity homepage = homepage();
		homepage.findViewById(R.id.hp_img_mark).performClick();
		Intent about = shadowOf(homepage).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		// The extra is the string "false", not a boolean.
		assertEquals("false", about.getStringExtra("modify"));

		homepage.findViewById(R.id.hp_btn_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(homepage).getNextStartedActivity().getComponent().getClassName());

		homepage.findViewById(R.id.hp_btn_demo).performClick();
		Intent demo = shadowOf(homepage).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), demo.getComponent().getClassName());
		assertEquals("Demo IEV", demo.getStringExtra("title"));
		// The demo button sets the demo flag in the Declare singleton before the main screen
		// starts.
		assertTrue(Declare.getInstance().isDemoMode());
	}
}
