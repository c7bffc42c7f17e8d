package net.daltevia.widgetcollection.brightness;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import net.daltevia.widgetcollection.R;

/**
 * Settings of the brightness widget: the five levels, in percent, that it steps through.
 */
public class ConfigurationActivity extends Activity {

	public static final String PREFS_NAME = "brightness";
	/** Preference keys are this prefix and the level's number, 1 to 5. */
	public static final String LEVEL_KEY = "level";

	/**
	 * The four arrays go by the same index: entry i is level i + 1 and is stored under LEVEL_KEY +
	 * (i + 1). For example, index 2 uses the key "level3".
	 */
	private static final int[] SEEKBARS = { R.id.seekBar1, R.id.seekBar2,
			R.id.seekBar3, R.id.seekBar4, R.id.seekBar5 };
	private static final int[] TEXTS = { R.id.textView1, R.id.textView2,
			R.id.textView3, R.id.textView4, R.id.textView5 };
	private static final int[] NAMES = { R.string.brightness1,
			R.string.brightness2, R.string.brightness3, R.string.brightness4,
			R.string.brightness5 };
	/**
	 * These are used until a level is saved. None of them is 0, which save() would refuse.
	 */
	private static final int[] DEFAULTS = { 10, 25, 50, 75, 100 };

	private final SeekBar[] seekBars = new SeekBar[SEEKBARS.length];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_brightness);
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		for (int i = 0; i < SEEKBARS.length; i++) {
			final TextView text = findViewById(TEXTS[i]);
			final String name = getString(NAMES[i]);
			seekBars[i] = findViewById(SEEKBARS[i]);
			seekBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// For example, progress 25 shows as the level's name followed by ": 25 %".
					text.setText(name + ": " + progress + " %");
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			// levels are never 0, so this always calls the listener, which shows the level
			seekBars[i].setProgress(prefs.getInt(LEVEL_KEY + (i + 1), DEFAULTS[i]));
		}

		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
	}

	/** Stores the five levels and closes the screen; a level of 0 % is refused. */
	private void save() {
		// Every bar is checked before anything is written, so a refused save leaves all five
		// stored levels as they were.
		for (SeekBar seekBar : seekBars) {
			if (seekBar.getProgress() == 0) {
				Toast.makeText(this, R.string.emptyBrightLevel, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME,
				MODE_PRIVATE).edit();
		for (int i = 0; i < seekBars.length; i++) {
			editor.putInt(LEVEL_KEY + (i + 1), seekBars[i].getProgress());
		}
		editor.apply();
		// The screen closes only after a save that was accepted. A refusal keeps it open with the
		// bars as the user left them.
		finish();
	}
}
