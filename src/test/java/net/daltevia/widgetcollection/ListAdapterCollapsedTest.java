/*
 * Exercises the main list screen through Robolectric. The tests cover the row count and expanding
 * descriptions, the long-press targets, the three options-menu items, and when the changelog
 * opens. Each test gets a fresh activity through `start()`. Within one test, later starts share
 * the stored preferences, and the changelog test depends on this to see first-run and update
 * behaviour.
 */
package net.daltevia.widgetcollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import net.daltevia.widgetcollection.brightness.ConfigurationActivity;
import net.daltevia.widgetcollection.closescreen.MainActivity;
import net.daltevia.widgetcollection.flashlight.FlashlightActivity;
import net.daltevia.widgetcollection.networkstatenotifier.NetworkStateConfig;
import net.daltevia.widgetcollection.rotationlock.RotationLockConfig;
import net.daltevia.widgetcollection.taskkiller.TaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListAdapterCollapsedTest {

	private static ListAdapterCollapsed start() {
		return Robolectric.buildActivity(ListAdapterCollapsed.class).setup().get();
	}

	/**
	 * Child 3 of a row is taken as its description. Each call builds a new row, so its visibility
	 * comes from the adapter's state and not from a reused view.
	 */
	private static View description(ListAdapterCollapsed activity, int position) {
		ViewGroup row = (ViewGroup) activity.getListAdapter().getView(position, null,
				activity.getListView());
		return row.getChildAt(3);
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void tapShowsAndHidesDescription() {
		ListAdapterCollapsed activity = start();
		// Row 0 starts expanded and row 5 collapsed; each item click on row 5 flips it.
		assertEquals(13, activity.getListAdapter().getCount());
		assertEquals(View.VISIBLE, description(activity, 0).getVisibility());
		assertEquals(View.GONE, description(activity, 5).getVisibility());
		activity.getListView().performItemClick(null, 5, 5);
		assertEquals(View.VISIBLE, description(activity, 5).getVisibility());
		activity.getListView().performItemClick(null, 5, 5);
		assertEquals(View.GONE, description(activity, 5).getVisibility());
	}

	@Test
	public void longPressOpensSettingsOrToastsNoActivity() {
		ListAdapterCollapsed activity = start();
		AdapterView.OnItemLongClickListener listener = activity.getListView()
				.getOnItemLongClickListener();
		// Paired by index: long-pressing row 3 starts `MainActivity`, row 6 starts
		// `ConfigurationActivity`, and so on to row 12 and `RotationLockConfig`.
		int[] rows = { 3, 6, 9, 10, 11, 12 };
		Class<?>[] screens = { MainActivity.class, ConfigurationActivity.class,
				FlashlightActivity.class, TaskManager.class,
				NetworkStateConfig.class, RotationLockConfig.class };
		for (int i = 0; i < rows.length; i++) {
			assertTrue(listener.onItemLongClick(activity.getListView(), null, rows[i], rows[i]));
			// `getNextStartedActivity` takes the intent off the queue, so each pass sees only its
			// own start.
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity()
					.getComponent().getClassName());
		}
		for (int row : new int[] { 0, 1, 2, 4, 5, 7, 8 }) {
			// Cleared so the latest toast is the one from this row. Rows without a settings screen
			// must toast `no_activity` and start nothing.
			ShadowToast.reset();
			listener.onItemLongClick(activity.getListView(), null, row, row);
			assertEquals(activity.getString(R.string.no_activity),
					ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}

	@Test
	public void aboutShowsLinkedInfoAndFullChangelog() {
		ListAdapterCollapsed activity = start();
		// Menu item 0 is the about dialog. Its text must be clickable through `LinkMovementMethod`
		// and must hold exactly one URL span.
		shadowOf(activity).clickMenuItem(0);
		AlertDialog about = latestDialog();
		TextView text = about.findViewById(R.id.text);
		assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
		assertTrue(text.getText().toString().startsWith("Widget Collection"));
		assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length);

		about.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The dialog button's click is handed over through the main looper, so the looper is idled
		// before the newest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.changelog_full_title),
				shadowOf(latestDialog()).getTitle());
	}

	@Test
	public void shortcutIsBroadcastToTheLauncher() {
		ListAdapterCollapsed activity = start();
		// Menu item 1 broadcasts a launcher shortcut to this screen, named after the app and using
		// its icon resource, then confirms it with a toast.
		shadowOf(activity).clickMenuItem(1);
		Intent sent = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		String name = activity.getString(R.string.app_name_widgetcollection);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.getAction());
		assertEquals(name, sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(ListAdapterCollapsed.class.getName(), target.getComponent().getClassName());
		Intent.ShortcutIconResource icon = sent
				.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertTrue(icon.resourceName.endsWith("drawable/icon_widgetcollection"));
		assertEquals(activity.getString(R.string.shortcut_created_app_part1) + " " + name + " "
				+ activity.getString(R.string.shortcut_created_app_part2),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitFinishes() {
		ListAdapterCollapsed activity = start();
		// Menu item 2 closes the screen.
		shadowOf(activity).clickMenuItem(2);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void changelogOpensOnFirstStartAndAfterUpdateOnly() {
		// No version is stored yet, so the first start shows the short changelog. The second start
		// finds the current version already stored and shows none.
		ListAdapterCollapsed activity = start();
		assertEquals(activity.getString(R.string.changelog_title),
				shadowOf(latestDialog()).getTitle());
		assertTrue(latestDialog().isShowing());
		ShadowDialog.reset();
		start();
		assertNull(ShadowDialog.getLatestDialog());

		// an update from 1.0: only the newer entries, and the full log behind its button
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(
				activity.getPackageName()).versionName = "1.0";
		// This start stores "1.0". After the change to "1.1", the next start reads the log until
		// the "$ 1.0" line. The `\n` that `getLog` puts before "1.1" is trimmed, so the message
		// starts "1.1\n- Rotation lock".
		start();
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(
				activity.getPackageName()).versionName = "1.1";
		// Cleared so the dialog read next comes from the 1.1 start and not the 1.0 one.
		ShadowDialog.reset();
		start();
		String message = shadowOf(latestDialog()).getMessage().toString();
		assertTrue(message.startsWith("1.1\n- Rotation lock"));
		assertFalse(message.contains("1.0"));
		latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The full log, opened from the negative button, reads past "$ 1.0" and so includes that
		// section.
		assertTrue(shadowOf(latestDialog()).getMessage().toString().contains("1.0\n- First release"));
	}
}
