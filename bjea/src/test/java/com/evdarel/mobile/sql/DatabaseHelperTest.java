/*
 * Opens DatabaseHelper on the Robolectric application, checks that the table starts empty, inserts
 * a default-built LatestVehicleDBInfo and reads back one row whose fields hold fixed sample
 * values.
 */
package com.evdarel.mobile.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.evdarel.mobile.sql.dbobj.LatestVehicleDBInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Table creation, the sample row, reading it back. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	@Test
	public void sampleRowIsStoredAndReadBack() {
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// An empty table gives null, not an empty list.
		assertNull(helper.getLatestVehicleDBInfos());

		// No field is set before the insert, so every value checked below comes from the default
		// object or from the helper, not from this test.
		helper.insertLastestVehicleDBInfo(new LatestVehicleDBInfo());
		List<LatestVehicleDBInfo> rows = helper.getLatestVehicleDBInfos();

		assertEquals(1, rows.size());
		LatestVehicleDBInfo row = rows.get(0);
		assertEquals("皖A 00000", row.mVehicleLicense);
		assertEquals("340773672", row.mTerminalPID);
		assertEquals("2013-08-02 21:38:41", row.mLatestInfoTime);
		assertEquals(12, row.mCurrentTemperatureInCar);
		assertEquals(61, row.mCurrentSocRatio);
		assertEquals(-1, row.mCurrentAirControllerStatus);
		assertEquals(1, row.mCurrentChargeStatus);
	}
}
