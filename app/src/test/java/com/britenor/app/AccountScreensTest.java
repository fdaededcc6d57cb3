/*
 * Drives the login screen's register and lost-password links, the About screen and the Settings
 * password change under Robolectric, against the monitoring server that AppTestSupport starts.
 * Helpers reach each screen by following the intent the previous screen started. Results are
 * checked through toasts, view texts and the server's data file, read back as text after each
 * change. Every test first lowers the version stored in that file.
 */
package com.britenor.app;

import static com.britenor.app.LoginTest.login;
import static com.britenor.app.LoginTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register / lost-password prompts, About, Settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AppTestSupport {

	@Before
	public void noUpgrade() throws Exception {
		// JUnit runs the superclass's @Before first, so the server and its data file exist here;
		// demo() and loggedIn() make the same edit.
		editData("appVersionCode=1.1", "appVersionCode=1.0");
	}

	/** About as the main screen's logo opens it for a logged-in user (demo mode sends "false"). */
	private static AboutActivity about() throws Exception {
		// The "modify" extra set to "true" is what makes About show its settings button, as the
		// About test checks.
		return follow(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class).putExtra("modify", "true"));
	}

	/** Settings as a logged-in user reaches them: login, then About's settings button. */
	private static SettingActivity settings() throws Exception {
		// Login comes first, so the change applies to zhangsan, whose stored line the tests read
		// back.
		LoginTest.submit(login(), "zhangsan", "123456", "13800000001");
		AboutActivity about = about();
		about.findViewById(R.id.about_btn_ok).performClick();
		return follow(shadowOf(about).getNextStartedActivity());
	}

	private static void modify(SettingActivity settings, String old, String password, String repeat) throws Exception {
		((TextView) settings.findViewById(R.id.oldPwd)).setText(old);
		((TextView) settings.findViewById(R.id.edtPwd)).setText(password);
		((TextView) settings.findViewById(R.id.edtPwd1)).setText(repeat);
		// Counting toasts before the click means the wait ends on this click's own toast, even
		// when the same text was shown earlier. runUntil gives up after about 10 s (500 rounds of
		// 20 ms) without failing, so the caller's assertion is what reports a timeout.
		int toasts = ShadowToast.shownToastCount();
		settings.findViewById(R.id.btnModify).performClick();
		runUntil(() -> ShadowToast.shownToastCount() > toasts);
	}

	private String data() throws Exception {
		// The file is read in full on each call, so it shows every write the server has made up to
		// that point.
		return new String(Files.readAllBytes(server.getDatabase().toPath()), "UTF-8");
	}

	@Test
	public void registerAndLostPasswordLinksOpenPromptsThatOkCloses() throws Exception {
		LoginActivity login = login();
		// The two arrays are paired by index: link i must open a prompt showing text i.
		int[] links = { R.id.login_txt_register, R.id.login_txt_lost };
		int[] texts = { R.string.txt_prompt_register, R.string.txt_prompt_lost };
		for (int i = 0; i < links.length; i++) {
			login.findViewById(links[i]).performClick();
			PromptActivity prompt = follow(shadowOf(login).getNextStartedActivity());
			assertEquals(login.getString(texts[i]), text(prompt, R.id.prompt_txt_content));
			prompt.findViewById(R.id.prompt_btn_ok).performClick();
			assertTrue(prompt.isFinishing());
		}
	}

	@Test
	public void aboutShowsVersionAndSettingsButtonOnlyWhenModifiable() throws Exception {
		LoginActivity login = login();
		// From the login screen, the logo opens About without the "modify" extra, so the settings
		// button stays GONE.
		login.findViewById(R.id.login_img_mark).performClick();
		AboutActivity about = follow(shadowOf(login).getNextStartedActivity());
		assertEquals("版本号：1.0", text(about, R.id.txt_about_copyright));
		assertEquals(View.GONE, about.findViewById(R.id.about_btn_ok).getVisibility());

		about = about();
		assertEquals(View.VISIBLE, about.findViewById(R.id.about_btn_ok).getVisibility());
		about.findViewById(R.id.about_btn_ok).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsChangePasswordAndClearTheFields() throws Exception {
		SettingActivity settings = settings();
		modify(settings, "123456", "新pass_1", "新pass_1");
		assertEquals("密码更新成功！", ShadowToast.getTextOfLatestToast());
		// Joining the three field texts checks with one assertion that every field was emptied.
		assertEquals("", text(settings, R.id.oldPwd) + text(settings, R.id.edtPwd) + text(settings, R.id.edtPwd1));
		assertTrue(data().contains("name=zhangsan\tpassword=新pass_1\t"));

		// leaving the screen pauses it, and destroys nothing
		List<Activity> paused = new ArrayList<>();
		// Callbacks on the application see every activity event from here on. A destroy appends
		// null, so any destroy would make the list longer than one.
		settings.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) { paused.add(activity); }
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			public void onActivityDestroyed(Activity activity) { paused.add(null); }
		});
		// A second SettingActivity, built from the same intent, is set up and then paused; exactly
		// one pause and no destroy may be recorded.
		Robolectric.buildActivity(SettingActivity.class, settings.getIntent()).setup().pause();
		assertEquals(1, paused.size());
		assertTrue(paused.get(0) instanceof SettingActivity);
	}

	@Test
	public void settingsRefuseBadInputAndWrongOldPassword() throws Exception {
		SettingActivity settings = settings();
		// Each row is old, new and repeat, paired with messages[i]: an empty password, '-' refused
		// where '_' is accepted, a mismatched repeat, and a wrong old password (654321 against the
		// stored 123456).
		String[][] refused = { { "123456", "", "" }, { "123456", "pass-1", "pass-1" }, { "123456", "pass_1", "pass_2" },
				{ "654321", "pass_1", "pass_1" } };
		String[] messages = { "密码不允许为空，请检查！", "密码中含非法字符，请检查！", "两次密码输入不一致，请检查！", "旧密码输入错误，请检查！" };
		for (int i = 0; i < refused.length; i++) {
			modify(settings, refused[i][0], refused[i][1], refused[i][2]);
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			// After a refusal the new-password field keeps its text, unlike after a success.
			assertEquals(refused[i][1], text(settings, R.id.edtPwd));
		}
		// After all four refusals, the stored password is still the original.
		assertTrue(data().contains("name=zhangsan\tpassword=123456\t"));
	}

	@Test
	public void demoSettingsSaySuccessWithoutRequest() throws Exception {
		HomepageActivity homepage = LoginTest.homepage();
		homepage.findViewById(R.id.hp_btn_demo).performClick();
		// In demo mode, Settings is built directly, with no login before it.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		modify(settings, "123456", "pass_1", "pass_1");
		assertEquals("密码更新成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("pass_1", text(settings, R.id.edtPwd));
		// The pause gives any background request time to reach the server before the check that
		// the stored password did not change.
		Thread.sleep(200);
		assertTrue(data().contains("name=zhangsan\tpassword=123456\t"));
	}
}
