/*
 * Exercises RotationLockConfig against Robolectric's system settings. checkBox1 should lock
 * rotation by writing 0 to ACCELEROMETER_ROTATION and USER_ROTATION, and unlock by setting
 * ACCELEROMETER_ROTATION back to 1, with a toast each time. Each test seeds settings before
 * building the activity, since the starting values decide the box's initial state and whether the
 * feature is offered.
 */
package net.daltevia.widgetcollection.rotationlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.widget.CheckBox;

import net.daltevia.widgetcollection.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RotationLockConfigTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication()
			.getContentResolver();

	/**
	 * Missing settings read as -1, which keeps an absent value apart from the 0 and 1 the screen
	 * writes.
	 */
	private int setting(String name) {
		return Settings.System.getInt(resolver, name, -1);
	}

	@Test
	public void lockAndUnlock() {
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
		// Starting USER_ROTATION at 1 makes the later 0 show that the lock wrote it, not that it
		// was left alone.
		Settings.System.putInt(resolver, Settings.System.USER_ROTATION, 1);
		RotationLockConfig activity = Robolectric.buildActivity(RotationLockConfig.class)
				.setup().get();
		CheckBox box = activity.findViewById(R.id.checkBox1);
		// Rotation enabled means unlocked, so the box starts clear.
		assertFalse(box.isChecked());

		box.performClick();
		assertEquals(0, setting(Settings.System.ACCELEROMETER_ROTATION));
		assertEquals(0, setting(Settings.System.USER_ROTATION));
		assertEquals(activity.getString(R.string.portrait_orientation_locked),
				ShadowToast.getTextOfLatestToast());
		box.performClick();
		assertEquals(1, setting(Settings.System.ACCELEROMETER_ROTATION));
		assertEquals(activity.getString(R.string.portrait_orientation_unlocked),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutWriteAccessOpensItsSettings() {
		Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
		RotationLockConfig activity = Robolectric.buildActivity(RotationLockConfig.class)
				.setup().get();
		AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
		// Write access is denied only after setup, so the screen starts normally and meets the
		// denial on the click.
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
				activity.getPackageName(), AppOpsManager.MODE_ERRORED);
		CheckBox box = activity.findViewById(R.id.checkBox1);
		box.performClick();
		// The click must leave the box clear and the setting at 1, and open the system page for
		// granting write access to this package instead.
		assertFalse(box.isChecked());
		assertEquals(1, setting(Settings.System.ACCELEROMETER_ROTATION));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, opened.getAction());
		assertEquals("package:" + activity.getPackageName(), opened.getDataString());
	}

	@Test
	public void unsupportedWithoutTheSetting() {
		// Nothing seeds ACCELEROMETER_ROTATION here, and Robolectric resets settings between
		// tests, so the screen finds it absent and disables the box.
		RotationLockConfig activity = Robolectric.buildActivity(RotationLockConfig.class)
				.setup().get();
		assertEquals(activity.getString(R.string.accelerometer_rotation_is_not_supported),
				ShadowToast.getTextOfLatestToast());
		assertFalse(activity.findViewById(R.id.checkBox1).isEnabled());
	}
}
