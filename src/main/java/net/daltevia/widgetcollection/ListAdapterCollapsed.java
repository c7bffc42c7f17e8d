/*
 * Shows the widget collection as a list in which each row has an icon, a big title, a normal title
 * and a description that can be shown or hidden. A tap on a row flips that row's flag in
 * SpeechListAdapter.mExpanded and asks the list to redraw, and getView then reuses or builds a
 * SpeechView with the new visibility. A long press opens the settings screen of some rows and
 * shows a toast for the others. The options menu shows an info dialog, adds a home screen shortcut
 * to this activity or closes it.
 */
package net.daltevia.widgetcollection;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.daltevia.widgetcollection.brightness.ConfigurationActivity;
import net.daltevia.widgetcollection.closescreen.MainActivity;
import net.daltevia.widgetcollection.flashlight.FlashlightActivity;
import net.daltevia.widgetcollection.networkstatenotifier.NetworkStateConfig;
import net.daltevia.widgetcollection.rotationlock.RotationLockConfig;
import net.daltevia.widgetcollection.taskkiller.TaskManager;
import net.daltevia.widgetcollection.utils.MainChangeLog;

public class ListAdapterCollapsed extends ListActivity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter reads its string arrays from resources while it is being built, so it has to
		// be created after super.onCreate.
		setListAdapter(new SpeechListAdapter(this));

		// changelog dialog
		final MainChangeLog cl = new MainChangeLog(this);
		// The changelog dialog is shown only when firstRun() returns true.
		if (cl.firstRun())
			cl.getLogDialog().show();

		// Long-Click
		getListView().setLongClickable(true);
		// Long presses are mapped by list position: rows 3, 6, 9, 10, 11 and 12 start their own
		// activity, and every other position shows the no_activity toast.
		getListView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {
					public boolean onItemLongClick(AdapterView<?> parent,
							View v, int position, long id) {

						String no_activity = getResources().getString(
								R.string.no_activity);

						if (position == 0) {
							showToast(getApplicationContext(), no_activity);
						} else if (position == 1) {
							showToast(getApplicationContext(), no_activity);
						} else if (position == 2) {
							showToast(getApplicationContext(), no_activity);
						} else if (position == 3) {
							Intent myIntent = new Intent(
									ListAdapterCollapsed.this,
									MainActivity.class);
							startActivity(myIntent);
						} else if (position == 4) {
							showToast(getApplicationContext(), no_activity);
						} else if (position == 5) {
							showToast(getApplicationContext(), no_activity);
						} else if (position == 6) {
							Intent myIntent = new Intent(
									ListAdapterCollapsed.this,
									ConfigurationActivity.class);
							startActivity(myIntent);
						} else if (position == 7) {
							showToast(getApplicationContext(), no_activity);
						} else if (position == 8) {
							showToast(getApplicationContext(), no_activity);
						} else if (position == 9) {
							Intent myIntent = new Intent(
									ListAdapterCollapsed.this,
									FlashlightActivity.class);
							startActivity(myIntent);
						} else if (position == 10) {
							Intent myIntent = new Intent(
									ListAdapterCollapsed.this,
									TaskManager.class);
							startActivity(myIntent);
						} else if (position == 11) {
							Intent myIntent = new Intent(
									ListAdapterCollapsed.this,
									NetworkStateConfig.class);
							startActivity(myIntent);
						} else if (position == 12) {
							Intent myIntent = new Intent(
									ListAdapterCollapsed.this,
									RotationLockConfig.class);
							startActivity(myIntent);
						}

						// Returning true consumes the long press, so it does not also count as a
						// normal tap on the row.
						return true;
					}
				});
	}

	public void showToast(Context context, String toast_text) {
		Toast.makeText(context, toast_text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A normal tap only expands or collapses the description of that row.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		((SpeechListAdapter) getListAdapter()).toggle(position);
	}

	/**
	 * Creates the options menu
	 * 
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu mainmenu) {
		super.onCreateOptionsMenu(mainmenu);
		// The item ids 0, 1 and 2 given here are the cases that onOptionsItemSelected checks.
		mainmenu.add(0, 0, 0, R.string.menu_item_about).setIcon(
				android.R.drawable.ic_menu_info_details);
		mainmenu.add(0, 1, 0, R.string.shortcut_created_app_part1).setIcon(
				android.R.drawable.ic_menu_directions);
		mainmenu.add(0, 2, 0, R.string.exit).setIcon(
				android.R.drawable.ic_menu_close_clear_cancel);
		return true;
	}

	/**
	 * Handles the options menu selections
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The info dialog is shown, and then the superclass result is still returned.
		case 0:
			showInfoDialog();
			return super.onOptionsItemSelected(item);
		// Makes a launcher shortcut to this same list activity, using the collection's name and
		// icon.
		case 1:
			String app_name = getResources()
					.getString(R.string.app_name_widgetcollection);
			Class<?> app_class = ListAdapterCollapsed.class;
			int app_icon = R.drawable.icon_widgetcollection;
			create_shortcut(app_class, app_name, app_icon);
			return true;
		case 2:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds an ACTION_MAIN intent for app_class, wraps it with a name and an icon resource, and
	 * broadcasts it with the launcher's install shortcut action.
	 */
	private void create_shortcut(Class<?> app_class, String app_name,
			int app_icon) {
		String shortcut_created_app_part1 = getResources()
				.getString(R.string.shortcut_created_app_part1);
		String shortcut_created_app_part2 = getResources()
				.getString(R.string.shortcut_created_app_part2);
		// The confirmation text is part1, the app name and part2 joined by single spaces, for
		// example "A" + " " + "Name" + " " + "B" gives "A Name B".
		String shortcut_created_app = shortcut_created_app_part1 + " "
				+ app_name + " " + shortcut_created_app_part2;
		// create shortcut
		// define shortcut intent
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		// This inner intent is the one the shortcut fires later; the outer intent only carries it
		// to the launcher.
		shortcutIntent.setClass(this, app_class);
		// define intent which will be broadcast to system
		Intent intent = new Intent();
		// add shortcut intent as extra param
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		// set shortcut name
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, app_name);
		// set shortcut icon
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this,
				app_icon);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		// broadcast intent to system
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		// The toast is shown as soon as the broadcast is sent, without waiting for any reply.
		sendBroadcast(intent);
		showToast(getApplicationContext(), shortcut_created_app);
	}

	void showInfoDialog() {
		final String app_info_widgetcollection_titel = getResources()
				.getString(R.string.app_info_widgetcollection_titel);
		final String app_info_widgetcollection_msg = getResources()
				.getString(R.string.app_info_widgetcollection_msg);
		// Inside the anonymous listener below, this refers to the listener, so the activity is
		// captured here for the MainChangeLog constructor.
		final ListAdapterCollapsed collapsed = this;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setIcon(R.drawable.icon_widgetcollection);
		builder.setTitle(app_info_widgetcollection_titel);

		// The listener is empty because the dialog button closes the dialog by itself.
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		builder.setNegativeButton(R.string.changelog_full_title,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final MainChangeLog cl = new MainChangeLog(collapsed);
						cl.getFullLogDialog().show();
					}
				});

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_dialog, null);
		final TextView text = layout.findViewById(R.id.text);
		text.setMovementMethod(LinkMovementMethod.getInstance());
		// The message is parsed as HTML, and the LinkMovementMethod set above makes any links in
		// it clickable.
		text.setText(Html.fromHtml(app_info_widgetcollection_msg));
		builder.setView(layout);
		builder.show();
	}

	/**
	 * Buckets the display density factor using thresholds checked from high to low, so the first
	 * one matched wins; for example 2.625 gives xhdpi and 0.75 gives ldpi. It always returns one
	 * of six fixed names.
	 */
	private static String getDensityName(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		if (density >= 4.0) {
			return "xxxhdpi";
		}
		if (density >= 3.0) {
			return "xxhdpi";
		}
		if (density >= 2.0) {
			return "xhdpi";
		}
		if (density >= 1.5) {
			return "hdpi";
		}
		if (density >= 1.0) {
			return "mdpi";
		} else {
			return "ldpi";
		}
	}

	/**
	 * Supplies one row per entry of mTitles, and uses the position as both the item and its id.
	 * mIcons, mTitlesNormal, mDescriptions and mExpanded are indexed by the same position, so each
	 * must be at least as long as mTitles.
	 */
	private class SpeechListAdapter extends BaseAdapter {

		/**
		 * These field initializers call the outer activity's getResources(), which works only
		 * because this is a non-static inner class.
		 */
		private String[] mTitles = getResources().getStringArray(
				R.array.App_Titel);
		private Integer[] mIcons = { R.drawable.icon_widgetcollection,
				R.drawable.icon_apn, R.drawable.icon_airmodewidget,
				R.drawable.icon_closescreen, R.drawable.icon_wifi,
				R.drawable.icon_vibratetoggle, R.drawable.icon_brightness,
				R.drawable.icon_bluetooth, R.drawable.icon_gpstoggle,
				R.drawable.icon_flashlight, R.drawable.icon_taskkiller,
				R.drawable.icon_netmode, R.drawable.ic_locked };

		private String[] mTitlesNormal = getResources().getStringArray(
				R.array.App_Text_Teil1);

		private String[] mDescriptions = getResources().getStringArray(
				R.array.App_Text_Teil2);

		/**
		 * Holds one expand flag per row and is sized for 13 rows, the same as the number of
		 * entries in mIcons.
		 */
		private boolean[] mExpanded = new boolean[13];
		{
			// The first row starts with its description shown, and all the others start collapsed.
			mExpanded[0] = true;

		}

		private Context mContext;

		public SpeechListAdapter(Context context) {
			super();
			mContext = context;
		}

		@Override
		public int getCount() {
			return mTitles.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final String mAppTitel = getResources().getString(
					R.string.app_text_widgetcollection_titel);
			SpeechView sv;
			// A recycled view already holds the child views, so only its contents are changed for
			// the new position; without this step a reused row would show another row's data.
			if (convertView == null) {
				sv = new SpeechView(mContext, mAppTitel, mIcons[position],
						mTitles[position], mTitlesNormal[position],
						mDescriptions[position], mExpanded[position]);
			} else {
				sv = (SpeechView) convertView;
				sv.setIcon(mIcons[position]);
				sv.setTitle(mTitles[position]);
				sv.setTitleNormal(mTitlesNormal[position]);
				sv.setDescription(mDescriptions[position]);
				sv.setExpanded(mExpanded[position]);
			}

			return sv;
		}

		/**
		 * notifyDataSetChanged makes the list call getView again, which applies the flipped flag
		 * through setExpanded.
		 */
		public void toggle(int position) {
			mExpanded[position] = !mExpanded[position];
			notifyDataSetChanged();
		}
	}

	/**
	 * Lays out a row in pixels, taking the sizes from the density bucket instead of from dp units.
	 * The icon sits at the top left, the two titles sit to its right, and the description sits
	 * below the icon.
	 */
	private class SpeechView extends RelativeLayout {

		private ImageView mIcon;
		private TextView mTitle;
		private TextView mTitleNormal;
		private TextView mDescription;

		public SpeechView(Context context, String appTitle, Object icon,
				String title, String title_normal, String description,
				boolean expanded) {
			super(context);

			mIcon = new ImageView(context);
			mIcon.setImageResource((Integer) icon);

			RelativeLayout.LayoutParams params_icon = null;

			// The icon is 48 pixels times the bucket's scale: 36, 48, 72, 96, 144 or 192.
			// getDensityName always returns one of these six names, so one branch always sets
			// params_icon.
			if (getDensityName(context) == "ldpi"){
				params_icon = new RelativeLayout.LayoutParams(36, 36);
			} else if (getDensityName(context) == "mdpi"){
				params_icon = new RelativeLayout.LayoutParams(48, 48);
			} else if (getDensityName(context) == "hdpi"){
				params_icon = new RelativeLayout.LayoutParams(72, 72);
			} else if (getDensityName(context) == "xhdpi"){
				params_icon = new RelativeLayout.LayoutParams(96, 96);
			} else if (getDensityName(context) == "xxhdpi"){
				params_icon = new RelativeLayout.LayoutParams(144, 144);
			} else if (getDensityName(context) == "xxxhdpi"){
				params_icon = new RelativeLayout.LayoutParams(192, 192);
			}
			mIcon.setAdjustViewBounds(true);
			addView(mIcon, params_icon);

			mTitle = new TextView(context);
			mTitle.setText(title);
			mTitle.setTextAppearance(context, R.style.Text_Big);
			mTitle.setGravity(14);

			RelativeLayout.LayoutParams params_title = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			// The left margin is a little wider than the icon of the same bucket, for example 50
			// next to a 48 pixel icon in mdpi, so the title does not overlap the icon.
			if (getDensityName(context) == "ldpi"){
				params_title.leftMargin = 38;
			} else if (getDensityName(context) == "mdpi"){
				params_title.leftMargin = 50;
			} else if (getDensityName(context) == "hdpi"){
				params_title.leftMargin = 75;
			} else if (getDensityName(context) == "xhdpi"){
				params_title.leftMargin = 100;
			} else if (getDensityName(context) == "xxhdpi"){
				params_title.leftMargin = 150;
			} else if (getDensityName(context) == "xxxhdpi"){
				params_title.leftMargin = 200;
			}
			addView(mTitle, params_title);

			mTitleNormal = new TextView(context);
			mTitleNormal.setText(title_normal);
			mTitleNormal.setTextAppearance(context, R.style.Text_Normal);
			mTitleNormal.setGravity(14);

			RelativeLayout.LayoutParams params_title_normal = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			// The top margin pushes the normal title below the big title, and it uses the same
			// left inset as the big title.
			if (getDensityName(context) == "ldpi"){
				params_title_normal.leftMargin = 38;
				params_title_normal.topMargin = 13;
			} else if (getDensityName(context) == "mdpi"){
				params_title_normal.leftMargin = 50;
				params_title_normal.topMargin = 24;
			} else if (getDensityName(context) == "hdpi"){
				params_title_normal.leftMargin = 75;
				params_title_normal.topMargin = 35;
			} else if (getDensityName(context) == "xhdpi"){
				params_title_normal.leftMargin = 100;
				params_title_normal.topMargin = 45;
			} else if (getDensityName(context) == "xxhdpi"){
				params_title_normal.leftMargin = 150;
				params_title_normal.topMargin = 70;
			} else if (getDensityName(context) == "xxxhdpi"){
				params_title_normal.leftMargin = 200;
				params_title_normal.topMargin = 90;
			}
			addView(mTitleNormal, params_title_normal);

			mDescription = new TextView(context);
			mDescription.setText(description);
			mDescription.setTextAppearance(context, R.style.Text_Small);

			RelativeLayout.LayoutParams params_description = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The top margin equals the title inset of the same bucket, which puts the description
			// just below the icon.
			if (getDensityName(context) == "ldpi"){
				params_description.topMargin = 38;
			} else if (getDensityName(context) == "mdpi"){
				params_description.topMargin = 50;
			} else if (getDensityName(context) == "hdpi"){
				params_description.topMargin = 75;
			} else if (getDensityName(context) == "xhdpi"){
				params_description.topMargin = 100;
			} else if (getDensityName(context) == "xxhdpi"){
				params_description.topMargin = 150;
			} else if (getDensityName(context) == "xxxhdpi"){
				params_description.topMargin = 200;
			}
			addView(mDescription, params_description);
			// A GONE description takes no space, so a collapsed row shrinks to the height of its
			// icon and titles.
			mDescription.setVisibility(expanded ? View.VISIBLE : View.GONE);
		}

		public void setIcon(Integer icon) {
			mIcon.setImageResource(icon);
		}

		public void setTitle(String title) {
			mTitle.setText(title);
		}

		public void setTitleNormal(String title_normal) {
			mTitleNormal.setText(title_normal);
		}

		public void setDescription(String description) {
			mDescription.setText(description);
		}

		/**
		 * Called for recycled rows, and this is the only row state that changes on a tap.
		 */
		public void setExpanded(boolean expanded) {
			mDescription.setVisibility(expanded ? View.VISIBLE : View.GONE);
		}
	}
}
