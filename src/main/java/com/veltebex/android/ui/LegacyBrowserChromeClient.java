/*
 * Plays the same role as the other chrome client but overrides the older three-argument console
 * callback, which returns nothing. Messages, progress and the title reach the browser activity in
 * the same format.
 */
package com.veltebex.android.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LegacyBrowserChromeClient extends WebChromeClient {

	final BrowserActivity activity;

	LegacyBrowserChromeClient(final BrowserActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onConsoleMessage(final String message, final int lineNumber, final String sourceID) {
		activity.buffer.append(message + " -- From line " + lineNumber + " of " + sourceID + "\n");
	}

	@Override
	public void onProgressChanged(final WebView view, final int newProgress) {
		activity.progressBar.setProgress(newProgress);
	}

	@Override
	public void onReceivedTitle(final WebView view, final String title) {
		activity.progressText.setText(title);
	}

}
