/*
 * Feeds TaskManager a fake table of running processes through Robolectric's ActivityManager
 * shadow, then checks the list it shows and what btn_kill does. The app's own process always comes
 * first in that table and is expected to stay off the screen. Other processes show their app label
 * when the package manager knows the package, and their raw process name otherwise.
 */
package net.daltevia.widgetcollection.taskkiller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListAdapter;
import android.widget.ListView;

import net.daltevia.widgetcollection.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ActivityManager am = (ActivityManager) context
			.getSystemService(Context.ACTIVITY_SERVICE);

	/**
	 * Builds the process table with this app at pid 1 and each given name after it; run("a", "b")
	 * yields three entries with pids 1, 2 and 3.
	 */
	private void run(String... processNames) {
		RunningAppProcessInfo[] processes = new RunningAppProcessInfo[processNames.length + 1];
		processes[0] = new RunningAppProcessInfo(context.getPackageName(), 1, null);
		for (int i = 0; i < processNames.length; i++)
			processes[i + 1] = new RunningAppProcessInfo(processNames[i], i + 2, null);
		shadowOf(am).setProcesses(Arrays.asList(processes));
	}

	@Test
	public void listsOtherAppsAndKillsThem() {
		PackageInfo mail = new PackageInfo();
		mail.packageName = "org.example.mail";
		mail.applicationInfo = new ApplicationInfo();
		mail.applicationInfo.packageName = mail.packageName;
		mail.applicationInfo.nonLocalizedLabel = "Mail";
		// Only mail is installed, so the maps process has no label and is expected to be listed by
		// its process name.
		shadowOf(context.getPackageManager()).installPackage(mail);
		run("org.example.mail", "org.example.maps:remote");

		TaskManager activity = Robolectric.buildActivity(TaskManager.class).setup().get();
		ListAdapter list = ((ListView) activity.findViewById(R.id.listbody)).getAdapter();
		assertEquals(2, list.getCount());
		assertEquals("Mail", list.getItem(0));
		assertEquals("org.example.maps:remote", list.getItem(1));

		// Killing reports a count in a toast and records a background package; org.example.maps is
		// the process name without its :remote suffix.
		activity.findViewById(R.id.btn_kill).performClick();
		assertEquals("2 processes killed", ShadowToast.getTextOfLatestToast());
		assertEquals("org.example.maps", shadowOf(am).getBackgroundPackage());
	}

	@Test
	public void aloneTheListIsEmpty() {
		// With only the app's own process running, nothing is listed and the reported kill count
		// is zero.
		run();
		TaskManager activity = Robolectric.buildActivity(TaskManager.class).setup().get();
		assertEquals(0, ((ListView) activity.findViewById(R.id.listbody)).getAdapter().getCount());
		activity.findViewById(R.id.btn_kill).performClick();
		assertEquals("0 processes killed", ShadowToast.getTextOfLatestToast());
	}
}
