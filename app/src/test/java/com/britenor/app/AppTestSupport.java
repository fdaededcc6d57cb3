package com.britenor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.britenor.util.Declare;
import com.britenor.util.ExecutorHolder;
import com.britenor.util.ExitManager;
import com.evdarel.mobile.service.module.objects.address.HttpTargetAddress;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.MonitoringServer;

/** Base of the app's tests: the monitoring server stand-in, with the address setting on it. */
public abstract class AppTestSupport {

	protected MonitoringServer server;

	@Before
	public void startServer() throws Exception {
		// the app keeps its state in singletons; each test starts as a new process would
		ReflectionHelpers.setStaticField(Declare.class, "instance", null);
		ReflectionHelpers.setStaticField(ExitManager.class, "instance", null);
		ReflectionHelpers.setStaticField(ExecutorHolder.class, "instance", null);
		server = new MonitoringServer(0, new File("../stubs/monitoring-data.txt"));
		System.setProperty(HttpTargetAddress.ADDRESS_SETTING, "127.0.0.1:" + server.getPort());
	}

	@After
	public void stopServer() {
		System.clearProperty(HttpTargetAddress.ADDRESS_SETTING);
		server.stop();
	}

	/** The main screen in demo mode, reached from the home page's demo button. */
	MainActivity demo() throws Exception {
		editData("appVersionCode=1.1", "appVersionCode=1.0");
		HomepageActivity homepage = Robolectric.buildActivity(HomepageActivity.class).setup().get();
		homepage.findViewById(R.id.hp_btn_demo).performClick();
		return follow(shadowOf(homepage).getNextStartedActivity());
	}

	/** The main screen after zhangsan logs in from the home page with the given local number. */
	MainActivity loggedIn(String localNumber) throws Exception {
		editData("appVersionCode=1.1", "appVersionCode=1.0");
		HomepageActivity homepage = Robolectric.buildActivity(HomepageActivity.class).setup().get();
		homepage.findViewById(R.id.hp_btn_login).performClick();
		LoginActivity login = follow(shadowOf(homepage).getNextStartedActivity());
		((EditText) login.findViewById(R.id.edtUsr)).setText("zhangsan");
		((EditText) login.findViewById(R.id.edtPwd)).setText("123456");
		((EditText) login.findViewById(R.id.edtSerial)).setText(localNumber);
		login.findViewById(R.id.btnLogin).performClick();
		runUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		return follow(shadowOf(login).getNextStartedActivity());
	}

	/** Replaces text in the server's data. */
	protected void editData(String from, String to) throws Exception {
		String data = new String(Files.readAllBytes(server.getDatabase().toPath()), "UTF-8");
		Files.write(server.getDatabase().toPath(), data.replace(from, to).getBytes("UTF-8"));
	}

	/** Runs the main looper, letting background requests finish, until the condition holds. */
	protected static void runUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Creates the activity an intent that the app started names, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Intent intent) throws Exception {
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
