/*
 * One smoke test with no assertions, so it fails only when launching, rendering or writing the
 * file throws.
 */
package net.daltevia.widgetcollection;

import java.io.FileOutputStream;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric stands in for the phone and starts the app as its launcher does, prints
 * each row's title and draws the screen into target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		ListAdapterCollapsed activity = Robolectric
				.buildActivity(ListAdapterCollapsed.class).setup().get();
		ListAdapter adapter = activity.getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null `convertView` makes the adapter build a fresh row for each position.
			ViewGroup row = (ViewGroup) adapter.getView(i, null, activity.getListView());
			System.out.println(i + ": " + ((TextView) row.getChildAt(1)).getText());
		}
		View decor = activity.getWindow().getDecorView();
		// The decor's size comes from the layout pass done by `setup()`; `createBitmap` throws
		// when the width or height is 0.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and opening it fails when no `target`
		// directory exists there.
		try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
