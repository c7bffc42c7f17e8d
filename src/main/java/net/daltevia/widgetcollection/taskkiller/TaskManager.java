/*
 * Lists the running app processes except this app's own, and ends them in the background on
 * request. `loadProcesses` fills the `packages` field, plus local name and icon lists, in one pass
 * with the same index for each entry. The adapter shows names and icons by position, and `killAll`
 * works through `packages`. Each process adds its own entry, so a package with two processes
 * appears and is counted twice. After killing, the list is read again to show what still runs.
 */
package net.daltevia.widgetcollection.taskkiller;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import net.daltevia.widgetcollection.R;

/**
 * The task killer: lists the running apps but this one and ends them in the background.
 */
public class TaskManager extends Activity {

	private ActivityManager activityManager;
	private ListView listBody;
	/**
	 * Index-aligned with the names and icons of the last load; `killAll` reads it, and each load
	 * rebuilds it.
	 */
	private final List<String> packages = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskmanager_main);
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		listBody = findViewById(R.id.listbody);
		findViewById(R.id.btn_kill).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				killAll();
			}
		});
		loadProcesses();
	}

	private void loadProcesses() {
		PackageManager pm = getPackageManager();
		List<String> names = new ArrayList<String>();
		final List<Drawable> icons = new ArrayList<Drawable>();
		// Cleared first so a reload does not add to the previous load's entries.
		packages.clear();
		List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		// `getRunningAppProcesses` may return null, which here gives an empty list.
		if (processes != null) {
			for (RunningAppProcessInfo process : processes) {
				// a process is named after its package, with ":name" for an app's extra ones
				String packageName = process.processName.split(":")[0];
				if (packageName.equals(getPackageName()))
					continue;
				packages.add(packageName);
				try {
					ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
					names.add(pm.getApplicationLabel(info).toString());
					icons.add(pm.getApplicationIcon(info));
				} catch (PackageManager.NameNotFoundException e) {
					names.add(process.processName);
					icons.add(pm.getDefaultActivityIcon());
				}
			}
		}
		listBody.setAdapter(new ArrayAdapter<String>(this,
				R.layout.taskmanager_list_main, R.id.list_name, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The superclass fills `list_name` from the names; the icon is then set on each
				// call, so a recycled row never keeps an old icon.
				View row = super.getView(position, convertView, parent);
				((ImageView) row.findViewById(R.id.list_icon))
						.setImageDrawable(icons.get(position));
				return row;
			}
		});
	}

	private void killAll() {
		// Counted before the reload so the toast reports how many entries were asked to end.
		int count = packages.size();
		for (String packageName : packages) {
			activityManager.killBackgroundProcesses(packageName);
		}
		// `getQuantityString` picks the plural form by `count` and also formats `count` into the
		// text.
		Toast.makeText(this, getResources().getQuantityString(
				R.plurals.nb_process_tues, count, count), Toast.LENGTH_SHORT).show();
		// Reloading shows which processes are still running after the kill requests.
		loadProcesses();
	}
}
