/*
 * Tests the close-screen settings: checking the box asks the system for the device admin, and the
 * box mirrors whether the admin is active each time the screen resumes.
 */
package net.daltevia.widgetcollection.closescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import net.daltevia.widgetcollection.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The same component that the activity builds, so the intent's extra and `isAdminActive` can
	 * be compared against it.
	 */
	private final ComponentName admin = new ComponentName(context, DeviceAdmin.class);
	private final DevicePolicyManager dpm = (DevicePolicyManager) context
			.getSystemService(Context.DEVICE_POLICY_SERVICE);

	@Test
	public void checkingAsksForTheAdmin() {
		ActivityController<MainActivity> controller = Robolectric
				.buildActivity(MainActivity.class).setup();
		CheckBox box = (CheckBox) controller.get().findViewById(R.id.chkDeviceAdmin);
		// No admin is active at first, so `onResume` leaves the box unchecked.
		assertFalse(box.isChecked());
		box.performClick();
		Intent asked = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, asked.getAction());
		assertEquals(admin, asked.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

		// the user refuses and comes back
		controller.pause().resume();
		assertFalse(box.isChecked());
	}

	@Test
	public void boxFollowsTheAdmin() {
		// Marked active before the start, so `onResume` checks the box. Clicking then unchecks it,
		// which removes the admin.
		shadowOf(dpm).setActiveAdmin(admin);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		CheckBox box = activity.findViewById(R.id.chkDeviceAdmin);
		assertTrue(box.isChecked());
		box.performClick();
		assertFalse(dpm.isAdminActive(admin));
	}
}
