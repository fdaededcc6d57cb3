/*
 * Runs the login screen against the test server. It covers normal login, local checks that stop a
 * request, server and network errors, remembered credentials in SharedPreferences, and the forced
 * password change. Tests reach the form through login(), which opens the home page, waits for its
 * up-to-date toast and follows the login button's intent. submit() fills the fields and waits for
 * a new toast, so assertions run after the screen has reacted. shown() counts toasts with a given
 * text; the error test uses it to see each message shown twice.
 */
package com.britenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.britenor.util.Declare;
import com.britenor.util.crypto.CipherUtil;
import com.evdarel.mobile.bjea.BJEAMonitorAppContext;

import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Login, remember me, first login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

	/**
	 * Sets the stored version so the home page's update check ends with the up-to-date toast that
	 * homepage() waits for.
	 */
	@Before
	public void noUpgrade() throws Exception {
		editData("appVersionCode=1.1", "appVersionCode=1.0");
	}

	/** The home page (it makes the executor every screen uses), its update check done. */
	static HomepageActivity homepage() throws Exception {
		// Counts earlier up-to-date toasts first. A test can open the home page several times, and
		// an old toast would otherwise end the wait at once.
		long checks = shown("当前为最新版本！");
		HomepageActivity homepage = Robolectric.buildActivity(HomepageActivity.class).setup().get();
		runUntil(() -> shown("当前为最新版本！") > checks);
		return homepage;
	}

	/** The login screen as the user reaches it: the home page's login button. */
	static LoginActivity login() throws Exception {
		HomepageActivity homepage = homepage();
		homepage.findViewById(R.id.hp_btn_login).performClick();
		// Follows the intent the click started, giving the LoginActivity that the test then
		// drives.
		return follow(shadowOf(homepage).getNextStartedActivity());
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Fills the form's fields (null: leaves it) and presses the button, waiting for the toast it brings. */
	static void submit(LoginActivity login, String user, String password, String number) throws Exception {
		// Values and view ids pair by index: user name, password and number.
		String[] values = { user, password, number };
		int[] ids = { R.id.edtUsr, R.id.edtPwd, R.id.edtSerial };
		for (int i = 0; i < ids.length; i++) {
			// A null leaves the field as it is, so a later submit can change a single field and
			// keep the rest.
			if (values[i] != null) {
				((TextView) login.findViewById(ids[i])).setText(values[i]);
			}
		}
		// Counting toasts before the click lets the wait see this submit's toast even when its
		// text matches an earlier one.
		int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.btnLogin).performClick();
		runUntil(() -> ShadowToast.shownToastCount() > toasts);
	}

	/**
	 * Reads each toast's text from its shadow by reflection and counts the matches; toasts shown
	 * from background threads are included.
	 */
	static long shown(String text) {
		// a copy: the repeats are shown from Timer threads while this reads
		return new ArrayList<Toast>(shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()).stream()
				.filter(toast -> text.equals(ReflectionHelpers.getField(shadowOf(toast), "text")))
				.count();
	}

	@Test
	public void loginOpensMainScreenKeepingUserData() throws Exception {
		LoginActivity login = login();
		submit(login, "zhangsan", "123456", "13800000001");

		// A successful login hides the progress dialog, starts MainActivity with the real name as
		// its title and finishes itself. Declare then holds the account and vehicle ids from the
		// reply.
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("张三", main.getStringExtra("title"));
		assertTrue(login.isFinishing());
		Declare declare = Declare.getInstance();
		assertEquals("zhangsan", declare.getLoginName());
		assertEquals(101, declare.getUserId());
		assertEquals("张三", declare.getRealName());
		assertEquals(6001, declare.getAutoId());
		assertEquals("13800000001", declare.getLocalPhoneNumber());
		assertEquals("123456", declare.getPassword());
		assertFalse(declare.isDemoMode());
		assertEquals("zhangsan", ((BJEAMonitorAppContext) RuntimeEnvironment.getApplication()).getLoginName());
	}

	@Test
	public void emptyFieldsAndMissingNumberSendNoRequest() throws Exception {
		LoginActivity login = login();
		// A blank password or a blank number is refused on the device. No progress dialog is shown
		// and nothing is started.
		submit(login, "zhangsan", "", "13800000001");
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
		submit(login, "zhangsan", "123456", "");
		assertEquals("本机号码未设置，请设置本机号码后再登录！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(nextStarted());
	}

	/** Each error is shown at once and again 3 s later, on java.util.Timer threads (real time). */
	@Test
	public void loginErrorsAreToastedRepeatedly() throws Exception {
		LoginActivity login = login();
		// Four failures in turn, each with its own toast: a wrong password, a corrupted userId in
		// the stored data, a deleted database file and a stopped server.
		submit(login, "zhangsan", "654321", "13800000001");
		editData("userId=101", "userId=x101");
		submit(login, null, "123456", null);
		Files.delete(server.getDatabase().toPath());
		submit(login, null, null, null);
		server.stop();
		submit(login, null, null, null);

		String[] errors = { "用户名或密码错误，错误码：[5]", "数据处理异常，错误码：[51]", "数据库连接失败，错误码：[53]",
				"请检查网络连接是否正常" };
		// Right after the four submits, each message has been shown exactly once.
		for (String error : errors) {
			assertEquals(error, 1, shown(error));
		}
		// The network error was shown last, so its 3 s repeat comes last. Once it has appeared
		// twice, every earlier repeat has been shown too.
		runUntil(() -> shown(errors[3]) == 2);
		for (String error : errors) {
			assertEquals(error, 2, shown(error));
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(nextStarted());
	}

	@Test
	public void rememberedLoginIsFilledInAtNextStartUntilUnticked() throws Exception {
		LoginActivity login = login();
		((CheckBox) login.findViewById(R.id.chkRemeber)).setChecked(true);
		submit(login, "zhangsan", "123456", "13800000001");

		// Remembered data lives in the MyUserInfo preferences. Name and password are stored
		// encrypted with CipherUtil, and the number is stored as plain text.
		SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("MyUserInfo", 0);
		assertTrue(saved.getBoolean("isSave", false));
		assertEquals("13800000001", saved.getString("SerialNumber", null));
		assertNotEquals("zhangsan", saved.getString("name", null));
		assertEquals("zhangsan", CipherUtil.decrypt(saved.getString("name", null)));
		assertEquals("123456", CipherUtil.decrypt(saved.getString("password", null)));

		// A new login screen fills all three fields and ticks the box from those preferences.
		login = login();
		assertEquals("zhangsan", text(login, R.id.edtUsr));
		assertEquals("123456", text(login, R.id.edtPwd));
		assertEquals("13800000001", text(login, R.id.edtSerial));
		CheckBox remember = login.findViewById(R.id.chkRemeber);
		assertTrue(remember.isChecked());

		// A submit with the box unticked sets isSave to false and stores empty strings rather than
		// removing the keys; a null would turn the joined text into "null". The next screen opens
		// with empty fields.
		remember.setChecked(false);
		submit(login, null, null, null);
		assertFalse(saved.getBoolean("isSave", true));
		assertEquals("", saved.getString("name", null) + saved.getString("password", null)
				+ saved.getString("SerialNumber", null));
		login = login();
		assertEquals("", text(login, R.id.edtUsr) + text(login, R.id.edtPwd) + text(login, R.id.edtSerial));
	}

	/** lisi must change the password at the first login (result code 0). */
	private LoginActivity changeForm() throws Exception {
		LoginActivity login = login();
		submit(login, "lisi", "111111", "13800000002");
		return login;
	}

	@Test
	public void firstLoginChangesPasswordThenOpensMainScreen() throws Exception {
		// The same form is reused. The user and password fields become new password and repeat,
		// the number field and remember box are hidden, and nothing has been started yet.
		LoginActivity login = changeForm();
		assertTrue(Declare.getInstance().isPasswordChangeMode());
		assertEquals("新密码", text(login, R.id.txt_login_user));
		assertEquals("重复密码", text(login, R.id.txt_login_password));
		assertEquals(View.VISIBLE, login.findViewById(R.id.txt_modify_pwd).getVisibility());
		assertEquals("提交 & 登录", text(login, R.id.btnLogin));
		assertEquals("", text(login, R.id.edtUsr) + text(login, R.id.edtPwd));
		assertEquals(View.GONE, login.findViewById(R.id.edtSerial).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.chkRemeber).getVisibility());
		assertNull(nextStarted());

		// Only the two password fields are filled. The server's database then holds the new
		// password and the must-change flag set to false.
		submit(login, "新pass_1", "新pass_1", null);
		assertEquals("密码更新成功，进入监控！", ShadowToast.getTextOfLatestToast());
		String data = new String(Files.readAllBytes(server.getDatabase().toPath()), "UTF-8");
		assertTrue(data.contains("name=lisi\tpassword=新pass_1\t"));
		assertTrue(data.contains("userId=102\tmobileAutoId=6013\tmustChangePassword=false"));
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("李四", main.getStringExtra("title"));
		assertFalse(Declare.getInstance().isDemoMode());
		assertFalse(Declare.getInstance().isPasswordChangeMode());
		assertTrue(login.isFinishing());
	}

	@Test
	public void newPasswordMustBeGivenTwiceInAllowedCharacters() throws Exception {
		LoginActivity login = changeForm();
		// Three refused inputs: both fields empty, a '-' (while '_' is accepted), and two
		// different values. Each pairs by index with its message.
		String[][] refused = { { "", "" }, { "pass-1", "pass-1" }, { "pass_1", "pass_2" } };
		String[] messages = { "密码不允许为空", "密码中含非法字符，请检查！", "两次密码输入不一致，请检查！" };
		for (int i = 0; i < refused.length; i++) {
			submit(login, refused[i][0], refused[i][1], null);
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
		}
		// A short pause lets any request that did go out reach the server before the file is
		// checked for the unchanged password.
		Thread.sleep(200);
		assertTrue(new String(Files.readAllBytes(server.getDatabase().toPath()), "UTF-8")
				.contains("name=lisi\tpassword=111111\t"));
		assertNull(nextStarted());
		assertFalse(login.isFinishing());
	}
}
