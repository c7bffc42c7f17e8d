/*
 * Tests the brightness settings screen: changing levels updates their labels, saved levels come
 * back on reopening, and a 0 % level blocks saving.
 */
package net.daltevia.widgetcollection.brightness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;
import android.widget.TextView;

import net.daltevia.widgetcollection.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationActivityTest {

	private static final int[] SEEKBARS = { R.id.seekBar1, R.id.seekBar2,
			R.id.seekBar3, R.id.seekBar4, R.id.seekBar5 };

	private static ConfigurationActivity start() {
		return Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
	}

	private static SeekBar bar(ConfigurationActivity activity, int i) {
		return activity.findViewById(SEEKBARS[i]);
	}

	@Test
	public void savedLevelsShowOnReopening() {
		ConfigurationActivity activity = start();
		for (int i = 0; i < 5; i++)
			bar(activity, i).setProgress(15 * (i + 1));
		assertEquals(activity.getString(R.string.brightness2) + ": 30 %",
				((TextView) activity.findViewById(R.id.textView2)).getText().toString());
		activity.findViewById(R.id.btn_save).performClick();
		assertTrue(activity.isFinishing());

		// A second activity reads the same preferences file, so it shows the five values that were
		// just saved.
		ConfigurationActivity reopened = start();
		for (int i = 0; i < 5; i++)
			assertEquals(15 * (i + 1), bar(reopened, i).getProgress());
	}

	@Test
	public void zeroLevelIsRefused() {
		ConfigurationActivity activity = start();
		// Setting the third bar to 0 makes save show a toast and return before any write. The
		// screen therefore stays open and the preferences stay empty.
		bar(activity, 2).setProgress(0);
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals(activity.getString(R.string.emptyBrightLevel),
				ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertTrue(activity.getSharedPreferences(ConfigurationActivity.PREFS_NAME, 0)
				.getAll().isEmpty());
	}
}
