package net.daltevia.widgetcollection.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.preference.PreferenceManager;

import net.daltevia.widgetcollection.R;

/**
 * Changelog of the collection, read from res/raw/main_changelog, where a line "$ versionName"
 * opens the entries of each version, newest first. The last version seen is kept in the
 * preferences and replaced by the current one as soon as this object is built.
 */
public class MainChangeLog {

	private static final String VERSION_KEY = "PREFS_VERSION_KEY";

	private final Context context;
	private final String lastVersion;
	private final String thisVersion;

	public MainChangeLog(Context context) {
		this.context = context;
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// This is read before the current version overwrites it below, and it is the value the
		// short log and firstRun() compare against.
		lastVersion = sp.getString(VERSION_KEY, "");
		String version;
		try {
			version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			version = "";
		}
		thisVersion = version;
		// The version is stored at once, so any later object, even in the same run, no longer sees
		// an update. Keep this object to show the dialog.
		sp.edit().putString(VERSION_KEY, thisVersion).apply();
	}

	/** True on the first start after an install or an update. */
	public boolean firstRun() {
		return !lastVersion.equals(thisVersion);
	}

	/** The entries that are newer than the last version seen. */
	public AlertDialog getLogDialog() {
		return getDialog(false);
	}

	/** All entries. */
	public AlertDialog getFullLogDialog() {
		return getDialog(true);
	}

	private AlertDialog getDialog(boolean full) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(full ? R.string.changelog_full_title
						: R.string.changelog_title)
				.setMessage(getLog(full))
				.setPositiveButton(android.R.string.ok, null);
		// Only the short log offers the full one. The full dialog has just OK.
		if (!full) {
			builder.setNegativeButton(R.string.changelog_show_full,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							getFullLogDialog().show();
						}
					});
		}
		return builder.create();
	}

	private String getLog(boolean full) {
		StringBuilder log = new StringBuilder();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(R.raw.main_changelog)))) {
			String line;
			while ((line = br.readLine()) != null) {
				if (line.startsWith("$")) {
					String version = line.substring(1).trim();
					// Reading stops at the entry of the last version seen, so the short log holds
					// only the versions above it. If that version has no entry, everything is
					// shown.
					if (!full && version.equals(lastVersion))
						break;
					// The "$" is dropped and a blank line is put before each version, so "$ 1.1"
					// becomes "\n1.1".
					line = "\n" + version;
				}
				log.append(line).append('\n');
			}
		} catch (IOException e) {
			// what was read so far is shown
		}
		// The trim removes the blank line before the first version.
		return log.toString().trim();
	}
}
