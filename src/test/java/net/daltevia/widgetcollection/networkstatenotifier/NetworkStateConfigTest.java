/*
 * Checks through Robolectric that the NetworkStateConfig screen posts a notification naming the
 * mobile network generation when radioButton1 is clicked, keeps that choice when reopened, and
 * removes the notification via radioButton2. The telephony shadow sets the network type, and the
 * notification manager shadow is read back for the posted text and icon.
 */
package net.daltevia.widgetcollection.networkstatenotifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.RadioButton;

import net.daltevia.widgetcollection.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateConfigTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) context
			.getSystemService(Context.NOTIFICATION_SERVICE);
	private final TelephonyManager tm = (TelephonyManager) context
			.getSystemService(Context.TELEPHONY_SERVICE);

	/**
	 * setup() takes a new activity through create, start and resume, so each call gives a fresh
	 * instance; a second call therefore tests what outlives the first.
	 */
	private static NetworkStateConfig start() {
		return Robolectric.buildActivity(NetworkStateConfig.class).setup().get();
	}

	private String shownText() {
		// Requiring exactly one posted notification makes a second, added notification fail the
		// test instead of passing as an update.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		return notification.extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void onShowsTheNetworkGenerationAndIsKept() {
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
		start().findViewById(R.id.radioButton1).performClick();
		assertEquals(context.getString(R.string.notice_content_2g), shownText());

		// No click follows, so the 3g text and g3 icon are expected from the reopened screen
		// refreshing the notification on its own.
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_HSDPA);
		NetworkStateConfig reopened = start();
		assertTrue(((RadioButton) reopened.findViewById(R.id.radioButton1)).isChecked());
		assertEquals(context.getString(R.string.notice_content_3g), shownText());
		assertEquals(R.drawable.g3, shadowOf(nm).getAllNotifications().get(0).getSmallIcon().getResId());
	}

	@Test
	public void offCancelsTheNotification() {
		NetworkStateConfig activity = start();
		activity.findViewById(R.id.radioButton1).performClick();
		// No network type is set in this test, so the expected text is the unknown variant.
		assertEquals(context.getString(R.string.notice_content_unknown_switch2g), shownText());
		activity.findViewById(R.id.radioButton2).performClick();
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}
}
