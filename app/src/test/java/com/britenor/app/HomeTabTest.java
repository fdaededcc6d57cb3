/*
 * Checks the home tab's counters and icons in three cases: a logged-in vehicle, demo mode and a
 * session with no vehicle. page() advances the main looper by five seconds of fake time so the
 * counters settle. It then joins range, hours, minutes and the number of visible charge cells into
 * one string, for example "128 2:0 5". Other helpers read a view's text, the drawable resource its
 * background came from, and whether the climate fan animation has started. Tests press the
 * charge-mode and climate buttons and compare the page and icons before and after.
 */
package com.britenor.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.britenor.util.Declare;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home tab: range counter, charge time, charge cells, charge and plug icons, climate. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends AppTestSupport {

	/**
	 * The twelve charge cells in order. page() counts the visible ones, and a 40 % charge shows 5
	 * of them (12 × 0.4 = 4.8).
	 */
	static final int[] CELLS = { R.id.home_img_charge_1, R.id.home_img_charge_2, R.id.home_img_charge_3,
			R.id.home_img_charge_4, R.id.home_img_charge_5, R.id.home_img_charge_6, R.id.home_img_charge_7,
			R.id.home_img_charge_8, R.id.home_img_charge_9, R.id.home_img_charge_10, R.id.home_img_charge_11,
			R.id.home_img_charge_12 };

	/** Lets the 5 ms tick run out, then reads the page: range, hours:minutes, cells shown. */
	static String page(HomeActivity home) {
		// idleFor runs every delayed message due within 5 s of fake time without sleeping, so the
		// counters reach their final values first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		int cells = 0;
		for (int id : CELLS) {
			cells += home.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return text(home, R.id.home_txt_range) + " " + text(home, R.id.home_txt_need_hour) + ":"
				+ text(home, R.id.home_txt_need_min) + " " + cells;
	}

	static String text(HomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	static int background(HomeActivity home, int id) {
		// Icons are compared by the R.drawable id their background was created from, not by their
		// pixels.
		return shadowOf(home.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static boolean fanTurns(HomeActivity home) {
		return home.findViewById(R.id.home_img_climate).getAnimation().getStartTime() != Long.MIN_VALUE;
	}

	static HomeActivity home(MainActivity main) {
		// The home screen is the first tab, registered under the id tab1.
		return (HomeActivity) main.getLocalActivityManager().getActivity("tab1");
	}

	@Test
	public void loggedInHomeShowsTheLatestReport() throws Exception {
		MainActivity main = loggedIn("13900000000");
		// Waits for both the update flag and the plate in the title, so the page is read only
		// after the report has been applied.
		runUntil(() -> Declare.getInstance().isUpdated() && "皖A 10001".equals(
				((TextView) main.findViewById(R.id.main_txt_title)).getText().toString()));
		HomeActivity home = home(main);
		// latest report: acOFFMileLeft 128, slow charge 120 min, SOC 80 (40 %), not charging, plug status 1
		assertEquals("128 2:0 5", page(home));
		assertEquals(R.drawable.home_flash_off, background(home, R.id.home_img_flash));
		assertEquals(R.drawable.home_charge_off, background(home, R.id.home_img_charge_state));

		// Trickle mode and climate on lower the range from 128 to 104 and change the time from 2:0
		// to 0:20. The cell count stays at 5 because the charge level has not changed.
		home.findViewById(R.id.home_img_charge_mode).performClick();
		assertEquals(R.drawable.home_charge_trickle, background(home, R.id.home_img_charge_mode));
		home.findViewById(R.id.home_btn_climate).performClick();
		assertEquals("104 0:20 5", page(home));
		assertEquals(R.drawable.home_climate_on_button, background(home, R.id.home_btn_climate));
		assertEquals(true, fanTurns(home));
	}

	@Test
	public void demoHomeShowsFixedValues() throws Exception {
		HomeActivity home = home(demo());
		// Demo values: range 49, time 0:0, 7 cells, and the flash and charge icons shown as on.
		assertEquals("49 0:0 7", page(home));
		assertEquals(R.drawable.home_flash_on, background(home, R.id.home_img_flash));
		assertEquals(R.drawable.home_charge_on, background(home, R.id.home_img_charge_state));

		// Turning on trickle and climate gives range 35 and time 13:0. Turning both back restores
		// range 49 and the off climate button, but the time then reads 4:30 rather than the 0:0
		// shown at start.
		home.findViewById(R.id.home_img_charge_mode).performClick();
		home.findViewById(R.id.home_btn_climate).performClick();
		assertEquals("35 13:0 7", page(home));
		home.findViewById(R.id.home_img_charge_mode).performClick();
		home.findViewById(R.id.home_btn_climate).performClick();
		assertEquals("49 4:30 7", page(home));
		assertEquals(R.drawable.home_climate_off_button, background(home, R.id.home_btn_climate));
		assertEquals(false, fanTurns(home));
	}

	/** No login path leaves demo mode without a vehicle id; the state is set as such a login would. */
	@Test
	public void noVehicleShowsAToastAndAnEmptyPage() throws Exception {
		// Sets non-demo mode and an empty title by hand and builds MainActivity directly, as a
		// login without a vehicle would.
		Declare.getInstance().setDemoMode(false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("title", "");
		HomeActivity home = home(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
		assertEquals("您为绑定任何车辆，请联系系统管理员。", ShadowToast.getTextOfLatestToast());
		assertEquals("0 0:0 0", page(home));
		// On the empty page the climate button still starts the fan animation.
		home.findViewById(R.id.home_btn_climate).performClick();
		assertEquals(true, fanTurns(home));
	}
}
