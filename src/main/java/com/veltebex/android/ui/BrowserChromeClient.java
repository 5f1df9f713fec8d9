/*
 * Forwards WebView chrome events into the browser activity: console messages are appended to its
 * buffer, load progress drives its progress bar, and the page title is shown in its progress text.
 */
package com.veltebex.android.ui;

import android.annotation.SuppressLint;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {

	final BrowserActivity activity;

	BrowserChromeClient(final BrowserActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
		activity.buffer.append(consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId() + "\n");
		// Returning true tells the WebView that this client has handled the message.
		return true;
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
