package com.veltebex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;

import com.veltebex.android.neomemofree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorChooserActivityTest {

	private ColorChooserActivity start(long color) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorChooserActivity.class)
				.putExtra("com.veltebex.android.neomemofree.Color", color)
				.putExtra("com.veltebex.android.neomemofree.ColorTitle", "Text colour")
				.putExtra("com.veltebex.android.neomemofree.ColorUseAlpha", true);
		return Robolectric.buildActivity(ColorChooserActivity.class, intent).setup().get();
	}

	@Test
	public void sliderChangeIsReturnedOnOk() {
		ColorChooserActivity activity = start(0xFF102030L);
		((SeekBar) activity.findViewById(R.id.rgb_green_value_seekbar)).setProgress(0x80);
		activity.findViewById(R.id.navibar_right_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(0xFF108030L, shadowOf(activity).getResultIntent().getLongExtra("com.veltebex.android.neomemofree.Color", 0));
	}
}
