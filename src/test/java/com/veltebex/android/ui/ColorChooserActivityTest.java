/*
 * Robolectric tests for the colour chooser, started with the title, colour and use-alpha extras
 * that the view settings' colour buttons send. The preview view reports the colour as alpha, red,
 * green and blue ints, each slider and its number text follow one channel, and OK returns the
 * colour packed into a long extra under the same key it came in.
 */
package com.veltebex.android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltebex.android.neomemofree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorChooserActivityTest {

	/** Starts the chooser with the extras that the view settings' colour buttons send. */
	private ColorChooserActivity start(long color) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorChooserActivity.class)
				.putExtra("com.veltebex.android.neomemofree.ColorTitle", "Text colour")
				.putExtra("com.veltebex.android.neomemofree.Color", color)
				.putExtra("com.veltebex.android.neomemofree.ColorUseAlpha", true);
		return Robolectric.buildActivity(ColorChooserActivity.class, intent).setup().get();
	}

	@Test
	public void slidersChangeThePreviewAndOkReturnsTheColour() {
		ColorChooserActivity activity = start(0x80102030L);
		ColorChooserView preview = activity.findViewById(R.id.color_view);
		// 0x80102030 splits into alpha 0x80, red 0x10, green 0x20 and blue 0x30, the channel order
		// the slider arrays below also use.
		assertArrayEquals(new int[] { 0x80, 0x10, 0x20, 0x30 }, preview.getColor());

		// One step left on each slider, as the user's arrow key moves it.
		int[] bars = { R.id.rgb_alpha_value_seekbar, R.id.rgb_red_value_seekbar, R.id.rgb_green_value_seekbar, R.id.rgb_blue_value_seekbar };
		int[] texts = { R.id.rgb_alpha_value_text, R.id.rgb_red_value_text, R.id.rgb_green_value_text, R.id.rgb_blue_value_text };
		int[] start = preview.getColor();
		for (int i = 0; i < 4; i++) {
			SeekBar bar = activity.findViewById(bars[i]);
			bar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
			// A left key press lowers each slider, and both the preview channel and the number
			// beside the slider follow the new progress.
			assertTrue(bar.getProgress() < start[i]);
			assertEquals(bar.getProgress(), preview.getColor()[i]);
			assertEquals(String.valueOf(bar.getProgress()), ((TextView) activity.findViewById(texts[i])).getText().toString());
		}

		int[] argb = preview.getColor();
		activity.findViewById(R.id.navibar_right_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// Alpha is cast to long before shifting, so an alpha of 0x80 or more stays positive: 0x80
		// << 24 as an int is negative, while as a long it is 0x80000000.
		assertEquals(((long) argb[0] << 24) | (argb[1] << 16) | (argb[2] << 8) | argb[3],
				shadowOf(activity).getResultIntent().getLongExtra("com.veltebex.android.neomemofree.Color", 0));
	}

	@Test
	public void cancelAndBackReturnNothing() {
		ColorChooserActivity activity = start(0xFF102030L);
		// Cancel and the Back key both finish with RESULT_CANCELED and no result intent, so the
		// caller keeps its colour.
		activity.findViewById(R.id.navibar_left_button).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).getResultIntent());
		assertTrue(activity.isFinishing());

		activity = start(0xFF102030L);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).getResultIntent());
		assertTrue(activity.isFinishing());
	}
}
