package com.veltebex.android.files;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Waits for the worker threads of the file browser, running the main looper meanwhile.
 */
public class Waits {

	/**
	 * Waits for the listing thread and shows its result.
	 */
	public static void listing(FileBrowserActivity activity) throws InterruptedException {
		if (activity.listingThread != null) {
			activity.listingThread.join();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until done holds (at most 5 s).
	 */
	public static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Presses a button of dialog; its listener runs through the main looper.
	 */
	public static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits until no delete, move or copy runs.
	 */
	public static void process(FileBrowserActivity activity) throws InterruptedException {
		until(() -> activity.currentProcessId == 0);
	}
}
