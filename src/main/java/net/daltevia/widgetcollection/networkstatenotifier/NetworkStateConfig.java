/*
 * Keeps an ongoing status-bar notice of the phone's network generation, switched on or off by two
 * radio buttons. The choice is stored under `KEY_ON` in the `networkstate` preferences. On each
 * start it is restored into the radio group, and the notice is posted again when the choice is on.
 * The listener saves each new choice, then posts or cancels the notice. `showNotification` reads
 * the network type once, at the moment it runs.
 */
package net.daltevia.widgetcollection.networkstatenotifier;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.RadioGroup;

import net.daltevia.widgetcollection.R;

/**
 * Settings of the network-state notifier: whether the status bar shows the phone's network
 * generation.
 */
public class NetworkStateConfig extends Activity {

	public static final String PREFS_NAME = "networkstate";
	public static final String KEY_ON = "on";
	/**
	 * One fixed id, so posting again replaces the notice in place and `cancel` removes that same
	 * notice.
	 */
	private static final int NOTIFICATION_ID = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_networkstate);
		final SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		RadioGroup radioGroup = findViewById(R.id.radioGroup1);
		boolean on = prefs.getBoolean(KEY_ON, false);
		// The stored choice is checked before the listener is attached, so restoring it writes
		// nothing back and posts nothing twice.
		radioGroup.check(on ? R.id.radioButton1 : R.id.radioButton2);
		// The network type is read only when the notice is posted, so posting on each start
		// refreshes the generation it shows.
		if (on)
			showNotification();
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// `radioButton1` means on and any other checked id means off.
				boolean on = checkedId == R.id.radioButton1;
				prefs.edit().putBoolean(KEY_ON, on).apply();
				if (on)
					showNotification();
				else
					getNotificationManager().cancel(NOTIFICATION_ID);
			}
		});
	}

	private NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private void showNotification() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		int text;
		int icon;
		// Groups network types by generation. For example, `NETWORK_TYPE_HSPA` gives the 3G text
		// and `g3` icon, and `NETWORK_TYPE_EDGE` gives the 2G text and `g2` icon.
		switch (tm.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			text = R.string.notice_content_2g;
			icon = R.drawable.g2;
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			text = R.string.notice_content_3g;
			icon = R.drawable.g3;
			break;
		// Every type not listed above, including unknown and newer ones, gets the generic text and
		// icon.
		default:
			text = R.string.notice_content_unknown_switch2g;
			icon = R.drawable.icon_netmode;
		}
		// `setOngoing(true)` keeps the user from swiping the notice away, so only the off choice
		// in the listener removes it.
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(icon)
				.setContentTitle(getString(R.string.notice_title_switch2g))
				.setContentText(getString(text))
				.setOngoing(true)
				.build();
		getNotificationManager().notify(NOTIFICATION_ID, notification);
	}
}
